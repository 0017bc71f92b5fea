/*
 * Collects a consignee's ID card name, number and front and back photos, and submits them in one
 * of four screen modes chosen from the launch extras or from a server lookup of the certificate
 * id. onCreate binds the views and works out the mode, then either fetches the certificate list,
 * whose listener rewrites the mode, or renders at once. refreshView shows or hides sections and
 * wires the commit button for that mode. Photos go from album or camera through the crop screen
 * into onActivityResult, which shows the result, shrinks large images and stores the file path in
 * the tapped ImageView's tag. On commit, validateInput checks those tags and the typed fields, the
 * images are uploaded, and onImageUploaded waits for both URLs before sending an image-update
 * request or routing the JSON-serialized info onward.
 */
package com.valsaro.beishop.identify.certificate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.BitmapUtils;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.model.CertificateList;
import com.valsaro.beishop.identify.certificate.request.GetCardNumberRequest;
import com.valsaro.beishop.identify.certificate.request.UpdateImagesRequest;
import com.valsaro.beishop.identify.picture.PersonalInfoPicturePickDialog;
import com.valsaro.beishop.identify.upload.IdCardUploadTask;
import com.valsaro.beishop.identify.upload.IdCardUploader;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 提交收货人的身份信息
 */
@Router(value = {"bb/user/edit_credential", "bb/oversea/add_identity", "bb/oversea/credential"}, bundleName = "identify", login = true)
@TrackingConfig
public class CommitIdentityInfoActivity extends BdBaseActivity implements View.OnClickListener, ImageUploader.ImageUploaded {

    // Appended to every image file name built here: the camera capture, the crop output and the
    // downsampled upload copy.
    private static final String IMG_SUFFIX = ".jpg";
    // Used as a file-name fragment, not as a directory: startCrop builds names like
    // "<millis>.output_img.jpg" inside the temp directory.
    private static final String OUTPUT_DIR_NAME = "output_img";
    private TextView cmtFailedTipView;
    private RelativeLayout commitTipContainer;
    private ImageView commitTipIcon;
    private TextView receiverNameVerifiedTip;
    private RelativeLayout receiverInfoVerifiedContainer;//展示收货人实名信息
    private TextView receiverNameVerified;
    private TextView receiverNumVerified;
    private TextView receiverInfoVerifiedState;
    private TextView infoWrongTip;
    private RelativeLayout photoTipContainer;
    private RelativeLayout photoContainer;
    private TextView photoTip;
    private ImageView idFrontImage;//身份证正面
    private ImageView idBackImage;//身份证背面
    private TextView idFrontLabel;//身份证正面label
    private TextView idBackLabel;//身份证背面label

    //录入收货人身份证信息
    private RelativeLayout receiverInfoInputContainer;
    // Typed name; validateInput checks it only while the input container is visible, and
    // onImageUploaded copies it into certificateInfo.
    EditText receiverNameInput;
    // Typed ID number; both readers upper-case it, so a lowercase x check digit matches the
    // pattern and is stored as X.
    EditText receiverNumInput;
    private LinearLayout inputNameLayout;
    private LinearLayout inputCardNumLayout;
    private TextView companyPromise;
    private CheckBox userAgreeCheckBox;
    private Button commitButton;
    private EmptyView emptyView;
    // Lookup of saved certificates, issued from onCreate only when a non-zero cid was passed.
    private GetCardNumberRequest cardNumberRequest;
    private UpdateImagesRequest updateImagesRequest;
    // When extras exist, a missing parcelable is replaced by an empty instance; refreshView reads
    // its name and number, and onImageUploaded fills it before submitting.
    CertificateInfo certificateInfo;
    // Screen mode: 10000 edits the photos of a known certificate, 10001 enters everything from
    // scratch, and 10010 and 10011 show a completed certificate; any other value, including the
    // default 0, leaves the layout as inflated.
    private int state;
    // Preset name; in mode 10001 a non-empty value is filled into the name field and the field is
    // locked.
    private String username;
    // Zero means there is no saved certificate to look up, so onCreate renders at once instead of
    // fetching.
    private int certificateId;

