/*
 * Shows the status of the camera, album and, from Android 8.0, install-unknown-apps permissions,
 * each as 已开启 or 去设置, with a tappable policy link under each row. onCreate binds the views once
 * and fixes the isRestricted flag from the ROM type. onResume re-reads every status, so coming
 * back from system settings refreshes the screen. Each link is built by setClickableSpanText,
 * whose listener opens a URL from ConfigManager's PrivacySecurity or a fixed fallback page. The
 * public onClick* methods take a View and open system settings screens or the privacy policy
 * route.
 */
package com.torvilia.obm.mine.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.android.uranus.RomType;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.PrivacySecurity;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.mine.R;

import permissions.dispatcher.PermissionUtils;

/**
 * Registers this screen with HBRouter under the given path in the Mine bundle.
 */
@Router(value = {"obm/user/mine_sys_permission"}, bundleName = "Mine")
public class SystemPermissionActivity extends SecureActivity {
    private TextView cameraStatus;
    private TextView cameraDesc;
    private TextView photoStatus;
    private TextView photoDesc;
    private LinearLayout installLayout;
    private TextView installStatus;
    private TextView installDesc;
    // Set once per creation and read on each resume; when true, the && short-circuits, so the
    // camera and album permission checks are not made at all.
    private boolean isRestricted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_system_permission);
        cameraStatus = findViewById(R.id.tv_camera_status);
        cameraDesc = findViewById(R.id.tv_camera_desc);
        photoStatus = findViewById(R.id.tv_photo_status);
        photoDesc = findViewById(R.id.tv_photo_desc);
        installLayout = findViewById(R.id.ll_install);
        installStatus = findViewById(R.id.tv_install_status);
        installDesc = findViewById(R.id.tv_install_desc);
        // on these ROM types camera and album permissions are always shown as not enabled
        isRestricted = RomType.getRomType() == 5
                || RomType.getRomType() == 2;
    }

    @Override
    public void onResume() {
        // Statuses and links are rebuilt on every resume rather than once in onCreate, so a grant
        // or revoke made in system settings shows when the user returns.
        super.onResume();
        //相机权限查询
        if (!isRestricted && PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.CAMERA"})) {
            cameraStatus.setText("已开启");
        } else {
            cameraStatus.setText("去设置");
        }
        setClickableSpanText(cameraDesc, "实现您扫码用于购物、拍摄用于评价。关于《访问相机》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacySecurity data = ConfigManager.getInstance().getPrivacySecurity();
                // Falls back to the fixed page when no config is loaded or cameraUrl is null or
                // empty; the album and install links below follow the same rule.
                if (data != null && !TextUtils.isEmpty(data.cameraUrl)) {
                    UrlRouter.open(SystemPermissionActivity.this, data.cameraUrl, null);
                } else {
                    UrlRouter.open(SystemPermissionActivity.this, "https://docs.example/camera.html", null);
                }
            }
        });
        //相册权限查询
        if (!isRestricted && PermissionUtils.hasSelfPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            photoStatus.setText("已开启");
        } else {
            photoStatus.setText("去设置");
        }
        setClickableSpanText(photoDesc, "实现您图片/视频的取用与上传。关于《访问相册》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacySecurity data = ConfigManager.getInstance().getPrivacySecurity();
                if (data != null && !TextUtils.isEmpty(data.albumUrl)) {
                    UrlRouter.open(SystemPermissionActivity.this, data.albumUrl, null);
                } else {
                    UrlRouter.open(SystemPermissionActivity.this, "https://docs.example/album.html", null);
                }
            }
        });
        //安装权限查询
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installLayout.setVisibility(View.VISIBLE);
            installDesc.setVisibility(View.VISIBLE);
            if (getPackageManager().canRequestPackageInstalls()) {
                installStatus.setText("已开启");
            } else {
                installStatus.setText("去设置");
            }
            setClickableSpanText(installDesc, "实现应用自动更新及参与灰度测试。关于《获取安装应用权限》", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacySecurity data = ConfigManager.getInstance().getPrivacySecurity();
                    if (data != null && !TextUtils.isEmpty(data.installUrl)) {
                        UrlRouter.open(SystemPermissionActivity.this, data.installUrl, null);
                    } else {
                        UrlRouter.open(SystemPermissionActivity.this, "https://docs.example/install.html", null);
                    }
                }
            });
        } else {
            installLayout.setVisibility(View.GONE);
            installDesc.setVisibility(View.GONE);
        }
    }

    // Opens the install-unknown-apps settings page; the package: URI scopes it to this app, and
    // the action constant needs API 26.
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClickGoInstallApp(View view) {
        final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    public void onClickGoPrivacyPolicy(View view) {
        HBRouter.open(mContext, HBRouter.URL_SCHEME + "://hb/base/privacy_policy");
    }

    // Makes the part of the text from the first 《 to its end tappable and restyled. For
    // 实现您图片/视频的取用与上传。关于《访问相册》 the span covers 《访问相册》. The text must contain 《: otherwise indexOf
    // gives -1 and setSpan rejects the negative start.
    private void setClickableSpanText(final TextView textView, String text, View.OnClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        int spaceIndex = text.indexOf("《");
        int endIndex = text.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Sets the pressed-link highlight to the transparent color resource before passing
                // the tap on; with a null listener the tap does nothing else.
                textView.setHighlightColor(getResources().getColor(R.color.transparent));
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, spaceIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Laid over the clickable range to drop the underline and force the fixed link color.
        spannableString.setSpan(new NoUnderLineSpan(), spaceIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderLineSpan(), spaceIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    // Opens this app's system details page. SDK_INT is either at least 9 or at most 8, so exactly
    // one branch sets up the intent; API 9 and later use the standard details action with a
    // package: URI.
    public void onClickGoToAppDetail(View view) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    // Uses UnderlineSpan only as a hook into updateDrawState: it turns the underline off and
    // paints the text in the fixed color #4A90E2.
    class NoUnderLineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#4A90E2"));
        }
    }
}
