/*
 * Shows and edits the signed-in user's profile: avatar, nickname, WeChat ID and WeChat QR-code
 * image, plus a button that clears the profile on the server. Displayed values come from the
 * UserInfoHolder singleton when its user ID matches AccountManager's; otherwise they come from
 * AccountManager while a UserInfoGetRequest refills the holder. Text fields are edited in
 * PersonalInfoEditActivity and come back through onActivityResult. Images go from a
 * storage-permission request through the camera or gallery, then BdPhotoCropActivity, then
 * ImageUploader, then a PersonalInfoUpdateRequest that stores the new URL. imgType is set when an
 * image row is tapped and is read again while cropping and after upload, so it is kept across
 * recreation.
 */
package com.valsaro.beishop.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.torvilia.obm.model.ObmBaseModel;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UserInfoHolder;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.beishop.bdbase.event.KeyValueEvent;
import com.valsaro.beishop.bdbase.event.ProfileUpdateEvent;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.request.PersonalInfoUpdateRequest;
import com.valsaro.beishop.mine.settings.view.PersonalInfoPicturePickDialog;

import de.greenrobot.event.EventBus;

import java.io.File;

@Router(bundleName = "Mine", value = "obm/user/personal_info")
@TrackingConfig(name = "个人资料")
public class PersonalInfoActivity extends BdBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which screen returned. The two edit codes are also sent to the edit screen as its edit type.
     */
    private static final int REQUEST_CODE_USER_NICK_EDIT = 0x11;
    private static final int REQUEST_CODE_WECHAT_ID_EDIT = 0x12;
    private static final int REQUEST_CODE_CAMERA = 0x03E9;
    private static final int REQUEST_CODE_ALBUM = 0x03EA;
    private static final int REQUEST_CODE_CROP_IMAGE = 0x03EB;
    private static final int REQUEST_CODE_UCROP = 69;
    /**
     * Local markers for which image is being replaced. They pick the crop size, the upload bucket
     * and the request parameter that receives the uploaded URL.
     */
    static final int IMAGE_TYPE_AVATAR = 1;//用户头像
    static final int IMAGE_TYPE_WECHAT_QRCODE = 3;//微信二维码

    @BindView(R.id.hb_topBar)
    HBTopbar mHbTopBar;

    @BindView(R.id.rl_avatar)
    RelativeLayout mRLAvatar;//个人头像
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;

    @BindView(R.id.rl_nickname)
    RelativeLayout mRlNickname;//昵称页
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.rl_wet_chat_id)
    RelativeLayout mRlWetChatId;//微信Id页
    @BindView(R.id.tv_wet_chat_id)
    TextView mTvWetChatId;

    @BindView(R.id.tv_clean_personal_info)
    TextView mTvCleanPersonalInfo;

    @BindView(R.id.ll_wet_chat_qrcode)
    View mRlWechatQrcode;
    @BindView(R.id.iv_wet_chat_qrcode)
    ImageView mIvWechatQrcode;
    @BindView(R.id.tv_wet_chat_qrcode)
    TextView mTvWechatQrcode;

    /**
     * Values currently on screen; nickname and wechatId are passed to the edit screen as its
     * starting text. On the account fallback path wechatId and wechatQrcode keep whatever they
     * held before.
     */
    private String avatar;
    private String nickname;
    private String wechatId;
    private String wechatQrcode;

    /**
     * Created on the first upload and then reused, so its callback is registered only once;
     * released in onDestroy.
     */
    private ImageUploader imageUploader;
    int imgType;
    /**
     * URL returned by the last successful upload, read later by the nested update-request
     * callback.
     */
    String uploadedUrl;
    /**
     * True from the start of an upload until the update request completes or the uploader reports
     * a message. While it is set, taps on the image rows only show a toast.
     */
    boolean uploading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_personal_info);
        mHbTopBar.setTitle("个人资料");
        TextView tv = (TextView) mHbTopBar.findChild(Layout.MIDDLE, 1);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initListener();
        showUserInfo();
        // Only a recreated activity restores imgType, under the same key that onSaveInstanceState
        // writes. Without this, a crop or upload returning after recreation would see 0, which
        // matches neither image type: the crop would be 800 by 800 and the update request would
        // carry no image parameter.
        if (savedInstanceState == null) {
            return;
        }
        imgType = savedInstanceState.getInt("current_img_type");
    }

    final void showUserInfo() {
        // The cache is used only when its user ID equals the logged-in account's. A missing or
        // stale entry triggers a fetch whose success calls this method again; meanwhile avatar and
        // nickname come from the account record.
        BdUserInfo userInfo = UserInfoHolder.SingletonHolder.INSTANCE.userInfo;
        if (userInfo == null || userInfo.mUId != AccountManager.getUserInfo().mUId) {
            fetchUserInfo();
            avatar = AccountManager.getUserInfo().mAvatar;
            nickname = AccountManager.getUserInfo().mNick;
        } else {
            avatar = userInfo.mAvatar;
            nickname = userInfo.mNick;
            wechatId = userInfo.mWechatId;
            wechatQrcode = userInfo.mWechatQrcode;
        }

        // An empty or null URL shows the default head drawable instead of starting a load.
        if (!TextUtils.isEmpty(avatar)) {
            ImageRequest imageRequest = ImageLoader.with(this).load(avatar);
            imageRequest.placeholderResId = (R.drawable.img_default_head);
            imageRequest.imageType = (2);
            imageRequest.into(mIvAvatar);
        } else {
            mIvAvatar.setImageResource(R.drawable.img_default_head);
        }

        if (!TextUtils.isEmpty(nickname)) {
            mTvNickname.setText(nickname);
        } else {
            mTvNickname.setText("");
        }

        if (!TextUtils.isEmpty(wechatId)) {
            mTvWetChatId.setText(wechatId);
        } else {
            mTvWetChatId.setText("");
        }

        // Exactly one of the QR image and its placeholder text is visible: the image when a URL is
        // known, the text otherwise.
        if (!TextUtils.isEmpty(wechatQrcode)) {
            mIvWechatQrcode.setVisibility(View.VISIBLE);
            mTvWechatQrcode.setVisibility(View.GONE);
            ImageLoader.with(this).load(wechatQrcode).prepare().into(mIvWechatQrcode);
        } else {
            mTvWechatQrcode.setVisibility(View.VISIBLE);
            mIvWechatQrcode.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mRLAvatar.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mRlNickname.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
        mTvCleanPersonalInfo.setOnClickListener(this);
        mRlWetChatId.setOnClickListener(this);
        mRlWechatQrcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These checks are separate ifs, but each view belongs to only one group, so a tap starts
        // at most one action.
        if (v == mRlNickname || v == mTvNickname) {
            Intent intent = new Intent(this, PersonalInfoEditActivity.class);
            intent.putExtra("edit_info_key", nickname);
            intent.putExtra("edit_type_key", REQUEST_CODE_USER_NICK_EDIT);
            startActivityForResult(intent, REQUEST_CODE_USER_NICK_EDIT);
        }

        if (v == mRLAvatar || v == mIvAvatar) {
            // Blocking new picks during an upload keeps imgType stable, because the upload
            // callbacks read imgType when they fire rather than when the upload starts.
            if (uploading) {
                com.dovar.dtoast.c.a(this, "上传中，请稍后...");
                return;
            }
            // imgType must be set before the permission request, since the crop and upload steps
            // that follow read it.
            setImgTypeFromView(v);
            PermissionHelper.requestStorage(this);
        }

        if (v == mRlWechatQrcode) {
            if (uploading) {
                com.dovar.dtoast.c.a(this, "上传中，请稍后...");
                return;
            }
            setImgTypeFromView(v);
            PermissionHelper.requestStorage(this);
        }

        // 编辑微信号
        if (v == mRlWetChatId) {
            Intent intent = new Intent(this, PersonalInfoEditActivity.class);
            intent.putExtra("edit_info_key", wechatId);
            intent.putExtra("edit_type_key", REQUEST_CODE_WECHAT_ID_EDIT);
            startActivityForResult(intent, REQUEST_CODE_WECHAT_ID_EDIT);
        }

        if (v == mTvCleanPersonalInfo) {
            // 弹出对话框
            BeidianUtils.trackClickEvent(new Object[]{"e_name", "清除个人资料按钮点击"});
            // Confirming runs clearPersonalInfo; cancelling only logs a tracking event and
            // dismisses. The close button is hidden, but back presses and outside taps still
            // cancel.
            final BdCommonDialog dialog = new BdCommonDialog(this);

            final PersonalInfoActivity finalThis = this;
            dialog.setTitle("温馨提示").setMessage("清除信息后将不能恢复，是否确认清除个人信息？")
                    .setCancelButton("取消", button -> onClearCancel(dialog, button))
                    .setSureButton("确定", button -> finalThis.clearPersonalInfo(dialog, button));

            dialog.hideCloseButton();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    private static void onClearCancel(BdCommonDialog dialog, View button) {
        BeidianUtils.trackClickEvent(new Object[]{"e_name", "清除资料确认弹窗_取消按钮点击"});
        dialog.dismiss();
    }

    private void clearPersonalInfo(BdCommonDialog dialog, View button) {
        BeidianUtils.trackClickEvent(new Object[]{"e_name", "清除资料确认弹窗_确认按钮点击"});
        PersonalInfoUpdateRequest request = new PersonalInfoUpdateRequest();
        // The request's only parameter is clearAll=1.
        request.mEntityParams.put("clearAll", 1);
        showLoadingDialog("删除中...");
        final PersonalInfoActivity personalInfoActivity = this;
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                CommonData response = (CommonData) o;
                // A failed response only shows the server message and leaves local data untouched.
                if (!response.success) {
                    com.dovar.dtoast.c.a(personalInfoActivity, response.message);
                    return;
                }

                // 直接赋空值
                com.dovar.dtoast.c.a(personalInfoActivity, response.message);
                // On success an empty BdUserInfo is posted on EventBus and becomes the cached
                // holder. showUserInfo renders it only if its mUId equals the account's; otherwise
                // it fetches again.
                EventBus.getDefault().post(new BdUserInfo());
                UserInfoHolder.SingletonHolder.INSTANCE.userInfo = new BdUserInfo();
                showUserInfo();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened before the request, whatever onSuccess did.
                dismissLoadingDialog();
            }
        });

        addRequestToQueue(request);
        // The confirm dialog closes right after queueing; from then on progress is shown by the
        // loading dialog.
        dialog.dismiss();
    }

    /**
     * Package-private so other classes in this package can open the picker. The view stored in
     * cancelView is the camera row, and deleteView is the cancel row, which only dismisses.
     */
    final void showPicturePickDialog() {
        final PersonalInfoPicturePickDialog dialog = new PersonalInfoPicturePickDialog(this);
        dialog.takePhotoView = dialog.getLayoutInflater().inflate(R.layout.layout_store_picture_dialog, null);
        dialog.takePhotoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.chooseFromAlbumView = dialog.takePhotoView.findViewById(R.id.tv_from_album);
        dialog.cancelView = dialog.takePhotoView.findViewById(R.id.tv_from_camera);
        dialog.deleteView = dialog.takePhotoView.findViewById(R.id.tv_cancel);
        dialog.deleteView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(dialog.takePhotoView);
        final PersonalInfoActivity activity = this;

        View.OnClickListener albumOnClickLister = v -> { //从相册选取
            // ACTION_PICK on the external images collection returns the chosen image's content
            // Uri, which is handled under REQUEST_CODE_ALBUM.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
            dialog.dismiss();
        };
        dialog.chooseFromAlbumView.setOnClickListener(albumOnClickLister);
        View.OnClickListener cameraOnClickLister = v -> { //照相
            // The camera path asks for the camera permission first instead of launching the
            // capture intent directly.
            PermissionHelper.requestCamera(activity);
            dialog.dismiss();
        };
        dialog.cancelView.setOnClickListener(cameraOnClickLister);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        BdUserInfo userInfo = UserInfoHolder.SingletonHolder.INSTANCE.userInfo;
        switch (requestCode) {
            case REQUEST_CODE_USER_NICK_EDIT:
                // The new nickname goes to the label, this field, the cached holder if present, a
                // KeyValueEvent carrying it as its value, and the saved account record.
                String tt = data.getStringExtra("EDIT_INFO");
                mTvNickname.setText(tt);
                this.nickname = tt;
                if (userInfo != null)
                    userInfo.mNick = this.nickname;
                KeyValueEvent.Builder nickEventBuilder = new KeyValueEvent.Builder();
                nickEventBuilder.value = this.nickname;
                EventBus.getDefault().post(nickEventBuilder.build());
                // Saves the nickname into the account record through AccountManager.
                MinebexUserInfo accountInfo = AccountManager.getUserInfo();
                accountInfo.mNick = this.nickname;
                AccountManager.saveUserInfo(accountInfo);
                break;
            case REQUEST_CODE_WECHAT_ID_EDIT:
                // Unlike the nickname, the new WeChat ID is only put on screen and into the cached
                // holder; no event is posted and the account record is not changed.
                String t = data.getStringExtra("EDIT_INFO");
                mTvWetChatId.setText(t);
                this.wechatId = t;
                if (userInfo != null)
                    userInfo.mWechatId = this.wechatId;
                break;
            case REQUEST_CODE_CAMERA:
                // Rebuilds the same file and share Uri that openCamera handed to the camera, since
                // this branch does not read data.
                File file = new File(Consts.tmpDir, "avatar.jpg");
                Uri uri = CommonFileProvider.getShareUri(this, file);
                startCrop(uri);
                break;
            case REQUEST_CODE_ALBUM:
                Uri photoUri = data.getData();
                // A picker result without a Uri cannot be cropped, so the user is told and the
                // flow stops here.
                if (photoUri == null) {
                    com.dovar.dtoast.c.a(this, "无法剪切选择图片");
                    return;
                }
                startCrop(photoUri);
                break;
            case REQUEST_CODE_UCROP:
                // Only the presence of the output Uri is checked. The file uploaded is the fixed
                // crop target under Consts.tmpDir that startCrop set.
                Uri output = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (output == null) {
                    return;
                }
                uploadImage(Consts.tmpDir + "output_img.jpg");
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // This branch takes a ready file path from the img_path extra and uploads it
                // without cropping.
                String path = data.getStringExtra("img_path");
                uploadImage(path);
                break;
            default:
                break;
        }
    }

    private void fetchUserInfo() {
        UserInfoGetRequest request = new UserInfoGetRequest();
        final PersonalInfoActivity activity = this;
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                ObmBaseModel response = (ObmBaseModel) o;
                // Results that arrive after the activity is finishing or destroyed are dropped, so
                // views of a dead activity are not touched. isDestroyed exists only from API 17,
                // hence the version check.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
                    return;
                // A null response or null data leaves the fallback values on screen, and no retry
                // is made.
                if (response != null && response.data != null) {
                    UserInfoHolder.SingletonHolder.INSTANCE.userInfo = (BdUserInfo) response.data;
                    showUserInfo();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
        // The loading dialog opened here is closed in onComplete.
        showLoadingDialog();
        addRequestToQueue(request);
    }

    private void startCrop(Uri uri) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // Input and output Uris use the uCrop extra keys. The output always overwrites
        // output_img.jpg in Consts.tmpDir, which the REQUEST_CODE_UCROP branch then uploads.
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        final File file = new File(Consts.tmpDir, "output_img.jpg");
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.fromFile(file));
        putCropSize(bundle);

        intent.setClass(this, BdPhotoCropActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_UCROP);
    }

    private void uploadImage(final String filePath) {

        // Without a connection nothing is started, so uploading stays false and the image rows
        // remain usable.
        if (!NetworkTypeChecker.isConnected(this)) {
            com.dovar.dtoast.c.a(this, "当前网络已断开，请检查后再试");
            return;
        }

        if (imageUploader == null) {
            imageUploader = new ImageUploader(this);
            final PersonalInfoActivity activity = this;
            imageUploader.setListener(new ImageUploader.ImageUploadCallback() {
                @Override
                public void onUploadSuccess(final String imagePath, String imageUrl) {
                    // A successful upload is only the first step: the URL is then saved to the
                    // profile through PersonalInfoUpdateRequest, and the screen changes only if
                    // that request succeeds.
                    activity.uploadedUrl = imageUrl;
                    PersonalInfoUpdateRequest request = new PersonalInfoUpdateRequest();
                    // Any imgType other than the two known values sends the update request with no
                    // image parameter.
                    if (imgType == IMAGE_TYPE_AVATAR) {
                        request.mEntityParams.put("avatar", imageUrl);
                    } else if (imgType == IMAGE_TYPE_WECHAT_QRCODE) {
                        request.mEntityParams.put("wechatQrcode", imageUrl);
                    }

                    request.setRequestListener(new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            CommonData response = (CommonData) o;
                            if (!response.success) {
                                com.dovar.dtoast.c.a(activity, response.message);
                                return;
                            }

                            // Avatar success shows the new image and posts a KeyValueEvent with
                            // the URL as its key. It also saves the URL in the account record,
                            // updates the cached holder and posts a ProfileUpdateEvent that
                            // carries only the avatar.
                            if (imgType == IMAGE_TYPE_AVATAR) {
                                if (!TextUtils.isEmpty(uploadedUrl)) {
                                    ImageLoader.with(activity).load(uploadedUrl).into(mIvAvatar);
                                    if (imgType == IMAGE_TYPE_AVATAR) {
                                        KeyValueEvent.Builder avatarEventBuilder = new KeyValueEvent.Builder();
                                        avatarEventBuilder.key = uploadedUrl;
                                        EventBus.getDefault().post(avatarEventBuilder.build());
                                        MinebexUserInfo minebexUserInfo = AccountManager.getUserInfo();
                                        minebexUserInfo.mAvatar = uploadedUrl;
                                        AccountManager.saveUserInfo(minebexUserInfo);
                                    }
                                    com.dovar.dtoast.c.a(activity, "上传成功");
                                }

                                BdUserInfo userInfo = UserInfoHolder.SingletonHolder.INSTANCE.userInfo;
                                if (userInfo != null) {
                                    userInfo.mAvatar = uploadedUrl;
                                }
                                EventBus.getDefault().post(new ProfileUpdateEvent(uploadedUrl, null, null));
                            } else if (imgType == IMAGE_TYPE_WECHAT_QRCODE) {
                                BdUserInfo userInfo = UserInfoHolder.SingletonHolder.INSTANCE.userInfo;
                                // With a cached holder, the QR URL is stored there and
                                // showUserInfo redraws from it. Without one, the image is loaded
                                // straight into the view.
                                if (userInfo != null) {
                                    userInfo.mWechatQrcode = uploadedUrl;
                                    showUserInfo();
                                    return;
                                }
                                ImageLoader.with(activity).load(uploadedUrl).into(mIvWechatQrcode);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            // Clearing uploading here re-enables the image rows once the update
                            // request has finished.
                            uploading = false;
                        }
                    });

                    addRequestToQueue(request);
                }

                @Override
                public void showMessage(String errStr) {
                    uploading = false;
                    com.dovar.dtoast.c.a(activity, errStr);
                    dismissLoadingDialog();
                }
            });
        }
        uploading = true;
        showLoadingDialog("上传中...");
        // Avatars go to the "bbavatar" bucket and every other image type goes to "beiimg".
        String bucket = (imgType == IMAGE_TYPE_AVATAR) ? "bbavatar" : "beiimg";
        imageUploader.uploadImage(bucket, filePath, false);
    }

    private void setImgTypeFromView(View v) {
        if (v == mRLAvatar || v == mIvAvatar) {
            imgType = IMAGE_TYPE_AVATAR;
        } else if (v == mRlWechatQrcode) {
            imgType = IMAGE_TYPE_WECHAT_QRCODE;
        }
    }

    // 头像按 750x750 裁剪，其余按 800x800 裁剪
    private void putCropSize(Bundle bundle) {
        // Each branch changes only one starting value. Any imgType other than the avatar type,
        // including 0, takes the 800 branch. Both sizes are written as floats under "width" and
        // "height".
        int w = 750, h = 800;
        if (imgType == IMAGE_TYPE_AVATAR) {
            h = 750;
        } else {
            w = 800;
        }
        bundle.putFloat("width", w);
        bundle.putFloat("height", h);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the image type survives recreation while the camera, gallery or crop screen is
        // in front.
        outState.putInt("current_img_type", imgType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the uploader's context reference and releases it; a later upload would create a
        // new uploader.
        if (imageUploader != null) {
            imageUploader.context = null;
            imageUploader = null;
        }
    }

    final void openCamera() {
        // Asks the camera app to write the photo to avatar.jpg in Consts.tmpDir through a
        // CommonFileProvider share Uri. The REQUEST_CODE_CAMERA branch then crops that same file.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File outputImage = new File(Consts.tmpDir, "avatar.jpg");
        Uri localUri = CommonFileProvider.getShareUri(this, outputImage);
        intent.putExtra("output", localUri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results go to PermissionHelper together with the request code, so it decides what
        // follows each storage or camera request.
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }
}
