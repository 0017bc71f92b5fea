// Stand-in for an unknown helper library's ViewSizer (util.ViewSizer): sets a view's size.
package util;

import android.view.ViewGroup;
import android.widget.ImageView;

public final class ViewSizer {

    public static void resize(ImageView view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
