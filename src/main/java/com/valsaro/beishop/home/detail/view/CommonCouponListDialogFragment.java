/*
 * Bottom dialog fragment that lists the coupons that can be claimed, filled in one of two ways.
 * showWithData hands over a ready list, which is kept as pending and pushed into the adapter in
 * onStart. show with the tag "common_coupon_dialog_request_data" fetches the list from the
 * network, and fetches it again on every later resume and whenever the adapter reports that a
 * coupon cannot be applied. Request results drive the adapter, the title view and the empty view,
 * which starts in its loading state. Dismiss and cancel both forward to an optional
 * DismissCallback listener.
 */
package com.valsaro.beishop.home.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.marshowlibs.callback.DismissCallback;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommonCouponListAdapter;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.GetPdtDetailCouponListRequest;
import com.valsaro.beishop.home.detail.request.PdtDetailCouponListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可领取优惠券列表
 */
public class CommonCouponListDialogFragment extends BaseDialogFragment implements View.OnClickListener, DismissCallback {

    private Context appContext;
    private View rootView;
    /**
     * Shown only when the response contains a title entry and hidden otherwise.
     */
    TextView titleView;
    private TextView confirmView;
    private RecyclerView couponListView;
    /**
     * Starts in its loading state in onCreateView and is either made invisible once coupons arrive
     * or switched to a no-data or network-failure state in onComplete.
     */
    EmptyView emptyView;
    public CommonCouponListAdapter adapter;

    private DismissCallback.OnDismissListener dismissListener;

    /**
     * These three default to -1, which means the matching filter is left out of the request.
     */
    public int categoryId = -1;
    public int couponType = -1;
    public int sourceType = -1;
    /**
     * Unlike the -1 filters, sceneType is always sent as the request's source.
     */
    public int sceneType;
    public int itemId;
    /**
     * Takes priority over itemId: when it is non-empty, the request uses the text id and itemId is
     * not sent.
     */
    public String itemIdStr;

    /**
     * Set only by show when it is called with the request tag; onResume uses it to decide whether
     * to reload.
     */
    private String mTag;

    private List<CommonCouponListModel> couponList;

    /**
     * Set by showWithData and cleared in onStart once a non-empty list has been handed to the
     * adapter.
     */
    private boolean hasPendingData = false;

