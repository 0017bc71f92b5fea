/*
 * Loads one order detail and then recommendation pages, and pushes everything to an
 * OrderDetailView. loadOrderDetail replaces any unfinished detail request with a new one that
 * reports to detailListener. On success, the listener reads optional keys from extObj, converts
 * the order into item cells and shows them. On completion it starts recommendations at page 0
 * unless the sub-source is "self". The item_ids from the detail gate every recommendation load,
 * and recommendPage and hasMore carry the paging state between recommendation requests.
 */
package com.valsaro.minebex.order.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.SubscribeInfoModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.OrderBag;
import com.valsaro.minebex.order.hotpotui.convert.CommonCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.ConvertFlags;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.model.OrderDetail;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.order.request.GetOrderDetailNewRequest;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public final class OrderDetailPresenter {
    OrderBag orderBag;
    String itemIds;
    /**
     * Next recommendation page: set to the sent page plus one on success, and back to the sent
     * page on error.
     */
    int recommendPage = 0;
    boolean hasMore = false;
    String subSource;
    OrderDetailView view;
    GetRecommendRequest recommendRequest;
    HotPlugComponent hotpotManager;
    private GetOrderDetailNewRequest orderDetailRequest;
    /**
     * One listener instance is reused by every detail request, so results from each load write the
     * same fields.
     */
    private ResultCallback<OrderDetail> detailListener = new ResultCallback<OrderDetail>() {
        @Override
        public final void onSuccess(OrderDetail orderDetail) {
            // With no extObj, the footer, subscription and switch are left untouched, but
            // subSource and the items are still updated.
            if (orderDetail.extObj != null) {
                JsonObject jsonObject = orderDetail.extObj;
                // Taken only when item_ids is a primitive; otherwise the value from an earlier
                // load, if any, stays and still drives recommendations.
                if (jsonObject.has("item_ids") && jsonObject.get("item_ids").isJsonPrimitive()) {
                    itemIds = jsonObject.get("item_ids").getAsString();
                }
                jsonObject = orderDetail.extObj;
                if (jsonObject.has("order_bag") && jsonObject.get("order_bag").isJsonObject()) {
                    orderBag = GsonUtils.fromJson(jsonObject.get("order_bag").toString(), OrderBag.class);
                }
                jsonObject = orderDetail.extObj;
                if (!jsonObject.isJsonNull()) {
                    // Defaults to false when never_subscribe is missing or not a primitive;
                    // setSubscribeInfo is called only if subscribe_info exists.
                    Boolean neverSubscribe = false;
                    if (jsonObject.has("never_subscribe") && jsonObject.get("never_subscribe").isJsonPrimitive()) {
                        neverSubscribe = jsonObject.get("never_subscribe").getAsBoolean();
                    }
                    if (jsonObject.has("subscribe_info")) {
                        view.setSubscribeInfo(neverSubscribe, JsonUtils.parse(jsonObject.getAsJsonObject("subscribe_info"), SubscribeInfoModel.class));
                    }
                }
                jsonObject = orderDetail.extObj;
                if (jsonObject.has("footer")) {
                    JsonObject extFooter = jsonObject.getAsJsonObject("footer");
                    // A footer without "visible" is treated as hidden;
                    // footers that are hidden or have no properties clear the view.
                    if (extFooter.has("visible") && extFooter.get("visible").getAsBoolean()) {
                        JsonObject properties = extFooter.getAsJsonObject("properties");
                        if (properties != null && properties.size() > 0) {
                            view.setFooter(properties);
                        } else if (view != null) {
                            view.setFooter(null);
                        }
                    } else if (view != null) {
                        view.setFooter(null);
                    }
                } else {
                    // No footer key at all also clears the footer.
                    view.setFooter(null);
                }
                jsonObject = orderDetail.extObj;
                // The switch model is only pushed when order_switch is a JSON object; otherwise
                // the view keeps its previous switch state.
                if (jsonObject.has("order_switch") && jsonObject.get("order_switch").isJsonObject()) {
                    OrderSwitchModel switchModel = GsonUtils.fromJson(jsonObject.get("order_switch").toString(), OrderSwitchModel.class);
                    view.setOrderSwitch(switchModel);
                }
            }

            subSource = orderDetail.mSubSource;

            hotpotManager.getService(Converter.class);
            // Only the middle cells of the conversion are shown.
            List<ItemCell> itemCells = CommonCellConverter.convert(orderDetail).middleCells;

            if (itemCells != null && view != null) {
                // When the Renderer service is a ConvertFlags with enabled set, seller-info cells
                // are dropped and the other cells keep their order, e.g. [A, Seller, B] becomes
                // [A, B]; with enabled false the copy equals the input.
                ConvertFlags convertFlags = (ConvertFlags) hotpotManager.getService(Renderer.class);
                if (convertFlags != null) {
                    List<ItemCell> itemCellList = null;
                    if (itemCells != null) {
                        itemCellList = new ArrayList<>(itemCells.size());
                        for (int i = 0; i < itemCells.size(); i++) {
                            if (!(itemCells.get(i) instanceof OrderSellerInfoCell && convertFlags.enabled)) {
                                itemCellList.add(itemCells.get(i));
                            }
                        }
                    }
                    itemCells = itemCellList;
                }
                view.showItems(itemCells);
            }
            if (view != null) {
                // Marks the item section loaded even when conversion gave no cells.
                view.setLoadState(ITEM);
            }
        }

        @Override
        public final void onError(Exception e) {
            if (view != null) {
                view.showError(e, ITEM);
            }
        }

        @Override
        public final void onComplete() {
            // A "self" sub-source skips recommendations; all others start again at page 0, which
            // the view treats as a first page.
            if (!"self".equals(subSource))
                loadRecommend(0);
            if (view != null) {
                view.setLoadFinished(ITEM);
            }
        }
    };

    public OrderDetailPresenter(OrderDetailView view, HotPlugComponent hotpotManager) {
        this.view = view;
        this.hotpotManager = hotpotManager;
    }

    public final void loadOrderDetail(String oid, int switchType) {
        // An unfinished earlier request is finished before being replaced, so orderDetailRequest
        // only ever holds the newest request.
        if (orderDetailRequest != null && !orderDetailRequest.isFinished) {
            orderDetailRequest.finish();
        }
        orderDetailRequest = new GetOrderDetailNewRequest();
        // String.valueOf turns a null oid into the text "null".
        orderDetailRequest.setOid(String.valueOf(oid));
        orderDetailRequest.setRequestListener(detailListener);
        orderDetailRequest.setOrderSwitchType(switchType);
        // Handed over only after the listener and every parameter are set.
        ApiBlockChecker.checkBlocked(orderDetailRequest);
    }

    final void loadRecommend(int page) {
        // Calls made while a recommendation request is in flight are dropped, not queued.
        if (recommendRequest != null && !recommendRequest.isFinish()) {
            return;
        }
        // Without item ids from a detail load, no recommendations are requested.
        if (TextUtils.isEmpty(itemIds)) {
            return;
        }
        recommendRequest = GetRecommendRequest.ofOrderDetail(itemIds);
        recommendRequest.setPageNum(page);
        recommendRequest.setRequestListener(new SimpleListener<RecommendResult>() {
            @Override
            public final void onSuccess(RecommendResult result) {
                RecommendData data = new RecommendData();
                data.update(result);
                if (view != null) {
                    // isFirstPage depends on the page that was sent with this request.
                    view.showRecommend(data, recommendRequest.pageNum == 0);
                }
                hasMore = result.hasMore;
                // The listener reads the field rather than a local, which is safe because no new
                // request can replace it while it is unfinished; page 0 succeeding sets
                // recommendPage to 1.
                recommendPage = recommendRequest.pageNum + 1;
                if (view != null) {
                    view.setLoadState(RECOMMEND);
                }
            }

            @Override
            public final void onComplete() {
                if (view != null) {
                    view.setLoadFinished(RECOMMEND);
                }
            }

            @Override
            public final void onError(Exception e) {
                hasMore = false;
                // Keeps the failed page number, so the next load retries the same page.
                recommendPage = recommendRequest.pageNum;
                if (view != null) {
                    view.showError(e, RECOMMEND);
                }
            }
        });
        ApiBlockChecker.checkBlocked(recommendRequest);
    }

    /**
     * ITEM and RECOMMEND are distinct bits (1 and 2), passed to the view as the section type or
     * state.
     */
    private static final int ITEM = 1;
    private static final int RECOMMEND = 1 << 1;

    /**
     * Implemented by the screen; most calls are guarded against a null view, and the type and
     * state arguments carry ITEM or RECOMMEND.
     */
    public interface OrderDetailView {
        void showItems(List<ItemCell> items);

        void showError(Exception e, int type);

        void showRecommend(RecommendData recommendData, boolean isFirstPage);

        void setSubscribeInfo(Boolean neverSubscribe, SubscribeInfoModel subscribeInfoModel);

        void setFooter(JsonObject properties);

        void setOrderSwitch(OrderSwitchModel switchModel);

        void setLoadState(int state);

        void setLoadFinished(int type);
    }
}
