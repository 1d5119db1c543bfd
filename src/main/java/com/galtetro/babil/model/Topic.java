package com.galtetro.babil.model;

/**
 * A direction of the direction filter: an id (-1 for "All") and its name; it starts enabled.
 */
public class Topic {

	private long id;
	private String name;
	private boolean enabled = true;

	public Topic(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
