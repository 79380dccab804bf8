package com.widget.miaotu.model;

/**
 * Experience notice returned by the sign-in; nothing reads it.
 */
public class ExperienceNoticeInfoBean extends BaseModel {
}
