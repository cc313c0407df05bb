/*
 * Plays short effects through a SoundPool on the music stream, keyed by integers that callers
 * choose. init must run before loadSound or playSound, because the pool, key map and audio manager
 * are only created there.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer
{

    private  SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private Context context;
    private AudioManager audioManager;

    public SoundPlayer()
    {
        
    }
    
    public void playSound(int type)
    {
        // Volume follows the device's music level as a fraction of its maximum. For example, level
        // 5 of 15 plays at about 0.33.
        float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds.get(type), volume, volume, 1, 0, 1f);
    }
    
    public void loadSound(int type, int resId)
    {
        int soundId = soundPool.load(context, resId, 1);
        // Maps the caller's key to the id that SoundPool returns, which is what play needs.
        soundIds.put(type, soundId);
    }
    
    public void init(Context context)
    {
         this.context = context;
         // At most four effects sound at once.
         soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
         soundIds = new HashMap<Integer, Integer>();
         
         audioManager = (AudioManager)
                 this.context.getSystemService(Context.AUDIO_SERVICE);
    }
    
    

}
