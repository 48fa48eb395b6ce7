/*
 * Offers actions for a saved tone file and carries out the one picked. The constructor stores the
 * path in the static filePath and creates the dialog. showDialog fills a ListView from the
 * setting_dialog string array and registers this object as its click listener. onItemClick maps
 * the row position to an action and then closes the dialog. useToneAs registers the file with
 * MediaStore and makes it the system default for one sound type, while the contact and share
 * actions start other activities.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.parakeet_s.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	private String[] optionArray;
	private Dialog dialog;
	private Activity act;
	/**
	 * Static, so each new SettingDialog overwrites the path seen by every reader of
	 * SettingDialog.filePath.
	 */
	public static String filePath;

	public SettingDialog(Activity activity, String path) {
		act = activity;
		filePath = path;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the string array order: 0 ringtone, 1 alarm, 2 notification, 3 pick a
		// contact, 4 share; any other position only dismisses.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		}
		dialog.dismiss();

	}

	public void shareRingtone() {
		File file = new File(filePath);
		Uri audioUri = Uri.fromFile(file); 
		Intent share = new Intent(Intent.ACTION_SEND); 
		share.setType("audio/*"); 
		share.putExtra(Intent.EXTRA_STREAM, audioUri); 
		act.startActivity(Intent.createChooser(share,"Share Via"));
	}
	

	/**
	 * Only starts the contact picker; the activity gets the choice back in its activity-result
	 * callback under CONTACT_CHOOSER_ACTIVITY_CODE.
	 */
	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(intent,CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	/**
	 * Only the first true flag, checked in the order ring, notification, alarm, is applied; with
	 * all three false the row is still inserted and Set is still shown.
	 */
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File ringFile = new File(filePath);

		if (ringFile.exists()) {

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "tone" + SystemClock.elapsedRealtime());
			// All three usage flags are stored as true whatever flags the caller passed.
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,true);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

			// The content table for the insert is chosen from the file path.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
			Uri newUri = act.getContentResolver().insert(uri, values);

			try {
				// A null result from insert is turned into an exception so it reaches the same
				// error toast as a failure to set the default.
				if (newUri == null)
					throw new IllegalStateException("The tone was not saved");
				if(ring){
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", "" + ringFile.getAbsolutePath());
				}
				else if(notification){
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", "" + ringFile.getAbsolutePath());
				}
				else if(alarm){
					RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}

		} else {
			Log.i("file path", "" + ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
