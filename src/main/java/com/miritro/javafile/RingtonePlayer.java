/*
 * Each startPlaying call creates a new MediaPlayer for the stored id and starts it at once; this
 * class keeps no reference to the player.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays a bundled raw resource. ringtoneId is the raw resource id.
 */
public class RingtonePlayer {

	int ringtoneId;
	Activity activity;

	public RingtonePlayer(int ringtoneId, Activity activity) {
		this.ringtoneId = ringtoneId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(activity, ringtoneId);
		player.start();
	}
}
