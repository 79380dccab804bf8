/*
 * Collects user feedback about a company and submits it through CompanyCtl. Each of four check
 * boxes keeps its label text in a field while checked and an empty string while unchecked. On
 * submit, those labels and the typed text are joined into one content string sent with the user
 * and company ids. A second tappable row opens a phone view, but only while the network is
 * connected.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

public class CompanyFeedbackActivity extends BaseActivity implements View.OnClickListener{
	CheckBox cb1,cb2;
	CheckBox cb3,cb4;
	EditText etContent;
	Button btPost;
	LinearLayout llPhone;
	/**
	 * Each cbContentN field holds its check box's label while that box is checked and ""
	 * otherwise; the check-change listeners keep them in step.
	 */
	String content="";
	String cbContent1="";
	String cbContent2="";
	String cbContent3="";
	String cbContent4="";
    FeedBackModel feedBackModel=new FeedBackModel();
    /**
     * The "company_id" intent extra, or 0 when the launching intent does not carry it.
     */
    int company_id=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_company_feedback);
		setBackButton();
		setTopicName("用户反馈");
		initView();
	}
	
	public void initView(){
		company_id=getIntent().getIntExtra("company_id", 0);
		cb1=(CheckBox) findViewById(R.id.cb_company_feedback1);
		cb2=(CheckBox) findViewById(R.id.cb_company_feedback2);
		cb3=(CheckBox) findViewById(R.id.cb_company_feedback3);
		cb4=(CheckBox) findViewById(R.id.cb_company_feedback4);
		etContent=(EditText) findViewById(R.id.et_company_feedback_content);
		llPhone=(LinearLayout) findViewById(R.id.ll_company_feedback_phone);
		btPost=(Button) findViewById(R.id.bt_company_feedback_post);
		llPhone.setOnClickListener(this);
		btPost.setOnClickListener(this);
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cbContent1=cb1.getText().toString();
				}else{
					cbContent1="";
				}
			}
		});
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					cbContent2=isChecked?cb2.getText().toString():"";
			}
		});
		cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					cbContent3=isChecked?cb3.getText().toString():"";
			}
		});
		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					cbContent4=isChecked?cb4.getText().toString():"";
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_company_feedback_phone) {
			if (MethordUtil.isNetworkConnected(this)) {
				String phone="4000000000";
				openPhoneView(phone);
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.bt_company_feedback_post) {
			if (MethordUtil.isNetworkConnected(this)) {
			    uploadInfo();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}
	
	public void uploadInfo(){
		content=etContent.getText().toString().trim();
		// The labels are joined in box order with no separator, followed by the trimmed text. For
		// example, with boxes 1 and 3 checked and the text "ok", the content is label1 + label3 +
		// "ok".
		content=cbContent1+cbContent2+cbContent3+cbContent4+content;
		// Any checked box makes the content non-empty, so an empty text field is only rejected
		// when no box is checked either.
		if(ValidateHelper.isNotEmptyString(content)){
			feedBackModel.setContent(content);
			feedBackModel.setUser_id(UserCtl.getInstance().getUserId());
			feedBackModel.setCompany_id(company_id);
			YLog.E("feedBackModel", ""+feedBackModel);
			// Only a network error or an empty content blocks the request. A repeated tap sends
			// the same content again, because the fields are not cleared.
			CompanyCtl.getInstance().companyFeedBack(feedBackModel, new ResponseListener() {
				
				@Override
				public void onSuccess() {
					showHintLoadingAnd("反馈提交成功", CompanyFeedbackActivity.this);
				}
				
				@Override
				public void onFailure(ErrorMdel errorMdel) {
					Command.errorNoByShowToast(errorMdel, CompanyFeedbackActivity.this);
				}
			});
		}else{
			showHintLoading("请填写反馈内容", false);
		}
	}
}
