package com.valsaro.minebex.beidian.orderlist.activity;

/**
 * Maps an order tab code to the status string of the order list API and of its tab counts: the
 * reverse of the "status" extra parsing in BdOrderListActivity. Codes without one give null.
 */
public final class OrderStatusMapper {

    public static String getStatusParam(int status) {
        switch (status) {
            case 1:
                return "waiting_for_pay";
            case 2:
                return "wait_for_pintuan";
            case 3:
                return "wait_for_ship_receive";
            case 4:
                return "done";
            case 5:
                return "wait_for_ship";
            case 10:
                return "wait_for_income";
            case 11:
                return "total_income";
            // 0, 6 to 9, 12 and up, and negatives have no status and give null.
            default:
                return null;
        }
    }

    public static String getStatusKey(Integer status) {
        // A null code gives null instead of failing on unboxing.
        return status == null ? null : getStatusParam(status);
    }
}
