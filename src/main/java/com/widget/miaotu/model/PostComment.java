/*
 * Pairs a comment with an ExperienceModel so both travel as one object, and either part may be
 * left null.
 */
package com.widget.miaotu.model;

public class PostComment extends BaseModel {
	private CommentModel commentInfo;
    private ExperienceModel eNoticeInfo;

    public CommentModel getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentModel commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * The accessor names keep the lowercase e after get and set, matching the field name
     * eNoticeInfo.
     */
    public ExperienceModel geteNoticeInfo() {
        return eNoticeInfo;
    }

    public void seteNoticeInfo(ExperienceModel eNoticeInfo) {
        this.eNoticeInfo = eNoticeInfo;
    }

    @Override
    public String toString() {
        return "PostComment{" +
                "commentInfo=" + commentInfo +
                ", eNoticeInfo=" + eNoticeInfo +
                '}';
    }
}
