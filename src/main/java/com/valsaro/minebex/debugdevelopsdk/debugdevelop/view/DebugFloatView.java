/*
 * A floating debug overlay. Tapping the float button toggles an operator panel whose buttons show
 * or copy the current activity's info, open a development page, collapse the panel, or uninstall
 * the overlay. Three switches add or remove the fragment, color and grid panels as children.
 * Before each frame, the view clears an offscreen bitmap sized to itself and lets the fragment
 * panel paint onto it through a shared canvas; draw then paints that bitmap underneath the
 * children.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.debugdevelopsdk.R;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DebugFloatManager;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.util.SafeBitmapCreator;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel.ColorPanel;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel.DebugPanel;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel.FragmentPanel;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel.GridPanel;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class DebugFloatView extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The offscreen layer the fragment panel paints into; it is null until the first size change,
     * and also when allocation failed.
     */
    private Bitmap bitmap;
    /**
     * Bound to bitmap in onSizeChanged and reused for every frame.
     */
    private Canvas canvas = new Canvas();
    private OperatorView operatorView;
    private FragmentPanel fragmentPanel;
    private ColorPanel colorPanel;
    private GridPanel gridPanel;

    public DebugFloatView(Context context) {
        super(context);

        // Inflating with this view as the root adds the layout's views as children of this frame.
        inflate(getContext(), R.layout.develop_framlayout_view, this);
        findViewById(R.id.float_view).setOnClickListener(this);

        operatorView = (OperatorView) findViewById(R.id.operator_view);
        operatorView.findViewById(R.id.tv_get_activity_info).setOnClickListener(this);
        operatorView.findViewById(R.id.tv_copy_activity_info).setOnClickListener(this);
        operatorView.findViewById(R.id.tv_close).setOnClickListener(this);
        operatorView.findViewById(R.id.tv_to_development_activity).setOnClickListener(this);
        operatorView.findViewById(R.id.tv_shutdown).setOnClickListener(this);

        ((Switch) operatorView.findViewById(R.id.grid_switch)).setOnCheckedChangeListener(this);
        ((Switch) operatorView.findViewById(R.id.switch_tv_get_color)).setOnCheckedChangeListener(this);
        ((Switch) operatorView.findViewById(R.id.switch_get_fragment)).setOnCheckedChangeListener(this);

        fragmentPanel = new FragmentPanel(getContext());
        colorPanel = new ColorPanel(getContext());
        gridPanel = new GridPanel(getContext());
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_get_activity_info) {
            getActivityInfo();
        } else if (viewId == R.id.tv_copy_activity_info) {
            Context context = DebugFloatView.this.getContext();
            // Copies only when a current activity exists; the cast below requires it to be a
            // BaseActivity.
            if (MinebexApp.getCurrentActivity() != null) {
                ClipboardManager cmb = (ClipboardManager) MinebexApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.getPrimaryClip();
                ClipData clipData = ClipData.newPlainText("text", ((BaseActivity) MinebexApp.getCurrentActivity()).getActivityInfoText());
                cmb.setPrimaryClip(clipData);

                Toast.makeText(context, "copy成功，请自己生成二维码", Toast.LENGTH_LONG).show();
            }
        } else if (viewId == R.id.float_view) {
            // Each tap on the float button flips the operator panel between shown and gone.
            if (operatorView.getVisibility() == VISIBLE) {
                operatorView.setVisibility(GONE);
            } else {
                operatorView.setVisibility(VISIBLE);
            }
        } else if (viewId == R.id.tv_to_development_activity) {
            if (MinebexApp.getCurrentActivity() != null) {
                operatorView.setVisibility(GONE);
                HBRouter.open(MinebexApp.getCurrentActivity(), "beidian://bb/user/development?psd=DEV_PASSWORD_PLACEHOLDER");
            }
        } else if (viewId == R.id.tv_close) {
            // Collapses only the operator panel; the float button stays attached.
            hide();
        } else if (viewId == R.id.tv_shutdown) {
            // Removes the overlay from the app and stores false for show_activity_info in
            // preferences.
            DebugFloatManager.uninstall(MinebexApp.getApplication());
            PreferenceUtils.putBoolean(getContext(), "show_activity_info", false);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to one panel: checking it adds that panel and unchecking it removes the
        // panel.
        int id = buttonView.getId();
        if (id == R.id.switch_get_fragment) {
            togglePanel(fragmentPanel, isChecked);
        } else if (id == R.id.switch_tv_get_color) {
            togglePanel(colorPanel, isChecked);
        } else if (id == R.id.grid_switch) {
            togglePanel(gridPanel, isChecked);
        }
    }

    private void getActivityInfo() {
        if (MinebexApp.getCurrentActivity() != null) {
            ((TextView) operatorView.findViewById(R.id.tv_activity_info)).setText(((BaseActivity) MinebexApp.getCurrentActivity()).getActivityInfoText());
            // The info text and the copy button become visible only after the text has been filled
            // in.
            operatorView.findViewById(R.id.tv_activity_info).setVisibility(VISIBLE);
            operatorView.findViewById(R.id.tv_copy_activity_info).setVisibility(VISIBLE);
        }
    }

    public final void hide() {
        operatorView.setVisibility(GONE);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clears the will-not-draw flag that a ViewGroup has by default, so this view takes part
        // in drawing.
        setWillNotDraw(false);
        final DebugFloatView v = DebugFloatView.this;
        // Runs before each frame of this window's view tree, so the overlay is rebuilt from the
        // current state every frame.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                // Erasing to 0 makes every pixel transparent, so the previous frame's overlay does
                // not remain.
                if (v.bitmap != null && !v.bitmap.isRecycled()) {
                    v.bitmap.eraseColor(0);
                }
                // The fragment panel draws through the shared canvas, given the root view of this
                // window.
                v.fragmentPanel.drawOverlay(v.canvas, v.getRootView());
                // Returning true lets the frame's draw go ahead.
                return true;
            }
        });
    }

    @Override
    public final void draw(final Canvas canvas) {
        // The bitmap is drawn before super.draw, so children such as the panels and the float
        // button appear on top of it.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.draw(canvas);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap only grows. For example, going from 1080x1920 to 1080x1000 keeps the old
        // bitmap, while growing either side allocates a new one.
        if (bitmap != null && bitmap.getWidth() >= w && bitmap.getHeight() >= h) {
            return;
        }
        // If creation fails, bitmap becomes null, and both the pre-draw erase and draw skip it.
        bitmap = SafeBitmapCreator.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
    }

    private void togglePanel(final DebugPanel panel, final boolean show) {
        if (show) {
            // Showing a panel also collapses the operator panel.
            hide();
            // The panel builds its own layout params, starting from this frame's defaults.
            addView(panel, panel.buildLayoutParams(generateDefaultLayoutParams()));
        } else {
            removeView(panel);
        }
    }
}
