/*
 * Holds the player settings in one shared, mutable instance. The instance is built through the
 * holder class on the first getInstance call, so every caller reads and changes the same fields.
 */
package com.lantania.bdt.config;

/**
 * 播放器的参数配置
 */
public class PlayerConfig {

    //默认播放的模式
    public int mode = 1;
    //最大重连次数
    public int retryCount = 5;
    //是否需要重连
    public boolean autoReconnect = true;

    //是否启用硬件解码
    public boolean hardwareDecode = true;

    //互动回看的Host
    public String timeshiftHost = "liteavapp.timeshift.qcloud.com";

    //画面区域
    public Region region = new Region(0, 0, 810, 540);

    /**
     * Its constructor is package-private, so code outside this package can change the default
     * region's fields but cannot create a Region.
     */
    public static final class Region {
        public int x;
        public int y;
        public int width;
        public int height;

        Region(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    private static class InstanceHolder {
        private static PlayerConfig instance = new PlayerConfig();
    }

    public static PlayerConfig getInstance() {
        return InstanceHolder.instance;
    }

}
