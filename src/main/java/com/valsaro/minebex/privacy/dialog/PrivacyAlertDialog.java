/*
 * Shows the blocking privacy consent dialog at startup and records the user's choice. showDialog
 * creates the fragment and attaches the caller's callback, and the constructor takes the policy
 * PrivacyManager already holds. onCreateView fills the title, content, footer and button texts
 * from the policy's first-install or update section. On a first install it also requests a fresh
 * policy; if one arrives within three seconds, the dialog stores it encrypted and refills the
 * texts. Agreeing clears the install flags, starts the SDKs and closes the dialog, while
 * disagreeing shows the deny tip and leaves the dialog open.
 */
package com.valsaro.minebex.privacy.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventDispatcher;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.privacy.PrivacyCallback;
import com.valsaro.minebex.privacy.PrivacyDialogConfig;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.PrivacyPolicyLoader;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HtmlUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.Map;

public class PrivacyAlertDialog extends BaseDialogFragment {

    /**
     * Set by showDialog on the new instance; it can be null, so its use in the agree handler
     * checks first.
     */
    private PrivacyCallback listener;

    private PrivacyPolicyLoader policyLoadCallback;
    /**
     * Starts as PrivacyManager's policy and is replaced by a timely fetched one on a first
     * install. Link clicks compare against PrivacyManager's copy, not this field.
     */
    private PrivacyPolicy policy;

    private ScrollView scrollView;
    private TextView titleView, contentView, footerView;
    private TextView agreeButton, disagreeButton;
    private LinearLayout buttonContainer;
    private EmptyView emptyView;

