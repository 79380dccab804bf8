/*
 * Shows one job posting, fetched by the job id in the launching intent, and offers actions that
 * depend on the identity flag read when the screen is created. onCreate reads the intent extras,
 * binds views in initView, then getData requests the detail; fillData copies the returned
 * RecruitModel into the views and picks which bottom bar to show. onClick routes each clicked view
 * by its id: sending a resume, opening the publisher's other jobs or the company page, toggling
 * the description, editing, closing or reopening the job, chat, and map navigation. Once the job
 * has been toggled or an edit result has arrived, isUpdate makes the back paths call backToList,
 * which puts the index and the current model into a 209 result. An event bus subscription,
 * registered in onCreate and removed in onDestroy, marks the resume button as sent when a
 * SendResumeEvent reports a send.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobDetailRequestModel;
import com.widget.miaotu.model.JobDetailResponseModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.event.SendResumeEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.JobMorePop;
import com.widget.miaotu.ui.views.dialog.TextToastDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept so anonymous listeners can pass this Activity as a context without qualifying
     * JobDetailActivity.this.
     */
    private JobDetailActivity activity = this;
    private ProgressBar progress_bar;
    private TextView tv_fail,tv_job_name,tv_salary,tv_work_city,tv_experience,tv_education,tv_nickname,tv_position,tv_short_company_name,tv_job_type;
    private TextView tv_job_des,tv_company_des,tv_company_size,tv_company_name,tv_expand,tv_address;
    /**
     * isOpen mirrors the job's confirmed state: true when status is 1. openStatus is the status
     * sent by closeOrOpenJob. A click sets it to the opposite of isOpen, and a successful request
     * brings the two back into line.
     */
    private boolean isOpen = false;
    private RelativeLayout rl_company;
    private SimpleDraweeView iv_jb_face;
    private JobDetailRequestModel requestModel = new JobDetailRequestModel();
    private JobDetailResponseModel responseModel;
    private Button btn_send_resume,btn_contact;
    private TextToastDialog textToastDialog;
    private SendRecruitRequestModel sendRecruitModel;
    private Button recuiter_joblist;
    /**
     * Number of description lines shown while collapsed. initExpand only collapses the text when
     * it measures more lines than this.
     */
    private final int MAXLINES = 3;
    private LinearLayout ll_more_job_msg;
    private CollectModel collectModel = new CollectModel();
    private int openStatus = 0;
    private LinearLayout llOtherBottom,llBottom;
    private Button btEdit,btClose;
    /**
     * List position passed in as "index", or -1 when absent. backToList returns it unchanged so
     * the caller can find the row to replace.
     */
    private int job_index = 0;

    private int job_id;
    /**
     * Set when the job is toggled or an edit result arrives. Both back paths then call backToList
     * before finishing.
     */
    private boolean isUpdate = false;
    /**
     * Value 2 selects the owner layout: a share button and the edit/close bar. Any other value
     * gets the more menu and the send/contact bar.
     */
    private int identity_flag = 0;
    private RecruitModel recruitModel;
    private JobMorePop jobMorePop;
    Intent intent;

    /**
     * When 1, and the viewer is not flag 2, fillData hides the button that opens the publisher's
     * job list.
     */
    int job_list = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        MiaoTuAppcation.addActivity(this);
        MiaoTuAppcation.addDestoryActivity(this,"job_detail");
        identity_flag = UserCtl.getInstance().getIdentityFlag();
        setBaseContentView(R.layout.act_job_detail);

        /**
         * initTopTitleBar
         */
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() so the calling list receives it.
                if (isUpdate){
                    backToList();
                }
                finish();
            }
        });

        // Missing extras fall back to -1 for index and job_id. A job_id of -1 is still sent to the
        // server by getData.
        job_index = getIntent().getIntExtra("index",-1);
        YLog.E("job_index",""+job_index);

        job_id = getIntent().getIntExtra("job_id",-1);
        job_list = getIntent().getIntExtra("job_list",0);
        YLog.E("job_list",""+job_list);
        
        // initView must run first, because getData shows progress_bar at once and its callback
        // writes into the bound views.
        initView();
        getData();

        //是他人就显示更多，是自己显示分享
        if(identity_flag == 2){
            setRightShareButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享选择器
                    AllShareDialog.getInstance().showDialog(JobDetailActivity.this,view,recruitModel,15);
                }
            }, R.drawable.ic_pro_share);
        }else{
            setRightButton(R.drawable.ic_title_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is created on the first tap and reused. It is handed the current
                    // recruitModel, which stays null until the detail has loaded.
                    if (jobMorePop == null){
                        jobMorePop = new JobMorePop(activity);
                    }
                    jobMorePop.show(v, job_id,recruitModel);
                }
            });
        }
    }

    private void initExpand(){
        // getLineCount only reflects the real text after a layout pass, so the check waits for the
        // next global layout. The listener removes itself on its first call, so the check runs
        // once per fillData. Example: a description laid out over 5 lines is cut to 3 lines with
        // an ellipsis, and the expand row is shown. A description of 3 lines or fewer hides that
        // row.
        tv_job_des.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_job_des.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Resets the toggle, so the next tap on tv_expand expands the text again.
                isExpand = false;
                tv_expand.setText("显示全部");
                if (tv_job_des.getLineCount() > MAXLINES) {
                    tv_job_des.setEllipsize(TextUtils.TruncateAt.END);
                    tv_job_des.setMaxLines(MAXLINES);
                    ll_more_job_msg.setVisibility(View.VISIBLE);
                }else{
                    ll_more_job_msg.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Shows the spinner and sends the current user id and job_id. On success, responseModel and
     * recruitModel are replaced and fillData runs. On failure, tv_fail appears, and tapping it
     * calls this method again.
     */
    private void getData(){
        progress_bar.setVisibility(View.VISIBLE);
        requestModel.setUser_id(UserCtl.getInstance().getUserId());
        requestModel.setJob_id(job_id);

        RecruitCtl.getInstance().selectJobAndCompanyDetail(requestModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                progress_bar.setVisibility(View.GONE);
                responseModel = (JobDetailResponseModel) data;
                // A null response only hides the spinner, and the views keep whatever they showed
                // before.
                if(responseModel != null){
                    recruitModel = responseModel.getDetail();
                    fillData(recruitModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorModel) {
                // Error number 503 gets an extra hint. Every failure, including a null error
                // model, hides the spinner and shows tv_fail.
                if (errorModel!=null&&errorModel.getErrorNo() == 503){
                    showHintLoadingAnd("该职位不存在或已删除",activity);
                }
                progress_bar.setVisibility(View.GONE);
                tv_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The order matters here. Status and texts come first, then the job count and the sent flag,
     * then the description is reset before initExpand measures it. Last comes the
     * identity-specific bottom bar, which can override the job-list button visibility set earlier.
     */
    private void fillData(RecruitModel recruitModel){

        setTopicName(recruitModel.getJob_name());
        // Only status 1 counts as open, so the button offers closing. Any other value is treated
        // as closed and the button offers reopening.
        if(recruitModel.getStatus() == 1){
            isOpen = true;
            openStatus = 1;
            btClose.setText("关闭职位");
        }else{
            isOpen = false;
            openStatus = 0;
            btClose.setText("开启职位");
        }
        tv_job_name.setText(recruitModel.getJob_name());
        tv_salary.setText("￥ "+recruitModel.getSalary());
        tv_work_city.setText(recruitModel.getWork_city());
        tv_experience.setText(recruitModel.getExperience());
        tv_education.setText(recruitModel.getEdu_require());
        tv_nickname.setText(recruitModel.getNickname());
        tv_position.setText(recruitModel.getPosition());
        tv_short_company_name.setText(recruitModel.getShort_name());
        tv_job_type.setText(recruitModel.getI_name());

        // For example, a job count of 4 shows "共4个职位". The identity branch at the end of this
        // method may still change this visibility.
        if(responseModel.getJobNum()>0){
            recuiter_joblist.setVisibility(View.VISIBLE);
            recuiter_joblist.setText("共"+responseModel.getJobNum()+"个职位");
        }else{
            recuiter_joblist.setVisibility(View.GONE);
        }


        // Only a flag of "1" switches the button to the sent look. There is no else branch, so in
        // every other case the button keeps its current text and background.
        if(!responseModel.getSendFlag().equals("0") && responseModel.getSendFlag().equals("1")){
            btn_send_resume.setText("已投递");
            btn_send_resume.setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
        }

        // Clears any truncation left from a previous load, so initExpand counts the lines of the
        // full text.
        tv_job_des.setEllipsize(null);
        tv_job_des.setMaxLines(Integer.MAX_VALUE);
        tv_job_des.setText(recruitModel.getJob_desc());
        tv_company_des.setText(recruitModel.getCompany_desc());
        tv_company_size.setText(recruitModel.getStaff_size());
        tv_company_name.setText(recruitModel.getCompany_name());
        tv_address.setText(recruitModel.getWork_address());
        initExpand();
        String headImageUrl = recruitModel.getHeed_image_url();
        if(ValidateHelper.isNotEmptyString(headImageUrl)){
            // The image URL is the base path, then the relative path, then the "@!header" suffix.
            // No image is loaded when the path is empty.
            loadImage(iv_jb_face, UserCtl.getUrlPath() + headImageUrl + "@!header", true);
        }

        // This branch has the final word on recuiter_joblist. Owners never see it. Other viewers
        // see it unless job_list is 1, even when the job count was 0.
        if(identity_flag==2){
            llBottom.setVisibility(View.VISIBLE);
            llOtherBottom.setVisibility(View.GONE);
            recuiter_joblist.setVisibility(View.GONE);
        }else{
            llBottom.setVisibility(View.GONE);
            llOtherBottom.setVisibility(View.VISIBLE);
            // job_list 为 1 时不显示共多少个职位
            if(job_list==1){
                recuiter_joblist.setVisibility(View.GONE);
            }else {
                recuiter_joblist.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds every view and sends clicks from the interactive ones to onClick. It must run before
     * getData or fillData touch these fields.
     */
    private void initView(){
        progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
        tv_fail = (TextView)findViewById(R.id.tv_fail);
        tv_job_name = (TextView)findViewById(R.id.tv_job_name);
        tv_salary = (TextView)findViewById(R.id.tv_salary);
        tv_work_city = (TextView)findViewById(R.id.tv_work_city);
        tv_experience = (TextView)findViewById(R.id.tv_experience);
        tv_education = (TextView)findViewById(R.id.tv_education);
        tv_nickname = (TextView)findViewById(R.id.tv_nickname);
        tv_position = (TextView)findViewById(R.id.tv_position);
        tv_short_company_name = (TextView)findViewById(R.id.tv_short_company_name);
        tv_job_type = (TextView) findViewById(R.id.tv_job_type);
        iv_jb_face = (SimpleDraweeView)findViewById(R.id.iv_jb_face);

        tv_job_des = (TextView)findViewById(R.id.tv_job_des);
        tv_expand =(TextView) findViewById(R.id.tv_expand);
        tv_company_des = (TextView)findViewById(R.id.tv_company_des);
        tv_company_size = (TextView)findViewById(R.id.tv_company_size);
        tv_company_name = (TextView)findViewById(R.id.tv_company_name);
        tv_address = (TextView)findViewById(R.id.tv_address);
        rl_company = (RelativeLayout)findViewById(R.id.rl_company);
        btn_send_resume = (Button)findViewById(R.id.btn_send_resume);
        recuiter_joblist = (Button)findViewById(R.id.recuiter_joblist);
        ll_more_job_msg = (LinearLayout) findViewById(R.id.ll_more_job_msg);

        llOtherBottom = (LinearLayout) findViewById(R.id.ll_job_detail_other_bottom);
        llBottom = (LinearLayout) findViewById(R.id.ll_job_detail_self_bottom);
        btEdit = (Button) findViewById(R.id.bt_job_detail_edit);
        btClose = (Button) findViewById(R.id.bt_job_detail_close);

        btn_contact = (Button) findViewById(R.id.btn_contact);

        btEdit.setOnClickListener(this);
        btClose.setOnClickListener(this);
        rl_company.setOnClickListener(this);
        btn_send_resume.setOnClickListener(this);
        recuiter_joblist.setOnClickListener(this);
        tv_expand.setOnClickListener(this);
        tv_fail.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        tv_address.setOnClickListener(this);

    }
    /**
     * True while the description shows all its lines. initExpand sets it back to false after each
     * load.
     */
    private boolean isExpand = false;
    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.btn_send_resume) {
            // The request object is created once and reused, but all its fields are rewritten from
            // the current recruitModel on each tap.
            if (sendRecruitModel == null) {
                sendRecruitModel = new SendRecruitRequestModel();
            }
            sendRecruitModel.setUser_id(UserCtl.getInstance().getUserId());
            sendRecruitModel.setNickname(recruitModel.getNickname());
            sendRecruitModel.setJob_id(job_id);
            sendRecruitModel.setCompany_name(recruitModel.getCompany_name());
            sendRecruitModel.setStaff_size(recruitModel.getStaff_size());
            sendRecruitModel.setHx_user_name(recruitModel.getHx_user_name());

            RecruitCtl.getInstance().sendPersonalRecruit(sendRecruitModel, new ResponseListener() {
                @Override
                public void onSuccess() {
                    if (textToastDialog == null) {
                        textToastDialog = new TextToastDialog(activity, R.style.GenderDialog);
                    }
                    textToastDialog.showToast("投递成功", "30天不能重复操作");
                    btn_send_resume.setText("已投递");
                    btn_send_resume.setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
                }

                @Override
                public void onFailure(ErrorMdel errorModel) {
                    if (textToastDialog == null) {
                        textToastDialog = new TextToastDialog(activity, R.style.GenderDialog);
                    }
                    if (errorModel != null) {
                        // 500 shows the server's error text. 501 opens MyResumeActivity with the
                        // job under "recruit". Any other code, or a null error model, shows the
                        // generic failure hint.
                        switch (errorModel.getErrorNo()) {
                            case 500:
                                textToastDialog.showToast("投送失败", errorModel.getErrorContent());
                                break;
                            case 501:
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("recruit", recruitModel);
                                startActivityByClass(MyResumeActivity.class, bundle);
                                break;
                            default:
                                showHintToast("投送简历失败", true);
                                break;
                        }
                    } else {
                        showHintToast("投送简历失败", true);
                    }
                }
            });
        } else if (i == R.id.recuiter_joblist) {
            Intent intent = new Intent(this, RecruiterJobListActivity.class);
            intent.putExtra("user_id", recruitModel.getUser_id());
            intent.putExtra("publisher", recruitModel.getNickname());
            startActivity(intent);
        } else if (i == R.id.tv_expand) {
            // Toggles between all lines and MAXLINES lines with an ellipsis, and swaps the label
            // to match. requestLayout makes the view measure again with the new limits.
            if (!isExpand) {
                tv_job_des.setEllipsize(null);
                tv_job_des.setMaxLines(Integer.MAX_VALUE);
                isExpand = true;
                tv_expand.setText("收起");
                tv_job_des.requestLayout();
            } else {
                isExpand = false;
                tv_job_des.setEllipsize(TextUtils.TruncateAt.END);
                tv_job_des.setMaxLines(MAXLINES);
                tv_expand.setText("显示全部");
                tv_job_des.requestLayout();
            }
        } else if (i == R.id.bt_job_detail_edit) {
            // Opens the editor in edit mode with the model and the list index, using request code
            // 205.
            Intent intent = new Intent(this, RecruitPostPositiontctivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("recruitModel", recruitModel);
            intent.putExtras(bundle);
            intent.putExtra("edit", true);
            intent.putExtra("index", job_index);
            startActivityForResult(intent, 205);

        } else if (i == R.id.bt_job_detail_close) {
            // isUpdate is set before the request, whatever its outcome. isOpen itself only changes
            // in the success callback of closeOrOpenJob.
            isUpdate = true;
            if (isOpen) {
                openStatus = 0;
            } else {
                openStatus = 1;
            }
            closeOrOpenJob();

        } else if (i == R.id.rl_company) {
            Intent intentC = new Intent(this, CompanyCloudContentActivity.class);
            intentC.putExtra("id", recruitModel.getCompany_id());
            startActivity(intentC);
        } else if (i == R.id.tv_fail) {
            // Hides the failure text and loads again. getData shows the spinner once more.
            tv_fail.setVisibility(View.GONE);
            getData();
        }
        else if (i == R.id.btn_contact) {
            fromHx_ChatRoom(recruitModel.getHx_user_name(), recruitModel.getHeed_image_url(), recruitModel.getNickname());
        }

        //点击地图导航
        else if (i == R.id.tv_address) {
            // Navigation needs a network connection and a stored device location first, then
            // usable job coordinates.
            if (MethordUtil.isNetworkConnected(this)) {

                if (MiaoTuAppcation.getAddress() == null) {
                    showToast("您是否没有打开定位？");

                } else {
                    double mylot = MiaoTuAppcation.getAddress().getLongitude();
                    double mlat = MiaoTuAppcation.getAddress().getLatitude();
                    // Coordinates arrive as strings. Null, empty or non-numeric text is read as 0.
                    double comLat = parseCoord(recruitModel.getJob_lat());
                    double comlot = parseCoord(recruitModel.getJob_lon());

                    // A coordinate of exactly 0, which includes text that failed to parse, counts
                    // as no address.
                    if (comLat != 0 && comlot != 0) {
                        String company = recruitModel.getCompany_name();
                        // Two map apps are checked by package name. If both are installed, a
                        // chooser is shown. If only one is installed, it is launched directly. If
                        // neither is, a hint asks the user to install one.
                        if (isInstallByread("com.baidu.BaiduMap") && isInstallByread("com.autonavi.minimap")) {
                            showAlertDialog(mlat, mylot, comLat, comlot, company);
                        } else if (isInstallByread("com.baidu.BaiduMap")) {
                            gpsBaidu(mlat, mylot, comLat, comlot, company);
                        } else if (isInstallByread("com.autonavi.minimap")) {
                            gpsGaode(mlat, mylot, comLat, comlot, company);
                        } else {
                            showHintLoading("请先安装地图软件", false);
                        }
                    } else {
                        showHintLoading("暂无详细地址，不能导航", false);
                    }

                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }
    /**
     * Surrounding whitespace is trimmed before parsing. For example, " 30.5 " gives 30.5, while
     * "abc" or null gives 0.
     */
    private double parseCoord(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //关闭或开启  0关闭  1开启
    public void closeOrOpenJob(){
        // A fresh model is built for each call, so it carries only job_id and the requested
        // status.
        collectModel = new CollectModel();
        collectModel.setJob_id(job_id);
        collectModel.setStatus(openStatus);
        YLog.E("collectModel",""+collectModel);
        RecruitCtl.getInstance().closeOrOpenJob(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                // On success, isOpen, the model's status and the button label all follow
                // openStatus. On failure they stay unchanged, and the next click works out
                // openStatus again from isOpen.
                if(openStatus==1){
                    isOpen = true;
                    openStatus = 1;
                    recruitModel.setStatus(1);
                    btClose.setText("关闭职位");
                }else{
                    isOpen = false;
                    openStatus = 0;
                    recruitModel.setStatus(0);
                    btClose.setText("开启职位");
                }
            }
            @Override
            public void onFailure(ErrorMdel errorModel) {
                showToast("操作失败请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result with extras and result code 205 is handled. It sets isUpdate,
        // takes the "recruit" model, and then reloads from the server, which replaces recruitModel
        // again on success.
        if(data!=null){
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                switch (resultCode){
                    case 205:
                        isUpdate = true;
                        recruitModel = (RecruitModel) data.getSerializableExtra("recruit");
                        YLog.E("recruitModel uu",""+recruitModel);
                        getData();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button, so both exits report changes to the caller.
        if(isUpdate){
            backToList();
        }
        super.onBackPressed();
    }

    public void backToList(){
        // Reuses the launching intent, adding the index and the model, with result code 209. It
        // does not finish the screen; each caller finishes afterwards.
        intent = getIntent();
        intent.putExtra("index",job_index);
        Bundle bundle = new Bundle();
        bundle.putSerializable("recruit",recruitModel);
        intent.putExtras(bundle);
        setResult(209,intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendResumeEvent event) {
        // Events with isSend false leave the button as it is.
        if (event.isSend()) {
            btn_send_resume.setText("已投递");
            btn_send_resume.setBackgroundResource(R.drawable.radius_big_gray_btn_selector);
        }
        YLog.E("onMessageEvent activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered at destruction so the bus does not deliver events to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
