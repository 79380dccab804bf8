package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * A red point to show on the home tabs: its kind and the state the push carried.
 */
public class PointEvent extends BaseModel {
    public enum PointType {
        gardencloud
    }

    private String state;
    private PointType type;

    public PointEvent(String state, PointType type) {
        this.state = state;
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public PointType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PointEvent{state='" + state + "', type=" + type + "}";
    }
}
