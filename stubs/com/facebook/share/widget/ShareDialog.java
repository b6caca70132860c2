/*
 * Stand-in for the Facebook share dialog (the Facebook SDK is not part of this project): instead of
 * handing the content to Facebook it logs it and keeps a shared link as lastLink (a photo share
 * clears it), which a test can read.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

public class ShareDialog {

    public static Uri lastLink;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void shareLink(Uri link, String quote) {
        lastLink = link;
        Log.i("ShareDialog", activity + " shares link " + link + " quote " + quote);
    }

    public void sharePhoto(Bitmap photo) {
        lastLink = null;
        Log.i("ShareDialog", activity + " shares photo " + photo);
    }
}
