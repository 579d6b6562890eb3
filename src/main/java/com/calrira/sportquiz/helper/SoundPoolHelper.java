/*
 * Extends SoundPool to track which samples have finished loading, and plays a sample only after
 * that. It plays at the current music stream volume. Samples are added to the loaded set by the
 * load-complete listener and checked in play.
 */
package com.calrira.sportquiz.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

public class SoundPoolHelper extends SoundPool
{
    /**
     * Filled by the load-complete callback, so it holds only samples whose loading has finished.
     */
    private Set<Integer> loaded = null;
    private Context context = null;

    public SoundPoolHelper(int maxStreams, Context context)
    {
        // Plays on the music stream; srcQuality 0 is the value the SoundPool constructor uses by
        // default.
        this(maxStreams, AudioManager.STREAM_MUSIC, 0, context);
    }

    public SoundPoolHelper(int maxStreams, int streamType, int srcQuality, Context context)
    {
        super(maxStreams, streamType, srcQuality);

        this.context = context;

        this.loaded = new HashSet<>();

        this.setOnLoadCompleteListener(new OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                loaded.add(sampleId);
            }
        });
    }

    public void play(int soundId)
    {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Scales the current volume to the range 0 to 1; for example, a level of 5 out of 15 gives
        // about 0.33 on both channels.
        float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // A sample that has not finished loading is skipped silently rather than queued.
        if(loaded.contains(soundId))
        {
            // Priority 1, loop 0 so the sample plays once, and rate 1.0 for normal speed.
            super.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }
}
