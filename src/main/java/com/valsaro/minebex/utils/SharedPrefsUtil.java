/*
 * Deletes files in the app's shared preferences directory by name, or empties a given directory.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

public final class SharedPrefsUtil {

    /**
     * 删除SharedPreferences
     * 
     * @param context
     * @param name
     */
    public static void deleteSharedPrefsFile(Context context,String name){
        if(context != null){
            // The name is compared with the file names in the directory exactly, so it must
            // include the extension under which the preferences are stored, e.g. "settings.xml".
            File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
            deleteFileNamed(dir,name);
        }
    }



    /**
     * 删除文件夹下的所有文件
     * @param file 需要删除的文件夹
     */
    public static void deleteFilesIn(File file ){
        // Deletes only the direct children of the directory; subdirectories that still contain
        // files are not removed, because File.delete fails on a non-empty directory.
        if ( file == null || !file.exists() || !file.isDirectory() ) {
            return;
        }
        File[] fs = file.listFiles();
        for (File file2 : fs) {
            file2.delete();
        }
    }

    /**
     * 删除文件夹下指定文件
     * @param file 需要删除的文件夹
     * @param name 需要删除的文件名称
     */
    private static void deleteFileNamed(File file ,String name){
        if ( file == null || name == null || !file.exists() || !file.isDirectory() ) {
            return;
        }
        File[] fs = file.listFiles();
        for (File file2 : fs) {
            // Every file name in the directory is logged, not only the one that matches.
            LogUtils.log("FusingManager","file name:"+file2.getName());
            if(name.equals(file2.getName())){
                file2.delete();
            }
        }
    }
}
