/*
 * Immutable category record read from one JSON object; the package-private constructor means only
 * this package builds it. Missing string keys become "" and missing numbers become 0, so
 * construction does not throw on absent keys.
 */
package com.oblaren.gfc.resource;

import org.json.JSONObject;

public final class CategoryInfo {
    public final String catId;
    public final String catName;
    public final String pathName;
    public final String updateTime;
    public final int popular;
    public final int contentCount;
    public final int contentVersion;
    public final String iconSmall;
    public final String iconMedium;
    public final String iconLarge;

    CategoryInfo(JSONObject json) {
        catId = json.optString("catId", "");
        catName = json.optString("catName", "");
        pathName = json.optString("pathName", "");
        updateTime = json.optString("updateTime", "");
        popular = json.optInt("popular", 0);
        contentCount = json.optInt("contentCount", 0);
        contentVersion = json.optInt("contentVersion", 0);
        iconSmall = json.optString("iconSmall", "");
        // The JSON key is "iconMed", not "iconMedium".
        iconMedium = json.optString("iconMed", "");
        iconLarge = json.optString("iconLarge", "");
    }
}
