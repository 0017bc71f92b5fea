/*
 * Lets web content request a home-screen shortcut from a name, a target URL and an icon URL.
 * doAction checks the three parameters and returns at once, and the rest runs asynchronously. On
 * Android O and later the context must act as a PermissionRequester that grants the launcher
 * shortcut permission. The icon is then fetched through ImageLoader, and a Bitmap result leads to
 * a pin request through ShortcutManagerCompat. A follow-up dialog points to the settings path and
 * offers a retry that re-enters the same chain with showDialog false, so a retry never opens
 * another dialog.
 */
package com.valsaro.minebex.hybrid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.torvilia.obm.splash.SplashActivity;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.shortcut.ShortcutReceiver;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;

import org.json.JSONObject;

public class HybridActionAddDesktopShortcut implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback callback) {
        // The fields are checked in the order name, target, icon. optString yields an empty string
        // for a missing key, so an absent value and an empty value both produce the invalid-param
        // error for the first field that fails.
        String name = params.optString("name");
        if (TextUtils.isEmpty(name)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("name"), null);
            return;
        }
        final String target = params.optString("target");
        if (TextUtils.isEmpty(target)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("target"), null);
            return;
        }
        final String icon = params.optString("icon");
        if (TextUtils.isEmpty(icon)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("icon"), null);
            return;
        }
        // showDialog is true only for this first attempt; the retry path passes false.
        requestPermissionOrDownload(context, name, target, icon, true);

        // Success is reported as soon as the chain starts, before the permission answer, the icon
        // download or the pin request, so the web side never receives the final outcome.
        callback.actionDidFinish(null, null);
    }

    /**
     * The cast to PermissionRequester throws when the context is not one. The catch turns that,
     * and any other synchronous failure, into a toast that names the manual settings path. A
     * denied answer and a never-ask-again answer show the same message and stop the flow.
     */
    private void requestPermissionOrDownload(final Context context, final String name, final String target, final String icon, final boolean showDialog){
        try {
            // Below O no permission is requested and the shortcut is attempted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PermissionRequester permissionRequester = (PermissionRequester) context;
                permissionRequester.requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        doAddShortcut(context, name, target, icon, showDialog);
                    }

                    @Override
                    public void onDenied() {
                        DialogUtils.showMessage(BeidianUtils.getActivity(context), R.string.string_permission_add_shortcut, false, null);
                    }

                    @Override
                    public void onNeverAskAgain() {
                        DialogUtils.showMessage(BeidianUtils.getActivity(context), R.string.string_permission_add_shortcut, false, null);
                    }

                }, "com.android.launcher.permission.INSTALL_SHORTCUT");
            } else {
                doAddShortcut(context, name, target, icon, showDialog);
            }
        } catch (Exception e) {
            com.dovar.dtoast.c.a(context, "添加快捷方式失败，请手动在\"设置-应用管理-示例-权限管理-桌面快捷方式\"打开\"桌面快捷方式权限后重试\"");
        }
    }

    // 添加快捷方式
    private void doAddShortcut(final Context context, final String name, final String target, final String icon, final boolean showDialog) {
        // The listener must be assigned to the request before fetch is called; the outcome arrives
        // later in one of its callbacks.
        ImageRequest request = ImageLoader.with(context).load(icon);
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imgUrl, String error) {
                // A failed download only shows a toast; no dialog or retry is offered.
                com.dovar.dtoast.c.a(context, "添加快捷方式-下载桌面图标失败，请重试");
            }

            @Override
            public void onLoadSuccessed(View view, String imgUrl, Object bitmap) {
                // A null or non-Bitmap result ends the flow with neither a toast nor a dialog.
                if (bitmap == null) {
                    return;
                }
                if(!(bitmap instanceof Bitmap))
                    return;
                try {
                    // target serves as both the shortcut id and the URL to open, so two calls with
                    // the same target use one id. The boolean result is ignored, so the dialog
                    // appears with alreadyTry true even when the pin was unsupported or refused.
                    addShortcut(context, name, target, target, (Bitmap) bitmap);
                    if (showDialog) {
                        showPermissionDialog(context, name, target, icon,true);
                    }
                } catch (Exception e) {
                    // An exception from addShortcut switches the dialog to the failure title.
                    if (showDialog) {
                        showPermissionDialog(context, name, target, icon, false);
                    }
                }
            }
        };
        request.fetch();
    }

    // 请求系统固定桌面快捷方式
    private boolean addShortcut(Context context, String name, String shortCutId, String openUrl, Bitmap icon) {
        // Returns false with no side effect when any input is null or empty, or when the launcher
        // cannot pin shortcuts. Otherwise it returns whatever requestPinShortcut reports.
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(shortCutId) || TextUtils.isEmpty(openUrl) || icon == null) {
            return false;
        }

        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }

        // Launching the shortcut starts SplashActivity with ACTION_VIEW and the target URL as its
        // data.
        Intent shortcutVdedInfo = new Intent(context, SplashActivity.class);
        shortcutVdedInfo.setAction(Intent.ACTION_VIEW);
        shortcutVdedInfo.setData(Uri.parse(openUrl));

        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, shortCutId)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setShortLabel(name)
                .setIntent(shortcutVdedInfo)
                .build();
        // Request code 0 with FLAG_UPDATE_CURRENT gives every shortcut the same PendingIntent. Its
        // IntentSender broadcasts to ShortcutReceiver once the pin is confirmed.
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ShortcutReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, shortcutCallbackIntent.getIntentSender());
    }

    private void showPermissionDialog(final Context context, final String name, final String target, final String icon, boolean alreadyTry) {
        String title = "";
        // alreadyTry selects between the "already tried" title and the failure title; the message
        // and buttons are the same in both cases.
        if (alreadyTry) {
            title = "已经尝试添加快捷方式";
        } else {
            title = "添加快捷方式失败";
        }
        String msg = "若添加失败,请手动在\"设置-应用管理-示例-权限管理-桌面快捷方式\"打开\"桌面快捷方式\"权限后重试";
        String settingTag = "\"设置-应用管理-示例-权限管理-桌面快捷方式\"";
        SpannableString spannable = new SpannableString(msg);
        if (!TextUtils.isEmpty(settingTag)) {
            // msg contains settingTag verbatim, quotes included, so indexOf finds it and the span
            // covers exactly settingTag.length() characters. If the two texts stopped matching,
            // indexOf would return -1 and setSpan would throw.
            int spanIndexOf = msg.indexOf(settingTag);
            // The span only draws the segment bold, underlined and blue. Its onClick is empty, so
            // taps are handled by the listener on the whole message view below.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#4990E2"));
                }

                @Override
                public void onClick(View widget) {
                }

            }, spanIndexOf, spanIndexOf + settingTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        CommonAlertDialog alertDialog = dialog.setTitleText(title)
                .setCancelTextColor(R.color.colorAccent)
                .setOkButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setCancelButton("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Retrying passes showDialog false, so it goes through permission,
                            // download and pin again without opening another dialog.
                            requestPermissionOrDownload(context, name, target, icon, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setMessageText(spannable);

        // Tapping anywhere in the message opens the system app-management settings. A missing
        // settings screen is caught and only logged.
        alertDialog.messageView.setClickable(true);
        alertDialog.messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertDialog.show();
    }
}
