/*
 * Holds a threshold discount rule and evaluates it against a cart's item count and price. Type 3
 * compares the price with condition and takes off a fixed denomination; type 7 compares the item
 * count with condition and takes a percentage off through discount. Every other type counts as
 * inactive: arrived returns false, getPriceOff returns 0, and both text methods return null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.utils.CommonUtil;

public class ManjianPromotion extends MineBexBaseModel{
	@Expose
	public int condition;// 门槛，金额或数量
	@Expose
	public int discount;// 多少折优惠价
	@Expose
	public int denomination;// 多少现金优惠
	@Expose
	public int type;// 满减类型

	/**
	 * 判断购物车是否已到达满n件或满n元的标准
	 */
	public boolean arrived(int num, int price) {
		if (type == 3) {// 满减钱
			// Example: condition 10000 with price 9900 gives false; at exactly 10000 it is true,
			// as the comparison is inclusive.
			return price >= condition;
		} else if (type == 7) {// 满减件
			return num >= condition;
		}
		return false;
	}

	public int getPriceOff(int cost) {
		if (type == 3) {
			// The fixed amount is returned whatever cost is passed in.
			return denomination;
		} else if (type == 7) {// 满减件
			// Integer arithmetic: cost 1999 with discount 80 gives 1999 - 159920/100 = 1999 - 1599
			// = 400 off.
			return cost - (cost * discount) / 100;
		}
		return 0;
	}

	/**
	 * 购物车满减信息的前缀
	 */
	public String getMjPrefix(){
		if (type == 3) {// 满减钱
			return String.format("满减(满%s):", CommonUtil.formatTrimmedDecimal(condition, 100));
		} else if (type == 7) {// 满减件
			return String.format("满减(满%d件):", condition);
		}
		return null;
	}

	public String getMJPromotion(int num, int price) {
		if (type == 3) {// 满减钱
			// When arrived(num, price) already holds, the shortfall shown here is zero or
			// negative.
			return String.format("再凑%1$s可减%2$s >",
					CommonUtil.formatDecimal(condition - price, 100, 2), CommonUtil.formatDecimal(denomination, 100, 2));
		} else if (type == 7) {// 满减件
			// Example: condition 3 with num 1 gives a shortfall of 2 items.
			return String.format("再凑%1$d件可打%2$s折 >", condition - num, CommonUtil.formatTrimmedDecimal(discount, 10));
		}
		return null;
	}
}
