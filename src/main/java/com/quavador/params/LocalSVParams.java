/*
 * Configures local voiceprint recognition with core type sv. Setters collect values in a private
 * map, and toJson merges that whole map into the shared json before the parent's toJson runs. A
 * key set twice keeps its last value.
 */
package com.quavador.params;

import com.quavador.JsonHelper;
import com.quavador.common.Logger;
import com.quavador.speech.RecognizeParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基于本地的声纹识别参数配置类
 * 
 */
public final class LocalSVParams extends RecognizeParams {
    private Map<String, Object> params = new HashMap<String, Object>(); // 核心配置参数
    private String[] modelFiles; // 声纹识别模型路径

    public LocalSVParams() {
        setRecorderPath("native");
        setCoreType("sv");
        setThreshold(1.0f);
        setName("LocalSVParams");
    }

    public final void setThreshold(float threshold) {// 设置门限阈值
        params.put("threshold", threshold);
    }

    public final void setSvMode(int svMode) {// 设置模式，SV_MODE_TRAIN SV_MODE_DETECT
        params.put("svMode", svMode);
    }

    /**
     * Sets the mode and the speaker model paths together: mode 0 takes exactly one file, mode 2
     * takes one or more, and every other mode is rejected.
     */
    public final void setSvModeAndModelFiles(int svMode, String[] modelFiles) {
        // A null array returns at once, leaving the mode and model paths unchanged.
        if (modelFiles != null) {
            this.modelFiles = modelFiles;
        } else {
            return;
        }

        // Each rule failure throws inside the try and is only logged below, so the map is not
        // updated, although modelFiles already holds the new array.
        try {
            if (this.modelFiles.length == 0) {
                throw new Exception("please set model file correct!\n");
            }
            if (svMode == 0) {
                if (this.modelFiles.length > 1) {
                    throw new Exception(
                            "spkModelFiles only support one model file in SV_MODE_TRAIN \n");
                }

            } else if (svMode == 2) {

            } else {
                throw new Exception("svMode is incorrect, svMode must be"
                        + " SVParams.SV_MODE_TRAIN or SVParams.SV_MODE_DETECT"
                        + " in this method!\n");
            }
            // For example, mode 2 with {"a","b"} stores spkrModelPath as the JSONArray ["a","b"],
            // while mode 0 with {"a"} stores the plain string "a".
            if (svMode == 2) {
                ArrayList<String> listFiles = new ArrayList<String>();
                for (String s : this.modelFiles) {
                    listFiles.add(s);
                }
                JSONArray ja = new JSONArray(listFiles);
                params.put("svMode", svMode);
                params.put("spkrModelPath", ja);
            } else {
                params.put("svMode", svMode);
                params.put("spkrModelPath", modelFiles[0]);
            }
        } catch (Exception e) {
            // Falls back to a fixed message when the exception carries none.
            String exceptionMsg = e.getMessage() == null ? "unknown exception in"
                    + " setSVModeAndSpkModelFile" : e.getMessage();
            Logger.error("LocalSVParams", exceptionMsg);
        }
    }

    @Override
    public final JSONObject toJson() {
        JsonHelper.putAll(json, params);

        return super.toJson();
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
