/*
 * Shows a centred dialog built from a SlowLogPresentation, with its title, description and button
 * text. The confirm button opens the presentation's target and can also send a follow-up request.
 * newInstance sets a no-title style, and showWithPresentation stores the presentation before
 * showing. onStart runs after onCreateView has cached the views: it sets the window size, connects
 * the close icon and fills in the texts. Confirm opens the target through UrlRouter, then, if a
 * method is given, queues a ShareTargetRequest, and finally dismisses.
 */
package com.valsaro.minebex.order.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.model.SlowLogPresentation;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.request.ShareTargetRequest;

import java.util.HashMap;

public class SlowTipsRemindDialogFragment extends BaseDialogFragment {

    private View rootView;

    private TextView titleView;

    private TextView contentView;

    private TextView confirmView;

    private ImageView closeView;

    /**
     * Set by showWithPresentation. If it is null, the texts keep the layout defaults and the
     * confirm button gets no listener.
     */
    SlowLogPresentation presentation;

    public static SlowTipsRemindDialogFragment newInstance() {
        SlowTipsRemindDialogFragment fragment = new SlowTipsRemindDialogFragment();
        // STYLE_NO_TITLE removes the dialog's title area, and the dialog_dim style supplies the
        // theme.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_slow_tips_remind, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }

        //常规设置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The close icon works even without a presentation. The confirm listener is set only
        // inside the null check below.
        closeView.setOnClickListener(v -> dismiss());


        if (presentation != null) {
            if (!TextUtils.isEmpty(presentation.title)) {
                titleView.setText(presentation.title);
            }

            if (!TextUtils.isEmpty(presentation.desc)) {
                contentView.setText(presentation.desc);
            }

            if (!TextUtils.isEmpty(presentation.buttonTitle)) {
                confirmView.setText(presentation.buttonTitle);
            }

            confirmView.setOnClickListener(v -> {
                // The target opens first. The follow-up request is sent after navigation has
                // started.
                UrlRouter.open(getActivity(), presentation.target, null);
                // Reads the field again through a local variable of the same name, so the checks
                // below use the value current at click time.
                SlowLogPresentation presentation = this.presentation;
                if (presentation != null) {
                    SharePosterTarget shareTarget = new SharePosterTarget();

                    // Without a method, no request is sent, and confirm only opens the target and
                    // dismisses.
                    if (!TextUtils.isEmpty(presentation.method)) {
                        shareTarget.method = presentation.method;
                        // A blank request type defaults to "GET".
                        if (!TextUtils.isEmpty(presentation.requestType)) {
                            shareTarget.requestType = presentation.requestType;
                        } else {
                            shareTarget.requestType = "GET";
                        }

                        // Null or empty params become a new empty HashMap, so shareTarget.params
                        // is never null when the request is built.
                        if (presentation.params == null || presentation.params.isEmpty()) {
                            shareTarget.params = new HashMap<>();
                        } else {
                            shareTarget.params = presentation.params;
                        }

                        // The request is only queued. The dialog dismisses right away without
                        // waiting for a response.
                        NetClient.enqueue2(new ShareTargetRequest(shareTarget));
                    }
                }
                dismiss();
            });
        }
    }


    /**
     * Use this instead of show, so the presentation is set before onStart reads it.
     */
    public final void showWithPresentation(FragmentManager manager, SlowLogPresentation presentation) {
        this.presentation = presentation;
        super.show(manager, "tag_slow_tip_remind");
    }
}
