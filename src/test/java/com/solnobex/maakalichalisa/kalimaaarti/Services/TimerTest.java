/*
 * Checks the sleep timer on the sound screen: the dialog lists every timer item with the chosen
 * one checked, and picking an entry shows a countdown in place of the timer button. When the
 * countdown runs out, all players pause and the button comes back. Time passes by advancing the
 * main looper's clock, so no test waits in real time.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Databases.TimerItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.Fragments.TimerDialogFragment;
import com.solnobex.maakalichalisa.kalimaaarti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Clicks a view that should open the timer dialog and returns its list, which is the only
     * child of the dialog's content frame.
     */
    private static ListView openDialog(SoundScreen screen, int viewId) {
        screen.click(viewId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimerDialogFragment && dialog.isShowing());
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void choose(SoundScreen screen, int position) {
        // Opens the dialog from whichever control is visible: the timer button when no timer runs,
        // the countdown area otherwise.
        ListView list = openDialog(screen, screen.activity.findViewById(R.id.btnTimer).getVisibility() == View.VISIBLE
                ? R.id.btnTimer : R.id.layoutTvTimer);
        // Clicks the row's view, passing the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private static boolean checked(ListView list, int position) {
        return ((RadioButton) list.getAdapter().getView(position, null, list).findViewById(R.id.rbTimer)).isChecked();
    }

    private static String countdown(SoundScreen screen) {
        return ((TextView) screen.activity.findViewById(R.id.tvTimer)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the given seconds, which runs every countdown tick due
     * in that span.
     */
    private static void wait(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void assertTimerButtonBack(SoundScreen screen) {
        assertEquals(View.GONE, screen.activity.findViewById(R.id.layoutTvTimer).getVisibility());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.btnTimer).getVisibility());
        // Index 0 is the no-timer entry.
        assertEquals(0, ServiceVariables.getTimerIndex());
    }

    private static void assertPaused(SoundScreen screen) {
        for (MediaPlayer player : screen.players()) {
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void chosenTimerCountsDownAndStopsPlaybackAtTheEnd() {
        SoundScreen screen = new SoundScreen(2);
        ListView list = openDialog(screen, R.id.btnTimer);
        // The dialog shows every timer item, and on a fresh screen entry 0 is checked.
        assertEquals(TimerItemProvider.getTimerItems().size(), list.getAdapter().getCount());
        assertTrue(checked(list, 0));
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ServiceVariables.getTimerIndex());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.layoutTvTimer).getVisibility());
        assertEquals(View.GONE, screen.activity.findViewById(R.id.btnTimer).getVisibility());
        // Entry 3 counts five minutes shown as mm:ss; one second later it reads 04:59.
        assertEquals("05:00", countdown(screen));
        wait(1);
        assertEquals("04:59", countdown(screen));
        // Reopening from the countdown area keeps the chosen entry checked.
        assertTrue(checked(openDialog(screen, R.id.layoutTvTimer), 3));

        // 299 seconds remain, so 300 more seconds pass the end of the count.
        wait(300);
        assertPaused(screen);
        assertTimerButtonBack(screen);
        assertTrue(ServiceVariables.isTimerIsFinished());
    }

    @Test
    public void countdownShowsHoursOnlyFromOneHourOn() {
        SoundScreen screen = new SoundScreen(1);
        choose(screen, 9);
        // Entry 9 starts at one hour and shows hh:mm:ss; one second later 3599 seconds remain and
        // the display drops to mm:ss, 59:59.
        assertEquals("01:00:00", countdown(screen));
        wait(1);
        assertEquals("59:59", countdown(screen));
    }

    @Test
    public void secondEntryLastsWhatItsLabelSays() {
        SoundScreen screen = new SoundScreen(2);
        choose(screen, 1);
        // Entry 1 counts one minute.
        assertEquals("01:00", countdown(screen));
    }

    @Test
    public void noTimerPausesAndStopsTheTimer() {
        SoundScreen screen = new SoundScreen(3);
        choose(screen, 3);
        // Choosing entry 0 while a timer runs pauses playback at once and stops the count: 400
        // seconds later the countdown area is still hidden.
        choose(screen, 0);
        assertPaused(screen);
        assertTimerButtonBack(screen);
        wait(400);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.layoutTvTimer).getVisibility());
    }

    @Test
    public void comingBackAfterTheTimerEndedShowsTimerButton() {
        SoundScreen screen = new SoundScreen(1);
        choose(screen, 2);
        // The activity is paused while 200 seconds pass the end of entry 2's count; on resume the
        // screen must notice the ended timer and show the button again.
        screen.controller.pause();
        wait(200);
        screen.controller.resume();
        assertTimerButtonBack(screen);
    }
}
