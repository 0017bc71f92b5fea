/*
 * Lets the user enter a new payment password twice and submits it with a token taken from the
 * fragment arguments. A shared TextWatcher keeps the confirm button disabled until both fields
 * hold at least six characters. The click handler then checks that they match and queues a
 * PassUpdateRequest on the base fragment. On success it posts a DismissDialogEvent and finishes
 * the host activity with RESULT_OK one second later.
 */
package com.torvilia.obm.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torvilia.obm.shop.request.PassUpdateRequest;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.event.DismissDialogEvent;

import de.greenrobot.event.EventBus;

@TrackingConfig(name = "修改支付密码")
public class ChangePassFragment extends BdBaseFragment {

    @BindView(R.id.tv_pass)
    EditText mEtPass;
    @BindView(R.id.et_sure)
    EditText mEtSure;
    @BindView(R.id.btn_sure)
    Button mBtnSure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.obm_fragment_change_pass, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts disabled because the watcher only runs on text changes, so empty fields would
        // otherwise leave the button clickable.
        mBtnSure.setEnabled(false);
        // Both fields share one watcher, since enabling depends on the two lengths together.
        mEtSure.addTextChangedListener(passwordWatcher);
        mEtPass.addTextChangedListener(passwordWatcher);
        final ChangePassFragment fragment = this;
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = mEtPass.getText().toString();
                String sure = mEtSure.getText().toString();
                // Equality is only checked here, not in the watcher, so two different
                // six-character entries still enable the button.
                if (!TextUtils.equals(pass, sure)){
                    com.dovar.dtoast.c.a(getContext(), "两次输入的密码不一致");
                } else {
                    String token = "";
                    // Missing arguments and a missing "token" key both yield an empty token, which
                    // is still sent.
                    if (getArguments() != null){
                        token = getArguments().getString("token", "");
                    }
                    PassUpdateRequest request = new PassUpdateRequest(pass, token);
                    request.setRequestListener(new ResultCallback<CommonData>() {
                        @Override
                        public void onSuccess(final CommonData result) {

                            // The dismiss event is posted even if the fragment is no longer
                            // attached; the message and finish steps below need an activity.
                            if (result.success) {
                                EventBus.getDefault().post(new DismissDialogEvent());
                                if (getActivity() != null) {
                                    com.dovar.dtoast.c.a(getContext(),
                                            TextUtils.isEmpty(result.message) ? "支付密码已添加" : result.message);
                                    // Finishing is posted on the main looper 1000 ms later rather
                                    // than done at once, so the screen stays up for one second
                                    // after the message.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Activity activity = getActivity();
                                            // the fragment may have been detached during the delay
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        }
                                    }, 1000);
                                }
                            } else {
                                // On failure the server message is passed on unchanged and the
                                // screen stays open for another attempt.
                                com.dovar.dtoast.c.a(getContext(), result.message);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                    // Queued on the base fragment; the outcome comes back only through the
                    // callback set above.
                    fragment.addRequestToQueue(request);

                }
            }
        });


    }

    /**
     * Declared as a field initializer, so it already exists when onActivityCreated attaches it to
     * both fields.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String passText = mEtPass.getText().toString();
            String sure = mEtSure.getText().toString();
            // Both fields are read here rather than s, so the state is right whichever field
            // changed. Example: pass "abc123" (6) and sure "abc12" (5) keeps the button disabled;
            // one more character in sure enables it.
            if (TextUtils.isEmpty(passText) || TextUtils.isEmpty(sure) || passText.length() < 6 || sure.length() < 6) {
                mBtnSure.setEnabled(false);
            } else {
                mBtnSure.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
