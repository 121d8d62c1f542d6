/*
 * Configures local recognition on the native recorder path. hyps and beam go straight into json
 * when set, while nbest, xbnfRec and noConf are held in fields and written as an env string by
 * toJson.
 */
package com.quavador.params;

import com.quavador.JsonHelper;
import com.quavador.speech.RecognizeParams;

import org.json.JSONObject;

/**
 * 基本语言识别本地类参数
 */
public final class LocalASRParams extends RecognizeParams {
    private int nbest = 1; // 返回结果数，[1, 10]
    private boolean xbnfRec = false; // 是否使用xbnf格式语法
    private boolean noConf = true; // 返回置信度

    public LocalASRParams() {
        setRecorderPath("native");
        setCoreType("cn.asr.rec");
        setName("LocalASRParams");
    }

    public final void setNbest(int nbest) {// 设置返回结果个数
        this.nbest = nbest;
    }

    public final void setHyps(int hyps) {// 设置解码路径个数
        JsonHelper.put(json, "hyps", hyps);
    }

    public final void setBeam(int beam) {// 设置解码宽度
        JsonHelper.put(json, "beam", beam);
    }

    public final void setXbnfRec(boolean xbnfRec) {
        this.xbnfRec = xbnfRec;
    }

    public final void setNoConf(boolean noConf) {
        this.noConf = noConf;
    }

    @Override
    public final JSONObject toJson() {
        StringBuilder builder = new StringBuilder();
        // Unlike the cloud version, nbest 1 is included here, because the accepted range is 1 to
        // 10.
        if (nbest > 0 && nbest <= 10) {
            builder.append("nbest=").append(nbest).append(";");
        }
        builder.append("use_xbnf_rec=").append(xbnfRec ? 1 : 0).append(";");
        // noConf true yields use_conf=1 and false yields 0, so the defaults give
        // "nbest=1;use_xbnf_rec=0;use_conf=1;".
        builder.append("use_conf=").append(noConf ? 1 : 0).append(";");
        JsonHelper.put(json, "env", builder.toString());

        return super.toJson();
    }
}
