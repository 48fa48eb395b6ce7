/*
 * Polls like the tests' await, up to 500 rounds of a 10 ms sleep plus a main-looper idle, and
 * stops once twenty rows exist. It asserts nothing, so a slow load prints only the rows that
 * arrived in time.
 */
package com.fenridor.parakeet_s;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.miritro.javafile.RingtoneDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, not a test: starts the launcher Activity as a phone does, lets the tones load
 * and prints each row's title. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.ringtone_list);
		for (int i = 0; i < 500 && list.getCount() < 20; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		// Prints titles in adapter order, one per line.
		for (int i = 0; i < list.getCount(); i++)
			System.out.println(((RingtoneDetails) list.getItemAtPosition(i)).getTitle());
	}
}
