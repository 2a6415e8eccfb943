/*
 * Keeps one process-wide cache of decoded asset photos, keyed by asset path. loadImage answers
 * from the cache or starts the caller's task, and ImageLoadTask fills the cache through addToCache
 * from its background thread.
 */
package com.zentenia.recibo.energia.honduras;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads photos from the app's assets, keeping the decoded ones in a memory cache.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // The limit and sizeOf both count in kilobytes, and they must match. For example, a 256 MB
        // heap gives 268435456 / 1024 / 8 = 32768 KB, and a 1024x768 ARGB_8888 bitmap counts
        // 3145728 / 1024 = 3072 KB against it.
        cache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * The context is not used, and the first call fixes the instance for the whole process.
     * synchronized keeps two threads from each creating one.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached photo at once, or else starts the task that loads it and returns null.
     */
    public BitmapDrawable loadImage(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // Only a miss runs the task. Two misses for the same path before the first decode
            // finishes each start their own task.
            task.execute();
        }
        return cached;
    }

    /**
     * Called from the task's background thread. LruCache's methods are synchronized, and an insert
     * past the limit evicts the least recently used entries.
     */
    void addToCache(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
