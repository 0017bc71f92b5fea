/*
 * Holds one process-wide BdUserInfo reference, reached through getInstance. The instance is
 * created when the nested SingletonHolder class is first loaded.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.beishop.bdbase.model.BdUserInfo;

public final class UserInfoHolder {

    public BdUserInfo userInfo;

    public final void setUserInfo(BdUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static UserInfoHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        public static UserInfoHolder INSTANCE = new UserInfoHolder();
    }

}
