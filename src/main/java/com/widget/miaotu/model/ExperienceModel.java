package com.widget.miaotu.model;

/**
 * Experience notice returned with a new comment; nothing reads it.
 */
public class ExperienceModel extends BaseModel {
}
