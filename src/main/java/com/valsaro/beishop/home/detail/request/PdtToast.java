/*
 * Holds bubble-notice settings for the product page: a comma-separated interval string and the
 * notice list. Each of three getters parses one position of the string on its own and falls back
 * to a default, so a bad part affects only its own value. formatToBubbleToastInfo combines their
 * results with the notices into a BubbleToastInfo.
 */
package com.valsaro.beishop.home.detail.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleNotice;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;

import java.util.List;

public class PdtToast extends MineBexBaseModel {

    //间隔时间，逗号分隔：0第一次显示时间，1显示时间，2显示间隔
    @SerializedName("interval")
    public String interval;

    @SerializedName("infos")
    public List<BubbleNotice> notices;

    /**
     * Reads position 0 and defaults to 1. Any parse failure, such as a blank or non-numeric part,
     * is swallowed and yields the default; "2,6,4" gives 2 and "x,6,4" gives 1.
     */
    public int getFirstInterval(){
        int firstInterval = 1;
        try {
            if(!TextUtils.isEmpty(interval)){
                String[] infos = interval.split(",");
                if(infos != null && infos.length > 0){
                    firstInterval = Integer.parseInt(infos[0]);
                }
            }
        } catch (Exception e){

        }
        return firstInterval;
    }

    /**
     * Reads position 1 and defaults to 5. For "2,,4", parseInt fails on the empty part, so this
     * returns 5 while the other getters still return 2 and 4.
     */
    public int getDisplayTime(){
        int displayTime = 5;
        try {
            if(!TextUtils.isEmpty(interval)){
                String[] infos = interval.split(",");
                if(infos != null && infos.length > 1){
                    displayTime = Integer.parseInt(infos[1]);
                }
            }
        } catch (Exception e){

        }
        return displayTime;
    }

    /**
     * Reads position 2 and defaults to 3. split drops trailing empty strings, so "2,6," has only
     * two parts and this returns 3.
     */
    public int getDisplayInterval(){
        int displayInterval = 3;
        try {
            if(!TextUtils.isEmpty(interval)){
                String[] infos = interval.split(",");
                if(infos != null && infos.length > 2){
                    displayInterval = Integer.parseInt(infos[2]);
                }
            }
        } catch (Exception e){

        }
        return displayInterval;
    }

    /**
     * Position 1 becomes stay and position 2 becomes interval. The notice list is assigned by
     * reference, not copied.
     */
    public BubbleToastInfo formatToBubbleToastInfo(){
        BubbleToastInfo toastInfo = new BubbleToastInfo();
        toastInfo.firstShowDelay = getFirstInterval();
        toastInfo.interval = getDisplayInterval();
        toastInfo.stay = getDisplayTime();
        toastInfo.notices = notices;
        return toastInfo;
    }

}
