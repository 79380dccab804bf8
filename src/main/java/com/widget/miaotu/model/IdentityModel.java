/*
 * Wraps one int, identity_key, with a getter, setter and toString; an unset instance reports 0.
 */
package com.widget.miaotu.model;

public class IdentityModel extends BaseModel {
    int identity_key;

    public int getIdentity_key() {
        return identity_key;
    }

    public void setIdentity_key(int identity_key) {
        this.identity_key = identity_key;
    }

    @Override
    public String toString() {
        return "IdentityModel{" +
                ", identity_key=" + identity_key +
                '}';
    }
}
