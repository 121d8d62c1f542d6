// Stand-in for Umeng's feedback reply (com.umeng.fb.model.Reply): one message of a conversation.
package com.umeng.fb.model;

public abstract class Reply {
    private final String content;

    Reply(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