    public PrivacyAlertDialog() {
        super();
        this.policyLoadCallback = new PrivacyPolicyLoader();
        PrivacyManager manager = PrivacyManager.getInstance();
        this.policy = manager.policy;
        // Resets the confirm flag whenever a dialog is created; only the agree handler sets it
        // back to true.
        PreferenceUtils.putBoolean(MinebexApp.getApplication(), "HBSDK_KEY_CLICK_CONFIRM", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                params.gravity = Gravity.CENTER;
                // Width is the screen minus the configured padding on each side. For example, a
                // 1080px screen with padding that converts to 48px gives 1080 - 96 = 984px.
                params.width = CommonUtil.getScreenWidth(getContext()) - CommonUtil.dpToPxAppContext(PrivacyDialogConfig.dialogPadding) * 2;
                dialogWindow.setAttributes(params);
            }
            // With both set to false, neither an outside tap nor the back key closes the dialog,
            // so in this class only the agree handler dismisses it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            // The platform title divider is looked up by name at run time; any failure is only
            // logged and the dialog still shows.
            try {
                if (getContext() != null) {
                    int divider = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divide = getDialog().findViewById(divider);
                    if (divide != null) {
                        divide.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PrivacyDialogConfig.dialogLayoutRes, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        footerView = (TextView) view.findViewById(R.id.tv_footer);
        try {
            // A transparent highlight keeps tapped footer links from flashing a colored
            // background.
            footerView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        buttonContainer = (LinearLayout) view.findViewById(R.id.two_button);
        disagreeButton = (TextView) view.findViewById(R.id.tv_disagree);
        agreeButton = (TextView) view.findViewById(R.id.tv_agree);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);

        // Texts are filled at once from the policy already held, so the dialog is usable even if
        // the fetch below never delivers.
        boolean installStatus = PrivacyManager.isFirstInstall();
        setupButtons(installStatus);

        if (installStatus) {
            // after 3 seconds, stop waiting for the remote policy
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    // Setting loading to true is what makes onPolicyLoaded ignore any later
                    // result, so a policy arriving after 3000 ms is neither stored nor shown.
                    policyLoadCallback.loading = true;
                    emptyView.setVisibility(View.GONE);
                }
            }, 3000);

            policyLoadCallback.fetch(getContext(), new PrivacyPolicyLoader.PrivacyPolicyListener() {
                @Override
                public void onStart() {
                    emptyView.showLoading();
                    // Writes the policy the dialog currently holds under the same encrypted key
                    // that loadPolicy reads, before any new result arrives.
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(policy));
                }

                @Override
                public void onPolicyLoaded(PrivacyBean resp) {
                    if (policyLoadCallback.loading) {
                        return;
                    }

                    // A timely result replaces the policy and is saved encrypted. The texts are
                    // then rebuilt from its first-install section.
                    policy = resp.getData();
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(policy));
                    setupButtons(true);
                }

                @Override
                public void onFinish() {
                    emptyView.setVisibility(View.GONE);
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The exposure event carries the current page's router when one is known. Its event name
        // differs for a first install and for an update.
        Map<String, Object> param = new HashMap<>();
        if (PageSessionManager.getInstance().currentPage != null) {
            param.put("router", PageSessionManager.getInstance().currentPage.router);
        }
        if (PrivacyManager.isFirstInstall()) {
            param.put("e_name", "启动页_隐私协议新安装弹窗_曝光");
        } else {
            param.put("e_name", "启动页_隐私协议更新弹窗_曝光");
        }

        AnalyseManager2.getInstance().onEventWithLocation("float_start", param, null);
    }

    /**
     * Wires both buttons, then fills the texts from the install or update section of the policy.
     * Listeners are attached before the null checks, so the buttons work even without a policy or
     * section, and in that case the layout's default texts stay. When a fetched policy arrives
     * this runs again, replacing the listeners and texts.
     */
    private void setupButtons(final boolean installStatus) {
        buttonContainer.setVisibility(View.VISIBLE);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogShown();
                }

                Map<String, Object> params = new HashMap<>();
                String ename = "启动页_隐私协议更新弹窗_点击同意";
                if (installStatus) {
                    ename = "启动页_隐私协议新安装弹窗_点击同意";
                }
                params.put("e_name", ename);
                PageTracker.getInstance().trackPageEvent(null, "event_click", params);

                PreferenceUtils.putBoolean(getContext(), "HBSDK_KEY_FIRST_INSTALL", false);
                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "HBSDK_KEY_CLICK_CONFIRM", true);
                PrivacyManager.getInstance().initSdks(getContext());
                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", false);

                try {
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the activity has saved its state. Any other failure is logged and reported
                    // as an event.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                    EventDispatcher.getInstance().onResult("TAG_PRIVACY_DIALOG_DISMISS_CRASH", e.getMessage());
                }
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                String ename = "启动页_隐私协议更新弹窗_点击不同意";
                if (installStatus) {
                    ename = "启动页_隐私协议新安装弹窗_点击不同意";
                }
                params.put("e_name", ename);
                PageTracker.getInstance().trackPageEvent(null, "event_click", params);

                // The deny tip comes from the same install or update section that supplied the
                // texts.
                String denyText = null;
                if (policy != null) {
                    if (installStatus) {
                        if (policy.getInit() != null) {
                            denyText = policy.getInit().getDenyTips();
                        }
                    } else {
                        if (policy.getUpdate() != null) {
                            denyText = policy.getUpdate().getDenyTips();
                        }
                    }
                    ToastUtils.show(denyText);
                }
            }
        });

        if (policy == null) {
            return;
        }

        PrivacyDialogBean diaConfig = null;
        if (installStatus) {
            diaConfig = policy.getInit();
        } else {
            diaConfig = policy.getUpdate();
        }

        if (diaConfig == null) {
            return;
        }

        titleView.setText(diaConfig.getTitle());
        if (!TextUtils.isEmpty(diaConfig.getContent())) {
            // Links are drawn in the ARGB color 0xFF2BACFA, whose FF alpha makes it opaque.
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            contentView.setText(formatTextWithColor(diaConfig.getContent(), 0xFF2BACFA));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }

        if (!TextUtils.isEmpty(diaConfig.getFooter())) {
            footerView.setText(formatText(diaConfig.getFooter()));
            footerView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Button labels change only when the section gives non-empty text; otherwise the layout's
        // defaults stay.
        if (!TextUtils.isEmpty(diaConfig.getSureBtn()))
            agreeButton.setText(diaConfig.getSureBtn());
        if (!TextUtils.isEmpty(diaConfig.getCancelBtn()))
            disagreeButton.setText(diaConfig.getCancelBtn());
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. The link keeps its
     * position, but it now opens through AdRouter and is drawn in linkColor without an underline.
     */
    private void applyLinkSpan(SpannableStringBuilder style, final URLSpan urlSpan, final int linkColor) {
        int start = style.getSpanStart(urlSpan);
        int end = style.getSpanEnd(urlSpan);
        int flags = style.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                widget.clearFocus();
                widget.clearAnimation();
                String target = "";
                // A URL equal to the policy's privacy document URL or its user agreement URL is
                // routed to the matching in-app page. If both URLs are equal, the user agreement
                // wins because it is checked second. Any other link goes to AdRouter with its own
                // URL as the target.
                if (urlSpan.getURL() != null && PrivacyManager.getInstance().policy != null &&
                        PrivacyManager.getInstance().policy.getPrivacyWord() != null &&
                        urlSpan.getURL().equals(PrivacyManager.getInstance().policy.getPrivacyWord().getUrl())) {
                    target = "hb/base/privacy_policy";
                }

                if (urlSpan.getURL() != null && PrivacyManager.getInstance().policy != null &&
                        PrivacyManager.getInstance().policy.getUserAgreement() != null &&
                        urlSpan.getURL().equals(PrivacyManager.getInstance().policy.getUserAgreement().getUrl())) {
                    target = "hb/base/user_agreement";
                }

                Ads ads = new Ads();
                if (!TextUtils.isEmpty(target)) {
                    ads.target = target;
                } else {
                    ads.target = urlSpan.getURL();
                }
                AdRouter.open(ads, getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(linkColor);
                ds.setUnderlineText(false);
            }

        };
        // The URLSpan is removed so only the ClickableSpan handles taps and styling for that
        // range.
        style.removeSpan(urlSpan);
        style.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence formatText(String text) {

        return formatTextWithColor(text, 0xFF2BACFA);

    }

    private CharSequence formatTextWithColor(String text, int linkColor) {

        Spanned spanText = HtmlUtils.fromHtml(text, 0, null, null);

        SpannableStringBuilder builder = new SpannableStringBuilder(spanText);

        // The spans are copied into an array before the loop, so replacing them one at a time in
        // applyLinkSpan does not disturb the iteration.
        URLSpan[] urlSpans = builder.getSpans(0, spanText.length(), URLSpan.class);

        for (URLSpan urlSpan : urlSpans) {

            applyLinkSpan(builder, urlSpan, linkColor);

        }

        return builder;

    }

    /**
     * Any earlier dialog with the same tag is removed in the same transaction, so repeated calls
     * leave a single dialog. The callback is set only on this instance; a fragment rebuilt through
     * the public constructor has a null listener.
     */
    public static void showDialog(BaseActivity activity, PrivacyCallback callback) throws Exception {
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(PrivacyAlertDialog.class.getSimpleName());
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);
            PrivacyAlertDialog dialogFragment = new PrivacyAlertDialog();
            dialogFragment.listener = callback;
            dialogFragment.show(transaction, PrivacyAlertDialog.class.getSimpleName());
        }
    }

}
