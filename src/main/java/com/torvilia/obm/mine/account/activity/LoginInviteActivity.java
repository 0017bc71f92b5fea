/*
 * Drives the invite-code step of login. Invite info is fetched at creation, and the reply decides
 * whether the user first sees a suggested-inviter page or a page for typing a code, with up to
 * three recommended shop owners shown. A typed or recommended code first goes through a
 * confirm-info request. Its reply opens a dialog, and confirming that dialog sends the confirm
 * request; on success the login type is stored and the main screen opens with the returned link.
 * The fields hasVipFans and inVipFansPage are shared by the system back key and the top bar back
 * icon. Nested listener and callback classes each hold the activity and reach its state through
 * package-visible fields and static helpers.
 */
package com.torvilia.obm.mine.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dovar.dtoast.c;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.mine.account.model.InviteConfirm;
import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.torvilia.obm.mine.account.model.InviteInfo;
import com.torvilia.obm.mine.account.request.InviteConfirmInfoGetRequest;
import com.torvilia.obm.mine.account.request.InviteConfirmRequest;
import com.torvilia.obm.mine.account.request.InviteInfoGetRequest;
import com.torvilia.obm.mine.account.views.RecommendUserView;
import com.google.gson.Gson;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router path registered here is the same path that trackClick sends as the router param of
 * every tracked event.
 */
@Router(bundleName = "Mine", value = "obm/user/invite")
@TrackingConfig(name = "邀请码填写页")
public class LoginInviteActivity extends BdBaseActivity {
    private HBTopbar topbar;
    EditText inviteCodeInput;
    Button loginButton;
    TextView ruleTitleView;
    TextView ruleView;
    private View vipFansContainer;
    private View codeInputContainer;
    CircleImageView vipFansAvatar;
    TextView vipFansNick;
    TextView vipFansObmCode;
    Button vipFansBindButton;
    TextView fillByHandsView;
    /**
     * Set only when a user view in the multiple-recommendation row is tapped. It stays null until
     * then, so the multiple bind button sends nothing before a tap.
     */
    InviteInfo.RecommendInfo selectedRecommend;
    /**
     * Gson JSON of the reply's browse item, passed on as the browse_item extra after a successful
     * confirm. It stays empty when the reply has no browse item.
     */
    String browseItemJson = "";
    /**
     * Replaced by the server title when that title is non-empty; showInputPage restores the top
     * bar to this value.
     */
    String defaultTopbarTitle = "填写邀请码";
    /**
     * Replaced by the vipFans title when that title is non-empty; showVipFansPage puts it on the
     * top bar.
     */
    String confirmInviterTitle = "确认你的邀请人";
    /**
     * True once invite info with a vipFans entry is bound. Together with inVipFansPage it decides
     * where back goes.
     */
    boolean hasVipFans = false;
    boolean inVipFansPage = false;

