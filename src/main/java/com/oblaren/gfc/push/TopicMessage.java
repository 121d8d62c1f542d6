/*
 * Parses a topic push payload into title, message, zip URL and topic id, all of them required. A
 * missing key stops parsing at that key, sets STATUS to 256 and leaves the later fields null.
 * toString appends the four fields to the parent's text.
 */
package com.oblaren.gfc.push;

import com.oblaren.gfc.push.PushMessage;

import org.json.JSONObject;

public class TopicMessage extends PushMessage {
    public String title = null;
    public String message = null;
    public String zipUrl = null;
    public String topicId = null;

    public TopicMessage(int id, String time, String otherInfo, JSONObject json) {
        super(id, time, otherInfo);
        try {
            title = json.getString("title");
            // The payload key is "msg", and the field holding it is message.
            message = json.getString("msg");
            zipUrl = json.getString("zipurl");
            topicId = json.getString("topicid");
        } catch (Exception e) {
            STATUS = 256;
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        String output = super.toString();
        output += "TITLE:" + title + "\n";
        output += "MSG:" + message + "\n";
        output += "ZIPURL:" + zipUrl + "\n";
        output += "TOPICID:" + topicId + "\n";

        return output;
    }
}
