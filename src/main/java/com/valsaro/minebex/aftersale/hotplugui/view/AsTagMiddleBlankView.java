/*
 * Draws a vertical spacer block whose background color comes from an AsTagMiddleBlankCell. The
 * public constructor chains to the private ones and inflates the blank layout into the view;
 * setItemCell only recolours the inner view. The factory tags the view with itself under
 * R.id.tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagMiddleBlankView extends LinearLayout implements CellView {
    private View blankView;

    private AsTagMiddleBlankCell middleBlankCell;

    public AsTagMiddleBlankView(Context context) {
        // Chains to the two-argument constructor with a null AttributeSet, which then passes a
        // zero default style.
        this(context, null);
    }

    /**
     * 构造函数
     */
    private AsTagMiddleBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    private AsTagMiddleBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The vertical orientation applies to the children inflated into this LinearLayout below.
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.as_tagmiddleblank_view, this);
        blankView = findViewById(R.id.v_as_tagmiddleblank);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagMiddleBlankCell) {
            middleBlankCell = (AsTagMiddleBlankCell) itemCell;
            // Only the inner blank view is recoloured; the outer layout keeps its own background.
            blankView.setBackgroundColor(CommonUtil.parseColor(middleBlankCell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class AsTagMiddleBlankViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsTagMiddleBlankView(context);

            View cellView = view.getView();
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }
}
