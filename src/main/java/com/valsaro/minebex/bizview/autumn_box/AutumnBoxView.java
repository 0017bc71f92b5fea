/*
 * Wraps a container view and builds a ViewHolderRenderer for it, using the container's context and
 * the supplied Autumn engine as the renderer.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.viewholder.ViewHolderRenderer;

public final class AutumnBoxView extends AutumnBoxBinder {
    ViewGroup container;
    ViewHolderRenderer renderer;

    public AutumnBoxView(final ViewGroup container, final Autumn autumnEngine) {
        this.container = container;
        // The container must be non-null here, since its context seeds the builder.
        ViewHolderRenderer.Builder builder = new ViewHolderRenderer.Builder(this.container.getContext());
        builder.renderer = autumnEngine;
        this.renderer = builder.build();
    }

    @Override
    public final void bind(final AutumnBoxApiRequest apiRequest, final AutumnBoxDataSource dataSource,
                           final AutumnBoxCallback callback) {

    }
}
