/*
 * One cell of the share dialog grid: the id passed to the click listener, its icon, its title and
 * the platform key it came from.
 */
package com.valsaro.beishop.bdbase.share;

public final class SharePlatformItem {
    public int id;
    public String title;
    public int iconResId;
    public String platform;

    public SharePlatformItem(int id, int iconResId, String title) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = title;
    }
}
