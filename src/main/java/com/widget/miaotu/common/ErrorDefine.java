package com.widget.miaotu.common;

/**
 * 接口错误码
 */
public class ErrorDefine 
{
	 //没有注册
	 public final static String NOT_REGISTERE = "VCODE_CELLPHONE_NOT_REGISTERED";
	 //已注册
	 public final static String REGISTERED   = "VCODE_CELLPHONE_HAS_REGISTERED";
}
