/*
 * Sets Glide's app-wide options: a disk cache in internal cache storage capped at DISC_CACHE_SIZE
 * and an LRU bitmap pool of BITMAP_POOL_SIZE. Manifest module parsing is turned off, so only
 * annotation-registered modules apply.
 */
package com.lantania.bdt.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class BdtGlideModule extends AppGlideModule {
    /**
     * 160 MiB, which is 167,772,160 bytes; the pool below is 40 MiB.
     */
    public static final int DISC_CACHE_SIZE = 1024 * 1024 * 160;
    public static final int BITMAP_POOL_SIZE = 1024 * 1024 * 40;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISC_CACHE_SIZE));
        builder.setBitmapPool(new LruBitmapPool(BITMAP_POOL_SIZE));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
