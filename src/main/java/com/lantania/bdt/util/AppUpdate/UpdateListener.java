package com.lantania.bdt.util.AppUpdate;

/**
 * 下载安装包的回调（主线程）
 */
public interface UpdateListener {
    /**
     * 下载出错：0 网络不可用或连接失败，1 服务器没有返回文件，2 安装包文件无法写入（存储权限），3 下载中断
     */
    void error(int code);

    /**
     * 下载进度：已下载 cur 字节，共 target 字节，percent 为 0~1；cur == target 时下载完成
     */
    void progress(long cur, long target, float percent);
}
