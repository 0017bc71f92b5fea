/*
 * Chooses where the crop matrix comes from. Below API 18 it is a Matrix owned by the provider;
 * otherwise it is the host's own image matrix. The selector also keeps the host so the delegate
 * can read size and padding through it.
 */
package com.valsaro.minebex.views.crop;

import android.graphics.Matrix;
import android.os.Build;

final class MatrixProviderSelector {

    final MatrixProvider provider;
    final CropTransform.CropHost host;

    MatrixProviderSelector(CropTransform.CropHost host) {
        this.host = host;

        if (Build.VERSION.SDK_INT < 18) {
            provider = new CachedMatrixProvider(host);
        } else {
            provider = new BasicMatrixProvider(host);
        }
    }

    abstract static class MatrixProvider {

        final CropTransform.CropHost host;

        MatrixProvider(CropTransform.CropHost host) {
            this.host = host;
        }

        abstract Matrix getMatrix(int gravity);
    }

    final static class BasicMatrixProvider extends MatrixProvider {
        BasicMatrixProvider(CropTransform.CropHost host) {
            super(host);
        }

        @Override
        final Matrix getMatrix(int gravity) {
            return host.getImageMatrix();
        }
    }

    final static class CachedMatrixProvider extends MatrixProvider {

        CachedMatrixProvider(CropTransform.CropHost host) {
            super(host);
        }

        private Matrix cachedMatrix;

        @Override
        final Matrix getMatrix(int gravity) {
            // A private Matrix is created the first time a gravity other than -1 is asked for, and
            // it is returned on every later call, whatever the gravity.
            if (gravity != -1 && cachedMatrix == null) {
                cachedMatrix = new Matrix();
            }

            if (cachedMatrix != null) {
                return cachedMatrix;
            } else {
                return host.getImageMatrix();
            }

        }
    }
}
