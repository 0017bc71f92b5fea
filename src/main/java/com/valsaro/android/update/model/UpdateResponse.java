package com.valsaro.android.update.model;

import java.io.Serializable;

/**
 * Answer of the update check; passed to UpdateDialogActivity as a serializable extra.
 */
public class UpdateResponse implements Serializable {
    // 1: newer version, -1: none, other: no prompt
    public int update;
    /**
     * Gson fills these from the server JSON by field name, so renaming one breaks the mapping.
     * Every field type must stay serializable for the dialog extra.
     */
    public int force;
    public int autodownload;
    public int is_gray;
    public int minVersionCode;
    public int version_code;
    public String version;
    public String update_title;
    public String update_sub_title;
    public String update_log;
    public String confirm_desc;
    public String cancel_desc;
    public String star;
    public String path;
    public String source_path;
    public String md5;
    public String md5_4k;
    public long size;
    public boolean delta;
    public String patch_path;
    public String patch_md5;
    public String patch_md5_4k;
    public long patch_size;
}
