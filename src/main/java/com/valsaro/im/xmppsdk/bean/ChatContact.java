/*
 * Holds one chat contact's profile: uid, nick, avatar, official flag, an sType value, a scene, and
 * two nested JSON-serializable parts, Verification and Verbose. The nested parts are turned into
 * JSON strings through IMUtils.toJson. getVerificationJson and getVerboseJson return null when
 * their part is absent, and isOpenChildAccout reads the flag inside Verbose. isMe and signature
 * are set only through their setters, never by the constructors.
 */
package com.valsaro.im.xmppsdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.util.IMUtils;

/**
 * 用户联系人信息
 * 
 */

public class ChatContact {

	/**
	 * Nothing in this class checks sType against these constants, so setsType and the constructors
	 * accept any int.
	 */
	public static final int NORMAL_USER = 0;
	public static final int SELLER_SINGLE = 1;
	public static final int SELLER_SHOP_MANAGER = 2;

	private int sType;
	private String mNick;
	private String mUid;
	private String mAvatar;
	private int mScene;
	private Verification mVerification;
	private Verbose mVerbose;

	private boolean isOfficial;
	private String signature;
	
	private boolean isMe;

	public ChatContact() {

	}

	/**
	 * This constructor always builds a new Verification from vType and vText, even when vText is
	 * null, so getVerificationJson never returns null for a contact built this way.
	 */
	public ChatContact(String mUid, String mNick, String mAvatar, boolean isOfficial, int sType, int vType, String vText) {
		this.mUid = mUid;
		this.mNick = mNick;
		this.mAvatar = mAvatar;
		this.isOfficial = isOfficial;
		this.sType = sType;
		setmVerification(vType, vText);
	}

	/**
	 * Stores the given Verification by reference; a null argument leaves the contact without one,
	 * and getVerificationJson then returns null.
	 */
	public ChatContact(String mUid, String mNick, String mAvatar, boolean isOfficial, int sType, Verification verification) {
		this.mUid = mUid;
		this.mNick = mNick;
		this.mAvatar = mAvatar;
		this.isOfficial = isOfficial;
		this.sType = sType;
		this.mVerification = verification;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmNick() {
		return mNick;
	}

	public void setmNick(String mNick) {
		this.mNick = mNick;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public boolean isMe() {
		return isMe;
	}

	public void setIsMe(boolean isMe) {
		this.isMe = isMe;
	}

	public boolean isOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(boolean isOfficial) {
		this.isOfficial = isOfficial;
	}

	public int getsType() {
		return sType;
	}

	public void setsType(int sType) {
		this.sType = sType;
	}

	public int getScene() {
		return mScene;
	}

	public void setScene(int mScene) {
		this.mScene = mScene;
	}

	public Verification getmVerification() {
		return mVerification;
	}

	public void setmVerification(Verification mVerification) {
		this.mVerification = mVerification;
	}

	/**
	 * Replaces any existing Verification with a new object instead of updating the old one in
	 * place.
	 */
	public void setmVerification(int vType, String vText) {
		mVerification = new Verification(vType, vText);
	}

	public String getVerificationJson() {
		if (mVerification != null)
			return Verification.toJson(mVerification);
		else
			return null;
	}

	public Verbose getmVerbose() {
		return mVerbose;
	}

	public void setmVerbose(Verbose mVerbose) {
		this.mVerbose = mVerbose;
	}

	public String getVerboseJson() {
		if (mVerbose != null)
			return Verbose.toJson(mVerbose);
		else
			return null;
	}
	
	public boolean isOpenChildAccout() {
		// True only when Verbose is present and its flag equals OPENCHILDACCOUT (1); a missing
		// Verbose, or the int default 0, gives false.
		return mVerbose != null && mVerbose.getmOpenChildAccount() == Verbose.OPENCHILDACCOUT;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public static class Verification {
		/**
		 * Gson annotations: when Gson serializes this object, vType appears under
		 * verification_type and vText under verification_text.
		 */
		@Expose
		@SerializedName("verification_type")
		private int vType;
		@Expose
		@SerializedName("verification_text")
		private String vText;

		public Verification(int vType, String vText) {
			this.vType = vType;
			this.vText = vText;
		}

		public int getvType() {
			return vType;
		}

		public void setvType(int vType) {
			this.vType = vType;
		}

		public String getvText() {
			return vText;
		}

		public void setvText(String vText) {
			this.vText = vText;
		}

		public static String toJson(Verification verification) {
			return IMUtils.toJson(verification);
		}
	}

	/**
	 * extra info for contact
	 */
	public static class Verbose {
		public static final int OPENCHILDACCOUT = 1;
		/**
		 * Gson maps this field to seller_sub_account_open; left unset it stays 0, which
		 * isOpenChildAccout reads as false.
		 */
		@Expose
		@SerializedName("seller_sub_account_open")
		private int mOpenChildAccount;

		public int getmOpenChildAccount() {
			return mOpenChildAccount;
		}

		public void setmOpenChildAccount(int mOpenChildAccount) {
			this.mOpenChildAccount = mOpenChildAccount;
		}

		public static String toJson(Verbose verbose) {
			return IMUtils.toJson(verbose);
		}
	}

}
