package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.fenridor.parakeet_s.R;

/**
 * One listener per list row. url is a raw resource id and is passed on as the file id.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	int _p;
	Activity activity;
	int url;
	
	private RingtonePlayer player;

	public ListviewBtnClickListner(int mediaUrl, int position, Activity activity) {
		this._p = position;
		this.activity = activity;
		this.url = mediaUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			 // Each play click builds a new RingtonePlayer.
			 player = new RingtonePlayer(url, activity);
			 player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(activity, url);
			downloader.startDownload();
			break;
		}
	}

	

}
