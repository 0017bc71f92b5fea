package com.valsaro.android.ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Size-bounded disk cache: each key keeps valueCount files "key.N"; least recently used keys are
 * deleted once the total passes maxSize. A different appVersion clears the directory.
 */
public final class AdsDiskCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    // key -> bytes on disk, in access order
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);

    private AdsDiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static AdsDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Both must be positive: valueCount is the number of files per key and maxSize bounds the
        // total that flush keeps.
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        AdsDiskCache cache = new AdsDiskCache(directory, valueCount, maxSize);
        cache.load(String.valueOf(appVersion));
        return cache;
    }

    private void load(String version) throws IOException {
        File versionFile = new File(directory, "version");
        String stored = null;
        if (versionFile.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(versionFile));
            try {
                stored = reader.readLine();
            } finally {
                reader.close();
            }
        }
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // A missing or different version wipes every file, the version file included, then writes
        // the new version; the cache starts empty.
        if (!version.equals(stored)) {
            for (File file : files) {
                file.delete();
            }
            FileWriter writer = new FileWriter(versionFile);
            try {
                writer.write(version);
            } finally {
                writer.close();
            }
            return;
        }
        // Oldest first, so the access order starts from the last-modified times.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Names with no dot, such as "version", or starting with one are not entries; leftover
            // .tmp files of unfinished edits are deleted.
            if (dot <= 0 || name.endsWith(".tmp")) {
                if (name.endsWith(".tmp")) {
                    file.delete();
                }
                continue;
            }
            String key = name.substring(0, dot);
            Long old = entries.get(key);
            // Sizes of key.0, key.1 and so on add up under one key; e.g. a.0 of 100 bytes and a.1
            // of 50 give a -> 150.
            entries.put(key, (old == null ? 0L : old) + file.length());
            size += file.length();
        }
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * Returns null unless every value of the key is on disk.
     */
    public synchronized Snapshot get(String key) throws IOException {
        if (!entries.containsKey(key)) {
            return null;
        }
        InputStream[] streams = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                streams[i] = new FileInputStream(file(key, i));
            }
        } catch (IOException e) {
            for (InputStream in : streams) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        return new Snapshot(streams);
    }

    /**
     * expectedSequence is not checked; callers pass -1.
     */
    public synchronized Editor edit(String key, long expectedSequence) {
        return new Editor(key);
    }

    /**
     * Deletes least recently used entries until the cache fits maxSize.
     */
    public synchronized void flush() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Stops as soon as the total fits, so only as many of the oldest keys as needed are
        // removed.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            for (int i = 0; i < valueCount; i++) {
                file(entry.getKey(), i).delete();
            }
            // Subtracts the size recorded for the key, matching what load and publish added.
            size -= entry.getValue();
            it.remove();
        }
    }

    private synchronized void publish(String key, List<Integer> written) {
        long bytes = 0;
        for (int i = 0; i < valueCount; i++) {
            File tmp = new File(directory, key + "." + i + ".tmp");
            File dst = file(key, i);
            // Only indexes opened in this edit replace their files; the others keep what is on
            // disk.
            if (written.contains(i)) {
                // The old file goes first, since File.renameTo is not guaranteed to overwrite an
                // existing target.
                dst.delete();
                tmp.renameTo(dst);
            }
            // Every index counts, changed or not, so the entry holds its full on-disk size; a
            // missing file counts 0.
            bytes += dst.length();
        }
        Long old = entries.put(key, bytes);
        // The total moves by the difference; e.g. an entry going from 150 to 200 bytes adds 50.
        size += bytes - (old == null ? 0L : old);
    }

    public final class Editor {
        private final String key;
        private final List<Integer> written = new ArrayList<>();

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            // Remembered so commit publishes only this index; data goes to key.N.tmp until then.
            written.add(index);
            return new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
        }

        public void commit() {
            // Commit does not shrink the cache; maxSize is enforced only when flush runs.
            publish(key, written);
        }
    }

    public static final class Snapshot {
        public final InputStream[] streams;

        Snapshot(InputStream[] streams) {
            this.streams = streams;
        }

        public void close() {
            // Failures are ignored so one stream that fails to close does not leave the rest open.
            for (InputStream in : streams) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
