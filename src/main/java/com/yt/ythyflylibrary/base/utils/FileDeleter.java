/*
 * Deletes a folder by passing it to FileUtil.delFile with the flag true.
 */
package com.yt.ythyflylibrary.base.utils;

import java.io.File;

public class FileDeleter {
    /**
     * 删除文件夹及其中的全部文件
     */
    public static void deleteDirectory(File dir) {
        FileUtil.delFile(dir, true);
    }
}
