// Stand-in for the GY one-click-login SDK (not served): the base of its HTTP client.
package com.g.gysdk.network;

import com.g.gysdk.http.executor.TaskExecutor;

public class BaseHttpClient {
    private static final BaseHttpClient INSTANCE = new BaseHttpClient();

    public static BaseHttpClient getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }

    public void submit(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }
}
