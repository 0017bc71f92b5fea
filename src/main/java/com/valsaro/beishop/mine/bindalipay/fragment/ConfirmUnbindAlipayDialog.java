/*
 * Confirmation dialog for unbinding Alipay. Cancel just dismisses. Confirm dismisses, sends an
 * unbind request with type alipay, and on a non-null reply opens the obm/alipay/unbind_result
 * route with a success or fail flag and the server message, which UnbindAlipayAccountActivity
 * reads. Errors only show a toast, and onStart sizes and styles the window each time the dialog
 * starts.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.model.AlipayUnbindResultData;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountUnbindRequest;

/**
 * 解绑确认dialog。
 */

public class ConfirmUnbindAlipayDialog extends BaseDialogFragment {


    /**
     * Both button fields are assigned in onCreateView and used only there.
     */
    private TextView confirmButton;
    private TextView cancelButton;

    public static ConfirmUnbindAlipayDialog newInstance() {
        ConfirmUnbindAlipayDialog dialog = new ConfirmUnbindAlipayDialog();
        // 去掉标题栏，背景加黑
        dialog.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_confirm_unbind, container, false);
        confirmButton = (TextView) v.findViewById(R.id.tv_unbind_confirm);
        cancelButton = (TextView) v.findViewById(R.id.tv_unbind_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the request is built, so the reply is handled after
                // the dialog is gone.
                dismiss();
                AlipayAccountUnbindRequest request = new AlipayAccountUnbindRequest();
                request.mEntityParams.put("type", "alipay");
                request.setRequestListener(new ResultCallback<AlipayUnbindResultData>() {
                    @Override
                    public void onSuccess(AlipayUnbindResultData result) {
                        // A null result ends silently, with no page and no toast. Otherwise
                        // isSuccess maps to "success" or "fail"; for example, isSuccess false with
                        // a message gives "fail" plus that message as the description.
                        if (result != null){
                            // 拿到参数，进入解绑结果页
                            Bundle extra = new Bundle();
                            if (result.isSuccess){
                                extra.putString("alipay_unbind_result", "success");
                            }else {
                                extra.putString("alipay_unbind_result", "fail");
                            }
                            extra.putString("alipay_unbind_desc", result.message);
                            // The application object serves as context, so opening the page does
                            // not depend on this dismissed dialog.
                            UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), "obm/alipay/unbind_result", extra);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show("服务器不乖了哦，请稍后再试");
                    }
                });
                // The request goes to BaseDialogFragment's addRequest only after its listener is
                // attached.
                addRequest(request);
            }
        });

        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置居中和宽高
        Window window = getDialog().getWindow();
        // With no window the method returns early, so the outside-touch setting below is skipped
        // too.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // Color 0 is fully transparent, so only the layout's own background shows, and touches
        // outside do not close the dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
    }
}
