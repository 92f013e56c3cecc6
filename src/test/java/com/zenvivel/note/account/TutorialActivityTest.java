/*
 * Checks that the tutorial screen colours the status bar with tutorial_theme and that the
 * toolbar's back button finishes it.
 */
package com.zenvivel.note.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenvivel.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void opensInItsColourAndClosesOnBack() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The screen's literal colour id (pinned in public.xml) colours the status bar.
        assertEquals(ContextCompat.getColor(activity, R.color.tutorial_theme), activity.getWindow().getStatusBarColor());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View back = null;
        // The back button is found by type among the toolbar's children; if there are several
        // ImageButtons the last one is used, and if there is none, back stays null and the click
        // throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                back = toolbar.getChildAt(i);
            }
        }
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
