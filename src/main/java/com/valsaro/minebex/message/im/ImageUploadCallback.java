/*
 * Hands an uploaded image back into message sending. On success the message takes the network URL,
 * its stored body is rewritten and it goes to SmackImpl.sendMessage. On failure the text is shown
 * as a toast and the stored message is marked UPLOADINGFAIL.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

public final class ImageUploadCallback implements ImageUploader.ImageUploadCallback {
	private ChatMessage message;
	private SmackImpl owner;

	public ImageUploadCallback(SmackImpl smackImpl, ChatMessage msg) {
		message = msg;
		owner = smackImpl;
	}

	@Override
	public void onUploadSuccess(String path, String netPath) {
		// 用上传后的地址更新消息并发送
		message.updateImageUrl(netPath, message.getRemark());
		owner.messageDao.updateMessageBody(message);
		owner.sendMessage(message);
	}

	@Override
	public void showMessage(String msg) {
		ToastUtils.showToast(msg);
		owner.messageDao.updateMessageStatus(message.getmUniqueId(),
				ChatMessage.Status.UPLOADINGFAIL);
	}
}
