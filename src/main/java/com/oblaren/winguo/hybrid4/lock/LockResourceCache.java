/*
 * Process-wide singleton that loads the lock-screen images once, keeps them in memory and hands
 * them to the lock UI. loadResources fills it with a screen-sized background, a blurred copy, ten
 * digit images, a time separator and several icons, each looked up by resource name. Loading,
 * releasing and every getter synchronize on one private lock object, so a background load and UI
 * reads never interleave. isReady reports whether the last load finished without an error, and
 * releaseResources frees everything and clears that flag.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.winguo.hybrid4.lock.pattern.ImageBlurrer;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存缓存的锁屏资源。
 *
 */
public final class LockResourceCache {
    /**
     * Monitor for all state below. loadDrawable takes no lock itself and relies on being called
     * from loadResources while the lock is held.
     */
    private final Object lock = new Object();
    private final Context mContext;

    /**
     * Background bitmap requested at the display size; null before a load and after release.
     */
    private CachedBitmap backgroundDrawable;
    /**
     * Blurred copy made by ImageBlurrer from the background; stays null if the background did not
     * load or the blur returned null.
     */
    private CachedBitmap blurredBackgroundDrawable;
    /**
     * Set only after a load completes without throwing; cleared on release.
     */
    private boolean ready;
    /**
     * Maps resource names to loaded drawables. Names whose lookup returned null are absent, so the
     * getters can return null.
     */
    private final HashMap drawableCache = new HashMap();
    private static LockResourceCache instance;

    private LockResourceCache(Context c) {
        mContext = c;
    }

