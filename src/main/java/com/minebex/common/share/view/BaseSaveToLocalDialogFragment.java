/*
 * Abstract base for dialogs that save or share pictures; callers hand in share params, callbacks,
 * bitmaps and a platform string through setters before showing the dialog. addHeaderView inserts a
 * view taken from the static ViewProviderHolder provider. onDestroyView clears that provider, so
 * it serves only the dialog view that used it.
 */
package com.minebex.common.share.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ShareChannel;
import com.minebex.common.share.util.ShareTracker;
import com.minebex.common.share.util.ViewProviderHolder;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseSaveToLocalDialogFragment extends DialogFragment {

    protected ShareParams shareInfo;
    public JSONObject extras;

    public final void setShareInfo(ShareParams params) {
        this.shareInfo = params;
    }

    public abstract void setShareCallback(ShareChannel.ShareCallback params);

    public abstract void setSaveListener(ShareTracker params);

    public abstract void setPlatformListener(ShareChannel.ResultListener2 params);

    public abstract void setBitmaps(List<Bitmap> bitmaps);

    public abstract void setPlatforms(String platforms);

    public abstract void setPreviewBitmap(Bitmap bitmap);


    protected final void addHeaderView(ViewGroup parent) {
        getActivity();
        View headerView;
        // When there is no provider, or the provider returns null, parent is left unchanged.
        if (ViewProviderHolder.viewProvider != null) {
            headerView = ViewProviderHolder.viewProvider.getView();
        } else {
            headerView = null;
        }
        if (headerView != null) {
            parent.addView(headerView);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Exceptions from the dismissal are printed and swallowed, so a late dismiss cannot crash
        // the caller.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super returns, so a later dialog does not add this dialog's header view
        // again.
        ViewProviderHolder.viewProvider = null;
    }
}
