package com.zenvono.commonapi.net;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {

	/**
	 * Characters left unescaped: letters, digits, space, '-', '_' and '.'. Space is later written
	 * as '+'.
	 */
	static BitSet SAFE_CHARS = new BitSet(256); // Used to collect safe
												// characters

	static {
		for (int i = 'a'; i <= 'z'; i++)
			SAFE_CHARS.set(i);
		for (int i = 'A'; i <= 'Z'; i++)
			SAFE_CHARS.set(i);
		for (int i = '0'; i <= '9'; i++)
			SAFE_CHARS.set(i);
		SAFE_CHARS.set(' ');
		SAFE_CHARS.set('-');
		SAFE_CHARS.set('_');
		SAFE_CHARS.set('.');
	}

	public static String encode(String urlStr, String charsetName)
			throws UnsupportedEncodingException {
		Charset charset;
		boolean needToChange = false;
		// Throws NullPointerException when urlStr is null, before the charset is checked.
		StringBuffer out = new StringBuffer(urlStr.length());
		CharArrayWriter charArrayWriter = new CharArrayWriter();

		if (charsetName == null) {
			throw new NullPointerException("charsetName");
		}
		// Both charset lookup failures are turned into the checked UnsupportedEncodingException
		// declared by this method.
		try {
			charset = Charset.forName(charsetName);
		} catch (IllegalCharsetNameException e) {
			throw new UnsupportedEncodingException(charsetName);
		} catch (UnsupportedCharsetException e) {
			throw new UnsupportedEncodingException(charsetName);
		}
		int index = 0;
		while (index < urlStr.length()) {
			char c = urlStr.charAt(index);
			if (SAFE_CHARS.get(c)) {
				if (c == ' ') {
					c = '+';
					needToChange = true;
				}
				out.append(c);
				index++;
			} else {
				// Gathers a whole run of unsafe characters so that a surrogate pair is encoded
				// together as one character.
				do {
					charArrayWriter.write(c);
					/*
					 * If this character represents the start of a Unicode
					 * surrogate pair, then pass in two characters. It's not
					 * clear what should be done if a bytes reserved in the
					 * surrogate pairs range occurs outside of a legal surrogate
					 * pair. For now, just treat it as if it were any other
					 * character.
					 */
					if (c >= 0xD800 && c <= 0xDBFF) {
						// A lone high surrogate at the end, or one with no following low
						// surrogate, is passed to the charset on its own.
						if ((index + 1) < urlStr.length()) {
							int d = urlStr.charAt(index + 1);
							if (d >= 0xDC00 && d <= 0xDFFF) {
								charArrayWriter.write(d);
								index++;
							}
						}
					}
					index++;
				} while (index < urlStr.length()
						&& !SAFE_CHARS.get((c = urlStr.charAt(index))));

				charArrayWriter.flush();
				String str = new String(charArrayWriter.toCharArray());
				// Each encoded byte becomes %XY. For example, with UTF-8 the character é gives
				// bytes C3 A9 and the output %C3%A9.
				byte[] ba = str.getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if (Character.isLetter(ch)) {
						// Turns forDigit's lowercase a-f into uppercase A-F by subtracting the
						// ASCII gap of 32.
						ch -= 32;
					}
					out.append(ch);
					ch = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter(ch)) {
						ch -= 32;
					}
					out.append(ch);
				}
				// The writer is reused for every run, so it must be emptied before the next one.
				charArrayWriter.reset();
				needToChange = true;
			}
		}

		// The input string itself is returned when nothing was escaped and there were no spaces.
		return (needToChange ? out.toString() : urlStr);
	}

}