    // 点击了哪一个图片控件，裁切结果会显示在它上面
    private View lastClickedView;
    // Set by startCrop and read when the crop result arrives, so it names the destination of the
    // most recent crop request.
    private File outputImageFile;

    // Bottom sheet for the two tip views; it is nulled on cancel so the next tap builds a fresh
    // dialog, while the inflated tip views below are kept and reused.
    Dialog dialog;
    View photoTipView;
    View receiverInfoTipView;

    // Upload results keyed by image index (0 front, 1 back, the order the list is built in); a
    // repeated index overwrites instead of adding, so a size of 2 means both distinct images
    // arrived.
    Map<Integer, String> uploadedImages;
    private IdCardUploader imagesUploaderTask;

    // Binds views, derives the mode from the extras, then either starts the certificate lookup or
    // calls refreshView directly; the commit button gets no listener until refreshView runs.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_cmt_id_info);
        mActionBar.setTitle("提交身份证信息");

        cmtFailedTipView = (TextView) findViewById(R.id.tv_cmt_failed_tip);
        commitTipContainer = (RelativeLayout) findViewById(R.id.rl_commit_tip_container);
        commitTipIcon = (ImageView) findViewById(R.id.iv_commit_tip);
        commitTipContainer.setOnClickListener(this);

        receiverNameVerifiedTip = (TextView) findViewById(R.id.tv_receiver_name_verified_tip);
        receiverNameVerifiedTip.setOnClickListener(this);
        receiverInfoVerifiedContainer = (RelativeLayout) findViewById(R.id.rl_receiver_info_verified_container);
        receiverNameVerified = (TextView) findViewById(R.id.tv_receiver_name_verified);
        receiverNumVerified = (TextView) findViewById(R.id.tv_receiver_num_verified);
        receiverInfoVerifiedState = (TextView) findViewById(R.id.tv_receiver_info_verified_state);
        infoWrongTip = (TextView) findViewById(R.id.tv_info_wrong_tip);

