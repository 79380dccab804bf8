/*
 * Reads and writes simple user values in a private SharedPreferences file named "UserParamters".
 * init must run before any getter or setter, because the preferences field stays null until then.
 * getInstance returns one shared object that holds no state of its own. Every value lives in the
 * static preferences handle, so all callers see the same data. Each setter opens an editor,
 * applies one change and commits it at once.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserParams {
	/**
	 * Static and shared by every caller; replaced each time init is called.
	 */
	private static SharedPreferences sysSharedPrerers = null;
	private static UserParams instance = null;
	private static Object lockSys = new Object();
	private UserParams(){};
	/**
	 * Calling init again with another context points every later call at that context's file.
	 */
	public static void init(Context ctx){
		sysSharedPrerers = ctx.getSharedPreferences("UserParamters", Context.MODE_PRIVATE);
	}
	public static UserParams getInstance(){
		// Checked again inside the lock so that two threads racing here create only one object.
		if (instance == null) {
			synchronized (lockSys){
				if (instance == null)
					instance = new UserParams();
			}
		}
		return instance;
	}
	public int getInt(String key){
		// A missing key reads as 0; the overloads that take defVal let the caller choose the
		// fallback.
		return sysSharedPrerers.getInt(key, 0);
	}
	public int getInt(String key, int defVal){
		return sysSharedPrerers.getInt(key, defVal);
	}
	public float getFloat(String key){
		return sysSharedPrerers.getFloat(key, 0f);
	}
	public float getFloat(String key, float defVal){
		return sysSharedPrerers.getFloat(key, defVal);
	}
	public long getLong(String key){
		return sysSharedPrerers.getLong(key, 0);
	}
	public long getLong(String key, long defVal){
		return sysSharedPrerers.getLong(key, defVal);
	}
	public String getString(String key){
		// Returns null when the key is absent.
		return sysSharedPrerers.getString(key, null);
	}
	public String getString(String key, String defVal){
		return sysSharedPrerers.getString(key, defVal);
	}
	public boolean getBoolean(String key){
		return sysSharedPrerers.getBoolean(key, false);
	}
	public boolean getBoolean(String key, boolean defVal){
		return sysSharedPrerers.getBoolean(key, defVal);
	}
	public void setInt(String key, int value){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.putInt(key, value);
		// commit writes to disk synchronously on the calling thread, and its success flag is
		// ignored.
		ed.commit();		
	}
	public void setFloat(String key, float value){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.putFloat(key, value);
		ed.commit();
	}
	public void setLong(String key, long value){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.putLong(key, value);
		ed.commit();
	}
	public void setString(String key, String value){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.putString(key, value);
		ed.commit();		
	}
	public void setBoolean(String key, boolean value){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.putBoolean(key, value);
		ed.commit();
	}
	public void clear(){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		// Removes every key in this preferences file, not only the ones set through this class.
		ed.clear().commit();
	}
	public void remove(String key){
		SharedPreferences.Editor ed = sysSharedPrerers.edit();
		ed.remove(key);
		ed.commit();
	}
}
