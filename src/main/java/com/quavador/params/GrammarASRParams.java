/*
 * Configures grammar-based recognition under core type cn.gram.usr. toJson copies the user key,
 * the parent's app key as userid and the grammar text as ebnf into the shared json, then defers to
 * the parent.
 */
package com.quavador.params;

import android.text.TextUtils;

import com.quavador.JsonHelper;
import com.quavador.common.Logger;
import com.quavador.speech.RecognizeParams;

import org.json.JSONObject;

/**
 * 基于基本语法识别类参数
 */
public final class GrammarASRParams extends RecognizeParams {
    private String grammar; // 外部ebnf语法
    private String userKey; // 用户自定义注册设备

    public GrammarASRParams() {
        setCoreType("cn.gram.usr");
        setName("GrammarASRParams");
    }

    public final void setGrammar(String grammar) {// 设置外部ebnf语法
        // An empty or null grammar is logged and ignored, keeping the previous value.
        if (TextUtils.isEmpty(grammar)) {
            Logger.error("GrammarASRParams", "Invalid grammar");
        } else {
            this.grammar = grammar;
        }
    }

    public final void setUserKey(String userKey) {// 自定义注册设备
        this.userKey = userKey;
    }

    @Override
    public final JSONObject toJson() {
        JsonHelper.put(json, "userkey", userKey);
        JsonHelper.put(json, "userid", getAppKey());
        JsonHelper.put(json, "ebnf", grammar);

        return super.toJson();
    }
}
