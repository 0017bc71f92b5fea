/*
 * Lists the states of one upload slot; OnlyDone is applied as Done with picture taps disabled.
 */
package com.valsaro.minebex.aftersale.uploadimage;

public enum UploadStatus {

    Hidden, Ready, Uploading, Done,
    OnlyDone

}
