/*
 * Shows up to three recommended inviter cards parsed from the "data" intent extra, lets the user
 * pick one, and binds the account to it. onCreate wires the top bar, bind and close buttons, then
 * builds the cards. The cards and the bind button share two fields: recommendList, filled once
 * from the extra, and selectedIndex, changed by card taps. Binding runs in order: fetch confirm
 * info for the picked card's obmCode, show InviteConfirmDialog, send InviteConfirmRequest on
 * confirm, and on success store the login type and restart at the home screen. Every click also
 * logs an analytics event tagged with this screen's router path.
 */
package com.torvilia.obm.mine.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.mine.account.model.InviteConfirm;
import com.torvilia.obm.mine.account.model.InviteConfirmInfo;
import com.torvilia.obm.mine.account.model.InviteInfo;
import com.torvilia.obm.mine.account.request.InviteConfirmInfoGetRequest;
import com.torvilia.obm.mine.account.request.InviteConfirmRequest;
import com.dovar.dtoast.c;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.views.InviteConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router path given here is the same string sent as the "router" parameter with every
 * analytics event on this screen.
 */
@Router(value = {"obm/user/invite_choose"}, bundleName = "Mine")
@TrackingConfig(name = "选择店主页")
public class LoginInviteChooseActivity extends BdBaseActivity {

