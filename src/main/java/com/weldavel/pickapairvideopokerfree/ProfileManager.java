/*
 * Keeps the list of player profiles and which one is current, and stores them in the app's private
 * files. An index file named "profiles" lists each profile's data file name. Each data file holds
 * a version int followed by that profile's PlayerData. Loading reads the index and then each data
 * file, and a failed data file leaves that entry with null data instead of stopping the load.
 * Operations on the whole list are serialized through a one-permit semaphore. Accessors for the
 * current profile index the list with currentIndex, and most of them assume a profile was selected
 * first.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Semaphore;

public class ProfileManager
{
    /**
     * One stored profile: its PlayerData plus a data file name, with the save_ and hist_ file
     * names built from it. It uses the outer manager's context for all file access.
     */
    private class ProfileEntry
    {
        public String historyFile;
        public String saveFile;
        private String fileName;
        public PlayerData data;
        
        ProfileEntry(String name)
        {
            Random r = new Random();
            data = new PlayerData(name);
            
            // Builds a candidate name from the player name with path separators replaced, the
            // current milliseconds and a random number below 9999999. It retries until no file of
            // that name exists. The file is only created later by save.
            while (true) {
                fileName = name.replace(File.separatorChar, '_') + "_" + Long.toString(System.currentTimeMillis()) + Integer.toString(r.nextInt(9999999));
                
                if (context.getFileStreamPath(fileName).exists() == false) {
                    break;
                }
              
            }
            
            saveFile = "save_" + fileName;
            historyFile = "hist_" + fileName;
        }

        /**
         * Removes the history, save and data files of the profile. Context.deleteFile returns
         * false for a file that is missing instead of throwing, so a profile that never had a save
         * is fine.
         */
        public void deleteFiles()
        {
            context.deleteFile(historyFile);
            context.deleteFile(saveFile);
            context.deleteFile(fileName);
        }

        /**
         * Only the file name comes from the index stream, and the player data is read from that
         * profile's own file. Any failure to open or parse it sets data to null instead of
         * propagating, so the other profiles still load. Only reading the name from the index can
         * throw out of here.
         */
        public ProfileEntry(DataInputStream dis)
                throws IOException
        {
            fileName = dis.readUTF();
            saveFile = "save_" + fileName;
            historyFile = "hist_" + fileName;
            
            try
            {
                FileInputStream fis = context.openFileInput(fileName); 
                DataInputStream fdis = new DataInputStream(fis);
                try
                {
                    // version
                    fdis.readInt();
                    data = new PlayerData(fdis);
                }
                catch (IOException e)
                {
                    data = null;
                    e.printStackTrace();
                }
                finally
                {
                    fdis.close();
                }
                
            }
            catch (IOException e)
            {
                data = null;
            }

        }

        public String getStatsFileName()
        {
            // The stats file name is the data file name with a fixed suffix, so it is unique per
            // profile.
            return fileName + "_stats_";
        }
        
        public void clearSave()
        {
            context.deleteFile(saveFile);
        }
        
        /**
         * Overwrites the data file, since MODE_PRIVATE truncates, with version 1 followed by
         * PlayerData. I/O errors are caught here and do not reach the caller.
         */
        public void save()
        {
            try
            {
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                DataOutputStream dos = new DataOutputStream(fos);
                try
                {
                    int version = 1;
                    dos.writeInt(version);
                    data.writeTo(dos);
                    dos.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    dos.close();
                }
                
            }
            catch (IOException e)
            {
            }
        }
    }
    private Context context;
    
    private ArrayList<ProfileEntry> profiles;
    
    /**
     * -1 means no profile is selected. Getters such as getChips, getCurrentName and
     * getSaveFileName index the list without checking, so callers must make sure a profile is
     * current (hasCurrent).
     */
    private int currentIndex;

    
    public ProfileManager(Context context)
    {
        profiles =  new ArrayList<ProfileEntry>();
        this.context = context;
        currentIndex = -1;
        
        // A single permit makes load, count, add, label building and delete exclusive with one
        // another. The per-profile setters and getters do not take it.
        lock = new Semaphore(1);

        // The list is filled at construction time, so a new manager reflects the files on disk and
        // starts with no profile selected.
        loadProfiles();
    }
    
    /**
     * The label is the name, a newline, then the formatted chip count. The name comes first, so a
     * span starting at 0 covers exactly the name.
     */
    private SpannableString formatLabel(String name, int chips)
    {
        String text = name + "\n" + MoneyFormat.format(chips);
        
        return new SpannableString(text);
    }

    private Semaphore lock;
    private void acquireLock()
    {
        // block until we get the lock
        lock.acquireUninterruptibly();
    }
    
    /**
     * Writes the index as version 1, then the count, then each data file name in list order. With
     * no profiles left, the index file is deleted instead. Callers hold the lock.
     */
    private void saveProfiles()
    {
        
        int count = profiles.size();
        
        if (count == 0)
        {
            context.deleteFile("profiles");
        }
        else
        {
            try
            {
                FileOutputStream fos = context.openFileOutput("profiles", Context.MODE_PRIVATE);
                DataOutputStream dos = new DataOutputStream(fos);
                try
                {
                    int version = 1;
                    dos.writeInt(version);
                    dos.writeInt(count);
                    for (int i = 0; i < count; i++)
                    {
                        dos.writeUTF(profiles.get(i).fileName);
                    }
                    dos.flush();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    dos.close();
                }
                
            }
            catch (IOException e)
            {
            }
        }
    }


    /**
     * Rebuilds the list from the index. A missing index leaves it empty, and an unknown version is
     * ignored. A read error partway keeps the entries already added. The lock is released after
     * all the catch blocks, so it is freed on every path that does not throw.
     */
    private void loadProfiles()
    {
        acquireLock();

        profiles.clear();
        
        try
        {
            FileInputStream fis = context.openFileInput("profiles");
            DataInputStream dis = new DataInputStream(fis);
            try
            {
                int version = dis.readInt();
                // only version 1 is recognized
                if (version == 1) {
                    int count = dis.readInt();
                    for (int i = 0; i < count; i++)
                    {
                        ProfileEntry entry = new ProfileEntry(dis);
                        profiles.add(entry);
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                dis.close();
            }
            
        }
        catch (IOException e)
        {
        }
        
        lock.release();
    }

    public int getProfileCount()
    {
        acquireLock();
        
        int size = profiles.size();

        lock.release();

        return size;
    }

    /**
     * No bounds check: an index outside the list makes the later profiles.get calls throw.
     */
    public void setCurrentIndex(int id)
    { 
        currentIndex = id;
    }
    
    /**
     * The new profile becomes current at index size-before-add. Its data file is written before
     * the index is rewritten, so the index never names a file that save has not yet attempted.
     */
    public void addProfile(String name)
    {
        acquireLock();

        ProfileEntry entry = new ProfileEntry(name);
        
        currentIndex =  profiles.size();
        profiles.add(entry);
        entry.save();
        
        saveProfiles();

        lock.release();
    }

    /**
     * Chips are deducted only if at least chipLimit would remain. For example, with a balance of
     * 100, taking 100 with limit 0 succeeds and leaves 0, while limit 1 refuses it. The change is
     * not saved here.
     */
    public boolean takeChips(int chips, int chipLimit)
    {
        boolean taken = false;
        
        ProfileEntry entry = profiles.get(currentIndex);
        PlayerData data = entry.data;
        
        if (chips + chipLimit <= data.chips) {
            data.chips -= chips;
            taken = true;
        }
        
        return taken;
    }
    
    public void addChips(int chips)
    {
        // Zero returns early. Any other amount only changes the in-memory balance, and a later
        // saveCurrent persists it.
        if (chips == 0) return;
        
        profiles.get(currentIndex).data.chips += chips;
    }
    
    public void renameCurrent(String name)
    {
        // An empty name is ignored. A non-empty one is saved at once.
        if (name.length() > 0)
        {
            ProfileEntry entry = profiles.get(currentIndex);
            entry.data.name = name;
            entry.save();
        }
    }
    
    /**
     * Builds one label per profile in list order, so a label's position is the profile index that
     * setCurrentIndex takes. An entry whose data failed to load shows "corrupt profile".
     */
    public SpannableString[] getProfileLabels()
    {
        acquireLock();

        int count = profiles.size();
        SpannableString[] a  = new SpannableString[count];
        for (int i = 0; i < count; i++)
        {
            ProfileEntry entry = profiles.get(i);
            
            PlayerData data = entry.data;

            if (data == null)
            {
                a[i] = new SpannableString("corrupt profile");
            }
            else
            {
                String name = data.name;
                a[i] = formatLabel(name, data.chips);
                a[i].setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), 0);
            }
        }
        
        lock.release();
        return a;
    }

    public String getCurrentName()
    {
        return profiles.get(currentIndex).data.name;
    }

    public void setLines(int count)
    {
        if (currentIndex == -1)
        {
            return;
        }
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return;
        }
        // The data file is rewritten only when the value actually changes. With no current profile
        // or a corrupt one, the call does nothing.
        if (count != entry.data.lines)
        {
            entry.data.lines = count;
            entry.save();
        }
    }
    
    public void deleteCurrent()
    {
        acquireLock();
        
        if (currentIndex != -1)
        {
            ProfileEntry entry = profiles.get(currentIndex);
            
            // Stats storage is removed while this entry is still current and before it leaves the
            // list. After that, no profile is selected and the index is rewritten without it.
            StatsStore statsStore = new StatsStore(this, context);
            statsStore.deleteStorage();
            
            
            entry.deleteFiles();

            profiles.remove(currentIndex);
            currentIndex = -1;
            
            saveProfiles();
        }
        
        lock.release();
       

    }
    

    public void setDenomination(int denom)
    {
        if (currentIndex == -1) {
            return;
        }
        
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return;
        }
        // As with lines, the data file is written only on a real change and skipped when there is
        // no usable current profile.
        if (denom != entry.data.denomination)
        {
            entry.data.denomination = denom;
            entry.save();
        }
        
    }

    
    public void clearCurrentSave()
    {
        profiles.get(currentIndex).clearSave();
    }

    public int getChips()
    {
        return profiles.get(currentIndex).data.chips;
    }
    
    public String getChipsText()
    {
        return MoneyFormat.format(profiles.get(currentIndex).data.chips);
    }
    
    public void resetChips()
    {
        // Unlike addChips and takeChips, this persists the reset balance right away.
        profiles.get(currentIndex).data.resetChips();
        saveCurrent();
    }


    public String getSaveFileName()
    {
        return profiles.get(currentIndex).saveFile;
    }


    public boolean hasSaveFile()
    {
        String fn = getSaveFileName();

        // A save exists only if the current profile's save_ file is present in the private files
        // directory.
        return context.getFileStreamPath(fn).exists();
    }

    public void saveCurrent()
    {
        if (currentIndex != -1) {
            profiles.get(currentIndex).save();
        }
    }


    public boolean hasCurrent()
    {
        return currentIndex >= 0;
    }

    public int getLines()
    {
        if (currentIndex == -1)
        {
            // With no usable current profile, the lines and denomination getters fall back to 1.
            return 1;
        }
        
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return 1;
        }
        return entry.data.lines;
    }

    public int getDenomination()
    {
        if (currentIndex == -1)
        {
            return 1;
        }
        
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return 1;
        }
        return entry.data.denomination;
    }

    public PlayerData.PlayerSettings getSettings()
    {
        if (currentIndex == -1) {
            return null;
        }
        
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return null;
        }
        // Returns the live settings object, so changes to it take effect once the profile is
        // saved. It returns null when no usable profile is selected.
        return entry.data.settings;
    }

    public String getStatsFileName()
    {
        if (currentIndex == -1) {
            return null;
        }
        
        ProfileEntry entry = profiles.get(currentIndex);
        if (entry == null || entry.data == null)
        {
            return null;
        }
        
        // Returns null when there is no current profile or its data failed to load.
        return entry.getStatsFileName();
    }
}
