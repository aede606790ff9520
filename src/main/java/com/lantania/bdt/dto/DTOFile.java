/*
 * Pairs a local file's name with its path; it has no behaviour of its own.
 */
package com.lantania.bdt.dto;

/**
 * @Description:管理本地文件
 */
public class DTOFile {
    public String fileName;
    public String filePath;
}
