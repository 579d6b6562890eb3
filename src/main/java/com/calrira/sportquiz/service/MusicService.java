/*
 * Bound service that loops a background track from a raw resource. Binding creates the player, the
 * binder hands clients this service so they can start or pause it, and unbinding releases the
 * player, so playback calls only work between onBind and onUnbind.
 */
package com.calrira.sportquiz.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.calrira.sportquiz.R;

public class MusicService extends Service {
	private IBinder soundBinder = new MusicBinder();
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		initializePlayer();
		
		return soundBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		releasePlayer();
		
		return false;
	}
	
	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}
	
	public void playOrStopBackgroundMusic(boolean play) {
		if(play) {
			// The isPlaying checks make repeated calls with the same flag do nothing, and pausing
			// lets a later start resume from the same spot.
			if(!player.isPlaying()) {
				player.start();
			}
		}
		else {
			if(player.isPlaying()) {
				player.pause();
			}
		}
	}
	
	public void initializePlayer() {
        player = MediaPlayer.create(this, R.raw.background_music);
        player.setLooping(true);
	}
	
	public void releasePlayer() {
        player.release();
	}
}