    private HBTopbar topbar;
    private Button bindButton;
    private TextView closeView;
    // Holds one inflated card per shown recommendation, in list order, so a child's index equals
    // its position in recommendList.
    LinearLayout inviteContainer;
    // Index into recommendList of the chosen card. It starts from the "selected_num" extra
    // (default 0) and is then set only by card taps, which can give 0 to 2.
    int selectedIndex;
    // Parsed once in onCreate and never changed afterwards. It stays null when parsing fails.
    List<InviteInfo.RecommendInfo> recommendList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_login_invite_choose);
        topbar = findViewById(R.id.hb_topbar);
        bindButton = findViewById(R.id.btn_bind);
        closeView = findViewById(R.id.tv_close);
        inviteContainer = findViewById(R.id.ll_invite);
        topbar.setTitle("成为他的专属粉丝");

        // The title view is looked up as child 1 of the middle area. It may be absent, so it is
        // restyled only when found.
        final TextView middleView = (TextView) topbar.findChild(Layout.MIDDLE, 1);
        if (middleView != null) {
            middleView.setTextSize(16);
            middleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/user/invite_choose");
                AnalyseManager2.getTracker().onPageStartWithParams("选择店主头像页面的返回按钮点击", map);
                finish();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/user/invite_choose");
                // This event is logged before the list check, so it is recorded even when nothing
                // is sent.
                AnalyseManager2.getTracker().onPageStartWithParams("确认绑定按钮点击", map);

                InviteConfirmInfoGetRequest infoGetRequest = new InviteConfirmInfoGetRequest();
                // selectedIndex comes from the "selected_num" extra or a tapped card and is never
                // checked against the list, so an index past its end makes this get throw. The
                // list stays null when the "data" extra is missing or not valid JSON.
                if (recommendList == null || recommendList.isEmpty()) {
                    return;
                }
                // The code comes from the locally held list, not from what the cards display, so
                // it always matches selectedIndex.
                infoGetRequest.setObmCode(recommendList.get(selectedIndex).obmCode);
                infoGetRequest.setRequestListener(new ResultCallback<InviteConfirmInfo>() {
                    @Override
                    public void onSuccess(final InviteConfirmInfo inviteConfirmInfo) {
                        // A reply with success false opens no dialog. Its message goes to c.a and
                        // the user stays on this screen.
                        if (inviteConfirmInfo.success) {
                            InviteConfirmDialog confirmDialog = new InviteConfirmDialog(LoginInviteChooseActivity.this, inviteConfirmInfo, new InviteConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("router", "obm/user/invite_choose");
                                    AnalyseManager2.getTracker().onPageStartWithParams("选择店主头像页面的确认按钮的点击", map);

                                    InviteConfirmRequest confirmRequest = new InviteConfirmRequest();
                                    // The confirm request uses the obmCode returned by the info
                                    // request, not the list entry.
                                    confirmRequest.setObmCode(inviteConfirmInfo.obmCode);
                                    confirmRequest.setRequestListener(new ResultCallback<InviteConfirm>() {
                                        @Override
                                        public void onSuccess(InviteConfirm inviteConfirm) {
                                            if (inviteConfirm.success) {
                                                // The login type is kept both in the static
                                                // LoginTypeManager field and in preferences under
                                                // "bd_login_type", so it applies now and after a
                                                // restart.
                                                LoginTypeManager.loginType = inviteConfirm.userLoginType;
                                                PreferenceUtils.save(LoginInviteChooseActivity.this, "bd_login_type", inviteConfirm.userLoginType);
                                                // Restart at the home tab and open the returned link in a web view
                                                Intent intent = ChatNavigator.buildHomeIntent((Context) LoginInviteChooseActivity.this);
                                                intent.putExtra("tab", 0);
                                                intent.putExtra("aactivity", "webview");
                                                intent.putExtra("url", inviteConfirm.link);
                                                // Forwards this screen's own "browse_item" extra
                                                // unchanged to the home intent.
                                                intent.putExtra("browse_item", getIntent().getStringExtra("browse_item"));
                                                // CLEAR_TASK with NEW_TASK removes every existing
                                                // activity in the task, so back cannot return to
                                                // this chooser or the screens before it.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                ChatNavigator.startActivity(LoginInviteChooseActivity.this, intent);
                                                finish();
                                            } else {
                                                c.a(LoginInviteChooseActivity.this, inviteConfirm.message);
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            c.a(LoginInviteChooseActivity.this, "网络连接错误");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                                    // Both requests are handed to ApiBlockChecker.checkBlocked
                                    // rather than started directly. Their results arrive only
                                    // through the listeners set above.
                                    ApiBlockChecker.checkBlocked(confirmRequest);
                                }
                            });
                            // The cancel listener only logs an event. Dismissing sends no request
                            // and leaves the selection unchanged.
                            confirmDialog.cancelListener = new InviteConfirmDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("router", "obm/user/invite_choose");
                                    AnalyseManager2.getTracker().onPageStartWithParams("选择店主头像页面的取消按钮的点击", map);
                                }
                            };
                            confirmDialog.show();
                        } else {
                            c.a(LoginInviteChooseActivity.this, inviteConfirmInfo.message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        c.a(LoginInviteChooseActivity.this, "网络连接错误");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                ApiBlockChecker.checkBlocked(infoGetRequest);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/user/invite_choose");
                AnalyseManager2.getTracker().onPageStartWithParams(" 手动输入邀请码按钮点击", map);
                finish();
            }
        });

        // The selection is read before the cards are built, so the loop below can highlight the
        // preselected card.
        selectedIndex = getIntent().getIntExtra("selected_num", 0);
        Gson gson = new Gson();
        try {
            // A missing "data" extra gives Gson a null string, which returns null. Malformed JSON
            // throws JsonSyntaxException. In both cases no cards are built and the bind button
            // returns without sending.
            recommendList = gson.fromJson(getIntent().getStringExtra("data"), new TypeToken<ArrayList<InviteInfo.RecommendInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (recommendList != null && !recommendList.isEmpty()) {
            // Clears any placeholder children so the container's child indices line up with list
            // positions for the tap handler.
            inviteContainer.removeAllViews();
            // At most three cards are shown, indices 0 to 2, even if the list is longer.
            for (int i = 0; i < recommendList.size() && i <= 2; i++) {
                final int position = i;
                View itemView = LayoutInflater.from(LoginInviteChooseActivity.this).inflate(R.layout.layout_invite_list_big_item, inviteContainer, false);
                CircleImageView imageView = itemView.findViewById(R.id.iv_avatar);
                ImageView selector = itemView.findViewById(R.id.iv_selector);
                TextView nameTv = itemView.findViewById(R.id.tv_name);
                TextView codeTv = itemView.findViewById(R.id.tv_code);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Each card gets a third of the screen width minus 24dp. For example, on a
                // 1080px-wide screen where 24dp converts to 72px, each card is (1080 - 72) / 3 =
                // 336px wide.
                layoutParams.width = (CommonUtil.getScreenWidth(LoginInviteChooseActivity.this) - CommonUtil.dpToPxAppContext(24)) / 3;
                itemView.setLayoutParams(layoutParams);
                // Avatar, nick and code are set only when non-empty, so missing fields keep the
                // layout's defaults instead of showing blank or "null" text.
                if (!TextUtils.isEmpty(recommendList.get(i).avatar)) {
                    ImageRequest imageRequest = ImageLoader.with(LoginInviteChooseActivity.this).load(recommendList.get(i).avatar);
                    imageRequest.imageType = 2;
                    imageRequest.into(imageView);
                }
                if (!TextUtils.isEmpty(recommendList.get(i).nick)) {
                    nameTv.setText(recommendList.get(i).nick);
                }
                if (!TextUtils.isEmpty(recommendList.get(i).obmCode)) {
                    codeTv.setText("邀请码:" + recommendList.get(i).obmCode);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("router", "obm/user/invite_choose");
                        AnalyseManager2.getTracker().onPageStartWithParams("选择店主页面的店主头像的点击", map);

                        // Captures the loop index through the final copy position, so each card
                        // selects itself.
                        selectedIndex = position;
                        // Restyles every card on each tap: the tapped one gets the golden outline
                        // and its check mark, and all others get the plain gray background with
                        // the mark hidden.
                        for (int j = 0; j < inviteContainer.getChildCount(); j++) {
                            View view = inviteContainer.getChildAt(j);
                            ImageView iv_selector = view.findViewById(R.id.iv_selector);
                            if (position == j) {
                                view.setBackgroundResource(R.drawable.shape_gray_radius_golden_line);
                                iv_selector.setVisibility(View.VISIBLE);
                            } else {
                                view.setBackgroundResource(R.drawable.shape_gray_radius);
                                iv_selector.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // The initial selection only highlights the matching card. Other cards keep the
                // layout's default background rather than shape_gray_radius. If selected_num is
                // outside 0 to 2, no card starts highlighted.
                if (i == selectedIndex) {
                    itemView.setBackgroundResource(R.drawable.shape_gray_radius_golden_line);
                    selector.setVisibility(View.VISIBLE);
                } else {
                    selector.setVisibility(View.GONE);
                }
                inviteContainer.addView(itemView);
            }
        }
    }
}
