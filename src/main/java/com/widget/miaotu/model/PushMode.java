package com.widget.miaotu.model;

public enum PushMode {
	
	/**
	 * Constants mix upper and lower case; valueOf and name() match the spelling exactly.
	 */
	AD,
	/** 供求商家 **/
	provider,
	/** 圈子话题 **/
	topic,
	/** 求购 **/
	buy,
	/** 精彩活动 **/
	active,
	/** 精彩活动网页 **/
	actweb,
	/** 资讯 **/
	information
}
