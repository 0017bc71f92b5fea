/*
 * Builds a title bar from an inflated layout with left, middle and right areas. Callers add text
 * or icon buttons to the side containers, set a title, image or custom view in the middle, and
 * style the background. initView must inflate the layout and cache every container before any
 * setter runs, because all setters use those fields. Each added button and custom middle view uses
 * this bar as its click listener. onClick passes the clicked view to the hosting context when that
 * context implements OnTopBarSelectedListener, so the caller tells buttons apart by the id given
 * when adding them.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.CommonUtil;

@Deprecated
public class SimpleTopBar extends LinearLayout implements OnClickListener {

    public interface TopBarMarker{}

    /**
     * Implemented by the hosting context, which then receives each clicked side button or custom
     * middle view.
     */
    @Deprecated
    public interface OnTopBarSelectedListener {
        public abstract void onTopBarSelected(View view);
    }

    private LinearLayout mRightLayout;
    private LinearLayout mLeftLayout;
    private LinearLayout mMiddleLayout;
    private MarqueeTextView mMiddleTextView;
    private ImageView mMiddleImageView;
    private View mainLayout;
    private LinearLayout mMiddleTuanLayout;

    /**
     * The clicked view is passed through unchanged, so the receiver checks view.getId() to learn
     * which button was pressed.
     */
    @Override
    public void onClick(View v) {
        if (getContext() instanceof OnTopBarSelectedListener) {
            ((OnTopBarSelectedListener) getContext()).onTopBarSelected(v);
        }
        if (getContext() instanceof TopBarMarker){
            getContext();
        }
    }

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleTopBar(Context context) {
        super(context);
        initView();
    }

    public SimpleTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to the bar, and
        // the findViewById lookups below rely on that.
        LayoutInflater.from(getContext()).inflate(R.layout.simple_top, this);
        mLeftLayout = (LinearLayout) this.findViewById(R.id.ll_top_left);
        mRightLayout = (LinearLayout) this.findViewById(R.id.ll_top_right);
        mMiddleLayout = (LinearLayout) this.findViewById(R.id.ll_top_middle);
        mMiddleTextView = (MarqueeTextView) this.findViewById(R.id.tv_top_middle);
        mMiddleTuanLayout = (LinearLayout) this.findViewById(R.id.ll_middle_tuan);
        mainLayout = findViewById(R.id.rl_main_layout);
        mMiddleImageView = (ImageView) findViewById(R.id.iv_top_middle);
    }

    public void setLeftViewVisible(boolean bool) {
        if (bool) {
            mLeftLayout.setVisibility(View.VISIBLE);
        } else {
            mLeftLayout.setVisibility(View.GONE);
        }
    }

    public void setRightViewVisible(boolean bool) {
        if (bool) {
            mRightLayout.setVisibility(View.VISIBLE);
        } else {
            mRightLayout.setVisibility(View.GONE);
        }
    }

    public void setMiddleTextViewVisible(boolean bool) {
        if (bool) {
            mMiddleTextView.setVisibility(View.VISIBLE);
        } else {
            mMiddleTextView.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param alpha from 0 to 255
     */
    public void setMiddleTextViewTextAlpha(float alpha) {
        // Keeps the RGB of the current default colour and replaces only its top byte. The float is
        // truncated, so an alpha of 128.7 becomes 128, and a default of 0xFF333333 becomes
        // 0x80333333.
        int color = (int) (alpha) << 24 | (0x00FFFFFF & mMiddleTextView.getTextColors().getDefaultColor());
        mMiddleTextView.setTextColor(color);
    }

    // 设置title最大能容纳的字数 添加maxEMs和ellipsize实现
    public void setmMiddleTextViewLength(int length) {
        // The width cap is counted in ems, so it scales with the title's text size, and longer
        // titles are cut with a trailing ellipsis.
        mMiddleTextView.setMaxEms(length);
        mMiddleTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    // 设置middle中文字的大小
    public void setMiddleTextSize(int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        mMiddleTextView.setTextSize(size);
    }

    public void setMiddleTuanLayoutVisible(boolean bool) {
        if (bool) {
            mMiddleTuanLayout.setVisibility(View.VISIBLE);
        } else {
            mMiddleTuanLayout.setVisibility(View.GONE);
        }
    }

    public void setMiddleCustomView(View view) {
        // Clearing first keeps at most one custom view in the middle area, and setting the
        // listener routes its taps through onClick like the side buttons.
        mMiddleTuanLayout.removeAllViews();
        view.setOnClickListener(this);
        mMiddleTuanLayout.addView(view);
    }

    /**
     * 给自定义view设置match_parent
     */
    public void setMiddleCustomViewMatchParent(View view){
        mMiddleTuanLayout.removeAllViews();
        view.setOnClickListener(this);
        // LEFT_OF and RIGHT_OF bound the MATCH_PARENT width to the gap between the left and right
        // containers. These rules apply only when the middle layout's parent is a RelativeLayout
        // holding views with those two ids.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.ll_top_right);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.ll_top_left);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mMiddleLayout.setLayoutParams(params);
        mMiddleTuanLayout.addView(view);
    }

    public void setBackground(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        mainLayout.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void setBackgroundResource(int resId) {
        mainLayout.setBackgroundResource(resId);
    }

    public void setBackgroundAlpha(int alpha) {
        Drawable d = mainLayout.getBackground();
        // Drawable alpha runs from 0 (transparent) to 255 (opaque), and this changes the existing
        // background drawable itself.
        d.setAlpha(alpha);
        mainLayout.setBackgroundDrawable(d);
    }

    public void setTitleColorResource(int colorResId) {
        mMiddleTextView.setTextColor(getResources().getColor(colorResId));
    }

    public void setTitleColor(String color) {
        mMiddleTextView.setTextColor(Color.parseColor(color));
    }

    public void setMiddleText(int resId) {
        String txt = getResources().getString(resId);
        mMiddleTextView.setText(txt);
    }

    public void setMiddleText(CharSequence txt) {
        mMiddleTextView.setText(txt);
    }

    public final void addLeftView(int id, int drawableId, int txtId, int backGround) {
        // Exactly one of drawableId and txtId must be non-zero. Text alone builds a 15sp red
        // TextView and an icon alone builds a CustomImageView; both zero or both set add nothing.
        if (drawableId == 0 && txtId != 0) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(15);
            tv.setTextColor(getResources().getColor(R.color.bg_red));
            String txt = getResources().getString(txtId);
            tv.setText(txt);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            attachLeftView(id, tv, backGround);
        } else if (drawableId != 0 && txtId == 0) {
            CustomImageView iv = new CustomImageView(getContext());
            iv.setImageResource(drawableId);
            attachLeftView(id, iv, backGround);
        }
    }

    private void attachLeftView(int id, View v, int backGround) {
        // MATCH_PARENT height lets the button's background fill the bar's height, while the width
        // wraps the text or icon plus 7.5dp padding on each side.
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(params);
        // This id is what the listener sees on click, so distinct ids let it tell the buttons
        // apart.
        v.setId(id);
        v.setPadding(CommonUtil.dpToPx(getContext(), 7.5f), 0, CommonUtil
                .dpToPx(getContext(), 7.5f), 0);
        // Any value not above zero, including 0, falls back to the default pressed-state drawable.
        if(backGround > 0){
            v.setBackgroundResource(backGround);
        }else{
            v.setBackgroundResource(R.drawable.home_btn_pressed);
        }
        v.setOnClickListener(SimpleTopBar.this);
        mLeftLayout.addView(v);
    }

    /**
     * Follows the same rules as addLeftView, but the button goes into the right container.
     */
    public final void addRightView(int id, int drawableId, int txtId, int backGround) {
        if (drawableId == 0 && txtId != 0) {
            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(R.color.bg_red));
            String txt = getResources().getString(txtId);
            tv.setText(txt);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            attachRightView(id, tv, backGround);
        } else if (drawableId != 0 && txtId == 0) {
            CustomImageView iv = new CustomImageView(getContext());
            iv.setImageResource(drawableId);
            attachRightView(id, iv, backGround);
        }
    }

    private void attachRightView(int id, View v, int backGround) {
        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(params);
        v.setId(id);
        v.setPadding(CommonUtil.dpToPx(getContext(), 7.5f), 0, CommonUtil
                .dpToPx(getContext(), 7.5f), 0);
        v.setOnClickListener(SimpleTopBar.this);
        if(backGround > 0){
            v.setBackgroundResource(backGround);
        }else{
            v.setBackgroundResource(R.drawable.home_btn_pressed);
        }
        mRightLayout.addView(v);
    }

    public void setMiddleImageView(int drawable) {
        // Visibility is set on every call, so a hidden image reappears whenever a drawable is
        // assigned.
        mMiddleImageView.setVisibility(View.VISIBLE);
        mMiddleImageView.setImageResource(drawable);
    }

    public ImageView getMiddleImageView() {
        return mMiddleImageView;
    }

    /**
     * Removes only the added side buttons and the custom middle view; the title text and middle
     * image keep their state.
     */
    public final void clearViews(){
        mRightLayout.removeAllViews();
        mLeftLayout.removeAllViews();
        mMiddleTuanLayout.removeAllViews();
    }
}
