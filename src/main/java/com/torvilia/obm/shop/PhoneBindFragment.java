package com.torvilia.obm.shop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvilia.obm.mine.account.request.UserCodeSendRequest;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.bdbase.BdBaseFragment;

/**
 * 验证手机号: sends an SMS code to the bound phone; the entered code is handed to
 * ChangePassFragment as the token of the password update.
 */
@TrackingConfig(name = "验证手机号")
public class PhoneBindFragment extends BdBaseFragment {

    private TextView mTvGetCode;
    private EditText mEtCode;
    private UserCodeSendRequest codeRequest;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.obm_fragment_phone_bind, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // A missing argument bundle or tel is treated as an empty number.
        String tel = getArguments() != null ? getArguments().getString("tel", "") : "";
        // Numbers shorter than four characters show "****"; e.g. "13800001234" gives "1234".
        String last4digit = tel != null && tel.length() >= 4 ? tel.substring(tel.length() - 4) : "****";
        ((TextView) view.findViewById(R.id.tv_phone_desc)).setText("验证码将发送至尾号为" + last4digit + "的手机，请注意查收。");
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        mTvGetCode = (TextView) view.findViewById(R.id.tv_get_code);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a send is still running, further taps are ignored, so only one code
                // request is in flight.
                if (codeRequest != null && !codeRequest.isFinish()) {
                    return;
                }
                // Stays disabled until the send fails or the 60 s countdown ends.
                mTvGetCode.setEnabled(false);
                codeRequest = new UserCodeSendRequest().setType("pay_password");
                codeRequest.setRequestListener(new SimpleListener<CommonData>() {
                    @Override
                    public void onSuccess(CommonData result) {
                        com.dovar.dtoast.c.a(getContext(), result.message);
                        if (result.success) {
                            startCountDown();
                        } else {
                            mTvGetCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        mTvGetCode.setEnabled(true);
                    }
                });
                addRequestToQueue(codeRequest);
            }
        });
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    com.dovar.dtoast.c.a(getContext(), "请输入验证码");
                    return;
                }
                Fragment f = new ChangePassFragment();
                // Carries this fragment's arguments forward and adds the entered code as "token"
                // for the password update.
                Bundle bundle = new Bundle(getArguments());
                bundle.putString("token", code);
                f.setArguments(bundle);
                // Replaces this fragment in its own container with no back stack entry, so back
                // does not return to this step.
                getParentFragmentManager().beginTransaction().replace(getId(), f).commit();
            }
        });
    }

    private void startCountDown() {
        // 60 s total, one tick per second; e.g. 59,400 ms left shows "59S后重发".
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText((millisUntilFinished / 1000) + "S后重发");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
