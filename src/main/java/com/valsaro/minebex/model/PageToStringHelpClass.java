/*
 * Holds track data and an id string. @Keep stops code shrinking from renaming its fields.
 */
package com.valsaro.minebex.model;

import androidx.annotation.Keep;

@Keep
public class PageToStringHelpClass {
    public Object track_data;
    public String ids;
}
