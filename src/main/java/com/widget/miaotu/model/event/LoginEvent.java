/*
 * Wraps one User given to the constructor, exposed by a getter and never reassigned.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.User;

public class LoginEvent extends BaseModel {
    private User user;
    public LoginEvent(User user)
    {
        this.user=user;
    }

    public User getUser() {
        return user;
    }
}
