/*
 * Drives MainActivity under Robolectric and checks listing, playback, copying and each setting
 * action. Setup waits until twenty rows exist and the latest dialog is hidden. The await helper
 * polls by sleeping and idling the main looper, so results posted from background work get
 * delivered. Tests press row buttons through click, and copy returns the options list from the
 * latest dialog. They then read the static SettingDialog.filePath and inspect the shadow
 * resolver's recorded inserts and updates, started intents, toasts and dialogs.
 */
package com.fenridor.parakeet_s;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ListView list;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.ringtone_list);
		// getLatestDialog is dereferenced here, so some dialog must already have been shown; it
		// must also be dismissed before any test runs.
		await(() -> list.getCount() == 20 && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Polls up to 500 rounds of 10 ms, about five seconds, and idles the main looper each round;
	 * the final assertTrue fails the test if the condition never became true.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void click(int position, int button) {
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one; for example, position 4 with first visible 0 gives child 4, and an
		// off-screen row would give null.
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(button).performClick();
	}

	/** Clicks the row's Set and waits for the "Save As a" list; returns it. */
	private ListView copy(int position) throws InterruptedException {
		click(position, R.id.btn_setting1);
		// Waits until the latest dialog holds main_grid_view, the list of setting options.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	private ShadowContentResolver resolver() {
		return shadowOf(activity.getContentResolver());
	}

	@Test
	public void listsTheTwentyTonesInOrder() {
		for (int i = 0; i < 20; i++)
			assertEquals("Parakeet " + (i + 1), ((RingtoneDetails) list.getItemAtPosition(i)).getTitle());
		// Reads the bound TextView rather than the adapter item, so getView's title binding is
		// covered too.
		assertEquals("Parakeet 2", ((TextView) list.getChildAt(1).findViewById(R.id.ringtone_title)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void playStartsThatRowsTone() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer created, so the test can check that one click
		// makes exactly one player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Media info has to be registered for the URI the player will use; zero-based row 2 is the
		// third tone, so it is ringtone_3.
		DataSource source = DataSource.toDataSource("android.resource://com.fenridor.parakeet_s/" + R.raw.ringtone_3);
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
		click(2, R.id.btn_play1);
		assertEquals(1, players.size());
		assertEquals(source, players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void setCopiesTheToneAndOffersTheActions() throws Exception {
		// Row 4 maps to ringtone_5, and the copy on external storage must match it byte for byte.
		ListView options = copy(4);
		byte[] raw;
		try (InputStream in = activity.getResources().openRawResource(R.raw.ringtone_5)) {
			raw = in.readAllBytes();
		}
		File copy = new File(SettingDialog.filePath);
		assertEquals(Environment.getExternalStorageDirectory(), copy.getParentFile());
		assertArrayEquals(raw, Files.readAllBytes(copy.toPath()));
		// Index 1 is the second dialog shown in this test; its text must end with "(100%)" once
		// the copy has finished.
		TextView progress = (TextView) ShadowDialog.getShownDialogs().get(1).findViewById(R.id.cur_pg_tv);
		assertTrue(progress.getText().toString(), progress.getText().toString().endsWith("(100%)"));
		// The five options follow the setting_dialog array in order; later tests use 0 to 2 for
		// ringtone, alarm and notification, 3 for a contact and 4 for sharing.
		assertEquals(5, options.getCount());
		for (int i = 0; i < 5; i++)
			assertEquals(activity.getResources().getStringArray(R.array.setting_dialog)[i], options.getItemAtPosition(i));
	}

	@Test
	public void setsRingtoneAlarmAndNotification() throws Exception {
		ListView options = copy(0);
		String[] settings = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND };
		// Each of the first three options inserts a media row holding the copy's path and points
		// the matching system setting at it; ids are expected as 1, 2 and 3 in insert order, so
		// notification ends in "/3".
		for (int i = 0; i < 3; i++) {
			options.performItemClick(null, i, i);
			assertEquals(SettingDialog.filePath, resolver().getInsertStatements().get(i).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			assertEquals(MediaStore.Audio.Media.getContentUriForPath(SettingDialog.filePath) + "/" + (i + 1),
					Settings.System.getString(activity.getContentResolver(), settings[i]));
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
		// A failed insert keeps the old default and says so.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, "content://media/old");
		options.performItemClick(null, 0, 0);
		assertEquals("content://media/old", Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));

		// With the copy deleted, the option must toast "Error--404" and insert nothing, so the
		// count stays at 4: three successful inserts plus the failed one.
		new File(SettingDialog.filePath).delete();
		options.performItemClick(null, 0, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertEquals(4, resolver().getInsertStatements().size());
	}

	@Test
	public void contactRingtoneSetsThePickedContactsRingtone() throws Exception {
		// Option 3 must start an ACTION_PICK; receiveResult then hands contact 7 back to
		// onActivityResult, which must update exactly that URI.
		copy(1).performItemClick(null, 3, 3);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareOffersTheCopy() throws Exception {
		copy(1).performItemClick(null, 4, 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void failedCopyShowsTheError() throws Exception {
		// With the storage directory removed, pressing Set must end in an "Error : " toast.
		Environment.getExternalStorageDirectory().delete();
		click(0, R.id.btn_setting1);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// Exactly two dialogs are shown, and the latest is closed after the error.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
