/*
 * Builds the modal that asks for the balance payment password and sends it for verification. The
 * constructor inflates the layout and wires the cancel, confirm and forgot-password actions. It
 * shows either the pay-directly option or the beiHuaModel agreement row, depending on whether
 * verifyData carries a model. Confirm checks the input, and the agreement box when that row is
 * shown, then sends a TradePayPswdVerifyRequest whose answers reach the listener through
 * BalancePasswordCallback. show() opens the dialog and then raises the keyboard.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;

/**
 * 用户使用余额的时候输入支付密码的dialog
 */
public final class BalancePasswordDialog {

    /**
     * onVerifySuccess gets real payDirectly values only when no beiHuaModel is set, and false and
     * 0 otherwise. onVerifyError and onVerifyFinished come from the request's error and
     * completion.
     */
    public interface PayPasswordDialogListener {
        void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean payDirectly,
                             int payDirectlyOper);

        void onVerifyError();

        void onVerifyFinished();
    }

    /**
     * Read at confirm time. Only empty text is rejected, so text made of spaces is sent as it is.
     */
    EditText pswdInput;
    public Dialog dialog;
    /**
     * Optional. It runs after cancel has dismissed the dialog and receives the cancel view.
     */
    public View.OnClickListener cancelClickListener;

    /**
     * BalancePasswordCallback reads this container and its checkbox after dismissal to build
     * payDirectly and payDirectlyOper.
     */
    View payDirectlyContainer;
    CheckBox payDirectlyCheckBox;

    View beiHuaAgreementContainer;
    CheckBox beiHuaAgreementCheckBox;
    private TextView agreementTipsView;

    /**
     * Non-null only when verifyData carried a model. It switches the layout to the agreement row
     * and forces payDirectly to false.
     */
    public TradeCreateResult.BeiHuaModel beiHuaModel;


    public BalancePasswordDialog(final Context context, final String phoneNumber,
                                 final PayPasswordDialogListener listener){
        // Passes null verifyData, so beiHuaModel stays null and the pay-directly row is shown.
        this(context, phoneNumber, null, listener);
    }

    public BalancePasswordDialog(final Context context, final String phoneNumber,
                                 TradeCreateResult.VerifyBalanceData verifyData, final PayPasswordDialogListener listener) {
        dialog = new Dialog(context, R.style.dialog_dim);
        // This must happen before the layout branch below, which chooses rows by beiHuaModel.
        if (verifyData != null) {
            beiHuaModel = verifyData.mBeihua;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_balance_psw, null);
        pswdInput = (EditText) view.findViewById(R.id.et_psw);
        TextView forgetPswdView = (TextView) view.findViewById(R.id.tv_forget_psw);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before calling the optional cancel listener; no
                // verification request is sent.
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(pswdInput.getText().toString())) {
                    com.dovar.dtoast.c.a(context, AppContext.getApplication().getResources().getText(R.string.trade_pswd_check_empty).toString());
                    return;
                }

                // The agreement must be ticked only when its row is visible. When mShowProtocol is
                // not 1 the row is hidden and this check passes.
                if (beiHuaModel != null && beiHuaAgreementContainer.getVisibility() == View.VISIBLE && !beiHuaAgreementCheckBox.isChecked()) {
                    com.dovar.dtoast.c.a(context, "");
                    return;
                }

                // The dialog closes right after sending, so the outcome is reported only through
                // the listener.
                TradePayPswdVerifyRequest request = new TradePayPswdVerifyRequest(pswdInput.getText().toString());
                request.setRequestListener(new BalancePasswordCallback(BalancePasswordDialog.this, listener));
                ApiBlockChecker.checkBlocked(request);

                dialog.dismiss();
            }
        });
        forgetPswdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "obm://obm/shop/withdraw_setPayPassword";
                // A non-empty phone number is added as a tel query parameter. The password dialog
                // stays open while the route opens on the current activity.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    url += "?tel=" + phoneNumber;
                }
                HBRouter.open(AppContext.getCurrentActivity(), url);
            }
        });

        payDirectlyContainer = view.findViewById(R.id.container_turn_on_pay_directly);
        payDirectlyCheckBox = (CheckBox) view.findViewById(R.id.radio_btn);

        beiHuaAgreementContainer = view.findViewById(R.id.container_beihua_agreement);
        beiHuaAgreementCheckBox = (CheckBox) view.findViewById(R.id.radio_btn_beihua_agreement);
        agreementTipsView = (TextView) view.findViewById(R.id.tv_tips_beihua_agreement);
        // With beiHuaModel set, pay-directly is hidden. The agreement row is shown first, and
        // mShowProtocol below makes the final choice.
        if (beiHuaModel != null) {
            // 如果是花呗，不显示免密支付的入口
            payDirectlyContainer.setVisibility(View.GONE);
            beiHuaAgreementContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(beiHuaModel.agreementDesc)) {
                agreementTipsView.setText("" + beiHuaModel.agreementDesc + "");
            }

            agreementTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty protocol list makes the tap do nothing, and no click event is
                    // logged.
                    if (beiHuaModel.mBeiHuaProtocols.isEmpty()) {
                        return;
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("e_name", "");
                    params.put("router", "bb/trade/pay");
                    AnalyseManager2.getTracker().onEventWithParams("event_click", params);

                    PayBeiHuaAgreementDialog.Companion companion = PayBeiHuaAgreementDialog.Companion;
                    PayBeiHuaAgreementDialog payBeiHuaAgreementDialog = new PayBeiHuaAgreementDialog();
                    payBeiHuaAgreementDialog.setStyle(1, R.style.dialog_dim);
                    // Here context must be a BaseActivity to supply its fragment manager, and the
                    // whole model is passed as JSON.
                    payBeiHuaAgreementDialog.showAgreement(
                            ((BaseActivity) context).getSupportFragmentManager(),
                            beiHuaModel.toJsonString(), beiHuaModel.agreementDesc);
                }
            });

            if (beiHuaModel.mShowProtocol == 1) {
                beiHuaAgreementContainer.setVisibility(View.VISIBLE);
            } else {
                beiHuaAgreementContainer.setVisibility(View.GONE);
            }

        } else {
            payDirectlyContainer.setVisibility(View.VISIBLE);
            beiHuaAgreementContainer.setVisibility(View.GONE);
        }

        // The width is 600/750 of the screen; for example, a 1080 px screen gives 1080 * 600 / 750
        // = 864 px.
        int width = (int) (CommonUtil.getScreenWidth(context) * 600f / 750);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither back nor an outside tap closes the dialog, so only cancel, or confirm after its
        // checks pass, dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置免密支付入口显示/隐藏
     * @param show
     */
    public void setPayDirectlyVisible(boolean show) {
        // With beiHuaModel set, the pay-directly row stays hidden whatever show says.
        if (beiHuaModel != null) {   //花呗支付不显示免密协议
            return;
        }
        payDirectlyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            //弹框布局动画太短，无法及时弹出输入法，所以做延时
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The input service comes from the current activity, not from the
                    // constructor's context, and toggleSoftInput flips the keyboard's current
                    // state.
                    InputMethodManager inputMgr = (InputMethodManager) AppContext.getCurrentActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    pswdInput.requestFocus();
                }
            }, 100);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
