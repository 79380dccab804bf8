// Stand-in for the Umeng push SDK, which no registry serves: told the device's registration id once
// PushAgent.enable has registered it.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
