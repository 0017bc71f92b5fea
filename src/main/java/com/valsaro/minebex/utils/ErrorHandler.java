/*
 * Turns an exception from a network or parsing call into user feedback, usually a toast. For
 * session-expiry API codes it also logs the user out and shows one modal dialog offering to log
 * in. The account actions go through a replaceable static callback, whose default uses the current
 * activity and the app router. The last dialog shown is kept in a static field, so a later error
 * replaces it instead of stacking a second one.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonParseException;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.netlibrary.ErrorTipException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public final class ErrorHandler {

    /**
     * Reset to null when the dialog is dismissed or either button is pressed.
     */
    private static AlertDialog accountDialog;
    public static AccountCallback callback = new AccountCallback() {

        @Override
        public void toLogin() {
            Activity activity = MinebexApp.getCurrentActivity();
            if(activity == null){
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://login"));
            ActivityJumper.startPushLeftActivity(activity, intent);
        }

        @Override
        public void logout() {
            UriRouter.routeAll("beibeiaction://minebex/logout");
        }

        @Override
        public Context getContext() {
            return MinebexApp.getCurrentActivity();
        }
    };

    /**
     * Applies to all later errors; a null callback would make session-expiry errors throw at
     * callback.logout().
     */
    public static void setCallback(AccountCallback c) {
        callback = c;
    }

    public interface AccountCallback {
        Context getContext();
        void logout();
        void toLogin();
    }

    public static void handleError(Exception e) {
        int resId;
        try {
            // Rethrows the argument so the catch clauses below pick the handler by type. They are
            // tried in order, so the final Exception clause gets only the types not matched above.
            throw e;
        } catch (UnknownHostException e1) {
            resId = R.string.error_no_net;
        } catch (SocketTimeoutException | ConnectTimeoutException e1) {
            resId = R.string.error_timeout;
        } catch (JsonParseException e1) {
            // When LogUtils.debug is set, the parser's own message is appended to the error text
            // and shown instead of the generic string.
            if (LogUtils.debug) {
                String errTip = MinebexApp.getApplication().getResources().getText(R.string.error_json).toString();
                ToastUtils.show(String.format("%s%s", errTip, e1.getMessage()));
                return;
            }
            resId = R.string.error_json_parse_exception;
        } catch (NullPointerException e1) {
            resId = R.string.error_json;
        } catch (ErrorTipException e1) {
            ToastUtils.show(e1.getMessage());
            return;
        } catch (ApiError e1) {
            // Codes "2" and "100" mean a lost session, and logout runs first. The dialog needs a
            // context; with no current activity, the same account text is shown as a toast
            // instead.
            if (TextUtils.equals("2", e1.err_code) || TextUtils.equals("100", e1.err_code)) {
                callback.logout();
                Context context = callback.getContext();
                if (null != context) {
                    // Dismissing the old dialog first keeps only one account dialog on screen when
                    // several requests fail together.
                    if (accountDialog != null) {
                        accountDialog.dismiss();
                    }
                    accountDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle("提示").
                            setMessage(R.string.error_account).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.toLogin();
                                    accountDialog = null;
                                }
                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    accountDialog = null;
                                }
                            }).show();
                    // Set after show so that any dismissal, not only the buttons, clears the
                    // field.
                    accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            accountDialog = null;
                        }
                    });
                    return;
                } else {
                    resId = R.string.error_account;
                }
            } else if (!TextUtils.isEmpty(e1.err_msg)) {
                ToastUtils.show(e1.err_msg);
                return;
            } else if (!TextUtils.isEmpty(e1.message)) {
                ToastUtils.show(e1.message);
                return;
            } else {
                resId = R.string.error_common;
            }
        } catch (Exception e1) {
            String message = e1.getMessage();
            // Socket-closed and cancelled requests are dropped silently; an empty message or any
            // other text gives the unknown-error toast.
            if (TextUtils.isEmpty(message) || !(message.contains("Socket closed") || message.contains("Canceled"))) {
                resId = R.string.error_unknown;
            } else {
                return;
            }
        }
        ToastUtils.show(resId);
    }

}
