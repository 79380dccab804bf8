/*
 * Lets the user view, edit and submit a job-seeking resume. When the view is built, it first
 * restores a locally cached resume from UserParams and then asks RecruitCtl for the server copy by
 * user id, and fillData copies whichever model it ends up with into the fragment's fields and
 * on-screen rows. Edits arrive by three routes. Sub-activities are started for a result and answer
 * through onResumeActivityResult; the three pick-list rows share one popup whose choice is routed
 * by stautas; and the radio group and check box update their fields directly. Saving runs getData,
 * which validates in a fixed order and stops at the first gap, and then saveResume sends the
 * model. onDestroy writes whatever is filled back into the local cache.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobPurpose;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.MyJobIntensionActivity;
import com.widget.miaotu.ui.activity.MyResumeAdvantageActivity;
import com.widget.miaotu.ui.activity.MyResumeEducationActivity;
import com.widget.miaotu.ui.activity.MyResumeExperienceActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.activity.RecruitResumeDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AddEducationAdapter;
import com.widget.miaotu.ui.adapter.AddExperienceAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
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

import java.util.ArrayList;

/**
 * Acts as click listener for the rows and save button, as listener for the employment-status radio
 * group, and as the popup callback that hands back the chosen label and its index through
 * onSelectStr.
 */
public class MyResumeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnJobRecruitLinstener {
    /**
     * Host set in onAttach. Every dialog, toast, image load and startActivityForResult goes
     * through it, so the host must be a BaseActivity or the cast in onAttach throws
     * ClassCastException.
     */
    BaseActivity activity;
    /**
     * Root layout kept across onCreateView calls so an earlier root can be detached from its
     * parent before a new one is inflated.
     */
    View view;
    //信息
    private RelativeLayout rlInfo;
    private SimpleDraweeView svHead;
    private TextView tvName;
    private TextView tvPhone;
    //优势
    private MyCustomLayout clAdvantage;
    //求职意向
    private MyCustomLayout clJobIntension;
    //期望薪资
    private MyCustomLayout clSalary;
    //学历
    private MyCustomLayout clEducation;
    //工作经验
    private MyCustomLayout clExperience;
    //工作经历
    private ListView experienceList;
    private LinearLayout llAddExperience;
    private AddExperienceAdapter experienceAdapter;
    //教育经历
    private ListView educationList;
    private LinearLayout llAddEducation;
    private AddEducationAdapter educationAdapter;
    //离职
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    //隐藏信息
    private CheckBox checkBox;
    //保存
    private Button btSave;

    /**
     * Sent as-is if the user never touches the radio group and the loaded model has status 0.
     */
    int leaveStatus = 1;//离职状态  1在职、2离职
    /**
     * Flipped by the check box: checked gives 0 and unchecked gives 1. fillData overwrites it with
     * the loaded display value.
     */
    int hideStates = 1;//隐藏简历  1不隐藏、0隐藏
    //基础信息
    String headUrl = "";
    String name = "";
    String phone = "";
    //优势
    String advantage = "";
    //求职意向
    String jobIntension = "";
    String position = "";
    String city = "";
    //期望薪资
    String salary = "";
    //最高学历
    String education = "";
    //工作经验
    String experience = "";
    //工作经历
    int job_id = 0;//选择的职位id
    int addId = 0;
    /**
     * Set just before MyResumeExperienceActivity is started: true when a list row was tapped,
     * false from the add button. When the result returns, it decides whether the entry replaces
     * the one at exIndex or is appended.
     */
    boolean isEditExperience = false;
    /**
     * Same role as isEditExperience, but for MyResumeEducationActivity and educationModels.
     */
    boolean isEditEducation = false;
    /**
     * Work-history entries shown by experienceAdapter. fillData replaces it with a new list, and
     * getData and saveDataSystem hand this same list object to resumeModel.
     */
    ArrayList<AddContentModel> contentModelList = new ArrayList<>();
    AddContentModel addContentModel = new AddContentModel();
    //教育经历
    ArrayList<AddEducationModel> educationModels = new ArrayList<>();
    AddEducationModel addEducationModel = new AddEducationModel();

