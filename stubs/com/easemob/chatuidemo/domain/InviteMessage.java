// Stand-in for the EaseMob demo UI's invitation message, which no registry serves: a friend or group
// invitation; the app only passes it around.
package com.easemob.chatuidemo.domain;

public class InviteMessage {
}
