/*
 * Lets the user edit a company description passed in under the "desc" extra and returns the
 * trimmed text to the caller. onCreate reads the extra before initView so the editor and its
 * 400-character counter can be prefilled. The confirm button in the title bar writes the text back
 * into the launching intent and finishes with result code 167; empty input only shows a toast.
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

public class ApplyCompanyDescriptionActivity extends BaseActivity {
	private EditText etDesc;
	private TextView tvCount;
	Intent intent;
	String description = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_apply_company_description);
		setBackButton();
		setTopicName("公司介绍");
		// This must run before initView at the end of onCreate, because initView fills the editor
		// and the counter from description.
		description = getIntent().getStringExtra("desc").toString();
		setRightShareButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means whitespace-only input counts as empty and is rejected, and the
				// trimmed value is what the caller receives.
				description = etDesc.getText().toString().trim();
				if (ValidateHelper.isNotEmptyString(description)) {
					intent = getIntent();
					intent.putExtra("desc", description);
					setResult(167, intent);
					finish();
				} else {
					showToast("请输入公司简介");
				}
			}
		}, R.drawable.ic_sure);

		initView();
	}

	public void initView() {
		etDesc = (EditText) findViewById(R.id.et_apply_company_desc);
		tvCount = (TextView) findViewById(R.id.tv_company_desc_count);
		etDesc.setText(description);
		// The counter starts from the prefilled text, so a 12-character description shows 12/400;
		// this code only displays the 400 and does not enforce it.
		tvCount.setText(description.length() + "/400");
		etDesc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the editor's current, untrimmed text, so spaces still count here even
				// though they are trimmed on confirm.
				tvCount.setText(etDesc.length() + "/400");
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
