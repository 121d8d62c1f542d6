// Stand-in for Umeng's feedback conversation (com.umeng.fb.model.Conversation): keeps the replies
// the user sends in the preferences "umeng_feedback_conversations", as the SDK does. With no
// feedback server, a sync reports the user's replies as sent and no developer replies.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public interface SyncListener {
        void onReceiveDevReply(List replies);

        void onSendUserReply(List replies);
    }

    private static final String KEY = "default";

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback_conversations", 0);
        JSONArray stored;
        try {
            stored = new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            stored = new JSONArray();
        }
        for (int i = 0; i < stored.length(); i++) {
            replies.add(new UserReply(stored.optString(i)));
        }
    }

    public List getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new UserReply(content));
        JSONArray stored = new JSONArray();
        for (Reply reply : replies) {
            stored.put(reply.getContent());
        }
        prefs.edit().putString(KEY, stored.toString()).commit();
    }

    /** Answers on the main thread, as the SDK does once its request returns. */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>(replies);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
