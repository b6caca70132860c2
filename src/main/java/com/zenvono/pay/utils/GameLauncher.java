/*
 * Checks whether a package is installed, and starts that package's launcher activity with a gift
 * id attached as a query string in the intent data.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.entity.GiftInfo;

public class GameLauncher {

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; the exception is
            // caught, packageInfo stays null, and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void launchGame(Context context, GiftInfo giftInfo, String packageName) {
        if (context != null) {
            try {
                // A package with no launcher activity or a null giftInfo throws inside this block
                // and ends in the toast below; a null context does nothing at all.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Replaces the MAIN action but keeps the explicit component, so the same launcher
                // activity still opens.
                launchIntent.setAction(Intent.ACTION_VIEW);
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.appendQueryParameter("type", "10");
                uriBuilder.appendQueryParameter("gameid", "");
                uriBuilder.appendQueryParameter("url", "");
                uriBuilder.appendQueryParameter("giftid", giftInfo.giftId);
                uriBuilder.appendQueryParameter("collection_id", "");
                uriBuilder.appendQueryParameter("collection_name", "");
                // The data holds only a query; e.g. giftId g7 gives
                // ?type=10&gameid=&url=&giftid=g7&collection_id=&collection_name=.
                launchIntent.setData(uriBuilder.build());
                context.startActivity(launchIntent);

            } catch (Exception e) {
                ToastUtils.show(context, PaySdk.getString("af_open_failed"));
                e.printStackTrace();
            }
        }
    }
}
