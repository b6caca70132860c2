/*
 * Three static entry points, each started from the caller's Activity: a BindAccountDialog shown
 * over it, BindEmailActivity, or customer service. For customer service, AreaCodes.serviceUrl is
 * tried first, and AreaCodes.getServicePhone() is used only when that URL is null or empty.
 */
package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.activity.BindEmailActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.dialog.BindAccountDialog;

/**
 * Opens the SDK's screens.
 */
public class NavUtil {

    public static void openAccountBind(Activity activity) {
        new BindAccountDialog(activity).show();
    }

    public static void openBindEmail(Activity activity) {
        activity.startActivity(new Intent(activity, BindEmailActivity.class));
    }

    /**
     * The service page in WebActivity, or, when the server gave no page, a dial of the service
     * number.
     */
    public static void openCustomerService(Activity activity) {
        // When both the URL and the phone are null or empty, no branch runs and nothing opens.
        if (!TextUtils.isEmpty(AreaCodes.serviceUrl)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", AreaCodes.serviceUrl);
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(AreaCodes.getServicePhone())) {
            // ACTION_DIAL only shows the number in the dialer; it does not place the call.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AreaCodes.getServicePhone())));
        }
    }
}