    /**
     * Position read from the result's "index" extra. It only matters for replacement, when
     * isEditExperience is true.
     */
    int exIndex = -1;//工作经历修改的item
    int eduIndex = -1;//教育经历修改的item
    Intent intent;
    //学历选择
    private String[] eduitems = new String[]{"不限", "初中", "高中", "中专", "大专", "本科", "硕士", "博士", };
    //工资选择
    private String[] salaryitems = new String[]{"面议", "3k以下", "3k-5k", "5k-10k",
            "10k-20k", "20k-50k",  "50k以上"};
    //工作经验
    private String year[] = new String[]{"不限", "应届生", "一年内", "1-3年", "3-5年", "5-10年", "10年以上"};

    /**
     * Created lazily by showReportWindow and reused for the salary, education and experience
     * pickers.
     */
    private JobRecruitPopwindow popwindow;

    /**
     * Tells onSelectStr which field a pick belongs to and is set just before each picker opens.
     * Example: tapping the salary row sets 3, so picking index 2 stores the third salary label in
     * salary and sets salaryIndex to 2.
     */
    private int stautas = 0;//1学历  2经验   3薪资
    /**
     * Last picked index per list, passed back to the popup as its starting position. They start at
     * 0 and are not derived from values loaded in fillData.
     */
    private int yearIndex, salaryIndex, educationIndex;

