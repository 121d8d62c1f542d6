package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.display.ResourceUtils;

import java.util.HashMap;

/**
 * Images of the touch unlock views (CrossLockView targets and knob, the vertical slider and its
 * prompt layers), read by name with the context of LockResourceCache.
 */
public final class LockResources {
    /**
     * Every key a getter reads must be listed here, or that getter always returns null.
     */
    private static final String[] NAMES = {
        "hybrid4_lock_cross_top_normal", "hybrid4_lock_cross_top_active",
        "hybrid4_lock_cross_bottom_normal", "hybrid4_lock_cross_bottom_active",
        "hybrid4_lock_cross_left_normal", "hybrid4_lock_cross_left_active",
        "hybrid4_lock_cross_right_normal", "hybrid4_lock_cross_right_active",
        "hybrid4_lock_cross_knob_normal", "hybrid4_lock_cross_knob_active",
        "winguo_theme_lock_ver_prompt_1", "winguo_theme_lock_ver_prompt_2",
        "winguo_theme_lock_ver_prompt_3", "winguo_theme_lock_ver_prompt_4",
        "winguo_theme_lock_ver_slider", "winguo_theme_lock_ver_slider_pressed"
    };
    /**
     * Created lazily without synchronisation.
     */
    private static LockResources instance;

    private final HashMap<String, Drawable> images = new HashMap<String, Drawable>();

    public static LockResources getInstance() {
        if (instance == null) {
            instance = new LockResources();
        }
        return instance;
    }

    /**
     * Does nothing before LockResourceCache exists, as it holds the application context.
     */
    public void createResources() {
        // peekInstance is used here, so this call never creates the cache itself.
        LockResourceCache cache = LockResourceCache.peekInstance();
        if (cache == null) {
            return;
        }
        Context context = cache.getContext();
        // Calling this again overwrites each entry with a newly read drawable.
        for (String name : NAMES) {
            Drawable drawable = ResourceUtils.getDrawable(context, name);
            // Images that cannot be found are not stored, so their getters return null and
            // hasPressedThumbDrawable returns false.
            if (drawable != null) {
                images.put(name, drawable);
            }
        }
    }

    public void releaseResources() {
        // Every getter returns null from here until createResources runs again.
        images.clear();
    }

    public Drawable getTopNormalImage() {
        return images.get("hybrid4_lock_cross_top_normal");
    }

    public Drawable getTopActiveImage() {
        return images.get("hybrid4_lock_cross_top_active");
    }

    public Drawable getBottomNormalImage() {
        return images.get("hybrid4_lock_cross_bottom_normal");
    }

    public Drawable getBottomActiveImage() {
        return images.get("hybrid4_lock_cross_bottom_active");
    }

    public Drawable getLeftNormalImage() {
        return images.get("hybrid4_lock_cross_left_normal");
    }

    public Drawable getLeftActiveImage() {
        return images.get("hybrid4_lock_cross_left_active");
    }

    public Drawable getRightNormalImage() {
        return images.get("hybrid4_lock_cross_right_normal");
    }

    public Drawable getRightActiveImage() {
        return images.get("hybrid4_lock_cross_right_active");
    }

    public Drawable getKnobNormalImage() {
        return images.get("hybrid4_lock_cross_knob_normal");
    }

    public Drawable getKnobActiveImage() {
        return images.get("hybrid4_lock_cross_knob_active");
    }

    /**
     * Layers 0 to 3 of the vertical slider: ring, dot, icon and pointer.
     */
    public Drawable getLayerDrawable(int layer) {
        // Layer 0 reads prompt_1, so only layers 0 to 3 return an image and any other value gives
        // null.
        return images.get("winguo_theme_lock_ver_prompt_" + (layer + 1));
    }

    public Drawable getThumbDrawable() {
        return images.get("winguo_theme_lock_ver_slider");
    }

    public Drawable getPressedThumbDrawable() {
        return images.get("winguo_theme_lock_ver_slider_pressed");
    }

    public boolean hasPressedThumbDrawable() {
        // Null drawables are never stored, so a present key always has an image.
        return images.containsKey("winguo_theme_lock_ver_slider_pressed");
    }
}
