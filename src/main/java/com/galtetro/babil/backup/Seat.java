/*
 * Holds one LED channel's row id, channel number, LED count and light flag. The two-argument
 * constructor leaves the id at 0 and the light off; the three-argument one runs it first and then
 * sets the id. The channel number is fixed once the object is built, while the id, count and light
 * can be changed.
 */
package com.galtetro.babil.backup;

/**
 * An LED channel: its number, its LED count and whether its light is on.
 */
public class Seat {

    private long id;
    private int channelNo;
    private int ledCount;
    private boolean lightOn;

    public Seat(int channelNo, int ledCount) {
        this.channelNo = channelNo;
        this.ledCount = ledCount;
    }

    public Seat(long id, int channelNo, int ledCount) {
        this(channelNo, ledCount);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getLedCount() {
        return ledCount;
    }

    public void setLedCount(int ledCount) {
        this.ledCount = ledCount;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

}
