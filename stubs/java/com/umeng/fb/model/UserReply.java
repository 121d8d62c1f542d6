// Stand-in for Umeng's feedback reply the user sent (com.umeng.fb.model.UserReply).
package com.umeng.fb.model;

public class UserReply extends Reply {
    UserReply(String content) {
        super(content);
    }
}
