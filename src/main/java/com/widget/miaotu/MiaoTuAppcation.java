package com.widget.miaotu;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: sets up the settings, the stored parameters, the controllers and Fresco, keeps
 * the open activities so that exit() can close them, and holds the last location fix.
 */
public class MiaoTuAppcation extends Application {

	private static MiaoTuAppcation instance;
	private static List<Activity> activityList = new ArrayList<Activity>();
	private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
	public static Address address;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ConfigHelper.init(this);
		UserParams.init(this);
		SystemParams.init(this);
		UserCtl.getInstance(this);
		ProductCtl.getInstance(this);
		TopicCtl.getInstance(this);
		ActivityCtl.getInstance(this);
		CompanyCtl.getInstance(this);
		InformationCtl.getInstance(this);
		QuestionCtl.getInstance(this);
		RecruitCtl.getInstance(this);
		SeedingCtl.getInstance(this);
		initFresco();
	}

	/**
	 * Kept apart so that a test application can set Fresco up its own way.
	 */
	protected void initFresco() {
		Fresco.initialize(this);
	}

	public static MiaoTuAppcation getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Keeps an activity under a tag, so that a later screen can close it with destoryActivity.
	 */
	public static void addDestoryActivity(Activity activity, String tag) {
		destoryMap.put(tag, activity);
	}

	public static void destoryActivity(String tag) {
		Activity activity = destoryMap.remove(tag);
		if (activity != null) {
			activity.finish();
		}
	}

	public static Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		MiaoTuAppcation.address = address;
	}

	/**
	 * Closes every activity that was added.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
