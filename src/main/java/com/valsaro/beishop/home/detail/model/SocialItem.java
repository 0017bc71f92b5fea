/*
 * Contract for content carrying like, share, save and publicity counts, a liked flag, images, a
 * nickname and sharing identifiers. Publicity is counted as an int; the other counts pass as
 * strings. Callers change counts and the liked state through the setters.
 */
package com.valsaro.beishop.home.detail.model;

import java.util.List;

public interface SocialItem {

    void setLikeCount(String count);
    String getLikeCount();

    void setShareCount(String count);
    String getShareCount();

    void setSaveCount(String count);
    String getSaveCount();

    boolean isLike();
    void setLike(boolean isLike);

    String getNickName();

    List<String> getImgs();

    String getBizType();

    String getBizId();

    String getShareDesc();

    int getShareId();

    SyncMomentInfoBean getSyncMomentMap();

    boolean isImgType();
    boolean isVideoType();

    String getRelationTag();

    void setPublicityCount(int count);
    int getPublicityCount();
}
