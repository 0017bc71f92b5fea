/*
 * Shows a single line of time text in the after-sale list, inside a vertical LinearLayout.
 * setItemCell copies the time string, text colour and background colour from an AsTimeLineCell
 * onto that one TextView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;

public final class AsTimeLineView extends LinearLayout implements CellView {

    private TextView timeText;
    private AsTimeLineCell cell;

    public AsTimeLineView(Context context) {
        this(context, null);
    }

    private AsTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AsTimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical orientation stacks the children of the inflated layout one below another.
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.as_timeline_view, this);
        timeText = (TextView) findViewById(R.id.tv_as_timeline);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Other cell types are ignored, and the view keeps whatever it showed before.
        if (itemCell instanceof AsTimeLineCell) {
            this.cell = (AsTimeLineCell) itemCell;
            timeText.setText(cell.getTime());
            timeText.setTextColor(CommonUtil.parseColor(cell.getTextColor()));
            // The background colour is set on the TextView itself, so only the text's own area is
            // coloured, not this surrounding LinearLayout.
            timeText.setBackgroundColor(CommonUtil.parseColor(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Built through the public single-argument constructor, because the constructors that
            // take attributes are private.
            CellView cellView = new AsTimeLineView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }

}
