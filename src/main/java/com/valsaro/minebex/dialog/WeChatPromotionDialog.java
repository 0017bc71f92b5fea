package com.valsaro.minebex.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoBinder;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.model.WeChatPromotionIconInfo;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.dialog.DimDialogFragment;
import com.makeramen.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Promotion popup built from a WeChatPromotionPopupModel passed under the "popup_model" argument;
 * create it through show() so that argument exists.
 */
public class WeChatPromotionDialog extends DimDialogFragment implements View.OnClickListener {
    private WeChatPromotionPopupModel popupModel;
    private WeakReference<Object> ownerRef;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.we_chat_promotion_dialog, container, false);
        // getArguments() is assumed non-null; a fragment created without show() would throw here.
        // A null model leaves the layout unbound and clicks unwired, apart from owner capture.
        popupModel = getArguments().getParcelable("popup_model");
        if (popupModel != null) {
            RoundedImageView avatarIv = (RoundedImageView) root.findViewById(R.id.iv_promotion_dialog_avatar);
            ImageRequest avatarRequest = ImageLoader.with(this).load(popupModel.mAvatar);
            avatarRequest.cornerRadius = 3;
            // Same error placeholder value is reused for every image request in this dialog; keep
            // them in step if it changes.
            avatarRequest.errorRes = -2147483646;
            avatarRequest.prepare().into(avatarIv);

            ArrayList<String> descList = popupModel.mDescList;
            // Lines are joined with "\n" and no trailing newline, e.g. ["a","b"] becomes "a\nb".
            if (!CommonUtil.isEmpty(descList)) {
                TextView descTv = (TextView) root.findViewById(R.id.tv_promotion_dialog_desc);
                int size = descList.size();
                StringBuilder descSb = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    descSb.append(descList.get(i));
                    if (i < size - 1) {
                        descSb.append("\n");
                    }
                }
                descTv.setText(descSb);
            }

            ArrayList<WeChatPromotionIconInfo> iconList = popupModel.mIconList;
            View container1 = root.findViewById(R.id.ll_promotion_dialog_icon_container1);
            View container2 = root.findViewById(R.id.ll_promotion_dialog_icon_container2);
            // The icon grid is all-or-nothing: exactly four entries fill both containers, any
            // other count (including empty or null) hides both.
            if (CommonUtil.isEmpty(iconList) || iconList.size() != 4) {
                container1.setVisibility(View.GONE);
                container2.setVisibility(View.GONE);
            } else {
                // Each container takes half the width left after the content margin, e.g.
                // screenWidth 1080 and margin 80 gives 500 per container.
                int containerWidth = (screenWidth - getResources().getDimensionPixelOffset(R.dimen.we_chat_promotion_main_content_margin)) / 2;
                ((ViewGroup.MarginLayoutParams) container1.getLayoutParams()).width = containerWidth;
                ((ViewGroup.MarginLayoutParams) container2.getLayoutParams()).width = containerWidth;

                WeChatPromotionIconInfo iconInfo1 = iconList.get(0);
                ImageView iv1 = (ImageView) root.findViewById(R.id.iv_promotion_dialog_icon_1);
                TextView tv1 = (TextView) root.findViewById(R.id.tv_promotion_dialog_title_1);
                ImageRequest iconRequest1 = ImageLoader.with(this).load(iconInfo1.icon);
                iconRequest1.errorRes = -2147483646;
                iconRequest1.prepare().into(iv1);
                tv1.setText(iconInfo1.title);

                WeChatPromotionIconInfo iconInfo2 = iconList.get(1);
                ImageView iv2 = (ImageView) root.findViewById(R.id.iv_promotion_dialog_icon_2);
                TextView tv2 = (TextView) root.findViewById(R.id.tv_promotion_dialog_title_2);
                ImageRequest iconRequest2 = ImageLoader.with(this).load(iconInfo2.icon);
                iconRequest2.errorRes = -2147483646;
                iconRequest2.prepare().into(iv2);
                tv2.setText(iconInfo2.title);

                WeChatPromotionIconInfo iconInfo3 = iconList.get(2);
                ImageView iv3 = (ImageView) root.findViewById(R.id.iv_promotion_dialog_icon_3);
                TextView tv3 = (TextView) root.findViewById(R.id.tv_promotion_dialog_title_3);
                ImageRequest iconRequest3 = ImageLoader.with(this).load(iconInfo3.icon);
                iconRequest3.errorRes = -2147483646;
                iconRequest3.prepare().into(iv3);
                tv3.setText(iconInfo3.title);

                WeChatPromotionIconInfo iconInfo4 = iconList.get(3);
                ImageView iv4 = (ImageView) root.findViewById(R.id.iv_promotion_dialog_icon_4);
                TextView tv4 = (TextView) root.findViewById(R.id.tv_promotion_dialog_title_4);
                ImageRequest iconRequest4 = ImageLoader.with(this).load(iconInfo4.icon);
                iconRequest4.errorRes = -2147483646;
                iconRequest4.prepare().into(iv4);
                tv4.setText(iconInfo4.title);
            }

            TextView btnTv = (TextView) root.findViewById(R.id.tv_promotion_dialog_btn);
            btnTv.setText(popupModel.mBtnText);
            btnTv.setOnClickListener(this);

            root.findViewById(R.id.iv_promotion_dialog_close).setOnClickListener(this);
        }

        // Analytics are attributed to the parent fragment when nested, else the hosting activity;
        // held weakly so the dialog does not keep the owner alive.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            ownerRef = new WeakReference<>(parentFragment);
        } else {
            ownerRef = new WeakReference<>(getActivity());
        }
        return root;
    }

    /**
     * Handles both the action button and the close icon; the dialog is dismissed first in either
     * case, and only the button goes on to copy and prompt.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        dismissAllowingStateLoss();
        // The follow-up dialog is built on the current foreground activity rather than the
        // fragment's own, since this fragment is already being dismissed.
        Activity mActivity = ActivityLifecycleTracker.getInstance().getCurrentActivity();
        if (CommonUtil.isEmpty(mActivity) || popupModel == null) {
            return;
        }

        if (viewId == R.id.tv_promotion_dialog_btn) {
            // Type 2 is reported as the buyer-side click; every other type as the shop-owner side.
            if (popupModel.mType == 2) {
                reportEvent("买家端个销号弹窗点击");
            } else {
                reportEvent("店主端个销号弹窗点击");
            }
            final WeChatPromotionPopupModel finalPopupModel = popupModel;
            if (CommonUtil.isEmpty(mActivity)) {
                return;
            }
            // The WeChat id is copied before the prompt is shown, because the prompt text tells
            // the user it is already copied.
            CommonUtil.copyToClipboard(mActivity, finalPopupModel.mWeChatId, finalPopupModel.mWeChatId);
            HBDialog.Builder builder = new HBDialog.Builder(mActivity);
            builder.setTitle(finalPopupModel.mNick);
            builder.setMessage(String.format("微信号%s已经复制，去微信粘贴添加好友", finalPopupModel.mWeChatId));
            builder.setPositiveButton("去微信", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportEvent("复制微信号弹窗-去微信点击");
                    if (CommonUtil.isEmpty(mActivity)) {
                        return;
                    }
                    // Launching the WeChat launcher activity directly throws
                    // ActivityNotFoundException when the app is absent; that case shows a toast
                    // instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets the external app open in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        com.dovar.dtoast.c.a(mActivity, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
            });
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportEvent("复制微信号弹窗-关闭点击");
                }
            });
            builder.show();
            reportFloatStart("微信号复制成功弹窗曝光");
        }
    }

    /**
     * Exposure is reported on every onStart, so returning to the screen while the dialog is shown
     * reports it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || popupModel == null) {
            return;
        }
        if (popupModel.mType == 2) {
            reportFloatStart("买家端个销号弹窗曝光");
        } else {
            reportFloatStart("店主端个销号弹窗曝光");
        }
    }

    /**
     * Sends a float_start event merged with the owner's page info; silently skipped once the owner
     * has been collected.
     */
    private void reportFloatStart(String eventName) {
        if (ownerRef == null || ownerRef.get() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        PageInfo pi = PageInfoBinder.getInstance().getPageInfo(ownerRef.get());
        if (pi != null && pi.toMap() != null) {
            params.putAll(pi.toMap());
        }
        params.put("e_name", eventName);
        AnalyseManager2.getTracker().onEventWithParams("float_start", params);
    }

    final void reportEvent(String event) {
        if (ownerRef != null && ownerRef.get() != null) {
            PageTracker.getInstance().trackPageEvent(ownerRef.get(), event, null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns false without showing when blocking is not allowed, the model is null or not
     * successful; true once the show is requested.
     */
    public static boolean show(WeChatPromotionPopupModel popupModel, FragmentManager fragmentManager, boolean dialogBlockingOk) {
        if (!dialogBlockingOk || popupModel == null || !popupModel.isSuccess()) {
            return false;
        }

        Bundle bundle = new Bundle();
        WeChatPromotionDialog fragment = new WeChatPromotionDialog();
        bundle.putParcelable("popup_model", popupModel);
        fragment.setArguments(bundle);
        // The class simple name is the fragment tag, usable to find an existing instance.
        fragment.show(fragmentManager, WeChatPromotionDialog.class.getSimpleName());
        return true;
    }


}
