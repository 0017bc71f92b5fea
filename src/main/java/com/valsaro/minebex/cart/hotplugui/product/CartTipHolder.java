/*
 * Renders one cart tip row. The row has an optional title tag shown either as an image or as a
 * colored, bordered text, the tip text with highlighted parts, an optional right-hand action
 * button, and a tappable root with its own background color. The factory inflates cart_ui_tip
 * through createView and tags the view; onBindCell hands the cell to bindTip, which sets each part
 * in turn. A collapsed tip hides the row and returns early. The right button and the root handle
 * the guide_buy_fans_coupon event the same way: in a BaseActivity they open
 * NewCustomersCouponDialog and record tracking instead of dispatching through EventCenter.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.cart.view.BorderTextView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.TextHighlighter;

import java.util.HashMap;
import java.util.Map;

public final class CartTipHolder extends CellViewHolder {

    private LinearLayout tipContainer;
    private ImageView tipIcon;
    private BorderTextView tipTag;
    private TextView tipContent;
    private TextView rightButton;
    /**
     * All six views are found once in onCreateView. tipRoot is the inflated root, which also takes
     * the row's click listener and background color.
     */
    private View tipRoot;

    public static final class CartTipHolderFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            final CartTipHolder viewHolder = new CartTipHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }

    /**
     * Last bound tip. The root's click listener reads it when tapped.
     */
    CartTipCell tipCell;

    public CartTipHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        tipRoot = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_tip, parent, false);
        tipContainer = tipRoot.findViewById(R.id.cart_ui_tip_ll_tips_container);
        tipIcon = tipRoot.findViewById(R.id.cart_ui_tip_iv_tips_icon);
        tipTag = tipRoot.findViewById(R.id.cart_ui_tip_tv_tips_icon);
        tipContent = tipRoot.findViewById(R.id.cart_ui_tip_tv_tip_content);
        rightButton = tipRoot.findViewById(R.id.cart_ui_tip_tv_right_btn);
        return tipRoot;
    }

    @Override
    public boolean onBindCell(Object o) {
        return bindTip((ItemCell) o);
    }

    /**
     * 更新展示对应的title
     */
    private boolean bindTip(ItemCell itemCell) {
        if (itemCell instanceof CartTipCell) {
            tipCell = (CartTipCell) itemCell;
            if (tipCell.mIsCollapsed) {
                /* collapsed: Gone */
                tipContainer.setVisibility(View.GONE);
                tipContent.setVisibility(View.GONE);
                tipRoot.setVisibility(View.GONE);
                // Returning here leaves the tag, right button, arrow, root listener and background
                // from the previous bind on the hidden row until it is bound expanded again.
                return false;
            } else {
                // Root and content are made visible again, because a recycled view may have held a
                // collapsed tip.
                tipRoot.setVisibility(View.VISIBLE);
                tipContent.setVisibility(View.VISIBLE);
            }
            /* data tip title */
            final ActivityIconData titleTag = tipCell.mTitleTagData;
            // Without tag data, the whole tag container is hidden.
            if (titleTag == null) {
                tipContainer.setVisibility(View.GONE);
            } else {
                tipContainer.setVisibility(View.VISIBLE);
                boolean isValid;
                // A null show type falls through to the text tag branch.
                if ("image".equals(titleTag.mShowType)) {
                    // An image tag needs a positive width and height and a non-empty icon URL; if
                    // any of these is missing, the container is hidden.
                    isValid = titleTag != null && titleTag.mIconHeight > 0 && titleTag.mIconWidth > 0 && !TextUtils.isEmpty(titleTag.mIcon);
                    if (!isValid) {
                        tipContainer.setVisibility(View.GONE);
                    } else {
                        tipIcon.setVisibility(View.VISIBLE);
                        tipTag.setVisibility(View.GONE);
                        if (titleTag.mIconHeight != 0 && titleTag.mIconWidth != 0) {
                            // The given sizes are halved before the dp conversion. For example, a
                            // width of 45 becomes 22.5 dp, which dpToPx then turns into pixels for
                            // the current density.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    CommonUtil.dpToPx(context, (float) titleTag.mIconWidth / 2),
                                    CommonUtil.dpToPx(context, (float) titleTag.mIconHeight / 2)
                            );
                            tipIcon.setLayoutParams(params);
                        }
                        // The icon URL is loaded into the image view through ImageLoader, and the
                        // text tag is hidden so only the image shows.
                        ImageLoader.with(context).load(titleTag.mIcon).into(tipIcon);
                    }
                } else {
                    if (TextUtils.isEmpty(titleTag.mText)) {
                        /* 文字为空则隐藏 */
                        tipContainer.setVisibility(View.GONE);
                    } else {
                        tipIcon.setVisibility(View.GONE);
                        tipTag.setVisibility(View.VISIBLE);
                        ViewBindings.setText(tipTag, titleTag.mText);
                        String fontColor = titleTag.mFontColor;
                        String bgColor = titleTag.mBackgroundColor;
                        // Colors may arrive without a leading #, so one is added: "1a2b3c" becomes
                        // "#1a2b3c", while "#1a2b3c" and null stay as they are.
                        if (fontColor != null && !fontColor.startsWith("#")) {
                            fontColor = "#" + titleTag.mFontColor;
                        }
                        if (bgColor != null && !bgColor.startsWith("#")) {
                            bgColor = "#" + titleTag.mBackgroundColor;
                        }

                        // Color.parseColor throws IllegalArgumentException for an unparsable
                        // string and NullPointerException for null, and both fall back to a fixed
                        // pair. If the font color parses but the background does not, the fallback
                        // replaces the font color as well.
                        try {
                            tipTag.setTextColor(Color.parseColor(fontColor));
                            tipTag.setBackgroundColor(Color.parseColor(bgColor));
                        } catch (IllegalArgumentException | NullPointerException e) {
                            tipTag.setTextColor(Color.parseColor("#ffffff"));
                            tipTag.setBackgroundColor(Color.parseColor("#f2174c"));
                        }

                        /* 标签边框样式 */
                        if (tipTag.getVisibility() == View.VISIBLE) {
                            ActivityIconData.BorderInfo borderInfo = tipCell.mTitleTagData.mBorderInfo;
                            // A border is applied only when its width is above zero, converted
                            // from dp through the application context. The corner radius string is
                            // parsed as a float only when it is non-empty.
                            if (borderInfo != null && borderInfo.width > 0) {
                                tipTag.setBorderWidth(CommonUtil.dpToPxAppContext(borderInfo.width));
                                tipTag.setBorderColor(borderInfo.color);
                                if (!TextUtils.isEmpty(tipCell.mTitleTagData.mRoundCorner)) {
                                    tipTag.setBorderCorner(CommonUtil.dpToPxAppContext(Float.valueOf(tipCell.mTitleTagData.mRoundCorner)));
                                }
                            }
                        }
                    }
                }
            }


            /* actions */
            final TextAction rightActionData = tipCell.mRightActionData;
            // The button shows only when there is non-empty action text; otherwise it is hidden.
            if (rightActionData != null && !TextUtils.isEmpty(rightActionData.text)) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(rightActionData.text);
                // The click event is rebuilt from the action each time it is needed. A listener is
                // attached only when the factory yields an event.
                if(ClickEventFactory.create(rightActionData.action) != null){
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ClickEventFactory.create(rightActionData.action) instanceof UnknownClickEvent){
                                if(TextUtils.equals(((UnknownClickEvent)ClickEventFactory.create(rightActionData.action)).type,"guide_buy_fans_coupon") && context instanceof BaseActivity){
                                    // The dialog opens only for the guide_buy_fans_coupon type and
                                    // only when the context is a BaseActivity.
                                    // commitAllowingStateLoss lets the add go through even after
                                    // the activity has saved its state.
                                    NewCustomersCouponDialog newCustomersCouponDialog = new NewCustomersCouponDialog();
                                    ((BaseActivity)context).getSupportFragmentManager().beginTransaction().add(newCustomersCouponDialog, "fun_dialog").commitAllowingStateLoss();
                                    // 点击事件自带的打点
                                    if(ClickEventFactory.create(rightActionData.action).eventClick!=null){
                                        // The event's own eventClick data is turned into a map by
                                        // JsonUtils and sent as a page event with null page
                                        // arguments.
                                        Map<String,Object> properties = JsonUtils.toMap(ClickEventFactory.create(rightActionData.action).eventClick);
                                        PageTracker.getInstance().trackPageEvent(null, null,properties);
                                    }
                                    //通用的浮层出现打点
                                    Map<String,Object> map = new HashMap<>();
                                    // A fixed global float_start event with type "0" is sent as
                                    // well as the event's own tracking.
                                    map.put("e_name","贝币套餐购买浮层_曝光");
                                    map.put("type","0");
                                    PageTracker.getInstance().trackGlobalEvent("float_start",map);
                                }else{
                                    // Other unknown types, and the coupon type outside a
                                    // BaseActivity, go through EventCenter.
                                    EventCenter.dispatch(context,ClickEventFactory.create(rightActionData.action));
                                }

                            }else{
                                EventCenter.dispatch(context,ClickEventFactory.create(rightActionData.action));
                            }

                        }
                    });
                }
            } else {
                rightButton.setVisibility(View.GONE);
            }

            /* tip title */
            TextHighlighter.highlightText(tipContent, tipCell.mTitle, tipCell.mHighLightText);

            /* clickable arrow */
            if (tipCell.isClickable() && rightButton.getVisibility() != View.VISIBLE) {
                // The arrow appears only when the tip is clickable and the right button is hidden,
                // so the row never shows both. setCompoundDrawables uses the drawable's own
                // bounds, so they are first set to its minimum size.
                Drawable img = context.getResources().getDrawable(R.drawable.trade_ic_arrow_right_red);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tipContent.setCompoundDrawables(null, null, img, null);
                tipContent.setCompoundDrawablePadding(CommonUtil.dpToPx(context, 5f));
            } else {
                // Clears an arrow left by a previous bind.
                tipContent.setCompoundDrawables(null, null, null, null);
            }

            // An UnknownClickEvent gets the same coupon handling as the right button, and any
            // other unknown type is dispatched without a validity check.
            tipRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tipCell.getClickEvent() instanceof UnknownClickEvent){
                        if(TextUtils.equals(((UnknownClickEvent)tipCell.getClickEvent()).type,"guide_buy_fans_coupon") && context instanceof BaseActivity){
                            NewCustomersCouponDialog newCustomersCouponDialog = new NewCustomersCouponDialog();
                            ((BaseActivity)context).getSupportFragmentManager().beginTransaction().add(newCustomersCouponDialog, "fun_dialog").commitAllowingStateLoss();
                            // 点击事件自带的打点
                            if(tipCell.getClickEvent().eventClick!=null){
                                Map<String,Object> properties = JsonUtils.toMap(tipCell.getClickEvent().eventClick);
                                PageTracker.getInstance().trackPageEvent(null, null,properties);
                            }
                            //通用的浮层出现打点
                            Map<String,Object> map = new HashMap<>();
                            map.put("e_name","贝币套餐购买浮层_曝光");
                            map.put("type","0");
                            PageTracker.getInstance().trackGlobalEvent("float_start",map);
                        }else{
                            EventCenter.dispatch(context,tipCell.getClickEvent());
                        }

                    }else{
                        // Every other event is dispatched only when it exists and reports
                        // isValid().
                        if (tipCell.getClickEvent() != null && tipCell.getClickEvent().isValid()) {
                            EventCenter.dispatch(context, tipCell.getClickEvent());
                        }
                    }
                }
            });
            /* background color */
            tipRoot.setBackgroundColor(Color.parseColor(String.format("#%s", tipCell.mBgColorStr)));
        }
        // Returns true after a full bind. The background just above is formed by prefixing # to
        // mBgColorStr, so "f7f7f7" becomes "#f7f7f7".
        return true;
    }
}
