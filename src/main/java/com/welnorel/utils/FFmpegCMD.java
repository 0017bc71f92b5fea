package com.welnorel.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg command line ("ffmpeg -i ... out"), arguments split on spaces with
 * "[yeb-spacing-yeb]" standing for a space inside one, through the ffmpeg program of the system.
 * The listener hears the seconds done so far. Returns ffmpeg's exit code; 1 when it cannot run.
 */
public class FFmpegCMD {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)");
    private Process process;

    public int runFFmpegCmd(String cmd, ProgressListener listener) {
        // Any run of whitespace separates arguments; an argument holding a space uses the marker
        // instead.
        String[] args = cmd.trim().split("\\s+");
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].replace("[yeb-spacing-yeb]", " ");
        }
        try {
            // ffmpeg writes its progress to stderr; merging it into one stream lets this loop read
            // it and keeps either pipe from filling.
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = output.readLine()) != null; ) {
                Matcher time = TIME.matcher(line);
                if (listener != null && time.find()) {
                    // time=00:01:05 gives 65; fractions of a second are not read.
                    listener.onProgress(Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Integer.parseInt(time.group(3)));
                }
            }
            // Output has ended by now, so waitFor returns the exit code.
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to start or to read also returns 1.
            return 1;
        }
    }

    /** Stops a command still running. */
    public void release() {
        if (process != null) {
            // Killing the process ends its output, so a running call returns.
            process.destroy();
            process = null;
        }
    }
}
