package com.galtetro.babil.model;

import com.galtetro.babil.type.RoomStatus;

/**
 * Holds a title and a room status; it starts enabled until setEnabled(false) is called.
 */
public class Notification {

	private String title;
	private RoomStatus payload;
	private boolean enabled = true;

	public Notification(String title, RoomStatus payload) {
		this.title = title;
		this.payload = payload;
	}

	public String getTitle() {
		return title;
	}

	public RoomStatus getPayload() {
		return payload;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
