/*
 * Helpers for the operator login SDK flow: they map operator numbers to short codes, convert dp to
 * pixels, look up resource ids by name, and shape the login window, system bars and privacy clause
 * text. The report methods each build a JSONObject from their arguments and pass it to a
 * DelegatingGyCallBack, with 30000 on success and 30005, 30006 or 30007 on failure.
 * PreLoginManager's result handlers call buildCostTimeJson, reportAccessCodeResult and
 * reportPreLoginResult. setClauseText relies on buildClickableClause to turn each clause into a
 * coloured, clickable span that reports the click and can open ELoginWebActivity.
 */
package com.g.gysdk.carrier;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.g.gysdk.DelegatingGyCallBack;
import com.g.gysdk.log.Logger;
import com.g.gysdk.view.ELoginWebActivity;

import org.json.JSONObject;

public class AuthUiUtils {
    /**
     * Maps operator type 1, 2 and 3 to "CM", "CU" and "CT". Any other value, including 0 or a
     * negative number, gives an empty string rather than an exception.
     */
    public static String getOperatorName(int operatorType) {
        String operatorName;
        switch (operatorType) {
            case 1:
                operatorName = "CM";
                break;
            case 2:
                operatorName = "CU";
                break;
            case 3:
                operatorName = "CT";
                break;
            default:
                operatorName = "";
        }
        return operatorName;
    }

    /**
     * Uses the same 1/2/3 to CM/CU/CT table as getOperatorName, so a change to one mapping has to
     * be made in both methods to keep them in step.
     */
    public static String getOperatorLabel(int operatorType) {
        String operatorLabel;
        switch (operatorType) {
            case 1:
                operatorLabel = "CM";
                break;
            case 2:
                operatorLabel = "CU";
                break;
            case 3:
                operatorLabel = "CT";
                break;
            default:
                operatorLabel = "";
        }
        return operatorLabel;
    }

    /**
     * Produces a single-key object such as {"costTime":350}; PreLoginManager passes elapsed
     * milliseconds and reports the result as a string.
     */
    public static JSONObject buildCostTimeJson(long costTime) {
        JSONObject costTimeJson = new JSONObject();
        try {
            costTimeJson.put("costTime", costTime);
        } catch (Throwable e) {
            Logger.exception(e);
        }
        return costTimeJson;
    }

