package com.valsaro.beishop.bdbase.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.GsonUtils;
import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.BrandPosterCallback;
import com.valsaro.beishop.bdbase.share.callback.IndexedShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ItemShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ProductShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ShareDispatcher;
import com.valsaro.beishop.bdbase.share.handler.BrandShare;
import com.valsaro.beishop.bdbase.share.handler.FanShare;
import com.valsaro.beishop.bdbase.share.handler.InviteShare;
import com.valsaro.beishop.bdbase.share.handler.PlainShare;
import com.valsaro.beishop.bdbase.share.handler.RebateShare;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ShowShareAction extends AbstractAction<ShareInfo> {

    @Override
    public Object action(ShareInfo shareInfo) {
        // The link arrives URL-encoded and is decoded in place, so a later call on the same
        // ShareInfo would decode it a second time.
        shareInfo.link = URLDecoder.decode(shareInfo.link);
        // platforms_string is optional JSON; when it is empty the platforms list is left as it
        // was.
        if (!TextUtils.isEmpty(shareInfo.platforms_string)) {
            try {
                shareInfo.platforms = GsonUtils.fromJsonType(shareInfo.platforms_string, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // shareType picks the handler: 0 rebate, 1 fan, 2 brand, 5 invite, 100 plain. Any other
        // value shows nothing and still returns null.
        switch (shareInfo.shareType) {
            case 1:
                new ShareChannel.Placeholder();
                ItemShareCallback placeholder1 = new FanShare();
                // The dialog listener forwards the chosen item to the same handler and then closes
                // its dialog. Dismissal of the dialog needs no handling.
                placeholder1.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        placeholder1.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        placeholder1.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 2:
                new ShareChannel.Placeholder();
                ShareDispatcher placeholder2 = new BrandShare();
                placeholder2.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        placeholder2.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        placeholder2.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 0:
                new ShareChannel.Placeholder();
                IndexedShareCallback placeholder3 = new RebateShare();
                // Only this handler also receives the commission value.
                placeholder3.share(AppGlobals.getCurrentActivity(), shareInfo, shareInfo.commissionValue, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        placeholder3.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        placeholder3.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 5:
                new ShareChannel.Placeholder();
                ProductShareCallback placeholder4 = new InviteShare();
                placeholder4.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        placeholder4.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        placeholder4.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 100:
                new ShareChannel.Placeholder();
                BrandPosterCallback placeholder5 = new PlainShare();
                placeholder5.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        placeholder5.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        placeholder5.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            default:
        }
        // The action never produces a result; its only effect is the dialog it shows.
        return null;
    }
}
