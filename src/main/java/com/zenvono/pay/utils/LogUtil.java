/*
 * Wraps android.util.Log behind a global switch and a tag prefix. Each level (v, d, i, w, e) has
 * three overloads. Each overload does nothing while logging is off; otherwise it prepends the
 * prefix to the tag and expands the message with the calling thread id and the calling class and
 * method. setLogEnabled turns logging on only when the system locale is exactly zh-CN. All state
 * is static and shared across the process.
 */
package com.zenvono.pay.utils;

import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class LogUtil {

    /**
     * Starts false, so nothing is logged until setLogEnabled(true) runs under a zh-CN system
     * locale.
     */
    private static boolean logEnabled;

    /**
     * Prepended to every tag, and setPrefix changes it for all later calls.
     */
    private static String prefix = "Log** ";

    public static void setLogEnabled(boolean enabled) {

        // Reads the system configuration, not the app's, so an app-level language override does
        // not affect it. For example, language zh with country TW gives zh-TW, which switches
        // logging off.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        String lang = locale.getLanguage()+"-"+locale.getCountry();
        // Every other branch stores false, so passing true anywhere else still leaves logging off.
        if (lang.equals("zh-CN")) {
            logEnabled = enabled;
        } else if (lang.contains("zh")) {
            logEnabled = false;
        } else if (lang.contains("en")) {
            logEnabled = false;
        } else {
            logEnabled = false;
        }
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrefix(String pre) {
        prefix = pre;
    }

    public static String getPrefix() {
        return prefix;
    }

    private static String buildMessage(String msg) {

        // The thread id lets interleaved lines from several threads be told apart.
        long id = Thread.currentThread().getId();

        String tag = "";
        String method_info = "";

        StackTraceElement[] ste = new Throwable().fillInStackTrace().getStackTrace();
        // Index 0 is buildMessage and index 1 is the public v/d/i/w/e method, so the scan starts
        // at the code that called LogUtil.
        for (int i = 2; i < ste.length; i++) {
            StackTraceElement element = ste[i];
            if (!element.getClass().equals(LogUtil.class)) {
                tag = element.getClassName();
                method_info = element.getMethodName();
                break;
            }
        }

        // Produces something like a.b.Foo#bar; if the trace is too short, both parts stay empty
        // and only # remains.
        tag += "#"+method_info;

        // Locale.US keeps digits ASCII on any device; e.g. thread 1 logging x from a.b.Foo#bar
        // gives call thread id:[1] ,call method:a.b.Foo#bar: x.
        return String.format(Locale.US, "call thread id:[%d] ,call method:%s: %s", id, tag, msg);

    }

    public static void v(String tag, String msg) {
        // The switch is checked first, so a disabled call skips the stack walk in buildMessage.
        if (logEnabled)
            Log.v(prefix + tag, buildMessage(msg));
    }

    /**
     * The Throwable-only overloads pass an empty message, and the stack trace goes through Log's
     * own throwable argument.
     */
    public static void v(String tag, Throwable tr) {
        if (logEnabled)
            Log.v(prefix + tag, buildMessage(""), tr);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (logEnabled)
            Log.v(prefix + tag, buildMessage(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (logEnabled)
            Log.d(prefix + tag, buildMessage(msg));
    }

    public static void d(String tag, Throwable tr) {
        if (logEnabled)
            Log.d(prefix + tag, buildMessage(""), tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logEnabled)
            Log.d(prefix + tag, buildMessage(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (logEnabled)
            Log.i(prefix + tag, buildMessage(msg));
    }

    public static void i(String tag, Throwable tr) {
        if (logEnabled)
            Log.i(prefix + tag, buildMessage(""), tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logEnabled)
            Log.i(prefix + tag, buildMessage(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (logEnabled)
            Log.w(prefix + tag, buildMessage(msg));
    }

    public static void w(String tag, Throwable tr) {
        if (logEnabled)
            Log.w(prefix + tag, buildMessage(""), tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logEnabled)
            Log.w(prefix + tag, buildMessage(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (logEnabled)
            Log.e(prefix + tag, buildMessage(msg));
    }

    public static void e(String tag, Throwable tr) {
        if (logEnabled)
            Log.e(prefix + tag, buildMessage(""), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logEnabled)
            Log.e(prefix + tag, buildMessage(msg), tr);
    }
}
