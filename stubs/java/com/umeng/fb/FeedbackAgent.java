// Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent): there is no feedback server, so
// the agent hands out the one conversation kept on the device, with the replies the user sent.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The stored conversation; an empty one once its preferences were cleared. */
    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }
}
