package com.valsaro.minebex.order.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.RatingData;

import java.util.ArrayList;

/**
 * 发表评价: RatingActivity puts oid, the packing/shipping/shipment rates and the "item_rate" JSON
 * (ItemRate per order item id) into the body.
 */
public class AddRatingRequest extends BaseApiRequest<RatingData> {

    public AddRatingRequest() {
        setApiMethod("minebex.module.product.rate.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Joins the uploaded image paths with ";", e.g. ["a.jpg","b.jpg"] gives "a.jpg;b.jpg".
     */
    public static String buildImgs(ArrayList<String> paths) {
        // Null gives "", as does an empty list, so the imgs field is never null from here.
        return paths == null ? "" : TextUtils.join(";", paths);
    }

    /**
     * Field names are the JSON keys; is_worthy is an int flag, not a boolean.
     */
    public static final class ItemRate {
        public int star;
        public String comment;
        public String imgs;
        public int is_worthy;
    }
}
