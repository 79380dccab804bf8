// Stand-in for the Umeng push SDK, which no registry serves: a push read from its JSON body
// ({"body": {"title": .., "text": .., "custom": ..}, ...}; without "body" the fields are read from
// the top level).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;
    public String title;
    public String text;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
    }
}
