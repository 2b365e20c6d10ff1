/*
 * Serializable value object for one playable sound: a raw sound resource id, a large and a small
 * image resource id, a title, and a list of further SoundItems that play alongside it.
 * MusicService reads the main sound id and up to three entries of that list.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class SoundItem implements Serializable {
    private int soundId;
    private int bmpId;
    private String title;
    private int smallBmpId;
    /**
     * Starts empty, so an item built without a list reports size 0 instead of null.
     */
    private ArrayList<SoundItem> secondarySounds = new ArrayList<>();

    public SoundItem(int bitmapId, int smallBmpId, int Id, String title) {
        this.bmpId = bitmapId;
        this.soundId = Id;
        this.smallBmpId = smallBmpId;
        this.title = title;
    }

    /**
     * Keeps the given list object itself, so later changes the caller makes to that list appear
     * here.
     */
    public SoundItem(int bitmapId, int smallBmpId, int Id, String title, ArrayList<SoundItem> secondarySounds) {
        this.bmpId = bitmapId;
        this.soundId = Id;
        this.secondarySounds = secondarySounds;
        this.smallBmpId = smallBmpId;
        this.title = title;
    }

    /**
     * Leaves bmpId at its default 0.
     */
    public SoundItem(int smallBmpId, int Id, String title) {
        this.soundId = Id;
        this.smallBmpId = smallBmpId;
        this.title = title;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public int getBmpId() {
        return bmpId;
    }

    public void setBmpId(int bmpId) {
        this.bmpId = bmpId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSmallBmpId() {
        return smallBmpId;
    }

    public void setSmallBmpId(int smallBmpId) {
        this.smallBmpId = smallBmpId;
    }

    public ArrayList<SoundItem> getSecondarySounds() {
        return secondarySounds;
    }

    /**
     * Appends to the current list rather than replacing it, so calling this twice with the same
     * list holds each entry twice.
     */
    public void setSecondarySounds(ArrayList<SoundItem> secondarySounds) {
        this.secondarySounds.addAll(secondarySounds);
    }
}
