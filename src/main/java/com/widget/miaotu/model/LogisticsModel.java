/*
 * Declares a BaseModel subclass that adds no fields or methods.
 */
package com.widget.miaotu.model;

public class LogisticsModel extends BaseModel{
}
