package com.widget.miaotu.model;

/**
 * The response envelope of every backend call: {errorNo, errorContent, content}. errorNo 0 means
 * success; content is the payload, re-serialised by the caller into its own model.
 */
public class ErrorMdel extends BaseModel {
    private int errorNo;
    private String errorContent;
    private Object content;

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
