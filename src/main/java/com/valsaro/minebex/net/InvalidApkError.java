/*
 * Checked exception with the fixed message "invalid apk".
 */
package com.valsaro.minebex.net;

/**
 * 当app非法的情况
 */
public class InvalidApkError extends Exception{

    public InvalidApkError() {
        super("invalid apk");
    }

}
