/*
 * Declares an empty class that does not extend BaseModel.
 */
package com.widget.miaotu.model;

public class ImgListMode {
}
