/*
 * Gives identity card uploads their own task type, which adds nothing to UploadTask.
 */
package com.valsaro.beishop.identify.upload;

import upload.UploadTask;

public final class IdCardUploadTask extends UploadTask {

}
