package com.oblaren.winguo.hybrid4.wallpaper;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.IOException;

/**
 * Sets up the process-wide ImageLoader the wallpaper screens share. Thumbnails and previews are
 * kept in a disk cache of at most 50 MB under the app's cache folder.
 */
final class WallPaperInitializer {

    /**
     * Throws when LruDiskCache cannot open the cache folder.
     */
    static void init(Context context) throws IOException {
        ImageLoader loader = ImageLoader.getInstance();
        // The first call fixes the configuration; later calls leave it unchanged.
        if (!loader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new LruDiskCache(StorageUtils.getCacheDirectory(context),
                            new Md5FileNameGenerator(), 50 * 1024 * 1024))
                    .build();
            loader.init(config);
        }
    }
}
