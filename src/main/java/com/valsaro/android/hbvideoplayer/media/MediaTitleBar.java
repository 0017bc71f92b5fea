/*
 * Top title strip that holds a portrait and a landscape layout, shows the one that matches the
 * orientation, and binds its title, type label and back button. Title and type text are kept in
 * fields, so text set before inflation or before a rotation is applied again each time bindViews
 * runs. show and hide slide the strip in and out from the top, and the back button calls
 * onBackPressed on the hosting FragmentActivity.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbvideoplayer.R;

public class MediaTitleBar extends FrameLayout {

    private TextView titleView;
    private TextView typeView;
    private ImageView backButton;
    /**
     * Starts at 0, which equals AUTO, so the first refreshLayout reads the display rotation;
     * onConfigurationChanged later overwrites it with Configuration.orientation, whose values
     * match these constants.
     */
    private int orientation;
    private boolean showing;
    private RelativeLayout portraitBar, landscapeBar;
    
    private String title;
    private String typeText;
    
    private OnClickListener backClickListener;

    private final Animation slideInAnimation;
    private final Animation slideOutAnimation;

    public MediaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) getContext()).onBackPressed();
            }
        };
        // In the layout editor both animations stay null and no animation resources are loaded.
        if (isInEditMode()) {
            slideInAnimation = null;
            slideOutAnimation = null;
        } else {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_flip_in_from_top);
            slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_flip_out_to_top);
        }
    }
    
    @Override
    public void onFinishInflate() {
    	super.onFinishInflate();
    	portraitBar = (RelativeLayout)findViewById(R.id.media_title_bar_portrait);
    	landscapeBar = (RelativeLayout)findViewById(R.id.media_title_bar_landscape);
    	refreshLayout();
    }

    private void bindViews(View view) {
        // A null view, meaning the chosen layout is absent, leaves the previous child fields in
        // place.
        if (view == null) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.media_controller_title);
        typeView = (TextView) view.findViewById(R.id.media_controller_type);
        // Replays the stored text into the views just found.
        setTitle(title);
        setTypeText(typeText);
        backButton = (ImageView) view.findViewById(R.id.media_controller_bar_back);
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    /**
     * Null or empty text hides the type label; otherwise the label is shown with the text. With no
     * bound label, only the stored value changes.
     */
    public void setTypeText(String type) {
        this.typeText = type;
        if (typeView == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            typeView.setVisibility(GONE);
        } else {
            typeView.setVisibility(VISIBLE);
            typeView.setText(type);
        }
    }

    /**
     * The animation and the visibility change run only on a change from hidden to shown; showing
     * is set either way.
     */
    public final void show() {
        if (!showing) {
            startAnimation(slideInAnimation);
            setVisibility(View.VISIBLE);
        }
        showing = true;
    }

    public final void hide() {
        if (showing) {
            startAnimation(slideOutAnimation);
            setVisibility(View.GONE);
        }
        showing = false;
    }

    private void refreshLayout() {
    	// Rotations 0 and 180 give PORTRAIT, 90 and 270 give LANDSCAPE, and any other value gives
    	// PORTRAIT.
    	if (orientation == AUTO) {
            int rotation = ((WindowManager) getContext()
                    .getApplicationContext().getSystemService(
                            Service.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = LANDSCAPE;
                    break;
                default:
                    orientation = PORTRAIT;
                    break;
            }
        }

        boolean landscape = orientation == LANDSCAPE;
        // Either bar may be absent, so each is null-checked before its visibility changes.
        if (portraitBar != null) {
            portraitBar.setVisibility(landscape ? GONE : VISIBLE);
        }
        if (landscapeBar != null) {
            landscapeBar.setVisibility(landscape ? VISIBLE : GONE);
        }
        View view = landscape ? landscapeBar : portraitBar;
        bindViews(view);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.orientation = newConfig.orientation;
        refreshLayout();
    }
    
    /**
     * Equal to Configuration.ORIENTATION_UNDEFINED, ORIENTATION_PORTRAIT and
     * ORIENTATION_LANDSCAPE.
     */
    private static final int PORTRAIT = 1, LANDSCAPE = 2, AUTO = 0;
    
}
