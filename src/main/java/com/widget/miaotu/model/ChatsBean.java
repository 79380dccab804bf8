package com.widget.miaotu.model;

/**
 * One chat entry of a ChatBean.
 */
public class ChatsBean extends BaseModel {
}