        photoTipContainer = (RelativeLayout) findViewById(R.id.rl_photo_tip_container);
        photoContainer = (RelativeLayout) findViewById(R.id.rl_photo_container);
        photoTip = (TextView) findViewById(R.id.tv_photo_tip);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_front);
        idBackImage = (ImageView) findViewById(R.id.iv_id_back);
        idFrontLabel = (TextView) findViewById(R.id.tv_id_front_label);
        idBackLabel = (TextView) findViewById(R.id.tv_id_back_lable);
        // Both labels start dimmed with white text; onActivityResult makes each one visible once
        // its side has a cropped photo.
        idFrontLabel.setAlpha(0.49019608f);
        idBackLabel.setAlpha(0.49019608f);
        int whiteColor = getResources().getColor(R.color.white);
        idFrontLabel.setTextColor(whiteColor);
        idBackLabel.setTextColor(whiteColor);

        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        photoTip.setOnClickListener(this);
        receiverInfoInputContainer = (RelativeLayout) findViewById(R.id.rl_receiver_info_input_container);

        receiverNameInput = (EditText) findViewById(R.id.et_receiver_name_input);
        receiverNumInput = (EditText) findViewById(R.id.et_receiver_num_input);
        inputNameLayout = findViewById(R.id.ll_input_name);
        inputCardNumLayout = findViewById(R.id.ll_input_cardnum);
        // Forwarding touches from the whole row to the EditText lets a tap anywhere in the row
        // focus the field; the return value reports whether the field consumed the event.
        inputNameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNameInput.dispatchTouchEvent(event);
            }
        });
        inputCardNumLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return receiverNumInput.dispatchTouchEvent(event);
            }
        });

        companyPromise = (TextView) findViewById(R.id.tv_company_promise);
        String companyPromiseStr = "身份证信息属于个人敏感信息，我们将严格按照法律法规的要求保护您的个人信息安全，我们的《隐私权政策》有更加详细的说明";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(companyPromiseStr);
        // setSpan throws if 14 exceeds the text length, so the catch falls back to the unstyled
        // string and the view is not left empty.
        try {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // 前 14 个字符标红
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            companyPromise.setText(spannableStringBuilder);
        } catch (Exception e) {
            companyPromise.setText(companyPromiseStr);
            e.printStackTrace();
        }

        userAgreeCheckBox = (CheckBox) findViewById(R.id.cb_user_agree);
        commitButton = (Button) findViewById(R.id.bt_cmt_info);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        //检查是从哪个入口进来的
        Bundle data = getIntent().getExtras();
        // Without extras, state and certificateId stay 0, so refreshView reaches its default case
        // and the layout stays as inflated.
        if (data != null) {
            certificateInfo = data.getParcelable("certificateInfo");
            if (certificateInfo == null) {
                certificateInfo = new CertificateInfo();
            }

            // An explicit request_code wins; only when it is absent or 0 is the mode taken from
            // the route that opened the screen, e.g. "bb/oversea/credential" gives 10010, and an
            // unknown route leaves 0.
            state = HBRouter.getInt(data, "request_code", 0);
            if (state == 0) {
                String routerTarget = data.getString("router_target", "");
                switch (routerTarget) {
                    case "bb/user/edit_credential":
                        state = 10000;
                        break;
                    case "bb/oversea/add_identity":
                        state = 10001;
                        break;
                    case "bb/oversea/credential":
                        state = 10010;
                        break;
                }
            }

            certificateId = HBRouter.getInt(data, "cid", 0);
            username = HBRouter.getString(data, "username");
            // A name without a certificate id always means first-time entry, overriding whatever
            // request_code or route said.
            if (certificateId == 0 && !TextUtils.isEmpty(username)) {
                state = 10001;
            }
        }
        //查看服务器有没有保存过信息
        //没有的话，默认显示空的编辑框，用户编辑后再加载上传照片
        //有的话，将身份证信息预填充
        if (certificateId != 0) {
            // The loading view covers the form until refreshView hides it, which both the error
            // and success paths of the listener call.
            emptyView.showLoading();
            if (cardNumberRequest != null) {
                cardNumberRequest.finish();
                cardNumberRequest = null;
            }
            // Only the first page of up to 30 certificates is requested, so the listener can match
            // the cid only within what that page returns.
            cardNumberRequest = new GetCardNumberRequest();
            cardNumberRequest.setPage(1).setPageSize(30);
            cardNumberRequest.setRequestListener(certificateListListener);
            addRequestToQueue(cardNumberRequest);
        } else {
            // With no cid there is nothing to fetch, so the mode derived from the extras is used
            // as is.
            refreshView();
        }
    }

    // Applies the current state to the layout and installs the commit button's click handler; it
    // runs once state is final, either straight from onCreate or from the lookup callback.
    private void refreshView() {
        emptyView.setVisibility(View.GONE);
        switch (state) {
            case 10010: //上传证件图片
                commitButton.setText("上传身份证");
                // Shown as selected straight away, because this read-only mode has no agreement
                // box to gate it.
                commitButton.setSelected(true);
                String name = certificateInfo.mName;
                String content = "收货人 " + name + " 的身份证信息已上传成功！";
                receiverNameVerifiedTip.setText(content);
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);

                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromise.setVisibility(View.GONE);
                userAgreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);

                // Reopens this screen in mode 10000, passing certificateInfo but no cid; the new
                // instance therefore skips the lookup and shows this name and number for photo
                // editing.
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                        Bundle bundleData = new Bundle();
                        bundleData.putParcelable("certificateInfo", certificateInfo);
                        intent.putExtras(bundleData);
                        intent.putExtra("request_code", 10000);
                        ChatNavigator.startIntent(CommitIdentityInfoActivity.this, intent);
                    }
                });
                break;
            case 10001://首次录入身份证信息和证件
                commitButton.setText("确认提交");
                receiverNameVerifiedTip.setVisibility(View.GONE);

                receiverInfoVerifiedContainer.setVisibility(View.GONE);//一开始隐藏
                if (!TextUtils.isEmpty(username)) {
                    receiverNameInput.setText(username);
                    receiverNameInput.setEnabled(false);
                } else {
                    receiverNameInput.setEnabled(true);
                }

                // The button's selected look follows the agreement box; the click handler below
                // also returns early while the box is unchecked.
                userAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        commitButton.setSelected(isChecked);
                    }
                });
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!userAgreeCheckBox.isChecked()) {
                            return;
                        }
                        // validateInput has already rejected a missing tag, so both paths exist
                        // here; adding front before back fixes the indices 0 and 1 read in
                        // onImageUploaded.
                        if (validateInput()) {
                            showLoadingDialog("正在提交");
                            List<String> imagesPathList = new ArrayList<>();
                            imagesPathList.add(idFrontImage.getTag().toString());
                            imagesPathList.add(idBackImage.getTag().toString());
                            if (imagesUploaderTask == null) {
                                imagesUploaderTask = new IdCardUploader(CommitIdentityInfoActivity.this);
                            }
                            // This activity is passed as the second argument and implements
                            // ImageUploaded, so the outcome arrives in onUploadFailed or
                            // onImageUploaded.
                            IdCardUploader.uploadImages(imagesPathList, CommitIdentityInfoActivity.this);
                        }
                    }
                });
                break;
            // Name and number come from certificateInfo and the input container is hidden, so
            // validateInput checks only the two photos in this mode.
            case 10000: //信息有效，编辑照片
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                receiverInfoInputContainer.setVisibility(View.GONE);
                commitButton.setText("确认提交");
                receiverNameVerifiedTip.setVisibility(View.GONE);//屏蔽点击事件

                userAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        commitButton.setSelected(isChecked);
                    }
                });
                // Same commit flow as mode 10001; onImageUploaded sees state 10000 and sends an
                // image-update request instead of routing.
                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!userAgreeCheckBox.isChecked()) {
                            return;
                        }
                        if (validateInput()) {
                            showLoadingDialog("正在提交");
                            List<String> imagesPathList = new ArrayList<>();
                            imagesPathList.add(idFrontImage.getTag().toString());
                            imagesPathList.add(idBackImage.getTag().toString());
                            if (imagesUploaderTask == null) {
                                imagesUploaderTask = new IdCardUploader(CommitIdentityInfoActivity.this);
                            }
                            IdCardUploader.uploadImages(imagesPathList, CommitIdentityInfoActivity.this);
                        }
                    }
                });
                break;
            // Same read-only summary as 10010, minus the commit tip; the button reopens this
            // screen with the cid and mode 10000, and a non-zero cid makes the new instance run
            // the lookup that sets its final state.
            case 10011:
                commitButton.setText("删除此身份信息");
                commitTipContainer.setVisibility(View.GONE);
                String nameVerified = certificateInfo.mName;
                String txt = "收货人 " + nameVerified + " 的身份证信息已上传成功！";
                receiverNameVerifiedTip.setText(txt);
                receiverNameVerified.setText(certificateInfo.mName);
                receiverNumVerified.setText(certificateInfo.getNumber());
                infoWrongTip.setVisibility(View.VISIBLE);

                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromise.setVisibility(View.GONE);
                userAgreeCheckBox.setVisibility(View.GONE);
                receiverInfoInputContainer.setVisibility(View.GONE);

                commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                        intent.putExtra("cid", certificateInfo.mCid);
                        intent.putExtra("request_code", 10000);
                        startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    // Handles the two photo slots, the two tip links and the commit tip; any other id does
    // nothing, and the commit button uses its own listener from refreshView.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_id_front || v.getId() == R.id.iv_id_back) {
            // The picker's views are taken from a layout inflated here; the view with id
            // tv_from_camera is held in the field named cancelView and opens the camera.
            PersonalInfoPicturePickDialog personalInfoPicturePickDialog = new PersonalInfoPicturePickDialog(this);
            personalInfoPicturePickDialog.contentView = personalInfoPicturePickDialog.getLayoutInflater().inflate(R.layout.identify_layout_store_picture_dialog, null);
            personalInfoPicturePickDialog.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            personalInfoPicturePickDialog.albumView = personalInfoPicturePickDialog.contentView.findViewById(R.id.tv_from_album);
            personalInfoPicturePickDialog.cancelView = personalInfoPicturePickDialog.contentView.findViewById(R.id.tv_from_camera);
            personalInfoPicturePickDialog.dismissView = personalInfoPicturePickDialog.contentView.findViewById(R.id.tv_cancel);
            personalInfoPicturePickDialog.dismissView.setOnClickListener(v1 -> {
                personalInfoPicturePickDialog.dismiss();
            });
            //设置显示内容
            personalInfoPicturePickDialog.setContentView(personalInfoPicturePickDialog.contentView);
            //从相册选择的回调监听
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without read permission the picker is not launched; the permission request
                    // uses the same code 1002 as the pick result.
                    if (ActivityCompat.checkSelfPermission(CommitIdentityInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CommitIdentityInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1002);
                    }
                    personalInfoPicturePickDialog.dismiss();

                }
            };
            //从相册选择的事件监听
            personalInfoPicturePickDialog.albumView.setOnClickListener(listener);
            //使用相机拍照的监听
            View.OnClickListener cameraListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CameraPermissionHelper.hasCameraPermission(CommitIdentityInfoActivity.this)) {
                        openCamera();
                    } else {
                        CameraPermissionHelper.requestCameraPermission(CommitIdentityInfoActivity.this);
                    }
                    personalInfoPicturePickDialog.dismiss();
                }
            };
            //设置使用相机拍照的监听
            personalInfoPicturePickDialog.cancelView.setOnClickListener(cameraListener);
            personalInfoPicturePickDialog.show();
            // Remembered after the dialog is shown; the crop result is later drawn into and tagged
            // on whichever slot was tapped last.
            lastClickedView = v;
        } else if (v.getId() == R.id.tv_photo_tip || v.getId() == R.id.tv_receiver_name_verified_tip) {
            // A dialog is built only when none exists or the old one is not showing, so a second
            // tap while it is open is ignored.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new Dialog(this, R.style.dialog_dim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                //使用style中定义的动画
                dialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                if (v.getId() == R.id.tv_photo_tip) {
                    if (photoTipView == null) {
                        photoTipView = LayoutInflater.from(this).inflate(R.layout.identify_dialog_photo_tip, null);
                        ImageView shut = (ImageView) photoTipView.findViewById(R.id.iv_dialog_shut);
                        shut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // Cancel by back press or an outside tap drops the reference; the close icon
                    // only dismisses, and the isShowing check above still lets the next tap
                    // rebuild.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialog = null;
                        }
                    });
                    // Width comes from IdCardUploadTask and height wraps the content; the bottom
                    // gravity set above anchors the sheet to the screen edge.
                    int dialogWidth = IdCardUploadTask.getDialogWidth(this);
                    int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.setContentView(photoTipView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
                } else if (v.getId() == R.id.tv_receiver_name_verified_tip) {
                    if (receiverInfoTipView == null) {
                        receiverInfoTipView = LayoutInflater.from(this).inflate(R.layout.identify_dialog_receiver_info_tip, null);
                        ImageView shut = (ImageView) receiverInfoTipView.findViewById(R.id.iv_dialog_shut);
                        shut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialog = null;
                        }
                    });
                    int dialogWidth = IdCardUploadTask.getDialogWidth(this);
                    int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.setContentView(receiverInfoTipView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else if (v.getId() == R.id.rl_commit_tip_container) {
            // Opens a help page in a web view through the router.
            HBRouter.open(this, "minebex://action?target=bb/base/webview&url=https://help.example/hms/zhiyou/zysm.html");
        }
    }

    // Checks in a fixed order and toasts only the first problem: front photo, back photo, then,
    // only while the input container is visible, name, number and number format. The photo checks
    // rely on each ImageView tag holding a file path, which is set only after a successful crop.
    private boolean validateInput() {
        boolean isValid = true;
        String numStr = receiverNumInput.getEditableText().toString().toUpperCase();
        if (idFrontImage.getTag() == null) {
            isValid = false;
            ToastUtils.show("请上传身份证正面图片");
        } else if (idBackImage.getTag() == null) {
            isValid = false;
            ToastUtils.show("请上传身份证反面图片");
        } else if (receiverInfoInputContainer.getVisibility() == View.VISIBLE) {//编辑状态，需要判断字符串是否合格
            if (TextUtils.isEmpty(receiverNameInput.getText())) {
                isValid = false;
                ToastUtils.show("姓名不能为空");
            } else if (TextUtils.isEmpty(numStr)) {
                isValid = false;
                ToastUtils.show("身份证号码不能为空");
            } else if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", numStr)
                    && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$", numStr)) {
                // Accepts two shapes: 15 digits made of a nonzero digit, 7 digits, month 00-12,
                // day 00-31 and 3 digits; or 18 characters made of a nonzero digit, 5 digits, a
                // year starting 1-9, month, day, 3 digits and a final digit or X, e.g.
                // "12345619900101123X" splits as 1, 23456, 1990, 01, 01, 123, X.
                isValid = false;
                ToastUtils.show("身份证号码格式不对");
            }
        }
        return isValid;
    }

    // Three results chain together: camera (1001) or album (1002) each start a crop, and the crop
    // result (UCrop.REQUEST_CROP) completes the slot. Any non-OK result, including a cancelled
    // crop, returns early and leaves the slot's previous image and tag as they were.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            // 从拍照返回，重新把图片交给裁切库
            File file = new File(Consts.tmpDir, "avatar" + IMG_SUFFIX);
            // Reads the same fixed file that openCamera told the camera to write, so each capture
            // replaces the previous one.
            Uri uri = CommonFileProvider.getShareUri(this, file);
            startCrop(uri);
            return;
        } else if (requestCode == 1002) {
            // 从相册返回，读到了相册中的图片，再交给裁切库
            if (data.getData() == null) {
                Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                return;
            }

            // The picked content URI goes straight to the crop screen as its input.
            startCrop(data.getData());
            return;
        } else if (requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri != null) {
                String outputFileName = new StringBuilder().append(Consts.tmpDir).append(OUTPUT_DIR_NAME).append(IMG_SUFFIX).toString();
                // The image is read from outputImageFile, the destination startCrop chose, rather
                // than from the returned URI.
                String outputFilePath = outputImageFile.getAbsolutePath();
                try {
                    // The slot shows the full crop output even when a smaller copy is tagged for
                    // upload below.
                    ImageLoader.with(this).load(outputFilePath).into((ImageView) lastClickedView);

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // A bounds-only decode reads width and height without allocating pixels, to
                    // decide whether shrinking is needed.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(outputFilePath, opts);
                    if (opts.outWidth * opts.outHeight > 640 * 1024) {// 像素数超过 640*1024 时压缩这个图
                        // A 1024x640 crop is exactly 655,360 pixels, not above the limit, so it is
                        // kept unchanged; 2048x1280 is four times that and gets a sample size from
                        // BitmapUtils.
                        opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, -1, 640 * 1024);
                        opts.inJustDecodeBounds = false;
                        Bitmap b = BitmapFactory.decodeFile(outputFilePath, opts);
                        // The copy's name comes from the hash of the source path, so cropping to
                        // the same path again overwrites it; if saving fails, the original path is
                        // kept.
                        File uploadFile = new File(MinebexApp.getApp().getExternalCacheDir(), "upload_" + String.valueOf(outputFilePath.hashCode()) + IMG_SUFFIX);
                        if (b != null && BitmapUtils.saveBitmap(b, uploadFile)) {
                            outputFilePath = uploadFile.getAbsolutePath();
                        }
                        b.recycle();
                    }
                    // validateInput checks this tag and the commit handler uploads it, so it is
                    // set only after a usable file exists.
                    lastClickedView.setTag(outputFilePath);
                    if (lastClickedView.getId() == idFrontImage.getId()) {
                        idFrontLabel.setVisibility(View.VISIBLE);
                    } else if (lastClickedView.getId() == idBackImage.getId()) {
                        idBackLabel.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    // A failure while loading or shrinking leaves a fresh slot untagged and asks
                    // the user to add the photo again.
                    ex.printStackTrace();
                    ToastUtils.show("请重新添加照片！");
                }
            }
        }
    }

    // Each crop writes to a new timestamped file in the temp directory; the file is stored in
    // outputImageFile before the crop screen starts, because the result handler reads that field.
    private void startCrop(Uri sourceUri) {
        outputImageFile = new File(Consts.tmpDir, System.currentTimeMillis() + "." + OUTPUT_DIR_NAME + IMG_SUFFIX);
        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);//输入路径
        options.putParcelable(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(outputImageFile));//输出路径
        //设置裁切的宽高比
        setCropOptions(options);
        // The crop screen gets the UCrop input, output and ratio extras and UCrop's request code,
        // so its result reaches the REQUEST_CROP branch.
        intent.setClass(this, BdPhotoCropActivity.class);
        intent.putExtras(options);

        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }


    // Fixes the crop frame to a 1.6 ratio (1024 by 640), the same dimensions whose product is the
    // downsampling threshold in onActivityResult.
    private static void setCropOptions(@NonNull Bundle options) {
        //裁切框宽高比为1024:640
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1024);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 640);
    }

    // Works out the final mode for a saved certificate: an entry counts only if its cid matches
    // and both its name and number are non-empty, and a later match replaces an earlier one. On
    // error the mode from the extras is kept and the screen still renders.
    private ResultCallback certificateListListener = new ResultCallback() {
        public void onError(Exception e) {
            refreshView();
        }

        public void onSuccess(Object data) {
            List<CertificateInfo> list = ((CertificateList) data).mCertificateList;
            boolean hasCertificate = false;
            for (CertificateInfo info : list) {
                if (info.mCid == certificateId) {
                    if (!TextUtils.isEmpty(info.mName) && !TextUtils.isEmpty(info.mNumber)) {
                        certificateInfo = info;
                        hasCertificate = true;
                    }
                }
            }
            // A match missing either photo goes to 10000 so the user re-uploads both, a match with
            // both photos goes to 10010, and no match goes to 10001; e.g. front URL set but back
            // empty gives 10000.
            if (hasCertificate) {
                if (TextUtils.isEmpty(certificateInfo.mFrontImg) || TextUtils.isEmpty(certificateInfo.mBackImg)) {
                    state = 10000;
                } else {
                    state = 10010;
                }
            } else {
                state = 10001;
            }
            refreshView();
        }

        public void onComplete() {
        }
    };

    // Receives the outcome of the route issued at the end of onImageUploaded; success and error
    // are mapped onto the ERROR_SHARE codes and handled in onEvent.
    private ActionCallback shareResultCallback = new ActionCallback() {
        @Override
        public void onSuccess(Object data) {
            onEvent(Consts.ERROR_SHARE_SUSS, String.valueOf(data));
        }

        @Override
        public void onError() {
            onEvent(Consts.ERROR_SHARE_FAIL, null);
        }

        @Override
        public void onComplete() {
        }

        // On the cancel code in mode 10000, this screen is reopened in mode 10001 with the same
        // cid; on the cancel code it then closes in any mode, while success and failure only show
        // a toast.
        private void onEvent(int code, String data) {
            if ((code == Consts.ERROR_SHARE_CANCEL)) {
                if (state == 10000) {
                    Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                    intent.putExtra("cid", certificateId);
                    intent.putExtra("request_code", 10001);
                    startActivity(intent);
                }
                finish();
            } else if ((code == Consts.ERROR_SHARE_SUSS)) {
                ToastUtils.show("分享成功");
            } else if (code == Consts.ERROR_SHARE_FAIL) {
                ToastUtils.show("分享失败");
            }
        }
    };

    // Drops any image already reported, so a retried commit has to collect both again; it also
    // closes the loading dialog the commit handler opened.
    @Override
    public final void onUploadFailed() {
        if (uploadedImages != null) {
            uploadedImages.clear();
        }
        this.dismissLoadingDialog();
        ToastUtils.show("提交失败");
    }

    // Called once per uploaded image with its index; nothing is submitted until two distinct
    // indices have arrived. Then the typed name and number plus both URLs go into certificateInfo,
    // and the map is cleared for the next commit.
    @Override
    public final void onImageUploaded(String imageUrl, int imageIndex) {
        if (uploadedImages == null) {
            uploadedImages = new HashMap<>();
        }
        uploadedImages.put(imageIndex, imageUrl);
        // 两张证件照片都上传完成后再提交
        if (uploadedImages.size() == 2) {
            this.dismissLoadingDialog();
            //保存当前内容信息，进一步提交入口
            certificateInfo.mName = receiverNameInput.getEditableText().toString();
            certificateInfo.mNumber = receiverNumInput.getEditableText().toString().toUpperCase();
            certificateInfo.mFrontImg = uploadedImages.get(0);
            certificateInfo.mBackImg = uploadedImages.get(1);
            uploadedImages.clear();

            // Mode 10000 updates the photos of an existing certificate by cid; e.g. URLs "a.jpg"
            // and "b.jpg" are sent as imgs "a.jpg;b.jpg", front first.
            if (state == 10000) {
                updateImagesRequest = new UpdateImagesRequest();
                updateImagesRequest.mEntityParams.put("cid", certificateInfo.mCid);
                updateImagesRequest.mEntityParams.put("imgs", certificateInfo.mFrontImg + ";" + certificateInfo.mBackImg);
                updateImagesRequest.setRequestListener(new ResultCallback() {
                    @Override
                    public void onError(Exception e) {
                        // Only shows a toast; the loading dialog was already closed and
                        // certificateInfo keeps the new URLs.
                        ToastUtils.show("提交失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.show("提交成功，我们将会在24小时内完成审核");
                        // Reopens this screen in mode 10000 with the updated certificateInfo and
                        // cid; a non-zero cid makes the new instance run the lookup, otherwise it
                        // renders mode 10000 directly.
                        Intent intent = new Intent(CommitIdentityInfoActivity.this, CommitIdentityInfoActivity.class);
                        Bundle bundleData = new Bundle();
                        bundleData.putParcelable("certificateInfo", certificateInfo);
                        intent.putExtras(bundleData);
                        intent.putExtra("cid", certificateId);
                        intent.putExtra("request_code", 10000);
                        ChatNavigator.startIntent(CommitIdentityInfoActivity.this, intent);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                addRequestToQueue(updateImagesRequest);
            } else {
                // Other modes serialize the whole certificateInfo to JSON and pass it as the
                // content parameter of an action URI; the outcome comes back through
                // shareResultCallback.
                String content = JsonUtils.toJson2(certificateInfo);
                String url = String.format("beibeiaction://minebex/commit_id_info?content=%s", content);
                UriRouter.route(url, shareResultCallback);
            }
        }
    }

    // The capture target is handed to the camera as a file-provider URI; onActivityResult reads
    // the same file for request 1001.
    final void openCamera() {
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
        // 指定拍照后图片存储的位置
        File file = new File(Consts.tmpDir, "avatar" + IMG_SUFFIX);
        Uri uri = CommonFileProvider.getShareUri(CommitIdentityInfoActivity.this, file);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(photoIntent, 1001);
    }

    // Every permission result, including the album read request, is handed to the camera
    // permission helper.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
