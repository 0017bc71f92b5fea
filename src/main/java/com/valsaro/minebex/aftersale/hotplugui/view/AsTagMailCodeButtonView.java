/*
 * Shows a single button that opens a router target, built around an inflated root view rather than
 * being a View itself. The constructor looks up the container and the button once and captures
 * them in contentUpdater. setItemCell stores the cell and runs contentUpdater, which reads
 * mailCodeCell at that moment to set colors, text and the click handler. The factory tags the root
 * with this CellView under R.id.tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagMailCodeButtonView implements CellView {

    /**
     * Must be set before contentUpdater runs, because the updater and the click handler both
     * dereference it.
     */
    AsTagMailCodeButtonCell mailCodeCell;

    private View rootView;

    private Runnable contentUpdater;

    public AsTagMailCodeButtonView(Context context) {
        // Inflated with a null parent and not attached, so getView hands the unattached root to
        // whoever adds it to a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_mail_code_button_layout, null, false);
        final View container = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.container);
        final TextView button = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.btn);
        // The Runnable holds the looked-up views, so each rebind only reapplies the data instead
        // of searching the layout again.
        contentUpdater = new Runnable() {

            @Override
            public void run() {
                container.setBackgroundColor(CommonUtil.parseColor(mailCodeCell.getBackColor()));
                button.setText(mailCodeCell.getTitle());
                button.setTextColor(CommonUtil.parseColor(mailCodeCell.getTextColor()));
                // A new listener is set on every rebind. It reads mailCodeCell at click time, so
                // it always follows the currently bound cell.
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String target = mailCodeCell.getTarget();
                        // An empty or null target makes the click do nothing.
                        if (!TextUtils.isEmpty(target)) {
                            Bundle bundle = new Bundle();
                            // Targets containing "bb/trade/refound_shipment_back" get request code
                            // 1001 in the bundle before HBRouter.open.
                            if (target.contains("bb/trade/refound_shipment_back")) {
                                bundle.putInt("hbrouter_activity_request_code", 1001);
                            }
                            HBRouter.open(button.getContext(), target, bundle);
                        }
                    }
                });
            }

        };
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagMailCodeButtonCell) {
            mailCodeCell = (AsTagMailCodeButtonCell) itemCell;
            contentUpdater.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public final static class AsTagMailCodeButtonViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsTagMailCodeButtonView(context);

            View cellView = view.getView();
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }

}
