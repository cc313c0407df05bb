/*
 * Holds one player's profile state: settings, name, chip balances, lines and denomination. It
 * writes that state to and reads it from a binary data stream in one fixed field order. A new
 * profile comes from a name with default values, and a stored profile comes from a stream that an
 * earlier writeTo produced.
 */
package com.weldavel.pickapairvideopokerfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerData
{
    public class PlayerSettings
    {
        public boolean soundEnabled;
        public boolean musicEnabled;
        public int theme;
        public boolean fullscreenEnabled;
        public boolean keepScreenOn;

        /**
         * Read order must match writeTo: version, theme, fullscreen, sound, keep screen on, music.
         */
        PlayerSettings(DataInputStream dis)
                throws IOException
        {
            // version
            dis.readInt();
            this.theme = dis.readInt();
            this.fullscreenEnabled = dis.readBoolean();
            this.soundEnabled = dis.readBoolean();
            this.keepScreenOn = dis.readBoolean();
            this.musicEnabled = dis.readBoolean();
        }

        /**
         * Defaults for a new profile: sound, fullscreen and music on, keep screen on off.
         */
        PlayerSettings()
        {
            this.theme = 0;
            this.soundEnabled = true;
            this.fullscreenEnabled = true;
            this.musicEnabled = true;
            this.keepScreenOn = false;
        }

        public void writeTo(DataOutputStream dos)
                throws IOException
        {
            // Settings format version, written first. The reading constructor reads this value and
            // discards it without checking it.
            dos.writeInt(1);
            dos.writeInt(this.theme);
            dos.writeBoolean(this.fullscreenEnabled);
            dos.writeBoolean(this.soundEnabled);
            dos.writeBoolean(this.keepScreenOn);
            dos.writeBoolean(musicEnabled);
        }
    }

    public int lines;
    public int chips;
    public int denomination;
    public String name;
    public PlayerSettings settings;
    public int startChips;
    
    /**
     * Reads fields in exactly the order writeTo writes them: the settings block, then name, chips,
     * start chips, lines and denomination. A truncated stream throws IOException instead of
     * leaving fields at their defaults.
     */
    PlayerData(DataInputStream dis)
            throws IOException
    {
        settings = new PlayerSettings(dis);
        name = dis.readUTF();
        chips = dis.readInt();
        startChips = dis.readInt();
        lines = dis.readInt();
        
        denomination = dis.readInt();
        
    }

    /**
     * An empty name becomes "Player". A null name throws NullPointerException from equals.
     */
    PlayerData(String name)
    {
        this.settings = new PlayerSettings();
        if (name.equals("")) {
            this.name = "Player";
        }
        else {
            this.name = name;
        }
        // New profiles start with 500000 chips, and startChips records that opening balance.
        this.chips = 500000;
        startChips = chips;
        this.lines = 1;
        denomination = 1;
    }

    public void writeTo(DataOutputStream dos)
            throws IOException
    {
        settings.writeTo(dos);
        dos.writeUTF(name);
        dos.writeInt(chips);
        dos.writeInt(startChips);
        dos.writeInt(lines);
        dos.writeInt(denomination);
        
    }

    /**
     * Restores the balance to 500000 in memory only. startChips is unchanged and nothing is
     * written, so the caller must save afterwards.
     */
    public void resetChips()
    {
        chips = 500000;
        
    }

}
