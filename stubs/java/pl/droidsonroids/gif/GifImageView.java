// Stand-in for GifImageView of android-gif-drawable: the served 1.2.17 decodes GIFs in native code
// (libpl_droidsonroids_gif, loaded through ReLinker), which can not load on the JVM; this one shows images as a
// plain ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
