/*
 * Returns the image directory as the root file path plus "djl/files/", with or without an SD card.
 */
package com.widget.miaotu.ui.utils.imageloader;

public class FileManager {
	
	/**
	 * 获取储存Image的目录
	 */
	public static String getSaveFilePath() {
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath() + "djl/files/"
				: CommonUtil.getRootFilePath() + "djl/files/";
	}
}
