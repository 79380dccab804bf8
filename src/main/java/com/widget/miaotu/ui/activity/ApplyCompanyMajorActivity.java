/*
 * Lets the user edit the company's main-business text, prefilled from the "cmajor" extra, with a
 * live counter out of 50. The title-bar confirm button returns the trimmed text under the same key
 * with result code 166; empty input only shows a toast.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class ApplyCompanyMajorActivity extends BaseActivity {
	EditText etCompanyMajor;
	TextView tvCount;
	Intent intent;
	String major = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_apply_company_major);
		// Read before initView, which prefills the editor and counter from major.
		major = getIntent().getStringExtra("cmajor").toString();
		setBackButton();
		setTopicName("主营项目");
		setRightShareButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so whitespace-only input is rejected and surrounding spaces never reach
				// the caller.
				major = etCompanyMajor.getText().toString().trim();
				if (ValidateHelper.isNotEmptyString(major)) {
					intent = getIntent();
					intent.putExtra("cmajor", major);
					setResult(166, intent);
					finish();
				} else {
					showToast("请输入主营项目");
				}
			}
		}, R.drawable.ic_sure);

		initView();
	}

	public void initView() {
		etCompanyMajor = (EditText) findViewById(R.id.et_apply_company_major);
		tvCount = (TextView) findViewById(R.id.tv_company_major_count);
		etCompanyMajor.setText(major);
		// For example a 20-character prefill shows 20/50; the limit is only displayed here, and
		// the watcher below recounts the untrimmed text on every change.
		tvCount.setText(major.length() + "/50");
		etCompanyMajor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvCount.setText(etCompanyMajor.length() + "/50");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
}
