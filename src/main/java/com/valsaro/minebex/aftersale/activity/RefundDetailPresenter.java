/*
 * Loads one refund's detail and turns it into display cells for a detail view. When the view is an
 * AfterSaleDetailActivity, the constructor reads the refund id and order item id from its launch
 * intent. loadDetail sends these ids to the request manager. DetailCallback then converts the
 * response using services looked up on the hot-plug component and pushes the top, middle and
 * bottom cells to the view, or shows the empty state. Two further callbacks handle cancelling a
 * refund, which finishes the activity on success, and other actions, which reload the detail on
 * success. Each callback reaches the activity by casting the view.
 */
package com.valsaro.minebex.aftersale.activity;

import android.os.Bundle;

import com.valsaro.minebex.aftersale.hotplugui.support.AfterSaleCellFilter;
import com.valsaro.minebex.aftersale.hotplugui.support.RefundDetailConverter;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class RefundDetailPresenter {
    /**
     * Used as a service lookup for the Converter and Renderer services.
     */
    final HotPlugComponent hotplugContext;
    AfterSaleRequestManager requestManager = new AfterSaleRequestManager();

    /**
     * Business data from the last successful detail load. It stays null until one arrives.
     */
    ReturnApplyInfo bizData;
    public RefundDetailView view;
    /**
     * Both ids stay 0 when the intent lacks them or when the view is not an
     * AfterSaleDetailActivity.
     */
    private int refundId;
    private int orderItemId;
    private DetailCallback detailCallback = new DetailCallback();

    /**
     * On success this hands a resource string to c.a, posts CartResponses.EmptyB on the default
     * EventBus and finishes the activity. On failure it hands over the server message instead.
     */
    ResultCallback<CommonData> cancelRefundListener = new SimpleListener<CommonData>() {

        @Override public final void onSuccess(CommonData applyData) {
            if (applyData.success) {
                com.dovar.dtoast.c.a(getActivity(), getActivity().getString(R.string.tip_cancel_sales_return_success));
                EventBus.getDefault().post(new CartResponses.EmptyB());
                getActivity().finish();
            } else {
                com.dovar.dtoast.c.a(getActivity(), applyData.message);
            }
        }

        @Override public final void onError(Exception e) {
            getActivity().handleException(e);
        }
    };
    /**
     * Both branches pass data.message along, but only a successful result asks the view to reload
     * the detail. onComplete does nothing.
     */
    ResultCallback<CommonData> commonListener = new ResultCallback<CommonData>() {
        @Override
        public final void onSuccess(CommonData data) {
            if (data.success) {
                com.dovar.dtoast.c.a(getActivity(), data.message);
                view.reloadDetail();
            } else {
                com.dovar.dtoast.c.a(getActivity(), data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);


        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Returns null for any other view type. The callbacks here dereference the result without a
     * check, so they depend on the view being the detail activity.
     */
    final AfterSaleDetailActivity getActivity() {
        return view instanceof AfterSaleDetailActivity ? (AfterSaleDetailActivity) view : null;
    }

    public interface RefundDetailView {
        void setTopCell(ItemCell cell);

        void setCells(List<ItemCell> cells);

        void setBottomCell(ItemCell cell);

        void showContent();

        void showEmpty();

        void refresh();

        void reloadDetail();
    }

    public RefundDetailPresenter(RefundDetailView refundDetailView, HotPlugComponent host) {
        view = refundDetailView;
        hotplugContext = host;

        // Only an AfterSaleDetailActivity view supplies ids. For any other view both ids keep
        // their default of 0.
        if (view instanceof AfterSaleDetailActivity) {
            AfterSaleDetailActivity activity = (AfterSaleDetailActivity) view;
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle != null) {
                // A string "rid" extra takes priority over an int "id". For example, extras
                // holding rid "57" and id 9 give refundId 57.
                String rid = bundle.getString("rid");
                if (rid != null) {
                    refundId = CommonUtil.parseIntSafe(rid);
                } else {
                    refundId = bundle.getInt("id", 0);
                }
            } else {
                // With no extras bundle at all, getIntExtra falls back to 0.
                refundId = activity.getIntent().getIntExtra("id", 0);
            }

            // An "oiid" stored as a String is not returned by getIntExtra, which gives the default
            // 0 instead. That is why the code falls back to parsing the string form, so "123"
            // becomes 123.
            orderItemId = activity.getIntent().getIntExtra("oiid", 0);
            if (orderItemId == 0 && bundle != null) {
                orderItemId = CommonUtil.parseIntOrDefault(bundle.getString("oiid"), 0);
            }
        }
    }

    /**
     * The request is asynchronous and its results arrive in detailCallback. The ids must be set by
     * the constructor before this is called.
     */
    public final void loadDetail() {
        requestManager.fetchRefundDetail(refundId, orderItemId, detailCallback);
    }

    public final class DetailCallback implements ResultCallback<RefundDetail> {
        public final RefundDetailPresenter presenter = RefundDetailPresenter.this;

        @Override
        public final void onSuccess(RefundDetail model) {
            if (model != null) {
                //设置ui数据
                bizData = model.mBizData;

                // The converter service is only checked for presence, because the conversion
                // itself is the static convert call. A missing converter leads to the empty state.
                RefundDetailConverter converter = (RefundDetailConverter) hotplugContext.getService(Converter.class);

                if (converter != null) {
                    CellGroups cellGroup = RefundDetailConverter.convert(model);

                    // When a Renderer service is registered, the middle cells pass through the
                    // static filter. Otherwise they are shown unfiltered.
                    AfterSaleCellFilter cellFilter = (AfterSaleCellFilter) hotplugContext.getService(Renderer.class);
                    List<ItemCell> cells = cellGroup.middleCells;
                    if (cellFilter != null) {
                        cells = AfterSaleCellFilter.filter(cellGroup.middleCells);
                    }
                    view.setCells(cells);

                    // Only the first top cell is used. When there is none, null is passed so the
                    // view can clear a previous top cell. The bottom cell is handled the same way.
                    if (cellGroup.topCells != null && cellGroup.topCells.size() > 0) {
                        view.setTopCell(cellGroup.topCells.get(0));
                    } else {
                        view.setTopCell(null);
                    }

                    if (cellGroup.bottomCells != null && cellGroup.bottomCells.size() > 0) {
                        view.setBottomCell(cellGroup.bottomCells.get(0));
                    } else {
                        view.setBottomCell(null);
                    }

                    // Content is shown only after all three cell slots have been set.
                    view.showContent();
                } else {
                    view.showEmpty();
                }
            } else {
                view.showEmpty();
            }
        }

        @Override
        public final void onError(Exception e) {
            // The exception goes to the activity first, and then the view switches to the empty
            // state.
            getActivity().handleException(e);
            view.showEmpty();
        }

        @Override
        public void onComplete() {

        }
    }
}
