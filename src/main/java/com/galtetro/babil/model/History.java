/*
 * Holds the four values given to the constructor and hands them back through getters; with no
 * setters, an entry cannot change once made. Nothing is checked, so the resource ids and strings
 * come back exactly as passed.
 */
package com.galtetro.babil.model;

/**
 * One MQTT connection event: icon (drawable resource), colour (colour resource), text and time.
 */
public class History {

    private int drawableId;
    private int colorId;
    private String eventName;
    private String eventTime;

    public History(int drawableId, int colorId, String eventName, String eventTime) {
        this.drawableId = drawableId;
        this.colorId = colorId;
        this.eventName = eventName;
        this.eventTime = eventTime;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getColorId() {
        return colorId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventTime() {
        return eventTime;
    }

}
