/*
 * Handles a share request by preparing the ShareInfo and opening one share menu. It URL-decodes
 * the share link and turns the optional JSON platform list into a string list. It then picks a
 * share handler by the numeric shareType and opens that handler's menu on the current activity. In
 * every case a tapped menu item goes back to the handler's onShareChosen with the same ShareInfo,
 * after which the menu is dismissed. Unknown types show nothing, and the action always returns
 * null.
 */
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

    /**
     * Changes the passed ShareInfo in place before any handler sees it, so handlers get the
     * decoded link and parsed platforms. link must be non-null, because URLDecoder.decode reads
     * its argument; for example "a%20b+c" becomes "a b c".
     */
    @Override
    public Object action(ShareInfo shareInfo) {
        shareInfo.link = URLDecoder.decode(shareInfo.link);
        // platforms_string is optional, and when it is empty platforms keeps its earlier value. If
        // parsing throws, the exception is only printed and platforms is likewise left as it was.
        if (!TextUtils.isEmpty(shareInfo.platforms_string)) {
            try {
                shareInfo.platforms = GsonUtils.fromJsonType(shareInfo.platforms_string, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 1, 2, 0, 5 and 100 each open one handler's menu, and any other value opens nothing. The
        // handler gets the current activity at call time, and the click listener looks it up
        // again, so a tapped item uses whichever activity is on top at the moment of the tap.
        switch (shareInfo.shareType) {
            case 1:
                new ShareChannel.Placeholder();
                ItemShareCallback fanShare = new FanShare();
                // The handler acts on the chosen item index first and only then closes its own
                // menu. The empty dismiss callback means closing the menu without a choice does
                // nothing further.
                fanShare.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        fanShare.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        fanShare.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 2:
                new ShareChannel.Placeholder();
                ShareDispatcher brandShare = new BrandShare();
                brandShare.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        brandShare.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        brandShare.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 0:
                new ShareChannel.Placeholder();
                IndexedShareCallback rebateShare = new RebateShare();
                // Unlike the other cases, this handler also receives shareInfo.commissionValue as
                // a separate argument.
                rebateShare.share(AppGlobals.getCurrentActivity(), shareInfo, shareInfo.commissionValue, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        rebateShare.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        rebateShare.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 5:
                new ShareChannel.Placeholder();
                ProductShareCallback inviteShare = new InviteShare();
                inviteShare.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        inviteShare.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        inviteShare.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            case 100:
                new ShareChannel.Placeholder();
                BrandPosterCallback plainShare = new PlainShare();
                plainShare.share(AppGlobals.getCurrentActivity(), shareInfo, new ShareMenuAdapter.ShareDialogListener() {
                    @Override
                    public void onShareDialogClick(int item) {
                        plainShare.onShareChosen(AppGlobals.getCurrentActivity(), item, shareInfo);
                        plainShare.dismiss();
                    }

                    @Override
                    public void onShareDialogDismiss() {

                    }
                });
                break;
            default:
        }
        // The caller gets no value back; the share itself happens through the menu callbacks.
        return null;
    }
}
