// Stand-in for ButterKnife's DebouncingOnClickListener (com.jakewharton:butterknife): one click per
// frame across all such listeners.
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (!enabled) return;
        enabled = false;
        v.post(ENABLE_AGAIN);
        doClick(v);
    }

    public abstract void doClick(View v);
}
