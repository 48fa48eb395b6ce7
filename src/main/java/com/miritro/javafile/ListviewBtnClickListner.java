package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.parakeet_s.R;

/**
 * One listener per list row. ringtoneId is a raw resource id and is passed on as the file id.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	int position;
	Activity activity;
	int ringtoneId;
	
	private RingtonePlayer player;

	public ListviewBtnClickListner(int ringtoneId, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.ringtoneId = ringtoneId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			 // Each play click builds a new RingtonePlayer.
			 player = new RingtonePlayer(ringtoneId, activity);
			 player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(activity, ringtoneId);
			downloader.startDownload();
			break;
		}
	}

	

}
