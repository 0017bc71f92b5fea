/*
 * Declares the reply model for a paged recommended-products call. RecomProductModel fields match
 * JSON keys by their own snake_case names. page_num, page_size and has_more carry the paging
 * state, and is_success, error_code and error_msg carry the outcome.
 */
package com.valsaro.minebex.trade.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.List;

public class GetRecomProductRequestV2 extends BaseApiRequest<GetRecomProductRequestV2.RecomProductModel> {
    public class RecomProductModel extends MineBexBaseModel {
        public int count;
        public int error_code;
        public String uid;
        public String error_msg;
        @SerializedName("recom_title")
        @Expose
        public String recom_title;
        public String recom_id;
        public boolean is_success;
        public boolean has_more;
        public int page_num;
        public int page_size;
        public List<MartShowItem> recom_items;
        @SerializedName("page_track_data")
        public String page_track_data;

        /**
         * The debug text lists most fields but leaves out recom_title and page_track_data, so
         * neither appears in its output.
         */
        @Override
        public String toString() {
            return "RecomProductModel{" +
                    "uid='" + uid + '\'' +
                    ", recom_items=" + recom_items +
                    ", error_msg='" + error_msg + '\'' +
                    ", recom_id='" + recom_id + '\'' +
                    ", count=" + count +
                    ", error_code=" + error_code +
                    ", is_success=" + is_success +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", has_more=" + has_more +
                    '}';
        }
    }
}
