/*
 * Shows the delivery-address row on the product detail page and opens an address picker dialog
 * when it is tapped. createView inflates the row and keeps the context and root view. bind then
 * fills the tag, address and description views, installs the click handler and sends an exposure
 * event each time it runs. A tap calls showAddressDialog, which passes the address id and item id
 * to PdtDetailAddressListDialog and also sends a click event. createView must run before bind,
 * because bind uses rootView and the bound TextViews.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.view.PdtDetailAddressListDialog;

import java.util.HashMap;
import java.util.Map;

public class AddressHolder extends BaseHolder<BdSku.AddressInfo> {

    @BindView(R.id.tv_txt_icon) TextView mTvTxtIcon;
    @BindView(R.id.tv_content) TextView mTvAddress;
    @BindView(R.id.tv_desc) TextView mTvDesc;

    private View rootView;

    private Context context;
    public BdSku.AddressInfo addressInfo;

    @Override protected View createView(LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.pdtdetail_address_select_layout, viewGroup, false);
        return rootView;
    }

    @Override public void bind(final BdSku.AddressInfo addressInfo) {
        // A null address leaves the row exactly as it was, with no listener change and no exposure
        // event.
        if (addressInfo == null) {
            return;
        }
        this.addressInfo = addressInfo;
        // Made visible on every non-null bind, so a row hidden earlier reappears once data
        // arrives.
        rootView.setVisibility(View.VISIBLE);
        this.bindAddress(mTvTxtIcon, addressInfo);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The listener captures the addressInfo passed to this bind, and a later bind
                // replaces it with a listener for the new data.
                AddressHolder.this.showAddressDialog(addressInfo.mAddrId);
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/product/detail");
                map.put("item_id", addressInfo.mIid);
                PageTracker.getInstance().trackPageEvent(null, "配送地区点击", map);
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("router", "obm/product/detail");
        map.put("e_name", "配送地区曝光");
        map.put("item_id", addressInfo.mIid);
        PageTracker.getInstance().trackGlobalEvent("float_start", map);
    }

    private void bindAddress(TextView textView, BdSku.AddressInfo txtModel) {
        if (textView == null || txtModel == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // Only a tag of type "text" changes the tag text. For any other tag the view is still made
        // visible but keeps its previous text.
        if (txtModel.mAddrTag != null && "text".equals(txtModel.mAddrTag.type)) {
            textView.setText(txtModel.mAddrTag.text);
            if (!TextUtils.isEmpty(txtModel.mAddrTag.color)) {
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse.
                textView.setTextColor(Color.parseColor(txtModel.mAddrTag.color));
            }
        }
        mTvAddress.setText(txtModel.mAddr);
        // A null or empty description hides the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(txtModel.mDesc)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(txtModel.mDesc);
        }

    }

    /**
     * Public so callers can open the picker directly for a chosen address id. The dialog is built
     * with the context saved in createView.
     */
    public void showAddressDialog(int addrId) {
        PdtDetailAddressListDialog dialog = new PdtDetailAddressListDialog(context).initView().setSelectedAddress(addrId);
        // Item id 0 is used when no address has been bound yet.
        dialog.itemId = addressInfo != null ? addressInfo.mIid : 0;
        dialog.show();
    }

}
