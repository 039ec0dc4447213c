/*
 * Reads a Reader to its end into a String, using a per-thread 2048-char buffer so repeated calls
 * on one thread reuse the same array.
 */
package com.cyrirex.es.plugin.starfish.util;

import java.io.IOException;
import java.io.Reader;

public class StringIO {
    private static final int BUF_LEN = 2048;

    private static final ThreadLocal<char[]> bufCache = new ThreadLocal<char[]>() {
        @Override
        protected char[] initialValue() {
            return new char[BUF_LEN];
        }
    };

    public static String readAsString(Reader r) throws IOException {
        char[] buf = bufCache.get();
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            int len = r.read(buf, 0, BUF_LEN);
            // read returns -1 at end of stream; a zero-length read appends nothing and just loops
            // again.
            if (len < 0) {
                return stringBuilder.toString();
            }
            stringBuilder.append(buf, 0, len);
        }
    }
}
