/*
 * Gson model for one notice, with getMessage turning the action code into display text. Actions 1
 * and 4 and forum actions 100 to 103 have named constants, while 2, 3 and 5 appear as bare numbers
 * in the switch. Comment, reply and mention text is built from mContent, and an action that
 * matches no case yields an empty string.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NoticeItem extends MineBexBaseModel{

    public static final int ACTION_TYPE_LIKE = 1;    //喜欢
    public static final int ACTION_TYPE_CONCERNED = 4;    //关注

    public static final int ACTION_FORUM_POST_COMMENT = 100; //论坛-帖子 --评论
    public static final int ACTION_FORUM_POST_LIKE = 101; //喜欢
    public static final int ACTION_FORUM_POST_COMMENT_LIKE = 102; // 评论的喜欢
    public static final int ACTION_FORUM_WIKI_COMMENT = 103; // wiki 评论

    public String getMessage(){
        StringBuilder sb = new StringBuilder("");
        switch (mAction){
            case ACTION_TYPE_LIKE:
                sb.append("喜欢了");
                break;
            case ACTION_TYPE_CONCERNED:
                sb.append("关注了你");
                break;
            case 2:
                sb.append("评论了：").append("\u201C")
                        .append(mContent).append("\u201D");
                break;
            case 3:
                sb.append("回复了：").append("\u201C")
                        .append(mContent).append("\u201D");
                break;
            case 5:
                sb.append("@你：")
                        .append(mContent);
                break;

            case ACTION_FORUM_POST_COMMENT:
            case ACTION_FORUM_WIKI_COMMENT:
                sb.append(mContent);
                break;
            case ACTION_FORUM_POST_COMMENT_LIKE:
            case ACTION_FORUM_POST_LIKE:
                sb.append("喜欢了");
                break;
        }

        return sb.toString();
    }

    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * Drives getMessage. It is 0 when the key is absent, which matches no case.
     */
    @Expose
    @SerializedName("action")
    public int mAction;

    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("from_avatar")
    public String mAvaTar;

    @Expose
    @SerializedName("from_uid")
    public String mFromUid;

    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("correlation_id")
    public String mCorrelationId;

    @Expose
    @SerializedName("from_nick")
    public String mNick;

    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * Kept as a string here, unlike Message.gmtCreate, which is a long.
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("followed")
    public int mIsFollow;





}
