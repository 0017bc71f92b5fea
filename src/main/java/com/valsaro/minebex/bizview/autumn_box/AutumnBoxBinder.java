/*
 * Contract for binding a box request, data source and callback to whatever shows the boxes.
 */
package com.valsaro.minebex.bizview.autumn_box;

public abstract class AutumnBoxBinder {
    public abstract void bind(AutumnBoxApiRequest apiRequest, AutumnBoxDataSource dataSource, AutumnBoxCallback callback);

    public interface AutumnBoxDataSource {
    }

    public interface AutumnBoxCallback {
    }
}
