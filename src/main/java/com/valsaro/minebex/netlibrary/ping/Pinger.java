/*
 * Runs the system ping command once for a host on a new background thread and reports through
 * PingCallback from that thread. The command is 'ping -c 1 -W seconds -m mark host', built from
 * PingOptions. The thread waits for the process to exit; on exit status 0 it reads the output and
 * parses the rtt summary line into a PingResult. onSuccess means the process exited with 0,
 * whatever the parsed text says. onFailure covers a null host, a non-zero exit, and an IOException
 * or InterruptedException from starting or waiting on the process.
 */
package com.valsaro.minebex.netlibrary.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class Pinger {

    public final void ping(final String host, final PingOptions options, final PingCallback callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                String host1 = host;
                PingOptions options1 = options;
                PingCallback callback1 = callback;
                PingResult pingResult = new PingResult(host1);
                // A null host fails at once, before any process is started.
                if(host1 == null) {
                    pingResult.reachable = false;
                    callback1.onFailure();
                    return;
                }

                StringBuilder echo = new StringBuilder();
                Runtime runtime = Runtime.getRuntime();
                Process process;
                String Ping1 = "ping -c 1 -W ";
                String Ping2 = " -m ";
                String PingEnd = " ";
                // Whole seconds, at least 1: 1000 ms gives 1, 2500 ms gives 2, and 300 ms rounds
                // down to 0 and is raised to 1.
                int timeout = Math.max(options1.timeoutMs / 1000, 1);
                // Values below 1 are raised to 1 before being passed as -m.
                int mark = Math.max(options1.mark, 1);

                try {
                    // Runtime.exec splits this single string on whitespace into the program name
                    // and its arguments.
                    process = runtime.exec(Ping1 + timeout + Ping2 + mark + PingEnd + host1);
                    // Blocks this worker thread until ping exits; the output is read only after
                    // that.
                    process.waitFor();
                    int exitValue = process.exitValue();

                    // Only exit status 0 is parsed; any other status reports onFailure.
                    if (exitValue == 0) {
                        InputStreamReader reader = new InputStreamReader(process.getInputStream());
                        BufferedReader buffReader = new BufferedReader(reader);
                        String line;

                        // Each stdout line is kept with a trailing newline, so the ' ms' plus
                        // newline marker below can match the end of the summary line.
                        while ((line = buffReader.readLine()) != null) {
                            echo.append(line);
                            echo.append("\n");
                        }

                        String allText = echo.toString();

                        String timeTakenStr;
                        float timeTaken;
                        String success = "% packet loss";
                        String devo = "/mdev = ";
                        String space = " ms\n";
                        String left0 = "0% packet loss";
                        String left100 = "100% packet loss";
                        String leftUnknownHost = "unknown host";
                        String leftUnknownErr = "unknown error in getPingStats";
                        String leftPartPac = "partial packet loss";
                        String leftErr = "Error: ";

                        if (allText.contains(left0)) {

                            int tRCs;
                            int tRCe;

                            // tRCs finds the '/mdev = ' marker, and tRCe finds the first ' ms'
                            // plus newline after it. Starting that search at tRCs skips the
                            // earlier per-reply lines that also end in ' ms'. The +8 below skips
                            // the eight characters of '/mdev = ', leaving the four slash-separated
                            // values.
                            tRCs = allText.indexOf(devo);
                            tRCe = allText.indexOf(space, tRCs);

                            pingResult.fullString = allText;
                            // Split /mdev = 1.508/1.508/1.508/0.000 to [1.508, 1.508, 1.508, 0.000]
                            // Where 0.000 = mean deviation
                            if (tRCs == -1 || tRCe == -1) {
                                // Output without a parsable summary leaves reachable false and
                                // stores the whole text after 'Error: '.
                                pingResult.error = leftErr + allText;
                            } else {
                                // 1.25/1.255/1.531/0.086
                                timeTakenStr = allText.substring(tRCs + 8, tRCe);
                                String[] stats = timeTakenStr.split("/");

                                pingResult.reachable = true;
                                pingResult.result = timeTakenStr;
                                // Index 1 is the average round-trip time, so
                                // 1.25/1.255/1.531/0.086 gives timeTaken 1.255.
                                timeTaken = Float.parseFloat(stats[1]);
                                pingResult.timeTaken = timeTaken;
                            }
                        } else if (allText.contains(left100)) {   // 100% packet loss
                            success = left100;
                            pingResult.error = success;
                        } else if (allText.contains(success)) {
                            pingResult.error = leftPartPac;
                        } else if (allText.contains(leftUnknownHost)) { //unknown host
                            success = leftUnknownHost;
                            pingResult.error = success;
                        } else {
                            success = leftUnknownErr;
                            pingResult.error = success;
                        }
                        // Reached for every exit-0 run, including those where only error was set
                        // above.
                        callback1.onSuccess();
                    } else {
                        callback1.onFailure();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback1.onFailure();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callback1.onFailure();
                }
            }
        }).start();
    }

    /**
     * Both methods are called on the ping worker thread, so a caller that touches the UI must
     * switch threads itself.
     */
    public interface PingCallback {
        void onSuccess();
        void onFailure();
    }

}
