package com.oblaren.winguo.hybrid4.lock.pattern;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存锁屏图案密码。
 */
public final class PatternLockManager {
    private static final String PREFS_NAME = "com.oblaren.winguo.hybrid4.lock.pattern";
    private static final String KEY_PATTERN = "pattern";
    private static PatternLockManager instance;

    private final SharedPreferences prefs;

    private PatternLockManager(Context c) {
        prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获得 PatternLockManager 的实例。
     */
    public static PatternLockManager getInstance(Context ctx) {
        // Built once with the application context, so the held preferences never keep an activity
        // alive.
        if (instance == null) {
            instance = new PatternLockManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Never creates the instance; null before getInstance(Context) was called.
     */
    public static PatternLockManager getInstance() {
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public boolean savedPasswordExists() {
        // True from savePattern until clearPattern, whatever the stored string is.
        return prefs.contains(KEY_PATTERN);
    }

    /**
     * The pattern is the string of the touched cell numbers, 0 to 8, in order.
     */
    public void savePattern(String pattern) {
        // commit writes to disk before returning, so the pattern survives a process kill right
        // after saving.
        prefs.edit().putString(KEY_PATTERN, pattern).commit();
    }

    public boolean checkPattern(String pattern) {
        // A null pattern, or no saved pattern, never matches.
        return pattern != null && pattern.equals(prefs.getString(KEY_PATTERN, null));
    }

    public void clearPattern() {
        prefs.edit().remove(KEY_PATTERN).commit();
    }
}
