package com.valsaro.beishop.bdbase.event;

/**
 * Profile fields the user just changed; an unchanged field is null.
 */
public final class ProfileUpdateEvent {
    public final String avatar;
    public final String nickName;
    public final String wechatQrcode;

    /**
     * Any argument may be null; readers must take null as unchanged, not as cleared.
     */
    public ProfileUpdateEvent(String avatar, String nickName, String wechatQrcode) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.wechatQrcode = wechatQrcode;
    }
}
