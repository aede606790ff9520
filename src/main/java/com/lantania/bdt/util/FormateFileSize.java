/*
 * Turns a byte count into two-decimal KB or MB text.
 */
package com.lantania.bdt.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小格式化
 */
public class FormateFileSize {

    /**
     * 字节数转成可读大小：小于 1MB 用 KB，否则用 MB，保留两位小数
     */
    public static String bytes2kb(long bytes) {
        BigDecimal size = new BigDecimal(bytes);
        BigDecimal mb = new BigDecimal(1024 * 1024);
        // At exactly 1048576 bytes the result is "1.00MB", while one byte less gives "1024.00KB".
        if (bytes >= 1024 * 1024) {
            return size.divide(mb, 2, RoundingMode.HALF_UP) + "MB";
        }
        return size.divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP) + "KB";
    }
}
