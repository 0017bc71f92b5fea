package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Serves a raw resource to the player. The identify string must end in "/<numeric resource id>",
 * otherwise parsing throws.
 */
final class RawResourceDataSource implements IMediaDataSource {

    private BufferedInputStream stream;

    public RawResourceDataSource(Context context, String identify) {
        int resId = Integer.valueOf(identify.substring(identify.lastIndexOf("/") + 1, identify.length()));
        InputStream inputStream = context.getResources().openRawResource(resId);
        stream = new BufferedInputStream(inputStream, 4096);
    }

    private byte[] data;
    private long size;

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size)
            throws IOException {
        // Reads that start past the last byte report end of stream. Reads that would run past the
        // tail are clipped to the bytes that remain.
        if (position >= this.size) {
            return -1;
        } else if (position >= this.size - size) {
            size = (int) (this.size - position); // valid size at the tail
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        // The stream is read fully into memory on the first call. Later calls return the size
        // taken then.
        if (data == null) {
            size = stream.available();
            byte[] bytes = new byte[4096];
            // The buffer is sized from available(), which for a raw resource is read as the whole
            // length before any reading happens.
            data = new byte[(int) size];
            int offset = 0;
            int count = 0;
            while ((count = stream.read(bytes, 0, 4096)) > 0) {
                System.arraycopy(bytes, 0, data, offset, count);
                offset += count;
            }
        }
        return size;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
        stream = null;
        data = null;
    }
}