    /**
     * The put calls sit in a try block, so a failing put still sends the keys added before it. A
     * null callBack means nothing is sent; otherwise the JSON goes out as a success with code
     * 30000.
     */
    public static void reportAccessCodeRequest(DelegatingGyCallBack callBack, String processId, String accessCode, String phone, int operatorType) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("process_id", processId);
            reportJson.put("accessCode", accessCode);
            reportJson.put("phone", phone);
            reportJson.put("operatorType", operatorType);
        } catch (Throwable e) {
            Logger.exception(e);
        }
        if (callBack != null) {
            callBack.notifySuccess(30000, reportJson.toString());
        }

    }

    /**
     * Rounds half up for positive input. At density 1.5, 10.3 dp gives 15.45 + 0.5 = 15.95,
     * truncated to 15 px; at density 2.0, 10 dp gives 20 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Looks the name up under the "drawable" type in the application's package;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public static int getDrawableId(Context context, String drawableName) {
        Context appContext = context;
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        return appContext.getResources().getIdentifier(drawableName, "drawable", appInfo.packageName);
    }

    /**
     * Returns 0 when no layout has that name; the package comes from getPackageName rather than
     * ApplicationInfo, unlike getDrawableId.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    /**
     * Resolves a view id by name; callers must handle 0, which getIdentifier returns for an
     * unknown name.
     */
    public static int getIdResourceId(Context context, String mapping_id) {
        Context appContext = context;
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        return appContext.getResources().getIdentifier(mapping_id, "id", appInfo.packageName);
    }

    /**
     * Called by PreLoginManager after a successful pre-login. The phone number goes under key
     * "number", and clienttype is the integer 1, whereas the failure reports use the string "1".
     * Both are reported with code 30000.
     */
    public static void reportAccessCodeResult(DelegatingGyCallBack callBack, String resultCode, String processId, String operatorType, String accessCode, String phone, long expireTime) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("msg", resultCode);
            reportJson.put("process_id", processId);
            reportJson.put("operatorType", operatorType);
            reportJson.put("clienttype", 1);
            reportJson.put("accessCode", accessCode);
            reportJson.put("number", phone);
            reportJson.put("expireTime", expireTime);
        } catch (Throwable e) {
            Logger.exception(e);
        }
        if (callBack != null) {
            callBack.notifySuccess(30000, reportJson.toString());
        }
    }

    /**
     * Takes resultCode as Object, so any type JSONObject accepts can be stored under "msg". The
     * operator's result JSON is nested under "metadata", and the failure is reported with code
     * 30007.
     */
    public static void reportPreLoginFailure(DelegatingGyCallBack callBack, Object resultCode, String processId, String operatorType, String operatorErrCode, JSONObject resultJson) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("msg", resultCode);
            reportJson.put("process_id", processId);
            reportJson.put("operatorType", operatorType);
            reportJson.put("clienttype", "1");
            reportJson.put("errorCode", operatorErrCode);
            reportJson.put("metadata", resultJson);
        } catch (Throwable e) {
            Logger.exception(e);
        }
        if (callBack != null) {
            callBack.notifyFailed(30007, reportJson.toString());
        }
    }

    /**
     * PreLoginManager uses this for every failed operator response. errorCode holds the mapped SDK
     * code, for example "-20205" or "-40101", while msg holds the operator's raw code. Sent as
     * failure 30005.
     */
    public static void reportPreLoginResult(DelegatingGyCallBack callBack, String resultCode, String processId, String operatorType, String operatorErrorCode, JSONObject resultJson) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("msg", resultCode);
            reportJson.put("process_id", processId);
            reportJson.put("operatorType", operatorType);
            reportJson.put("clienttype", "1");
            reportJson.put("errorCode", operatorErrorCode);
            reportJson.put("metadata", resultJson);
        } catch (Throwable e) {
            Logger.exception(e);
        }
        if (callBack != null) {
            callBack.notifyFailed(30005, reportJson.toString());
        }
    }

    /**
     * Same payload shape as the pre-login failure reports, but sent as failure 30006.
     */
    public static void reportAuthFailure(DelegatingGyCallBack callBack, String operatorErrorCode, String resultCode, String processId, JSONObject resultJson, String operatorType) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("errorCode", operatorErrorCode);
            reportJson.put("msg", resultCode);
            reportJson.put("process_id", processId);
            reportJson.put("metadata", resultJson);
            reportJson.put("operatorType", operatorType);
            reportJson.put("clienttype", "1");
        } catch (Throwable e) {
            Logger.exception(e);
        }
        if (callBack != null) {
            callBack.notifyFailed(30006, reportJson.toString());
        }
    }

    /**
     * width and height are given in dp and converted with dp2px; screenX and y are written to the
     * window unchanged, in pixels. Any failure, for example a null activity, is only logged.
     */
    public static void setWindowLayout(Activity activity, int width, int height, int screenX, int y, boolean gravityBottom) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.width = AuthUiUtils.dp2px(activity.getApplicationContext(), width);
            windowLayoutParams.height = AuthUiUtils.dp2px(activity.getApplicationContext(), height);
            windowLayoutParams.x = screenX;
            // With bottom gravity the y argument is ignored and the window is anchored to the
            // bottom edge; otherwise y is applied with the window's existing gravity.
            if (gravityBottom) {
                windowLayoutParams.gravity = Gravity.BOTTOM;
            } else {
                windowLayoutParams.y = y;
            }
            window.setAttributes(windowLayoutParams);
        } catch (Throwable e) {
            Logger.error("设置主题失败:" + e.toString());
        }
    }

    /**
     * Wraps the whole of originText in one ClickableSpan, from 0 to its length with exclusive
     * bounds. domain is the URL passed to the web page on click.
     */
    private static SpannableString buildClickableClause(final String originText, final String domain, final ELoginThemeConfig.Builder themeConfigBuilder, final Context appContext) {
        SpannableString spannableString = new SpannableString(originText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View v) {
                // The click is always reported, whether or not a web page is opened afterwards.
                OperatorErrorMapper.getInstance().onPrivacyClick(originText, domain);
                // Only when the theme asks for the normal web activity is ELoginWebActivity
                // started; otherwise the click only reaches the error mapper.
                if (themeConfigBuilder.isUseNormalWebActivity()) {
                    try {
                        ELoginWebActivity.start(appContext, domain, originText);
                    } catch (Throwable e) {
                        Logger.error(e.toString());
                        Logger.exception(e);
                    }
                }
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                try {
                    ds.setColor(themeConfigBuilder.getClauseColor());
                    ds.setUnderlineText(false);
                    ds.setTypeface(themeConfigBuilder.getPrivacyClauseTextViewTypeface());
                } catch (Throwable e) {
                    Logger.exception(e);
                }
            }
        }, 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Appends to the TextView's current text without clearing it. clauseTextStrings is read in
     * groups of four: prefix, clause name, clause URL, suffix; entries past the last full group
     * are ignored. privacyName and privacyUrl form the online clause, which is inserted at most
     * once. With LinkMovementMethod the spans receive clicks, and the transparent highlight hides
     * the press colour.
     */
    public static void setClauseText(TextView clauseTextContainer, String privacyUrl, String privacyName, ELoginThemeConfig.Builder themeConfigBuilder, Context appContext) {
        try {
            clauseTextContainer.setTypeface(themeConfigBuilder.getPrivacyClauseBaseTextViewTypeface());
            clauseTextContainer.setLineSpacing(8, 1);
            // Records whether the online clause has already been appended.
            boolean b = false;
            clauseTextContainer.setMovementMethod(LinkMovementMethod.getInstance());
            clauseTextContainer.setHighlightColor(Color.TRANSPARENT);
            String[] clauseTextStrings = themeConfigBuilder.getClauseTextStrings();
            // Fewer than four strings yields zero groups, so the twelve theme fields are used
            // instead, making three groups whose prefixes for the second and third clauses are
            // null.
            if (clauseTextStrings == null || clauseTextStrings.length / 4 == 0) {
                clauseTextStrings = new String[]{
                        themeConfigBuilder.getPrivacyTextViewTv1(),
                        themeConfigBuilder.getClause_name(), themeConfigBuilder.getClause_url(),
                        themeConfigBuilder.getPrivacyTextViewTv2(), null,
                        themeConfigBuilder.getClause_name_two(),
                        themeConfigBuilder.getClause_url_two(),
                        themeConfigBuilder.getPrivacyTextViewTv3(), null,
                        themeConfigBuilder.getClause_name_three(),
                        themeConfigBuilder.getClause_url_three(),
                        themeConfigBuilder.getPrivacyTextViewTv4()};
            }

            // Default-array trace with only clause one set. Group 0 appends tv1, clause one and
            // tv2. Group 1 has no name, so it appends the online clause, sets the flag and appends
            // tv3. Group 2 also has no name, finds the flag set, and returns before tv4.
            for (int i = 0; i < clauseTextStrings.length / 4; ++i) {
                int j = i * 4;
                if (!TextUtils.isEmpty(clauseTextStrings[j])) {
                    clauseTextContainer.append(clauseTextStrings[j]);
                }
                int k = j + 1;
                // A clause needs both a name and a URL; if either is empty the group takes the
                // other branch.
                if (!TextUtils.isEmpty(clauseTextStrings[k]) && !TextUtils.isEmpty(clauseTextStrings[j + 2])) {
                    SpannableString clauseText;
                    // 如果尚未插入在线协议且是最后一条，则使用在线协议替换，只插入一次在线协议
                    if (!b && i == clauseTextStrings.length / 4 - 1) {
                        clauseText = buildClickableClause(privacyName, privacyUrl, themeConfigBuilder, appContext);
                    } else {
                        clauseText = buildClickableClause(clauseTextStrings[k], clauseTextStrings[j + 2], themeConfigBuilder, appContext);
                    }
                    clauseTextContainer.append(clauseText);
                } else {
                    // A second incomplete group ends the whole method at once, so its suffix and
                    // any later groups are never appended.
                    if (b) {
                        return;
                    }

                    b = true;
                    clauseTextContainer.append(buildClickableClause(privacyName, privacyUrl, themeConfigBuilder, appContext));
                }

                // Moves from the group's prefix index to its suffix index, j + 3.
                j += 3;
                if (!TextUtils.isEmpty(clauseTextStrings[j])) {
                    clauseTextContainer.append(clauseTextStrings[j]);
                }
            }
            return;
        } catch (Throwable e) {
            Logger.error(e.toString());
            Logger.exception(e);
        }
    }

    /**
     * Does nothing below KitKat or when both colours are null. A null colour leaves that bar's
     * colour unchanged. All failures are swallowed after printing the stack trace.
     */
    public static void setSystemBarColors(Integer statusBarColor, Integer navigationBarColor, Activity context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (statusBarColor == null && navigationBarColor == null) {
                    return;
                }
                final Window window = context.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // added, or setStatusBarColor and setNavigationBarColor have no visible
                    // effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    // The null check must come first because the comparison unboxes the Integer,
                    // and Color.TRANSPARENT is 0. A fully transparent status bar also lets the
                    // layout extend beneath it.
                    if (statusBarColor != null && statusBarColor == Color.TRANSPARENT) { //透明状态栏,会隐藏状态栏
                        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                    if (navigationBarColor != null && navigationBarColor == Color.TRANSPARENT) { //透明导航栏,会隐藏导航栏
                        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    }
                    window.getDecorView().setSystemUiVisibility(flags);
                    if (statusBarColor != null) {
                        window.setStatusBarColor(statusBarColor);
                    }
                    if (navigationBarColor != null) {
                        window.setNavigationBarColor(navigationBarColor);
                    }
                } else {
                    // Before Lollipop bar colours cannot be set, so only a transparent request has
                    // an effect, by making the bar translucent; any other colour is ignored.
                    if (statusBarColor != null && statusBarColor == Color.TRANSPARENT) { //透明状态栏,会隐藏状态栏
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    if (navigationBarColor != null && navigationBarColor == Color.TRANSPARENT) { //透明导航栏,会隐藏导航栏
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on Marshmallow and later only; older versions are silently skipped.
     */
    public static void setLightStatusBar(boolean darkStatusBar, Activity context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = context.getWindow();
                int flags = window.getDecorView().getSystemUiVisibility();
                // Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status bar icons for a light
                // background; clearing it restores light icons. Other visibility flags are kept by
                // the OR and AND-NOT.
                if (darkStatusBar) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
