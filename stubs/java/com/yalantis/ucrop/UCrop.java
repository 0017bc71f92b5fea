// Stand-in for uCrop's UCrop (com.github.yalantis:ucrop; Central's 2.2.0 has another crop callback and the
// support library): the request code and extras of the crop screen.
package com.yalantis.ucrop;

public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
}
