/*
 * Immutable record of one downloadable resource read from a JSON object. It holds names, package,
 * type and format, three icons, up to five preview paths, a storage path, a publication id and
 * three counters. Absent string keys become "" and absent numbers become 0, so parsing does not
 * throw on missing keys.
 */
package com.oblaren.gfc.resource;

import org.json.JSONObject;

public final class ResourceInfo {
    public final String resId;
    public final String resName;
    public final String pkgName;
    public final String mimeType;
    public final String format;
    public final String updateTime;
    public final String iconSmall;
    public final String iconMedium;
    public final String iconLarge;
    public final String preview1;
    public final String preview2;
    public final String preview3;
    public final String preview4;
    public final String preview5;
    public final String storagePath;
    public final String pubId;
    public final int popular;
    public final int downloadCount;
    public final int applyCount;

    ResourceInfo(JSONObject json) {
        resId = json.optString("resId", "");
        resName = json.optString("resName", "");
        pkgName = json.optString("pkgName", "");
        mimeType = json.optString("mimeType", "");
        format = json.optString("format", "");
        updateTime = json.optString("updateTime", "");
        iconSmall = json.optString("iconSmall", "");
        // The JSON key is "iconMed", as in CategoryInfo.
        iconMedium = json.optString("iconMed", "");
        iconLarge = json.optString("iconLarge", "");
        preview1 = json.optString("preview1", "");
        preview2 = json.optString("preview2", "");
        preview3 = json.optString("preview3", "");
        preview4 = json.optString("preview4", "");
        preview5 = json.optString("preview5", "");
        storagePath = json.optString("storagePath", "");
        pubId = json.optString("pubId", "");
        popular = json.optInt("popular", 0);
        downloadCount = json.optInt("downloadCount", 0);
        applyCount = json.optInt("applyCount", 0);
    }
}
