/*
 * Checks the start list: row 0 holds the settings button, and rows 1 to 3 show sound items 1 to 3
 * with their title, small image and one of three teal backgrounds, plus a spacing decoration. Also
 * checks that the settings button opens the settings screen.
 */
package com.solnobex.maakalichalisa.kalimaaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Adapters.SoundsAdapter;
import com.solnobex.maakalichalisa.kalimaaarti.Databases.SoundItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.Models.ItalicTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundListTest {

    private RecyclerView startList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (RecyclerView) main.findViewById(R.id.rvSounds);
    }

    @Test
    public void startShowsSettingsRowThenSoundsFromIndexOne() {
        RecyclerView rows = startList();
        // Four rows are laid out: the settings row and three sounds.
        assertEquals(4, rows.getChildCount());
        assertNotNull(rows.getChildAt(0).findViewById(R.id.btnSettings));
        for (int i = 1; i < 4; i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.tvSoundName);
            assertTrue(title instanceof ItalicTextView);
            assertEquals(SoundItemProvider.getSoundItems().get(i).getTitle(), title.getText().toString());
            ImageView image = (ImageView) rows.getChildAt(i).findViewById(R.id.imgSound);
            assertEquals(SoundItemProvider.getSoundItems().get(i).getSmallBmpId(), shadowOf(image.getDrawable()).getCreatedFromResId());
            int teal = ((ColorDrawable) rows.getChildAt(i).findViewById(R.id.color_layout_item_sound).getBackground()).getColor();
            // Row i uses teal shade i, so row 1 gets teal1 and row 3 gets teal3.
            assertEquals(rows.getContext().getColor(new int[]{R.color.teal1, R.color.teal2, R.color.teal3}[i - 1]), teal);
        }
        assertTrue(rows.getItemDecorationAt(0) instanceof SoundsAdapter.VerticalSpaceDecorator);
    }

    @Test
    public void settingsRowOpensSettingsActivity() {
        startList().getChildAt(0).findViewById(R.id.btnSettings).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Building the settings activity from the recorded intent checks that it starts without
        // error.
        Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }
}
