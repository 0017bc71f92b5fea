/*
 * Asks for the permissions passed in its "permissions" extra. When the dialog returns with at
 * least one grant, it registers the Xiaomi push channel again, then closes.
 */
package com.valsaro.android.uranus.xm;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = getIntent().getStringArrayExtra("permissions");
			// One missing permission is enough to request the whole array in a single call with
			// request code 1.
			for (int i = 0; i < permissions.length; i++) {
				if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(permissions, 1);
					break;
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			boolean bret = false;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					bret = true;
				}
			}

			// 任一权限获准后重新注册推送
			if (bret) {
				XiaomiPushCallbacks.callback.init(this);
			}
			// Closes whether or not anything was granted.
			finish();
		}
	}
}
