package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zenvono.pay.PaySdk;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        // Uses the device's default time zone. Locale.US keeps the digits Western in every locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A unix time in seconds as "yyyy-MM-dd". */
    public static String formatDate(long seconds) {
        // The multiply is done as a long, so large second values do not overflow an int.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000L));
    }

    /**
     * Whole days from earlierDate to laterDate, both "yyyy-MM-dd". A date that can't be read (for
     * example an empty one) gives 0.
     */
    public static int getDayInterval(String laterDate, String earlierDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Read as UTC midnights, so every day is exactly 24 hours long.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long later = format.parse(laterDate).getTime();
            long earlier = format.parse(earlierDate).getTime();
            // Truncating division. A laterDate three days after earlierDate gives 3, and reversed
            // arguments give a negative count. The format is lenient, so an out-of-range day rolls
            // into the next month instead of failing.
            return (int) ((later - earlier) / DAY_MILLIS);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The text with the characters from start to end in the given colour. */
    public static SpannableStringBuilder getColorSpan(String text, int color, int start, int end) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // start and end must lie within text or setSpan throws. end is exclusive.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** Centres the dialog at 85% of the screen's shorter side. */
    public static void initDialogWindow(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // Taking the shorter side keeps the width the same in portrait and landscape. For example,
        // 1080 by 1920 pixels gives 918 px.
        params.width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.85f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /** Opens the system installer on the APK file. */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a Context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The customer-service sentence, which contains the phone number. */
    public static String getServiceTip(String phone) {
        // The ads_service_tip text must hold one format specifier, such as %s, for the phone.
        return String.format(Locale.US, PaySdk.getString("ads_service_tip"), phone);
    }
}
