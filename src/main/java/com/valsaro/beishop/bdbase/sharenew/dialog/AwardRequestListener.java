/*
 * Handles the award response by taking the first view template's liveAward and showing it as an
 * AwardDialog created on the given share dialog. Responses with no poster data or templates, and
 * any error, show nothing.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;

final class AwardRequestListener implements ResultCallback {

    private LiveShareDialog dialog;

    AwardRequestListener(LiveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object res) {
        SharePosterInfo shareNewCommon = ((SharePosterInfo) res);
        if (shareNewCommon == null
                || shareNewCommon.posterData == null
                || shareNewCommon.posterData.viewTemplates == null
                || shareNewCommon.posterData.viewTemplates.isEmpty()) {
            return;
        }

        // Only the first template is read; if its liveAward is null, AwardDialog returns early
        // without creating a dialog, so the null check below skips showing it.
        PtLiveShare.LiveShareAwardResult awardResult = shareNewCommon.posterData.viewTemplates.get(0).liveAward;
        LiveShareDialog.AwardDialog award = dialog.new AwardDialog(dialog.context, awardResult);
        if (award.dialog != null) {
            award.dialog.show();
        }
    }

    @Override
    public final void onError(Exception exception){

    }

    @Override
    public final void onComplete(){

    }
}
