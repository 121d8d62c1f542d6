/*
 * Collects preference-change codes as strings in a set; setFlagN adds code N and hasFlagN tests
 * for it, so setting the same flag twice has no further effect. needsRefresh and needsUpdate
 * summarise the set, and the two public index fields travel with the flags for callers to fill.
 */
package com.oblaren.launchersupport.base;

import java.util.HashSet;

public final class PreferenceFlags {

    private final HashSet flagCodes;
    public int groupIndex;
    public int itemIndex;

    public PreferenceFlags() {
        flagCodes = new HashSet();
    }

    public final boolean hasFlag1() {
        return flagCodes.contains("1");
    }

    public final boolean hasFlag2() {
        return flagCodes.contains("2");
    }

    public final boolean hasFlag3() {
        return flagCodes.contains("3");
    }

    public final boolean hasFlag4() {
        return flagCodes.contains("4");
    }

    public final boolean hasFlag5() {
        return flagCodes.contains("5");
    }

    public final boolean hasFlag6() {
        return flagCodes.contains("6");
    }

    public final boolean hasFlag7() {
        return flagCodes.contains("7");
    }

    public final boolean hasFlag8() {
        return flagCodes.contains("8");
    }

    public final boolean hasFlag9() {
        return flagCodes.contains("9");
    }

    public final boolean hasFlag10() {
        return flagCodes.contains("10");
    }

    public final boolean isEmpty() {
        return flagCodes.isEmpty();
    }

    public final void setFlag1() {
        flagCodes.add("1");
    }

    public final void setFlag2() {
        flagCodes.add("2");
    }

    public final void setFlag3() {
        flagCodes.add("3");
    }

    public final void setFlag4() {
        flagCodes.add("4");
    }

    public final void setFlag5() {
        flagCodes.add("5");
    }

    public final void setFlag6() {
        flagCodes.add("6");
    }

    public final void setFlag9() {
        flagCodes.add("9");
    }

    public final void setFlag10() {
        flagCodes.add("10");
    }

    public final boolean needsRefresh() {
        boolean result;

        // True when any of codes 2, 3, 5, 6 or 9 is present; a set holding only 1 and 10 gives
        // false, one holding 1 and 5 gives true.
        result = hasFlag2() || hasFlag3() || hasFlag5() || hasFlag6() || hasFlag9();

        return result;
    }

    public final boolean needsUpdate() {
        // Gives exactly the same answer as needsRefresh.
        return needsRefresh();
    }
}
