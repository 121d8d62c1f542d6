// Stand-in for Umeng's opening reply of a conversation (com.umeng.fb.model.UserTitleReply); the
// stand-in stores every user message as a UserReply, so none is made.
package com.umeng.fb.model;

public class UserTitleReply extends Reply {
    UserTitleReply(String content) {
        super(content);
    }
}
