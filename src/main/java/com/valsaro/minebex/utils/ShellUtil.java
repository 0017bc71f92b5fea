/*
 * Reads Android system properties through reflection on the hidden SystemProperties class, and
 * runs a single shell command, returning what it prints to standard output. Both methods return
 * null instead of throwing when anything fails.
 */
package com.valsaro.minebex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 封装获取系统的shell操作的所有方法<br>
 */
public class ShellUtil {

    private static final String TAG = ShellUtil.class.getSimpleName();

    private ShellUtil() {
    }

    /**
     * 通过反射调用SystemProperties获取系统属性
     *
     * @param key key值
     * @return 返回key对应的value， 否则返回null
     */
    public static String getSystemProperty(String key) {
        try {
            // Looks up the hidden class and its get(String) method by reflection. Any Throwable,
            // such as a missing class or method, or a blocked call, ends in a null return.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            if (value != null) {
                return (String) value;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 执行shell命令并返回结果
     * @param command shell命令
     * @return 返回结果，否则返回null
     */
    @SuppressWarnings("unused")
    public static String execShellCommand(String command) {
        Process process = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Starts an interactive "sh" and feeds the command through its standard input instead
            // of passing it to exec, so the text is parsed by the shell.
            process = Runtime.getRuntime().exec("sh");
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(command.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            // Closing standard input after the command and its newline gives the shell
            // end-of-input, so it exits once the command finishes and the read below reaches the
            // end of output.
            bufferedOutputStream.close();
            // Only standard output is read; error output is not collected.
            String result = readStream(bufferedInputStream);
            // The output is read before waiting, so the process is not left blocked on a full
            // output pipe while this thread waits for it to exit.
            process.waitFor();
            return result;
        } catch (Exception e) {
        } finally {
            // The output stream may already be closed at this point; closing it again is harmless.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                // The process is destroyed on every path, including after a normal exit.
                process.destroy();
            }
        }
        return null;
    }

    private static String readStream(BufferedInputStream is) {
        if (is == null) {
            return "";
        }
        // Reads in 512-byte chunks until read returns -1, decoding each chunk with the platform's
        // default charset. If a read throws, the text gathered so far is returned.
        byte[] by = new byte[512];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        try {
            do {
                len = is.read(by);
                if (len > 0) {
                    sb.append(new String(by, 0, len));
                }
            } while (len != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
