// Stand-in for the EaseMob IM SDK, which no registry serves: base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
