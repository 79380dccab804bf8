/*
 * Edits a job-seeking intention, meaning the expected position and the work city, and hands it
 * back to the screen that opened it. onCreate reads the starting values from the launching intent,
 * and initView shows them. Position choices reach this screen in two ways: the result of
 * PositionActivity, and PositionEvent messages on EventBus. The city comes from an address popup.
 * Both write into the shared jobPurpose object. On save, the displayed texts are checked. Then
 * either jobPurpose is sent to the server first (isJobList) or it is returned directly with result
 * code 202.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.PositionSecondModel;
import com.widget.miaotu.model.PositionTag;
import com.widget.miaotu.model.UpdateJobIntensionQequest;
import com.widget.miaotu.model.event.PositionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressChoosePop;
import com.widget.miaotu.ui.views.AddressPopwindow;
import com.widget.miaotu.ui.views.MyCustomLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理求职意向
 * */
public class MyJobIntensionActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Custom rows whose right-hand text holds the current choice; the save handler validates these
     * texts, not the fields below.
     */
    private MyCustomLayout clJobType, clPosition, clCity;
    private Button btSave;
    Intent intent;
    PositionSearchModel searchModel;
    PositionSecondModel secondModel;

    private PositionTag position;

    /**
     * The intention being edited and the object returned on save; onCreate guarantees it is
     * non-null, so the event and popup callbacks can call its setters without checks.
     */
    private JobPurpose jobPurpose;

    /**
     * Created on the first city tap and reused after that, so the listener registered at creation
     * keeps writing into this activity's jobPurpose.
     */
    private AddressPopwindow addressPopwindow;
    String jobName = "";
    String job = "";
    String city = "";
    int job_id = 0;
    private LinearLayout llCity;
    private AddressChoosePop addressChoosePop;

    /**
     * When true, save first sends the intention to the server through RecruitCtl and returns only
     * after a successful response.
     */
    private boolean isJobList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so onMessageEvent can
        // update clPosition only between these two calls.
        EventBus.getDefault().register(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_job_intension);
        setBackButton();
        setTopicName("管理求职意向");
        job_id = getIntent().getIntExtra("jobid", 0);
        job = (String) getValue4Intent("position");
        city = (String) getValue4Intent("city");
        jobPurpose = (JobPurpose) getValue4Intent("jobpurpose");
        isJobList = getIntent().getBooleanExtra("isJobList", false);

        // A caller that passes no "jobpurpose" extra starts from an empty intention instead of
        // null.
        if (jobPurpose == null) {
            jobPurpose = new JobPurpose();
        }

        initView();
    }

    public void initView() {

        clJobType = (MyCustomLayout) findViewById(R.id.tv_job_intension_type);
        clPosition = (MyCustomLayout) findViewById(R.id.tv_job_intension_position);
        clCity = (MyCustomLayout) findViewById(R.id.tv_job_intension_city);
        llCity = (LinearLayout) findViewById(R.id.ll_intention_city);
        btSave = (Button) findViewById(R.id.bt_job_intension_save);

        clJobType.setOnClickListener(this);
        clPosition.setOnClickListener(this);
        clCity.setOnClickListener(this);
        btSave.setOnClickListener(this);

        // Always true after onCreate, so the rows are prefilled from the passed-in intention,
        // possibly with empty names.
        if (jobPurpose != null) {
            clPosition.setRightText(jobPurpose.getJob_name());
            clCity.setRightText(jobPurpose.getWork_city());
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_job_intension_type) {
            intent = new Intent(MyJobIntensionActivity.this,
                    SelectIdentityTitleActivity.class);
            intent.putExtra("dicType", 1);
            // Request code 197 is started here, but onActivityResult switches only on result
            // codes, so nothing here reacts to it.
            startActivityForResult(intent, 197);
        } else if (id == R.id.tv_job_intension_position) {
            intent = new Intent(MyJobIntensionActivity.this, PositionActivity.class);
            startActivityForResult(intent, 1000);
        } else if (id == R.id.bt_job_intension_save) {
            // Validation uses the visible texts; for example, an empty position row shows a hint
            // and stops the save even if jobPurpose already holds a job id.
            job = clPosition.getRightText().toString().trim();
            city = clCity.getRightText().toString().trim();
            if (ValidateHelper.isEmptyString(job)) {
                showHintLoading("请填写期望职位", false);
            } else if (ValidateHelper.isEmptyString(city)) {
                showHintLoading("请选择期望工作城市", false);
            } else {

                // The launching intent is reused as the result carrier, with the edited jobPurpose
                // added under the same "jobpurpose" key it was read from.
                intent = getIntent();
                intent.putExtra("jobpurpose", jobPurpose);
                if (isJobList) {
                    // The request is built only from jobPurpose, so the position id and the
                    // province and city ids come from the event and popup callbacks, not from the
                    // row texts.
                    UpdateJobIntensionQequest qequest = new UpdateJobIntensionQequest();
                    qequest.setUser_id(UserCtl.getInstance().getUserId());
                    qequest.setJob_name(jobPurpose.getJob_name());
                    qequest.setJob_name_id(jobPurpose.getExpect_job_name());
                    qequest.setCity_id(jobPurpose.getCity_id());
                    qequest.setWork_city(jobPurpose.getWork_city());
                    qequest.setProvince_id(jobPurpose.getProvinceId());
                    qequest.setWork_province(jobPurpose.getProvinceName());
                    RecruitCtl.getInstance().updateRecruitUserIdentity(qequest, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // The result is delivered only after the server confirms; on failure
                            // the screen stays open with a hint so the user can retry.
                            setResult(202, intent);
                            finish();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            showHintLoading("服务器错误", true);
                        }
                    });
                } else {
                    // Result code 202 is the code MyJobRecruitmentActivity forwards to its resume
                    // fragment.
                    setResult(202, intent);
                    finish();
                }

            }
        } else if (id == R.id.tv_job_intension_city) {
            citySelect();
        }
    }

    /**
     * 选择城市
     */
    public void citySelect() {
        // Lazy creation means the popup and its listener are built once per activity instance.
        if (addressPopwindow == null) {
            addressPopwindow = new AddressPopwindow(MyJobIntensionActivity.this, new ResponseAddressListener() {
                @Override
                public void onResultAddress(Address address) {
                    // Both the displayed city and the four province and city values in jobPurpose
                    // are updated together, so a save sends a consistent location.
                    clCity.setRightText(address.getCity());
                    jobPurpose.setProvinceId(Integer.valueOf(address.getProvinceId()));
                    jobPurpose.setProvinceName(address.getProvince());
                    jobPurpose.setCity_id(Integer.valueOf(address.getCityId()));
                    jobPurpose.setWork_city(address.getCity());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        addressPopwindow.showBuyWindow(findViewById(R.id.rl_content), 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Object textContent;
                switch (resultCode) {
                    // The case matches on the result code, 1000, that the position picker returns,
                    // not on the request code. Only the row text and job change here; jobPurpose's
                    // position fields are set by onMessageEvent.
                    case 1000:
                        textContent = extras.get("textContent");
                        job = (String) textContent;
                        clPosition.setRightText(job);

                        break;

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionEvent event) {


        // Tag 0 carries a position chosen from the category list and tag 1 a search hit; any other
        // tag changes nothing.
        if (event.getTag() == 0) {
            secondModel = event.getPositionSecondModel();
            if (secondModel != null) {
                job = secondModel.getJob_name();
                clPosition.setRightText(job);
                job_id = secondModel.getId();

                jobPurpose.setJob_name(job);
                // The job id is stored in the expect_job_name field, which save sends as the
                // request's job_name_id.
                jobPurpose.setExpect_job_name(job_id);
            }
        } else if (event.getTag() == 1) {
            searchModel = event.getSearchModel();
            if (searchModel != null) {

                String jobName = searchModel.getJobName();

                // Html.fromHtml turns markup in the search result's name into plain text before it
                // is shown and stored.
                job = String.valueOf(Html.fromHtml(jobName));
                clPosition.setRightText(job);
                job_id = searchModel.getJobId();

                jobPurpose.setJob_name(job);
                jobPurpose.setExpect_job_name(job_id);

            }
        }


        YLog.E("onMessageEvent activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
