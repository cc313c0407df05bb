/*
 * Shows a cancelable statistics popup. It is built on the first show and refilled from the game's
 * StatsStore and PayTable on every show. refreshStats writes the allStats and modeStats totals,
 * then one line per pay-table hand, and hides unused lines. It holds the store's lock throughout,
 * so recordHand cannot change the numbers mid-read. The clear button asks for confirmation, then
 * resets all statistics and refills the dialog, which stays open.
 */
package com.weldavel.pickapairvideopokerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

public class StatsDialog
{
    private GameController game;
    private Activity activity;
    /**
     * Null until the first show; built once and then reused.
     */
    private Dialog dialog;

    /**
     * These are four parallel tables of 14 view IDs; index i addresses pay-table line i, so a pay
     * table can list at most 14 hands.
     */
    private static final int[] rankIds =
    {
        R.id.payRank0, R.id.payRank1, R.id.payRank2, R.id.payRank3, R.id.payRank4, R.id.payRank5, R.id.payRank6,
        R.id.payRank7, R.id.payRank8, R.id.payRank9, R.id.payRank10, R.id.payRank11, R.id.payRank12, R.id.payRank13
    };

    private static final int[] pay1Ids =
    {
        R.id.pay1Coin0, R.id.pay1Coin1, R.id.pay1Coin2, R.id.pay1Coin3, R.id.pay1Coin4, R.id.pay1Coin5, 
        R.id.pay1Coin6, R.id.pay1Coin7, R.id.pay1Coin8, R.id.pay1Coin9, R.id.pay1Coin10, R.id.pay1Coin11, 
        R.id.pay1Coin12, R.id.pay1Coin13
    };

    private static final int[] pay5Ids = 
    {
        R.id.pay5Coin0, R.id.pay5Coin1, R.id.pay5Coin2, R.id.pay5Coin3, R.id.pay5Coin4, R.id.pay5Coin5, 
        R.id.pay5Coin6, R.id.pay5Coin7, R.id.pay5Coin8, R.id.pay5Coin9, R.id.pay5Coin10, R.id.pay5Coin11,
        R.id.pay5Coin12, R.id.pay5Coin13
    };
    
    private static final int[] payLineIds = 
    {
        R.id.PayLine0, R.id.PayLine1, R.id.PayLine2, R.id.PayLine3, R.id.PayLine4, R.id.PayLine5, R.id.PayLine6,
        R.id.PayLine7, R.id.PayLine8, R.id.PayLine9, R.id.PayLine10, R.id.PayLine11, R.id.PayLine12, R.id.PayLine13
    };

    StatsDialog(GameController g, Activity a)
    {
        activity = a;
        game = g;
    }

    /**
     * Called only from show, while dialog is still null. It wires the close and clear buttons to
     * the listeners below.
     */
    private void buildDialog()
    {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.stats_popup);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.statsTitle);
        
        Button btn = (Button)dialog.findViewById(R.id.closeBtn);
        btn.setOnClickListener(closeListener);
        
        btn = (Button)dialog.findViewById(R.id.clearStatsBtn);
        btn.setOnClickListener(clearListener);
    }

    private void refreshStats()
    {
        StatsStore stats = game.getStatistics();
        PayTable pt = game.getPayTable();
        int len = pt.handCount();
        int rank;
        TableRow row;
        TextView text;
        TextView textPay1;
        TextView textPay5;
 
        // Held to the end so totals and hand counts come from one consistent state; getHandCount
        // does not lock on its own.
        stats.lock();
        
        // Replaces the fixed title from buildDialog with one naming the current pay table.
        dialog.setTitle("Statistics - " + pt.getName());
        
        ((TextView)dialog.findViewById(R.id.totHandsAll)).setText(Integer.toString(stats.allStats.hands));
        ((TextView)dialog.findViewById(R.id.totHandsThis)).setText(Integer.toString(stats.modeStats.hands));
        ((TextView)dialog.findViewById(R.id.handsWonAll)).setText(Integer.toString(stats.allStats.handsWon));
        ((TextView)dialog.findViewById(R.id.handsWonThis)).setText(Integer.toString(stats.modeStats.handsWon));
        
        ((TextView)dialog.findViewById(R.id.totWagerAll)).setText(MoneyFormat.format(stats.allStats.totalWager * 100));
        ((TextView)dialog.findViewById(R.id.totWagerThis)).setText(MoneyFormat.format(stats.modeStats.totalWager * 100));
        ((TextView)dialog.findViewById(R.id.totWonAll)).setText(MoneyFormat.format(stats.allStats.totalWon * 100));
        ((TextView)dialog.findViewById(R.id.totWonThis)).setText(MoneyFormat.format(stats.modeStats.totalWon * 100));
        ((TextView)dialog.findViewById(R.id.totProfitAll)).setText(MoneyFormat.format(stats.allStats.totalProfit * 100));
        ((TextView)dialog.findViewById(R.id.totProfitThis)).setText(MoneyFormat.format(stats.modeStats.totalProfit * 100));

        for (int i = 0; i < len; i++)
        {
            row = (TableRow)dialog.findViewById(payLineIds[i]);
            // A line missing from the layout is skipped, so its cells are never looked up.
            if (row != null)
            {
                text = (TextView)dialog.findViewById(rankIds[i]);
                textPay1 = (TextView)dialog.findViewById(pay1Ids[i]);
                textPay5 = (TextView)dialog.findViewById(pay5Ids[i]);
                
                rank = pt.rankAt(i);
                text.setText(HandNames.getHandName(rank));
                // The pay1 column gets the all-time count and the pay5 column the current-mode
                // count; a rank with no record shows 0.
                textPay1.setText(Integer.toString(stats.getHandCount(rank, true)));
                textPay5.setText(Integer.toString(stats.getHandCount(rank, false)));
                
                row.setVisibility(View.VISIBLE);
            }
        }

        // Goes on from handCount up to 14, so lines beyond the current pay table stay hidden even
        // if an earlier refresh made them visible.
        for (; len < 14; len++)
        {
            row = (TableRow)dialog.findViewById(payLineIds[len]);
            if (row != null)
                row.setVisibility(View.GONE);
        }

        stats.unlock();
    }

    private View.OnClickListener closeListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dialog.cancel();
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want to clear statistics information for game mode "
                    + game.getPayTable().getName() + "?")
                   .setCancelable(true)
                   .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
                   {
                       public void onClick(final DialogInterface dialog, final int id)
                       {
                           // resetAll zeroes both totals and every record's counts under its own
                           // lock. It releases the lock before refreshStats takes it again to
                           // redraw the stats dialog.
                           game.getStatistics().resetAll();
                           refreshStats();
                       }
                   })
                   
                   .setNegativeButton("No", new DialogInterface.OnClickListener() 
                   {
                       public void onClick(final DialogInterface dialog, final int id) 
                       {
                           // nothing to do; the confirmation just closes
                       }
                   });
            
            builder.create().show();
        }
    };

    public void show()
    {
        if (dialog == null)
            buildDialog();
        // Refreshed on every show, not just when built, so the figures match the store each time.
        refreshStats();
        dialog.show();
    }
}
