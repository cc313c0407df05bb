/*
 * Registers the game's five sound effects with a SoundPlayer under fixed integer keys, which
 * playSound later takes. The player must be initialized before this runs.
 */
package com.weldavel.pickapairvideopokerfree;

public final class SoundLoader
{
    /**
     * These are only map keys inside SoundPlayer, not SoundPool sound ids.
     */
    public final static int BEEP = 0;
    public final static int HOLD = 1;
    public final static int CARD = 2;
    public final static int GOOD = 3;
    public final static int BTN = 4;
    
    public static void loadSounds(SoundPlayer soundPlayer)
    {
        soundPlayer.loadSound(BEEP, R.raw.beep);
        soundPlayer.loadSound(HOLD, R.raw.holdon);
        soundPlayer.loadSound(CARD, R.raw.newrevealcard);
        soundPlayer.loadSound(GOOD, R.raw.good);
        soundPlayer.loadSound(BTN, R.raw.btnpress);
    }
    
}
