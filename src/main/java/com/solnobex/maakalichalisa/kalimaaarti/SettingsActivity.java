/*
 * Settings screen whose onCreate only inflates the settings layout, with no further setup here.
 */
package com.solnobex.maakalichalisa.kalimaaarti;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
