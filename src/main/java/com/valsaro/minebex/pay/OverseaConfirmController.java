/*
 * Builds the real-name confirmation view for overseas orders from a TradeCreateExtModel and turns
 * its modify and confirm clicks into one-shot callbacks. The constructor only stores the callbacks
 * and prepares showDialogTask. Running that task inflates the layout, binds the fields with
 * ButterKnife, fills each text view from the model, and sets dialogView and modifyTarget. The
 * activity field must be assigned before the task runs, since inflation uses it, and the click
 * handlers rely on the fields the task sets.
 */
package com.valsaro.minebex.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.ad.AdRouter;

class OverseaConfirmController {
    /**
     * Rendering is deferred to this task, so dialogView and modifyTarget stay null until it has
     * run.
     */
    final Runnable showDialogTask;

    /**
     * Set by the caller; used for inflation and as the context passed to AdRouter.
     */
    PayNewActivity activity;
    @BindView
    TextView title;
    @BindView
    TextView info_title;
    @BindView
    TextView name_title;
    @BindView
    TextView name;
    @BindView
    TextView card_title;
    @BindView
    TextView card_number;
    @BindView
    TextView warning_message;
    @BindView
    TextView modify_title;
    @BindView
    TextView confirm_title;

    /**
     * Each callback is cleared after its first run, so it fires at most once across both click
     * handlers.
     */
    private Runnable modifyCallback;
    private Runnable confirmCallback;

    View dialogView;
    private String modifyTarget;

    private OverseaConfirmController(final TradeCreateExtModel model,
                             Runnable modifyCallback,
                             Runnable confirmCallback) {
        this.modifyCallback = modifyCallback;
        this.confirmCallback = confirmCallback;

        showDialogTask = new Runnable() {
            @Override
            public void run() {
                // A null root with attachToRoot false returns the bare view, which is kept in
                // dialogView for the caller to place.
                View view = LayoutInflater.from(activity).inflate(R.layout.trade_realname_confirm_dialog, null, false);
                ButterKnife.bind(OverseaConfirmController.this, view);

                // The title is always set; every other field is shown only when its model text is
                // non-empty and hidden otherwise.
                title.setText(model.title);

                if (!TextUtils.isEmpty(model.info_title)) {
                    info_title.setVisibility(View.VISIBLE);
                    // info_title, warning_message, modify_title and confirm_title are parsed as
                    // HTML, while the name and card fields are plain text.
                    info_title.setText(Html.fromHtml(model.info_title));
                } else {
                    info_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.name_title)) {
                    name_title.setVisibility(View.VISIBLE);
                    name_title.setText(model.name_title);
                } else {
                    name_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.name)) {
                    name.setVisibility(View.VISIBLE);
                    name.setText(model.name);
                } else {
                    name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.card_title)) {
                    card_title.setVisibility(View.VISIBLE);
                    card_title.setText(model.card_title);
                } else {
                    card_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.card_number)) {
                    card_number.setVisibility(View.VISIBLE);
                    card_number.setText(model.card_number);
                } else {
                    card_number.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.warning_message)) {
                    warning_message.setVisibility(View.VISIBLE);
                    warning_message.setText(Html.fromHtml(model.warning_message));
                } else {
                    warning_message.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.modify_title)) {
                    modify_title.setVisibility(View.VISIBLE);
                    modify_title.setText(Html.fromHtml(model.modify_title));
                } else {
                    modify_title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(model.confirm_title)) {
                    confirm_title.setVisibility(View.VISIBLE);
                    confirm_title.setText(Html.fromHtml(model.confirm_title));
                } else {
                    confirm_title.setVisibility(View.GONE);
                }

                // Kept for onModify, which opens it when the modify action is clicked.
                modifyTarget = model.modify_target;
                dialogView = view;
            }
        };
    }

    /**
     * Static factory around the private constructor; callers still have to set activity and run
     * showDialogTask.
     */
    static OverseaConfirmController create(TradeCreateExtModel model, Runnable modifyCallback, Runnable confirmCallback) {
        return new OverseaConfirmController(model, modifyCallback, confirmCallback);
    }

    @OnClick
    public void onModify() {
        // A non-empty modify_target is opened through AdRouter before the modify callback runs.
        if (!TextUtils.isEmpty(modifyTarget)) {
            Ads ad = new Ads();
            ad.target = modifyTarget;
            AdRouter.open(ad, activity);
        }
        if (modifyCallback != null) {
            modifyCallback.run();
            modifyCallback = null;
        }
    }

    @OnClick
    public void onConfirm() {
        // Confirm runs the confirm callback and then the modify callback, so after a confirm a
        // later modify click still opens its target but runs no callback.
        if (confirmCallback != null) {
            confirmCallback.run();
            confirmCallback = null;
        }

        if (modifyCallback != null) {
            modifyCallback.run();
            modifyCallback = null;
        }
    }
}
