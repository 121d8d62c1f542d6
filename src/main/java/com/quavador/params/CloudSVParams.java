/*
 * Extends the cloud recognition parameters for cloud voiceprint work under core type sv.cloud. Its
 * toJson writes svMode, userid, userkey and threshold into the shared json. It then calls
 * CloudASRParams.toJson, which still builds the env string.
 */
package com.quavador.params;

import android.text.TextUtils;

import com.quavador.JsonHelper;
import com.quavador.common.Logger;

import org.json.JSONObject;

/**
 * 基于云端的声纹识别类参数
 */
public final class CloudSVParams extends CloudASRParams {
    private int svMode; // 模式选择
    private float threshold; // 置信度阈值
    private String userKey2; // 声纹ID，自定义注册设备

    public CloudSVParams() {
        svMode = 1;
        threshold = 1.0f;
        setCoreType("sv.cloud");
        setName("CloudSVParams");
    }

    public final void setThreshold(float threshold) {// 设置门限阈值
        // The accepted range is 0 to 2 inclusive; out-of-range values are logged and the previous
        // threshold, 1.0 by default, stays.
        if (threshold > 2.0f || threshold < 0.0f) {
            Logger.warn("CloudSVParams", "Invalid threshold");
        } else {
            this.threshold = threshold;
        }
    }

    public final void setSvMode(int svMode) {
        // 设置注册和ed模式
        if (svMode > 2 || svMode < 0) {
            Logger.error("CloudSVParams", "Invalid svMode");
        } else {
            this.svMode = svMode;
        }
    }

    @Override
    public final void setUserKey(String userKey) {
        if (TextUtils.isEmpty(userKey)) {
            Logger.error("CloudSVParams", "Invalid userKey");
        } else {
            userKey2 = userKey;
        }
    }

    @Override
    public final JSONObject toJson() {
        JsonHelper.put(json, "svMode", svMode);
        JsonHelper.put(json, "userid", getAppKey());
        JsonHelper.put(json, "userkey", userKey2);
        JsonHelper.put(json, "threshold", threshold);

        return super.toJson();
    }
}
