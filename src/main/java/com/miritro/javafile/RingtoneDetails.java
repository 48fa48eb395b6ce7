/*
 * A plain mutable holder with no checks: the id stays 0 and the title stays null until they are
 * set.
 */
package com.miritro.javafile;

/**
 * One bundled tone: its raw resource id and its display title.
 */
public class RingtoneDetails {

	private int ringtoneid;
	private String title;

	public int getRingtoneid() {
		return ringtoneid;
	}

	public void setRingtoneid(int ringtoneid) {
		this.ringtoneid = ringtoneid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
