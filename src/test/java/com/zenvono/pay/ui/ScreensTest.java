/*
 * Tests two SDK screens through their views. The first test reaches the email-binding screen from
 * the gift dialog's button and builds it from the intent that button started. It tries sends the
 * screen must refuse and runs the code button's countdown. It then binds with a wrong code and
 * then the mailed one, checking StubServer and the local account store. The second test picks a
 * row of the area-code list, checks the result the screen returns, then closes a fresh copy with
 * its back icon.
 */
package com.zenvono.pay.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.activity.BindEmailActivity;
import com.zenvono.pay.activity.ChoiceAreaCodeActivity;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.dialog.GiftNeedEmailDialog;
import com.zenvono.pay.entity.AreaCode;
import com.zenvono.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** BindEmailActivity and ChoiceAreaCodeActivity. */
public class ScreensTest extends UiTestBase {

    private BindEmailActivity screen;

    /**
     * Puts the email into et_phone and the code into et_code, then clicks the named button; an
     * empty string leaves that field empty.
     */
    private void send(String email, String code, String button) {
        ((EditText) view(screen, "et_phone")).setText(email);
        ((EditText) view(screen, "et_code")).setText(code);
        click(screen, button);
    }

    /** GiftNeedEmailDialog -> NavUtil.openBindEmail; refusals first, then the code from the mail binds. */
    @Test
    public void bindEmailFromGiftDialog() {
        login();
        GiftNeedEmailDialog tip = new GiftNeedEmailDialog(game);
        tip.show();
        assertText("gift_need_email", tip, "tv_message");
        click(tip, "btn_affirm");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BindEmailActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so the screen gets whatever extras the dialog put in it.
        screen = Robolectric.buildActivity(BindEmailActivity.class, intent).setup().get();
        send("", "", "anfan_btn_getcode");
        assertToast("bind_need_email");
        send("a@b.com", "", "anfan_bound_phone_boundbtn");
        assertToast("bind_need_email_code");
        // Both refusals above are made on the device: neither a send nor a bind request may reach
        // the server.
        assertNull(StubServer.lastRequest("api/user/email/send"));
        assertNull(StubServer.lastRequest("api/user/email/bind"));

        send("a@b.com", "", "anfan_btn_getcode");
        Button getCode = view(screen, "anfan_btn_getcode");
        // After a send the button's text becomes a countdown such as "60s", and the button stops
        // taking clicks.
        waitFor(() -> getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        // Moving the main looper 61 seconds on lets the countdown end, restoring the label and the
        // clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(PaySdk.getString("anfan_get_auth_code"), getCode.getText().toString());
        assertTrue(getCode.isClickable());

        String code = StubServer.lastEmailCode();
        // Picks a code sure to differ from the mailed one: if the mail held "000000" it sends
        // "111111", otherwise "000000".
        send("a@b.com", code.equals("000000") ? "111111" : "000000", "anfan_bound_phone_boundbtn");
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        send("a@b.com", code, "anfan_bound_phone_boundbtn");
        waitFor(screen::isFinishing);
        assertEquals(155, shadowOf(screen).getResultCode());
        assertEquals("a@b.com", StubServer.emailOf(PaySdk.getInstance().getUser().getUserName()));
        assertEquals("a@b.com", AccountStore.getInstance(game).getAccounts().get(0).getEmail());
    }

    /** Also TitleView's back icon, which closes the screen. */
    @Test
    public void areaCodeListReturnsTheChosenCode() {
        ChoiceAreaCodeActivity area = Robolectric.buildActivity(ChoiceAreaCodeActivity.class).setup().get();
        assertText("choice_area_code", area, "tv_title");
        assertNull(area.getActionBar());
        ListView list = view(area, "lv_area");
        assertEquals(AreaCodes.codes.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(3, null, list);
        assertEquals(AreaCodes.codes.get(3).location, text(row, "tv_location"));
        // The row shows "+86", while the AreaCode returned below holds plain "86".
        assertEquals("+86", text(row, "tv_code"));
        list.performItemClick(row, 3, 3);
        assertEquals(10010, shadowOf(area).getResultCode());
        assertEquals("86", ((AreaCode) shadowOf(area).getResultIntent().getSerializableExtra("get_area")).code);
        assertTrue(area.isFinishing());

        // The first screen has finished, so the back icon is tried on a fresh one.
        area = Robolectric.buildActivity(ChoiceAreaCodeActivity.class).setup().get();
        click(area, "iv_back");
        assertTrue(area.isFinishing());
    }
}
