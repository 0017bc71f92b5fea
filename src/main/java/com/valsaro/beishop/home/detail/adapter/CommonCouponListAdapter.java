/*
 * Feeds a RecyclerView with the rows of a coupon dialog: claimable platform and store coupons,
 * summary and promotion rows, a promotion-helper text row and an allowance banner. setItems takes
 * the row list, may drop promotion-helper rows, and redraws. getDataViewType turns each row's
 * mType into a view type, onCreateDataViewHolder picks a layout holder for it, and
 * onBindDataViewHolder fills that holder from the row. On coupon rows the apply status sets the
 * icon and button, and a button click either sends an apply request or opens the coupon's target,
 * reporting page-tracking events as it goes. Claim results and expand/collapse state are written
 * back into the BdCoupon objects so later binds show them, and the hosting dialog is reached
 * through DialogController.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.HomeConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.AllowanceCouponModel;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.CouponApplyRequest;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 详情-领券弹窗 平台券+店铺券 通用列表Adapter
 */
public class CommonCouponListAdapter extends BaseRecyclerViewAdapter<CommonCouponListModel> {
    /**
     * Link to the hosting dialog, used to dismiss it and to report that the server refused a
     * claim. Every use checks it for null first, so the adapter also works without one.
     */
    DialogController dialogController;
    /**
     * Read once when the adapter is built, so a config change after that does not affect which
     * rows setItems keeps.
     */
    private boolean promotionHelperEnabled = HomeConfig.isPromotionHelperEnabled();
    /**
     * Item id of the product the dialog belongs to. Callers set it from outside, and it is copied
     * into the tracking events sent from row clicks and exposures.
     */
    public int itemId;

    public CommonCouponListAdapter(Context context, List<CommonCouponListModel> list, DialogController argDc) {
        super(context, list);
        dialogController = argDc;
    }

    /**
     * A null or empty list returns early and leaves the previous items and display unchanged. So
     * an empty result does not clear rows that are already shown.
     */
    public final void setItems(List<CommonCouponListModel> couponModels) {
        if (couponModels == null || couponModels.isEmpty())
            return;
        // With the helper switch off, "promotion_helper" rows are removed through the iterator,
        // straight from the list the caller passed in. The caller's own list loses those rows too,
        // and view type 5 is then never produced.
        if (!promotionHelperEnabled) {
            Iterator<CommonCouponListModel> iterator = couponModels.iterator();
            while (iterator.hasNext()) {
                if ("promotion_helper".equals(iterator.next().mType))
                    iterator.remove();
            }
        }
        // The filtered list replaces the old one outright, and notifyDataSetChanged redraws every
        // row.
        this.items = couponModels;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        // Types follow getDataViewType: 1 coupon, 3 summary, 4 promotion, 5 promotion helper, 6
        // allowance. Type 2 (title rows) and any unmatched type, including -1, fall through to the
        // holder built on the unknown layout.
        if (viewType == 1) {
            return new CouponHolder(inflater.inflate(R.layout.layout_dialog_coupon_item, viewGroup, false));
        }
        if (viewType == 2) {
            return new UnknownHolder(inflater.inflate(R.layout.layout_dialog_coupon_unknown, viewGroup, false));
        }
        if (viewType == 3) {
            return new SummaryHolder(inflater.inflate(R.layout.layout_dialog_coupon_summary_title_item, viewGroup, false));
        }
        if (viewType == 4) {
            return new PromotionHolder(inflater.inflate(R.layout.layout_dialog_coupon_promotion_item, viewGroup, false));
        }
        if (viewType == 5) {
            return new PromotionHelperHolder(inflater.inflate(R.layout.layout_dialog_promotion_helper_item, viewGroup, false));
        }
        if (viewType == 6) {
            return new AllowanceHolder(inflater.inflate(R.layout.layout_dialog_coupon_allowance, viewGroup, false));
        }
        return new UnknownHolder(inflater.inflate(R.layout.layout_dialog_coupon_unknown, viewGroup, false));
    }

