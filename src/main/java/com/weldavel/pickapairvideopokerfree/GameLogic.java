/*
 * Runs one video poker table: it keeps the denomination, line count and game, prices and starts
 * hands through VideoPokerGame, pays wins into the profile's chips and records them in StatsStore.
 * Touch handlers and menu calls only set flags such as dealGame, gameRequested and colorChanged,
 * which update() applies before it advances the animation; draw() then paints the layers. The
 * constructor restores any save file. setSize must run before the first draw, since doLayout
 * creates titleText. loadGame and saveGame share one field order in the profile's save file.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class GameLogic
{

    /**
     * Builds the pay table from the game in the current profile's save file and returns its name.
     * With no save file the game stays -1 and is passed to the factory as is.
     */
    public static String loadPayTableName(ProfileManager pm, Context c)
    {

        int game = readSavedGame(pm, c);
        PayTable pt = PayTableFactory.create(game);
        
        return pt.getName();
    }
    
    
    /**
     * Reads only the first two ints of the save file, which saveGame writes as version then game.
     * Returns -1 if the file is missing or either read fails.
     */
    private static int readSavedGame(ProfileManager pm, Context c)
    {
        String fn = pm.getSaveFileName();
        int game = -1;
        try
        {
            // A missing file throws here and lands in the outer catch, which leaves game at -1.
            FileInputStream fis = c.openFileInput(fn); 
            DataInputStream dis = new DataInputStream(fis);
            try
            {
                // ignore version
                dis.readInt();
                // read game
                game = dis.readInt();

                // other stuff not read.
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closing in finally releases the file even when a read fails; a failure to close
                // is caught outside and keeps any game already read.
                fis.close();
            }
        }
        catch (IOException e)
        {
            // don't have a file.
        }
        
        return game;
    }    
    
    
    
    
    /**
     * Used to open the save file in loadGame and saveGame.
     */
    private Context context;

    private ProfileManager pm;

    private ButtonRow btnRow;
    
    // LCD 0 - total bet
    // LCD 1 - win
    // LCD 2 - credits
    private ScoreBoard scoreBoard;
    /**
     * Shared with VideoPokerGame, which receives it in the constructor; it shows the pay table and
     * its selected column.
     */
    private PayTableView table;
    private Font font;
    private int game;
    /**
     * Denomination in credits per line, normally one of the values cycleProfileBetLevel steps
     * through, though the profile or the save file can set any value.
     */
    private int profileBetLevel;
    
    private PayTable pt;
    private TableBackground background;
    private VideoPokerGame cards;
    /**
     * Credits won on the last hand, shown on LCD 1 and written to the save file; cleared when a
     * hand starts or the game changes.
     */
    private int winningsThisBet;
    private int viewHeight;
    private int viewWidth;
    private BetLabels betLabels;
    private Handler insufficientFundsHandler;
    private Handler optionsMenuHandler;
    /**
     * Set by setSize, requestLayout and a game change; update() consumes it with one score board
     * refresh.
     */
    private boolean layoutChanged;
    private HoldRow holdRow;
    private StatsStore statsStore;
    private SoundPlayer soundPlayer;
    /**
     * Settings come from the profile; the setters below change them in place and then save the
     * profile.
     */
    private PlayerData.PlayerSettings settings;
    private Font.Text titleText;
    private TableBorder border;

    /**
     * Order matters: loadGame uses table, cards and statsStore, so they must exist first. setTheme
     * gets the theme already in settings, so it only sets the card backs' theme and raises no colour
     * change.
     */
    public GameLogic(Context context, TextureCache tc, Handler insufficientFundsHandler, Handler optionsMenuHandler)
    {
        this.context = context;
        GameApplication ga = (GameApplication) context.getApplicationContext();
        pm = ga.gameModel.profiles;

        settings = pm.getSettings();
        profileBetLevel = pm.getDenomination();
        
        // Lines come from the profile first; loadGame may replace them with the saved value.
        bettingLines = pm.getLines();
        this.insufficientFundsHandler = insufficientFundsHandler;
        this.optionsMenuHandler = optionsMenuHandler;
        soundPlayer = new SoundPlayer();
        soundPlayer.init(context);
        SoundLoader.loadSounds(soundPlayer);
        
        this.font = new Font(tc);
        holdRow = new HoldRow(3);
        betLabels = new BetLabels(font);
        
        // The pending game is only a default: loadGame below replaces it whenever the first five
        // ints of the save file read.
        game = ga.pendingGame;
        
        pt = PayTableFactory.create(game);
        
        table = new PayTableView(font, settings.theme);
        table.setPayTable(pt);
        // Columns are zero-based, so lines 1..5 select payout columns 0..4.
        table.setSelectedColumn(bettingLines - 1);
        scoreBoard = new ScoreBoard(tc, font);

        cards = new VideoPokerGame(tc, soundPlayer, settings, table);
        
        cards.initialize(pt);
        
        border = new TableBorder(tc, settings.theme);
        
        statsStore = new StatsStore(pm, context);
        background = new TableBackground(tc, settings.theme);
        
        btnRow = new ButtonRow();
        
        loadGame();
        
        setTheme(settings.theme);
    }

    
    /**
     * Layout uses y growing upwards from the bottom of the view; touch input is flipped to match.
     * The title strip only exists when a pay table is set, otherwise menuHeight stays 0.
     */
    private void doLayout()
    {
        final float topPadding = 0;
        final float bottomPadding = 0;
        float menuHeight = 0;
        
        if (pt != null)
        {
            // The title is the pay table name in upper case; for example, Double Double Bonus
            // becomes DOUBLE DOUBLE BONUS.
            String text = pt.getName().toUpperCase();
            // Integer division on viewHeight: for an 810 px view borderPadding is 50, padding 7.5
            // and the title fits in 35 px height.
            float borderPadding = viewHeight / 16;
            float padding = 0.15f * borderPadding;
            float maxWidth = viewWidth - (padding * 2);
            float maxHeight = -padding * 2 + borderPadding;
    
            float stringWidth = font.measure(text);
            float stringHeight = font.getLineHeight();
            
            FitMath.FitResult titleFit = FitMath.fit(stringWidth, stringHeight, maxWidth, maxHeight);
            
            
            float height = stringHeight * titleFit.scale;
            
            float width = stringWidth * titleFit.scale;
            
            // The title is centred horizontally, and y places it flush with the top of the view,
            // since y grows upwards.
            float x = (viewWidth / 2f) - (width/2);
            float y = viewHeight - topPadding - height;
            
            menuHeight = topPadding + height + bottomPadding;
            
            titleText = font.createText(text, x, y, titleFit.scale);    
            // The border frames the area below the title strip, and the button row sits in that
            // strip.
            border.setBounds(viewWidth, viewHeight - menuHeight, menuHeight, padding);
            
            btnRow.layout(viewHeight - menuHeight, menuHeight, padding);
        }

        // Integer division: 800 px gives a 66 px button row.
        float bh = viewHeight/12;
        
        holdRow.layout(viewWidth, bh);
        // Bet labels are sized to the hold row's slots, so holdRow.layout must run first.
        betLabels.layout(holdRow.getSlotSize(), holdRow.getHeight());
        
        // The third argument is 95% of the button row plus 16 px; with bh at 66 that is 78.7.
        scoreBoard.layoutHud(viewWidth, bh, bh * 0.95f + 16);

        // Upper half of the view below the title. The pay table takes 97.5% of it, centred
        // vertically.
        float topHeight = (viewHeight/2f) - menuHeight;
        float cardsHeight = topHeight * 0.975f;
        
        
        // centre the pay table within the space above the middle of the view
        float centeredY = (viewHeight / 2f) + (topHeight/2) - (cardsHeight / 2f);
        
        table.setBounds(0, viewWidth, centeredY, cardsHeight);

        // bottomY is only valid after layoutHud above, so that call must stay first.
        float bottomAreaHeight = scoreBoard.bottomY;
        
        // Cards fill the gap between the top of the score area and the bottom of the pay table.
        cards.layout(viewWidth, centeredY - bottomAreaHeight, bottomAreaHeight);
        
        // The background gets the score area height and the height below the title strip.
        background.setBounds(viewWidth, bottomAreaHeight,  viewHeight - menuHeight);
    }
    
    
    /**
     * In credits. Chips are kept at 100 per credit, so denomination 5 on 3 lines costs 15 credits,
     * or 1500 chips.
     */
    private int getTotalBet()
    {
        return profileBetLevel * bettingLines;
    }

    private void updateScoreBoard()
    {
        // Buttons are refreshed first so their labels and enabled state match the values shown.
        updateButtons();
        // Shown in credits, truncated: 1550 chips display as 15.
        scoreBoard.setLcdValue(2, pm.getChips() / 100);
        scoreBoard.setLcdValue(0, getTotalBet());
        scoreBoard.setLcdValue(1, winningsThisBet);
    }

    /**
     * Steps through 1, 2, 5, 10, 25, 50, 100, 200, 500, 1000 and wraps to 1. Any value not in the
     * list, such as one read from a save, also goes back to 1.
     */
    private void cycleProfileBetLevel()
    {
        switch (profileBetLevel)
        {
            case 1:
                profileBetLevel = 2;
                break;
            case 2:
                profileBetLevel = 5;
                break;
            case 5:
                profileBetLevel = 10;
                break;
            case 10:
                profileBetLevel = 25;
                break;
            case 25:
                profileBetLevel = 50;
                break;
            case 50:
                profileBetLevel = 100;
                break;
            case 100:
                profileBetLevel = 200;
                break;
            case 200:
                profileBetLevel = 500;
                break;
            case 500:
                profileBetLevel = 1000;
                break;
            default:
                profileBetLevel = 1;
                break;
        }
        
        if (settings.soundEnabled)
            soundPlayer.playSound(SoundLoader.BEEP);

        // The score board refresh also relabels slot 0 with the new denomination before the
        // profile stores it.
        updateScoreBoard();
        pm.setDenomination(profileBetLevel);
    }
    

    private int bettingLines;
    /**
     * Lines run 1..5 and wrap back to 1 after 5.
     */
    private void cycleBet()
    {            
        bettingLines++;
        
        if (bettingLines >= 6)
            bettingLines = 1;
        if (settings.soundEnabled)
            soundPlayer.playSound(SoundLoader.BEEP);
        
        // The column index is lines - 1; for example, wrapping from 5 to 1 selects column 0.
        table.setSelectedColumn(bettingLines - 1);
        pm.setLines(bettingLines);
        table.clearHighlight();
        updateScoreBoard();
    }
    
    /**
     * Only sets a flag; the deal itself runs in the next update() call, and is ignored unless the
     * cards are idle.
     */
    private void setDeal()
    {
        if (cards.isIdle())
        {
            dealGame = true;
        }
    }

    /**
     * All three buttons are enabled only while the cards are idle, so denomination and lines
     * cannot change mid-hand.
     */
    private void updateButtons()
    {
        boolean idle = cards.isIdle();
        // Slot 0 shows the denomination, slot 1 the line count and slot 2 a fixed label.
        holdRow.setSlotText(0, betLabels.getCoinSizeLabel(profileBetLevel));
        holdRow.setSlotText(1, betLabels.getCoinsLabel(bettingLines));
        holdRow.setSlotText(2, betLabels.getLabel(0));
        holdRow.setSlotActive(0, idle);
        holdRow.setSlotActive(1, idle);
        holdRow.setSlotActive(2, idle);
    }
    
    public void setSize(int width, int height)
    {
        this.viewWidth = width;
        this.viewHeight = height;
        
        doLayout();
        // Layout is redone at once, but the score board refresh waits for update().
        layoutChanged = true;
    }
    
    private boolean dealGame;
    /**
     * Pending changes are applied in order: theme, then game, then the score board refresh, then a
     * deal, and only then is the animation advanced.
     */
    public void update(long dt)
    {

        if (colorChanged)
        {
            colorChanged = false;

            // Background, border and pay table take the new theme here; the card backs were
            // already set in setTheme.
            background.setColor(settings.theme);
            border.setColor(settings.theme);
            border.reset();
            table.colorScheme = settings.theme;
            // layout() rebuilds the pay table view with the new scheme.
            table.layout();
        }

        if (gameRequested)
        {
            // A new game means a new pay table, so the last win and the stats for the new mode are
            // reset and the layout is redone for the new title.
            winningsThisBet = 0;
            // Everything that depends on the game moves together: pay table, cards, table view and
            // stats mode.
            game = pendingGame;
            pt = PayTableFactory.create(game);
            cards.initialize(pt);
            table.setPayTable(pt);
            statsStore.setMode(game);
            statsStore.resetThisMode();
            doLayout();
            gameRequested = false;
            layoutChanged = true;
        }

        if (layoutChanged)
        {
            layoutChanged = false;
            // This runs after any game change in the same call, so the refresh shows the new zero
            // win.
            updateScoreBoard();
        }

        // The flag is cleared first, so one request deals at most once. Chips are taken only when
        // the cards are not busy; otherwise the hand starts without a charge.
        if (dealGame)
        {
            dealGame = false;
            // takeChips deducts the price when the balance covers it.
            if (!cards.isBusy())
            {
                // The price is in chips: denomination 25 on 5 lines is 125 credits, or 12500
                // chips.
                int price = getTotalBet() * 100;
                if (!pm.takeChips(price, 0))
                {
                    // not enough chips for the bet
                    insufficientFundsHandler.sendEmptyMessage(0);
                    // Returning here skips advancing the table and the cards for this frame, and
                    // no hand starts.
                    return;
                }
            }
            winningsThisBet = 0;
            cards.startNewHand();
            updateScoreBoard();
        }
        
        
        table.advanceTime(dt);
        int newState = cards.update(dt);

        // Any non-zero value returned refreshes the score board below; only 2 also pays.
        if (newState != 0)
        {
            // State 2 is the only state that is paid and recorded.
            if (newState == 2)
            {
                // The single default branch treats every rank alike, so a rank the table pays
                // nothing for leaves winningsThisBet at 0.
                int rank = cards.getHandRank();
                switch (rank)
                {
                    default:
                        // Payout for the rank and line count, times the denomination, in credits;
                        // it is added to chips at 100 chips per credit.
                        winningsThisBet = pt.payout(rank, bettingLines) * profileBetLevel;
                        if (winningsThisBet > 0)
                        {
                            if (settings.soundEnabled)
                                soundPlayer.playSound(SoundLoader.GOOD);
                            // For example, a payout of 4 with denomination 10 gives 40 credits,
                            // added as 4000 chips.
                            pm.addChips(winningsThisBet * 100);
                        }
                }

                // Every hand in state 2 is recorded, losses too with 0 won, using the total bet in
                // credits.
                statsStore.recordHand(rank, getTotalBet(), winningsThisBet);
            }

            updateScoreBoard();
        }
    
    }

    /**
     * Nothing is drawn until the background texture is loaded. Later draws paint over earlier
     * ones, so keep this back-to-front order. titleText is only set by doLayout when a pay table
     * exists.
     */
    public void draw(GL10 gl)
    {
        if (!isLoaded())
        {
            return;
        }       
        // Blending is turned on before any layer so textures with transparency mix with what lies
        // beneath.
        gl.glEnable(GL10.GL_BLEND);

        GlUtil.enableTextures(gl);

        background.draw(gl);

        table.draw(gl);
      
        
        holdRow.draw(gl);
        
        
        scoreBoard.drawHud(gl);

        // Cards go over the HUD, and the border, title and menu button are drawn last, on top.
        cards.draw(gl);
        
        border.draw(gl);
        
        
        titleText.draw(gl);

        btnRow.draw(gl);

    }

    
    private boolean colorChanged = false;
    /**
     * The profile is saved only on a real change. The visual refresh is deferred to update()
     * through colorChanged. cards.setTheme runs either way.
     */
    public void setTheme(int color)
    {
        if (color != settings.theme)
        {
            settings.theme = color;
            pm.saveCurrent();
            colorChanged = true;
        }
        
        cards.setTheme(color);
    }

    public void setSoundEnabled(boolean value)
    {
        // Each of these setters stores its flag in settings and saves the profile at once.
        settings.soundEnabled = value;
        pm.saveCurrent();
    }


    public void setFullscreenEnabled(boolean fullscreenEnabled)
    {
        settings.fullscreenEnabled = fullscreenEnabled;
        pm.saveCurrent();
    }


    public void setKeepScreenOn(boolean keepScreenOn)
    {
        settings.keepScreenOn = keepScreenOn;
        
        pm.saveCurrent();
    }
    

    public boolean isLoaded()
    {
        // isTextureLoaded returns a count, so 1 means the single background texture is ready.
        return (background != null && background.isTextureLoaded() == 1);
    }

    /**
     * Sum of four load counters divided by 35, the sum of 1+10+1+3+20. Returns 1 as soon as the
     * background texture is loaded.
     */
    public float getProgress()
    {

        if (isLoaded())
        {
            return 1.0f;
        }
        else
        {
            int total = 0;
            total += font.isLoaded();
            total += cards.getLoadedTextureCount();
            total += background.isTextureLoaded();
            total += scoreBoard.isTextureLoaded();


            return (float) total / (1 + 10 + 1 + 3 + 20);
        }
    }


    /**
     * Once loading is done, getProgress returns 1, so this is always true from then on.
     */
    public boolean hasLoadingStarted()
    {
        return getProgress() > 0.0f;
    }


    public void onTouchDown(float x, float y)
    {
        // flip y so it grows upwards
        float yDown = viewHeight - y;

        
        // The menu button row works in whole pixels, the hold row and the cards in floats.
        btnRow.onPress((int) x, (int) yDown);

        holdRow.touchDown(x, yDown);
        // Both the hold row and the cards get every touch; neither one consumes it.
        cards.onTouch(x, yDown);

    }



    public void onTouchMove(float x, float y)
    {
        float yDown = viewHeight - y;

        
        btnRow.onMove((int) x, (int) yDown);
        holdRow.touchMove(x, yDown);
    }


    public void onTouchUp(float x, float y)
    {
        float yDown = viewHeight - y;
        
        // Hold row index 0 cycles the denomination, 1 cycles the lines and 2 deals. Any other
        // value does nothing.
        int btn = holdRow.touchUp(x, yDown);

        // The menu button is tested on every release, independently of the hold row result, so one
        // release can both open the menu and trigger a slot.
        if (btnRow.onRelease((int) x, (int) yDown))
        {
            optionsMenuHandler.sendEmptyMessage(0);
        }


        switch (btn)
        {
            case 0:
                cycleProfileBetLevel();
                break;
            case 1:
                cycleBet();
                break;
            case 2:
                setDeal();
                break;
            default:
                break;
        }
        
    }

    

    public boolean isIdle()
    {
        // This is based on isBusy, unlike updateButtons and setDeal, which check cards.isIdle.
        return !cards.isBusy();
    }
    

    public void requestLayout()
    {
        layoutChanged = true;
    }
    
    /**
     * The same game is ignored. A different game takes effect on the next update().
     */
    public void requestGame(int newGame)
    {
        if (newGame != game)
        {
            // The check is against the game in play, not a pending one, so asking for the current
            // game while another is pending leaves that request in place.
            pendingGame = newGame;
            gameRequested = true;
        }
    }
    
    public void saveProfile()
    {
        // Saves only the profile, not the game file; saveGame does both.
        pm.saveCurrent();
    }
    
    /**
     * The game chosen by requestGame, applied by update() when gameRequested is set.
     */
    private int pendingGame;
    private boolean gameRequested;
    /**
     * Fields must be read in exactly the order saveGame writes them. If a read fails partway,
     * fields read so far keep their new values, but the game is taken only together with its pay
     * table. Stats are reset only when nothing was loaded.
     */
    public void loadGame()
    {
        String fn = pm.getSaveFileName();
        boolean loaded = false;
        try
        {
            FileInputStream fis = context.openFileInput(fn);
            DataInputStream dis = new DataInputStream(fis);
            try
            {
                // version
                dis.readInt();
                int savedGame = dis.readInt();
                bettingLines = dis.readInt();
                profileBetLevel = dis.readInt();
                winningsThisBet = dis.readInt();
                
                game = savedGame;
                pt = PayTableFactory.create(game);
                table.setPayTable(pt);
                
                cards.initialize(pt);
                // If either load throws, the new pay table stays in place but loaded stays false,
                // so the stats for this mode are reset.
                cards.load(dis);
                table.load(dis);
                
                loaded = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                fis.close();
            }
        }
        catch (IOException e)
        {
            // no saved game
        }
        // Stats follow whatever game holds after the reads: the saved game once its int was read,
        // otherwise the value set before loadGame.
        statsStore.setMode(game);
        
        if (!loaded)
        {
            statsStore.resetThisMode();
        }
        
        // The refresh shows the restored lines, denomination and last win, and sets the button
        // states.
        updateScoreBoard();
    }
    
    /**
     * Stats and profile are saved before the game file. The file is rewritten from scratch with
     * version 1, then game, lines, denomination and last win, then the card and table state.
     */
    public void saveGame()
    {
        statsStore.save();
        pm.saveCurrent();
        String fn = pm.getSaveFileName();
        
        try
        {
            // MODE_PRIVATE replaces any old file; if opening fails, the outer catch drops the save
            // without notice.
            FileOutputStream fos = context.openFileOutput(fn, Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            try
            {
                int version = 1;
                dos.writeInt(version);
                dos.writeInt(game);
                dos.writeInt(bettingLines);
                dos.writeInt(profileBetLevel);
                dos.writeInt(winningsThisBet);
                
                cards.save(dos);
                table.save(dos);
                
                dos.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closing the data stream also closes the file stream under it.
                dos.close();
            }
            
        }
        catch (IOException e)
        {
        }
    }

    public PayTable getPayTable()
    {
        return pt;
    }

    public StatsStore getStatistics()
    {
        return statsStore;
    }

    public PlayerData.PlayerSettings getSettings()
    {
        return settings;
    }

}
