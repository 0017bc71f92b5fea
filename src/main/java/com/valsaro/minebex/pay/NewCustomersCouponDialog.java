/*
 * Shows a bottom sheet that sells new-customer coupon packages and runs the purchase through a
 * TradePayManager. onCreateView binds the views and wires the clicks. It builds a HotPlugComponent
 * from PayListConverter, CellService and PayCellRegistrar, creates the TradePayManager with this
 * dialog as its TradePayView, requests the coupon list and registers on EventBus. The TradePayView
 * methods below (showCouponList, showSelectedCoupon, showItemCells, setStep, showRealPayment,
 * hideProgress, refreshPage) are the view side of that manager. awaitingCoupon and
 * paymentRequested tie the check button to those methods and to dismiss, which also tears down the
 * manager's requests and timer.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.pay.hotplugui.service.CellService;
import com.valsaro.minebex.pay.hotplugui.service.PayCellRegistrar;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.model.NewCustomerCouponDTO;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.request.TradePayManager;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.event.ShowKeyboardEvent;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCustomersCouponDialog extends DialogFragment implements TradePayManager.TradePayView {

    private TextView checkButton;
    private PriceTextView priceV2;
    private PriceTextView originPriceV2;
    private ImageView couponImageV2;
    private View couponInfoV1Container;
    private View couponInfoV2Container;

    private LinearLayout contentContainer;
    private EmptyView emptyView;
    private TextView dialogTitle;

    LinearLayout leftPackage;
    LinearLayout rightPackage;
    private TextView leftPackageText;
    private TextView rightPackageText;
    private FrameLayout leftCouponFrame;
    private FrameLayout rightCouponFrame;
    private ImageView leftCouponIcon;
    private ImageView rightCouponIcon;
    private TextView leftCouponNum;
    private TextView rightCouponNum;
    private TextView priceText;
    private PriceTextView originPriceText;
    private ListView couponListView;
    private LinearLayout noticeContainer;
    private ImageView leftIcon;
    private TextView descText;

    /**
     * Set true by hideProgress and cleared by the check button, so each hideProgress call allows
     * one trade creation; while false, taps on the button do nothing.
     */
    public boolean awaitingCoupon;
    private HotPlugComponent hotplugPage;
    private HotPlugAdapter couponAdapter;

    /**
     * Becomes true once the check button starts a trade; dismiss reads it to decide whether a
     * PayNewActivity host must run its order confirmation again.
     */
    boolean paymentRequested = false;
    TradePayManager couponRequest;
    /**
     * Text in the dialog title that showRealPayment replaces with the formatted price; after each
     * replacement it holds that price string, so the next amount can replace it in turn.
     */
    private String titleTemplate = "%s";
    /**
     * Mirrors onPause and onResume so coupon-selection clicks are ignored while the dialog is not
     * in the foreground.
     */
    private boolean paused;
    /**
     * Package index passed to createTrade by the check button and the retry handler, and checked
     * by refreshPage; it starts at 0 and the tab clicks in this class do not change it.
     */
    public int selectedPosition = 0;
    /* 打开弹窗的场景，1为商品详情页红包 */
    public int sceneType;
    /**
     * Assigned from outside this class; getPayType dereferences it, so it must be set before the
     * pay type is asked for, and onActivityResult ignores results while it is null.
     */
    public PayThridMethodView thirdMethodView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A transparent window background means only the inflated layout's own backgrounds are
        // drawn over the host screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_pay_new_customer_coupon, container, false);

        couponInfoV1Container = view.findViewById(R.id.coupon_info_container_v1);
        couponInfoV2Container = view.findViewById(R.id.coupon_info_container_v2);
        priceV2 = view.findViewById(R.id.tv_price_v2);
        originPriceV2 = view.findViewById(R.id.tv_origin_price_v2);
        couponImageV2 = view.findViewById(R.id.iv_coupon_img_v2);
        checkButton = view.findViewById(R.id.tv_check);
        final NewCustomersCouponDialog dialog = this;
        view.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close click is tracked only when the host is not PayNewActivity; the dialog
                // closes either way.
                if (!(dialog.getActivity2() instanceof PayNewActivity)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("e_name", "贝币套餐购买浮层_关闭_点击");
                    PageTracker.getInstance().trackGlobalEvent("event_click", params);
                }
                dialog.dismiss();
            }
        });

        // The area outside the sheet behaves exactly like the close button, including the tracking
        // rule.
        view.findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(dialog.getActivity2() instanceof PayNewActivity)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("e_name", "贝币套餐购买浮层_关闭_点击");
                    PageTracker.getInstance().trackGlobalEvent("event_click", params);
                }

                dialog.dismiss();
            }
        });

        contentContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // The empty view starts in its loading state until setStep moves it on.
        emptyView.showLoading();
        contentContainer.setVisibility(View.VISIBLE);

        dialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        rightPackage = (LinearLayout) view.findViewById(R.id.ll_right_package);
        leftPackage = (LinearLayout) view.findViewById(R.id.ll_left_package);
        leftPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tabs only tell the manager which package is chosen and restyle themselves;
                // selectedPosition is left as it is.
                dialog.couponRequest.selectCoupon(0);
                highlightTab(leftPackage, rightPackage);
            }
        });
        rightPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.couponRequest.selectCoupon(1);
                highlightTab(rightPackage, leftPackage);
            }
        });

        leftCouponIcon = (ImageView) view.findViewById(R.id.iv_left_coupon);
        leftCouponNum = (TextView) view.findViewById(R.id.tv_left_coupon_num);
        leftCouponFrame = (FrameLayout) view.findViewById(R.id.fl_left_coupon);
        rightCouponIcon = (ImageView) view.findViewById(R.id.iv_right_coupon);
        rightCouponNum = (TextView) view.findViewById(R.id.tv_right_coupon_num);
        rightCouponFrame = (FrameLayout) view.findViewById(R.id.fl_right_coupon);

        leftPackageText = (TextView) view.findViewById(R.id.tv_left_package);
        rightPackageText = (TextView) view.findViewById(R.id.tv_right_package);

        priceText = (TextView) view.findViewById(R.id.tv_price);
        originPriceText = (PriceTextView) view.findViewById(R.id.tv_origin_price);


        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until hideProgress re-arms the button; clearing the flag before
                // createTrade blocks a second submission from repeated taps.
                if (!dialog.awaitingCoupon) return;
                dialog.awaitingCoupon = false;
                dialog.paymentRequested = true;
                dialog.couponRequest.createTrade(dialog.selectedPosition);
            }
        });

        // The hot-plug component turns coupon data into item cells; one instance is shared by the
        // manager and the list adapter, so both work on the same cell setup.
        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.provider = new PayListConverter();
        builder.renderer = new CellService();
        builder.initializer = new PayCellRegistrar();
        hotplugPage = builder.build();

        couponRequest = new TradePayManager(this, hotplugPage);
        couponListView = (ListView) view.findViewById(R.id.coupon_list_view);
        // The adapter starts on the manager's itemCells list; showItemCells later swaps in fresh
        // cells.
        couponAdapter = new HotPlugAdapter(hotplugPage, couponRequest.itemCells);
        couponListView.setAdapter(couponAdapter);
        couponRequest.requestCouponList();

        // 初始化购买信息
        noticeContainer = (LinearLayout) view.findViewById(R.id.rl_notice_container);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        descText = (TextView) view.findViewById(R.id.tv_desc);

        // Registration enables onEventMainThread; dismiss unregisters it.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public final void showCouponList(NewCustomerCouponDTO couponDTO, int index) {
        // With no package there is nothing to show, so the dialog keeps its current loading state.
        if (couponDTO.couponInfo == null || couponDTO.couponInfo.size() == 0) {
            return;
        }
        contentContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(couponDTO.mDialogTitle)) {
            dialogTitle.setText(couponDTO.mDialogTitle);
        }

        // mCouponInfoV2 picks the layout: when it is absent the two-tab V1 layout is used, and
        // when present the single-offer V2 layout.
        if (couponDTO.mCouponInfoV2 == null) {
            couponInfoV1Container.setVisibility(View.VISIBLE);
            couponInfoV2Container.setVisibility(View.GONE);

            // The details area always shows the first package here, while index only decides the
            // highlighted tab; index 1 highlights the right tab but still shows package 0's
            // details.
            showSelectedCoupon(couponDTO.couponInfo.get(0));
            if (index == 0) {
                highlightTab(leftPackage, rightPackage);
            } else {
                highlightTab(rightPackage, leftPackage);
            }
            leftPackageText.setText(couponDTO.couponInfo.get(0).title);
            // With a single package, the right tab title, the icon and the notice text are left
            // untouched.
            if (couponDTO.couponInfo.size() < 2) {
                return;
            }
            rightPackageText.setText(couponDTO.couponInfo.get(1).title);

            if (!TextUtils.isEmpty(couponDTO.mIcon)) {
                ImageLoader.with(NewCustomersCouponDialog.this).load(couponDTO.mIcon).into(leftIcon);
            }
            if (!TextUtils.isEmpty(couponDTO.mDesc)) { // 文案不为空才显示组件
                descText.setText(couponDTO.mDesc);
            } else {
                // An empty description hides the whole notice row instead of showing a blank line.
                noticeContainer.setVisibility(View.GONE);
            }

        } else {
            couponInfoV1Container.setVisibility(View.GONE);
            couponInfoV2Container.setVisibility(View.VISIBLE);

            NewCustomerCouponDTO.CouponInfoV2 couponInfoV2 = couponDTO.mCouponInfoV2;
            // V2 prices come straight from the DTO; showRealPayment may later overwrite priceV2
            // with the amount it receives.
            priceV2.setPrice(couponInfoV2.price);
            originPriceV2.setOrigiPrice(couponInfoV2.originPrice);

            if (couponInfoV2.couponImg != null) {
                ImageLoader.with(getContext()).load(couponInfoV2.couponImg.mIcon).into(couponImageV2);
            }

            // A V2 title replaces any title set from mDialogTitle above; if it contains %s,
            // showRealPayment fills the price in there.
            if (!TextUtils.isEmpty(couponInfoV2.mTitle)) {
                dialogTitle.setText(couponInfoV2.mTitle);
            }

            if (!TextUtils.isEmpty(couponInfoV2.mBtnText)) {
                checkButton.setText(couponInfoV2.mBtnText);
            }
        }
    }

    @Override
    public final void showSelectedCoupon(NewCustomerCouponDTO.CouponInfoDTO couponInfoDTO) {
        if (couponInfoDTO == null) {
            return;
        }

        // The original price is set even when the package has no coupon detail.
        originPriceText.setOrigiPrice(couponInfoDTO.originPrice);

        // Without detail entries both coupon frames are hidden.
        if (couponInfoDTO.detail == null || couponInfoDTO.detail.size() == 0) {
            rightCouponFrame.setVisibility(View.GONE);
            leftCouponFrame.setVisibility(View.GONE);
            return;
        }

        // The first detail fills the left frame and a second fills the right one; entries past the
        // second are not shown, and with exactly one entry the right frame keeps whatever
        // visibility it already had.
        leftCouponFrame.setVisibility(View.VISIBLE);
        ImageRequest leftRequest = ImageLoader.with(NewCustomersCouponDialog.this);
        leftRequest.placeholderRes = Integer.MIN_VALUE;
        leftRequest.load(couponInfoDTO.detail.get(0).img).into(leftCouponIcon);
        // The count gets the 张 suffix, so num 3 gives "3张".
        leftCouponNum.setText(couponInfoDTO.detail.get(0).num + "张");

        if (couponInfoDTO.detail.size() <= 1) {
            return;
        }

        rightCouponFrame.setVisibility(View.VISIBLE);
        ImageRequest rightRequest = ImageLoader.with(NewCustomersCouponDialog.this);
        rightRequest.placeholderRes = Integer.MIN_VALUE;
        rightRequest.load(couponInfoDTO.detail.get(1).img).into(rightCouponIcon);
        rightCouponNum.setText(couponInfoDTO.detail.get(1).num + "张");

    }


    @Override
    public final void showItemCells(List<ItemCell> itemCells) {
        // Replaces the adapter's cells with the list the manager built.
        couponAdapter.setItems(itemCells);
    }


    /**
     * Gives one tab the selected background and clears the other's background, so exactly one of
     * the pair looks selected.
     */
    static void highlightTab(View selected, View unselected) {
        selected.setBackgroundResource(R.drawable.pay_new_customer_coupon_selected_bg);
        unselected.setBackgroundDrawable(null);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press can cancel the dialog, and cancelling goes through onCancel to dismiss.
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the CustomDialog theme with no title bar, and its window is pinned to
        // the bottom at full screen width.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pay_new_customer_coupon);
        //点击窗口外部可取消
        dialog.setCanceledOnTouchOutside(true);
        // 获取window的LayoutParams
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;//设置dialog位于底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度为屏幕宽度

        window.setAttributes(params);
        return dialog;
    }

    @Override
    public final void setStep(int step) {
        // Step codes: 0 shows loading, 4 makes the empty view INVISIBLE (it keeps its layout
        // space), and any other value shows a failure state with a retry.
        switch (step) {
            case 0:
                emptyView.showLoading();
                break;

            case 4:
                emptyView.setVisibility(View.INVISIBLE);
                break;

            default:
                final NewCustomersCouponDialog dialog = this;
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs trade creation again for the current selectedPosition; it
                        // does not reload the coupon list.
                        dialog.couponRequest.createTrade(dialog.selectedPosition);
                    }
                });
                break;
        }

    }

    @Override
    public final int getPayType() {
        return thirdMethodView.getThridPayType();
    }

    @Override
    public final void refreshPage() {
        // No view means the dialog was never created or is already destroyed, so there is nothing
        // to switch.
        if (getView() == null) {
            return;
        }

        // Switches to the success state: content hidden, success block shown, title and check
        // button relabelled, and the button now only closes the dialog.
        contentContainer.setVisibility(View.GONE);
        getView().findViewById(R.id.ll_success).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.tv_dialog_title)).setText("支付完成");

        TextView checkOrderButton = (TextView) getView().findViewById(R.id.tv_check);
        checkOrderButton.setText("去购买商品");
        final NewCustomersCouponDialog dialog = this;
        checkOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Position 1 also posts a ShowKeyboardEvent to EventBus subscribers after payment.
        if (selectedPosition == 1) {
            EventBus.getDefault().post(new ShowKeyboardEvent());
        }
    }


    @Override
    public final void showRealPayment(int realPayment) {
        // Each price view changes only if it exists and is visible, so only the active V1 or V2
        // layout is updated.
        if (priceText != null && priceText.getVisibility() == View.VISIBLE) {
            String price = CommonUtil.formatCents(realPayment);
            priceText.setText(price);
        }

        if (priceV2 != null && priceV2.getVisibility() == View.VISIBLE) {
            priceV2.setPrice(realPayment);

            String title = dialogTitle.getText().toString();
            // A fresh %s placeholder in the title resets the template to it.
            if (title.contains("%s")) {
                titleTemplate = "%s";
            }

            // Worked case: title "Pay %s" with formatCents(990) returning P becomes "Pay P", and
            // titleTemplate becomes P; a later call whose price formats to Q finds P and yields
            // "Pay Q". A title holding neither is left as it is.
            if (title.contains(titleTemplate)) {
                String price = CommonUtil.formatCents(realPayment);
                title = title.replace(titleTemplate, price);
                dialogTitle.setText(title);
                titleTemplate = price;
            }
        }
    }

    @Override
    public final BaseActivity getActivity2() {
        // Returns null once detached; the cast assumes the host is a BaseActivity and throws
        // ClassCastException otherwise.
        if (getActivity() != null) {
            return (BaseActivity) getActivity();
        }
        return null;
    }


    @Override
    public final void hideProgress() {
        // Re-arms the check button; see awaitingCoupon.
        awaitingCoupon = true;
    }

    /**
     * EventBus delivers this on the main thread because of the method name; only clicks on cells
     * whose target is named pey_select_coupon are handled, and only while the dialog is not
     * paused.
     */
    public void onEventMainThread(HotPlugEvents.ClickEvent event) {
        if (TextUtils.equals("pey_select_coupon", event.target.name) && !paused) {
            ClickEvent clickEvent = event.target;
            Intent data = new Intent();
            String target = clickEvent.getParam("target");
            // Without a target parameter the cash coupon route is opened; otherwise the target is
            // appended to the router scheme.
            if (TextUtils.isEmpty(target)) {
                data.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/cash_coupon"));
            } else {
                data.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + target));
            }
            // The picker receives the current real payment, brand and shop ids, cart ids and the
            // cached coupon list.
            data.putExtra("fragment_key", 0);
            data.putExtra("total_fee", couponRequest.tradeInfo.realPayment);
            data.putExtra("coupon_brand_ids", couponRequest.tradeInfo.couponBrandIds);
            data.putExtra("c2c_coupon_brand_ids", couponRequest.tradeInfo.ctcCouponShopIds);
            data.putExtra("cart_ids", couponRequest.tradeInfo.cartIds);
            data.putParcelableArrayListExtra("coupons", couponRequest.coupons);
            // Request code 10001 is the one onActivityResult handles.
            ChatNavigator.startActivityForResult(this, data, 10001);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets dismiss run even after the host has saved its instance state.
        dismissAllowingStateLoss();
        EventBus.getDefault().unregister(this);
        getActivity2().dismissLoadingDialog();
        // If a trade was started and the host is PayNewActivity, a loading dialog is shown, the
        // host's coupon serial and brand ids are cleared, isFirstConfirm is set and its
        // confirmation is requested again.
        if (paymentRequested && !(getActivity2() == null) && (getActivity2() instanceof PayNewActivity)) {
            PayNewActivity activity = (PayNewActivity) getActivity2();
            activity.showLoadingDialog(activity.getString(R.string.loading_message), true);
            // Passes the buy_num extra to setBuyNum exactly as the caller supplies it.
            activity.payPresenter.setBuyNum(activity.getIntent().getIntExtra("buy_num", 0));
            activity.payPresenter.tradeInfo.couponSerialNumber = "";
            activity.payPresenter.tradeInfo.couponBrandIds = "";
            activity.payPresenter.isFirstConfirm = true;
            activity.payPresenter.requestConfirm();
        }
        // Detaches this view from the manager, finishes each pending request, cancels the status
        // timer and then drops the manager, so nothing may use couponRequest after this.
        couponRequest.view = null;
        if (couponRequest.createRequest != null) {
            couponRequest.createRequest.finish();
        }
        if (couponRequest.confirmRequest != null) {
            couponRequest.confirmRequest.finish();
        }
        if (couponRequest.couponRequest != null) {
            couponRequest.couponRequest.finish();
        }
        if (couponRequest.statusRequest != null) {
            couponRequest.statusRequest.finish();
        }
        if (couponRequest.statusTimer != null) {
            couponRequest.statusTimer.cancel();
        }
        couponRequest = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker result (10001 with RESULT_OK) is handled, and only when
        // thirdMethodView is set.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (thirdMethodView != null) {
                BdCoupon select_coupon = (BdCoupon) data.getParcelableExtra("coupon");
                boolean isActive = data.getBooleanExtra("activate", false);
                // A newly activated coupon goes to the front of the cached list, so the next
                // picker launch receives it in the coupons extra.
                if (select_coupon != null && isActive) {
                    //缓存添加的优惠券
                    couponRequest.coupons.add(0, select_coupon);
                }
                getActivity2().showLoadingDialog();
                if (select_coupon != null) {
                    //选择的直减券
                    couponRequest.tradeInfo.couponSerialNumber = select_coupon.serial_number;
                } else {
                    //不使用直减券（不使用时，置为空）
                    couponRequest.tradeInfo.couponSerialNumber = null;
                }

                // Confirms the trade again with the updated couponSerialNumber while the loading
                // dialog shown above is up.
                couponRequest.requestTradeConfirm();
            }
        }
    }


}
