/*
 * Replaces whatever fragment fills a container with the given one, tagging it with its toString()
 * value, and commits at once.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentChanger {

    public static void changeFragment(Fragment fragment, int containerId, FragmentManager manager){
        manager.beginTransaction()
                .replace(containerId, fragment, fragment.toString())
                .commit();
    }
    /**
     * Also records the transaction on the back stack under the same tag, so Back restores the
     * previous fragment.
     */
    public static void changeFragment(Fragment fragment, int containerId, FragmentManager manager, boolean addtobackstack){
        manager.beginTransaction()
                .replace(containerId, fragment, fragment.toString())
                .addToBackStack(fragment.toString())
                .commit();
    }
}
