/*
 * Reports and clears the app's cache storage: always the internal cache directory, and the
 * external one only while external storage is mounted. Sizes are summed recursively and formatted
 * with 1024 as the step between units. Deletion removes children before their parent.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CleanMessageUtil {

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth-first: contents go first because File.delete fails on a non-empty directory. The
     * first failed child stops the walk and returns false, and a null directory counts as success.
     * The cache directory itself is deleted too.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if(children != null){
                for (String aChildren : children) {
                    boolean success = deleteDir(new File(dir, aChildren));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if(dir == null){
            return true;
        }else {
            return dir.delete();
        }
    }

    /**
     * 计算文件大小
     *
     * @param file 文件
     * @return long
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file, so passing a file rather than a directory
            // yields 0. A null argument throws inside the try and also yields 0.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File aFileList : fileList) {
                    if (aFileList.isDirectory()) {
                        size = size + getFolderSize(aFileList);
                    } else {
                        size = size + aFileList.length();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化大小
     *
     * @return String
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024.0;
        String result = "0K";
        // Under 1024 bytes shows "0K". 1536 bytes gives 1.5 kilobytes and "1.50K", and 5,242,880
        // bytes gives "5.00M".
        if (kiloByte < 1) {

            result = "0K";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                // Building from Double.toString keeps the decimal text, so 1.005 rounds half-up to
                // 1.01 instead of following its binary expansion.
                BigDecimal tempResult = new BigDecimal(Double.toString(kiloByte));
                result = tempResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal tempResult = new BigDecimal(Double.toString(megaByte));
                    result = tempResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal tempResult = new BigDecimal(Double.toString(gigaByte));
                        result = tempResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    } else {
                        BigDecimal tempResult = new BigDecimal(teraBytes);
                        result = tempResult.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null, which getFolderSize turns into 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

}
