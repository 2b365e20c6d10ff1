/*
 * Checks the path from a tap on a sound row to playback: the started service runs in the
 * foreground with a notification and loops the main and secondary players, and the sound screen
 * shows the chosen item. Each test builds a SoundScreen for a row index, which is also the item's
 * index in SoundItemProvider because row 0 is the settings row. Further tests cover the play
 * button toggle, stopping on back, and a service destroyed without a start command.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solnobex.maakalichalisa.kalimaaarti.Databases.SoundItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;
import com.solnobex.maakalichalisa.kalimaaarti.R;
import com.solnobex.maakalichalisa.kalimaaarti.SoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Resource id that Robolectric recorded when inflating the drawable, so image and background
     * checks can compare it with the item's bitmap ids.
     */
    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void soundRowRunsServiceInForegroundAndPlaysChosenSound() {
        // A non-zero timer index is set first so the check below shows that starting a sound
        // resets it to 0.
        ServiceVariables.setTimerIndex(5);
        SoundScreen screen = new SoundScreen(2);
        // The row tap starts MusicService with the foreground action and puts the row position in
        // the sound extra.
        assertEquals(MusicService.ACTION_FOREGROUND, screen.serviceIntent.getAction());
        assertEquals(2, screen.serviceIntent.getIntExtra(MusicService.ITEM_SOUND, -1));
        SoundItem item = SoundItemProvider.getSoundItems().get(2);
        // The service publishes the same SoundItem instance that the provider holds.
        assertSame(item, ServiceVariables.getCurrentSoundItem());
        assertEquals(0, ServiceVariables.getTimerIndex());

        // Notification title is the app name, its text is the item title, and tapping it opens
        // SoundActivity.
        Notification notification = shadowOf(screen.service).getLastForegroundNotification();
        assertEquals(screen.app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(item.getTitle(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SoundActivity.class.getName(), tapped.getComponent().getClassName());

        MusicService service = screen.service;
        // The main player loops; the next two secondary players also loop but start at left volume
        // 0, which matches the "0" volume label the screen shows.
        assertTrue(service.mediaPlayer.isPlaying() && service.mediaPlayer.isLooping());
        for (MediaPlayer secondary : screen.players().subList(1, 3)) {
            assertTrue(secondary.isPlaying() && secondary.isLooping());
            assertEquals(0f, shadowOf(secondary).getLeftVolume(), 0f);
        }
    }

    @Test
    public void soundScreenShowsTheItem() {
        SoundScreen screen = new SoundScreen(3);
        SoundItem item = SoundItemProvider.getSoundItems().get(3);
        View root = screen.activity.findViewById(R.id.layout_sound);
        // The screen background is the item's bitmap; secondary slot 1 shows its image as a
        // drawable, while slot 2 shows it as a background.
        assertEquals(item.getBmpId(), resId(root.getBackground()));
        assertEquals(item.getTitle(), ((TextView) root.findViewById(R.id.tvSongTitle)).getText().toString());
        ImageView first = (ImageView) root.findViewById(R.id.imgSecodarySound);
        assertEquals(item.getSecondarySounds().get(0).getSmallBmpId(), resId(first.getDrawable()));
        assertEquals(item.getSecondarySounds().get(1).getSmallBmpId(), resId(root.findViewById(R.id.imgSecodarySound2).getBackground()));
        // This item shows slot 2 and hides slot 3; the next test shows that a third secondary
        // sound makes slot 3 visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutSecondaryImage2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutSecondaryImage3).getVisibility());
        assertEquals("0", ((TextView) root.findViewById(R.id.tvVolumeSecondary)).getText().toString());
        assertTrue(root.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void thirdSecondarySoundGetsPlayerAndSlot() {
        // Mutates the provider's list so item 1 gains a third secondary sound; the finally block
        // undoes it so later tests see the list unchanged.
        ArrayList<SoundItem> secondary = SoundItemProvider.getSoundItems().get(1).getSecondarySounds();
        secondary.add(secondary.get(0));
        try {
            SoundScreen screen = new SoundScreen(1);
            assertTrue(screen.service.mediaPlayerSecondary3.isPlaying());
            assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.layoutSecondaryImage3).getVisibility());
        } finally {
            // Index 2 is the added duplicate; remove(Object) would drop the first, equal entry
            // instead.
            secondary.remove(2);
        }
    }

    @Test
    public void playButtonPausesThenPlaysEveryPlayer() {
        SoundScreen screen = new SoundScreen(2);
        ImageView btnPlay = (ImageView) screen.activity.findViewById(R.id.btnPlay);
        // First click pauses all three players and shows the play icon; the second click resumes
        // them and shows pause.
        screen.click(R.id.btnPlay);
        for (MediaPlayer player : screen.players()) {
            assertFalse(player.isPlaying());
        }
        assertEquals(R.drawable.btn_play, resId(btnPlay.getDrawable()));
        screen.click(R.id.btnPlay);
        for (MediaPlayer player : screen.players()) {
            assertTrue(player.isPlaying());
        }
        assertEquals(R.drawable.btn_pause, resId(btnPlay.getDrawable()));
    }

    @Test
    public void backStopsServiceWhichReleasesPlayers() {
        SoundScreen screen = new SoundScreen(3);
        // Player references are taken before going back so they can still be checked after the
        // service is torn down.
        List<MediaPlayer> players = screen.players();
        screen.activity.onBackPressed();
        assertTrue(screen.activity.isFinishing());
        Intent stopped = shadowOf(screen.app).getNextStoppedService();
        assertEquals(MusicService.class.getName(), stopped.getComponent().getClassName());
        // The activity and then the service are destroyed by hand through their controllers; the
        // service's teardown must then release every player, leaving each in state END.
        screen.controller.pause().stop().destroy();
        screen.serviceController.destroy();
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void serviceThatNeverPlayedStopsCleanly() {
        // A service that is created and destroyed with no start command must not throw.
        Robolectric.buildService(MusicService.class).create().destroy();
    }
}
