/*
 * Checks that CustomerCarSearchActivity records each searched keyword once, newest first. It also
 * checks that a row's delete icon removes one keyword and that the clear button, confirmed in its
 * dialog, empties the list. Robolectric builds the activity fresh for each test, and search types
 * into edtSearch and clicks tvSearch. The list is refilled asynchronously, so shown polls until
 * the adapter count matches, then forces a layout so the rows exist as children before their names
 * are read.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.housekeeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car search history screen keeps its keywords in the app's database (CarHistory table).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCarSearchTest {
    private CustomerCarSearchActivity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(CustomerCarSearchActivity.class).setup().get();
    }

    @Test
    public void keywordsAreKeptOnceNewestFirstAndCanBeDeleted() {
        search("粤A12345");
        search("粤B67890");
        search("粤A12345");
        // Searching 粤A12345 again moves it to the top instead of adding a second row, so three
        // searches leave two rows.
        assertEquals(Arrays.asList("粤A12345", "粤B67890"), shown(2));

        // Row 0 is 粤A12345 at this point, so deleting it leaves only 粤B67890.
        row(0).findViewById(R.id.ivDelete).performClick();
        assertEquals(Arrays.asList("粤B67890"), shown(1));

        screen.findViewById(R.id.tvClear).performClick();
        // Clearing asks first. tvRight in the latest dialog is the button whose tap actually
        // empties the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        assertEquals(new ArrayList<String>(), shown(0));
    }

    /** Types the keyword into the title bar's field and taps search. */
    private void search(String keyword) {
        ((EditText) screen.findViewById(R.id.edtSearch)).setText(keyword);
        screen.findViewById(R.id.tvSearch).performClick();
    }

    private View row(int index) {
        return screen.getRecyclerView().getChildAt(index);
    }

    /** The names the list shows once it holds the expected number of rows (5 s at most). */
    private List<String> shown(int expected) {
        RecyclerView list = screen.getRecyclerView();
        // Polls in 20 ms steps for up to 5000 ms of loop time, advancing the paused main looper
        // and also sleeping the real thread so background work can post its result. If the count
        // never matches, the loop just ends and the caller's assertion reports the mismatch.
        for (int t = 0; t < 5000 && list.getAdapter().getItemCount() != expected; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
        // Measuring and laying out in a fixed 1080 by 20000 area makes the RecyclerView create
        // child views for its rows. Without a layout pass, getChildCount would report no rows to
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
