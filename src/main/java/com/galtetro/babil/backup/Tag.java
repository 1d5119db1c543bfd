/*
 * Pairs a block's row id with its name. The id starts at 0 with the name-only constructor and can
 * be set later; the name cannot.
 */
package com.galtetro.babil.backup;

/**
 * A block: its row id and name.
 */
public class Tag {

    private long id;
    private String name;

    public Tag(String name) {
        this.name = name;
    }

    public Tag(long id, String name) {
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

}
