/*
 * Shows one job seeker's resume, first from the ResumeModel passed in the intent and then from a
 * fresh server lookup. onCreate reads the model and calls initView, which binds the views and
 * hides the bottom bar when the resume is the viewer's own. initView then fills the screen from
 * the intent's model and asks RecruitCtl for the full resume by resume id and user id. On success
 * the screen is filled again and the field is replaced, so later chat and share clicks use the
 * server's version.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AddContentModel;
import com.widget.miaotu.model.AddEducationModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitDetails1Adapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.AllShareDialog;

import java.util.ArrayList;

public class RecruitResumeDetailsActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * Holds the intent's resume until the lookup succeeds, then the server's resume; null disables
     * the fill, the lookup and the chat button.
     */
    private ResumeModel resumeModel;
    private LRecyclerView recyclerView1,recyclerView2;
    private LinearLayout  llBottom,llEmail;
    private ImageView ivBack;
    private ImageView ivShare;//分享
    private TextView tvTitle;
    private ImageView ivCollect;
    private TextView tvWorkStatus,tvSalary;
    private  TextView tvName,tvMobile,tvJobName,tvLocation,tvYear,tvEducation,tvEmail,tvSuperiority;
    private SimpleDraweeView sdvHead;
    private Intent intent;
    private Button btnFromMess, btnSumbit;
    private CheckBox cbCollect;
    /**
     * Built with false from the education list and shown in recyclerView2, while adapter2 is built
     * with true from the work list and shown in recyclerView1, so the numbers run crosswise.
     */
    RecruitDetails1Adapter adapter1;
    RecruitDetails1Adapter adapter2;
    /**
     * Read from the "isMyself" extra in initView; true hides the bottom bar.
     */
    private boolean isMyself = false;//是否是自己
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_recruit_resume_details);
        // The layout brings its own title row (back, share, collect and title views), which
        // initView wires up.
        hideBaseTitleBar();
        // Must be read before initView, because initView fills the views from it and starts the
        // lookup with its ids.
        resumeModel = (ResumeModel) getValue4Intent("resumen_details");
        initView();
    }

    public void initView(){
        // A missing extra gives false, so the bottom bar stays visible.
        isMyself  = getIntent().getBooleanExtra("isMyself",false);

        ivBack = (ImageView) findViewById(R.id.iv_include_title_back);
        ivShare = (ImageView) findViewById(R.id.iv_include_title_share);
        tvTitle = (TextView) findViewById(R.id.tv_include_pro_content_title);
        ivCollect = (ImageView) findViewById(R.id.iv_pro_title_collect);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_recruit_push);

        tvName = (TextView) findViewById(R.id.tv_resume_nikename);
        tvMobile = (TextView) findViewById(R.id.tv_resume_mobile);
        tvJobName = (TextView) findViewById(R.id.tv_resume_username);
        tvLocation = (TextView) findViewById(R.id.tv_resume_location);
        sdvHead = (SimpleDraweeView) findViewById(R.id.iv_resume_head);
        tvYear = (TextView) findViewById(R.id.tv_resume_year);
        tvEducation = (TextView) findViewById(R.id.tv_resume_education);
        tvWorkStatus = (TextView) findViewById(R.id.tv_resume_work_status);
        tvEmail = (TextView) findViewById(R.id.tv_resume_email);
        llEmail = (LinearLayout) findViewById(R.id.ll_resume_detail_email);
        tvSalary = (TextView) findViewById(R.id.tv_resume_salary);
        btnFromMess = (Button) findViewById(R.id.btn_recruit_push);

        tvSuperiority = (TextView) findViewById(R.id.tv_resume_superiority);

        recyclerView1 = (LRecyclerView) findViewById(R.id.rv_resume_deatils_recylerview1);
        recyclerView2 = (LRecyclerView) findViewById(R.id.rv_resume_deatils_recylerview2);
        // Both lists get layout managers here, before fillDataView attaches any adapter.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        btnFromMess.setOnClickListener(this);

        // Viewers of their own resume get no bottom bar, and with it no chat button.
        if (isMyself){
            llBottom.setVisibility(View.GONE);
        }else{
            llBottom.setVisibility(View.VISIBLE);
        }
        // Filling from the intent data first keeps the screen populated while the lookup is
        // pending; a successful lookup fills it again.
        fillDataView(resumeModel);
        findResumenDetailsByid();
    }
    /**数据填充*/
    private void fillDataView( ResumeModel data ){
        // With null data every view keeps its layout default.
        if ( data != null){

            String jobname="";
            if (ValidateHelper.isNotEmptyString(data.getJob_name())){
                jobname = String.valueOf(data.getJob_name());
            }
            tvJobName.setText("期望职位     "+jobname);
            String nikeName="";
            if (ValidateHelper.isNotEmptyString(data.getNickname())){
                nikeName = data.getNickname();
                // Long nicknames are cut to their first four characters, e.g. "ABCDEF" gives
                // "ABCD" and the title "ABCD的简历".
                if (nikeName.length()>4)
                    nikeName = nikeName.substring(0,4);
            }
            tvTitle.setText(nikeName+"的简历");
            tvName.setText(nikeName);
            // Unlike the other fields, the mobile number is set without an empty check.
            tvMobile.setText(data.getMobile());
            String  email="";
            if (ValidateHelper.isNotEmptyString(data.getEmail())) {
                llEmail.setVisibility(View.VISIBLE);
                email = data.getEmail();
            }else{
                llEmail.setVisibility(View.GONE);

            }
            tvEmail.setText(email);

            // Status 1 means out of work and looking, 2 means employed and open to change; any
            // other value leaves the text blank.
            switch (data.getWorkoff_status()) {
                case 1:
                    tvWorkStatus.setText("待业－正在找工作");
                    break;
                case 2:
                    tvWorkStatus.setText("在职－考虑换工作");
                    break;
                default:
                    tvWorkStatus.setText("");
                    break;
            }
            String location="";
            if (ValidateHelper.isNotEmptyString(data.getWork_city())) {
                location = data.getWork_city();
            }
            tvLocation.setText(location);
            String year="";
            if (ValidateHelper.isNotEmptyString(data.getYear_of_work())){
                year = data.getYear_of_work();
            }
            tvYear.setText(year);
            String education="";
            if (ValidateHelper.isNotEmptyString(data.getHighest_edu())){
                education = data.getHighest_edu();
            }
            tvEducation.setText(education);
            String salary="";
            if (ValidateHelper.isNotEmptyString(data.getSalary())){
                salary = data.getSalary();
            }
            // The yuan sign is always shown, so an empty salary shows just "￥".
            tvSalary.setText("￥"+salary);
            String img = data.getHeed_image_url();
            if(ValidateHelper.isNotEmptyString(img)){
                // The stored path is relative: it is prefixed with UserCtl.getUrlPath() and
                // suffixed with "@!header"; an empty path falls back to the default head drawable.
                loadImage(sdvHead, UserCtl.getUrlPath()+img+"@!header",true);
            }else{
                sdvHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaul_user_head));
            }
            String grade="";

            if (ValidateHelper.isNotEmptyString(data.getAdvantage())){
                grade = data.getAdvantage();
            }

            tvSuperiority.setText(grade);

            // 经历
            ArrayList<AddContentModel> models2=data.getRecruitWorks();
            // An adapter is attached only for a non-empty list, so if the refill brings an empty
            // list, the list attached earlier stays on screen.
            if (ValidateHelper.isNotEmptyCollection(models2)){
                adapter2 = new RecruitDetails1Adapter(RecruitResumeDetailsActivity.this, models2,true);
                LRecyclerViewAdapter mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(RecruitResumeDetailsActivity.this,adapter2);
                recyclerView1.setAdapter(mLRecyclerViewAdapter2);
                // The embedded lists are fixed content, so pull-to-refresh is turned off; the same
                // holds for the education list below.
                mLRecyclerViewAdapter2.setPullRefreshEnabled(false);
            }
            // 教育背景
            ArrayList<AddEducationModel> models1=data.getRecruitEdus();
            if (ValidateHelper.isNotEmptyCollection(models1)){
                adapter1 = new RecruitDetails1Adapter(RecruitResumeDetailsActivity.this, models1,false);
                LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(RecruitResumeDetailsActivity.this,adapter1);
                recyclerView2.setAdapter(mLRecyclerViewAdapter1);
                mLRecyclerViewAdapter1.setPullRefreshEnabled(false);
            }

        }
    }




    @Override
    public void onClick(View v) {
        Bundle mBundle=new Bundle();
        int ID=v.getId();
        if (ID ==R.id.btn_recruit_push){
            // Opens a chat with the resume owner, using their chat user name, head image path and
            // nickname; a null model makes the button do nothing.
            if (resumeModel != null)
                fromHx_ChatRoom(resumeModel.getHx_user_name(), resumeModel.getHeed_image_url(), resumeModel.getNickname());
        }  else if (ID == R.id.iv_include_title_back) {
            finish();

        }else if (ID == R.id.iv_include_title_share) {
            // Sharing needs a network connection and, through isCheckLogin, a logged-in user;
            // without a network a toast is shown instead.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    AllShareDialog.getInstance().showDialog(this, v, resumeModel, 14);
                }
            } else showToast("网络连接失败，请检查网络");

        } else if (ID == R.id.iv_pro_title_collect){
            // The collect icon runs the same network and login checks as share.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                }
            } else showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Sends a ResumeModel carrying only the resume id and user id as the query, so no other field
     * of the current model reaches RecruitCtl.
     */
    private void findResumenDetailsByid() {
        if (resumeModel != null){
            int resumeId = resumeModel.getResume_id();
            ResumeModel mm=new ResumeModel();
            mm.setResume_id(resumeId);
            mm.setUser_id(resumeModel.getUser_id());
            RecruitCtl.getInstance().findResumeByid(mm, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object response) {
                    // A null response is ignored; otherwise the views are refilled and the field
                    // is swapped, and the order of the two steps does not matter because
                    // fillDataView reads its argument.
                    if (response != null) {
                        fillDataView((ResumeModel) response);
                        resumeModel = (ResumeModel) response;
                    }
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                }
            });
        }
    }


}
