/*
 * Lets the user edit their job resume and then either save it or save it and send it to the job
 * posting passed in the 'recruit' extra. On create it parses a stored ResumeModel from the
 * 'save_resume' preference and copies its fields into the views and into this activity's fields.
 * Picker choices arrive through onSelectStr, and child screens return job intention, work entries,
 * education entries and advantage through onActivityResult. getData checks the fields in a fixed
 * order and, when all pass, saveResume uploads the model. isSendResume decides whether a
 * successful save opens the details screen or calls sendResume, whose success closes this screen
 * after three seconds.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.event.SendResumeEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AddEducationAdapter;
import com.widget.miaotu.ui.adapter.AddExperienceAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.JobRecruitPopwindow;
import com.widget.miaotu.ui.views.MyCustomLayout;
import com.widget.miaotu.ui.views.dialog.TextToastDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 个人简历
 */
public class MyResumeActivity extends BaseActivity implements View.OnClickListener,
        OnJobRecruitLinstener, RadioGroup.OnCheckedChangeListener {
    /**
     * Views are bound once in initView; the MyCustomLayout rows show either the chosen value or
     * '已填写' as their right text.
     */
    private RelativeLayout rlInfo;//头像
    private SimpleDraweeView svHead;//头像
    private TextView tvName,tvPhone;//姓名
    private MyCustomLayout clAdvantage,clJobIntension,clSalary,clEducation,clExperience;//简历信息
    private ListView experienceList,educationList;//工作经历，教育经历
    private LinearLayout llAddExperience,llAddEducation;//添加工作经历，教育经历
    private RadioGroup radioGroup;//离职状态
    private RadioButton radioButton1,radioButton2;//在职，离职
    private CheckBox checkBox;//隐藏
    private Button btSave;//保存
    /**
     * Shared by every launch path below; each click or callback overwrites it just before
     * startActivityForResult or startActivity.
     */
    Intent intent;
    private AddExperienceAdapter experienceAdapter;//工作经历adapter
    private AddEducationAdapter educationAdapter;//教育经历adapter

    /**
     * 1 means in service and 2 means left, matching the two radio buttons and the model's
     * workoff_status; it stays 1 when the stored status is 0.
     */
    int leaveStatus = 1;//离职状态
    /**
     * 0 hides the resume and 1 shows it; the checkbox listener and fillData keep it in step with
     * the checkbox, and getData copies it into the model as display.
     */
    int hideStates = 1;//隐藏状态
    /**
     * The strings below hold what getData writes into resumeModel; fillData seeds them from the
     * stored resume, and the pickers and child screens overwrite them.
     */
    String headUrl = "";//头像
    String name = "";//姓名
    String phone = "";//手机号
    String advantage = "";//核心优势
    String jobIntension = "";//求职意向
    String position = "";
    String city = "";
    String salary = "";//薪资
    String education = "";//最高学历
    String experience = "";//工作经验
    int job_id = 0;
    int addId = 0;
    /**
     * Set by a list item click and cleared by the add row, so onActivityResult knows whether to
     * replace the entry at the returned index or append a new one.
     */
    boolean isEditExperience = false;//是否编辑已有工作经历

    boolean isEditEducation = false;//是否编辑已有教育经历

    /**
     * Holds the rows of experienceAdapter in the same order, so a list position is also an index
     * into this list.
     */
    ArrayList<AddContentModel> contentModelList = new ArrayList<AddContentModel>();//工作经历集合
    AddContentModel addContentModel = new AddContentModel();//工作经历信息
    ArrayList<AddEducationModel> educationModels = new ArrayList<AddEducationModel>();//教育经历集合
    AddEducationModel addEducationModel = new AddEducationModel();//教育经历信息
    /**
     * Taken from the 'index' extra that each child screen returns; only used to replace an entry
     * while editing.
     */
    int exIndex = -1;//工作经历索引
    int eduIndex = -1;//教育经历索引

    /**
     * The selected text, not its index, is what gets stored; getData compares experience with
     * '应届生', so that entry in year must keep exactly this text.
     */
    private String[] eduitems = {"不限", "初中", "高中", "中专", "大专", "本科", "硕士", "博士"};//教育程度
    private String[] salaryitems = {"面议", "3k以下", "3k-5k", "5k-10k", "10k-20k", "20k-50k", "50k以上"};//工资
    private String[] year = {"不限","应届生", "一年内", "1-3年", "3-5年", "5-10年", "10年以上"};//工作经验
    /**
     * Passed to the popup as the preselected entry and updated from onSelectStr; all three start
     * at 0.
     */
    private int educationIndex;//教育程度索引
    private int yearIndex;//工作年限
    private int salaryIndex;//工资

    /**
     * Set by onClick just before the popup opens, so the one shared popup's onSelectStr callback
     * knows which field receives the choice; 0 matches no case and is ignored.
     */
    private int stautas = 0;//当前选择类型：1学历，2经验，3薪资
    private JobRecruitPopwindow popwindow;//弹窗
    /**
     * Starts empty and is replaced by the parsed preference in initView and by the server's reply
     * after a plain save; getData writes the edited values back into it.
     */
    private ResumeModel resumeModel = new ResumeModel();//简历
    private JobPurpose jobPurpose = new JobPurpose();//求职意向
    private TextToastDialog textToastDialog;//自定义提示弹窗
    private RecruitModel recruitModel = new RecruitModel();//招聘基本信息
    /**
     * True only on the top-bar send path; saveResume reads it to choose between sending and
     * showing the details screen.
     */
    boolean isSendResume = false;//是否直接投递简历

    //Handler通知常量
    private final int FINSH = 2238036;
    /**
     * Created on the UI thread together with the activity, so the message sent from sendResume's
     * worker thread is handled here on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINSH:
                    EventBus.getDefault().post(new SendResumeEvent(true));//通知简历已投递
                    finish();
                    break;
            }
        }
    };

    /**
     * Reused for every send; sendResume overwrites each of the six fields it sets every time.
     */
    SendRecruitRequestModel sendRecruitModel = new SendRecruitRequestModel();//发送招聘请求model

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.frag_my_resume);
        setBackButton();
        setTopicName("个人简历");
        setRightButton("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before getData so that a successful save goes on to sendResume instead of
                // opening the details screen. The Save button and a failed send clear it, so the
                // Save button saves without sending.
                isSendResume = true;
                // Connectivity is checked first, so offline no validation or upload runs and only
                // the toast appears.
                if (MethordUtil.isNetworkConnected(MyResumeActivity.this)) {
                    getData();
                }else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        },0,Color.parseColor("#55c9c4"));
        // initView binds views, reads the extra and the stored resume, then fills the form, so it
        // must run after setBaseContentView has inflated the layout.
        initView();
    }

    public void initView(){
        //获取传过来的数据（招聘信息）
        recruitModel = (RecruitModel) getValue4Intent("recruit");
        // recruitModel is the posting from the 'recruit' extra; nothing here reads it again until
        // sendResume builds the application from its fields.
        YLog.E("recruitModel sss",""+recruitModel);
        rlInfo = (RelativeLayout) findViewById(R.id.rl_my_resume_user_info);
        svHead = (SimpleDraweeView) findViewById(R.id.sv_my_resume_head);
        tvName = (TextView) findViewById(R.id.tv_my_resume_name);
        tvPhone = (TextView) findViewById(R.id.tv_my_resume_phone);
        clAdvantage = (MyCustomLayout) findViewById(R.id.tv_my_resume_advantage);
        clJobIntension = (MyCustomLayout) findViewById(R.id.tv_my_resume_job_intension);
        clSalary = (MyCustomLayout) findViewById(R.id.tv_my_resume_salary);
        clEducation = (MyCustomLayout) findViewById(R.id.tv_my_resume_education);
        clExperience = (MyCustomLayout) findViewById(R.id.tv_my_resume_experience);
        experienceList = (ListView) findViewById(R.id.lv_my_resume_experience);//工作经历
        llAddExperience = (LinearLayout) findViewById(R.id.ll_my_resume_add_experience);//添加工作经历
        educationList = (ListView) findViewById(R.id.lv_my_resume_education);//教育经历
        llAddEducation = (LinearLayout) findViewById(R.id.ll_my_resume_add_education);//添加教育经历
        radioGroup = (RadioGroup) findViewById(R.id.rg_my_resume_state_group);
        radioButton1 = (RadioButton) findViewById(R.id.rb_my_resume_state_group1);//在职
        radioButton2 = (RadioButton) findViewById(R.id.rb_my_resume_state_group2);//离职
        checkBox = (CheckBox) findViewById(R.id.cb_my_resume_hide_states);//隐藏
        btSave = (Button) findViewById(R.id.bt_my_resume_save);

        //工作经历adapter
        experienceAdapter = new AddExperienceAdapter(this,null);
        // Both adapters start with no data; fillData and onActivityResult later hand them this
        // activity's own lists through update.
        experienceList.setAdapter(experienceAdapter);
        experienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the entry at this position for editing under request 203; the child screen
                // gets the entry and its position and must hand both back.
                if (experienceAdapter != null
                        && ValidateHelper.isNotEmptyCollection(contentModelList)){
                    isEditExperience = true;
                    AddContentModel addContentModel = contentModelList.get(position);
                    intent = new Intent(MyResumeActivity.this,MyResumeExperienceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("experience",addContentModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index",position);
                    startActivityForResult(intent,203);
                }
            }
        });

        //教育adapter
        educationAdapter = new AddEducationAdapter(this,null);
        // Same edit flow as for work entries, using request 204 and the 'edu' and 'index' extras.
        educationList.setAdapter(educationAdapter);
        educationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (educationAdapter != null
                        && ValidateHelper.isNotEmptyCollection(educationModels)){
                    isEditEducation = true;
                    AddEducationModel addEdu = educationModels.get(position);
                    intent = new Intent(MyResumeActivity.this,MyResumeEducationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("edu",addEdu);
                    intent.putExtras(bundle);
                    intent.putExtra("index",position);
                    startActivityForResult(intent,204);
                }
            }
        });

        rlInfo.setOnClickListener(this);
        llAddEducation.setOnClickListener(this);
        llAddExperience.setOnClickListener(this);
        clAdvantage.setOnClickListener(this);
        clJobIntension.setOnClickListener(this);
        clSalary.setOnClickListener(this);
        clEducation.setOnClickListener(this);
        clExperience.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);//离职状态
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means hidden (0) and unchecked means shown (1), the same values that are
                // saved as display.
                if (isChecked) {//隐藏:0，显示：1
                    hideStates = 0;
                } else {
                    hideStates = 1;
                }
            }
        });
        btSave.setOnClickListener(this);

        //共享参数（自己的个人简历）
        String allbuy = UserParams.getInstance().getString("save_resume");
        // The stored resume replaces the empty default only when the preference holds text;
        // otherwise fillData sees an empty model and most rows stay unfilled.
        if (ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("save_resume"))){
            resumeModel = JSONHelper.jsonToObject(allbuy, ResumeModel.class);
            YLog.E("resumeModel UserParams",""+resumeModel);
        }

        // Runs last because it writes to the views bound above and reads the model parsed just
        // before.
        fillData();
    }

    /**
     * 填充基本信息
     */
    public void fillUserData(){
        //头像
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())){
            headUrl = UserCtl.getInstance().getUserImage();
            // The stored image path is relative and is joined to UserCtl.getUrlPath() before
            // loading.
            loadImage(svHead,UserCtl.getUrlPath()+headUrl,true);
        }

        //昵称
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())){
            name = UserCtl.getInstance().getUserNickname();
            tvName.setText(name);
        }

        //手机号
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())){
            phone = UserCtl.getInstance().getMoblie();
            tvPhone.setText(phone);
        }
    }

    /**
     * Copies the stored resume into the form; each text field is taken only when non-empty, so the
     * empty-string defaults survive a resume that lacks them.
     */
    public void fillData(){
        //填充基本信息
        fillUserData();
        //求职意向
        fiilPurpose();

        //核心优势
        if (ValidateHelper.isNotEmptyString(resumeModel.getAdvantage())){
            advantage = resumeModel.getAdvantage();
            clAdvantage.setRightText("已填写");
        }

        //期望职位
        if (ValidateHelper.isNotEmptyString(resumeModel.getJob_name())){
            // The job id and job name are taken together, and only when the name is present.
            job_id = resumeModel.getExpect_job_name();
            position = resumeModel.getJob_name();
        }
        YLog.E("position",position+job_id);

        //工作城市
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())){
            city = resumeModel.getWork_city();
        }

        //期望薪资
        if (ValidateHelper.isNotEmptyString(resumeModel.getSalary())){
            salary = resumeModel.getSalary();
            clSalary.setRightText(salary);
        }

        //最高学历
        if (ValidateHelper.isNotEmptyString(resumeModel.getHighest_edu())){
            education = resumeModel.getHighest_edu();
            clEducation.setRightText(education);
        }

        //工作经验
        if (ValidateHelper.isNotEmptyString(resumeModel.getYear_of_work())){
            experience = resumeModel.getYear_of_work();
            clExperience.setRightText(experience);
        }

        //工作经历（请使用ArrayList）
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitWorks())) {
            // A fresh ArrayList copy is built, so later adds and removals in onActivityResult
            // change this activity's list and not the one inside the parsed model; the list view
            // height is then recomputed from its children.
            contentModelList = new ArrayList<AddContentModel>();
            contentModelList.addAll(resumeModel.getRecruitWorks());
            experienceAdapter.update(contentModelList);
            YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
        }

        //教育经历（请使用ArrayList）
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitEdus())) {
            educationModels = new ArrayList<AddEducationModel>();
            educationModels.addAll(resumeModel.getRecruitEdus());
            educationAdapter.update(educationModels);
            YocavaHelper.setListViewHeightBasedOnChildren(educationList);
        }

        //离职状态
        if (resumeModel.getWorkoff_status() != 0){
            leaveStatus = resumeModel.getWorkoff_status();
            if (resumeModel.getWorkoff_status() == 2){//离职
                radioButton2.setChecked(true);
            }else {//在职
                radioButton1.setChecked(true);
            }
        }

        //是否隐藏个人简历
        hideStates = resumeModel.getDisplay();
        if (resumeModel.getDisplay() == 0){//隐藏
            checkBox.setChecked(true);
        }else {//显示
            checkBox.setChecked(false);
        }
    }

    /**
     * 填充求职意向
     */
    private void fiilPurpose(){
        // Seeds jobPurpose from the stored resume so MyJobIntensionActivity opens with the saved
        // city, province and job; the row reads '已填写' only when both city and job name exist.
        jobPurpose.setWork_city(resumeModel.getWork_city());//工作城市
        jobPurpose.setCity_id(resumeModel.getCity_id());//工作城市ID
        jobPurpose.setProvinceName(resumeModel.getWork_province());//工作省份
        jobPurpose.setProvinceId(resumeModel.getProvince_id());//工作省份ID
        jobPurpose.setExpect_job_name(resumeModel.getExpect_job_name());//期望职位ID
        jobPurpose.setJob_name(resumeModel.getJob_name());//期望职位
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())
                && ValidateHelper.isNotEmptyString(resumeModel.getJob_name())){
            clJobIntension.setRightText("已填写");
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle is built for every click, but only the profile branch uses it.
        Bundle bundle = new Bundle();
        int id = v.getId();
        // Request code 1004; the profile changes are picked up by onResume's fillUserData, since
        // onActivityResult has no branch for them.
        if (id == R.id.rl_my_resume_user_info) {//个人信息（头像、昵称、手机号）
            if (MethordUtil.isNetworkConnected(this)) {
                intent = new Intent(this, PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info", true);
                bundle.putSerializable("UserInfo", UserCtl.getInstance().getUserModel());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1004);
            }else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_my_resume_advantage) {//填写核心优势
            // The current advantage text is passed in so the editor starts from it; the reply
            // comes back with result code 206.
            intent = new Intent(this,MyResumeAdvantageActivity.class);
            intent.putExtra("advantage",advantage);
            startActivityForResult(intent,206);
        } else if (id == R.id.tv_my_resume_job_intension) {//填写求职意向
            intent = new Intent(this,MyJobIntensionActivity.class);
            intent.putExtra("jobpurpose",jobPurpose);
            startActivityForResult(intent, 202);
        } else if (id == R.id.tv_my_resume_salary) {//选择薪资
            // stautas must be set before the popup opens, because onSelectStr receives only the
            // text and the index.
            stautas = 3;
            showReportWindow(v, salaryitems, "薪资", salaryIndex);
        } else if (id == R.id.tv_my_resume_education) {//选择最高学历
            stautas = 1;
            showReportWindow(v, eduitems, "学历", educationIndex);
        } else if (id == R.id.tv_my_resume_experience) {//选择工作经验
            stautas = 2;
            showReportWindow(v, year, "经验", yearIndex);
        } else if (id == R.id.ll_my_resume_add_experience) {//添加工作经历
            // Clearing the edit flag makes the returned entry be appended instead of replacing
            // one.
            isEditExperience = false;
            intent = new Intent(this,MyResumeExperienceActivity.class);
            startActivityForResult(intent, 203);
        } else if (id == R.id.ll_my_resume_add_education) {//添加教育经历
            isEditEducation = false;
            intent = new Intent(this,MyResumeEducationActivity.class);
            startActivityForResult(intent, 204);
        } else if (id == R.id.bt_my_resume_save) {//保存
            // Clearing the flag makes a successful save show the details screen instead of
            // sending.
            isSendResume = false;
            if (MethordUtil.isNetworkConnected(this)) {
                getData();
            }else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * 选择弹窗
     * @param v
     * @param item
     * @param topic 学历，经验，薪资
     * @param select
     */
    public void showReportWindow(View v, String[] item, String topic,int select) {
        // The popup is built on first use and reused for all three pickers; only the items, title
        // and preselected index change between calls.
        if (popwindow == null) {
            popwindow = new JobRecruitPopwindow(this,this);
            popwindow.init();
        }
        popwindow.showJobRecurltWindow(this,v, item, topic,select);
    }

    /**
     * 选择返回参数
     * @param s 返回值
     * @param c 索引
     */
    @Override
    public void onSelectStr(String s, int c) {
        // Example: with stautas 1 and the user choosing '本科' at index 5, educationIndex becomes 5,
        // education becomes '本科' and the education row shows it.
        switch (stautas) {
            case 1://学历
                educationIndex = c;
                education = s;
                clEducation.setRightText(s);
                break;
            case 2://工作经验
                yearIndex = c;
                experience = s;
                clExperience.setRightText(s);
                break;
            case 3://薪资
                salaryIndex = c;
                salary = s;
                clSalary.setRightText(s);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the two buttons leaves leaveStatus unchanged.
        if (checkedId == R.id.rb_my_resume_state_group1) {
            leaveStatus = 1;
        } else if (checkedId == R.id.rb_my_resume_state_group2) {
            leaveStatus = 2;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so each child screen must finish with 202, 203,
        // 204 or 206 as its result code; a null intent or bundle does nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle!=null){
                switch (resultCode){
                    case 202://求职意向
                        jobPurpose = (JobPurpose)bundle.get("jobpurpose");
                        YLog.E("jobPurpose SSS",""+jobPurpose);
                        clJobIntension.setRightText("已填写");
                        break;
                    case 203://工作经历
                        // A null entry leaves the list as is, but the adapter and height are
                        // refreshed anyway; an edit removes the entry at exIndex and inserts the
                        // new one there, so editing row 2 of 4 still leaves 4 rows in the same
                        // order.
                        addContentModel = new AddContentModel();
                        addContentModel = (AddContentModel)bundle.getSerializable("experience");
                        exIndex = (Integer) bundle.get("index");
                        if (addContentModel != null) {
                            if (isEditExperience){//编辑
                                contentModelList.remove(exIndex);
                                contentModelList.add(exIndex,addContentModel);
                            }else {//新增
                                contentModelList.add(addContentModel);
                            }
                        }
                        experienceAdapter.update(contentModelList);
                        YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
                        break;
                    case 204://教育经历
                        // Same add-or-replace rule as for work entries, keyed on isEditEducation
                        // and eduIndex.
                        addEducationModel = new AddEducationModel();
                        addEducationModel = (AddEducationModel)bundle.getSerializable("edu");
                        eduIndex = (Integer) bundle.get("index");
                        if (addEducationModel != null) {
                            if (isEditEducation){
                                educationModels.remove(eduIndex);
                                educationModels.add(eduIndex,addEducationModel);
                            }else {
                                educationModels.add(addEducationModel);
                            }
                        }
                        educationAdapter.update(educationModels);
                        YocavaHelper.setListViewHeightBasedOnChildren(educationList);
                        break;
                    case 206://核心优势
                        // The text is only kept here; getData copies it into the model on save.
                        advantage = (String) bundle.get("advantage");
                        YLog.E("advantage",advantage);
                        clAdvantage.setRightText("已填写");
                        break;
                }
            }
        }
    }

    /**
     * 拼装数据
     */
    public void getData() {
        // Checks run in this order: avatar, nickname and phone (all three failing with the same
        // 请先完善个人资料 hint), then advantage, job name, city, salary, highest education, years of
        // work, work history and education history; the first failure shows its hint and stops.
        resumeModel.setUser_id(UserCtl.getInstance().getUserId());
        resumeModel.setWorkoff_status(leaveStatus);
        resumeModel.setDisplay(hideStates);
        //头像
        if (!ValidateHelper.isEmptyString(UserCtl.getInstance().getUserImage())) {
            //姓名
            if (!ValidateHelper.isEmptyString(UserCtl.getInstance().getUserNickname())) {
                //手机号
                if (!ValidateHelper.isEmptyString(UserCtl.getInstance().getMoblie())) {
                    //核心优势
                    if (ValidateHelper.isNotEmptyString(advantage)) {
                        // Each accepted value is written into resumeModel before the next check,
                        // so an early return leaves those earlier values already in the model.
                        resumeModel.setAdvantage(advantage);
                        //求职意向
                        if (jobPurpose != null) {
                            //期望职位
                            if (!ValidateHelper.isNotEmptyString(jobPurpose.getJob_name())) {
                                // Both job name and city must be present even when jobPurpose
                                // itself is set.
                                showHintLoading("请填写期望职位", false);
                                return;
                            } else if (!ValidateHelper.isNotEmptyString(jobPurpose.getWork_city())) {//工作城市（地区id）
                                showHintLoading("请填写期望工作城市", false);
                                return;
                            }
                            // The six job-intention fields go into the model together, only after
                            // both checks above pass.
                            resumeModel.setWork_city(jobPurpose.getWork_city());//工作城市
                            resumeModel.setCity_id(jobPurpose.getCity_id());//工作城市ID （地区id）
                            resumeModel.setProvince_id(jobPurpose.getProvinceId());//省份id （地区id）
                            resumeModel.setWork_province(jobPurpose.getProvinceName());//省份（地区名字）
                            resumeModel.setJob_name(jobPurpose.getJob_name());//期望职位名称
                            resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());//期望职位id
                            if (ValidateHelper.isNotEmptyString(salary)) {//期望薪资
                                resumeModel.setSalary(salary);
                                //教育经历
                                if (ValidateHelper.isNotEmptyString(education)) {
                                    resumeModel.setHighest_edu(education);//最高学历
                                    if (ValidateHelper.isNotEmptyString(experience)) {
                                        resumeModel.setYear_of_work(experience);//工作经验
                                        // Example: with experience '应届生' and no work entries, the
                                        // empty list is stored and saving goes on; with '1-3年' and
                                        // no entries, the hint 请填写工作经历 stops it.
                                        if (experience.equals("应届生")) {//工作经验，应届生不需要工作经历
                                            resumeModel.setRecruitWorks(contentModelList);
                                        } else {
                                            //工作经历
                                            if (ValidateHelper.isNotEmptyCollection(contentModelList)) {
                                                resumeModel.setRecruitWorks(contentModelList);
                                            } else {
                                                showHintLoading("请填写工作经历", false);
                                                return;
                                            }
                                        }
                                        // Only when education entries exist does the loading view
                                        // appear and saveResume run; saveResume's or sendResume's
                                        // callbacks dismiss it.
                                        if (ValidateHelper.isNotEmptyCollection(educationModels)){
                                            resumeModel.setRecruitEdus(educationModels);
                                            showLoading("正在保存");
                                            saveResume();
                                        }else {
                                            showHintLoading("请填写教育经历", false);
                                        }
                                    }else {//请选择工作经验
                                        showHintLoading("请选择工作经验", false);
                                    }
                                }else {//请选择最高学历
                                    showHintLoading("请选择最高学历", false);
                                }
                            }else {//请选择期望薪资
                                showHintLoading("请选择期望薪资", false);
                            }
                        }else {//请填写求职意向
                            showHintLoading("请填写求职意向", false);
                        }
                    }else {//请填写优势
                        showHintLoading("请填写优势", false);
                    }
                }else {//手机号
                    showHintLoading("请先完善个人资料", false);
                }
            }else {//姓名
                showHintLoading("请先完善个人资料", false);
            }
        }else {//头像
            showHintLoading("请先完善个人资料", false);
        }
    }

    public void saveResume(){
        if (resumeModel != null) {
            YLog.E("resumeModel",""+resumeModel);
            RecruitCtl.getInstance().saveResume(resumeModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        // On the send path the loading view stays up and the local model is not
                        // replaced; sendResume dismisses the loading view when its own request
                        // finishes.
                        if (isSendResume) {//点击发送，直接投简历
                            sendResume();
                        } else {
                            dismissLoading();
                            // The server's copy replaces the local model, so a later save starts
                            // from it and the details screen shows what was stored.
                            resumeModel = (ResumeModel) object;//返回的数据
                            YLog.E("resumeModel===",""+resumeModel);
                            intent = new Intent(MyResumeActivity.this, RecruitResumeDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("resumen_details", resumeModel);
                            intent.putExtras(bundle);
                            intent.putExtra("isMyself", true);
                            startActivity(intent);
                            showHintLoadingAnd("保存成功", MyResumeActivity.this);
                        }
                    }
                }
                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    // A failure clears the loading view and hands the error to Command for a
                    // toast; isSendResume is left as it was.
                    dismissLoading();
                    Command.errorNoByShowToast(errorMdel,MyResumeActivity.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        //刷新用户信息
        fillUserData();
        // fillUserData runs before super.onResume, and also right after onCreate, so an avatar,
        // nickname or phone changed on the profile screen shows when the user returns.
        super.onResume();
    }

    /**
     * 发送简历
     */
    public void sendResume(){
        // All posting fields come from recruitModel, read from the extra in initView; the user id
        // is the logged-in user's.
        sendRecruitModel.setUser_id(UserCtl.getInstance().getUserId());//用户id
        sendRecruitModel.setNickname(recruitModel.getNickname());//招聘nickname
        sendRecruitModel.setJob_id(recruitModel.getJob_id());//招聘ID
        sendRecruitModel.setCompany_name(recruitModel.getCompany_name());//公司名字
        sendRecruitModel.setStaff_size(recruitModel.getStaff_size());//公司规模
        sendRecruitModel.setHx_user_name(recruitModel.getHx_user_name());//发布人环信id
        RecruitCtl.getInstance().sendPersonalRecruit(sendRecruitModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                dismissLoading();
                // The dialog is created once and reused by both callbacks.
                if (textToastDialog == null){
                    textToastDialog = new TextToastDialog(MyResumeActivity.this, R.style.GenderDialog);
                }
                textToastDialog.showToast("投递成功", "30天不能重复操作");

                // The worker thread only sleeps and sends FINSH; the handler then posts the event
                // and finishes on the main thread, which leaves the success dialog on screen for
                // three seconds.
                new Thread(new Runnable() {//延迟3秒后退出activity
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3 * 1000);
                            handler.sendEmptyMessage(FINSH);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                dismissLoading();
                isSendResume = false;
                if (textToastDialog == null){
                    textToastDialog = new TextToastDialog(MyResumeActivity.this, R.style.GenderDialog);
                }
                if (errorMdel != null){
                    // Error 500 shows the server's errorContent in the dialog; any other code, or
                    // a null error, gives a generic toast instead.
                    switch (errorMdel.getErrorNo()){
                        case 500 :
                            textToastDialog.showToast("投送失败", errorMdel.getErrorContent());
                            break;
                        default :
                            showHintToast("投送简历失败",true);
                            break;
                    }
                }else {
                    showHintToast("投送简历失败",true);
                }
            }
        });
    }
}
