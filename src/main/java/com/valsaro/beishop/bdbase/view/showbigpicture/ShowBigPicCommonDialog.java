/*
 * Shows a list of image URLs full-screen in a dialog fragment that hosts a
 * DisplayImageLayerModule. newInstance packs the URLs, start position, member id, feature flags
 * and share JSON into arguments. onActivityCreated builds the module and reads those arguments
 * into fields. iniView then feeds the module images, share target, watermarks and button
 * visibility, and onStart stretches the window and makes it transparent. Image or back clicks hide
 * the module and dismiss the dialog. For the "faqunbao" channel, share and save clicks are also
 * tracked.
 */
package com.valsaro.beishop.bdbase.view.showbigpicture;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @des 商品图片详情预览
 */
public class ShowBigPicCommonDialog extends BaseDialogFragment implements DisplayImageLayerModule.ImageClickListener {

    @Nullable
    private View rootView;
    private DisplayImageLayerModule layerModule;
    private ArrayList<String> imageUrls = new ArrayList<>();//图片数据
    private int currentPosition;//显示的图片位置
    private String memberId;//用户id
    private boolean qrCodeEnabled;//当前固定二维码是否支持
    private boolean watermarkEnabled;//当前是否显示水印
    private List<WatermarkItem> memberList;//水印
    private boolean saveEnabled;//当前图片是否支持图片保存
    private String shareInfo;//图片本身的分享内容

    public String channel;

    public Map<String, Object> trackParams;// 埋点参数

    /**
     * Empty constructor so the framework can recreate the fragment; state comes from arguments,
     * not constructor parameters.
     */
    public ShowBigPicCommonDialog() {
    }

    public static ShowBigPicCommonDialog newInstance(ArrayList<String> imageUrls, int position, String memberId, boolean enableShareQrCode,
                                                     boolean enableWaterMark, boolean enableSave, JSONObject shareInfo) {
        ShowBigPicCommonDialog dialog = new ShowBigPicCommonDialog();
        // Style is set before showing, so the dialog uses dialog_dim with no title.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_dim);
        Bundle args = new Bundle();
        args.putStringArrayList("list_data", imageUrls);
        args.putInt("position", position);
        args.putString("member_id", memberId);
        args.putBoolean("qr_code_enable", enableShareQrCode);
        args.putBoolean("enable_watermark", enableWaterMark);
        args.putBoolean("enable_save", enableSave);
        if (shareInfo != null) {
            // Stored as a string and parsed back into a SharePosterTarget in iniView; when it is
            // null the key is absent and no share target is set.
            args.putString("shareInfo", shareInfo.toString());
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_show_big_pic_dialog, container, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys as the arguments with the current values; onActivityCreated reads
        // them from getArguments.
        outState.putStringArrayList("list_data", imageUrls);
        outState.putInt("position", currentPosition);
        outState.putString("member_id", memberId);
        outState.putBoolean("qr_code_enable", qrCodeEnabled);
        outState.putBoolean("enable_watermark", watermarkEnabled);
        outState.putBoolean("enable_save", saveEnabled);
        if (shareInfo != null) {
            outState.putString("shareInfo", shareInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView must already be inflated by onCreateView, because the module and its container
        // both come from it.
        layerModule = new DisplayImageLayerModule(getActivity(), rootView, this);
        layerModule.parentContainer = rootView.findViewById(R.id.rl_container);
        // channel is a public field outside the arguments, so it must be set before this runs; a
        // recreated instance has it null and gets no action listener.
        if (TextUtils.equals(channel, "faqunbao")) {
            layerModule.actionListener = new ImageActionListener();
        } else {
            layerModule.actionListener = null;
        }

        // If the module reports it is already showing, the dialog closes instead of loading
        // images.
        if (layerModule != null && layerModule.isShowing()) {
            dismissAllowingStateLoss();
        } else {
            imageUrls = getArguments().getStringArrayList("list_data");
            currentPosition = getArguments().getInt("position");
            memberId = getArguments().getString("member_id");
            qrCodeEnabled = getArguments().getBoolean("qr_code_enable");
            watermarkEnabled = getArguments().getBoolean("enable_watermark");
            saveEnabled = getArguments().getBoolean("enable_save");
            shareInfo = getArguments().getString("shareInfo");
            iniView(imageUrls, currentPosition);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // 设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景。
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Window animation style taken from the share module's resources.
        params.windowAnimations = com.minebex.common.share.R.style.WindowDialogAnimation;
        window.setAttributes(params);
        // 0x00000000 has zero alpha, so the window is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void iniView(ArrayList<String> imageUrls, int currentPosition) {
        if (layerModule != null) {
            if (!TextUtils.isEmpty(shareInfo)) {
                try {
                    // A parse failure is swallowed, so the preview still opens, just without a
                    // share target.
                    SharePosterTarget target = JsonUtils.fromJson(shareInfo, SharePosterTarget.class);
                    layerModule.setShareTarget(target, 0);
                } catch (Exception e) {
                }
            }
            // Images are shown before watermark and button settings, which change the module
            // afterwards.
            layerModule.showImages(imageUrls, currentPosition, false);
            if (watermarkEnabled) {
                // Watermarks need a non-empty memberId; otherwise they are cleared.
                layerModule.watermarks = !TextUtils.isEmpty(memberId) ? getMemberList() : null;
            }
            // Share button is hidden for legacy plain users even when the QR code option is on.
            if (LoginTypeManager.isPlainUserLegacy() || !qrCodeEnabled) {
                layerModule.hideShareButton();
            }

            if (!saveEnabled) {
                // Save is disabled by removing the download layout from view.
                layerModule.downloadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds watermarks once and caches them. While the cached list is empty, each call asks
     * WatermarkUtils again, and a null or empty result leaves it empty.
     */
    private List<WatermarkItem> getMemberList() {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        if (memberList.size() == 0) {
            List<WatermarkItem> newItemList = WatermarkUtils.createIdWatermarks(getActivity(), memberId);
            if (newItemList != null && newItemList.size() > 0) {
                memberList.addAll(newItemList);
            }
        }
        return memberList;
    }

    /**
     * Hides the module if one exists; it is called from both click handlers and again from
     * onDestroy.
     */
    private void releaseLayerModule() {
        if (layerModule == null) {
            return;
        }
        layerModule.hide();
    }

    @Override
    public final void onImageClick(int position) {
        // Dismissing with state loss allowed lets the dialog close even after its state has been
        // saved.
        releaseLayerModule();
        dismissAllowingStateLoss();
    }

    @Override
    public final void onBackClick(int position) {
        releaseLayerModule();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLayerModule();
    }

    /**
     * Installed only for the "faqunbao" channel; it turns share and save clicks into page events.
     */
    final class ImageActionListener implements DisplayImageLayerModule.ActionListener {
        @Override
        public final void onShareClick() {
            trackClick("商品图片预览_商品二维码");
        }

        @Override
        public final void onSaveClick() {
            trackClick("商品图片预览_保存图片");
        }

        /**
         * Creates trackParams if missing and always overwrites its "router" entry with the webview
         * route before sending.
         */
        private void trackClick(String eventName) {
            if (trackParams == null) {
                trackParams = new HashMap<>();
            }

            trackParams.put("router", "bb/base/webview");
            PageTracker.getInstance().trackPageEvent(null, eventName, trackParams);
        }
    }
}
