package com.weldavel.pickapairvideopokerfree;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/**
 * Manages a barebones database of hand records for statistics displays.
 * 
 */
public class StatsStore
{
    /**
     * Per-rank hand counter. A record is created on the first hand of its rank, so both counts
     * start at 1, not 0.
     */
    private class HandRecord
    {
        public int rank;
        public int countThisGame;
        public int countAllTime;
        
        HandRecord(int r)
        {
            rank = r;
            countThisGame = 1;
            countAllTime = 1;
        }
        
        /**
         * Reads rank, then all-time count, then this-game count. This is not the field declaration
         * order, but it must match write() exactly.
         */
        HandRecord(DataInputStream in) throws IOException
        {
            rank = in.readInt();
            countAllTime = in.readInt();
            countThisGame = in.readInt();
        }
        
        public void write(DataOutputStream out) throws IOException
        {
            out.writeInt(rank);
            out.writeInt(countAllTime);
            out.writeInt(countThisGame);
        }
    }
    
    /**
     * Running totals where profit is won minus wagered. For example, wager 5 with payout 12 gives
     * totalWager 5, totalWon 12 and totalProfit +7. Wager 5 with payout 0 gives profit -5.
     */
    public class Totals
    {
        public int hands;
        public int handsWon;
        public int totalWager;
        public int totalWon;
        public int totalProfit;
        
        public void reset()
        {
            hands = 0;
            handsWon = 0;
            totalWager = 0;
            totalWon = 0;
            totalProfit = 0;
        }
        
        /**
         * A payout of zero or less counts as a lost hand and adds nothing to totalWon.
         */
        public void record(int wager, int payout)
        {
            hands++;
            totalWager += wager;
            totalProfit -= wager;
            
            if (payout > 0)
            {
                totalProfit += payout;
                totalWon += payout;
                handsWon++;
            }
        }
        
        /**
         * Field order must stay the same as in write(), because the file has no field tags.
         */
        public void read(DataInputStream in) throws IOException
        {
            hands = in.readInt();
            handsWon = in.readInt();
            totalWager = in.readInt();
            totalWon = in.readInt();
            totalProfit = in.readInt();
        }
        
        public void write(DataOutputStream out) throws IOException
        {
            out.writeInt(hands);
            out.writeInt(handsWon);
            out.writeInt(totalWager);
            out.writeInt(totalWon);
            out.writeInt(totalProfit);
        }
    }
    
    /**
     * A single permit shared with StatsDialog through lock() and unlock(). It is not reentrant:
     * calling lock() twice on one thread blocks forever.
     */
    private Semaphore lock = new Semaphore(1);
    private Context context;
    private int mode;
    private String fileName;
    private ProfileManager profiles;
    private LinkedList<HandRecord> records;
    
    public Totals allStats = new Totals();
    public Totals modeStats = new Totals();
    
    StatsStore(ProfileManager profiles, Context ctx)
    {
        this.profiles = profiles;
        context = ctx;
        // A negative mode means no mode is selected yet, so load() and save() do nothing until
        // setMode() is called.
        mode = -1;
        records = new LinkedList<HandRecord>();
    }
    
    /**
     * File layout: version int, record count, records, allStats, modeStats. Records are appended,
     * so the caller must clear them first. A missing file leaves memory as it was; a file that
     * fails partway leaves it empty.
     */
    private void load()
    {
        if (mode < 0) 
            return;
        
        lock();
        
        try
        {
            FileInputStream fileIn = context.openFileInput(fileName);
            DataInputStream in  = new DataInputStream(fileIn);
            
            try
            {
                // file version, unused
                in.readInt();
                
                // might want to use a byte stream/array to wrap reads in try-catch
                int count = in.readInt();               
                for (int i = 0; i < count; i++)
                    records.add(new HandRecord(in));
                
                allStats.read(in);
                modeStats.read(in);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                // a half-read file counts as none
                records.clear();
                allStats.reset();
                modeStats.reset();
            }
            finally
            {
                fileIn.close();
            }
        }
        catch (IOException ex)
        {
            // leave with empty records, all zero stats
        }
        
        unlock();
    }
    
    /**
     * Returns how many hands of this rank were recorded, or 0 if the rank has no record. allTime
     * picks the all-time count. It does not lock; the caller holds the lock.
     */
    public int getHandCount(int rank, boolean allTime)
    {
        HandRecord rec;
        int count = 0;
        int len = records.size();
        
        for (int i = 0; i < len; i++)
        {
            rec = records.get(i);
            if (rec.rank == rank)
            {
                count = allTime ? rec.countAllTime : rec.countThisGame;
                break;
            }                
        }
        
        return count;
    }
    
    /**
     * Overwrites the whole file for the current mode, using the same layout that load() reads.
     */
    public void save()
    {
        if (mode < 0) 
            return;
        
        lock();
        
        try
        {
            FileOutputStream fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            DataOutputStream out  = new DataOutputStream(fileOut);
            
            try
            {
                out.writeInt(1); // file version
                
                // might want to use a byte stream/array to wrap writes in try-catch
                int len = records.size();
                out.writeInt(len);                
                for (int i = 0; i < len; i++)
                    records.get(i).write(out);
                
                allStats.write(out);
                modeStats.write(out);
                
                out.flush();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException ex)
        {
            // nothing is saved if the file cannot be opened
        }
        
        unlock();
    }
    
    /**
     * The old mode is saved before fileName changes. Memory is cleared before load() because
     * load() appends and keeps prior state when the file is missing. Mode 1 uses the base name
     * followed by "1".
     */
    public void setMode(int m)
    {
        if (m == mode)
            return;
        
        save();
        mode = m;
        records.clear();
        modeStats.reset();
        allStats.reset();
        fileName = profiles.getStatsFileName() + Integer.toString(mode);
        load();
    }
    
    /**
     * A rank of -1 updates only the totals and creates no hand record.
     */
    public void recordHand(int rank, int wager, int payout)
    {
        lock();
        allStats.record(wager, payout);
        modeStats.record(wager, payout);
        
        if (rank != -1)
        {
            HandRecord rec;
            boolean found = false;
            int len = records.size();
            
            for (int i = 0; i < len; i++)
            {
                rec = records.get(i);
                if (rec.rank == rank)
                {
                    rec.countThisGame++;
                    rec.countAllTime++;
                    found = true;
                    break;
                }                
            }
            
            if (!found)
                records.addLast(new HandRecord(rank));
        }
        
        unlock();
    }
    
    /**
     * Deletes only the files for modes 0 and 1. Memory is not cleared and the lock is not taken.
     */
    public void deleteStorage()
    {
        String base = profiles.getStatsFileName();
        
        for (int i = 0; i < 2; i++)
            context.deleteFile(base + Integer.toString(i));
    }
    
    /**
     * Records are kept with their counts zeroed, so getHandCount() reports 0 for them instead of
     * dropping the rank.
     */
    public void resetThisMode()
    {
        lock();
        
        int len = records.size();
        
        for (int i = 0; i < len; i++)
            records.get(i).countThisGame = 0;
        
        modeStats.reset();
        unlock();
    }
    
    public void resetAll()
    {
        lock();
        
        HandRecord rec;
        int len = records.size();
        
        for (int i = 0; i < len; i++)
        {
            rec = records.get(i);
            rec.countThisGame = 0;
            rec.countAllTime = 0;
        }
        
        allStats.reset();
        modeStats.reset();
        unlock();
    }
    
    
    public void lock()
    {
        lock.acquireUninterruptibly();
    }
    
    public void unlock()
    {
        lock.release();
    }
}
