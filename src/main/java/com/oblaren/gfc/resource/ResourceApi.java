/*
 * Builds REST URLs under the configured base URL and fills a ResourceBuffer from the responses.
 * fetchCategories and fetchResources each request JSON through NetworkClient. On success they
 * replace the buffer's contents under its lock with CategoryInfo or ResourceInfo records and
 * return true. A null response keeps the error NetworkClient recorded. A response lacking the
 * expected array, or one that fails while being read, sets error 509.
 */
package com.oblaren.gfc.resource;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResourceApi {

    public static final String
    getEntityUrl(Context context, String iconPath) {
        StringBuffer buffer = new StringBuffer(ServerConfig.getBaseUrl());
        buffer.append("/entity/1.0/").append(iconPath);
        return buffer.toString();
    }
    
    public static boolean fetchCategories(Context context,
            String key, String value, ResourceBuffer buffer) {
        // RESTFUL format:
        //   baseUrl/category/1.0?key=value
        StringBuffer urlBuffer = new StringBuffer(ServerConfig.getBaseUrl());
        urlBuffer.append("/category/1.0?");
        // key and value are appended unencoded, e.g. key pathName and
        // "/hybrid/res/wallpaper/android/normal" give
        // "?pathName=/hybrid/res/wallpaper/android/normal".
        urlBuffer.append(key).append("=").append(value);
        JSONObject json = NetworkClient.requestJson(context, urlBuffer.toString());
        if (json != null) {
            try {
                JSONArray catArray = json.optJSONArray("categories");
                if (catArray != null) {
                    // The buffer is cleared only once the array exists, and clearing and refilling
                    // under buffer.lock keeps readers that take the lock from seeing a half-built
                    // list.
                    synchronized (buffer.lock) {
                        buffer.resources.clear();
                        int count = catArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject catJson = catArray.optJSONObject(i);
                            // Entries that are not objects are skipped, so the list can be shorter
                            // than the array.
                            if (catJson != null) {
                                buffer.resources.add(new CategoryInfo(catJson));
                            }
                        }
                        // Returns true even for an empty array; callers such as LatestResourceTask
                        // check the size themselves.
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the array is missing or an exception was caught.
            LastError.errorCode = 509;
        }
        return false;
    }
    
    public static boolean fetchResources(Context context, String catId,
            String lastPubId, String limit, ResourceBuffer buffer) {
        // RESTFUL format:
        //   baseUrl/resource/1.0?catId=%s&lastPubId=%s&limit=%s
        StringBuffer urlBuffer = new StringBuffer(ServerConfig.getBaseUrl());
        urlBuffer.append("/resource/1.0?");
        urlBuffer.append("catId=").append(catId);
        // A null lastPubId or limit leaves that parameter out; e.g. catId 7 with limit "20" gives
        // "?catId=7&limit=20".
        if (lastPubId != null) urlBuffer.append("&lastPubId=").append(lastPubId);
        if (limit != null) urlBuffer.append("&limit=").append(limit);
        JSONObject json = NetworkClient.requestJson(context, urlBuffer.toString());
        if (json != null) {
            try {
                JSONArray resArray = json.optJSONArray("resources");
                if (resArray != null) {
                    synchronized (buffer.lock) {
                        buffer.resources.clear();
                        int count = resArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject resJson = resArray.optJSONObject(i);
                            if (resJson != null) {
                                buffer.resources.add(new ResourceInfo(resJson));
                            }
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LastError.errorCode = 509;
        }
        return false;
    }
}
