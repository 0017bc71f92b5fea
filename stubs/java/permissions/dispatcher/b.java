// Stand-in for PermissionsDispatcher's PermissionUtils under its shrunk name (permissionsdispatcher 4.9.2 has
// no such class), over the served PermissionUtils.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;

public final class b {

    /** hasSelfPermissions */
    public static boolean a(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }

    /** verifyPermissions */
    public static boolean a(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }
}
