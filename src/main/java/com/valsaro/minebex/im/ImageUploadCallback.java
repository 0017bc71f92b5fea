/*
 * Finishes an image message after its upload. On success, the body gets the uploaded URL, is saved
 * through the owning SmackImpl's MessageDao, and is then sent through that same SmackImpl. On
 * failure, the error text is shown as a toast and the stored message is marked UPLOADINGFAIL, so
 * nothing is sent.
 */
package com.valsaro.minebex.im;

import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

final class ImageUploadCallback implements ImageUploader.UploadListener {
        private SmackImpl owner;
        private ChatMessage message;

        ImageUploadCallback(SmackImpl owner, ChatMessage message) {
            this.owner = owner;
            this.message = message;
        }

        @Override
        public void onUploadSuccess(String originPath, String imgPath) {
            LogUtils.info("IM Upload", originPath);
            LogUtils.info("IM Upload", "图片上传成功： " + imgPath);

            // The remark is passed back unchanged; only the image URL in the body changes.
            message.updateImageUrl(imgPath, message.getRemark());

            // The body is written to the database before sending, so the stored copy already holds
            // the remote URL.
            owner.messageDao.updateMessageBody(message);

            owner.sendMessage(message);
        }

        @Override
        public void showMessage(String src) {
            ToastUtils.show(src);
            LogUtils.debug("IM Upload", "图片上传失败： " + src);

            owner.messageDao.updateMessageStatus(message.getmUniqueId(), ChatMessage.Status.UPLOADINGFAIL);
        }

    }
