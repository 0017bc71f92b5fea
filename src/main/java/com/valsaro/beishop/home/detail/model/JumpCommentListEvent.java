/*
 * Event that opens a comment list, carrying an optional tag id and an item id that is set later.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class JumpCommentListEvent extends MineBexBaseModel {
	/**
	 * Stays 0 unless setIid is called.
	 */
	public int mIid;
	public String tagId;

	public JumpCommentListEvent(String tagId) {
		this.tagId = tagId;
	}

	public JumpCommentListEvent() {
	}

	public void setIid(int iid) {
		mIid = iid;
	}
}
