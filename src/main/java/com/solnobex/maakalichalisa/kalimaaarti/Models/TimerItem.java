/*
 * Immutable pair of a timer's label text and its duration, both fixed in the constructor.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Models;

public class TimerItem {
    private String text;
    private int duration;

    public TimerItem(String text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
