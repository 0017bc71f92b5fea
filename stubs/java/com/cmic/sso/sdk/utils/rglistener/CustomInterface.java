// Stand-in for the China Mobile one-click-login SDK (carrier service, not served): the click callback of an extra
// view on its auth page.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
