/*
 * Handles the command code response and shows one of two dialogs from its data. A successful
 * response with data builds the red packet rain dialog when mType is 1 and the command dialog
 * otherwise. It wires the dialog's close and main buttons to the listeners in this package and
 * registers this object as the dismiss listener. Every branch of onSuccess and onError ends in one
 * ActionChain.getInstance().next() call, made at once when no dialog is shown or later through
 * onDismiss when one is. The chain therefore moves on only after the dialog is gone.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.ActionChain;
import com.valsaro.beishop.bdbase.event.EventInfo;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 口令弹窗接口返回
 */
public final class CommandCodeCallback implements ResultCallback, DialogInterface.OnDismissListener {
    /**
     * Supplies the context; when it is null no dialog is built, and the chain is advanced directly
     * because no onDismiss will follow.
     */
    private CommandDialogHelper helper;

    public CommandCodeCallback(CommandDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onSuccess(Object result) {
        BdCommandCodeModel model = (BdCommandCodeModel) result;
        if (model.mSuccess && model.mData != null) {
            BdCommandCodeModel.BdShareCodeData data = model.mData;
            if (model.mData.mType == 1) {
                // red packet rain dialog
                if (helper.context != null) {
                    Dialog dialog = new Dialog(helper.context, R.style.dialog_dim);
                    // A fixed 300 by 171 dp, converted to pixels; the same size goes to the view
                    // and to the dialog content.
                    int width = CommonUtil.dip2px(300.0F);
                    int height = CommonUtil.dip2px(171.0F);
                    View view = LayoutInflater.from(helper.context).inflate(R.layout.dialog_command_redpacket_rain, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    ImageView closeView = view.findViewById(R.id.command_iv_close);
                    TextView textView = view.findViewById(R.id.command_tv_text);
                    TextView buttonView = view.findViewById(R.id.command_btn);
                    closeView.setOnClickListener(new CloseEventClickListener(helper, dialog));
                    textView.setText(!TextUtils.isEmpty(data.mTitle) ? data.mTitle : "");
                    if (data.mButtons != null && !data.mButtons.isEmpty()) {
                        buttonView.setText(data.mButtons.get(0).mName);
                    }
                    buttonView.setOnClickListener(new RainStartClickListener(helper, data, dialog));
                    // Back presses and outside taps cannot close it, so only its two buttons end
                    // it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(this);
                    dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
                    dialog.show();
                    // Tells subscribers a blocking dialog is open; CloseEventClickListener and
                    // RainStartClickListener post the matching "dialog_dismiss".
                    EventBus.getDefault().post(new EventInfo(null, null, "dialog_show"));
                } else {
                    ActionChain.getInstance().next();
                }
            } else {
                // command code dialog
                if (helper.context != null) {
                    Dialog dialog = new Dialog(helper.context, R.style.dialog_dim);
                    // Width leaves 55 dp of screen margin and height keeps a 469:640 ratio. For
                    // example, on a 1080 px screen where 55 dp is 165 px, the dialog is 915 px
                    // wide and 915 * 640 / 469 = 1248 px high after integer division.
                    int width = CommonUtil.getScreenWidth(helper.context) - CommonUtil.dip2px(55.0F);
                    int height = width * 640 / 469;
                    View view = LayoutInflater.from(helper.context).inflate(R.layout.dialog_command, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                    ImageView imageView = view.findViewById(R.id.command_iv);
                    ImageView closeView = view.findViewById(R.id.command_iv_close);
                    TextView dialogTitleView = view.findViewById(R.id.command_tv_dlg_title);
                    TextView titleView = view.findViewById(R.id.command_tv_title);
                    TextView buttonView = view.findViewById(R.id.command_btn);
                    ImageLoader.with(helper.context).load(data.mImg).prepare().into(imageView);
                    dialogTitleView.setText(TextUtils.isEmpty(data.mDialogTitle) ? "" : data.mDialogTitle);
                    titleView.setText(!TextUtils.isEmpty(data.mTitle) ? data.mTitle : "");
                    if (data.mButtons != null && !data.mButtons.isEmpty()) {
                        buttonView.setText(data.mButtons.get(0).mName);
                    }
                    closeView.setOnClickListener(new DismissClickListener(helper, dialog));
                    buttonView.setOnClickListener(new CommandButtonClickListener(helper, data, dialog));
                    dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(this);
                    dialog.show();
                    // The exposure event always carries e_name, and carries target only when the
                    // first button has one.
                    HashMap<String, Object> arguments = new HashMap<>();
                    arguments.put("e_name", "APP口令码跳转弹窗_曝光");
                    if (data.mButtons != null && !data.mButtons.isEmpty()
                            && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
                        arguments.put("target", data.mButtons.get(0).mTarget);
                    }
                    PageTracker.getInstance().trackEvent("float_start", arguments);
                } else {
                    ActionChain.getInstance().next();
                }
            }
        } else {
            // An unsuccessful response or missing data passes model.message to c.a and advances
            // the chain at once, since no dialog will call onDismiss.
            c.a(helper.context, model.message);
            ActionChain.getInstance().next();
        }
    }

    @Override
    public final void onError(Exception e) {
        // A failed request shows nothing and only advances the chain.
        ActionChain.getInstance().next();
    }

    @Override
    public final void onComplete() {

    }

    /**
     * A command dialog closing advances the action chain, so later queued actions still run.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        ActionChain.getInstance().next();
    }
}
