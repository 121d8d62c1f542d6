/*
 * Fills itemStore.folders with the default CTie items in two columns. Column 0 holds an optional
 * AD360 item, then the predefined left items, then a local "note" item. Column 1 holds the
 * predefined right items, then a local "add" item. Within each column, no counts positions from 0.
 * Predefined items come from resources numbered from 1 up to the first missing or invalid one.
 * recordFirstInstall separately asks for a recommendation unless startup data has already been
 * received.
 */
package com.oblaren.winguo.hybrid4.defaults;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.base.ItemStore;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.recmd.RecmdManager;
import com.oblaren.winguo.hybrid4.LauncherApplication;

public final class PredefinedCtieLoader {
    
    public static void fillCtieLayout(LauncherEnv3 env, ItemStore itemStore) {
        int count;
        Context context = env.getContext();
        
        // When enabled, AD360 takes no 0 and everything after it shifts down. For example, with
        // two left items the order is AD360 0, left items 1 and 2, note 3.
        if (LauncherApplication.ad360Enabled) {
            count = 0;
            CTieItem ctieItem = new CTieItem();
            ctieItem.action = "AD360";
            ctieItem.imageName = "AD360";
            ctieItem.spanY = 2;
            ctieItem.no = count++;
            ctieItem.col = 0;
            itemStore.folders.add(ctieItem);
        } else {
            count = 0;
        }
        
        int index = 1;
        for (;;) {
            CTieItem predefinedCtieItem = buildPredefinedCtie(context, "left", index);
            if (predefinedCtieItem == null) {
                break;
            }
            predefinedCtieItem.no = count++;
            predefinedCtieItem.col = 0;
            itemStore.folders.add(predefinedCtieItem);
            index++;
        }
        
        {
            CTieItem ctieItem = new CTieItem();
            ctieItem.source = "local";
            ctieItem.action = "note";
            ctieItem.spanY = 2;
            ctieItem.no = count++;
            ctieItem.col = 0;
            itemStore.folders.add(ctieItem);
        }
        
        // Both the position counter and the resource index restart for column 1.
        count = 0;
        index = 1;
        for (;;) {
            CTieItem predefinedCtieItem = buildPredefinedCtie(context, "right", index);
            if (predefinedCtieItem == null) {
                break;
            }
            predefinedCtieItem.no = count++;
            predefinedCtieItem.col = 1;
            itemStore.folders.add(predefinedCtieItem);
            index++;
        }
        
        {
            CTieItem ctieItem = new CTieItem();
            ctieItem.source = "local";
            ctieItem.action = "add";
            ctieItem.spanY = 2;
            ctieItem.no = count++;
            ctieItem.col = 1;
            itemStore.folders.add(ctieItem);
        }
    }
    
    /**
     * Returns without a request when isStartupReceived is true.
     */
    public static void recordFirstInstall(Context context) {
        LauncherAppState appState = LauncherAppState.getInstance();
        RecmdManager recmdManager = appState.getRecmdManager();
        if (recmdManager.isStartupReceived()) {
            return;
        }
        recmdManager.requestRecmd("winguo_liteos_first_install", "ctie");
    }
    
    /**
     * Returns null on the first missing drawable, empty URL or URL without "http", which ends the
     * caller's loop, so the suffixes must be contiguous from 1.
     */
    private static CTieItem buildPredefinedCtie(Context context, String leftOrRight, int index) {
        String imageId = "hybrid4_predefined_ctie_img_" + leftOrRight + "_" + index;
        int resid = ResourceUtils.getResourceId(context, "drawable", imageId);
        if (resid <= 0) {
            return null;
        }
        
        String url = ResourceUtils.getString3(context, "hybrid4_predefined_ctie_url_" + leftOrRight + "_" + index);
        if (url == null || url.length() <= 0) {
            return null;
        }
        if (!url.contains("http")) {
            return null;
        }

        // A missing span string gives 2. A given value is clamped, so "5" becomes 3 and "1"
        // becomes 2. A non-numeric string makes Integer.valueOf throw NumberFormatException, which
        // propagates out of fillCtieLayout.
        int spanY = 0;
        String spanString = ResourceUtils.getString3(context, "hybrid4_predefined_ctie_span_" + leftOrRight + "_" + index);
        if (spanString != null) {
            int spanInt = Integer.valueOf(spanString);
            // keep the span between 2 and 3
            if (spanInt < 2) {
                spanInt = 2;
            }
            if (spanInt > 3) {
                spanInt = 3;
            }
            spanY = spanInt;
        } else {
            spanY = 2;
        }
        
        CTieItem ctieItem = new CTieItem();
        ctieItem.source = "local";
        ctieItem.action = "browse";
        ctieItem.uri = url;
        ctieItem.imageName = imageId;
        ctieItem.spanY = spanY;
        return ctieItem;
    }

}
