package com.galtetro.babil.backup;

/**
 * An LED channel: row is the channel number, column its LED count, reserved whether its light is
 * on.
 */
public class Seat {

    private long id;
    private int row;
    private int column;
    private boolean reserved;

    public Seat(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public Seat(long id, int row, int column) {
        this(row, column);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
    }

}
