/*
 * Parses a push payload JSON into notification display fields, on top of the id, time and extra
 * info kept by PushMessage. The keys ticker, title, text and after_open are required, while icons,
 * vibrate, sound, light and extra are optional and stay null when absent. Whichever of activity,
 * url or custom after_open names, that key's value is stored in the activity field. An unknown
 * after_open value or any failure sets STATUS to 256, keeping the fields read so far. toString
 * appends every field to the parent's text.
 */
package com.oblaren.gfc.push;

import com.oblaren.gfc.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessage extends PushMessage {
    public String ticker = null;
    public String title = null;
    public String text = null;
    public String iconLarge = null;
    public String iconSmall = null;
    public String after_open = null;
    public String activity = null;
    public String url = null;
    public String custom = null;
    public String vibrate = null;
    public String sound = null;
    public String light = null;
    public String extra = null;

    public NotificationMessage(int id, String time, String otherInfo, JSONObject json) {
        super(id, time, otherInfo);
        try {
            // getString throws JSONException when a key is missing, which lands in the outer catch
            // and sets STATUS to 256, so these four keys are required.
            ticker = json.getString("ticker");
            title = json.getString("title");
            text = json.getString("text");
            after_open = json.getString("after_open");
            // Each optional key has its own try, so a missing icon leaves null without failing the
            // whole message.
            try {
                iconLarge = json.getString("icon_large");
            } catch (JSONException e) {
                iconLarge = null;
            }
            try {
                iconSmall = json.getString("icon_small");
            } catch (JSONException ex) {
                iconSmall = null;
            }
            // after_open is non-null here because getString succeeded; e.g. after_open "url"
            // copies the "url" key's value into activity.
            if (after_open.equals("activity")) {
                activity = json.getString("activity");
            } else if (after_open.equals("url")) {
                activity = json.getString("url");
            } else if(after_open.equals("custom")){
            	activity = json.getString("custom");
            } else {
                // Returning here leaves vibrate, sound, light and extra null.
                STATUS = 256;
                return;
            }
            try {
                vibrate = json.getString("vibrate");
            } catch (JSONException e) {
                vibrate = null;
            }
            try {
                sound = json.getString("sound");
            } catch (JSONException e) {
                sound = null;
            }
            try {
                light = json.getString("light");
            } catch (JSONException e) {
                light = null;
            }
            try {
                // extra must be a JSON array, and its serialised text is kept; a missing or
                // non-array value gives null.
                extra = json.getJSONArray("extra").toString();
            } catch (JSONException e) {
                extra = null;
            }
        } catch (Exception e) {
            STATUS = 256;
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Null fields print as the text "null".
        String output = super.toString();
        output += "TICKER:" + ticker + "\n";
        output += "TITLE:" + title + "\n";
        output += "TEXT:" + text + "\n";
        output += "ICON_LARGE:" + iconLarge + "\n";
        output += "ICON_SMALL:" + iconSmall + "\n";
        output += "AFTER_OPEN:" + after_open + "\n";
        output += "ACTIVITY:" + activity + "\n";
        output += "URL:" + url + "\n";
        output += "CUSTOM:" + custom + "\n";
        output += "VIBRATE:" + vibrate + "\n";
        output += "SOUND:" + sound + "\n";
        output += "LIGHT:" + light + "\n";
        output += "EXTRA:" + extra + "\n";
        
        return output;
    }
}
