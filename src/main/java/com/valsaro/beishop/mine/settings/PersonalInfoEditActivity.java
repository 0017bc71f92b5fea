/*
 * Lets the user edit one text field of their profile, either the nickname or the WeChat ID, and
 * save it to the server. onCreate picks the edit mode from the intent and sets the input box, hint
 * and title for that mode. It then wires the top bar's save action, the clear button and a text
 * watcher. Saving builds a PersonalInfoUpdateRequest with the trimmed text under a key that
 * depends on the mode. A successful response hands that text back to the caller as the activity
 * result and closes the screen.
 */
package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;

@Router(bundleName = "Mine", value = {"obm/user/personal_info_text_edit", "obm/user/edit_wet_chat_id"})
@TrackingConfig(name = "昵称编辑")
public class PersonalInfoEditActivity extends BdBaseActivity {

    // Intent extra carrying the current value to edit; EDIT_TYPE_KEY carries the mode, which is
    // matched against the two type constants below.
    private static final String EXTRA_KEY_EDIT_INFO = "edit_info_key";
    private static final String EDIT_TYPE_KEY = "edit_type_key";
    private static final int EDIT_TYPE_NICKNAME = 17;
    private static final int EDIT_TYPE_WET_CHAT = 18;
    // Latest save request, kept so that another tap on save can finish a still-running request
    // before starting a new one.
    PersonalInfoUpdateRequest updateRequest;
    @BindView
    HBTopbar mHbTopBar;
    @BindView
    EditText mEtInfo;
    @BindView
    View mBtnDelete;
    int editType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info_edit_nickname);

        final Intent intent = getIntent();
        // A missing mode extra falls back to 17, the nickname mode; opening through the WeChat
        // route below overrides whatever mode was passed.
        editType = intent.getIntExtra(EDIT_TYPE_KEY, 17);
        if ("obm/user/edit_wet_chat_id".equals(intent.getStringExtra("router_target"))) {
            editType = EDIT_TYPE_WET_CHAT;
        }
        String info = intent.getStringExtra(EXTRA_KEY_EDIT_INFO);
        String title = "个人资料";
        String hint = "";
        // Stays Integer.MAX_VALUE unless the nickname branch sets a limit, so the cursor clamp
        // below only matters for nicknames.
        int maxLen = Integer.MAX_VALUE;
        // Any other mode matches neither case: it keeps the default title and an empty hint, and
        // the save request gets no field.
        switch (editType) {
            case EDIT_TYPE_NICKNAME:
                maxLen = 12;
                mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
                hint = "请输入12个以内的字符";
                title = "昵称";
                break;

            case EDIT_TYPE_WET_CHAT:
                mEtInfo.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                hint = "输入微信号";
                title = "我的微信号";
                break;
        }
        mEtInfo.setHint(hint);

        if (!TextUtils.isEmpty(info)) {
            mEtInfo.setText(info);
            // The length filter also applies to setText, so a 20-character nickname is cut to 12;
            // placing the cursor at min(20, 12) = 12 keeps it at the end of the shortened text
            // instead of past it.
            mEtInfo.setSelection(Math.min(info.length(), maxLen));
        }
        mHbTopBar.setTitle(title);
        mHbTopBar.setRightSubTitle("保存", new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Keeps one save in flight: an unfinished earlier request is finished before the
                // new one replaces it.
                if (updateRequest != null && !updateRequest.isFinish()) {
                    updateRequest.finish();
                }
                updateRequest = new PersonalInfoUpdateRequest();
                // The callback captures text, so the value returned to the caller is exactly what
                // was sent, even if the box changes while the request is running.
                String text = mEtInfo.getText().toString().trim();
                if (editType == EDIT_TYPE_NICKNAME) {
                    updateRequest.mEntityParams.put("nick", text);
                } else if (editType == EDIT_TYPE_WET_CHAT) {
                    updateRequest.mEntityParams.put("wechatId", text);
                }
                updateRequest.setRequestListener(new ResultCallback<CommonData>() {
                    @Override
                    public void onSuccess(CommonData data) {
                        com.dovar.dtoast.c.a(PersonalInfoEditActivity.this, data.message);
                        if (data.success) {
                            // Reuses the launching intent as the result, so its original extras go
                            // back along with EDIT_INFO.
                            Intent result = getIntent();
                            // 返回要编辑的字段
                            result.putExtra("EDIT_INFO", text);
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {
                        // Closes the loading dialog shown after queueing, whether the request
                        // succeeded or failed.
                        dismissLoadingDialog();
                    }

                });
                addRequestToQueue(updateRequest);
                showLoadingDialog();
            }
        });
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtInfo.setText("");
            }
        });

        // Added after the initial setText, so the delete button's starting visibility comes from
        // the layout; the watcher only updates it on later edits, hiding it whenever the box is
        // empty.
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtnDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
