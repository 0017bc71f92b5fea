// Stand-in for ButterKnife's view lookup helpers (com.jakewharton:butterknife), with the shrunk aliases a().
package butterknife.internal;

import android.view.View;

public final class Utils {

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) return view;
        throw new IllegalStateException("Required view with ID 0x" + Integer.toHexString(id) + " for " + who + " was not found.");
    }

    public static View a(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        if (view == null || cls.isInstance(view)) return cls.cast(view);
        throw new IllegalStateException("View with ID 0x" + Integer.toHexString(id) + " for " + who
                + " is a " + view.getClass().getName() + ", not a " + cls.getName() + ".");
    }
}
