/*
 * Shared by the playback, timer and volume tests: each instance wires one app, started service and
 * sound activity together, and adds helpers to list the three players and to click a view and then
 * flush the main looper.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.solnobex.maakalichalisa.kalimaaarti.MainActivity;
import com.solnobex.maakalichalisa.kalimaaarti.R;
import com.solnobex.maakalichalisa.kalimaaarti.SoundActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/*
 * Drives the app as the phone would from a tap on a sound row of the list: runs the started
 * MusicService, binds it, and opens the SoundActivity that it starts.
 */
class SoundScreen {
    final Application app = RuntimeEnvironment.getApplication();
    final Intent serviceIntent;
    final ServiceController<MusicService> serviceController;
    final MusicService service;
    final ActivityController<SoundActivity> controller;
    final SoundActivity activity;

    SoundScreen(int row) {
        // Gives every media source a 60-second length and no prepare delay, so the players can
        // prepare and play in Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RecyclerView) main.findViewById(R.id.rvSounds)).getChildAt(row).performClick();
        // The row click only records a start request; the service is built from that intent and
        // its start command is run by hand.
        serviceIntent = shadowOf(app).getNextStartedService();
        serviceController = Robolectric.buildService(MusicService.class, serviceIntent).create().startCommand(0, 1);
        service = serviceController.get();
        // Registers this service's binder so the activity's bind call connects to this same
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        // Builds the activity from the next recorded start intent.
        controller = Robolectric.buildActivity(SoundActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // Runs posted main-thread work so the activity's bound state and views are settled before
        // tests read them.
        shadowOf(getMainLooper()).idle();
    }

    List<MediaPlayer> players() {
        // mediaPlayerSecondary3 is left out, so checks over this list never touch it.
        return Arrays.asList(service.mediaPlayer, service.mediaPlayerSecondary, service.mediaPlayerSecondary2);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
