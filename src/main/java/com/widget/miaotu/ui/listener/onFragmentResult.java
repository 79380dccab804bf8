/*
 * Mirrors the Activity onActivityResult signature: request code, result code and Intent.
 */
package com.widget.miaotu.ui.listener;

import android.content.Intent;

public interface onFragmentResult {


	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
