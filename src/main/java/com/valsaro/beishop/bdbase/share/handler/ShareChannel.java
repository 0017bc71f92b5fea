/*
 * Contract for share menus: react to the chosen item with its activity, position and share info,
 * and close the menu.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.app.Activity;

import com.valsaro.beishop.bdbase.share.ShareInfo;

public interface ShareChannel {

    void onShareChosen(Activity act, int position, final ShareInfo info);

    void dismiss();

    final class Placeholder {

    }

}