    /**
     * Called by FillByHandsClickListener to move from the inviter page to the manual input page.
     */
    static void switchToInputPage(LoginInviteActivity activity) {
        activity.showInputPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_login_invite);
        StatusBarStyler.setStatusBarColor(this, 0, false);
        // Pads the root container by the status bar height so the content starts below the status
        // bar.
        findViewById(R.id.rl_container).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        this.topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        this.codeInputContainer = findViewById(R.id.rl_code_input_container);
        this.inviteCodeInput = (EditText) findViewById(R.id.edt_invite_code);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.ruleTitleView = (TextView) findViewById(R.id.tv_rule_title);
        this.ruleView = (TextView) findViewById(R.id.tv_rule);
        this.vipFansContainer = findViewById(R.id.cl_vip_fans_container);
        this.vipFansAvatar = (CircleImageView) findViewById(R.id.iv_vip_fans_avatar);
        this.vipFansNick = (TextView) findViewById(R.id.tv_vip_fans_nick);
        this.vipFansObmCode = (TextView) findViewById(R.id.tv_vip_fans_obm_code);
        this.vipFansBindButton = (Button) findViewById(R.id.btn_vip_fans_bind);
        this.fillByHandsView = (TextView) findViewById(R.id.tv_fill_obm_code_by_hands);
        this.topbar.setTitle(this.defaultTopbarTitle);
        // Styles the title view found at index 1 of the top bar's middle layout; styling is
        // skipped when findChild returns null.
        TextView textView = (TextView) this.topbar.findChild(Layout.MIDDLE, 1);
        if (textView != null) {
            textView.setTextColor(-1);
            textView.setTextSize(16.0f);
            textView.setTypeface(Typeface.defaultFromStyle(1));
        }
        this.topbar.setBackgroundColor(0);
        this.topbar.setLeftIcon(R.drawable.ic_actbar_back_white, new TopbarBackClickListener(this));
        // Invite info is requested at once. Every view except the top bar is wired only when the
        // reply reaches bindInviteInfo, so until then the confirm button has no listener.
        InviteInfoGetRequest inviteInfoGetRequest = new InviteInfoGetRequest();
        inviteInfoGetRequest.setRequestListener(new InviteInfoCallback(this));
        // All three requests in this activity are sent through ApiBlockChecker.checkBlocked after
        // their listener is set.
        ApiBlockChecker.checkBlocked(inviteInfoGetRequest);
    }

    /**
     * Shows the code input page and clears inVipFansPage, so the next back press takes the branch
     * that leaves the page.
     */
    private void showInputPage() {
        this.codeInputContainer.setVisibility(View.VISIBLE);
        this.vipFansContainer.setVisibility(View.GONE);
        this.topbar.setTitle(this.defaultTopbarTitle);
        this.inVipFansPage = false;
    }

    /**
     * Shows the inviter page and sets inVipFansPage, so a back press from here leaves the activity
     * instead of switching pages.
     */
    final void showVipFansPage() {
        this.codeInputContainer.setVisibility(View.GONE);
        this.vipFansContainer.setVisibility(View.VISIBLE);
        this.topbar.setTitle(this.confirmInviterTitle);
        this.inVipFansPage = true;
    }

    @Override
    public void onBackPressed() {
        // With a suggested inviter, back from the manual input returns to the inviter page first
        if (!this.hasVipFans || this.inVipFansPage) {
            // Default back handling runs first, and then the login route is opened.
            super.onBackPressed();
            HBRouter.open(this, "obm://obm/user/login");
            return;
        }
        showVipFansPage();
    }

    static void openLoginPage(LoginInviteActivity activity) {
        HBRouter.open(activity, "obm://obm/user/login");
    }

    /**
     * Binds the invite info reply in this order: browse item and title, then input page controls,
     * then the recommendation row, then the inviter data, which decides the page shown. Example: a
     * reply with five recommendations and a vipFans entry shows three user views and opens on the
     * inviter page. A reply without vipFans opens on the input page.
     */
    static void bindInviteInfo(LoginInviteActivity activity, InviteInfo info) {
        if (info.mBrowseItemInfo != null) {
            activity.browseItemJson = new Gson().toJson(info.mBrowseItemInfo);
        }
        if (!TextUtils.isEmpty(info.title)) {
            activity.defaultTopbarTitle = info.title;
        }
        if (info != null) {
            // The listeners are added on each call. One call happens per activity, because
            // onCreate sends a single request.
            activity.inviteCodeInput.addTextChangedListener(new InviteCodeWatcher(activity));
            activity.inviteCodeInput.setOnTouchListener(new InviteCodeTouchListener(activity));
            if (!TextUtils.isEmpty(info.btnContent)) {
                activity.loginButton.setText(info.btnContent);
            }
            activity.loginButton.setOnClickListener(new InviteCodeConfirmClickListener(activity));
            // Confirm starts unclickable, and InviteCodeWatcher enables it once text is present.
            // Setting offerCode below fires that watcher, so a prefilled code leaves the button
            // clickable.
            activity.loginButton.setClickable(false);
            activity.ruleTitleView.setText(info.offerRulesTitle);
            activity.ruleView.setText(info.offerRulesDetail);
            // Falls back to a fixed hint when internalTitle is null or empty.
            activity.inviteCodeInput.setHint(TextUtils.isEmpty(info.internalTitle) ? "请输入邀请码" : info.internalTitle);
            if (!TextUtils.isEmpty(info.offerCode)) {
                activity.inviteCodeInput.setText(info.offerCode);
            }
        }
        // A null or empty list hides the whole recommendation row.
        if (info.recommendInfo == null || info.recommendInfo.isEmpty()) {
            activity.findViewById(R.id.ll_recommend_user).setVisibility(8);
        } else {
            // At most three recommended shop owners are shown
            if (info.recommendInfo.size() > 3) {
                // subList keeps only the first three entries; for example, five entries become
                // three.
                info.recommendInfo = info.recommendInfo.subList(0, 3);
            }
            activity.findViewById(R.id.ll_recommend_user).setVisibility(0);
            // A single recommendation uses the single layout with its own bind button. Two or
            // three recommendations use the multiple layout with one shared bind button.
            if (info.recommendInfo.size() == 1) {
                InviteInfo.RecommendInfo recommendInfo = info.recommendInfo.get(0);
                LinearLayout singleLayout = (LinearLayout) activity.findViewById(R.id.ll_single_recommend);
                singleLayout.setVisibility(0);
                CircleImageView ivAvatar = (CircleImageView) singleLayout.findViewById(R.id.iv_avatar);
                TextView tvNick = (TextView) singleLayout.findViewById(R.id.tv_nick_name);
                ImageLoader.with(activity).load(recommendInfo.avatar).into(ivAvatar);
                tvNick.setText(recommendInfo.nick);
                ((TextView) singleLayout.findViewById(R.id.btn_bind)).setOnClickListener(new SingleRecommendBindClickListener(activity, recommendInfo));
            } else {
                List<InviteInfo.RecommendInfo> recommendInfoList = info.recommendInfo;
                LinearLayout multipleLaout = (LinearLayout) activity.findViewById(R.id.ll_multiple_recommend);
                multipleLaout.setVisibility(0);
                LinearLayout userRoot = (LinearLayout) multipleLaout.findViewById(R.id.ll_user_list);
                // Clears earlier children before the user views are added.
                userRoot.removeAllViews();
                for (int i = 0; i < recommendInfoList.size() && i <= 2; i++) {
                    InviteInfo.RecommendInfo recommendInfo = recommendInfoList.get(i);
                    RecommendUserView recommendUserView = new RecommendUserView(activity);
                    recommendUserView.setUser(recommendInfo);
                    // The first user view is drawn as selected, but selectedRecommend stays null
                    // until a user view is actually tapped.
                    recommendUserView.setSelected(i == 0);
                    recommendUserView.setOnClickListener(new RecommendUserClickListener(activity, userRoot));
                    // Each user view gets an equal share of the row width.
                    userRoot.addView(recommendUserView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                }
                TextView btnBind = (TextView) multipleLaout.findViewById(R.id.btn_bind);
                btnBind.setOnClickListener(new MultipleRecommendBindClickListener(activity));
            }
        }
        // With a vipFans entry the inviter page is shown first, and the return skips the
        // input-page fallback below.
        if (info.vipFans != null) {
            if (!TextUtils.isEmpty(info.vipFans.title)) {
                activity.confirmInviterTitle = info.vipFans.title;
            }
            activity.hasVipFans = true;
            InviteInfo.VipFans vipFans = info.vipFans;
            ImageLoader.with(activity).load(vipFans.avatar).into(activity.vipFansAvatar);
            activity.vipFansNick.setText(vipFans.nick);
            activity.vipFansObmCode.setText(vipFans.obmCode);
            if (!TextUtils.isEmpty(vipFans.btnContent)) {
                activity.vipFansBindButton.setText(vipFans.btnContent);
            }
            // This bind button calls confirmInvite directly, without the confirm-info dialog that
            // the other paths use.
            activity.vipFansBindButton.setOnClickListener(new VipFansBindClickListener(activity, vipFans));
            activity.fillByHandsView.setOnClickListener(new FillByHandsClickListener(activity));
            activity.showVipFansPage();
            return;
        }
        // Without vipFans, back from the input page leaves the activity.
        activity.hasVipFans = false;
        activity.showInputPage();
    }

    /**
     * Final step: sends the chosen code, and InviteConfirmCallback handles the reply.
     */
    static void confirmInvite(LoginInviteActivity activity, String obmCode) {
        InviteConfirmRequest inviteConfirmRequest = new InviteConfirmRequest().setObmCode(obmCode);
        inviteConfirmRequest.setRequestListener(new InviteConfirmCallback(activity));
        ApiBlockChecker.checkBlocked(inviteConfirmRequest);
    }

    /**
     * Every tracked click is sent through onPageStartWithParams, with the event name and this
     * page's router path as the only param.
     */
    static void trackClick(String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/user/invite");
        AnalyseManager2.getTracker().onPageStartWithParams(event, params);
    }

    /**
     * First step for typed and recommended codes. It asks for inviter details, and
     * ConfirmInfoCallback then shows the dialog whose confirm calls confirmInvite. Empty input is
     * not checked here; empty text only leaves the button unclickable.
     */
    static void requestConfirmInfo(LoginInviteActivity activity, String obmCode) {
        InviteConfirmInfoGetRequest inviteConfirmInfoGetRequest = new InviteConfirmInfoGetRequest();
        inviteConfirmInfoGetRequest.setObmCode(obmCode);
        inviteConfirmInfoGetRequest.setRequestListener(new ConfirmInfoCallback(activity));
        ApiBlockChecker.checkBlocked(inviteConfirmInfoGetRequest);
    }

    /**
     * Works like onBackPressed: it stays in the activity and shows the inviter page only when one
     * exists and the input page is showing. Otherwise it finishes the activity and opens the login
     * route.
     */
    static final class TopbarBackClickListener implements HBTopbar.TopbarClickListener {
        private LoginInviteActivity activity;

        TopbarBackClickListener(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onTopbarClick(View view) {
            if (!this.activity.hasVipFans || this.activity.inVipFansPage) {
                this.activity.finish();
                LoginInviteActivity.openLoginPage(this.activity);
                return;
            }
            this.activity.showVipFansPage();
        }
    }

    static final class InviteCodeConfirmClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;

        InviteCodeConfirmClickListener(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Sends the input text exactly as typed, without trimming.
            LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.inviteCodeInput.getText().toString());
            LoginInviteActivity.trackClick("输入邀请码页面的确认按钮");
        }
    }

    /**
     * Walks the row's children and selects only the tapped view. The tapped view also becomes
     * selectedRecommend, and its code is sent for confirm info at once, so a tap alone opens the
     * dialog.
     */
    static final class RecommendUserClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;
        private LinearLayout layout;

        RecommendUserClickListener(LoginInviteActivity activity, LinearLayout linearLayout) {
            this.activity = activity;
            this.layout = linearLayout;
        }

        @Override
        public final void onClick(View view) {
            LoginInviteActivity.trackClick("输入邀请码页面的店主头像的点击");
            for (int i = 0; i < this.layout.getChildCount(); i++) {
                View childAt = this.layout.getChildAt(i);
                // Children that are not RecommendUserView are skipped, keeping their selected
                // state unchanged.
                if (childAt instanceof RecommendUserView) {
                    if (view.equals(childAt)) {
                        childAt.setSelected(true);
                        this.activity.selectedRecommend = ((RecommendUserView) childAt).getRecommendInfo();
                        LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.selectedRecommend.obmCode);
                    } else {
                        childAt.setSelected(false);
                    }
                }
            }
        }
    }

    static final class MultipleRecommendBindClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;

        MultipleRecommendBindClickListener(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Before any tap, selectedRecommend is null and nothing is requested, but the click is
            // still tracked.
            if (this.activity.selectedRecommend != null) {
                LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.selectedRecommend.obmCode);
            }
            LoginInviteActivity.trackClick("成为他的邀请粉丝页面_立即绑定按钮点击");
        }
    }

    /**
     * A success reply binds the views. A non-success reply passes its message to c.a. A null reply
     * does nothing, leaving the page unwired.
     */
    static final class InviteInfoCallback implements ResultCallback {
        private LoginInviteActivity activity;

        InviteInfoCallback(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object o) {
            InviteInfo inviteInfo = (InviteInfo) o;
            if (inviteInfo != null && inviteInfo.success) {
                LoginInviteActivity.bindInviteInfo(this.activity, inviteInfo);
                return;
            }
            if (inviteInfo != null) {
                c.a(this.activity, inviteInfo.message);
            }
        }

        @Override
        public final void onError(Exception e) {
            c.a(this.activity, "网络连接错误");
        }

        @Override
        public final void onComplete() {
        }
    }

    static final class ConfirmInfoCallback implements ResultCallback {
        final LoginInviteActivity activity;

        ConfirmInfoCallback(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object o) {
            InviteConfirmInfo inviteConfirmInfo = (InviteConfirmInfo) o;
            // On success the dialog gets both listeners: confirm sends the invite, while cancel
            // only tracks the click.
            if (inviteConfirmInfo.success) {
                InviteConfirmDialog inviteConfirmDialog = new InviteConfirmDialog(this.activity, inviteConfirmInfo, new InviteDialogConfirmListener(this, inviteConfirmInfo));
                inviteConfirmDialog.cancelListener = new InviteDialogCancelListener(this);
                inviteConfirmDialog.show();
                return;
            }
            c.a(this.activity, inviteConfirmInfo.message);
        }

        @Override
        public final void onError(Exception e) {
            c.a(this.activity, "网络连接错误");
        }

        @Override
        public final void onComplete() {
        }
    }

    static final class InviteDialogConfirmListener implements InviteConfirmDialog.ConfirmListener {
        private InviteConfirmInfo confirmInfo;
        /**
         * Holds the callback that created the dialog and reaches the activity through that
         * callback's final activity field.
         */
        private ConfirmInfoCallback parent;

        InviteDialogConfirmListener(ConfirmInfoCallback loginInviteActivity, InviteConfirmInfo inviteConfirmInfo) {
            this.parent = loginInviteActivity;
            this.confirmInfo = inviteConfirmInfo;
        }

        @Override
        public final void onConfirm() {
            // Uses the obmCode from the confirm-info reply, not the text in the input box.
            LoginInviteActivity.confirmInvite(this.parent.activity, this.confirmInfo.obmCode);
            LoginInviteActivity.trackClick("选择店主头像页面的确认按钮的点击");
        }
    }

    static final class InviteDialogCancelListener implements InviteConfirmDialog.CancelListener {
        private ConfirmInfoCallback parent;

        InviteDialogCancelListener(ConfirmInfoCallback loginInviteActivity) {
            this.parent = loginInviteActivity;
        }

        @Override
        public final void onCancel() {
            LoginInviteActivity.trackClick("选择店主头像页面的取消按钮的点击");
        }
    }

    static final class InviteConfirmCallback implements ResultCallback {
        private LoginInviteActivity activity;

        InviteConfirmCallback(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(Object o) {
            InviteConfirm inviteConfirm = (InviteConfirm) o;
            if (inviteConfirm.success) {
                // The login type is stored both in LoginTypeManager for the running process and
                // under bd_login_type in preferences.
                LoginTypeManager.loginType = inviteConfirm.userLoginType;
                PreferenceUtils.putInt(this.activity, "bd_login_type", inviteConfirm.userLoginType);
                Intent intent = ChatNavigator.buildMainIntent((Context) this.activity);
                // The main intent carries tab 0, a webview target with the returned link, and the
                // browse item JSON captured from the invite info.
                intent.putExtra("tab", 0);
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", inviteConfirm.link);
                intent.putExtra("browse_item", this.activity.browseItemJson);
                intent.addFlags(268468224);
                ChatNavigator.launch(this.activity, intent);
                // The activity finishes right after the main screen is launched.
                this.activity.finish();
                return;
            }
            c.a(this.activity, inviteConfirm.message);
        }

        @Override
        public final void onError(Exception e) {
            c.a(this.activity, "网络连接错误");
        }

        @Override
        public final void onComplete() {
        }
    }

    static final class VipFansBindClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;
        private InviteInfo.VipFans fans;

        VipFansBindClickListener(LoginInviteActivity activity, InviteInfo.VipFans vipFans) {
            this.activity = activity;
            this.fans = vipFans;
        }

        @Override
        public final void onClick(View view) {
            // Confirms the inviter's code directly, with no dialog and no tracked event.
            LoginInviteActivity.confirmInvite(this.activity, this.fans.obmCode);
        }
    }

    static final class FillByHandsClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;

        FillByHandsClickListener(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Switches pages without clearing hasVipFans, so back from the input page returns to
            // the inviter page.
            LoginInviteActivity.switchToInputPage(this.activity);
        }
    }

    static final class SingleRecommendBindClickListener implements View.OnClickListener {
        private LoginInviteActivity activity;
        private InviteInfo.RecommendInfo recommendInfo;

        SingleRecommendBindClickListener(LoginInviteActivity activity, InviteInfo.RecommendInfo recommendInfo) {
            this.activity = activity;
            this.recommendInfo = recommendInfo;
        }

        @Override
        public final void onClick(View view) {
            // Unlike the multiple layout, this uses the captured recommendation and does not
            // depend on selectedRecommend.
            LoginInviteActivity.requestConfirmInfo(this.activity, this.recommendInfo.obmCode);
            LoginInviteActivity.trackClick("成为他的邀请粉丝页面_立即绑定按钮点击");
        }
    }

    static final class InviteCodeWatcher implements TextWatcher {
        private LoginInviteActivity activity;

        InviteCodeWatcher(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only empty versus non-empty matters: empty text always disables the button, and
            // non-empty text enables it only if it is not already clickable.
            if (charSequence.length() == 0) {
                this.activity.loginButton.setClickable(false);
            } else if (!this.activity.loginButton.isClickable()) {
                this.activity.loginButton.setClickable(true);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }
    }

    static final class InviteCodeTouchListener implements View.OnTouchListener {
        private LoginInviteActivity activity;

        InviteCodeTouchListener(LoginInviteActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Only events whose action value is 0 are tracked. Both paths return false, so the
            // EditText still receives the touch for focus and typing.
            if (motionEvent.getAction() != 0) {
                return false;
            }
            LoginInviteActivity.trackClick("邀请码输入框点击");
            return false;
        }
    }
}
