/*
 * Shows an overseas tax title, amount and description from one TaxInfo in a bottom sheet. The
 * constructor only stores the data, so initView must be called before showing: it inflates the
 * content at a fixed 230dp height, binds the data, makes the sheet background transparent and
 * returns the dialog for chaining.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtOverseaInfo;

public class OverseaTaxInfoDialog extends BottomSheetDialog {
    private View contentView;
    private PdtOverseaInfo.TaxInfo taxInfo;

    private TextView titleView;
    private TextView taxView;
    private TextView taxDescView;
    private View closeView;

    public OverseaTaxInfoDialog(@NonNull Context context, PdtOverseaInfo.TaxInfo taxInfo) {
        super(context);
        this.taxInfo = taxInfo;
    }

    public final OverseaTaxInfoDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.pdtdetail_oversea_tax_dialog, null);
        // 230dp is converted to pixels with the app context and fixed as the content height.
        int height = CommonUtil.dpToPxAppContext(230.0F);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        titleView = contentView.findViewById(R.id.tv_title);
        taxView = contentView.findViewById(R.id.tv_tax);
        taxDescView = contentView.findViewById(R.id.tv_tax_desc);
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(contentView);
        bindData();
        if (getWindow() != null) {
            // The design_bottom_sheet container is looked up after setContentView, once the sheet
            // layout holds the content.
            View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        return this;
    }

    private void bindData() {
        // With no tax info, the views keep whatever the layout gives them.
        if (taxInfo == null) {
            return;
        }
        titleView.setText(taxInfo.mTitle);
        // Only a positive price is shown, after the yuan sign; zero or a negative value hides the
        // amount view.
        if (taxInfo.mPrice > 0) { // 避免显示 ￥0
            taxView.setVisibility(View.VISIBLE);
            taxView.setText("￥" + BeidianUtils.formatMoney((double) taxInfo.mPrice));
        } else {
            taxView.setVisibility(View.GONE);
        }
        taxDescView.setText(taxInfo.mDesc);
    }
}
