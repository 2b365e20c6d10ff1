/*
 * Builds once a fixed list of thirteen timer choices, each a label paired with a duration in
 * milliseconds, and returns that same list to every caller.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Databases;

import com.solnobex.maakalichalisa.kalimaaarti.Models.TimerItem;

import java.util.ArrayList;

public class TimerItemProvider {

    private static ArrayList<TimerItem> timerItems = initItems();

    private static ArrayList<TimerItem> initItems() {
        ArrayList<TimerItem> timerItems = new ArrayList<>();

        // Index 0 has a duration of 0 and stands for running without a timer.
        timerItems.add(new TimerItem("No timer",0));
        // Durations are minutes × 60 × 1000; for example, 10 minutes is 600,000 ms.
        timerItems.add(new TimerItem("1 minute", 1*60*1000));
        timerItems.add(new TimerItem("3 minutes",3*60*1000));
        timerItems.add(new TimerItem("5 minutes",5*60*1000));
        timerItems.add(new TimerItem("10 minutes",10*60*1000));
        timerItems.add(new TimerItem("15 minutes", 15*60*1000));
        timerItems.add(new TimerItem("20 minutes",20*60*1000));
        timerItems.add(new TimerItem("30 minutes",30*60*1000));
        timerItems.add(new TimerItem("40 minutes",40*60*1000));
        timerItems.add(new TimerItem("1 hour",60*60*1000));
        timerItems.add(new TimerItem("2 hours",2*60*60*1000));
        timerItems.add(new TimerItem("4 hours",4*60*60*1000));
        // The largest value, 8 × 60 × 60 × 1000 = 28,800,000 ms, still fits in an int.
        timerItems.add(new TimerItem("8 hours",8*60*60*1000));
        return timerItems;
    }

    private TimerItemProvider() {

    }

    public static ArrayList<TimerItem> getTimerItems() {
        return timerItems;
    }
}
