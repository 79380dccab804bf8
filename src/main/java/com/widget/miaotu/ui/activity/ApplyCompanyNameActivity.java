/*
 * Takes a company's full name with auto-complete suggestions and returns it to the caller. Each
 * text change updates a counter out of 30 and sends the current text to
 * CompanyCtl.selectCompanyInfoByCompanyName; a non-empty response replaces dataLists and refreshes
 * the CompanyNameFilterAdapter that feeds the dropdown. The title-bar confirm button returns the
 * trimmed name under "company" with result code 168, and empty input shows a toast. Unlike the
 * other editors, the field starts blank with no prefill.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyNameFilterAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.IAutoCompleteTextView;

import java.util.ArrayList;

public class ApplyCompanyNameActivity extends BaseActivity {
	IAutoCompleteTextView etCompanyName;
	TextView tvCount;
	Intent intent;
	String name = "";
	private InputMethodManager imm;
	private ArrayList<CompanyModel> dataLists = new ArrayList<CompanyModel>();
	private CompanyNameFilterAdapter mAdapter;
	/**
	 * Reused for every search; only its company name is set before each request.
	 */
	private CompanyModel companyModel = new CompanyModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_company_name);
		setBackButton();
		setTopicName("公司全称");
		setRightShareButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = etCompanyName.getText().toString().trim();
				if (ValidateHelper.isNotEmptyString(name)) {
					intent = getIntent();
					intent.putExtra("company", name);
					setResult(168, intent);
					finish();
				} else {
					showToast("请填写公司名称");
				}
			}
		}, R.drawable.ic_sure);

		initView();
	}

	public void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		etCompanyName = (IAutoCompleteTextView) findViewById(R.id.et_apply_company_name);
		tvCount = (TextView) findViewById(R.id.tv_company_name_count);

		// A fixed starting value because the field is never prefilled.
		tvCount.setText("0/30");
		etCompanyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvCount.setText(etCompanyName.length() + "/30");
				// Each change, including deleting down to empty, sends a request with the raw,
				// untrimmed text.
				doSearch(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etCompanyName
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Selecting a suggestion only logs the chosen item.
						YLog.D(mAdapter.getItem(position));
					}
				});

		mAdapter = new CompanyNameFilterAdapter(this,
				R.layout.auto_textview_item_layout, dataLists);
		// A threshold of 1 lets the dropdown appear after a single typed character.
		etCompanyName.setThreshold(1);
		etCompanyName.setAdapter(mAdapter);
	}

	private void doSearch(String companyName) {
		companyModel.setCompany_name(companyName);
		CompanyCtl.getInstance().selectCompanyInfoByCompanyName(companyModel,
				new ResponseArrayListener() {
					@Override
					public void onSuccess(ArrayList list) {
						// An empty response leaves the previous suggestions in place, so the
						// dropdown can still show matches for earlier text.
						if (ValidateHelper.isNotEmptyCollection(list)) {
							dataLists.clear();
							dataLists.addAll(list);
							// dataLists is also the list the adapter was built with, so it is
							// cleared and refilled in place rather than replaced.
							mAdapter.update(dataLists);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {

					}
				});
	}
}
