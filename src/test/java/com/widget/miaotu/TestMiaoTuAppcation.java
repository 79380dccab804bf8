package com.widget.miaotu;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this in place of MiaoTuAppcation: Fresco's native loader has no library folder
 * under Robolectric, so it is put in test mode first.
 */
public class TestMiaoTuAppcation extends MiaoTuAppcation {

	@Override
	protected void initFresco() {
		SoLoader.setInTestMode();
		Fresco.initialize(this);
	}
}
