/*
 * Builds a fixed list of four sound items once, when the class is initialized, and returns that
 * same list to every caller. Each item carries a large image, a small image, a raw audio resource
 * and a title. Each also gets two secondary sounds, bell and shankh, in an order that varies by
 * item.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Databases;

import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;
import com.solnobex.maakalichalisa.kalimaaarti.R;

import java.util.ArrayList;

public class SoundItemProvider {

    private static ArrayList<SoundItem> soundItems= initSoundItems();

    private SoundItemProvider(){

    }

    private static ArrayList<SoundItem> initSoundItems(){
        ArrayList<SoundItem> soundItems = new ArrayList<>();

        SoundItem soundItem1 = new SoundItem(R.drawable.b,R.drawable.bsmall,R.raw.kaalimaaarti,"Maa Kaali Aarti");
        SoundItem soundItem2 = new SoundItem(R.drawable.b,R.drawable.bsmall,R.raw.kaalichalisa,"Maa Kaali Chalisa");
        SoundItem soundItem3 = new SoundItem(R.drawable.c,R.drawable.csmall,R.raw.kaalimantra,"Maa Kaali Mantra");
        SoundItem soundItem4 = new SoundItem(R.drawable.a,R.drawable.asmall,R.raw.kaalimaaarti,"Maa Kaali Aarti");

        // One list object is filled, handed to an item, and cleared before the next item is
        // filled.
        ArrayList<SoundItem> secondarySounds = new ArrayList<>();
        SoundItem music1 = new SoundItem(R.drawable.btn_bird,R.raw.bell_sound,"Bell Sound");
        SoundItem music2 = new SoundItem(R.drawable.btn_wave,R.raw.sankh_sound,"Shankh Sound");
        // Item one gets shankh then bell. Item two gets the reverse, and items three and four
        // match item one.
        secondarySounds.add(music2); secondarySounds.add(music1);
        soundItem1.setSecondarySounds(secondarySounds);
        secondarySounds.clear();

        secondarySounds.add(music1); secondarySounds.add(music2);
        soundItem2.setSecondarySounds(secondarySounds);
        secondarySounds.clear();


        secondarySounds.add(music2); secondarySounds.add(music1);
        soundItem3.setSecondarySounds(secondarySounds);
        secondarySounds.clear();

        secondarySounds.add(music2); secondarySounds.add(music1);
        soundItem4.setSecondarySounds(secondarySounds);


        // The order of these adds sets each item's index, which SoundsAdapter and MusicService use
        // as the sound's position.
        soundItems.add(soundItem1);
        soundItems.add(soundItem2);
        soundItems.add(soundItem3);
        soundItems.add(soundItem4);
        return soundItems;
    }

    /**
     * Returns the static list itself, so any change a caller makes is seen by every other caller.
     */
    public static ArrayList<SoundItem> getSoundItems() {
        return soundItems;
    }
}
