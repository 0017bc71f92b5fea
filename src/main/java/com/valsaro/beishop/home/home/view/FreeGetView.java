/*
 * Compound view that inflates the two-card free-get layout into itself and exposes each card's
 * title, description, image, price and container as public fields. Other code fills those fields
 * and attaches listeners to them, so the view itself holds no data.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.beishop.home.R;

public class FreeGetView extends FrameLayout {

    public TextView leftTitle;
    public TextView leftDesc;
    public ImageView leftImage;
    public TextView leftPrice;
    public RelativeLayout leftContainer;

    public TextView rightTitle;
    public TextView rightDesc;
    public ImageView rightImage;
    public TextView rightPrice;
    public RelativeLayout rightContainer;

    public FreeGetView(@NonNull Context context) {
        // Both shorter constructors pass through to the three-argument one, so inflation happens
        // exactly once per instance.
        this(context, null);
    }

    public FreeGetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeGetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated children to this FrameLayout and returns
        // it, so the lookups below search this view's own tree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.home_free_get_view, this);

        // Each id must exist in home_free_get_view; a missing id leaves its field null.
        leftTitle = rootView.findViewById(R.id.tv_left_title);
        leftDesc = rootView.findViewById(R.id.tv_left_desc);
        leftImage = rootView.findViewById(R.id.iv_image_left);
        leftPrice = rootView.findViewById(R.id.tv_price_left);
        leftContainer = rootView.findViewById(R.id.rl_container_left);

        rightTitle = rootView.findViewById(R.id.tv_right_title);
        rightDesc = rootView.findViewById(R.id.tv_right_desc);
        rightImage = rootView.findViewById(R.id.iv_image_right);
        rightPrice = rootView.findViewById(R.id.tv_price_right);
        rightContainer = rootView.findViewById(R.id.rl_container_right);
    }
}
