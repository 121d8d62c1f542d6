package com.oblaren.gfc.push;

/**
 * Common part of a parsed push payload: the message id, its time and the sender's extra text.
 * STATUS stays 0 while the payload parses, and a subclass sets 256 when it does not.
 */
public abstract class PushMessage {
    public int id;
    public String time = null;
    public String otherInfo = null;
    /**
     * STATUS must stay 0 unless parsing fails.
     */
    public int STATUS = 0;

    public PushMessage(int id, String time, String otherInfo) {
        this.id = id;
        this.time = time;
        this.otherInfo = otherInfo;
    }

    @Override
    public String toString() {
        // One "NAME:value" line per field; a null field prints as "null".
        String output = "";
        output += "ID:" + id + "\n";
        output += "TIME:" + time + "\n";
        output += "OTHERINFO:" + otherInfo + "\n";
        output += "STATUS:" + STATUS + "\n";

        return output;
    }
}
