/*
 * Loads the button click sound into a one-stream sound pool and plays it only while the sound
 * preference is enabled.
 */
package com.calrira.sportquiz.helper;

import android.content.Context;

import com.calrira.sportquiz.R;
import com.calrira.sportquiz.app.SportQuiz;

public class SoundHelper
{
    private SoundPoolHelper soundPoolHelper = null;

    /**
     * Stays at -1 only until the constructor stores the ID returned by load.
     */
    private int buttonSoundId = -1;

    public SoundHelper(Context context)
    {
        soundPoolHelper = new SoundPoolHelper(1, context);

        // Loading is asynchronous, so presses made before loading finishes produce no sound.
        buttonSoundId = soundPoolHelper.load(context, R.raw.button, 1);
    }

    public void playButtonSoundIfEnabled()
    {
        if(SportQuiz.Preferences.getSoundEnabled())
        {
            soundPoolHelper.play(buttonSoundId);
        }
    }
}