    /**
     * Starts as the cached copy, is replaced by the server reply in findResumenDetailsByid and by
     * the saved result in saveResume, and is filled from the form by getData before sending.
     */
    private ResumeModel resumeModel = new ResumeModel();
    /**
     * Taken from the loaded model in fillData and sent back as receive_id by getData.
     */
    int resume_id = 0;
    /**
     * Job intention (city, province and position) sent to MyJobIntensionActivity and replaced by
     * the object that activity returns. fiilPurpose seeds it from the loaded resume.
     */
    private JobPurpose jobPurpose=new JobPurpose();
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast kept for the fragment's lifetime. All later UI calls assume this field is set.
        this.activity = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An earlier root is detached from its parent, but a new layout is still inflated every
        // time. initView therefore rebinds every widget and starts a new server lookup on each
        // call.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.frag_my_resume, null);
        initView();
        return view;
    }

    /**
     * Binds widgets and installs listeners, then loads data. The cached JSON under "save_resume"
     * is parsed first so resumeModel has content, and the server request at the end may replace it
     * when it answers.
     */
    public void initView() {
        //信息
        rlInfo = (RelativeLayout) view.findViewById(R.id.rl_my_resume_user_info);
        svHead = (SimpleDraweeView) view.findViewById(R.id.sv_my_resume_head);
        tvName = (TextView) view.findViewById(R.id.tv_my_resume_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_my_resume_phone);
        //优势
        clAdvantage = (MyCustomLayout) view.findViewById(R.id.tv_my_resume_advantage);
        //求职意向
        clJobIntension = (MyCustomLayout) view.findViewById(R.id.tv_my_resume_job_intension);
        //期望薪资
        clSalary = (MyCustomLayout) view.findViewById(R.id.tv_my_resume_salary);
        //学历
        clEducation = (MyCustomLayout) view.findViewById(R.id.tv_my_resume_education);
        //工作经验
        clExperience = (MyCustomLayout) view.findViewById(R.id.tv_my_resume_experience);
        //工作经历
        experienceList = (ListView) view.findViewById(R.id.lv_my_resume_experience);
        llAddExperience = (LinearLayout) view.findViewById(R.id.ll_my_resume_add_experience);
        //教育经历
        educationList = (ListView) view.findViewById(R.id.lv_my_resume_education);
        llAddEducation = (LinearLayout) view.findViewById(R.id.ll_my_resume_add_education);
        //离职
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_my_resume_state_group);
        radioButton1 = (RadioButton) view.findViewById(R.id.rb_my_resume_state_group1);
        radioButton2 = (RadioButton) view.findViewById(R.id.rb_my_resume_state_group2);
        //隐藏信息
        checkBox = (CheckBox) view.findViewById(R.id.cb_my_resume_hide_states);
        //保存
        btSave = (Button) view.findViewById(R.id.bt_my_resume_save);

        // Both adapters start without data. fillData and onResumeActivityResult push lists into
        // them through update.
        experienceAdapter = new AddExperienceAdapter(activity, null);
        experienceList.setAdapter(experienceAdapter);
        experienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row opens the editor with that entry serialized and its position,
                // using request code 203. The guard ignores clicks while the backing list is
                // empty.
                if (experienceAdapter != null && ValidateHelper.isNotEmptyCollection(contentModelList)) {
                    isEditExperience = true;
                    AddContentModel contentModel = contentModelList.get(i);
                    intent = new Intent(activity, MyResumeExperienceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("experience", contentModel);
                    intent.putExtras(bundle);
                    intent.putExtra("index", i);
                    activity.startActivityForResult(intent, 203);
                }
            }
        });
        educationAdapter = new AddEducationAdapter(activity, null);
        educationList.setAdapter(educationAdapter);
        educationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern for education rows, using request code 204 and the "edu" key.
                if (educationAdapter != null && ValidateHelper.isNotEmptyCollection(educationModels)) {
                    isEditEducation = true;
                    AddEducationModel model = educationModels.get(i);
                    intent = new Intent(activity, MyResumeEducationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("edu", model);
                    intent.putExtras(bundle);
                    intent.putExtra("index", i);
                    activity.startActivityForResult(intent, 204);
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
        radioGroup.setOnCheckedChangeListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means the resume is hidden, which is stored as 0.
                if (isChecked) {
                    hideStates = 0;
                } else {
                    hideStates = 1;
                }
            }
        });
        btSave.setOnClickListener(this);
        // With no cached entry, the blank default skips parsing and resumeModel stays the new
        // empty instance.
        String  allbuy = UserParams.getInstance().getString("save_resume", "");
        if (ValidateHelper.isNotEmptyString(allbuy)) {
            resumeModel = JSONHelper.jsonToObject(allbuy, ResumeModel.class);
        }
        // Runs last, so the asynchronous reply fills widgets that are already bound.
        findResumenDetailsByid();
    }

    /**
     * Copies avatar, nickname and phone from UserCtl into fields and views. Each is applied only
     * when non-empty, so a blank value leaves the earlier text on screen. It also runs on every
     * onResume so profile edits show up on return.
     */
    public void fillUserData() {
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserImage())) {
            headUrl = UserCtl.getInstance().getUserImage();
            // The stored image value is a path that is appended to UserCtl.getUrlPath() to form
            // the load address.
            activity.loadImage(svHead, UserCtl.getUrlPath() + headUrl, true);
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())) {
            name = UserCtl.getInstance().getUserNickname();
            tvName.setText(name);
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
            phone = UserCtl.getInstance().getMoblie();
            tvPhone.setText(phone);
        }
    }

    /**
     * Runs after the server lookup. Scalar fields are copied only when the model's value is
     * non-empty, so missing values keep their defaults. Salary, education and experience rows show
     * the value itself, while the advantage and job-intention rows show a filled-in marker.
     */
    public void fillData() {
        fillUserData();
        fiilPurpose();
        resume_id = resumeModel.getResume_id();
        if (ValidateHelper.isNotEmptyString(resumeModel.getAdvantage())) {
            advantage = resumeModel.getAdvantage();
            clAdvantage.setRightText("已填写");
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getJob_name())) {
            // job_id comes from getExpect_job_name and is set only when a job name is present.
            job_id = resumeModel.getExpect_job_name();
            position = resumeModel.getJob_name();
        }
        YLog.E("position", position + job_id);
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city())) {
            city = resumeModel.getWork_city();
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getSalary())) {
            salary = resumeModel.getSalary();
            clSalary.setRightText(salary);
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getHighest_edu())) {
            education = resumeModel.getHighest_edu();
            clEducation.setRightText(education);
        }
        if (ValidateHelper.isNotEmptyString(resumeModel.getYear_of_work())) {
            experience = resumeModel.getYear_of_work();
            clExperience.setRightText(experience);
        }
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitWorks())) {
            // A new list object is built, so later adds and edits change this list rather than the
            // one held by the loaded model. The elements themselves are shared.
            contentModelList = new ArrayList<AddContentModel>();
            contentModelList.addAll(resumeModel.getRecruitWorks());
            experienceAdapter.update(contentModelList);
            YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
        }
        if (ValidateHelper.isNotEmptyCollection(resumeModel.getRecruitEdus())) {
            educationModels = new ArrayList<AddEducationModel>();
            educationModels.addAll(resumeModel.getRecruitEdus());
            educationAdapter.update(educationModels);
            YocavaHelper.setListViewHeightBasedOnChildren(educationList);
        }
        // 0 counts as unset: leaveStatus keeps its default and neither button is checked here. Any
        // non-zero value other than 2 checks the first button. Checking a button also fires
        // onCheckedChanged, which sets leaveStatus to the matching value.
        if (resumeModel.getWorkoff_status() != 0) {
            leaveStatus = resumeModel.getWorkoff_status();
            if (resumeModel.getWorkoff_status() == 2) {
                radioButton2.setChecked(true);
            } else {
                radioButton1.setChecked(true);
            }

        }
        // Unlike leave status, display is copied unconditionally. 0 checks the box, and when the
        // box state changes its listener sets hideStates again to the same value.
        hideStates=resumeModel.getDisplay();
        if (resumeModel.getDisplay() == 0) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Mirrors the model's location and position fields into jobPurpose without emptiness checks.
     * The row shows filled only when both the city and the job name are present.
     */
    private void fiilPurpose() {
        jobPurpose.setWork_city(resumeModel.getWork_city());
        jobPurpose.setCity_id(resumeModel.getCity_id());
        jobPurpose.setProvinceName(resumeModel.getWork_province());
        jobPurpose.setProvinceId(resumeModel.getProvince_id());
        jobPurpose.setExpect_job_name(resumeModel.getExpect_job_name());
        jobPurpose.setJob_name(resumeModel.getJob_name());
        if (ValidateHelper.isNotEmptyString(resumeModel.getWork_city()) && ValidateHelper.isNotEmptyString(resumeModel.getJob_name())) {
            clJobIntension.setRightText("已填写");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Sub-activities use request codes 1004, 206, 202, 203 and 204,
        // while the three picker rows only set stautas and open the shared popup.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.rl_my_resume_user_info) {
            // The profile editor opens only when online and receives the current user model plus a
            // flag asking for complete info.
            if (MethordUtil.isNetworkConnected(activity)) {
                intent = new Intent(activity, PersonCardApplyActivity.class);
                intent.putExtra("is_complete_info", true);
                bundle.putSerializable("UserInfo", UserCtl.getInstance().getUserModel());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1004);
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.tv_my_resume_advantage) {
            intent = new Intent(activity, MyResumeAdvantageActivity.class);
            intent.putExtra("advantage", advantage);
            activity.startActivityForResult(intent, 206);
        } else if (id == R.id.tv_my_resume_job_intension) {
            intent = new Intent(activity, MyJobIntensionActivity.class);
            intent.putExtra("jobpurpose",jobPurpose);
            activity.startActivityForResult(intent, 202);
        } else if (id == R.id.tv_my_resume_salary) {
            stautas = 3;
            showReportWindow(view, salaryitems, "薪资", salaryIndex);
        } else if (id == R.id.tv_my_resume_education) {
            stautas = 1;
            showReportWindow(view, eduitems, "学历", educationIndex);
        } else if (id == R.id.tv_my_resume_experience) {
            stautas = 2;
            showReportWindow(view, year, "经验", yearIndex);
        } else if (id == R.id.ll_my_resume_add_experience) {
            // Clearing the flag makes the returning entry append instead of replacing a row.
            isEditExperience = false;
            intent = new Intent(activity, MyResumeExperienceActivity.class);
            activity.startActivityForResult(intent, 203);
        } else if (id == R.id.ll_my_resume_add_education) {
            isEditEducation = false;
            intent = new Intent(activity, MyResumeEducationActivity.class);
            activity.startActivityForResult(intent, 204);
        } else if (id == R.id.bt_my_resume_save) {
            // The network check happens before validation, so when offline the user sees only the
            // connection toast.
            if (MethordUtil.isNetworkConnected(activity)) {
                getData();
            } else {
                activity.showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * position is the index to preselect. The popup reports the choice back to this fragment
     * through onSelectStr.
     */
    public void showReportWindow(View v, String[] data, String title, int position) {
        if (popwindow == null) {
            popwindow = new JobRecruitPopwindow(activity, this);
            popwindow.init();
        }
        popwindow.showJobRecurltWindow(activity, v, data, title, position);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_my_resume_state_group1) {
            leaveStatus = 1;
        } else if (i == R.id.rb_my_resume_state_group2) {
            leaveStatus = 2;
        }
    }

    /**
     * Not a framework callback, so it runs only when the host forwards results. The switch keys on
     * resultCode, so each editor must finish with a result code equal to the request code it was
     * started with (206, 202, 203 or 204). Results without extras are ignored.
     */
    public void onResumeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            switch (resultCode) {
                case 206:
                    advantage = (String) bundle.get("advantage");
                    YLog.E("advantage", advantage);
                    clAdvantage.setRightText("已填写");
                    break;
                case 202:
                    // Whatever the bundle holds replaces jobPurpose. If it is absent, jobPurpose
                    // becomes null and getData then asks for the job intention.
                    jobPurpose = (JobPurpose) bundle.get("jobpurpose");
                    YLog.E("jobPurpose SSS",jobPurpose+"");
                    clJobIntension.setRightText("已填写");
                    break;
                case 203:
                    addContentModel = new AddContentModel();
                    // A null entry leaves the list unchanged, but the adapter is still refreshed.
                    addContentModel = (AddContentModel) bundle.getSerializable("experience");
                    // Unboxing requires the result to carry an "index" extra even when an entry
                    // was added, since a missing value cannot become an int.
                    exIndex = (int) bundle.get("index");
                    if (addContentModel != null) {
                        if (isEditExperience) {
                            // Replacement keeps the position. With [A, B, C] and exIndex 1, B is
                            // removed and the returned entry is inserted at 1, giving [A, new, C].
                            contentModelList.remove(exIndex);
                            contentModelList.add(exIndex, addContentModel);
                        } else {
                            contentModelList.add(addContentModel);
                        }
                    }
                    experienceAdapter.update(contentModelList);
                    YocavaHelper.setListViewHeightBasedOnChildren(experienceList);
                    break;
                case 204:
                    addEducationModel = new AddEducationModel();
                    addEducationModel = (AddEducationModel) bundle.getSerializable("edu");
                    eduIndex = (int) bundle.get("index");
                    if (addEducationModel != null) {
                        if (isEditEducation) {
                            // Same replace-in-place rule as work history, keyed by eduIndex.
                            educationModels.remove(eduIndex);
                            educationModels.add(eduIndex, addEducationModel);
                        } else {
                            educationModels.add(addEducationModel);
                        }

                    }
                    educationAdapter.update(educationModels);
                    YocavaHelper.setListViewHeightBasedOnChildren(educationList);
                    break;
            }
        }
    }

    @Override
    public void onSelectStr(String data, int postion) {
        switch (stautas) {
            case 1:
                educationIndex = postion;
                education = data;
                clEducation.setRightText(data);
                break;
            case 2:
                yearIndex = postion;
                experience = data;
                clExperience.setRightText(data);
                break;
            case 3:
                salaryIndex = postion;
                salary = data;
                clSalary.setRightText(data);
                break;
        }
    }

    /**
     * Writes id, user, leave status and display first, then checks in this order: profile,
     * advantage, job name, work city, salary, education, experience, work history and education
     * history. The first gap shows a hint and returns, which leaves resumeModel partly updated and
     * skips saveResume.
     */
    public void getData() {
        resumeModel.setReceive_id(resume_id);
        resumeModel.setUser_id(UserCtl.getInstance().getUserId());
        resumeModel.setWorkoff_status(leaveStatus);
        resumeModel.setDisplay(hideStates);
        // The avatar, nickname and phone must all be present in UserCtl, not only on screen.
        if (ValidateHelper.isEmptyString(UserCtl.getInstance().getUserImage()) || ValidateHelper.isEmptyString(UserCtl.getInstance().getUserNickname()) || ValidateHelper.isEmptyString(UserCtl.getInstance().getMoblie())) {
            activity.showHintLoading("请先完善个人资料", false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(advantage)) {
            resumeModel.setAdvantage(advantage);
        } else {
            activity.showHintLoading("请填写优势", false);
            return;
        }
        // jobPurpose is null only when an intention result came back without an object. Otherwise
        // the job name and city are checked before any location field is copied.
        if (jobPurpose != null) {
            if (!ValidateHelper.isNotEmptyString(jobPurpose.getJob_name())) {
                activity.showHintLoading("请填写期望职位", false);
            return;
            }
            if (!ValidateHelper.isNotEmptyString(jobPurpose.getWork_city())) {
                activity.showHintLoading("请填写期望工作城市", false);
            return;
            }
            resumeModel.setWork_city(jobPurpose.getWork_city());
            resumeModel.setCity_id(jobPurpose.getCity_id());
            resumeModel.setProvince_id(jobPurpose.getProvinceId());
            resumeModel.setWork_province(jobPurpose.getProvinceName());
            resumeModel.setJob_name(jobPurpose.getJob_name());
            resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());
        } else {
            activity.showHintLoading("请填写求职意向", false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(salary)) {
            resumeModel.setSalary(salary);
        } else {
            activity.showHintLoading("请选择期望薪资", false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(education)) {
            resumeModel.setHighest_edu(education);
        } else {
            activity.showHintLoading("请选择最高学历", false);
            return;
        }
        if (ValidateHelper.isNotEmptyString(experience)) {
            resumeModel.setYear_of_work(experience);
            // Choosing the fresh-graduate option allows saving with an empty work history. Any
            // other experience choice needs at least one entry.
            if (experience.equals("应届生")) {
                resumeModel.setRecruitWorks(contentModelList);
            } else {
                if (ValidateHelper.isNotEmptyCollection(contentModelList)) {
                    resumeModel.setRecruitWorks(contentModelList);
                } else {
                    activity.showHintLoading("请填写工作经历", false);
                    return;
                }
            }
        } else {
            activity.showHintLoading("请选择工作经验", false);
            return;
        }
        if (ValidateHelper.isNotEmptyCollection(educationModels)) {
            resumeModel.setRecruitEdus(educationModels);
        } else {
            activity.showHintLoading("请填写教育经历", false);
            return;
        }
     // The loading indicator shown here is dismissed in both callbacks of saveResume.
     activity.showLoading("正在保存");
     saveResume();
    }

    /**
     * Sends resumeModel through RecruitCtl. On success with a payload, the returned model replaces
     * the local one and is opened in RecruitResumeDetailsActivity as the user's own resume.
     */
    public void saveResume() {
        if (resumeModel != null) {
            YLog.E("resumeModel---", resumeModel+"");
            RecruitCtl.getInstance().saveResume(resumeModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    activity.dismissLoading();
                    // A null success payload dismisses the spinner but shows nothing and keeps the
                    // earlier model.
                    if (object != null) {
                        resumeModel = (ResumeModel) object;
                        YLog.E("resumeModel===", resumeModel+"");
                        activity.showHintLoading("保存成功", true);
                        intent = new Intent(activity, RecruitResumeDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("resumen_details", resumeModel);
                        intent.putExtras(bundle);
                        intent.putExtra("isMyself", true);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    activity.dismissLoading();
                    // Error display is delegated to Command, which receives the failure details
                    // and the host.
                    Command.errorNoByShowToast(errorMdel, activity);
                }
            });
        }
    }

    /**
     * Queries by the current user id only. Failure and a non-null success both call fillData,
     * while a null success leaves the form unfilled.
     */
    private void findResumenDetailsByid() {
        ResumeModel r = new ResumeModel();
    r.setUser_id(UserCtl.getInstance().getUserId());
        RecruitCtl.getInstance().findResumeByid(r, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    resumeModel = (ResumeModel) object;
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // On failure the form is filled from the cached or empty model that resumeModel
                // already holds.
                fillData();
            }
        });
    }

    /**
     * Merges form values into resumeModel under the same non-empty rules but without getData's
     * checks, so a partly filled resume is kept. It then stores the JSON under "save_resume", the
     * key initView reads on the next creation. Empty fields leave earlier model values in place.
     */
    public void saveDataSystem() {
        if (ValidateHelper.isNotEmptyString(advantage)) {
            resumeModel.setAdvantage(advantage);
        }
        if (jobPurpose != null) {
            resumeModel.setWork_province(jobPurpose.getProvinceName());
            resumeModel.setProvince_id(jobPurpose.getProvinceId());
            resumeModel.setJob_name(jobPurpose.getJob_name());
            resumeModel.setExpect_job_name(jobPurpose.getExpect_job_name());
            resumeModel.setCity_id(jobPurpose.getCity_id());
            resumeModel.setWork_city(jobPurpose.getWork_city());
        }
        if (ValidateHelper.isNotEmptyString(salary)) {
            resumeModel.setSalary(salary);
        }
        if (ValidateHelper.isNotEmptyString(education)) {
            resumeModel.setHighest_edu(education);
        }
        if (ValidateHelper.isNotEmptyString(experience)) {
            resumeModel.setYear_of_work(experience);
        }
        if (ValidateHelper.isNotEmptyCollection(contentModelList)) {
            resumeModel.setRecruitWorks(contentModelList);
        }
        if (ValidateHelper.isNotEmptyCollection(educationModels)) {
            resumeModel.setRecruitEdus(educationModels);
        }
        if (resumeModel != null) {
            UserParams.getInstance().setString("save_resume", JSONHelper.objToJson(resumeModel));
        }
    }

    @Override
    public void onResume() {
        // Refreshing profile data here picks up changes made in PersonCardApplyActivity once the
        // user comes back.
        fillUserData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cached before teardown, so unsaved edits survive into the next creation of this
        // fragment.
        saveDataSystem();
        super.onDestroy();
    }
}
