/*
 * Registers two route paths that both open PrivacyWebViewActivity, each with its own null-transfer
 * HBExtraTypes; mapAction() registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;

@Mapping(name = "default")
public final class HBRouterMappingHBSDK implements IRouter {

    /**
     * The private constructor keeps the class from being instantiated; all its members are static.
     */
    private HBRouterMappingHBSDK() {
    }

    public static void map() {

		HBExtraTypes aHBExtraTypes = new HBExtraTypes();
		aHBExtraTypes.setTransfer(null);
		HBRouter.map("hb/base/privacy_policy",PrivacyWebViewActivity.class, aHBExtraTypes, false, "4.2.0", true,"","");
   
		HBExtraTypes bHBExtraTypes = new HBExtraTypes();
		bHBExtraTypes.setTransfer(null);
		HBRouter.map("hb/base/user_agreement",PrivacyWebViewActivity.class, bHBExtraTypes, false, "4.2.0", true,"","");
  
  
	       
    }

    public static void mapAction() {
		
    }
	  
}
