/*
 * Edits one education entry of a resume: school, major, start and end month and in-school
 * experience. An existing entry and its list position may arrive under "edu" and "index".
 * Non-empty fields of that entry prefill the form. The two dates are picked in a shared popup
 * window, which reports back through onEditData with the tag "start" or "end". Save checks that
 * every field is filled and that the dates are in order. It then returns a new entry and the same
 * index with result code 204.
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
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.DataTimePopwindow;
import com.widget.miaotu.ui.views.dialog.TextToastDialog;

/***
 * 个人简历【教育经历】
 */
public class MyResumeEducationActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener {

    private EditText etSchool;
    private EditText etSubject;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private EditText etContent;
    private TextView tvCount;
    private Button btSave;
    DataTimePopwindow dataTimePopwindow;
    private TextToastDialog textToastDialog;

    String school = "";
    String subject = "";
    String startTime = "";
    String endTime = "";
    String content = "";
    AddEducationModel addEducationModel = new AddEducationModel();
    /**
     * Position of the edited entry as received; -1 when the intent has no "index". It is echoed
     * back unchanged on save.
     */
    int index = -1;
    Intent intent;
    boolean isTrueTime = false;
    String[] temp1 = null;
    String[] temp2 = null;
    /**
     * Parsed parts of the two dates, filled by splitTime each time it runs.
     */
    int year1 = 0, month1 = 0, year2 = 0, month2 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_resume_education);
        setBackButton();
        setTopicName("教育经历");

        initView();

    }

    public void initView() {
        // A missing "edu" extra leaves the model null, in which case fillData leaves the form
        // empty.
        addEducationModel = (AddEducationModel) getValue4Intent("edu");
        index = getIntent().getIntExtra("index", -1);
        etSchool = (EditText) findViewById(R.id.tv_resume_education_school);
        etSubject = (EditText) findViewById(R.id.tv_resume_education_subject);
        tvStartTime = (TextView) findViewById(R.id.tv_resume_education_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_resume_education_end_time);
        etContent = (EditText) findViewById(R.id.et_resume_education_content);
        tvCount = (TextView) findViewById(R.id.tv_education_count);
        btSave = (Button) findViewById(R.id.bt_resume_education_save);
        btSave.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        fillData();

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is 300 minus the current length; for example 120 characters show
                // 180.
                tvCount.setText((300 - etContent.length()) + "");
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void fillData() {
        if (addEducationModel != null) {
            // Each field is copied only when non-empty. Besides filling the view, it seeds the
            // matching string field, which matters for the dates because save reads startTime and
            // endTime from these fields, not from the views.
            if (ValidateHelper.isNotEmptyString(addEducationModel.getSchool_name())) {
                school = addEducationModel.getSchool_name();
                etSchool.setText(school);
            }
            if (ValidateHelper.isNotEmptyString(addEducationModel.getMajor())) {
                subject = addEducationModel.getMajor();
                etSubject.setText(subject);
            }
            if (ValidateHelper.isNotEmptyString(addEducationModel.getExperience())) {
                content = addEducationModel.getExperience();
                etContent.setText(content);
                // The counter is set here only when there is existing experience text; otherwise
                // it keeps its layout text until the first edit.
                tvCount.setText((300 - etContent.length()) + "");
            }
            if (ValidateHelper.isNotEmptyString(addEducationModel.getStart_date())) {
                startTime = addEducationModel.getStart_date();
                tvStartTime.setText(startTime);
            }
            if (ValidateHelper.isNotEmptyString(addEducationModel.getEnd_date())) {
                endTime = addEducationModel.getEnd_date();
                tvEndTime.setText(endTime);
            }
        }
    }

    /**
     * The popup is created and initialised once and reused. The tag decides which date onEditData
     * updates, and the view is passed along with it.
     */
    private void showDateSelectWindow(String tag, View view) {
        if (dataTimePopwindow == null) {
            dataTimePopwindow = new DataTimePopwindow(this, this);
            dataTimePopwindow.init();
        }
        dataTimePopwindow.showDateSelectWindow(tag, view);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        // The keyboard is hidden before the date popup opens.
        if (id == R.id.tv_resume_education_start_time) {
            hideKeyBorad();
            showDateSelectWindow("start", v);
        } else if (id == R.id.tv_resume_education_end_time) {
            hideKeyBorad();
            showDateSelectWindow("end", v);
        } else if (id == R.id.bt_resume_education_save) {
            school = etSchool.getText().toString().trim();
            subject = etSubject.getText().toString().trim();
            content = etContent.getText().toString().trim();
            // Checks run in this order and only the first missing field is reported: school,
            // major, experience, start date, end date.
            if (ValidateHelper.isEmptyString(school)) {
                showHintLoading("请填写毕业院校", false);
            } else if (ValidateHelper.isEmptyString(subject)) {
                showHintLoading("请填写专业", false);
            } else if (ValidateHelper.isEmptyString(content)) {
                showHintLoading("请填写在校经历", false);
            } else if (ValidateHelper.isEmptyString(startTime)) {
                showHintLoading("请选择开始时间", false);
            }else if (ValidateHelper.isEmptyString(endTime)) {
                showHintLoading("请选择结束时间", false);
            }else {
                isTrueTime = splitTime(startTime,endTime);
                if(isTrueTime){
                    // A new model is built, so fields of the received entry that this form does
                    // not edit are not carried over.
                    addEducationModel = new AddEducationModel();
                    addEducationModel.setSchool_name(school);
                    addEducationModel.setMajor(subject);
                    addEducationModel.setExperience(content);
                    addEducationModel.setStart_date(startTime);
                    addEducationModel.setEnd_date(endTime);
                    intent = getIntent();
                    bundle.putSerializable("edu", addEducationModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index", index);
                    // The form's values travel as a Serializable under "edu" with the index beside
                    // them, on the intent that started this screen.
                    setResult(204, intent);
                    finish();
                }else{
                    if (textToastDialog == null) {
                        textToastDialog = new TextToastDialog(this, R.style.GenderDialog);
                    }
                    textToastDialog.showToast("", "结束时间必须大于开始时间，请重新选择");
                }
            }
        }
    }
    /**
     * Both dates are split on a dot, and the first two parts are read as year and month. Dates are
     * accepted when the start year is earlier, or when the years match and the start month is not
     * later. For example 2015.09 to 2019.06 passes and 2019.06 to 2019.06 passes. 2019.07 to
     * 2019.06 fails, and 2020.01 to 2019.12 fails because neither branch sets the result. An empty
     * date returns false.
     */
    public boolean splitTime(String startDate,String endDate){
        boolean isTrue = false;
        if(ValidateHelper.isNotEmptyString(startDate)&&ValidateHelper.isNotEmptyString(endDate)){
        temp1= startDate.split("\\.");
        year1 = Integer.parseInt(temp1[0]);
        month1 = Integer.parseInt(temp1[1]);

        YLog.E("temp", temp1[0] + "==" + temp1[1]);

        temp2 = endDate.split("\\.");

        year2 = Integer.parseInt(temp2[0]);
        month2 = Integer.parseInt(temp2[1]);

        YLog.E("temp", temp2[0] + "==" + temp2[1]);
            if(year1< year2){
                    isTrue = true;
            }else if(year1 == year2){
                if(month1> month2){
                    isTrue = false;
                }else{
                    isTrue = true;
                }

            }
        }
        return isTrue;
    }

    @Override
    public void onTextPostJjcd(String editName, String title, int postion) {

    }

    @Override
    public void onEditData(String editName, String title) {
        if (ValidateHelper.isNotEmptyString(title)) {
            if (editName.equals("start")) {
                startTime = title;
                tvStartTime.setText(startTime);
            } else if (editName.equals("end")) {
                endTime = title;
                tvEndTime.setText(endTime);
            }
        }
    }
}
