/*
 * Gson model for a polled list of floating notices. It carries the polling interval, the time each
 * notice stays and the delay before the first one, and each item holds an image, two messages and
 * a target.
 */
package com.valsaro.minebex.views.fighttoast;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

class FightToastModel extends PagedModel implements ListContainer<FightToastModel.FightRecomItem> {

    @Expose
    @SerializedName("notices")
    public List<FightRecomItem> mFightGroupOders;
    /**
     * 轮询时间间隔
     */
    @Expose
    @SerializedName("interval")
    public long mInterval;
    /**
     * 悬浮停留的时间
     */
    @Expose
    @SerializedName("stay")
    public long mStay;
    /**
     * 首次悬浮延迟时间
     */
    @Expose
    @SerializedName("first_show_delay")
    public long mFirstShowDelay;

    /**
     * All three timings must be positive; a key missing from the JSON leaves its long at 0, so the
     * check fails.
     */
    public boolean isValidity() {
        return mInterval > 0 && mFirstShowDelay > 0 && mStay > 0;
    }

    @Override
    public List<FightRecomItem> getList() {
        // Returns the parsed list as it is, which stays null when the notices key is absent.
        return mFightGroupOders;
    }

    static class FightRecomItem extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        /**
         * 悬浮的文字信息1
         */
        @Expose
        @SerializedName("message_1")
        public String mMassage1;
        /**
         * 悬浮的信息2的文案
         */
        @Expose
        @SerializedName("message_2")
        public String mMassage2;
        /**
         * 跳转的target
         */
        @Expose
        @SerializedName("target")
        public String mTarget;

        public boolean isValidity() {
            // TextUtils.isEmpty rejects both null and empty strings, so an item needs an image and
            // a first message; the second message and the target may be missing.
            return !TextUtils.isEmpty(mImg) && !TextUtils.isEmpty(mMassage1);
        }

        @Override
        public String analyseIdName() {
            return super.analyseIdName();
        }

        @Override
        public String analyseId() {
            return super.analyseId();
        }
    }
}
