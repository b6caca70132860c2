package com.zenvono.commonapi.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** UrlEncoder, which encodes every form field the SDK sends. */
public class UrlEncoderTest {

    /** Space becomes '+'; reserved and non-ASCII text (a surrogate pair too) becomes UTF-8 %XY. */
    @Test
    public void encodesReservedAndNonAscii() throws Exception {
        // '/', '~' and '*' are encoded too; the surrogate pair becomes one 4-byte UTF-8 sequence.
        assertEquals("ali+ce%26%3D%E4%B8%AD%2F%C3%A9%F0%9F%98%80%7E%2A",
                UrlEncoder.encode("ali ce&=中/é\uD83D\uDE00~*", "UTF-8"));
        String plain = "Safe-_.text9";
        // Text that needs no encoding comes back as the same instance.
        assertSame(plain, UrlEncoder.encode(plain, "UTF-8"));
    }
}
