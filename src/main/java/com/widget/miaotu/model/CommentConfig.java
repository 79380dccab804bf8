package com.widget.miaotu.model;

/**
 * Where a comment being typed goes: the list item (circlePosition), and for a reply the comment
 * row answered (commentPosition).
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
}
