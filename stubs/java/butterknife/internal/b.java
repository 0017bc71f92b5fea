// Stand-in for a shrunk second copy of ButterKnife's Utils (com.jakewharton:butterknife).
package butterknife.internal;

import android.view.View;

public final class b {

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
