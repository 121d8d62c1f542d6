/*
 * Single-method callback for reporting a result string, such as the status text from
 * ContactHelper.sendSms.
 */
package com.oblaren.gfc.VoiceFun.utils;

/**
 * 带结果的回调
 *
 */
public interface ResultCallback {

    public void onResult(String result);
}
