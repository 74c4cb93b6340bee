/*
 * Drives the list's ItemTouchHelper callback directly, fetched by reflection from the
 * RecyclerView's item decorations, to test swipe-to-remove with an undo snackbar and drag
 * reordering. The screen changes at once, while the database follows later. A swipe is only
 * reflected after the looper advances, and a drop first empties the table, then rewrites it in the
 * new order. shownNames and savedNames compare screen and database after each step.
 */
package com.bridelix.ustimeclock.view;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelix.ustimeclock.AppHarness;
import com.bridelix.ustimeclock.R;
import com.bridelix.ustimeclock.services.RecyclerItemTouchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListEditTest extends AppHarness {

    /**
     * The six defaults as shown from top to bottom.
     */
    private static final List<String> ZONES = Arrays.asList("Hawaii", "Alaska", "Pacific", "Mountain", "Central", "Eastern");

    @Test
    public void swipeRemovesRowUndoRestoresItDismissDeletesIt() {
        MainActivity main = startMain().get();
        List<String> rest = Arrays.asList("Hawaii", "Pacific", "Mountain", "Central", "Eastern");
        // Position 1 is Alaska. It leaves the screen at once, and the snackbar names it with an
        // UNDO action.
        swipe(main, 1);
        assertEquals(rest, shownNames(main));
        assertEquals("Alaska removed", text(main.findViewById(R.id.snackbar_text)));
        TextView undo = main.findViewById(R.id.snackbar_action);
        assertEquals("UNDO", text(undo));
        undo.performClick();
        // Five seconds lets the snackbar run out. After undo, both screen and database hold the
        // original order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ZONES, shownNames(main));
        assertEquals(ZONES, savedNames());

        // Pacific at position 2 is removed with no undo, and it disappears from the database as
        // well.
        swipe(main, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> left = Arrays.asList("Hawaii", "Alaska", "Mountain", "Central", "Eastern");
        waitFor(() -> savedNames().equals(left) && shownNames(main).equals(left));
    }

    @Test
    public void dragSwapsRowsAndDropSavesTheOrder() {
        MainActivity main = startMain().get();
        RecyclerView list = list(main);
        RecyclerItemTouchHelper callback = callback(list);
        RecyclerView.ViewHolder holder = row(main, 0);
        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);
        // A move, not a swap: Hawaii leaves index 0 and lands at 3, and the rows between shift up
        // one. The second call moves Eastern from 5 to 1. Only the positions decide the result,
        // since the same holder is passed twice.
        callback.onMoved(list, holder, 0, holder, 3, 0, 0);
        assertEquals(Arrays.asList("Alaska", "Pacific", "Mountain", "Hawaii", "Central", "Eastern"), shownNames(main));
        callback.onMoved(list, holder, 5, holder, 1, 0, 0);
        List<String> order = Arrays.asList("Alaska", "Eastern", "Pacific", "Mountain", "Hawaii", "Central");
        assertEquals(order, shownNames(main));
        // Dragging alone leaves the database untouched.
        assertEquals(ZONES, savedNames());

        // The drop first empties the table, and the rows come back in the new order once the
        // looper advances 200 ms.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        waitFor(() -> savedNames().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> savedNames().equals(order) && shownNames(main).equals(order));
    }

    /** Swipes the shown row at {@code position} to the start through the attached callback. */
    private static void swipe(MainActivity main, int position) {
        RecyclerView list = list(main);
        // Advancing the looper lets the list lay out its rows first.
        // findViewHolderForAdapterPosition only returns holders attached to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        callback(list).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The callback of the ItemTouchHelper MainActivity attached to the list. */
    private static RecyclerItemTouchHelper callback(RecyclerView list) {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // mCallback is ItemTouchHelper's private field holding the callback it was built
                // with.
                return ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
            }
        }
        throw new AssertionError("no ItemTouchHelper attached");
    }
}
