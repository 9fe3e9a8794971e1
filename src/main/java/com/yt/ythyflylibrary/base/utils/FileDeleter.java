package com.yt.ythyflylibrary.base.utils;

import java.io.File;

public class FileDeleter {
    /**
     * 删除文件夹及其中的全部文件；返回是否已删除
     */
    public static boolean deleteDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }
}
