/*
 * Configures cloud dialog recognition under core type cn.dlg.ita. Setters validate and store the
 * dialog type, the reference text and a location string. toJson copies them into the shared json
 * as dlgType, refText and env before the parent's toJson runs.
 */
package com.quavador.params;

import android.text.TextUtils;

import com.quavador.JsonHelper;
import com.quavador.common.Logger;
import com.quavador.speech.RecognizeParams;

import org.json.JSONObject;

/**
 * 基于云端会话识别类参数
 */
public final class CloudDialogParams extends RecognizeParams {
    private int dialogType; // 会话类型
    private String refText; // 替换配置参数refText
    private String location; // 存储地理位置信息

    public CloudDialogParams() {
        setCoreType("cn.dlg.ita");
        setDialogType(1);
        setName("CloudDialogParams");
    }

    public final void setDialogType(int dialogType) {// 设置会话类型
        // Only 1 and 3 are accepted; any other value is logged, and the previous type (1 from the
        // constructor) is kept.
        if (dialogType == 1
                || dialogType == 3) {
            this.dialogType = dialogType;
        } else {
            Logger.error("CloudDialogParams", "Invalid dlgType");
        }
    }

    public final void setLocation(String city, String loc, float latitude,
            float longitude) {// 置地理位置信息
        // A null city or loc becomes empty; for example "A", "B", 1.5, 2.0 gives
        // city="A";loc="B";latitude=1.5;longitude=2.0;.
        location = new StringBuilder()
                .append("city=\"").append(city == null ? "" : city)
                .append("\";loc=\"").append(loc == null ? "" : loc)
                .append("\";latitude=").append(latitude)
                .append(";longitude=").append(longitude).append(";")
                .toString();
    }

    public final void setRefText(String refText) {// 置替换配置参数refText
        // Empty or null text is logged and ignored, so the earlier refText stays.
        if (TextUtils.isEmpty(refText)) {
            Logger.error("CloudDialogParams", "Invalid refText");
        } else {
            this.refText = refText;
        }
    }

    @Override
    public final JSONObject toJson() {
        JsonHelper.put(json, "dlgType", dialogType);
        JsonHelper.put(json, "refText", refText);
        JsonHelper.put(json, "env", location);

        return super.toJson();
    }
}
