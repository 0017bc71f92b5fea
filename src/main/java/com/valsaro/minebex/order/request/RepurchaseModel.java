/*
 * Response model extending CommonData with a nested jump_url Bean that carries the jump target and
 * item details; the Bean fields keep the reply's snake_case names.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

public class RepurchaseModel extends CommonData {
    public static class Bean extends MineBexBaseModel {

        public int group_code;
        public String target;		//跳转目标
        public int nums; 				//商品数量
        public int use_club_card;
        public String cart_ids;		// 传递cartid列表
        public int pay_direct_type;
        public boolean pay_direct;
        public int is_first_request;
    }

    /**
     * 跳转信息
     */
    public Bean jump_url;
}
