package com.galtetro.babil.model;

/**
 * A topic name with the time it was last seen; it starts enabled.
 */
public class Topic {

	private long lastSeen;
	private String topic;
	private boolean enabled = true;

	public Topic(long lastSeen, String topic) {
		this.lastSeen = lastSeen;
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
