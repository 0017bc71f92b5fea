/*
 * Gathers the layout and drawable ids the share dialogs use in one shared instance,
 * ResourcesHolder.instance, created when the holder class loads. The fields are public and
 * mutable, so an app customises the dialogs by assigning new ids to that instance before a dialog
 * reads them.
 */
package com.minebex.common.share.util;

import com.minebex.common.share.R;

/**
 * 分享资源（可自定义）
 */
public final class ShareResources {
	/* 自定义分享对话框样式 */

	public int customDialogLayout = R.layout.dialog_share_custom;
	/* 自定义分享对话框顶部 */
	public int headerLayout = R.layout.header_default_share;
	/* 自定义分享对话框的item */
	public int itemLayout = R.layout.item_dialog_share;
	/* 自定义分享对话框的长截屏图标 */
	public int longScreenCaptureIcon = R.drawable.ic_share_long_screen_capture;
	/* 自定义分享对话框的微信图标 */
	public int weixinIcon = R.drawable.ic_share_weixin;
	/* 自定义分享对话框的复制图标 */
	public int copyIcon = R.drawable.ic_share_copy;
	/* 自定义分享对话框的朋友圈图标 */
	public int timelineIcon = R.drawable.ic_share_pengyouquan;
	/** 自定义分享对话框的二维码图标 */
	public int qrCodeIcon = R.drawable.c2c_ic_share_erweima;
	/* 普通分享对话框样式 */

	public int shareDialogLayout = R.layout.dialog_share;
	/* 自定义分享对话框的短信图标 */
	public int messageIcon = R.drawable.ic_share_message;
	/* 自定义分享对话框的首页图标 */
	public int homeIcon = R.drawable.ic_share_home;
	/* 自定义分享对话框的微博图标 */
	public int weiboIcon = R.drawable.ic_share_weibo;
	/* 自定义分享对话框的QQ图标 */
	public int qqIcon = R.drawable.ic_share_qq;
	private int imageDownloadIcon = R.drawable.ic_share_img_download;
	public int qzoneIcon = R.drawable.ic_share_kongjian;
	/** 自定义分享对话框的小程序 */
	public int miniProgramIcon = R.drawable.ic_share_miniprogram;
	/** 自定义分享对话框的保存图片 */
	public int saveImageIcon = R.drawable.ic_share_save_imge;

	/**
	 * Private, so the holder's instance is the only one built.
	 */
	private ShareResources() {

	}

	public static final class ResourcesHolder {
		public static ShareResources instance = new ShareResources();
	}

}
