/*
 * Shows a full-screen, fully dimmed dialog with a close button and an empty container into which
 * the caller places its video. Create it with newInstance and set videoListener and clickListener
 * before showing: onStart hands the container to videoListener.onShow each time the dialog becomes
 * visible, and onStop calls onHide, so the caller can attach and detach its player in step. Taps
 * anywhere on the root go to clickListener.
 */
package com.valsaro.beishop.home.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valsaro.beishop.home.R;

public final class PdtFullScreenVideoDialogFragment extends DialogFragment {
    private ViewGroup rootView;
    private View closeButton;
    /**
     * Plain fields, not saved in arguments, so a fragment recreated by the framework starts with
     * both listeners null and skips the callbacks.
     */
    public FullScreenCallback videoListener;
    private FrameLayout videoContainer;
    public Context context;
    public OnDialogClickListener clickListener;

    public interface FullScreenCallback {
        void onShow(ViewGroup container);

        void onHide();
    }

    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * Public so the framework can recreate it. Create instances with newInstance(), which always
     * applies the no-title, dimmed style.
     */
    @SuppressLint("ValidFragment")
    public PdtFullScreenVideoDialogFragment() {
    }

    public static PdtFullScreenVideoDialogFragment newInstance() {
        PdtFullScreenVideoDialogFragment dialogFragment = new PdtFullScreenVideoDialogFragment();
        dialogFragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_pdt_circle_float_video, container, false);
        closeButton = rootView.findViewById(R.id.iv_close);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.video_container);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Root taps go to the listener but don't dismiss; only the close button or back does.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A dimAmount of 1.0 makes everything behind fully black, and removing the window
        // background lets that show around the layout.
        layoutParams.dimAmount = 1.0f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(null);
        // Back cancels the dialog, but touches outside don't, even though the window fills the
        // screen.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        // Runs on every start, including a return from the background, so onShow may be called
        // more than once per dialog.
        if (videoListener != null) {
            videoListener.onShow(videoContainer);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoListener != null) {
            videoListener.onHide();
        }
    }
}
