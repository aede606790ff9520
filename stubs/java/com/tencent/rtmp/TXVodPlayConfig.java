/*
 * Stand-in for the Tencent LiteAV player's TXVodPlayConfig (com.tencent.rtmp), which is not served on
 * Maven Central: the cache settings handed to the player.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
