/*
 * Lets the user choose job seeking (identity 1) or recruiting (identity 2), opens the matching
 * screen, reports the choice to the server and closes itself. The is_myself extra read in initView
 * decides the target: with it, both choices open MyJobRecruitmentActivity with a job_type extra
 * equal to the identity; without it, they open JobMainActivity or RecruitResumeListActivity.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;

public class JobRecruitChangeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rlJob;
	private RelativeLayout rlRecuit;
	Intent intent;
	boolean isMySelf=false;
	/**
	 * Reused request model; changeIdentity overwrites its user id and identity flag on every
	 * click.
	 */
	CollectModel collectModel=new CollectModel();

	int identity=0;//身份 1为求职 2为招聘
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_job_recruit_change);
		setBackButton();
		setTopicName("求职招聘");
		initView();
	}

	public void initView(){
		isMySelf=getIntent().getBooleanExtra("is_myself",false);
		rlJob= (RelativeLayout) findViewById(R.id.rl_job_change);
		rlRecuit= (RelativeLayout) findViewById(R.id.rl_recruit_change);
		rlJob.setOnClickListener(this);
		rlRecuit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.rl_job_change) {
			identity=1;
			if(isMySelf){
				intent=new Intent(JobRecruitChangeActivity.this,MyJobRecruitmentActivity.class);
				intent.putExtra("job_type",1);
			}else {
				intent = new Intent(JobRecruitChangeActivity.this, JobMainActivity.class);
			}
			// changeIdentity reads the identity field, so it must run after identity is set. The
			// request is asynchronous, so the next screen starts and this one finishes without
			// waiting for the reply.
			changeIdentity();
			startActivity(intent);
			this.finish();

		} else if (i == R.id.rl_recruit_change) {
			identity=2;
			if (isMySelf){
				intent = new Intent(JobRecruitChangeActivity.this, MyJobRecruitmentActivity.class);
				intent.putExtra("job_type",2);
			}else {
				intent = new Intent(JobRecruitChangeActivity.this, RecruitResumeListActivity.class);
			}
			changeIdentity();
			startActivity(intent);
			this.finish();

		}
	}

	public void changeIdentity(){
		collectModel.setUser_id(UserCtl.getInstance().getUserId());
		collectModel.setIdentity_flag(identity);

		// The local identity flag changes only after the server call succeeds; on failure nothing
		// is updated and nothing is shown.
		RecruitCtl.getInstance().changeJobRecruitIdentity(collectModel, new ResponseListener() {
			@Override
			public void onSuccess() {
				UserCtl.getInstance().setIdentityFlag(identity);
			}

			@Override
			public void onFailure(ErrorMdel error) {

			}
		});
	}
}
