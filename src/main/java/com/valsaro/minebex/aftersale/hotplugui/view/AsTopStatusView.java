/*
 * Puts an inflated status header, a title plus an optional description, behind the CellView
 * interface without being a View itself. getView hands out the inflated layout, and the Factory
 * tags that layout with this wrapper object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTopStatusCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

public final class AsTopStatusView implements CellView {

    private final View view;
    private final TextView titleText;
    private final TextView descText;
    private AsTagTopStatusCell cell;

    public AsTopStatusView(Context context) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied at this point.
        view = LayoutInflater.from(context).inflate(R.layout.trade_as_top_status, null, false);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        descText = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or a cell of another type leaves the previous title and description showing.
        if (itemCell == null || !(itemCell instanceof AsTagTopStatusCell)) {
            return;
        }
        this.cell = (AsTagTopStatusCell) itemCell;

        titleText.setText(cell.getTitleText());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the description. GONE
        // also frees the space it took up.
        if (!TextUtils.isEmpty(cell.getDescText())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(cell.getDescText());
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsTopStatusView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
