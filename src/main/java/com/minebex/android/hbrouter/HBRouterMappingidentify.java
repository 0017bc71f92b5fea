/*
 * Registers the identity-credential screens with the router. CommitIdentityInfoActivity is bound
 * under three paths and IdInfoActivity under two, spread across the user and oversea prefixes.
 * Each screen's single HBExtraTypes, with transfer set to null, is shared by all of that screen's
 * paths, and every call passes true as the fourth argument. HBRouter.sort() runs after the last
 * registration.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity;
import com.valsaro.beishop.identify.certificate.activity.IdInfoActivity;

@Mapping(name = "default")
final public class HBRouterMappingidentify implements IRouter {
    public static final void mapAction() {
    }

    public static final void map() {
        // com.valsaro.beishop.identify.certificate.activity.CommitIdentityInfoActivity
        HBExtraTypes hBExtraTypes_0 = new HBExtraTypes();
        hBExtraTypes_0.setTransfer(null);
        HBRouter.map("bb/user/edit_credential", CommitIdentityInfoActivity.class, hBExtraTypes_0, true, "4.2.0", true, "", "");
        // The oversea add-identity path and the credential path below reuse hBExtraTypes_0, so all
        // three paths reach the same screen with identical arguments.
        HBRouter.map("bb/oversea/add_identity", CommitIdentityInfoActivity.class, hBExtraTypes_0, true, "4.2.0", true, "", "");
        HBRouter.map("bb/oversea/credential", CommitIdentityInfoActivity.class, hBExtraTypes_0, true, "4.2.0", true, "", "");

        // com.valsaro.beishop.identify.certificate.activity.IdInfoActivity
        HBExtraTypes hBExtraTypes_1 = new HBExtraTypes();
        hBExtraTypes_1.setTransfer(null);
        HBRouter.map("bb/user/credential_list", IdInfoActivity.class, hBExtraTypes_1, true, "4.2.0", true, "", "");
        // The oversea list path shares hBExtraTypes_1 with the user list path, the same pattern
        // used for the commit screen above.
        HBRouter.map("bb/oversea/credential_list", IdInfoActivity.class, hBExtraTypes_1, true, "4.2.0", true, "", "");

        HBRouter.sort();
    }
}