    /**
     * 获得 LockResourceCache 的实例。
     */
    public static LockResourceCache getInstance(Context ctx) {
        // Keeps the application context, so the cached instance does not hold on to whichever
        // activity or service called first.
        if (instance == null) {
            instance = new LockResourceCache(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the instance without creating it; null if getInstance has never been called.
     */
    public static LockResourceCache peekInstance() {
        return instance;
    }

    final Context getContext() {
        return mContext;
    }

    /**
     * 获得时间的图片。
     */
    public Drawable getTimeNumber(int number) {
        synchronized (lock) {
            // Keys are built as in loadResources, so number should be 0 to 9. Any other value, or
            // a digit whose image failed to load, gives null.
            Drawable drawable = (Drawable) drawableCache.get("hybrid4_lockscreen_time_num_" + number);
            return drawable;
        }
    }

    /**
     * 是否已经加载资源。
     */
    public final boolean isReady() {
        synchronized (lock) {
            return ready;
        }
    }

    /**
     * 加载所有的资源。
     */
    public final void loadResources() {
        synchronized (lock) {
            // Releases first, so a second load does not keep the previous bitmaps alongside the
            // new ones.
            releaseResources();

            try {
                // 读取背景图片。
                Resources res = mContext.getResources();
                // Requested at the display's pixel size in ARGB_8888, four bytes a pixel; a
                // 1080x1920 screen needs about 8 MB.
                backgroundDrawable = CachedBitmap.load(mContext, "hybrid4_lockscreen_bg",
                        res.getDisplayMetrics().widthPixels,
                        res.getDisplayMetrics().heightPixels,
                        Bitmap.Config.ARGB_8888);
                // 生成模糊的背景图。
                if (backgroundDrawable != null) {
                    Bitmap blurredBitmap = ImageBlurrer.blur(backgroundDrawable.getDrawable().
                            getBitmap(), 15, false);
                    if (blurredBitmap != null) {
                        blurredBackgroundDrawable = new CachedBitmap(res, blurredBitmap);
                    }
                }

                // 读取时间信息的图片。
                for (int i = 0; i < 10; ++i) {
                    this.loadDrawable("hybrid4_lockscreen_time_num_" + i);
                }
                this.loadDrawable("hybrid4_lockscreen_time_separate");

                // 读取功能图片。
                this.loadDrawable("hybrid4_lock_screen_layout_camera_icon_normal");
                this.loadDrawable("hybrid4_lock_screen_layout_camera_icon_pressed");
                this.loadDrawable("hybrid4_lock_screen_layout_unlock_hint");
                this.loadDrawable("hybrid4_lock_screen_layout_slide_left_hint");

                this.loadDrawable("hybrid4_lock_screen_layout_misssms_icon");
                this.loadDrawable("hybrid4_lock_screen_layout_misscall_icon");

                // Reached only if nothing above threw. On an error, ready stays false, but
                // whatever loaded before the error stays cached until the next release.
                ready = true;
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 读取图片。
     */
    private void loadDrawable(String name) {
        // Lookup is by resource name, and a null result is not stored.
        Drawable drawable = DrawableLoader.getDrawableByName(mContext, name);
        if (drawable != null) {
            drawableCache.put(name, drawable);
        }
    }

    /**
     * 释放资源。
     */
    public final void releaseResources() {
        synchronized (lock) {
            if (backgroundDrawable != null) {
                backgroundDrawable.trash();
                backgroundDrawable = null;
            }
            if (blurredBackgroundDrawable != null) {
                blurredBackgroundDrawable.trash();
                blurredBackgroundDrawable = null;
            }
            // Detaches each drawable's callback before the map is cleared, so no released drawable
            // still refers to a view.
            for (Object obj : drawableCache.entrySet()) {
                Drawable value = ((Map.Entry<?, Drawable>) obj).getValue();
                if (value != null) {
                    value.setCallback(null);
                }
            }
            drawableCache.clear();
            ready = false;
        }
    }

    /**
     * 获得背景图片。
     */
    public BitmapDrawable getBackgroundDrawable() {
        synchronized (lock) {
            BitmapDrawable drawable = null;
            if (backgroundDrawable != null) {
                drawable = backgroundDrawable.getDrawable();
            }
            return drawable;
        }
    }

    /**
     * 获得毛玻璃的背景。
     */
    public BitmapDrawable getBlurredBackground() {
        synchronized (lock) {
            BitmapDrawable drawable = null;
            if (blurredBackgroundDrawable != null) {
                drawable = blurredBackgroundDrawable.getDrawable();
            }
            return drawable;
        }
    }

    /**
     * 获得滑动解锁图标。
     */
    public Drawable getUnlockHint() {
        synchronized (lock) {
            return (Drawable) drawableCache.get("hybrid4_lock_screen_layout_unlock_hint");
        }
    }

    /**
     * 向左滑动的提示图标。
     */
    public Drawable getSlideLeftHint() {
        synchronized (lock) {
            return (Drawable) drawableCache.get("hybrid4_lock_screen_layout_slide_left_hint");
        }
    }

    /**
     * 获得摄像头图标。
     */
    public StateListDrawable getCameraIcon() {
        // Builds a new StateListDrawable on each call. The pressed entry must be added before the
        // empty state set, because the empty set matches every state and would otherwise hide it.
        synchronized (lock) {
            Drawable activeCamIcon = (Drawable) drawableCache.get("hybrid4_lock_screen_layout_camera_icon_pressed");
            Drawable normalCamIcon = (Drawable) drawableCache.get("hybrid4_lock_screen_layout_camera_icon_normal");
            StateListDrawable icon = new StateListDrawable();
            icon.addState(new int[] {
                    android.R.attr.state_pressed
            }, activeCamIcon);
            icon.addState(new int[] {}, normalCamIcon);
            return icon;
        }
    }

    /**
     * 获得未接电话的图标。
     */
    public Drawable getMissedCallIcon() {
        synchronized (lock) {
            return (Drawable) drawableCache.get("hybrid4_lock_screen_layout_misscall_icon");
        }
    }

    /**
     * 获得未读信息的提醒图标。
     */
    public Drawable getMissedSmsIcon() {
        synchronized (lock) {
            return (Drawable) drawableCache.get("hybrid4_lock_screen_layout_misssms_icon");
        }
    }

    /**
     * 获得时间显示时的分隔符。
     */
    public Drawable getTimeSeparator() {
        synchronized (lock) {
            return (Drawable) drawableCache.get("hybrid4_lockscreen_time_separate");
        }
    }
}
