/*
 * Shows an image from a URL in a dialog fragment and lets the user save it to the gallery.
 * newInstance stores the URL under "data", and onCreateView reads it back. onCreateView then loads
 * the image twice: a fetch whose listener keeps the Bitmap, and a plain display into mIvMain. The
 * save button asks the host activity for storage permission when that activity implements
 * PermissionRequester. The PermissionCallback methods then save the kept bitmap or show a
 * permission dialog. The bitmap field is the shared state, and saving does nothing until the fetch
 * has succeeded.
 */
package com.valsaro.minebex.pay.view;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;

public class PaySuccessWechatDialog extends DialogFragment implements PermissionCallback {
    /**
     * These fields are assigned by PaySuccessWechatDialog_ViewBinding when ButterKnife.bind runs
     * in onCreateView.
     */
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.iv_main)
    ImageView mIvMain;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    private String imageUrl;
    /**
     * Only onLoadSuccessed sets this, so it stays null until the fetch returns a Bitmap.
     */
    private Bitmap bitmap;

    public static PaySuccessWechatDialog newInstance(String imageUrl) {
        PaySuccessWechatDialog dialog = new PaySuccessWechatDialog();
        // The style is set before the fragment is shown, so the dialog is created with that theme.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Core_Dialog);
        Bundle bundle = new Bundle();
        bundle.putString("data", imageUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pay_success_wechat_dialog, container, false);
        ButterKnife.bind(this, view);

        // Falls back to an empty string when the key is absent; getArguments is non-null only when
        // the fragment comes from newInstance.
        imageUrl = getArguments().getString("data", "");
        //背景色
        ShapeBackground.Builder builder = new ShapeBackground.Builder(mTvSave);
        builder.cornerRadius = CommonUtil.dpToPxAppContext((float) 5);
        builder.setColorRes(R.color.color_E31436)
                .build()
                .applyBackground();

        // This request only fetches, so that the loaded object reaches the listener, which keeps
        // it for saving.
        ImageRequest bitmapRequest = ImageLoader.with(this).load(imageUrl);
        bitmapRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object o) {
                        // Results that are not a Bitmap are ignored, which leaves bitmap null and
                        // the save button inactive.
                        if (o != null && o instanceof Bitmap) {
                            bitmap = (Bitmap) o;
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            mIvMain.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String strErrorInfo) {
                        com.dovar.dtoast.c.a(getContext(), "保存图片失败");
                    }
                };
        bitmapRequest.fetch();

        // A second, independent request displays the same URL into the image view.
        ImageRequest displayRequest = ImageLoader.with(this);
        displayRequest.placeholderRes = Integer.MIN_VALUE;
        displayRequest.load(imageUrl)
                .into(mIvMain);

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the image has loaded does nothing.
                if (bitmap == null) {
                    return;
                }
                Activity activity = BeidianUtils.getActivity(getContext());
                // If the host activity does not implement PermissionRequester, no permission is
                // requested and nothing is saved.
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(PaySuccessWechatDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URL is saved under the same key as the arguments, while onCreateView reads only the
        // arguments.
        outState.putString("data", imageUrl);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so the width of 300 dp, the centering and the
        // transparent background are applied here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(0));
        params.gravity = Gravity.CENTER;
        params.width = CommonUtil.dpToPxAppContext(300);
        window.setAttributes(params);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as a state-loss error, is caught and printed, so the
        // dialog is then silently not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGranted() {
        // The bitmap is non-null here, because the permission request is made only after the click
        // guard passes.
        boolean isSuccess = BeidianUtils.saveBitmap(getContext(), bitmap);
        mTvSave.setVisibility(View.VISIBLE);
        if (isSuccess) {
            com.dovar.dtoast.c.a(getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(getContext(), "保存失败");
        }
    }

    @Override
    public void onDenied() {
        // Denial shows the storage permission explanation dialog with the same arguments that
        // onNeverAskAgain uses.
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(getContext()), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(getContext()), com.valsaro.beishop.bdbase.R.string.string_permission_external_storage, false, null);
    }
}
