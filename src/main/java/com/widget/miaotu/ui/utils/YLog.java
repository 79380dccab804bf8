/*
 * Wraps android.util.Log behind a single on/off switch. Each level has overloads with and without
 * an explicit tag. The overloads without a tag use the fixed tag and prefix the message with the
 * calling method's name. A static initializer sets the switch by comparing ipContent with a
 * service URL. With the value assigned here they differ, so logging is on.
 */
package com.widget.miaotu.ui.utils;

import android.util.Log;

/**
 * 重写Log类
 */
public class YLog {

	/**
	 * Every logging method checks this flag first and does nothing when it is false.
	 */
	private static boolean bOutPutLog = true;
	protected static final String TAG = "miaotu";

	/** 是否使用固定的标签 */
	private static boolean bDefaultTag = true;
	
	public static String ipContent="IP_SERVICE_CONTENT";

	static {
		// ipContent is assigned before this block runs because it is declared earlier in the
		// class.
		if(ipContent.equals("http://www.service.example/api/")){
			bOutPutLog = false;
		}else{
			bOutPutLog = true;
		}
		// This log line's method prefix is the static initializer's name, since that is the caller
		// two frames up.
		E(bOutPutLog?"1111111111111111":"222222222222222222222222");
	}

	public static void V(String msg) {
		if (bOutPutLog)
			Log.v(getTag(), buildMessage(msg));
	}

	public static void V(String msg, Throwable thr) {
		if (bOutPutLog)
			Log.v(getTag(), buildMessage(msg), thr);
	}

	public static void D(String msg) {
		if (bOutPutLog)
			Log.d(getTag(), buildMessage(msg));
	}

	public static void D(String msg, Throwable thr) {
		if (bOutPutLog)
			Log.d(getTag(), buildMessage(msg), thr);
	}

	public static void I(String msg) {
		if (bOutPutLog)
			Log.i(getTag(), buildMessage(msg));
	}

	public static void I(String msg, Throwable thr) {
		if (bOutPutLog)
			Log.i(getTag(), buildMessage(msg), thr);
	}

	public static void E(String msg) {
		if (bOutPutLog) {
			Log.e(getTag(), buildMessage(msg));
		}
	}

	public static void W(String msg) {
		if (bOutPutLog)
			Log.w(getTag(), buildMessage(msg));
	}

	public static void W(String msg, Throwable thr) {
		if (bOutPutLog)
			Log.w(getTag(), buildMessage(msg), thr);
	}

	/**
	 * The message is just the caller's name followed by "(): ".
	 */
	public static void W(Throwable thr) {
		if (bOutPutLog)
			Log.w(getTag(), buildMessage(""), thr);
	}

	/**
	 * Overloads with an explicit tag skip buildMessage, so they add no method-name prefix.
	 */
	public static void W(String tag, String message, Throwable thr) {
		if (bOutPutLog)
			Log.w(tag, message, thr);
	}

	public static void E(String msg, Throwable thr) {
		if (bOutPutLog)
			Log.e(getTag(), buildMessage(msg), thr);
	}

	public static void E(String tag, String message, Throwable thr) {
		if (bOutPutLog)
			Log.e(tag, message, thr);
	}

	public static void V(String tag, String msg) {
		if (bOutPutLog)
			Log.v(tag, msg);
	}

	public static void I(String tag, String msg) {
		if (bOutPutLog)
			Log.i(tag, msg);
	}

	public static void D(String tag, String msg) {
		if (bOutPutLog)
			Log.d(tag, msg);
	}

	public static void W(String tag, String msg) {
		if (bOutPutLog)
			Log.w(tag, msg);
	}

	public static void E(String tag, String msg) {
		if (bOutPutLog)
			Log.e(tag, msg);
	}

	protected static String getTag() {
		String tag = "";
		if (bDefaultTag)
			tag = TAG;
		else {
			// Frame 0 is getTag, frame 1 is the YLog method, and frame 2 is its caller.
			StackTraceElement[] sts = new Throwable().fillInStackTrace().getStackTrace();
			tag = sts[2].getClassName();
		}
		return tag;
	}

	protected static String buildMessage(String msg) {
		StringBuilder builder = new StringBuilder();
		// The frames are counted the same way as in getTag, so YLog.D("x") called from onCreate
		// logs "onCreate(): x".
		StackTraceElement[] sts = new Throwable().fillInStackTrace().getStackTrace();
		builder.append(sts[2].getMethodName());
		builder.append("(): ");
		builder.append(msg);
		return builder.toString();
	}

}
