/*
 * Keeps a serializable map from message ID to a string flag, with add (overwrites an existing ID),
 * remove, and whole-map get and replace.
 */
package com.widget.miaotu.easeui.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EaseACKData implements Serializable{

    private static final long serialVersionUID = 521125L;

    private Map<String,String> ackMap = new HashMap<>();

    public Map<String, String> getACKMap() {
        return ackMap;
    }

    public void setACKMap(Map<String, String> map){
        // Stores the given map itself, so later add and remove calls edit that same map.
        this.ackMap = map;
    }

    public void addACKData(String msgID , String isDelivery){
        ackMap.put(msgID , isDelivery);
    }

    public void removeACKData(String msgID){
        ackMap.remove(msgID);
    }
}
