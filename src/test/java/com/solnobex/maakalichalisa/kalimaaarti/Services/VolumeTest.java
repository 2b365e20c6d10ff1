/*
 * Checks the sound screen's volume controls: the system slider and the volume keys set the music
 * stream, while one shared slider sets the volume of one secondary player at a time on a log
 * curve. Each slider value is also kept in a label and in ServiceVariables. Another test checks
 * that resuming the activity restores the labels from the saved strings.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;
import com.solnobex.maakalichalisa.kalimaaarti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {

    /**
     * Expected player volume for slider progress 0..100, given by 1 - ln(101-p)/ln(101): p=0 gives
     * 0, p=100 gives 1, and p=50 gives 1 - ln 51/ln 101 ≈ 0.148, so low settings stay quiet.
     */
    private static float logVolume(int progress) {
        return 1 - (float) (Math.log(101 - progress) / Math.log(101));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void systemVolumeSliderAndKeysSetMusicStream() {
        SoundScreen screen = new SoundScreen(2);
        AudioManager audio = (AudioManager) screen.app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar skSound = (SeekBar) screen.activity.findViewById(R.id.skSound);
        // Slider range and starting value follow the music stream's maximum and current volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), skSound.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), skSound.getProgress());
        // The slider sets the stream to 3; each volume key then steps it by one, 3 to 4 to 3, and
        // the slider follows.
        skSound.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(screen.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, skSound.getProgress());
    }

    @Test
    public void secondarySoundSliderSetsThatPlayersVolume() {
        SoundScreen screen = new SoundScreen(2);
        View root = screen.activity.findViewById(R.id.layout_sound);
        SoundItem item = ServiceVariables.getCurrentSoundItem();
        // Tapping a secondary slot opens the shared slider panel, titled with that sound, and
        // marks the slot selected.
        screen.click(R.id.imgSecodarySound);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutSecondarySound).getVisibility());
        assertEquals(item.getSecondarySounds().get(0).getTitle(), text(root, R.id.tvSecondarySongTitle));
        assertTrue(root.findViewById(R.id.imgSecodarySound).isSelected());

        ((SeekBar) root.findViewById(R.id.skSecondarySound)).setProgress(50);
        // Progress 50 gives a left volume of about 0.148; the raw value is kept in the service's
        // volumes[0] and as the string "50".
        assertEquals(logVolume(50), shadowOf(screen.service.mediaPlayerSecondary).getLeftVolume(), 1e-6f);
        assertEquals(50, screen.service.volumes[0]);
        assertEquals("50", text(root, R.id.tvVolumeSecondary));
        assertEquals("50", ServiceVariables.getSeekbarProgress());
    }

    @Test
    public void otherSlotTakesSliderAndSecondTapClosesPanel() {
        SoundScreen screen = new SoundScreen(1);
        View root = screen.activity.findViewById(R.id.layout_sound);
        SeekBar slider = (SeekBar) root.findViewById(R.id.skSecondarySound);
        screen.click(R.id.imgSecodarySound);
        slider.setProgress(50);
        // Switching slots moves the selection and shows slot 2's own value, 0, on the shared
        // slider, while slot 1's label keeps 50.
        screen.click(R.id.imgSecodarySound2);
        assertFalse(root.findViewById(R.id.imgSecodarySound).isSelected());
        assertTrue(root.findViewById(R.id.imgSecodarySound2).isSelected());
        assertEquals(ServiceVariables.getCurrentSoundItem().getSecondarySounds().get(1).getTitle(),
                text(root, R.id.tvSecondarySongTitle));
        assertEquals(0, slider.getProgress());

        slider.setProgress(30);
        // Progress 30 gives about 0.076 on the second secondary player and is stored in its own
        // label and saved string.
        assertEquals(logVolume(30), shadowOf(screen.service.mediaPlayerSecondary2).getLeftVolume(), 1e-6f);
        assertEquals("30", text(root, R.id.tvVolumeSecondary2));
        assertEquals("30", ServiceVariables.getSeekbarProgress2());
        assertEquals("50", text(root, R.id.tvVolumeSecondary));

        // Tapping the selected slot again closes the panel and brings back the song title.
        screen.click(R.id.imgSecodarySound2);
        assertEquals(View.GONE, root.findViewById(R.id.layoutSecondarySound).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvSongTitle).getVisibility());
        assertFalse(root.findViewById(R.id.imgSecodarySound2).isSelected());
    }

    @Test
    public void resumeRestoresSavedVolumeLabels() {
        SoundScreen screen = new SoundScreen(3);
        // The saved strings are set after the screen is built, so the labels can only show them if
        // resume reads them back.
        ServiceVariables.setSeekbarProgress("40");
        ServiceVariables.setSeekbarProgress2("20");
        ServiceVariables.setSeekbarProgress3("10");
        screen.controller.pause().resume();
        View root = screen.activity.findViewById(R.id.layout_sound);
        assertEquals("40", text(root, R.id.tvVolumeSecondary));
        assertEquals("20", text(root, R.id.tvVolumeSecondary2));
        assertEquals("10", text(root, R.id.tvVolumeSecondary3));
    }
}
