/*
 * Shows a list of tones that fills in as LoadRingtonThread delivers them through onResultLoad.
 * Each row binds its play and setting buttons to one ListviewBtnClickListner, built from that
 * row's raw id, its position and this activity. When a contact pick returns under
 * SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, it writes a file URI built from the static
 * SettingDialog.filePath into that contact's CUSTOM_RINGTONE column. That path must therefore
 * already name the copied tone before the pick returns.
 */
package com.fenridor.parakeet_s;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the bundled tones, each row with a play and a setting button, and gives the contact
 * picked in SettingDialog the copied tone as its ringtone.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	/**
	 * Starts empty and grows only through onResultLoad; it is the ListView's only data source.
	 */
	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.ringtone_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row keeps its old listener until the lines below replace it, so both
				// buttons are rebound on every call with the current row's id and position.
				if (convertView == null)
					convertView = getLayoutInflater().inflate(R.layout.ringtone_row, parent, false);
				RingtoneDetails details = getItem(position);
				((TextView) convertView.findViewById(R.id.ringtone_title)).setText(details.getTitle());
				ListviewBtnClickListner listner = new ListviewBtnClickListner(details.getRingtoneid(), position, MainActivity.this);
				convertView.findViewById(R.id.btn_play1).setOnClickListener(listner);
				convertView.findViewById(R.id.btn_setting1).setOnClickListener(listner);
				return convertView;
			}
		};
		((ListView) findViewById(R.id.ringtone_list)).setAdapter(adapter);
		// Loading starts after setAdapter, so tones delivered later show up in a list that is
		// already attached.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		// Each add refreshes the list; a call with no values adds nothing, and items are appended
		// in the order given.
		for (RingtoneDetails details : values)
			adapter.add(details);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code falls through with no update and no toast.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
			// data.getData() is the picked contact's URI, so the update is aimed at that single
			// contact.
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Contact ringtone set", Toast.LENGTH_SHORT).show();
		}
	}
}
