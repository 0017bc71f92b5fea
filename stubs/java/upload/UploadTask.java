// Stand-in for an unknown upload library's base class (upload.UploadTask): the width of its tip dialogs.
package upload;

import android.content.Context;

public class UploadTask {

    /** Four fifths of the screen width. */
    public static int getDialogWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }
}
