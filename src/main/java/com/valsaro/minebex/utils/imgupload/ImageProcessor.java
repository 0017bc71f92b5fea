/*
 * Generic contract that turns an input of type T into a BitmapHolder result.
 */
package com.valsaro.minebex.utils.imgupload;

public interface ImageProcessor<T> {
    BitmapHolder process(T bitmap);

}
