/*
 * Edits the user's free-text profile introduction and saves it through a
 * PersonalInfoUpdateRequest. onCreate bolds the top bar title, turns the bar's right-hand child
 * into the save button, and fills the text box from the user info held in the UserInfoHolder
 * singleton. A save finishes any unfinished earlier request and sends the trimmed text under
 * "profile". On a successful response it returns the text to the caller as the activity result and
 * finishes.
 */
package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.UserInfoHolder;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;

@Router(bundleName = "Mine", value = {"obm/user/personal_info_introduction_edit"})
@TrackingConfig(name = "个人资料")
public class PersonalProfileActivity extends BdBaseActivity {
    @BindView
    HBTopbar mHbTopBar;
    @BindView
    EditText etProfile;
    PersonalInfoUpdateRequest updateRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info_profile);

        // Both lookups take the first child of the top bar's middle and right sections; the cast
        // assumes the title child is a TextView.
        TextView title = (TextView) mHbTopBar.findChild(Layout.MIDDLE, 1);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View rightSubTitle = mHbTopBar.findChild(Layout.RIGHT, 1);
        rightSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the request is built and is dismissed in both
                // onSuccess and onError.
                showLoadingDialog();
                if (updateRequest != null && !updateRequest.isFinish()) {
                    updateRequest.finish();
                }
                updateRequest = new PersonalInfoUpdateRequest();
                updateRequest.setRequestListener(new SimpleListener<CommonData>() {
                    @Override
                    public void onSuccess(CommonData data) {
                        dismissLoadingDialog();
                        com.dovar.dtoast.c.a(PersonalProfileActivity.this, data.message);
                        if (data.success) {
                            Intent result = getIntent();
                            // The text is read again when the response arrives, not when the
                            // request was sent, so edits made while waiting are what gets
                            // returned.
                            result.putExtra("profile", etProfile.getText().toString().trim());
                            setResult(Activity.RESULT_OK, result);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                        handleException(e);
                    }
                });
                // Params must be filled before addRequestToQueue hands the request off; the
                // listener can be set earlier because it only runs on the response.
                updateRequest.mEntityParams.put("profile", etProfile.getText().toString().trim());
                addRequestToQueue(updateRequest);
            }
        });

        UserInfoHolder infoHolder = UserInfoHolder.SingletonHolder.INSTANCE;
        BdUserInfo userInfo = infoHolder.userInfo;
        // With no cached user info or profile, or with an empty hint or desc, the layout's own
        // hint and text stay in place.
        if (userInfo != null) {
            BdUserInfo.Profile profile = userInfo.profile;
            if (profile != null) {
                if (!TextUtils.isEmpty(profile.hint)) {
                    etProfile.setHint(profile.hint);
                }
                if (!TextUtils.isEmpty(profile.desc)) {
                    etProfile.setText(profile.desc);
                }
            }
        }
    }

}
