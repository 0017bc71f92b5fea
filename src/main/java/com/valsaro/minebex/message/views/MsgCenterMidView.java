/*
 * A vertical list view for the message center that rebuilds its rows from BdMessageModel.Message
 * entries. bindMessages clears the old rows and, for each message, inflates a row with an icon,
 * title, date, subtitle and unread badge, with a thin indented divider between rows. A row also
 * gets an 8dp bottom band when its message asks for spacing. Tapping a row that has a target logs
 * a tracking event with the row's absolute position and opens the target through UrlRouter.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterMidView extends LinearLayout {

    /**
     * The message count from the last non-empty bind. A null or empty list hides the view but
     * leaves the previous value in place.
     */
    private int size;

    public MsgCenterMidView(Context context) {
        this(context, null);
    }

    public MsgCenterMidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCenterMidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * pos is the absolute index of the first message, so row i reports pos + i when clicked; for
     * example, pos 3 with three messages gives positions 3, 4 and 5.
     */
    public final void bindMessages(List<BdMessageModel.Message> list, int pos) {
        if (list == null || list.isEmpty()) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // Clearing first stops repeated binds from stacking rows, and the visibility reset above
        // undoes an earlier hide from an empty bind.
        removeAllViews();
        size = list.size();
        for (int i = 0; i < list.size(); i++) {
            addMessageItem(list.get(i), pos + i);
            // Dividers go only between rows, so n messages give n - 1 dividers and 2n - 1 children
            // in total.
            if (i < list.size() - 1) {
                addDivider();
            }
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        // Builds a full-width 0.5dp line inset 60dp from the left. It is added as the next child,
        // so it sits below the row just added.
        View view = new View(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPxAppContext(0.5f));
        params.leftMargin = CommonUtil.dpToPxAppContext(60.0f);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.color.color_14000000);
        addView(view);
    }

    /**
     * 添加动态布局的消息Item
     *
     * @param message
     */
    private void addMessageItem(final BdMessageModel.Message message, final int position) {
        // Inflating with attachToRoot false gives the row layout params from this parent without
        // attaching it. addView attaches it at the end, once it is fully set up.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_message_item, this, false);

        ImageView ivImage = (ImageView) viewGroup.findViewById(R.id.iv_img);
        BdBadgeTextView badge = (BdBadgeTextView) viewGroup.findViewById(R.id.badge_view);
        TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tv_title);
        TextView tvDate = (TextView) viewGroup.findViewById(R.id.tv_date);
        TextView tvSubTitle = (TextView) viewGroup.findViewById(R.id.tv_subtitle);

        ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication()).load(message.icon);
        imageRequest.imageType = 2;
        imageRequest.into(ivImage);

        // Each text is set only when it is non-empty; otherwise the text from the inflated layout
        // stays as it is.
        if (!TextUtils.isEmpty(message.title)) {
            tvTitle.setText(message.title);
        }
        if (!TextUtils.isEmpty(message.date)) {
            tvDate.setText(message.date);
        }
        if (!TextUtils.isEmpty(message.latestMessageTitle)) {
            tvSubTitle.setText(message.latestMessageTitle);
        }

        // 设置显示未读消息数量的小红点,数字消息需单独设置样式
        MarginLayoutParams layoutParams = (MarginLayoutParams) badge.getLayoutParams();
        // Show type 2 gives a numeric count badge placed 5dp left and 13dp down. Any other value
        // uses the small dot form, placed 10dp left and 10dp down.
        if (message.unreadShowType == 2) {
            badge.setBadgeCount(message.unreadCount);
            layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(5.0f);
            layoutParams.topMargin = CommonUtil.dpToPxAppContext(13.0f);
        } else {
            badge.setSmallBadgeWithDots(message.unreadCount);
            layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(10.0f);
            layoutParams.topMargin = CommonUtil.dpToPxAppContext(10.0f);
        }
        // The params were changed in place, and setting them again makes the badge request a new
        // layout with the new margins.
        badge.setLayoutParams(layoutParams);

        addItemSeparator(message, viewGroup);

        viewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a target do nothing on tap and log no event.
                if (!TextUtils.isEmpty(message.target)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bd/message/home");
                    map.put("position", position);
                    // The event name includes the message title, so each title logs under its own
                    // name, and position is the absolute index computed in bindMessages.
                    AnalyseManager2.getTracker().onPageStartWithParams("APP消息中心_" + message.title + "_点击", map);
                    UrlRouter.open(MinebexApp.getApplication(), message.target);
                }
            }
        });
        // The bound message is stored as the row's tag, so it can be read back from the view with
        // getTag.
        viewGroup.setTag(message);
        addView(viewGroup);
    }

    /**
     * 给消息设置分割线
     *
     * @param message
     * @param viewGroup
     */
    private void addItemSeparator(final BdMessageModel.Message message, ViewGroup viewGroup) {
        // The band is added only when both arguments exist, the message sets shouldInterval, and
        // the row root is a RelativeLayout, because the ALIGN_PARENT_BOTTOM rule needs that parent
        // type. In every other case the row is left unchanged.
        if (message == null || viewGroup == null) {
            return;
        }
        if (!message.shouldInterval){
            return;
        }
        if (!(viewGroup instanceof RelativeLayout)) {
            return;
        }
        View view = new View(getContext());
        view.setBackgroundResource(R.color.bg_base);
        // An 8dp full-width band in the bg_base color, pinned to the bottom of the row. It is
        // added last, so it draws over earlier children at that edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPxAppContext(8.0f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewGroup.addView(view, layoutParams);
    }
}
