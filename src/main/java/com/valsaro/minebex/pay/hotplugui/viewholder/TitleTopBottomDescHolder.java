/*
 * Renders a row with a title on the left and two stacked texts on the right, each driven by its
 * own text model on the cell. bind applies each model that is present, setting its text and, when
 * a non-zero colour is given, its text colour. The factory builds the view and stores the holder
 * on it as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTitleTopBottomDescCell;

public final class TitleTopBottomDescHolder extends RadiusCellHolder {   
    private TextView titleView;
    private TextView rightTopView;
    private TextView rightBottomView;
    private View containerView;

    public TitleTopBottomDescHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_title_top_bottom_desc_cell, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        rightTopView = view.findViewById(R.id.tv_right_top_desc);
        rightBottomView = view.findViewById(R.id.tv_right_bottom_desc);
        containerView = view.findViewById(R.id.ll_cell_container);
        return view;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object cell) {
        ItemCell item = (ItemCell)cell;
        if(item != null && (item instanceof PayTitleTopBottomDescCell)) {
            PayTitleTopBottomDescCell payTitleDesc = (PayTitleTopBottomDescCell)item;
            PayTitleTopBottomDescCell.CommonTextModel titleModel = payTitleDesc.getTitleModel();
            PayTitleTopBottomDescCell.CommonTextModel rightTopModel = payTitleDesc.getRightTopTextModel();
            PayTitleTopBottomDescCell.CommonTextModel rightBottomModel = payTitleDesc.getRightBottomModel();
            // A null model leaves its view untouched, so the view keeps its layout text and colour
            // or those of an earlier cell.
            if(titleModel != null) {
                titleView.setText(titleModel.mText);
                // A colour of 0 keeps the current colour. Otherwise the int becomes a hex string
                // for Color.parseColor: 0xFF4965 becomes "#ff4965", read as opaque RGB, and
                // 0x80FF4965 becomes "#80ff4965", read as ARGB. Color.parseColor accepts only 6 or
                // 8 hex digits, so a value with leading zero digits, such as 0x00FF00 giving
                // "#ff00", makes it throw IllegalArgumentException.
                if(titleModel.mTextColor != 0) {
                    titleView.setTextColor(Color.parseColor(String.format("#%s", Integer.toHexString(titleModel.mTextColor))));
                }
            }

            if(rightTopModel != null) {
                rightTopView.setText(rightTopModel.mText);
                // The same colour rule as the title applies: only non-zero values with 6 or 8 hex
                // digits can be used.
                if(rightTopModel.mTextColor != 0) {
                    rightTopView.setTextColor(Color.parseColor(String.format("#%s", Integer.toHexString(rightTopModel.mTextColor))));
                }
            }

            if(rightBottomModel != null) {
                rightBottomView.setText(rightBottomModel.mText);
                if(rightBottomModel.mTextColor != 0) {
                    rightBottomView.setTextColor(Color.parseColor(String.format("#%s", Integer.toHexString(rightBottomModel.mTextColor))));
                }
            }
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            TitleTopBottomDescHolder holder = new TitleTopBottomDescHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
