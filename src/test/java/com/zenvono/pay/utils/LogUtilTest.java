/*
 * Checks that debug mode logs only with zh-CN device qualifiers and that switching it off stops
 * the log; the count per tag accumulates through the test.
 */
package com.zenvono.pay.utils;

import static org.junit.Assert.assertEquals;

import com.zenvono.pay.ZenvoNoSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Debug mode turns the SDK's log on only on a zh-CN device. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @After
    public void debugOff() {
        // Debug mode is static, so it is switched off after each test to keep it from reaching the
        // next.
        ZenvoNoSDK.setDebugMode(false);
    }

    @Test
    public void logsOnlyForZhCn() {
        assertEquals(0, logsInDebugMode("en-rUS"));
        assertEquals(0, logsInDebugMode("zh-rTW"));
        assertEquals(1, logsInDebugMode("zh-rCN"));
        // The qualifiers are still zh-rCN here, so a count that stays at 1 shows that debug mode
        // off alone stops the log.
        ZenvoNoSDK.setDebugMode(false);
        LogUtil.e("LogUtilTest", "off");
        assertEquals(1, ShadowLog.getLogsForTag(LogUtil.getPrefix() + "LogUtilTest").size());
    }

    private static int logsInDebugMode(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ZenvoNoSDK.setDebugMode(true);
        LogUtil.e("LogUtilTest", "hello");
        // Counts every log of the tag so far in the test, not just this call's.
        return ShadowLog.getLogsForTag(LogUtil.getPrefix() + "LogUtilTest").size();
    }
}
