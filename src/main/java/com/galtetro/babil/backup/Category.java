package com.galtetro.babil.backup;

/**
 * An apartment type: its row id, name and whether the filter spinner has it enabled (it starts enabled).
 */
public class Category {

    private long id;
    private String name;
    /**
     * Both constructors leave this true; only setEnabled turns it off.
     */
    private boolean enabled = true;

    /**
     * The id stays 0 until setId is called.
     */
    public Category(String name) {
        this.name = name;
    }

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
