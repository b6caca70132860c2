package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * Base of the SDK's dialogs: no title bar, strings looked up by name, and a check that the
 * owning activity is still alive.
 */
public class BaseDialog extends Dialog {

    private Context ownerContext;

    public BaseDialog(Context context) {
        super(context);
        ownerContext = context;
        // Window features must be requested before any content is set, so this is done in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    public String getString(String name) {
        return ownerContext.getString(ResourceUtil.getStringId(ownerContext, name));
    }

    /**
     * True unless the dialog was opened from an activity that is finishing or destroyed.
     */
    public boolean isActivityAlive() {
        if (ownerContext instanceof Activity) {
            Activity activity = (Activity) ownerContext;
            // Activity.isDestroyed needs API level 17.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
