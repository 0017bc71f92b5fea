/*
 * Shows one line of text inside a container whose background color and text color come from the
 * cell. The nested Creator builds an instance and tags its view with the holder, and setItemCell
 * copies the cell's color strings and text onto the views.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsRefundInfoTextView extends LinearLayout implements CellView {
    private View container;
    private TextView textView;

    private AsRefundInfoTextCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsRefundInfoTextView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsRefundInfoTextView(Context context) {
        this(context, null);
    }

    private AsRefundInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this vertical view and keeps the container and the text view for
     * later binds.
     */
    private AsRefundInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.as_refund_info_text_view, this);
        container = findViewById(R.id.rl_refund_info_text);
        textView = (TextView) findViewById(R.id.tv_refund_info_text);
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        // Cells of any other type, and null, are ignored, so the views keep their previous
        // content.
        if (itemCell instanceof AsRefundInfoTextCell) {
            cell = (AsRefundInfoTextCell)itemCell;
            // The background color goes on the inner container found by id, not on this view. Both
            // color strings are turned into color values by CommonUtil.parseColor and are
            // reapplied on every bind.
            container.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
            textView.setTextColor(CommonUtil.parseColor(cell.getTextColor()));
            textView.setText(cell.getText());
        }
    }
}
