/*
 * Builds and drives a real-name check dialog for the payment flow. The constructor only prepares
 * dialogSetup, which inflates the layout, binds the view fields, sizes the view and fills its
 * texts from the TradeCreateExtModel. It reads activity, so that field must be set before
 * dialogSetup runs. Confirming checks both inputs and posts them as a Request. A successful
 * RespModel runs the callback and then asks the activity to submit the trade.
 */
package com.valsaro.minebex.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dovar.dtoast.c;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateExtModel;
import com.valsaro.minebex.utils.CommonUtil;

class NameAuthController {

    /**
     * Holds the inflated dialog view; it stays null until dialogSetup has run.
     */
    View dialogView;
    @BindView
    TextView title;
    @BindView
    TextView content;
    @BindView
    EditText name;
    @BindView
    EditText id;
    @BindView
    TextView detail;
    @BindView
    TextView cancel;
    @BindView
    TextView confirm;

    PayNewActivity activity;
    final Runnable dialogSetup;
    /**
     * Cleared after its first run, so it fires at most once.
     */
    private Runnable callback;

    static NameAuthController create(TradeCreateExtModel model, Runnable callback) {
        return new NameAuthController(model, callback);
    }

    private NameAuthController(final TradeCreateExtModel model, Runnable callback) {
        this.callback = callback;
        dialogSetup = new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(activity).inflate(R.layout.trade_name_authentication_dialog, null, false);
                ButterKnife.bind(NameAuthController.this, view);
                // Width scaled from a 750-wide design to 240 units
                int layoutWidth = (int) (CommonUtil.getScreenWidth(activity) / 750.0f * 240.0f);
                // On a 1080-wide screen, 1080 / 750 * 240 = 345.6, which the int cast truncates to
                // 345.
                view.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                title.setText(model.title);
                // When content is empty, the layout's own text for that view is left in place.
                if (!TextUtils.isEmpty(model.content)) {
                    content.setText(Html.fromHtml(model.content));
                }
                // The first input string is the name hint and the second is the id hint. With a
                // one-item list, name gets item 0 and id gets an empty hint.
                name.setHint(model.inputs != null && model.inputs.size() > 0 ? model.inputs.get(0) : "");
                id.setHint(model.inputs != null && model.inputs.size() >= 2 ? model.inputs.get(1) : "");
                detail.setText(model.detail);
                cancel.setText(model.cancel_title);
                confirm.setText(model.confirm_title);
                dialogView = view;
            }
        };
    }

    @OnClick
    public void onCancel() {
        // The null check with the reset below makes a second cancel, or a cancel after a
        // successful confirm, do nothing.
        if (callback != null) {
            callback.run();
            callback = null;
        }
    }

    @OnClick
    public void onConfirm() {
        String name_s = name.getText().toString();
        String id_s = id.getText().toString();
        // An empty field passes a message to c.a and returns before any request is built.
        if (TextUtils.isEmpty(name_s)) {
            c.a(activity, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(id_s)) {
            c.a(activity, "请输入身份证号");
            return;
        }
        Request request = new Request();
        request.addParam("name", name_s);
        request.addParam("number", id_s);
        request.setRequestListener(new ResultCallback<RespModel>() {
            @Override
            public void onComplete() {
                try {
                    activity.dismissLoadingDialog();
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(RespModel respModel) {
                // Any non-empty message goes to c.a, whether or not the check succeeded.
                if (!TextUtils.isEmpty(respModel.message)) {
                    c.a(activity, respModel.message);
                }
                if (respModel.success) {
                    // Runs the callback before the trade is submitted; nothing else happens on
                    // failure.
                    onCancel();
                    activity.submitTrade();
                }
            }

            @Override
            public void onError(Exception e) {
                activity.handleException(e);
            }
        });
        // The request is queued first and the loading dialog shown after; onComplete dismisses it.
        activity.addRequestToQueue(request);
        activity.showLoadingDialog();
    }

    /**
     * Calls the minebex.user.card.auth API method by POST, with the name and number fields as
     * entity parameters.
     */
    public static class Request extends BaseApiRequest<RespModel> {
        public Request() {
            setApiMethod("minebex.user.card.auth");
            setRequestType(NetRequest.RequestType.POST);
        }

        public void addParam(String key, String value) {
            mEntityParams.put(key, value);
        }
    }

    public static class RespModel extends MineBexBaseModel {
        public String message;
        public boolean success;
    }
}
