/*
 * Lets the user type a company's full name, with suggestions fetched from CompanyCtl on every text
 * change and a length counter shown against 30. The confirm button returns the trimmed text to the
 * caller under "company" with result code 168 and finishes; an empty name is rejected with a toast
 * instead.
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

/**
 * 公司名称
 * 
 */
public class MiaomuVarietyNameActivity extends BaseActivity

{
	private InputMethodManager imm;
	IAutoCompleteTextView etCompanyName;
	TextView tvCount;
	Intent intent;
	String name = "";
	private CompanyNameFilterAdapter mAdapter;
	private ArrayList<CompanyModel> dataLists = new ArrayList<CompanyModel>();
	/**
	 * One model is reused for every search; only its company name is set before each request.
	 */
	private CompanyModel companyModel=new CompanyModel();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_company_name);
		setBackButton();
		setTopicName("公司全称");
		setRightShareButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				name = etCompanyName.getText().toString().trim();
				if (ValidateHelper.isNotEmptyString(name))
				{
					// Reuses the launching intent as the result data, so any extras it already
					// holds go back to the caller together with "company".
					intent = getIntent();
					intent.putExtra("company", name);
					// Callers must check for code 168 rather than RESULT_OK to read the name.
					setResult(168, intent);
					finish();
				} else
				{
					showToast("请填写公司名称");
				}
			}
		}, R.drawable.ic_sure);
		initView();

	}

	public void initView()
	{

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		etCompanyName = (IAutoCompleteTextView) findViewById(R.id.et_apply_company_name);
		tvCount = (TextView) findViewById(R.id.tv_company_name_count);
		// The counter starts at 0/30 and is recomputed from the field length on each change.
		tvCount.setText("0/30");

		etCompanyName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Every change, including deletions, sends a new company-name lookup with the full
			// current text.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tvCount.setText(etCompanyName.length() + "/30");
				doSearch(s.toString());
			}
		});
		etCompanyName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a suggestion only logs it here.
				YLog.D(mAdapter.getItem(position));
			}
		});

		mAdapter = new CompanyNameFilterAdapter(this, R.layout.auto_textview_item_layout, dataLists);
		// Suggestions are shown from the first typed character onward.
		etCompanyName.setThreshold(1);// 输入1个字母后就会提示
		etCompanyName.setAdapter(mAdapter);

	}

	private void doSearch(String name) {
		companyModel.setCompany_name(name);
		CompanyCtl.getInstance().selectCompanyInfoByCompanyName(companyModel, new ResponseArrayListener() {
			@Override
			public void onSuccess(ArrayList responds) {
				// An empty or failed response leaves the previous suggestions in place; only a
				// non-empty result replaces the list and updates the adapter.
				if(ValidateHelper.isNotEmptyCollection(responds)){
					dataLists.clear();
					dataLists.addAll(responds);
					mAdapter.update(dataLists);
				}
			}

			@Override
			public void onFailure(ErrorMdel respond) {

			}
		});

	}

}
