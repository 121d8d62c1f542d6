/*
 * Fetches text over HTTP and unwraps the server's JSON envelope. requestString reports an empty or
 * missing body as error 512. requestJson parses the body and returns the "info" object when
 * "result" is 0; otherwise it stores the server's result code and "msg" in LastError and returns
 * null.
 */
package com.oblaren.gfc.resource;

import android.content.Context;

import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkClient {

    public static JSONObject requestJson(Context context, String url) {
        String output = requestString(context, url);
        if (output != null) {
            try {
                JSONObject jsonObj = new JSONObject(output);
                // A body without "result" or with invalid JSON throws here; it is caught and gives
                // null without changing LastError.
                int resultCode = jsonObj.getInt("result");
                if (resultCode == 0) {
                    return jsonObj.getJSONObject("info");
                }
                LastError.errorCode = resultCode;
                LastError.errorMessage = jsonObj.optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public static final String requestString(Context context, String url) {
        HttpRequest request = new HttpRequest(url, 50000);
        String output = HttpExecutor.fetchText(context, request);
        // An empty body is treated the same as no response.
        if(output == null || output.length() <= 0) {
            LastError.errorCode = 512;
            output = null;
        }
        return output;
    }
}
