package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays a bundled raw resource. url is the raw resource id.
 */
public class RingtonePlayer {

	int url;
	Activity activity;

	public RingtonePlayer(int url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(activity, url);
		player.start();
	}
}
