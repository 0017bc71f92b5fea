/*
 * Gson-mapped model of the privacy configuration. It holds the dialog texts for a first install
 * and for an update, plus the privacy and user agreement documents whose URLs the dialog's links
 * are matched against. The JSON keys differ from the field names, so renaming a field leaves
 * parsing unchanged, but changing a SerializedName value does not.
 */
package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PrivacyPolicy extends MineBexBaseModel {

    @SerializedName("privacyDialogInit")
    private PrivacyDialogBean mInit;
    @SerializedName("privacyDialogUpdate")
    private PrivacyDialogBean mUpdate;
    @SerializedName("privacyWord")
    private PrivacyProtocolBean privacyWord;
    @SerializedName("userAgreement")
    private PrivacyProtocolBean userAgreement;

    public PrivacyDialogBean getInit() {
        return mInit;
    }

    public void setInit(PrivacyDialogBean init) {
        mInit = init;
    }

    public PrivacyDialogBean getUpdate() {
        return mUpdate;
    }

    public void setUpdate(PrivacyDialogBean update) {
        mUpdate = update;
    }

    public PrivacyProtocolBean getPrivacyWord() {
        return privacyWord;
    }

    public void setPrivacyWord(PrivacyProtocolBean privacyWord) {
        this.privacyWord = privacyWord;
    }

    public PrivacyProtocolBean getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(PrivacyProtocolBean userAgreement) {
        this.userAgreement = userAgreement;
    }

    /**
     * True when neither dialog section is present, so the policy has nothing to show for either
     * install state.
     */
    public boolean isIllegal() {
        return mInit == null && mUpdate == null;
    }

}
