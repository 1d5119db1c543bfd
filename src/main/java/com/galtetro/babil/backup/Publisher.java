/*
 * Pairs a type's row id with its name. Built with the name alone, the id stays 0 until setId is
 * called, while the name stays fixed.
 */
package com.galtetro.babil.backup;

/**
 * A type: its row id and name.
 */
public class Publisher {

    private long id;
    private String name;

    public Publisher(String name) {
        this.name = name;
    }

    public Publisher(long id, String name) {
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
