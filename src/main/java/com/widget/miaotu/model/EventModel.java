package com.widget.miaotu.model;

/**
 * An EventBus message: eventType says what data holds (0: the RecevicePraiseModel of the
 * message counts).
 */
public class EventModel extends BaseModel {
    public int eventType;
    private Object data;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
