// Stand-in for OpenUDID's OpenUdidManager (the app only starts it and never reads the id).
package org.udid;

import android.app.Application;

public class OpenUdidManager {
    public static void init(Application application) {
    }
}
