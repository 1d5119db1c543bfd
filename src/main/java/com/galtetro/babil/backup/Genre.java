/*
 * Pairs a floor's row id with its name. With the name-only constructor the id stays 0 until setId
 * assigns one; the name cannot change afterwards.
 */
package com.galtetro.babil.backup;

/**
 * A floor: its row id and name.
 */
public class Genre {

    private long id;
    private String name;

    public Genre(String name) {
        this.name = name;
    }

    public Genre(long id, String name) {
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
