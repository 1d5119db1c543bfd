package com.galtetro.babil.model;

import com.galtetro.babil.type.RoomStatus;

/**
 * A status of the status filter: its title and room status; it starts enabled until
 * setEnabled(false) is called.
 */
public class Notification {

	private String title;
	private RoomStatus status;
	private boolean enabled = true;

	public Notification(String title, RoomStatus status) {
		this.title = title;
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public RoomStatus getStatus() {
		return status;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
