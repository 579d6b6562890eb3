/*
 * Binds to MusicService and starts or stops background music to match the music preference. After
 * bind(), the connection callback stores the service and applies the preference as soon as the
 * service is available. Calls to bind() and unbind() are expected in pairs on the same context.
 */
package com.calrira.sportquiz.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calrira.sportquiz.app.SportQuiz;
import com.calrira.sportquiz.service.MusicService;

public class MusicHelper
{
    private Context context;

    private MusicService musicService;
    /**
     * First set from the result of bindService, then set again when the connection arrives; unbind
     * uses it to decide whether there is a binding to release.
     */
    private boolean musicServiceBound = false;
    private ServiceConnection musicServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            MusicService.MusicBinder musicBinder = (MusicService.MusicBinder)binder;
            musicService = musicBinder.getService();

            musicServiceBound = true;

            // Applies the current preference immediately, so the music state is correct as soon as
            // the binding completes.
            playOrStopBackgroundMusic();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // The binding stays until unbind, which must still release it.
        }
    };

    public MusicHelper(Context context)
    {
        this.context = context;
    }

    public void bind()
    {
        Intent intent = new Intent(context, MusicService.class);

        // BIND_AUTO_CREATE starts the service if it is not running; a false result means the
        // binding was not made.
        musicServiceBound = context.bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbind()
    {
        // Skips the unbind call when no binding exists, because unbinding an unregistered
        // connection throws.
        if(musicServiceBound)
        {
            context.unbindService(musicServiceConnection);

            musicServiceBound = false;
        }
    }

    /**
     * Needs a connected service, since musicService stays null until onServiceConnected runs.
     */
    public void playOrStopBackgroundMusic()
    {
        boolean enabled = SportQuiz.Preferences.getMusicEnabled();

        musicService.playOrStopBackgroundMusic(enabled);
    }
}
