/*
 * Fetches an order detail and parses it with a fallback. jsonParse first maps the whole JSON to
 * OrderDetail through Gson. If that throws a syntax error, it removes the is_presell field and
 * parses the reduced object again.
 */
package com.valsaro.minebex.order.request;

import com.google.gson.JsonSyntaxException;
import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom parse. The result is an OrderDetail, or null if parsing fails.
 */
public class GetOrderDetailRequest extends BaseApiRequest<OrderDetail> {
    public GetOrderDetailRequest() {
        setApiMethod("obm.trade.order.get");
    }

    private OrderDetail parseOrderDetail(String jsonData) {

        OrderDetail detail = null;

        try {
            detail = (OrderDetail) GsonUtils.fromJsonType(jsonData, getType());
        }

        catch (JsonSyntaxException je) {

            // If the text cannot be read as a JSON object at all, the JSONException is swallowed
            // and the method returns the still-null detail.
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                jsonObject.remove("is_presell");	//去除掉预售属性
                detail = (OrderDetail) GsonUtils.fromJsonType(jsonObject.toString(), getType());
            } catch (JSONException e) {
            }
        }

        return detail;
    }

    @Override
    public OrderDetail jsonParse(String jsonData) {
        return parseOrderDetail(jsonData);
    }

}
