/*
 * Edits one work-experience entry of a résumé and hands it back to the screen that opened it.
 * initView reads the entry and its "index" from the launching intent, fills the form through
 * fillData and keeps a 300-character countdown for the description. Dates are not typed. Taps on
 * the two date labels open a shared DataTimePopwindow, and its picks come back through onEditData
 * into startTime and endTime. Saving checks the fields in a fixed order and compares the dates
 * with splitTime; it then returns the entry with result code 203 and finishes, while a bad date
 * range shows a dialog and keeps the screen open.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.DataTimePopwindow;
import com.widget.miaotu.ui.views.dialog.TextToastDialog;

public class MyResumeExperienceActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener {
    private Button btSave;
    Intent intent;
    DataTimePopwindow dataTimePopwindow;
    private EditText etPosition;
    private EditText etCompany;
    private EditText etContent;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvCount;
    private TextToastDialog textToastDialog;

    /**
     * Working copies of the form values. job, companyName and content are read again from the edit
     * fields on save, but startTime and endTime change only through fillData and onEditData.
     */
    String job = "";
    String companyName = "";
    String startTime = "";
    String endTime = "";
    String content = "";
    AddContentModel addContentModel = new AddContentModel();
    /**
     * Position of the entry in the caller's list, -1 when the intent carries none; it is sent back
     * unchanged with the result.
     */
    int index = -1;
    boolean isTrueTime = false;
    /**
     * Scratch values overwritten by splitTime on each call.
     */
    String[] temp1 = null;
    String[] temp2 = null;
    int year1 = 0;
    int month1 = 0;
    int year2 = 0;
    int month2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_resume_experience);
        setBackButton();
        setTopicName("工作经历");
        initView();
    }

    public void initView() {
        // Null when no "experience" extra is present; fillData then leaves every value at its
        // empty default.
        addContentModel = (AddContentModel) getValue4Intent("experience");

        index = getIntent().getIntExtra("index", -1);

        etPosition = (EditText) findViewById(R.id.tv_resume_experience_job);
        etCompany = (EditText) findViewById(R.id.tv_resume_experience_company);

        tvStartTime = (TextView) findViewById(R.id.tv_resume_experience_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_resume_experience_end_time);
        etContent = (EditText) findViewById(R.id.et_resume_experience_content);
        tvCount = (TextView) findViewById(R.id.tv_experience_count);
        btSave = (Button) findViewById(R.id.bt_resume_experience_save);
        btSave.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        // Runs before the text watcher is attached, so setting the description here does not fire
        // onTextChanged; fillData updates the counter itself.
        fillData();

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters out of 300
                tvCount.setText((300 - etContent.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void fillData() {
        // Only non-empty values are copied, so a missing one keeps its "" default and save later
        // reports it as not filled in.
        if (addContentModel != null) {
            if (ValidateHelper.isNotEmptyString(addContentModel.getJob_name())) {
                job = addContentModel.getJob_name();
                etPosition.setText(job);
            }
            if (ValidateHelper.isNotEmptyString(addContentModel.getCompany_name())) {
                companyName = addContentModel.getCompany_name();
                etCompany.setText(companyName);
            }

            if (ValidateHelper.isNotEmptyString(addContentModel.getWork_content())) {
                content = addContentModel.getWork_content();
                etContent.setText(content);
                tvCount.setText((300 - etContent.length()) + "");
            }
            if (ValidateHelper.isNotEmptyString(addContentModel.getStart_date())) {
                // Setting the field and not just the label matters, because save validates and
                // compares startTime and endTime, never the label text.
                startTime = addContentModel.getStart_date();
                tvStartTime.setText(startTime);
            }
            if (ValidateHelper.isNotEmptyString(addContentModel.getEnd_date())) {
                endTime = addContentModel.getEnd_date();
                tvEndTime.setText(endTime);
            }
        }
    }

    private void showDateSelectWindow(String flag, View v){
        // The popup is built once and reused. It gets this activity as listener, so its choice
        // comes back through onEditData with the flag passed here as the tag.
        if(dataTimePopwindow == null){
            dataTimePopwindow = new DataTimePopwindow(MyResumeExperienceActivity.this, this);
            dataTimePopwindow.init();
        }
        dataTimePopwindow.showDateSelectWindow(flag, v);
    }

    @Override
    public void onClick(View v) {
        // Used only when a save succeeds.
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.tv_resume_experience_start_time) {
            hideKeyBorad();
            showDateSelectWindow("start",v);
        } else if (id == R.id.tv_resume_experience_end_time) {
            hideKeyBorad();
            showDateSelectWindow("end",v);
        } else if (id == R.id.bt_resume_experience_save) {
            // The checks run in this order and only the first missing value is reported; for
            // example, an empty job hides a missing company.
            job = etPosition.getText().toString().trim();
            companyName = etCompany.getText().toString().trim();
            content = etContent.getText().toString().trim();
            if (ValidateHelper.isEmptyString(job)) {
                showHintLoading("请填写职位名称", false);
            } else if (ValidateHelper.isEmptyString(companyName)) {
                showHintLoading("请填写公司名称", false);
            } else if (ValidateHelper.isEmptyString(startTime)) {
                showHintLoading("请选择开始时间", false);
            } else if (ValidateHelper.isEmptyString(endTime)) {
                showHintLoading("请选择结束时间", false);
            } else if (ValidateHelper.isEmptyString(content)) {
                showHintLoading("请填写工作内容", false);
            }else{
                isTrueTime = splitTime(startTime,endTime);
                if(isTrueTime){
                    // A fresh model carries only the five values set here, not anything else the
                    // received model held.
                    addContentModel = new AddContentModel();
                    addContentModel.setJob_name(job);
                    addContentModel.setCompany_name(companyName);
                    addContentModel.setWork_content(content);
                    addContentModel.setStart_date(startTime);
                    addContentModel.setEnd_date(endTime);
                    // The launching intent is reused, so putExtras overwrites its original
                    // "experience" extra with the edited entry.
                    intent = getIntent();
                    bundle.putSerializable("experience", addContentModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index",index);
                    // 203 is the result code the opener receives together with this intent.
                    setResult(203,intent);
                    finish();

                }else{
                    if(textToastDialog == null){
                        textToastDialog = new TextToastDialog(MyResumeExperienceActivity.this, R.style.GenderDialog);
                    }
                    textToastDialog.showToast("","结束时间必须大于开始时间，请重新选择");
                }
            }
        }

    }

    /** Returns true if both "year.month" dates are set and the end is not before the start. */
    public boolean splitTime(String time1, String time2){
        // Local flag that shadows the field of the same name. It starts true and is cleared by a
        // missing date or by an end before the start.
        boolean isTrueTime = true;
        if(ValidateHelper.isNotEmptyString(time1) && ValidateHelper.isNotEmptyString(time2)){
            // split takes a regular expression, so the dot is escaped; an unescaped "." would
            // match every character. Both strings are expected as a numeric year and month joined
            // by one dot.
            temp1 = time1.split("\\.");
            year1 = Integer.parseInt(temp1[0]);
            month1 = Integer.parseInt(temp1[1]);
            YLog.E("temp",temp1[0] + "==" + temp1[1]);

            temp2 = time2.split("\\.");
            year2 = Integer.parseInt(temp2[0]);
            month2 = Integer.parseInt(temp2[1]);
            YLog.E("temp",temp2[0] + "==" + temp2[1]);

            // Example: "2015.06" to "2015.03" has equal years and 6 > 3, so the result is false.
            // "2014.12" to "2015.01" has year1 < year2 and skips this branch, so it is true, and
            // equal dates also stay true.
            if(year1 >= year2){
                if(year1 == year2){
                    if(month1 > month2){
                        isTrueTime = false;
                    }
                }else {
                    isTrueTime = false;
                }
            }
        }else {
            isTrueTime = false;
        }

        return isTrueTime;
    }

    @Override
    public void onEditData(String tag, String content) {
        // An empty pick is ignored, so an earlier date stays in place.
        if(ValidateHelper.isNotEmptyString(content)){
            if(tag.equals("start")){
                startTime = content;
                tvStartTime.setText(startTime);
            }else if(tag.equals("end")){
                endTime = content;
                tvEndTime.setText(endTime);
            }
        }
    }

    @Override
    public void onTextPostJjcd(String tag, String dateString, int department) {

    }
}