    @Override
    public final int getDataViewType(int position) {
        // The row's mType string alone decides the type, and matching is case-sensitive. A null or
        // unrecognised mType gives -1, which onCreateDataViewHolder treats like the unknown
        // layout.
        CommonCouponListModel dataModel = items.get(position);
        if ("platform".equals(dataModel.mType)
                || "store".equals(dataModel.mType)) {
            //平台领券或店铺领券
            return 1;
        }
        if ("title".equals(dataModel.mType)) {
            return 2;
        }
        if ("summary".equals(dataModel.mType)) {
            return 3;
        }
        if ("promotion".equals(dataModel.mType)) {
            return 4;
        }
        if ("promotion_helper".equals(dataModel.mType)) {
            return 5;
        }
        if ("allowance".equals(dataModel.mType)) {
            return 6;
        }
        return -1;
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch checks the holder's class, reads the row at the same position, and fills
        // only the views that class has.
        if (viewHolder instanceof CouponHolder) {
            final CouponHolder couponHolder = (CouponHolder) viewHolder;
            CommonCouponListModel dataModel = items.get(position);
            // Copies itemId at bind time, so the coupon click events report the item id as it was
            // when this row was bound, even if the field changes before the click.
            final int itemIdSnapshot = itemId;
            BdCoupon dataCoupon = null;
            // Only "platform" and "store" rows reach a CouponHolder, and each reads the matching
            // coupon field of the row. A row whose coupon object is null is left unbound by the
            // return below.
            switch (dataModel.mType) {
                case "platform":
                    dataCoupon = dataModel.mCouponPlatform;
                    break;
                case "store":
                    dataCoupon = dataModel.mCouponStore;
                    break;
            }
            if (dataCoupon == null)
                return;
            if (couponHolder != null && dataCoupon != null) {
                //div1: 装饰背景颜色
                String mCouponType = dataCoupon.couponType;
                // Store colours are the default. Only a couponType of exactly "platform" switches
                // to the platform background, so a null, empty or other type draws as a store
                // coupon.
                int topBgResId = R.drawable.coupon_dialog_item_bg_store_up;
                int bottomBgResId = R.drawable.coupon_dialog_item_bg_store_down;
                if (!TextUtils.isEmpty(mCouponType)&& TextUtils.equals(mCouponType, "platform")) {
                    topBgResId = R.drawable.coupon_dialog_item_bg_platform_up;
                    bottomBgResId = R.drawable.coupon_dialog_item_bg_platform_down;
                }
                //div2: 可领取按钮背景色
                String btnCouponType = dataCoupon.couponType;
                // Same rule as the background: red button for "platform" coupons, orange (ff9240)
                // for every other type.
                int receiveBtnBgResId = R.drawable.shape_btn_solid_ff9240_radius_4dp;//店铺券
                if (!TextUtils.isEmpty(btnCouponType) && TextUtils.equals(btnCouponType, "platform")) {
                    //平台券
                    receiveBtnBgResId = R.drawable.shape_btn_solid_red_radius_4dp;
                }
                //div3: 底部标心
                String tagCouponType = dataCoupon.couponType;
                int bottomTagResId = R.drawable.coupon_type_tag_store;
                if (!TextUtils.isEmpty(tagCouponType) && TextUtils.equals(tagCouponType, "platform")) {
                    //平台券
                    bottomTagResId = R.drawable.coupon_type_tag_platform;
                }
                //div4: 状态图标资源Id
                int stateIconResId = getReceivedIconRes(dataCoupon.couponType);
                //div4: 状态图标显示控制通用逻辑
                String mApplyStatus = dataCoupon.mApplyStatus;
                boolean canApply = dataCoupon.canApply;
                // True only when the status is "apply_continue" and the server still allows
                // claiming. Cases 2 and 3 below use it to choose a coloured icon over a grey one.
                boolean isStatusApplyContinue = "apply_continue".equals(mApplyStatus) && canApply;
                String pVOApplyStatus = dataCoupon.mApplyStatus;
                // Maps the status string to a small index for the switch below. A status not in
                // the list keeps -1, which matches no case and leaves the state icon's visibility
                // and image as they were.
                byte statusIndex = -1;
                switch (pVOApplyStatus) {
                    case "apply":
                        statusIndex = 0;
                        break;
                    case "jump":
                        statusIndex = 1;
                        break;
                    case "applied_out":
                        statusIndex = 4;
                        break;
                    case "applied":
                        statusIndex = 2;
                        break;
                    case "apply_continue":
                        statusIndex = 3;
                        break;
                }
                // "apply" hides the icon. "jump" shows the coloured received icon. "applied" and
                // "apply_continue" share one branch: the icon is coloured only for a claimable
                // apply_continue, so "applied" always shows grey. "applied_out" shows grey.
                switch (statusIndex) {
                    case 0:
                        //待领取
                        couponHolder.stateIcon.setVisibility(View.GONE);
                        break;
                    case 1:
                        //已领取待使用
                        couponHolder.stateIcon.setVisibility(View.VISIBLE);
                        couponHolder.stateIcon.setImageResource(stateIconResId);
                        break;
                    case 2:
                        //已领取
                    case 3:
                        if (isStatusApplyContinue) {
                            couponHolder.stateIcon.setVisibility(View.VISIBLE);
                            couponHolder.stateIcon.setImageResource(stateIconResId);
                        } else {
                            couponHolder.stateIcon.setVisibility(View.VISIBLE);
                            couponHolder.stateIcon.setImageResource(R.drawable.ic_pdtdetail_coupon_received_grey);
                        }
                        break;
                    case 4:
                        //全部领完
                        couponHolder.stateIcon.setVisibility(View.VISIBLE);
                        couponHolder.stateIcon.setImageResource(R.drawable.ic_pdtdetail_coupon_received_grey);
                }
                // Applies the chosen resources together. The button text comes from the coupon's
                // desc, so the server supplies the wording for every status.
                couponHolder.containerUp.setBackgroundResource(topBgResId);
                couponHolder.containerBottom.setBackgroundResource(bottomBgResId);
                couponHolder.receiveButton.setBackgroundResource(receiveBtnBgResId);
                couponHolder.receiveButton.setText(dataCoupon.desc);
                couponHolder.bottomTagIcon.setImageResource(bottomTagResId);
                couponHolder.descView.setText(dataCoupon.couponDesc);
            }

            //设置 价格+条件
            couponHolder.priceView.setPrice(dataCoupon.denominations);
            couponHolder.titleView.setText(dataCoupon.bdCouponCondition);

            couponHolder.subTitleView.setText(dataCoupon.subTitle);

            // With no category text, both the category line and its expand arrow are hidden, so
            // the arrow can never appear without text to expand.
            if (TextUtils.isEmpty(dataCoupon.bdCouponCategory)) {
                couponHolder.descView.setVisibility(View.GONE);
                //适用品类 隐藏，箭头隐藏
                couponHolder.bottomArrowIcon.setVisibility(View.GONE);
            } else {
                couponHolder.descView.setVisibility(View.VISIBLE);
                //决定适用品类显示几行，箭头显隐
                int availableW = BeidianUtils.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(107.0F);
                float textWidth = couponHolder.descView.getPaint().measureText(dataCoupon.bdCouponCategory);
                // Only overflowing text gets the arrow. Its direction and the single-line state
                // follow expandDetail, which is kept on the coupon, so a row scrolled away and
                // bound again opens in the same state.
                if ((int) textWidth > availableW) {
                    //超出容器，箭头显示，文本截单行可切换多行
                    couponHolder.bottomArrowIcon.setVisibility(View.VISIBLE);
                    couponHolder.bottomArrowIcon.setImageResource(dataCoupon.expandDetail ? R.drawable.coupon_dialog_item_bottom_arrow_up : R.drawable.coupon_dialog_item_bottom_arrow_down);
                    couponHolder.descView.setSingleLine(!dataCoupon.expandDetail);
                } else {
                    //没超出容器，箭头隐藏
                    couponHolder.bottomArrowIcon.setVisibility(View.GONE);
                    couponHolder.descView.setSingleLine(true);
                }
                couponHolder.descView.setText(dataCoupon.bdCouponCategory);
            }
            //针对平台券-领取id
            int applyId = dataCoupon.applyId;
            //针对平台券-加密领取id
            String encodeApplyId = dataCoupon.mEncodeApplyId;
            // Effectively final copy the click listeners capture. They read and change this coupon
            // object, so a later bind of the same row sees their changes.
            final BdCoupon finalCoupon = dataCoupon;
            couponHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // "jump", "applied" and "apply_continue" mean the coupon is already held, and
                    // the click goes to the else branch to use it. "applied_out" matches neither
                    // path and does nothing. Any other status, such as "apply", sends an apply
                    // request.
                    if (!"jump".equals(finalCoupon.mApplyStatus)
                            && !"applied".equals(finalCoupon.mApplyStatus)
                            && !"apply_continue".equals(finalCoupon.mApplyStatus)) {
                        if (!"applied_out".equals(finalCoupon.mApplyStatus)) {
                            // Runs only after a successful apply. It marks the coupon as claimed
                            // ("jump", use-button text, canApply from the server) and updates this
                            // holder's button and icon right away, without a rebind.
                            ApplyResultCallback applyCallback = new ApplyResultCallback() {
                                @Override
                                public final void onApplyResult(CouponApplyResult applyResult) {
                                    finalCoupon.mApplyStatus = "jump";
                                    finalCoupon.desc = MinebexApp.getApplication().getResources().getString(R.string.coupon_common_dialog_btn_txt_use);
                                    if (applyResult != null) {
                                        finalCoupon.canApply = applyResult.mCanApply;
                                    }
                                    couponHolder.receiveButton.setText(finalCoupon.desc);
                                    couponHolder.stateIcon.setVisibility(View.VISIBLE);
                                    couponHolder.stateIcon.setImageResource(getReceivedIconRes(finalCoupon.couponType));
                                }
                            };

                            CouponApplyRequest applyRequest = new CouponApplyRequest();
                            // The encoded apply id goes in only for platform rows that have one.
                            // Store rows send just the plain apply id and the row type.
                            if ("platform".equals(dataModel.mType) && !TextUtils.isEmpty(encodeApplyId)) {
                                applyRequest.mEntityParams.put("encode_apply_id", encodeApplyId);
                            }
                            applyRequest.setPromotionApplyId(String.valueOf(applyId)).setType(dataModel.mType).setRequestListener(new ResultCallback() {
                                @Override
                                public final void onSuccess(Object result) {
                                    CouponApplyResult applyResult = (CouponApplyResult) result;
                                    String fallbackText;
                                    // On success the coupon state is updated through the callback.
                                    // On failure, if the server says the coupon cannot be claimed,
                                    // the dialog controller is told. Either way the text shown is
                                    // the server message, or the fixed success or failure text
                                    // when that message is empty.
                                    if (applyResult.success) {
                                        if (applyCallback != null) {
                                            applyCallback.onApplyResult(applyResult);
                                        }

                                        fallbackText = "领取成功";
                                    } else {
                                        if (!applyResult.mCanApply && dialogController != null) {
                                            dialogController.onCannotApply();
                                        }

                                        fallbackText = "领取失败";
                                    }

                                    String toastText = TextUtils.isEmpty(applyResult.message) ? fallbackText : applyResult.message;
                                    com.dovar.dtoast.c.a(context, toastText);
                                }

                                @Override
                                public final void onError(Exception e) {
                                    com.dovar.dtoast.c.a(context, "领取失败");
                                }

                                @Override
                                public final void onComplete() {
                                }
                            });
                            // Sends the request without waiting. The tracking below runs right
                            // after, so the click is recorded whether the claim later succeeds or
                            // fails.
                            NetClient.enqueue2(applyRequest);

                            PageInfo currentPageInfo = PageSessionManager.getInstance().currentPage;
                            // On the two cart routers a cart-specific event with the item id under
                            // "iid" is sent, and the return skips the general event. Elsewhere the
                            // general event carries router, item_id and coupon_id.
                            if (currentPageInfo != null
                                    && ("bb/trade/cart".equals(currentPageInfo.router) || "bb/trade/maincart".equals(currentPageInfo.router))) {
                                Map cartProps = new HashMap<>();
                                cartProps.put("iid", itemIdSnapshot);
                                PageTracker.getInstance().trackPageEvent(null, "APP购物车_领优惠券弹窗_点击立即领取", cartProps);
                                return;
                            }

                            Map props = new HashMap();
                            // With no current page, router is reported as null instead of being
                            // left out.
                            props.put("router", currentPageInfo != null ? currentPageInfo.router : null);
                            props.put("item_id", itemIdSnapshot);
                            props.put("coupon_id", finalCoupon.coupon_id);
                            PageTracker.getInstance().trackPageEvent((String) null, "优惠弹窗_领券_立即领取点击", props);
                            return;
                        }
                    } else {
                        // Already-held coupons: the "use" click is tracked, then the coupon's
                        // target is opened if one is set. With no target, only the tracking event
                        // happens.
                        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
                        Map<String, Object> trackProps = new HashMap<>();
                        trackProps.put("router", pageInfo.router);
                        trackProps.put("item_id", itemIdSnapshot);
                        trackProps.put("coupon_id", finalCoupon.coupon_id);
                        PageTracker.getInstance().trackPageEvent((String) null, "优惠弹窗_领券_去使用点击", trackProps);

                        if (!TextUtils.isEmpty(finalCoupon.mTarget)) {
                            BeidianUtils.openTarget(context, finalCoupon.mTarget);
                        }
                    }

                }
            });
            couponHolder.bottomArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Flips between collapsed (single line, down arrow) and expanded (multi-line,
                    // up arrow), then stores the new state on the coupon so binding shows the same
                    // state.
                    boolean expandDetail = finalCoupon.expandDetail;
                    if (expandDetail) {
                        couponHolder.bottomArrowIcon.setImageResource(R.drawable.coupon_dialog_item_bottom_arrow_down);
                        couponHolder.descView.setSingleLine(true);
                    } else {
                        couponHolder.bottomArrowIcon.setImageResource(R.drawable.coupon_dialog_item_bottom_arrow_up);
                        couponHolder.descView.setSingleLine(false);
                    }

                    finalCoupon.expandDetail = !expandDetail;
                }
            });
        } else if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            CommonCouponListModel dataModel = items.get(position);
            // Sets the title and wires the close control to dismiss the controller's dialog. It
            // does nothing when the controller or its dialog is null.
            if ("title".equals(dataModel.mType) && dataModel.mTitleInfo != null) {
                titleHolder.titleView.setText(dataModel.mTitleInfo.mTitle);
                titleHolder.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (null != dialogController && dialogController.getDialog() != null) {
                            dialogController.getDialog().dismiss();
                        }
                    }
                });
            }
        } else if (viewHolder instanceof SummaryHolder) {
            SummaryHolder summaryHolder = (SummaryHolder) viewHolder;
            CommonCouponListModel dataModel = items.get(position);
            // Fills the summary's title and subtitle only when the row type matches and summary
            // data is present. Otherwise the holder keeps whatever it showed before.
            if ("summary".equals(dataModel.mType) && dataModel.mSummaryInfo != null) {
                summaryHolder.titleView.setText(dataModel.mSummaryInfo.mTitle);
                summaryHolder.subTitleView.setText(dataModel.mSummaryInfo.mSubTitle);
            }
        } else if (viewHolder instanceof PromotionHolder) {
            PromotionHolder promotionHolder = (PromotionHolder) viewHolder;
            final CommonCouponListModel dataModel = items.get(position);
            if ("promotion".equals(dataModel.mType) && dataModel.mPromotionInfo != null) {
                promotionHolder.titleView.setText(dataModel.mPromotionInfo.getTitle());
                promotionHolder.descView.setText(dataModel.mPromotionInfo.getDec());

                // With no jump info, the jump text and arrow are hidden and binding ends. No click
                // listener is attached in that case.
                if (dataModel.mPromotionInfo.getJumpInfoModel() == null) {
                    promotionHolder.jumpTextView.setVisibility(View.GONE);
                    promotionHolder.jumpIconView.setVisibility(View.GONE);
                    return;
                }

                promotionHolder.jumpTextView.setText(dataModel.mPromotionInfo.getJumpInfoModel().text);
                promotionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads itemId at click time, unlike the coupon listeners, which use the
                        // copy taken at bind. It reports a global "event_click", then routes the
                        // current activity to the jump target wrapped in an Ads object.
                        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
                        Map<String, Object> props = new HashMap<>();
                        props.put("router", pageInfo.router);
                        props.put("e_name", "优惠弹窗_促销去凑单点击");
                        props.put("item_id", itemId);
                        PageTracker.getInstance().trackGlobalEvent("event_click", props);

                        Ads ads = new Ads();
                        ads.target = dataModel.mPromotionInfo.getJumpInfoModel().target;

                        UrlRouter.route(MinebexApp.getCurrentActivity(), ads);
                    }
                });
            }
        } else if (viewHolder instanceof PromotionHelperHolder) {
            PromotionHelperHolder promotionHelperHolder = (PromotionHelperHolder) viewHolder;
            CommonCouponListModel dataModel = items.get(position);
            if ("promotion_helper".equals(dataModel.mType) && dataModel.mPromotionHelperInfo != null) {
                // The helper description is rendered as HTML markup.
                promotionHelperHolder.descView.setText(Html.fromHtml(dataModel.mPromotionHelperInfo.getDesc()));

                PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
                Map<String, Object> props = new HashMap<>();
                props.put("router", pageInfo.router);
                props.put("e_name", "优惠弹窗_优惠助手曝光");
                props.put("item_id", itemId);
                // An exposure event sent on every bind of this row, so a row scrolled off and back
                // is reported again.
                PageTracker.getInstance().trackGlobalEvent("float_start", props);
            }
        } else if (viewHolder instanceof AllowanceHolder) {
            AllowanceHolder allowanceHolder = (AllowanceHolder) viewHolder;
            CommonCouponListModel dataModel = items.get(position);
            if ("allowance".equals(dataModel.mType)) {
                if (dataModel.mAllowanceInfo != null) {
                    AllowanceCouponModel allowanceModel = dataModel.mAllowanceInfo;
                    if (allowanceModel.getBgImg() != null) {
                        // Server sizes are halved and treated as dp. For example, a height of 200
                        // gives 100dp, which is 300px at density 3. A missing height counts as 0.
                        int bgHeight = allowanceModel.getBgImg().getHeight() == null ? 0 : allowanceModel.getBgImg().getHeight();
                        allowanceHolder.bgImage.getLayoutParams().height = CommonUtil.dpToPxAppContext((float) bgHeight / 2.0F);
                        ImageRequest bgImageReq = ImageLoader.with(context).load(allowanceModel.getBgImg().getImg());
                        bgImageReq.imageType = 7;
                        bgImageReq.into(allowanceHolder.bgImage);
                    }
                    if (allowanceModel.getIconImg() != null) {
                        // The icon gets both width and height by the same halving rule, with
                        // missing values taken as 0.
                        int iconHeight = allowanceModel.getIconImg().getHeight() == null ? 0 : allowanceModel.getIconImg().getHeight();
                        int iconWidth = allowanceModel.getIconImg().getWidth() == null ? 0 : allowanceModel.getIconImg().getWidth();
                        allowanceHolder.iconImage.getLayoutParams().width = CommonUtil.dpToPxAppContext((float) iconWidth / 2.0F);
                        allowanceHolder.iconImage.getLayoutParams().height = CommonUtil.dpToPxAppContext((float) iconHeight / 2.0F);
                        ImageRequest iconImageReq = ImageLoader.with(context).load(allowanceModel.getIconImg().getImg());
                        iconImageReq.imageType = 7;
                        iconImageReq.into(allowanceHolder.iconImage);
                    }
                    // Title, subtitle and button text are set only when non-empty. An empty value
                    // leaves the view's existing text, whether from the layout or an earlier bind.
                    if (!TextUtils.isEmpty(allowanceModel.title)) {
                        allowanceHolder.titleView.setText(allowanceModel.title);
                    }
                    if (!TextUtils.isEmpty(allowanceModel.subTitle)) {
                        allowanceHolder.subTitleView.setText(allowanceModel.subTitle);
                    }
                    if (!TextUtils.isEmpty(allowanceModel.desc)) {
                        allowanceHolder.buttonView.setText(allowanceModel.desc);
                    }
                    // The lambda captures this row's allowance model, so the click opens the
                    // target of the row as it was bound.
                    allowanceHolder.buttonView.setOnClickListener(view -> handleAllowanceClick(allowanceModel, view));

                }
            }
        }
    }

    /**
     * Tracks a global click with the current page's router, without item_id, then opens the
     * model's target.
     */
    private void handleAllowanceClick(AllowanceCouponModel model, View view) {
        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
        Map<String, Object> props = new HashMap<>();
        props.put("router", pageInfo.router);
        props.put("e_name", "年货津贴-优惠助手津贴模块-按钮点击");
        PageTracker.getInstance().trackGlobalEvent("event_click", props);
        BeidianUtils.openTarget(context, model.mTarget);
    }

    /**
     * Shared by binding and the post-claim callback so both pick the same colour: red for
     * "platform", yellow for any other value, including null.
     */
    private static int getReceivedIconRes(String couponType) {
        return "platform".equals(couponType) ? R.drawable.ic_pdtdetail_coupon_received_red : R.drawable.ic_pdtdetail_coupon_received_yellow;
    }

    @Override
    public final int getDataCount() {
        // A null item list counts as empty, so the base adapter gets 0 instead of failing.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    /**
     * Implemented by the dialog that hosts this list. getDialog supplies the instance the close
     * control dismisses, and onCannotApply is called when the server rejects a claim and reports
     * it cannot be applied.
     */
    public interface DialogController {
        /**
         * 返回Dialog 实例
         */
        Dialog getDialog();

        /**
         * 当前Dialog 控制的优惠券无法领取
         */
        void onCannotApply();
    }

    /**
     * Holds the allowance banner's views, looked up once by id when the holder is created.
     */
    public class AllowanceHolder extends RecyclerView.ViewHolder {
        private ImageView bgImage;
        private ImageView iconImage;
        private TextView titleView;
        private TextView subTitleView;
        private TextView buttonView;
        private CommonCouponListAdapter outerAdapter;

        public AllowanceHolder(@NonNull View itemView) {
            super(itemView);
            outerAdapter = CommonCouponListAdapter.this;
            bgImage = itemView.findViewById(R.id.iv_allowance_bg);
            iconImage = itemView.findViewById(R.id.iv_allowance_icon);
            titleView = itemView.findViewById(R.id.tv_allowance_title);
            subTitleView = itemView.findViewById(R.id.tv_allowance_sub_title);
            buttonView = itemView.findViewById(R.id.tv_allowance_btn);
        }
    }

    /**
     * Declares the title and close views that the title branch of onBindDataViewHolder reads. Its
     * constructor looks up no views.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private View closeView;

        protected TitleHolder() {
            super(null);
        }
    }

    /**
     * Holds the summary row's title and subtitle views, found once at creation.
     */
    public class SummaryHolder extends RecyclerView.ViewHolder {
        private CommonCouponListAdapter outerAdapter;
        private TextView titleView;
        private TextView subTitleView;

        public SummaryHolder(View view) {
            super(view);
            outerAdapter = CommonCouponListAdapter.this;
            titleView = (TextView) view.findViewById(R.id.tv_summary_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_summary_sub_title);
        }
    }

    /**
     * Holds the promotion row's views. The jump text and icon are hidden when the row has no jump
     * info.
     */
    public class PromotionHolder extends RecyclerView.ViewHolder {
        private CommonCouponListAdapter outerAdapter;
        private TextView titleView;
        private TextView descView;
        private TextView jumpTextView;
        private ImageView jumpIconView;

        public PromotionHolder(View view) {
            super(view);
            outerAdapter = CommonCouponListAdapter.this;
            titleView = (TextView) view.findViewById(R.id.tv_coupon_promotion_title);
            descView = (TextView) view.findViewById(R.id.tv_coupon_promotion_desc);
            jumpTextView = (TextView) view.findViewById(R.id.tv_coupon_promotion_jump_text);
            jumpIconView = (ImageView) view.findViewById(R.id.iv_coupon_promotion_jump_icon);
        }
    }

    /**
     * Holds only the promotion helper's description view, which gets HTML-rendered text.
     */
    public class PromotionHelperHolder extends RecyclerView.ViewHolder {
        private CommonCouponListAdapter outerAdapter;
        private TextView descView;

        public PromotionHelperHolder(View view) {
            super(view);
            outerAdapter = CommonCouponListAdapter.this;
            descView = (TextView) view.findViewById(R.id.tv_promotion_helper_desc);
        }
    }

    /**
     * Caches every coupon-row view once at creation. The state icon, description, arrow and button
     * are package-visible because the click listeners and the apply callback in the adapter change
     * them after binding.
     */
    public class CouponHolder extends RecyclerView.ViewHolder {
        private CommonCouponListAdapter outerAdapter;
        private ViewGroup containerUp;
        private ViewGroup containerBottom;
        private PriceTextView priceView;
        private TextView titleView;
        private TextView subTitleView;
        ImageView stateIcon;
        TextView descView;
        ImageView bottomArrowIcon;
        TextView receiveButton;
        private ImageView bottomTagIcon;

        public CouponHolder(View view) {
            super(view);
            outerAdapter = CommonCouponListAdapter.this;
            containerUp = (ViewGroup) view.findViewById(R.id.container_up);
            containerBottom = (ViewGroup) view.findViewById(R.id.container_bottom);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            stateIcon = (ImageView) view.findViewById(R.id.iv_state_icon);
            bottomTagIcon = (ImageView) view.findViewById(R.id.iv_bottom_tag);
            bottomArrowIcon = (ImageView) view.findViewById(R.id.iv_bottom_more_arrow);
            receiveButton = (TextView) view.findViewById(R.id.tv_receive);
        }
    }

    /**
     * Used for title rows and for any unrecognised row type. It looks up no views, and binding
     * leaves it as inflated.
     */
    public class UnknownHolder extends RecyclerView.ViewHolder {
        private CommonCouponListAdapter outerAdapter;

        public UnknownHolder(@NonNull View itemView) {
            super(itemView);
            outerAdapter = CommonCouponListAdapter.this;

        }
    }


    /**
     * 领取优惠券 响应回调 (用户点击领取)
     */
    public interface ApplyResultCallback {
        /**
         * 优惠券领取成功，回调通知
         */
        void onApplyResult(CouponApplyResult result);
    }
}
