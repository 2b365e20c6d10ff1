/*
 * Entry screen: inflates the main layout and places a new sound list fragment into its container
 * view through the fragment changer, on every creation of the activity.
 */
package com.solnobex.maakalichalisa.kalimaaarti;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solnobex.maakalichalisa.kalimaaarti.Fragments.FragmentChanger;
import com.solnobex.maakalichalisa.kalimaaarti.Fragments.SoundListFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentChanger.changeFragment(new SoundListFragment(), R.id.container, getSupportFragmentManager());
    }
}
