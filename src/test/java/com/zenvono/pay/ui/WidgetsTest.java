/*
 * Places the SDK's widgets on the game activity and drives them directly. The empty view and list
 * footer go through their states, and the coupon list through a choice and a capture. The clear
 * icons of the edit and text views are driven by touch lifts. show lays the views out first, so
 * liftAt has real sizes from which to turn a distance from the right edge into an x coordinate.
 */
package com.zenvono.pay.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.utils.ViewCapture;
import com.zenvono.pay.view.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The SDK's widgets in their states, laid out on the game's screen. */
public class WidgetsTest extends UiTestBase {

    /**
     * Stacks the views, each as wide as the box (-1, MATCH_PARENT) and as tall as its content (-2,
     * WRAP_CONTENT). It then idles the main looper so layout runs and widths and heights are set.
     */
    private void show(View... views) {
        LinearLayout box = new LinearLayout(game);
        box.setOrientation(LinearLayout.VERTICAL);
        for (View v : views) {
            box.addView(v, -1, -2);
        }
        game.setContentView(box);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger lifted this many pixels left of the view's right padding (the clear icon's spot). */
    private static void liftAt(View v, int fromRight) {
        // For example, a 300-pixel view with 10 pixels of right padding, lifted 2 from the right,
        // gets x = 288; y is the vertical middle.
        float x = v.getWidth() - v.getPaddingRight() - fromRight;
        // Only an ACTION_UP is sent, straight to onTouchEvent, with down and event times of 0.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void emptyViewAndFooterStates() {
        EmptyView empty = new EmptyView(game);
        assertEquals(View.VISIBLE, view(empty, "loading").getVisibility());
        List<View> retried = new ArrayList<>();
        // Each retry click hands the listener a view; they are collected so the retries can be
        // counted.
        empty.setNetErrorListener(retried::add);
        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_FAIL);
        click(empty, "no_net");
        assertEquals(1, retried.size());
        empty.setEmptyText("gifts");
        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_NO_DATA);
        assertEquals(PaySdk.getString("af_empty") + "gifts", text(empty, "tv_empty"));
        empty.changeEmptyViewState(EmptyView.DATA_REFRESH_SUCCESS);
        assertEquals(View.GONE, empty.getVisibility());

        XListViewFooter footer = new XListViewFooter(game);
        String[] hints = {"see_more", "load_more", "loading", "load_failed", "no_more"};
        // The loop index serves as the footer state, so states 0 to 4 must match the hint names in
        // this order; only the loading state shows the progress bar.
        for (int state = 0; state < hints.length; state++) {
            footer.setState(state);
            assertEquals(PaySdk.getString("af_hint_" + hints[state]), text(footer, "xlistview_footer_hint_textview"));
            assertEquals(state == XListViewFooter.STATE_LOADING ? View.VISIBLE : View.INVISIBLE,
                    view(footer, "xlistview_footer_progressbar").getVisibility());
        }
    }

    /** Also ViewCapture, which shoots the list. */
    @Test
    public void couponListChoosesOne() {
        TicketListView tickets = new TicketListView(game).setTicketData(List.of(
                new Coupon("Five off", 5), new Coupon("Ten off", 9.6), new Coupon("VIP", 20)));
        show(tickets);
        ChoiceCouponView second = (ChoiceCouponView) tickets.getChildAt(1);
        assertEquals("Ten off", text(second, "rb_ticket"));
        // The 9.6 reduction is shown rounded as "-10" with the currency string after it.
        assertEquals("-10" + PaySdk.getString("af_currency"), text(second, "tv_reduce_num"));
        tickets.performItemClick(second, 1, 1);
        assertTrue(second.isChecked());
        // Choosing the third coupon unchecks the second, so only one is chosen at a time.
        tickets.performItemClick(tickets.getChildAt(2), 2, 2);
        assertFalse(second.isChecked());
        // The captured bitmap has the list's laid-out height.
        assertEquals(tickets.getHeight(), ViewCapture.captureView(tickets).getHeight());
    }

    @Test
    public void clearIcons() {
        ClearEditText edit = new ClearEditText(game);
        ClearTextView label = new ClearTextView(game);
        show(edit, label);
        edit.requestFocus();
        edit.setText("abc");
        // Index 2 of the compound drawables is the right-hand one, the clear icon, present while
        // the focused field holds text.
        assertNotNull(edit.getCompoundDrawables()[2]);
        List<String> cleared = new ArrayList<>();
        edit.setClearTextListener(() -> cleared.add("cleared"));
        liftAt(edit, 2);
        assertEquals("", edit.getText().toString());
        assertEquals(1, cleared.size());
        assertNull(edit.getCompoundDrawables()[2]);

        List<Boolean> taps = new ArrayList<>();
        label.setOnClearClickListener(taps::add);
        liftAt(label, 2);
        liftAt(label, label.getWidth() / 2);
        // The listener gets true for a lift on the icon's spot and false for one in the middle of
        // the label.
        assertEquals(List.of(true, false), taps);
    }
}
