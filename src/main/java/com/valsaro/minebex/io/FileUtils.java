package com.valsaro.minebex.io;

import com.valsaro.minebex.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    /**
     * Reads the stream to its end as text in the given charset; with close set the stream is
     * closed afterwards, also when reading fails.
     */
    public static String readStream(InputStream in, String charset, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks; a 10 KB stream takes three reads before -1.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException.
            return out.toString(charset);
        } finally {
            // Without close the caller still owns the stream and must close it.
            if (close) {
                StreamUtils.closeQuietly(in);
            }
        }
    }
}
