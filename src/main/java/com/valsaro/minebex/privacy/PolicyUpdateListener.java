/*
 * Compares a freshly fetched privacy policy with the one held by PrivacyManager, covering the
 * update dialog config, the privacy policy text and the user agreement. Any change is persisted as
 * encrypted JSON under HBSDK_KEY_PRIVACY_POLICY. A version change also sets
 * HBSDK_KEY_NEED_SHOW_DIALOG, which PolicyLoadCallback reads to decide whether to show the dialog
 * again. Changed documents are downloaded to the cache paths given by PrivacyFileUtil.
 */
package com.valsaro.minebex.privacy;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.bean.PrivacyProtocolBean;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 这个 listener 用来检测隐私协议更新，有变化时缓存到 SP 中并下载协议文件
 */
final class PolicyUpdateListener implements PrivacyPolicyLoader.PrivacyPolicyListener {

    private PrivacyManager manager;

    PolicyUpdateListener(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPolicyLoaded(PrivacyBean result) {
        // PrivacyPolicyLoader calls this only for a non-null, successful result, so result itself
        // is not checked.
        if (result.getData() != null) {
            PrivacyPolicy newPolicy = result.getData();
            PrivacyPolicy lastPolicy = manager.policy;
            if (newPolicy != null) {

                boolean updateChanged = false;
                boolean privacyWordMd5Changed = false;
                boolean privacyWordVersionChanged = false;
                boolean userAgreementMd5Changed = false;
                boolean userAgreementVersionChanged = false;

                // With no stored policy, everything counts as changed: the policy is saved, the
                // dialog flag is set and both documents are downloaded.
                if (lastPolicy == null) {
                    updateChanged = true;
                    privacyWordVersionChanged = true;
                    userAgreementVersionChanged = true;
                    privacyWordMd5Changed = true;
                    userAgreementMd5Changed = true;
                } else {
                    PrivacyDialogBean newDialogBean = newPolicy.getUpdate();
                    PrivacyDialogBean lastDialogBean = lastPolicy.getUpdate();

                    // Each flag stays false unless both the old and new beans exist and the new
                    // field is non-null. For example, a new md5 "b" against an old "a" gives true,
                    // while a null new md5 gives false.
                    if (newDialogBean != null && lastDialogBean != null) {

                        // 弹窗配置只以 md5 判断是否变化
                        if (newDialogBean.getVersion() != null) {
                            newDialogBean.getVersion().equals(lastDialogBean.getVersion());
                        }

                        if (newDialogBean.getMd5() != null) {
                            updateChanged = !newDialogBean.getMd5().equals(lastDialogBean.getMd5());
                        }
                    }

                    PrivacyProtocolBean newPrivacyWord = newPolicy.getPrivacyWord();
                    PrivacyProtocolBean lastPrivacyWord = lastPolicy.getPrivacyWord();
                    if (newPrivacyWord != null && lastPrivacyWord != null) {
                        if (newPrivacyWord.getVersion() != null) {
                            privacyWordVersionChanged = !newPrivacyWord.getVersion().equals(lastPrivacyWord.getVersion());
                        }

                        if (newPrivacyWord.getMd5() != null) {
                            privacyWordMd5Changed = !newPrivacyWord.getMd5().equals(lastPrivacyWord.getMd5());
                        }
                    }

                    PrivacyProtocolBean newUserAgreement = newPolicy.getUserAgreement();
                    PrivacyProtocolBean lastUserAgreement = lastPolicy.getUserAgreement();

                    // The user agreement version counts only when the old version is non-empty and
                    // a new agreement exists; in that case a missing new version compares unequal
                    // and counts as changed.
                    if (lastUserAgreement != null && !TextUtils.isEmpty(lastUserAgreement.getVersion())) {
                        if (newUserAgreement != null) {
                            userAgreementVersionChanged = !lastUserAgreement.getVersion().equals(newUserAgreement.getVersion());
                        }
                    }


                    if (newUserAgreement != null && lastUserAgreement != null) {
                        if (newUserAgreement.getMd5() != null) {
                            userAgreementMd5Changed = !newUserAgreement.getMd5().equals(lastUserAgreement.getMd5());
                        }
                    }
                }

                // 隐私协议、用户协议 版本号 更新时，需要弹窗
                if (privacyWordVersionChanged || userAgreementVersionChanged) {
                    // For example, a privacy version going from 1 to 2 stores the policy and
                    // raises the dialog flag, while an md5-only change stores it without the flag.
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(newPolicy));
                    PreferenceUtils.putBoolean(MinebexApp.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", true);
                } else if (updateChanged || privacyWordMd5Changed || userAgreementMd5Changed) {
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(newPolicy));
                }

                // Downloads run in the background and replace the cached file. The URL gets
                // client_info appended, and in preview mode preview=true as well.
                if ((privacyWordVersionChanged || privacyWordMd5Changed) && newPolicy.getPrivacyWord() != null && newPolicy.getPrivacyWord().getUrl() != null) {
                    PrivacyFileUtil.downloadFile(PrivacyManager.appendCommonParams(newPolicy.getPrivacyWord().getUrl()), PrivacyFileUtil.getPrivacyPolicyCachePath());
                }

                if ((userAgreementVersionChanged || userAgreementMd5Changed) && newPolicy.getUserAgreement() != null && newPolicy.getUserAgreement().getUrl() != null) {
                    PrivacyFileUtil.downloadFile(PrivacyManager.appendCommonParams(newPolicy.getUserAgreement().getUrl()), PrivacyFileUtil.getUserAgreementCachePath());
                }
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
