package com.widget.miaotu;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.BaseCtl;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ConfigHelper;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Robolectric uses this in place of MiaoTuAppcation: Fresco's native loader has no library folder
 * under Robolectric, so it is put in test mode first; and when -Dbackend.port names another port
 * than the settings' 8086 (test runs side by side), the settings and the controllers point there.
 */
public class TestMiaoTuAppcation extends MiaoTuAppcation {

	@Override
	public void onCreate() {
		super.onCreate();
		String port = System.getProperty("backend.port", "8086");
		if (port.equals("8086")) {
			return;
		}
		try {
			Field field = ConfigHelper.class.getDeclaredField("properties");
			field.setAccessible(true);
			Properties properties = (Properties) field.get(null);
			for (String key : properties.stringPropertyNames()) {
				properties.setProperty(key, properties.getProperty(key).replace(":8086", ":" + port));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		BaseCtl[] ctls = {UserCtl.getInstance(), ProductCtl.getInstance(), TopicCtl.getInstance(), ActivityCtl.getInstance(),
				CompanyCtl.getInstance(), InformationCtl.getInstance(), QuestionCtl.getInstance(), RecruitCtl.getInstance(),
				SeedingCtl.getInstance()};
		for (BaseCtl ctl : ctls) {
			ctl.ipAuth = ConfigHelper.get("IP_SERVICE_AUTH");
			ctl.ipContent = ConfigHelper.get("IP_SERVICE_CONTENT");
		}
	}

	@Override
	protected void initFresco() {
		SoLoader.setInTestMode();
		Fresco.initialize(this);
	}
}
