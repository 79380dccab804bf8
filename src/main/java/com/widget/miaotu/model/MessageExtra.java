/*
 * Holds a few text fields and one int, with getters, setters and a toString that covers all six
 * fields.
 */
package com.widget.miaotu.model;

public class MessageExtra extends BaseModel {
    /**
     * These fields have package access, so other classes in com.widget.miaotu.model can read or
     * write them without going through the accessors.
     */
    String model;
    String url;
    int answer_id;
    String businessid;
    String activities_content;
    /**
     * Starts as an empty string rather than null, so getState returns non-null unless
     * setState(null) has been called.
     */
    String status = "";

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * getState and setState read and write the status field; no field named state exists.
     */
    public String getState() {
        return status;
    }

    public void setState(String state) {
        this.status = state;
    }

    /**
     * On a fresh instance this prints model='null', url='null', businessid='null',
     * activities_content='null', answer_id=0 and status='' in that order.
     */
    @Override
    public String toString() {
        return "MessageExtra{" +
                "model='" + model + '\'' +
                ", url='" + url + '\'' +
                ", businessid='" + businessid + '\'' +
                ", activities_content='" + activities_content + '\'' +
                ", answer_id=" + answer_id +
                ", status='" + status + '\'' +
                '}';
    }
}
