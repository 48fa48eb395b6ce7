/*
 * A single call may carry several tones; MainActivity appends them in order.
 */
package com.miritro.javafile;

/**
 * Implemented by the activity that runs LoadRingtonThread; it receives the loaded tones.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... values);
}
