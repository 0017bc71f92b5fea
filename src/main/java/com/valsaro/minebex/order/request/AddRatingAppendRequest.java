package com.valsaro.minebex.order.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.ArrayList;

/**
 * 追加评价: AppendRatingActivity puts the "append_list" JSON (one AppendItem per product) into the
 * body.
 */
public class AddRatingAppendRequest extends BaseApiRequest<CommonData> {

    public AddRatingAppendRequest() {
        setApiMethod("minebex.module.product.rate.append");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Joins the uploaded image paths with ";", as AddRatingRequest.buildImgs does.
     */
    public static String joinImages(ArrayList<String> paths) {
        // Null gives "", as does an empty list; ["a.jpg","b.jpg"] gives "a.jpg;b.jpg".
        return paths == null ? "" : TextUtils.join(";", paths);
    }

    public static final class AppendItem {
        public int rate_id;
        public String append_comment;
        public String append_imgs;
    }
}