    public static CommonCouponListDialogFragment newInstance() {
        CommonCouponListDialogFragment dialog = new CommonCouponListDialogFragment();
        dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter and layout manager are built with the current activity rather than the
        // fragment's own context.
        appContext = MinebexApp.getCurrentActivity();

        rootView = inflater.inflate(R.layout.layout_dialog_common_coupon_list, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // Taps on the full-screen root, outside the content container, close the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // 拦截内容区域的点击，避免触发外层的关闭
        rootView.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        couponListView = (RecyclerView) rootView.findViewById(R.id.rv_coupon_list);

        confirmView.setOnClickListener(this);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        emptyView.showLoading();
        // The adapter starts with no items; it gets the dialog through this controller, and
        // reports that a coupon cannot be applied so the list is fetched again.
        adapter = new CommonCouponListAdapter(appContext, null, new CommonCouponListAdapter.DialogController() {
            @Override
            public Dialog getDialog() {
                return CommonCouponListDialogFragment.this.getDialog();
            }

            @Override
            public void onCannotApply() {
                requestCouponList();
            }
        });
        couponListView.setLayoutManager(new WrapLinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        couponListView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the dialog has no window, the method returns before the pending list is applied and
        // before the exposure event is logged.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pins the dialog to the bottom edge at full width with a transparent background, so only
        // the inflated layout is visible.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views only exist after onCreateView, so a list handed over by showWithData is applied
        // here; an empty stored list leaves the flag set and the loading state showing.
        if (hasPendingData) {
            if (couponList != null && !couponList.isEmpty()) {
                hasPendingData = false;
                adapter.setItems(couponList);
                emptyView.setVisibility(View.INVISIBLE);
            }
        }

        Map<String, Object> param = new HashMap<>();
        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
        if (pageInfo != null) {
            param.put("router", pageInfo.router);
        }
        param.put("e_name", "优惠弹窗曝光");
        param.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("float_start", param);
    }

    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag, because show already started a request; each
        // later resume in request mode, for example after returning from another screen, fetches
        // the list again.
        if (!isFirstResume && "common_coupon_dialog_request_data".equals(mTag)) {
            requestCouponList();
        } else {
            isFirstResume = false;
        }
    }

    public final void showWithData(FragmentManager manager,
                                   List<CommonCouponListModel> list) {
        // A null or empty list shows nothing at all.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Calls the superclass show directly with a different tag, so this class's show override
        // and its network request are skipped.
        super.show(manager, "common_coupon_dialog");
        couponList = list;
        hasPendingData = true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Any other tag just shows the dialog, and the caller is expected to supply the data.
        if ("common_coupon_dialog_request_data".equals(tag)) {
            mTag = "common_coupon_dialog_request_data";
            requestCouponList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView)
            dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With Android dialogs a cancel is followed by a dismiss, so after a cancel this listener
        // can be reached from both onCancel and onDismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public final void setOnDismissListener(DismissCallback.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 请求优惠券列表数据
     */
    final void requestCouponList() {
        GetPdtDetailCouponListRequest couponListRequest = new GetPdtDetailCouponListRequest();
        if (!TextUtils.isEmpty(itemIdStr)) {
            couponListRequest.setItemIdText(itemIdStr);
        } else {
            couponListRequest.setItemId(itemId);
        }
        couponListRequest.setFromSource(sceneType);
        if (couponType != -1) couponListRequest.setSellerUid(couponType);
        if (sourceType != -1) couponListRequest.setBrandId(sourceType);
        if (categoryId != -1) couponListRequest.setUid(categoryId);
        couponListRequest.setRequestListener(new ResultCallback<PdtDetailCouponListInfo>() {

            // Recorded by onSuccess so that onComplete can tell a server-side success from an
            // error; it stays false if onSuccess did not run first.
            private boolean success = false;

            @Override
            public void onSuccess(PdtDetailCouponListInfo result) {
                success = result.success;
                // A failed response or an empty list leaves the adapter untouched, and onComplete
                // then decides which empty state to show.
                if (!result.success || result.mCouponList == null || result.mCouponList.isEmpty())
                    return;
                emptyView.setVisibility(View.INVISIBLE);
                adapter.setItems(result.mCouponList);

                StringBuilder couponIdsSb = new StringBuilder();
                for (CommonCouponListModel model : result.mCouponList) {
                    // Only "platform" and "store" entries contribute ids; for example, two store
                    // coupons 101 and 102 produce "101,102" once the trailing comma is removed
                    // below.
                    boolean isCouponItem = "platform".equals(model.mType) || "store".equals(model.mType);
                    if (isCouponItem) {
                        if (model.mCouponStore != null) {
                            couponIdsSb.append(model.mCouponStore.coupon_id).append(",");
                        }
                        if (model.mCouponPlatform != null) {
                            couponIdsSb.append(model.mCouponPlatform.coupon_id).append(",");
                        }
                    }
                }
                if (couponIdsSb.toString().endsWith(",")) {
                    couponIdsSb.deleteCharAt(couponIdsSb.length() - 1);
                }

                PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
                Map<String, Object> param = new HashMap<>();
                if (pageInfo != null) {
                    param.put("router", pageInfo.router);
                }
                param.put("e_name", "优惠弹窗点击");
                param.put("item_id", itemId);
                param.put("coupon_ids", couponIdsSb.toString());
                PageTracker.getInstance().trackGlobalEvent("event_click", param);

                String title = null;
                if (result.mCouponList == null || result.mCouponList.size() == 0) {

                } else {
                    CommonCouponListModel couponListModel;
                    for (int i = 0; i < result.mCouponList.size(); i++) {
                        couponListModel = result.mCouponList.get(i);
                        if (couponListModel != null) {
                            // The first "title" entry that has title info supplies the dialog
                            // title; when there is none, the title view is set to GONE.
                            if ("title".equals(couponListModel.mType) && couponListModel.mTitleInfo != null) {
                                title = couponListModel.mTitleInfo.mTitle;
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (success) {
                    // The empty states appear only when the adapter has no items, so a failed
                    // reload keeps any list that is already shown.
                    if (adapter.getItems().isEmpty()) {
                        emptyView.showStatus(R.drawable.img_default_universal, R.string.common_tips_no_data,
                                -1, null);
                    }
                } else {
                    if (adapter.getItems().isEmpty()) {
                        emptyView.showStatus(R.drawable.img_default_universal, R.string.common_tips_network_fail,
                                -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The retry handler shows loading and calls this method
                                        // again, which attaches a new callback with its own
                                        // success flag.
                                        emptyView.showLoading();
                                        requestCouponList();
                                    }
                                });
                    }
                }
            }
        });
        addRequest(couponListRequest);
    }
}
