package com.galtetro.babil.backup;

/**
 * One LED of a channel: its row id, its number on the channel, the channel and the apartment it
 * lights (0 when free).
 */
public class Led {

    private long id;
    private int number;
    private long channelId;
    private long apartmentId;
    /**
     * Starts false; neither the constructor nor any other method here sets it.
     */
    private boolean selected;

    /**
     * There is no setter for number, channelId or apartmentId, so reassigning an LED takes a new
     * Led.
     */
    public Led(long id, int number, long channelId, long apartmentId) {
        this.id = id;
        this.number = number;
        this.channelId = channelId;
        this.apartmentId = apartmentId;
    }

    public long getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public long getApartmentId() {
        return apartmentId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
