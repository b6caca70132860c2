/*
 * Drives the real-name flow through the SDK's dialogs. openForm logs in, makes StubServer demand a
 * real name and starts a recharge, which is refused. It then steps from the refusal dialog to the
 * verify form, which commit fills and submits. Outcomes are read from dialogs, toasts, the game's
 * log and the name StubServer stored for the user.
 */
package com.zenvono.pay.ui;

import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.game.platform.Platform;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.dialog.NonageDialog;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.dialog.RealNameVerifyDialog;
import com.zenvono.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A pay refused for want of a real name -> RealNameDialog -> RealNameVerifyDialog -> api/user/attest. */
public class RealNameTest extends UiTestBase {

    /**
     * Set by openForm and read by commit, so each test must call openForm first.
     */
    private RealNameVerifyDialog form;

    private void openForm() {
        login();
        StubServer.setRealNameRequired(true);
        Platform.recharge("cp-1", "gems");
        waitFor(() -> latestDialog() instanceof RealNameDialog);
        assertText("guide_real_name_hint", latestDialog(), "tv_message");
        click(latestDialog(), "btn_affirm");
        form = (RealNameVerifyDialog) latestDialog();
    }

    private void commit(String name, String card) {
        ((EditText) view(form, "et_real_name")).setText(name);
        ((EditText) view(form, "et_id_card")).setText(card);
        click(form, "btn_commit");
    }

    private static String realName() {
        // The name StubServer holds for the logged-in user's username; the tests expect null until
        // an attest succeeds.
        return StubServer.realNameOf(PaySdk.getInstance().getUser().getUserName());
    }

    /** The name field (ChineseEditText) takes Chinese text from the keyboard and refuses Latin. */
    @Test
    public void adultTypedInChineseIsVerified() {
        openForm();
        EditText name = view(form, "et_real_name");
        InputConnection keyboard = name.onCreateInputConnection(new EditorInfo());
        // The field's input connection refuses Latin text (commitText gives false) and takes
        // Chinese, so only "张三" ends up in it.
        assertFalse(keyboard.commitText("Zhang", 1));
        assertTrue(keyboard.commitText("张三", 1));
        commit(name.getText().toString(), "110105199003070017");
        waitFor(() -> !form.isShowing());
        assertEquals("张三", realName());
        assertTrue(gameLogged("sdk onRealNameRegister-msg:success"));
    }

    @Test
    public void refusalsThenAMinorGetsNonageDialog() {
        openForm();
        // An empty name is refused on the device with a toast, before any attest request reaches
        // the server.
        commit("", "110105199003070017");
        assertToast("ui_real_name_empty");
        assertNull(StubServer.lastRequest("api/user/attest"));
        commit("张三", "110105199003070018");
        // Here the server refuses the card, so no name is stored.
        waitFor(() -> "Invalid ID card number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(realName());

        // With this card the user counts as a minor: the form closes, the nonage dialog opens and
        // the game is told "nonage".
        commit("李四", "110105201501010017");
        waitFor(() -> latestDialog() instanceof NonageDialog);
        assertText("nonage_pay_hint", latestDialog(), "tv_message");
        assertFalse(form.isShowing());
        assertTrue(gameLogged("sdk onRealNameRegister-msg:nonage"));
    }
}
