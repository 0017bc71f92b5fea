/*
 * Builds a bottom share dialog whose list is driven by view templates. Each template key is
 * registered on a MultiTypeAdapter with a provider and a converter that pulls that template's
 * sub-model out of ShareViewTemplate. The constructor links providers to each other and to the
 * dialog, loads templates from the given info and sets up the window; fetchAndShow either shows it
 * at once or first requests fresh templates for the info's target and reloads. shareInfo, adapter
 * and dialog are shared by all steps, and applyCopyText rewrites platform entries inside shareInfo
 * whenever the chosen copy text changes.
 */
package com.valsaro.beishop.bdbase.sharenew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.anchor.AnchorManager;
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBeileiActionProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareBlankProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareGrowthValueProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareMultiLineTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.SharePlatformProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareSelfSellProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareShelfProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextBorderProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextCopyProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextProvider;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareDialogBuilder {

    /**
     * Created in the constructor and handed to SharePlatformProvider, so it is set for every later
     * call.
     */
    public Dialog dialog;
    /**
     * fetchAndShow replaces this on a successful request; loadTemplates and applyCopyText read
     * whichever instance is current.
     */
    ShareNewInfo shareInfo;
    MultiTypeAdapter adapter;
    private Context context;
    private PlatformSelectListener listener;//platform监听

    public ShareDialogBuilder(Context context, ShareNewInfo info, PlatformSelectListener listener) {
        this.context = context;
        this.shareInfo = info;
        this.listener = listener;

        dialog = new Dialog(this.context, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.share_common_dialog_layout, null);
        RecyclerView rvViewContents = contentView.findViewById(R.id.rv_view_contents);
        rvViewContents.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new MultiTypeAdapter(this.context);

        ShareShelfProvider shelfProvider;
        // A non-empty tab goes to the shelf provider; otherwise its no-argument constructor is
        // used.
        if (info != null && !TextUtils.isEmpty(info.tab)) {
            shelfProvider = new ShareShelfProvider(info.tab);
        } else {
            shelfProvider = new ShareShelfProvider();
        }
        adapter.register("shop_product_add", shelfProvider, new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).shopProductAdd;
            }
        });

        // The self-sell provider gets this builder and the shelf provider, and the platform
        // provider below gets the self-sell provider, so these rows can reach each other's state.
        final ShareSelfSellProvider selfSellProvider = new ShareSelfSellProvider();
        selfSellProvider.dialogBuilder = this;
        selfSellProvider.shelfProvider = shelfProvider;
        adapter.register("self_sell", selfSellProvider, new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).selfSell;
            }
        });

        adapter.register("text", new ShareTextProvider(), new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).text;
            }
        });

        adapter.register("text_border", new ShareTextBorderProvider(), new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).textBorder;
            }
        });
        adapter.register("text_border_2", new ShareMultiLineTextBorderProvider(), new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).multiTextBorder;
            }
        });


        // Created before the dismiss listener so the listener can cancel this same instance's
        // countdown.
        final ShareBeileiActionProvider beileiActProvider = new ShareBeileiActionProvider();
        // On every dismissal the countdown stops and the shared AnchorManager singleton is
        // emptied, so this dialog's anchor items, models and dialog reference do not carry over to
        // the next one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                if (beileiActProvider.countDownHelper != null) {
                    beileiActProvider.countDownHelper.cancel();
                }
                /*清空锚点数据*/
                AnchorManager anchorManager = AnchorManager.getAnchorManager();
                anchorManager.anchorItems.clear();
                anchorManager.anchorModels.clear();
                anchorManager.anchorDialog = null;
            }
        });
        adapter.register("beilei_act", beileiActProvider, new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).minebexAction;
            }
        });

        // Gets the dialog, the caller's listener and the shelf provider; the dialog field is
        // already set at this point.
        SharePlatformProvider platformProvider = new SharePlatformProvider(dialog, listener, shelfProvider);
        platformProvider.selfSellProvider = selfSellProvider;
        adapter.register("platform", platformProvider, new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).platform;
            }
        });
        adapter.register("blank", new ShareBlankProvider(), new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).blank;
            }
        });

        adapter.register("growth_value", new ShareGrowthValueProvider(), new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).growthValue;
            }
        });

        ShareTextCopyProvider shareTextCopyProvider = new ShareTextCopyProvider();
        // Picking a copy text in the list reruns applyCopyText with its position, updating the
        // copy link and the timeline_savephoto params.
        shareTextCopyProvider.listener = new ShareTextCopyProvider.CopySelectListener() {
            @Override
            public final void onSelect(int pos) {
                applyCopyText(pos);
            }
        };
        adapter.register("copy_texts", shareTextCopyProvider, new ItemConverter() {
            @Override
            public final MineBexBaseModel convert(Object data) {
                return ((ShareNewInfo.ShareViewTemplate) data).textCopyData;
            }
        });

        // Clear-then-load is the same pair used after a refresh, so the items hold the current
        // templates and not earlier ones.
        adapter.clearItems();
        loadTemplates();

        rvViewContents.setAdapter(adapter);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Logs a cancel event, with the current page's router when one is known, then
                // dismisses.
                if (dialog != null) {
                    Map<String, Object> properties = new HashMap<>();
                    if (PageSessionManager.getInstance().currentPage != null && !TextUtils.isEmpty(PageSessionManager.getInstance().currentPage.router)) {
                        properties.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    AnalyseManager2.getTracker().onPageStartWithParams("分享控件_取消按钮", properties);
                    dialog.dismiss();
                }
            }
        });

        // The content spans the full screen width and wraps its height; the window sits at the
        // bottom and uses the share library's dialog animation.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation);
        }
    }

    void loadTemplates() {
        // With no info or no template list, the adapter stays empty.
        if (shareInfo == null || shareInfo.viewTemplates == null) return;
        for (ShareNewInfo.ShareViewTemplate viewTemplate : shareInfo.viewTemplates) {//预处理类型
            viewTemplate.setType();
        }
        // The templates are added to the adapter after setType has run on each of them.
        adapter.items.addAll(shareInfo.viewTemplates);
        // Each copy_texts template with at least one copy text triggers applyCopyText(0), so the
        // first text applies by default; with several such templates, the call repeats with the
        // same index.
        for (int i = 0; i < shareInfo.viewTemplates.size(); i++) {
            ShareNewInfo.ShareViewTemplate shareViewTemplate = shareInfo.viewTemplates.get(i);
            if (shareViewTemplate != null && "copy_texts".equals(shareViewTemplate.template)) {
                if (shareViewTemplate.textCopyData != null && shareViewTemplate.textCopyData.copyContents != null
                        && shareViewTemplate.textCopyData.copyContents.size() > 0) {
                    applyCopyText(0);
                }
            }
        }
    }


    /**
     * 拉取动态生成的视图
     */
    public ShareDialogBuilder fetchAndShow() {
        // If the context does not resolve to a live activity, nothing is shown; the builder is
        // still returned for chaining.
        final Activity activity = BeidianUtils.getActivity(context);
        if (activity == null || BeidianUtils.isActivityDead(activity)) {
            return this;
        }
        // Without a target there is nothing to fetch, so the templates loaded in the constructor
        // are shown as they are.
        if (shareInfo == null || shareInfo.target == null) {
            showDialog();
            return this;
        }

        SharePosterHelper.requestViews(activity, shareInfo.target, new ResultCallback<ShareViewInfo>() {

            @Override
            public final void onSuccess(ShareViewInfo shareViewInfo) {
                // A null result leaves the dialog unshown. Otherwise the new info replaces the old
                // and the list is rebuilt before showing; if mShareNewInfo is null, loadTemplates
                // adds nothing and an empty list is shown.
                if (shareViewInfo != null) {
                    //更新数据源
                    shareInfo = shareViewInfo.mShareNewInfo;
                    if (adapter != null) {
                        adapter.clearItems();
                        loadTemplates();
                        adapter.notifyDataSetChanged();
                        showDialog();
                    }
                }
            }

            @Override
            public final void onComplete() {
                // When the request ends, the loading dialog is dismissed only for a BaseActivity.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public final void onError(Exception e) {
                // After an error the dialog is not shown; the exception goes to ErrorHandler.
                ErrorHandler.handleError(e);
            }
        });
        return this;
    }


    void showDialog() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * 应用复制文案替换
     * 视图复制文案有变化，更新platform中的copy链接与timeline_savephoto参数
     */
    void applyCopyText(int index) {
        // Needs a non-empty template list; otherwise nothing changes.
        if (shareInfo == null || shareInfo.viewTemplates == null || shareInfo.viewTemplates.size() <= 0) {
            return;
        }
        final List<ShareNewInfo.ShareViewTemplate> viewTemplates = shareInfo.viewTemplates;
        String copyText = "";
        // Takes the text at the given index from copy_texts templates that have enough entries.
        // With no break, the last such template wins; if none qualifies, copyText keeps its
        // initial value.
        for (int i = 0; i < viewTemplates.size(); i++) {
            ShareNewInfo.ShareViewTemplate shareViewTemplate = viewTemplates.get(i);
            if (shareViewTemplate != null && "copy_texts".equals(shareViewTemplate.template)) {
                if (shareViewTemplate.textCopyData != null && shareViewTemplate.textCopyData.copyContents != null
                        && shareViewTemplate.textCopyData.copyContents.size() > index) {
                    copyText = shareViewTemplate.textCopyData.copyContents.get(index);
                    //no BREAK
                }
            }
        }
        for (int i = 0; i < viewTemplates.size(); i++) {
            ShareNewInfo.ShareViewTemplate shareViewTemplate = viewTemplates.get(i);
            if (shareViewTemplate != null && "platform".equals(shareViewTemplate.template)) {
                if (shareViewTemplate.platform != null && shareViewTemplate.platform.sharePlatforms != null && shareViewTemplate.platform.sharePlatforms.size() > 0) {
                    for (int j = 0; j < shareViewTemplate.platform.sharePlatforms.size(); j++) {
                        SharePlatform sharePlatform = shareViewTemplate.platform.sharePlatforms.get(j);
                        if (sharePlatform != null && "copy".equals(sharePlatform.platform)) {
                            // The link is rebuilt from originLink each time, so a new selection
                            // replaces the prefix instead of stacking it; index 1 over copy texts
                            // [A, B] with originLink L gives the link 'B L'.
                            sharePlatform.link = copyText + " " + sharePlatform.originLink;
                        }
                        if (sharePlatform != null && "timeline_savephoto".equals(sharePlatform.platform)) {
                            // The index and text are written only when both target and params
                            // exist, and each call overwrites both keys.
                            if (sharePlatform.target != null && sharePlatform.target.params != null) {
                                sharePlatform.target.params.put("copied_text_index", index);
                                sharePlatform.target.params.put("copied_text", copyText);
                            }
                        }
                    }
                }
            }
        }
    }
}
