/*
 * Renders a family ticket type row from an OrderTravelPackageCell: a title, a combined name line,
 * an optional description and an optional time row. onCreateView inflates the layout and caches
 * its child views. onBindCell fills them, joining the cell's left and right texts into one styled
 * string and hiding sections whose text is empty. The nested Factory pairs each new view with its
 * holder through the view tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;

/**
 * 家庭票票型信息
 */
public final class OrderFamilyInfoViewHolder extends CellViewHolder {
    private TextView titleView, familyTitleView, descView, timeTipView, timeView;
    private RelativeLayout timeContainer;
    private OrderTravelPackageCell packageCell;

    public OrderFamilyInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_family_info_item, parent, false);
        familyTitleView = (TextView) view.findViewById(R.id.tv_order_family_title);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_order_family_desc);
        timeContainer = (RelativeLayout) view.findViewById(R.id.ll_order_family_time_container);
        timeTipView = (TextView) view.findViewById(R.id.tv_order_family_time_tip);
        timeView = (TextView) view.findViewById(R.id.tv_order_family_time);
        return view;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // Any other data type leaves the views as they were; the method returns false either way.
        if (cell instanceof OrderTravelPackageCell) {
            packageCell = (OrderTravelPackageCell) cell;

            titleView.setText(packageCell.getTitleText());

            String leftText = packageCell.getLeftText();
            String rightText = packageCell.getRightText();
            // 右侧文字以灰色小字追加在左侧文字之后
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(leftText);
            // With an empty right text the line is only the left text, with no gray suffix. For
            // example, left "Family pack" and right " 2 adults 1 child" become one line whose
            // suffix is gray #9b9b9b at 12dp.
            if (!TextUtils.isEmpty(rightText)) {
                SpannableString rightSpan = new SpannableString(rightText);
                // EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text later inserted at
                // either edge.
                rightSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 0, rightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rightSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, rightSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(rightSpan);
            }
            familyTitleView.setText(builder);
            // Visibility is set in both branches so that binding the same holder again cannot
            // leave a section hidden or shown from the previous cell.
            if (TextUtils.isEmpty(packageCell.getRow3Text())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(packageCell.getRow3Text());
            }

            // Only the right-hand time text decides whether the row shows; when it does, the left
            // tip text is set alongside it even if that is empty.
            if (TextUtils.isEmpty(packageCell.getRow4RightText())) {
                timeContainer.setVisibility(View.GONE);
            } else {
                timeContainer.setVisibility(View.VISIBLE);
                timeTipView.setText(packageCell.getRow4LeftText());
                timeView.setText(packageCell.getRow4RightText());
            }

        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderFamilyInfoViewHolder viewHolder = new OrderFamilyInfoViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
