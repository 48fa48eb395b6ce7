/*
 * Copies a raw audio resource, picked by its resource id, into a new .mp3 file at the external
 * storage root while a non-cancelable dialog shows the bytes copied. startDownload builds the
 * dialog on the calling thread, then runs downloadFile on a new thread. The worker posts every
 * view change back through runOnUiThread and relies on dialog, pb and cur_val already being set by
 * showProgress. On success the dialog closes and a SettingDialog opens for the new file; any
 * exception goes to showError instead.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.parakeet_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	/**
	 * Running count of bytes written; the worker thread adds to it and the posted runnables read
	 * it. It starts at zero only once per instance.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	Dialog dialog;
	String localStoreFilePath;
	Activity activity;
	int dwnload_file_id = 0;
	ProgressBar pb;
	String downloadedFileName;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	public void startDownload() {
		showProgress(dwnload_file_id);
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();
	}

	void downloadFile() {
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();

			// Uptime in milliseconds makes the name differ between runs, giving names like
			// tone123456.mp3.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources().openRawResource(
					dwnload_file_id);
			
			// The descriptor is opened only to learn the resource length, which becomes the
			// progress bar maximum; the bytes themselves come from inputStream.
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
			totalSize  = (int) sampleFD.getLength();
			
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which stops the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// Example: 51200 of 204800 bytes gives 25 and the text Downloaded 50KB /
						// 200KB (25%); the KB figures use integer division, so they round down.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB (" + (int)per + "%)");
					}
				});
			}

			fileOutput.close();
			inputStream.close();
			sampleFD.close();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					SettingDialog settingDialog = new SettingDialog(activity, localStoreFilePath);
					settingDialog.showDialog();
				}
			});

		} catch (Exception e) {
			// Any exception from opening, reading or writing ends up here: the progress dialog is
			// dismissed and the error is shown as a long toast on the UI thread.
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});

	}

	/**
	 * Must run on the UI thread and before downloadFile starts, since it creates the views the
	 * worker updates.
	 */
	void showProgress(int file_id) {

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));

	}
}
