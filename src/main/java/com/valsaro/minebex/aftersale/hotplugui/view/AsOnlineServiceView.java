/*
 * Shows three pieces of text from a cell, where the middle one can be tapped to open a target URL.
 * The nested Creator builds an instance and tags its view with the holder. On a tap, the listener
 * wraps the URL in an Ads object as its target and hands it to AdRouter, which does the
 * navigation.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.beishop.bdbase.TouchAreaExpander;
import com.valsaro.minebex.utils.ad.AdRouter;

public final class AsOnlineServiceView extends LinearLayout implements CellView {
    private TextView text1View, specialTextView, text2View;

    private AsOnlineServiceCell cell;

    @Override
    public final View getView() {
        return this;
    }

    public static final class Creator implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            CellView holder = new AsOnlineServiceView(context);
            View view = holder.getView();
            view.setTag(R.id.tag_refund_view, holder);
            return view;
        }
    }

    public AsOnlineServiceView(Context context) {
        this(context, null);
    }

    private AsOnlineServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * After the three text views are found, a TouchAreaExpander is posted to the special text's
     * parent with the four numbers as given, so the special text's touch area is adjusted later
     * rather than during construction.
     */
    private AsOnlineServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.as_online_service_view, this);
        text1View = (TextView) findViewById(R.id.tv_online_service_text1);
        specialTextView = (TextView) findViewById(R.id.tv_online_service_special_text);
        text2View = (TextView) findViewById(R.id.tv_online_service_text2);
        ((View) specialTextView.getParent()).post(new TouchAreaExpander(specialTextView, 20, 20, 40, 40, (View) specialTextView.getParent()));
    }

    @Override
    public final void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsOnlineServiceCell) {
            cell = (AsOnlineServiceCell)itemCell;
            text1View.setText(cell.getText1());
            specialTextView.setText(cell.getSpecialText());
            text2View.setText(cell.getText2());

            // The tap listener is attached only when the cell has a non-empty URL; with an empty
            // one, the text is shown but nothing new is hooked up.
            if (!TextUtils.isEmpty(cell.getUrl())) {
                specialTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ad = new Ads();
                        // The URL is read from the field when the tap happens, so it comes from
                        // the cell bound most recently, not from the one bound when the listener
                        // was attached.
                        ad.target = cell.getUrl();
                        AdRouter.open(ad, getContext());
                    }
                });
            }
        }
    }
}
