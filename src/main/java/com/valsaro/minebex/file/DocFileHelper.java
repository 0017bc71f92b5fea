package com.valsaro.minebex.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Named text documents kept in the app's files folder ("doc").
 */
public final class DocFileHelper {

    /**
     * Every document lives at filesDir/doc/name, with the name used as given.
     */
    private static File file(Context context, String name) {
        return new File(new File(context.getFilesDir(), "doc"), name);
    }

    /** The document's text; "" when there is none. */
    public static synchronized String read(Context context, String name) {
        // All methods lock the class, so document reads and writes never interleave within this
        // process.
        File file = file(context, name);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                // read may return fewer bytes than asked, so loop until the array is full or the
                // stream ends. A shorter stream yields only the bytes read.
                for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                    read += n;
                }
                return new String(data, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // An IO error reads as an empty document.
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized void write(Context context, String name, String content) {
        File file = file(context, name);
        // Creates the doc folder on first write.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Null content writes an empty file; any old text is replaced.
                out.write((content == null ? "" : content).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void delete(Context context, String name) {
        file(context, name).delete();
    }

    /** After an app update documents an older version wrote are dropped when clearAll is set. */
    public static synchronized void update(Context context, boolean clearAll) {
        // listFiles is null when the folder does not exist, and then nothing is deleted.
        File[] docs = new File(context.getFilesDir(), "doc").listFiles();
        if (clearAll && docs != null) {
            for (File doc : docs) {
                doc.delete();
            }
        }
    }
}
