package com.oblaren.winguo.hybrid4.community.settings;

/**
 * What the settings screens changed, for the Launcher to apply when it comes back: changedFlags
 * holds one bit per setting (0x1000000 marks that anything changed), changedPanelFlags one bit per
 * gesture, and the smart-folder screen keeps its display mode and sort order in changedGroupIndex
 * and changedItemIndex.
 */
public final class SettingsFlags {
    public static int changedFlags;

    public static int changedPanelFlags;

    public static int changedGroupIndex;

    public static int changedItemIndex;

    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set. For example, hasFlag(0x01002000, 0x2000) is true, and a
        // flag of 0 is always true.
        return (flags & flag) == flag;
    }

    /**
     * Forgets the changed bits before a new round of settings; the smart-folder choice stays.
     */
    public static void clear() {
        changedFlags = 0;
        changedPanelFlags = 0;
    }
}
