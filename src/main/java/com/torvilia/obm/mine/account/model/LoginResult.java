/*
 * Gson model for a login response: a success flag, a message and a nested LoginModel carrying
 * op_type, uid, session and user_login_type.
 */
package com.torvilia.obm.mine.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LoginResult extends MineBexBaseModel {

    public static final int TYPE_ENTER_VISITOR = 0;
    public static final int TYPE_ENTER_INVITE = 1;
    public static final int TYPE_SUCCESS_SELLER = 2;
    public static final int TYPE_SUCCESS_BUYER = 3;

    @Expose
    public boolean success;
    @Expose
    public String message;
    @Expose
    public LoginModel data;

    public static class LoginModel extends MineBexBaseModel {

        @Expose
        @SerializedName("op_type")
        public int type;
        @Expose
        public int uid;
        @Expose
        public String session;
        /**
         * Stays 1 when user_login_type is missing, since Gson builds LoginModel through its no-arg
         * constructor, which runs this initializer.
         */
        @Expose
        @SerializedName("user_login_type")
        public int userLoginType = 1;
    }
}
