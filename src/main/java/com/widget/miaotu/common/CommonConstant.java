/*
 * Holds shared constants: two distinct integer codes for camera and picture starts, plus string
 * keys for intent extras, preferences and storage folder names.
 */
package com.widget.miaotu.common;

public class CommonConstant {
	public final static int DEFAULT_START_CARMERA = 0X124;

	public final static int DEFAULT_START_PICTRUE = 0X125;

	public final static String DEFAULT_START_ACTIVITY = "default_start_activity";

	public static final String INTENT_PHOTO_CROP_KEY = "cropImage";

	public static final String VOICE_PREFERENCES_NAME = "voiceNum";

    public static final String VOICE_CURRENTINDEX = "currentIndex";

    // 存放添加水印的sd卡目录
    public static final String APPLICATION_PICTRUE_PATH = "MoeCam";

    // 要显示的水印文本内容sd卡目录
    public static final String APPLICATION_PICTRUE_WATERMARK = "watermark";
}
