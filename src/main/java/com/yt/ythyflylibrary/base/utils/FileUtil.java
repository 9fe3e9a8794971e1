/*
 * Static file helpers with no shared state. They check whether a path exists, read and format file
 * sizes, build database and cache directory paths, list .kml files with their modification times,
 * delete files and folders recursively, and check JPG extensions.
 */
package com.yt.ythyflylibrary.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.yt.ythyflylibrary.base.data.FileDateBean;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileUtil {
    public static boolean fileExist(String src) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        File file = new File(src);
        return file.exists();
    }
    /**
     * 获取文件大小，单位B；文件不存在时创建该文件并返回0
     */
    public static long getFileSize(File path) throws Exception {
        long temp;
        // The size comes from FileInputStream.available() on a new stream. If the file is missing,
        // the method creates an empty file and returns 0, so calling it has a side effect; a
        // failure while creating it is thrown to the caller.
        if (path.exists()) {
            try (FileInputStream fis = new FileInputStream(path)) {
                temp = fis.available();
            }
        } else {
            path.createNewFile();
            Log.e("获取文件大小","文件不存在!");
            temp = 0L;
        }
        return temp;
    }
    /**
     * <p>函数功能：转换成字符串大小,不足1KB,以B为单位,满足1KB以KB为单位,
     * 满足1MB以MB为单位,满足1GB以GB为单位。
     * @param fileS 需要转换的文件大小，单位B
     * @return 返回转成后的字符串，保留两位小数
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The limits are 1024, 1024² and 1024³, and "#.00" always keeps two decimals. For example,
        // 1536 becomes 1.50 and gives "1.50KB", and 512 gives "512.00B". A negative input falls
        // into the byte branch.
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    /**
     * 获取Database存储根目录
     *
     * @param context
     * @return
     */
    public static String getDBDir(Context context) {
        // Only builds the path string from a fixed prefix and the package name; it neither creates
        // nor checks the directory.
        return "/data/data/" + context.getPackageName() + "/databases";
    }
    /**
     * 获取磁盘缓存的路径
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external cache when external storage is mounted or is built-in and not
        // removable; otherwise it uses the internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }
    /** 获取指定目录下每一个kml文件的名字、修改时间和路径
     * @param filePath 指定目录的全路径
     */
    public static List<FileDateBean> GetKmlFiles(String filePath){
        List<FileDateBean> mFileName = new ArrayList<>();
        File f = new File(filePath);
        File[] files = f.listFiles();
        // listFiles gives null when the path is not a readable directory, so the caller gets null
        // in that case and a list, possibly empty, otherwise.
        if(files==null){
            return null;
        }else{
            for(int i=0;i<files.length;i++){
                if (!files[i].isDirectory()){
                    String mFileNames = files[i].getName();
                    // Trimming and lowercasing make names like "Route.KML" match. Only the top
                    // level is scanned, in whatever order listFiles returns.
                    if(mFileNames.trim().toLowerCase().endsWith(".kml"))//判断文件名是否以.kml结尾
                    {
                        mFileName.add(new FileDateBean(mFileNames,getLastModifiedData(files[i].getPath()),files[i].getPath()));
                    }
                }
            }
        }

        return mFileName;
    }
    public static String getLastModifiedData(String fileName) {
        File file = new File(fileName);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // lastModified is 0 for a missing file, so such a file shows as the epoch in the device's
        // local time zone.
        calendar.setTimeInMillis(file.lastModified());
        return format.format(calendar.getTime());
    }
    /**
     * Children are always deleted. The delete flag decides whether a directory passed in is
     * removed as well, so false empties a folder but keeps it. A plain file is deleted either way.
     * The results of delete are ignored.
     */
    public static void delFile(File file, boolean delete) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] temp = file.listFiles();
            if (temp != null) {
                for (File f : temp) {
                    delFile(f, true);
                }
            }
        } else {
            file.delete();
        }
        if (delete) {
            file.delete();
        }
    }
    public static boolean isJpg(File file) {
        if (file == null) {
            return false;
        }
        String strFileName = file.getName();
        // When the name has no dot, lastIndexOf returns -1 and the whole name becomes the suffix,
        // so a file named "jpg" counts as a JPG. Unlike areAllFilesJpg, ".jpeg" is rejected here.
        String suffixName = strFileName.substring(strFileName.lastIndexOf(".") + 1);
        if ("jpg".equalsIgnoreCase(suffixName)
                ) {
            return true;
        }
        return false;
    }
    /**
     * 判断List列表中的所有文件是否都是JPG格式
     *
     * @param fileList 文件列表
     * @return 如果所有文件都是JPG文件则返回true，否则返回false
     */
    public static boolean areAllFilesJpg(List<File> fileList) {
        // An empty list returns true. A null list or a null element throws a NullPointerException.
        for (File file : fileList) {
            String fileName = file.getName().toLowerCase(); // 将文件名转为小写便于比较
            if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) {
                return false; // 如果文件扩展名不是".jpg"或".jpeg"，则返回false
            }
        }
        return true; // 如果所有文件都是JPG格式，则返回true
    }
}
