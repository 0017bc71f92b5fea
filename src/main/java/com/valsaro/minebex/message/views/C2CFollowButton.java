/*
 * A compound follow button that inflates its own icon-and-text layout and exposes the two child
 * views as public fields for callers to update.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.message.R;

public class C2CFollowButton extends LinearLayout {

    public ImageView followIcon;
    public TextView followText;

    public C2CFollowButton(Context context) {
        this(context,null);
    }

    public C2CFollowButton(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public C2CFollowButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Inflating with this as the root attaches the layout's children directly to the button,
        // so the lookups below must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.im_follow_btn, this);

        followIcon = (ImageView) this.findViewById(R.id.iv_follow);
        followText = (TextView) this.findViewById(R.id.tv_follow);
    }

}
