/*
 * Gson model for the invite-a-friend reply: it holds the invite banners, the invite code and
 * image, the scan texts, the share message with its URL, title and description, an exchange flag,
 * and one page of InviteItem records with a has_more flag.
 */
package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class InviteFriendModel extends MineBexBaseModel {

    @SerializedName("user_invite_banners")
    @Expose
    public List<Ads> mInviteBanner;

    @SerializedName("invite_platform")
    @Expose
    public String mInvitePlatform;

    @SerializedName("invite_code")
    @Expose
    public String mInviteCode;

    @SerializedName("invite_image")
    @Expose
    public String mInviteImage;

    @SerializedName("invite_scan_title")
    @Expose
    public String mInviteScanTile;

    @SerializedName("invite_scan_desc")
    @Expose
    public String mInviteScanDesc;

    @SerializedName("invite_msg_share")
    @Expose
    public String mInviteShare;

    @SerializedName("invite_url")
    @Expose
    public String invite_url;

    @SerializedName("invite_msg_share_title")
    @Expose
    public String invite_title;

    @SerializedName("invite_msg_share_desc")
    @Expose
    public String invite_desc;

    @SerializedName("show_exchange")
    @Expose
    public int mShowExchange;

    @SerializedName("invite_records")
    @Expose
    public List<InviteItem> invite_records;

    @SerializedName("has_more")
    @Expose
    public int has_more;
    @Expose
    public String order_platform;
    @Expose
    public String order_desc;
    @Expose
    public String rate_desc;

}
