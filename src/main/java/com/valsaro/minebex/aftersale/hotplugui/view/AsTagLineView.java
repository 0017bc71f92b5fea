/*
 * Draws a divider row: a white RelativeLayout that holds a line and a container, both recoloured
 * from an AsTagLineCell whenever setItemCell binds one. The nested factory tags the view with
 * itself under R.id.tag_refund_view.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTagLineView extends RelativeLayout implements CellView {
    private View lineView;

    private View tagLineContainer;

    private AsTagLineCell tagLineCell;

    public AsTagLineView(Context context) {
        // The public constructor chains through the private two-argument and three-argument ones
        // with a null AttributeSet and a zero default style.
        this(context, null);
    }

    /**
     * 构造函数
     */
    private AsTagLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    private AsTagLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // White is the base background; line and container colors are set later from the cell.
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.as_tagline_view, this);

        lineView = findViewById(R.id.v_as_tagline);
        tagLineContainer = findViewById(R.id.rl_as_tagline);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagLineCell) {
            tagLineCell = (AsTagLineCell) itemCell;
            // The line and its container are coloured separately from the cell's two color
            // strings. Cells of any other type leave both views unchanged.
            lineView.setBackgroundColor(CommonUtil.parseColor(tagLineCell.getLineColor()));
            tagLineContainer.setBackgroundColor(CommonUtil.parseColor(tagLineCell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class AsTagLineViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsTagLineView(context);

            View cellView = view.getView();
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }
}
