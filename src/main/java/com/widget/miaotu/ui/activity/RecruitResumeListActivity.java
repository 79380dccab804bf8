/*
 * Shows a paged list of resumes that can be narrowed by education, experience and salary filter
 * rows and by job name, plus a separate search mode with its own paged result list. Filter and
 * job-name changes are written into listModel and reload from the first page through
 * getResumenListData(true), while reaching the bottom appends the next page; search text is
 * written into searchModel and fetched by searchResumeInfo. The flag isSeachResumen switches
 * between the two layouts and also decides which snapshot list an item click reads from. A job
 * name can also arrive as a ResumeModel posted on EventBus, so the activity registers in onCreate
 * and unregisters in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.ResumeObjModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecruitResumeAdapter;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnJobRecruitLinstener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllResumenChoosePop;
import com.widget.miaotu.ui.views.ApplyCompanyPop;
import com.widget.miaotu.ui.views.JobRecruitPopwindow;
import com.widget.miaotu.ui.views.RowItemLinearlayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ 类描述: 招聘列表页面
 */
public class RecruitResumeListActivity extends BaseActivity implements TextWatcher , OnItemClickListener ,View.OnClickListener ,OnJobRecruitLinstener{

    /**
     * Each of the two RecruitResumeAdapter instances holds the data, but the views are given the
     * LRecyclerViewAdapter wrappers, so changes are announced through the wrapper's
     * notifyDataSetChanged.
     */
    private RecruitResumeAdapter adapter1;
    private RecruitResumeAdapter searchAdapter;
    private LRecyclerView recyclerView,searchRecyclerView;
    private ImageButton tv_back,iv_pro_search;
    private RelativeLayout rlTitleLayout;
    private RowItemLinearlayout item_edu,item_experience,item_salary;
    /**
     * Ordered education, experience, salary so that an index here matches stautas and the titles
     * array.
     */
    private RowItemLinearlayout tvs[];
    Drawable icon_default,icon_select;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerViewAdapter mLSearchViewAdapter;

    private JobRecruitPopwindow popwindow;

    /**
     * Which filter row (0 education, 1 experience, 2 salary) the popup is editing; onClick sets it
     * before opening the popup, and onSelectStr, setRowText, setStatus and the dismiss listener
     * all read it.
     */
    private int stautas = 0;
    /**
     * Last chosen option position per filter, handed back to the popup so it opens on the current
     * choice.
     */
    private int educationIndex,salaryIndex,yearIndex;
    /**
     * Option labels shown in the filter popup; the entry "不限" means no restriction and clears the
     * matching filter field in listModel.
     */
    private String[] eduitems={"不限","初中","高中","中专","中专","大专","本科","硕士","博士"};
    private String[] salaryitems={"不限","面议","3k以下","3k-5k","5k-10k","10k-20k","20k-50k","50k以上"};
    private String[] year ={"不限","应届生","一年内","1-3年","3-5年","5-10年","10年以上"};
    /**
     * Default row labels, restored by setRowText when a filter goes back to "不限".
     */
    private String[] titles ={"学历","经验","薪资"};

    /**
     * Request state for the main list (page, page size, user id, job name id, filters) and for
     * search; each successful load moves its page forward.
     */
    private RectuitPageModel listModel = new RectuitPageModel();
    private RectuitPageModel searchModel =new RectuitPageModel();

    /**
     * Snapshots of the adapters' data taken after every load; onItemClick indexes them by the
     * clicked position.
     */
    private ArrayList<ResumeModel> resumens=new ArrayList<>();
    private ArrayList<ResumeModel> SearchResumens=new ArrayList<>();
    /**
     * Options for the title popup, replaced by the server's list after a load that returns one.
     */
    private ArrayList<ResumeModel> jobNames =new ArrayList<>();

    private LinearLayout homeLayout,searchLayout;
    private EditText searchEdit;
    private ImageView clearSearch;
    private TextView searchBack,tvEmpty;
    private AllResumenChoosePop choosePop;
    private String jobName ="";
    Button btnPush;
    TextView tv_title,tv_search_back;
    Handler handler =new Handler();
    private boolean isSeachResumen =false;
    private boolean isLoadingMore =false;
    private boolean isSearchLoadingMore =false;
    /**
     * Authorization status read once in initView; the post button maps 0 to 3 to either a dialog
     * or the post page.
     */
    int cloud_status =0;
    String title="",btnText="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_recruit_resume_list);
        // Registered before the first load so a posted job selection is not missed while the list
        // starts.
        EventBus.getDefault().register(this);
        hideBaseTitleBar();
        initView();
    }


    /**
     * Runs on the main thread; a null event is ignored, otherwise the posted job is appended to
     * the title options, becomes the job filter and title, and the list reloads from page 0 with
     * 10 items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false,priority = 0)
    public void onMessageEvent(ResumeModel resumeModel){
        if(resumeModel!=null){
            listModel.setPage(0);
            listModel.setNum(10);
                jobNames.add(resumeModel);
                jobName =resumeModel.getJob_name();
                listModel.setJob_name_id(resumeModel.getJob_name_id());
                tv_title.setText(resumeModel.getJob_name());
                getResumenListData(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回键实现
     *
     */
    @Override
    public void onBackPressed() {
        // In search mode Back only returns to the main list; clearing the text fires
        // onTextChanged, which empties the search results.
        if(!isSeachResumen){
            super.onBackPressed();
        }else{
            homeLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            isSeachResumen =false;
            searchEdit.setText("");
            hideKeyBorad();
        }
    }

    public void initView() {
        // Read once here, so a status change while this screen is open is not seen until it is
        // recreated.
        cloud_status = UserCtl.getInstance().getAuthStatus();
        tv_back= (ImageButton) findViewById(R.id.tv_resume_list_back);
        tv_title= (TextView) findViewById(R.id.tv_resume_list_title);
        rlTitleLayout= (RelativeLayout) findViewById(R.id.rl_resume_list_title);
        iv_pro_search= (ImageButton) findViewById(R.id.iv_resume_list_search);
        tvEmpty= (TextView) findViewById(R.id.tv_recruit_empty);


        homeLayout= (LinearLayout) findViewById(R.id.ll_home_list_layout);
        searchLayout= (LinearLayout) findViewById(R.id.ll_search_edit);
        searchEdit= (EditText) findViewById(R.id.et_search_text);
        clearSearch= (ImageView) findViewById(R.id.iv_delete_text);
        searchBack =(TextView) findViewById(R.id.tv_search_back);
        searchEdit.addTextChangedListener(this);

        // The search list is wired the same way as the main list but with its own adapter, scroll
        // listener and model, so the two pagings never mix.
        searchRecyclerView= (LRecyclerView) findViewById(R.id.rv_recruit_search_recylerview);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter =new RecruitResumeAdapter(this,null,false);
        mLSearchViewAdapter = new LRecyclerViewAdapter(this, searchAdapter);
        searchRecyclerView.setAdapter(mLSearchViewAdapter);
        searchRecyclerView.setLScrollListener(searchListener);
        searchRecyclerView.setRefreshProgressStyle(-1);
        mLSearchViewAdapter.setOnItemClickListener(this);
        iv_pro_search.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        searchBack.setOnClickListener(this);

        item_edu= (RowItemLinearlayout) findViewById(R.id.ll_item_education);
        item_experience= (RowItemLinearlayout) findViewById(R.id.ll_item_experience);
        item_salary= (RowItemLinearlayout) findViewById(R.id.ll_item_salary);
        recyclerView= (LRecyclerView) findViewById(R.id.rv_recruit_recylerview);
        icon_default = getResources().getDrawable(R.drawable.row_down);
        icon_select = getResources().getDrawable(R.drawable.row_select_up);
        btnPush= (Button) findViewById(R.id.btn_recruit_push);

        tvs = new RowItemLinearlayout[]{item_edu,item_experience,item_salary};

        tv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        item_edu.setOnClickListener(this);
        item_experience.setOnClickListener(this);
        item_salary.setOnClickListener(this);
        btnPush.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter1 =new RecruitResumeAdapter(this,null,false);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter1);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setLScrollListener(listener);
        recyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.setOnItemClickListener(this);

        // The user id is set only here; later reloads change page, size and filters but keep it.
        listModel.setNum(10);
        listModel.setPage(0);
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        getResumenListData(true);
    }

	/*list列表滑动事件*/
    LRecyclerView.LScrollListener listener = new LRecyclerView.LScrollListener() {
        @Override
        public void onScrollUp() {
        }

        @Override
        public void onScrollDown() {

        }

        // Appends rather than replaces: false keeps the current page, so the next page is
        // requested.
        @Override
        public void onBottom() {
            // false keeps the current page so the next page is appended rather than replacing the
            // list. No new request is sent while one is pending.
            if (isLoadingMore) {
                return;
            }
            isLoadingMore = true;
            getResumenListData(false);
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {
        }

        // Pull-to-refresh rewinds to page 0 and asks for a clearing reload.
        @Override
        public void onRefresh() {
            listModel.setPage(0);
            listModel.setNum(10);
            getResumenListData(true);
        }
    };

    LRecyclerView.LScrollListener searchListener = new LRecyclerView.LScrollListener() {
        // Scrolling the results hides the soft keyboard so more rows are visible.
        @Override
        public void onScrollUp() {
            hideKeyBorad();
        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onBottom() {
            // true means append the next page; onRefresh below passes false to restart from page
            // 0.
            searchResumeInfo(true);
        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {
        }

        @Override
        public void onRefresh() {
            searchModel.setPage(0);
            searchModel.setNum(10);
            searchResumeInfo(false);
        }
    };

    /**
     * 简历搜索列表
     * @param isPage
     */
    private void searchResumeInfo(final boolean isPage) {
       // With empty text nothing is sent and the load-more flag is left untouched, so a later
       // bottom scroll can still load.
       if(searchEdit.getText().length()>0){
           searchModel.setJob_name(searchEdit.getText().toString().trim());
           if(!isPage){
               searchModel.setNum(10);
               searchModel.setPage(0);
           }else{
               // Only one load-more request at a time, so the same page is not appended twice.
               if(isSearchLoadingMore){
                   return;
               }
               isSearchLoadingMore =true;
           }
           // Logs the request model before sending.
           YLog.E("searchModel=" + searchModel.toString());
           RecruitCtl.getInstance().searchResumeList(searchModel, new ResponseArrayListener<ResumeModel>() {
               @Override
               public void onSuccess(ArrayList<ResumeModel> dates) {
                   // A restart clears old results first; an append keeps them and adds the new
                   // page below.
                   if (!isPage) {
                       searchAdapter.clear();
                       mLSearchViewAdapter.notifyDataSetChanged();
                   }
                   if (ValidateHelper.isNotEmptyCollection(dates)) {
                       searchAdapter.addAll(dates);
                   }
                   SearchResumens =(ArrayList) searchAdapter.getDate();
                   stopRefresh(true);
                   // After a restart page 0 was requested, so the next append asks for page 1;
                   // after an append the page simply grows, e.g. 1 becomes 2.
                   searchModel.setPage(isPage ? searchModel.getPage() + 1 : 1);
                   if (isPage) {
                       isSearchLoadingMore =false;
                   }
               }

               @Override
               public void onFailure(ErrorMdel model) {
                   // Failure leaves the page unchanged so the same page is requested again on the
                   // next bottom scroll.
                   stopRefresh(true);
                   if (isPage) {
                       isSearchLoadingMore =false;
                   }
               }
           });
       }

    }

    /**
     * 获取简历列表
     * @param isHeaderRefresh  是否从第一页重新加载
     */
    private void getResumenListData(final boolean isHeaderRefresh) {
        YLog.E("listModel=" + listModel.toString());
        // Logs the request model before sending.
        RecruitCtl.getInstance().getResumenList(listModel, new ResponseObjectListener<ResumeObjModel>() {
            @Override
            public void onSuccess(ResumeObjModel dates) {
                if (isHeaderRefresh) {
                    adapter1.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    // The empty view is shown on a full reload when the response or its resume
                    // list is empty; an empty append leaves current rows and the empty view as
                    // they are.
                    if(dates == null || ValidateHelper.isEmptyCollection(dates.getResumeList())){
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }
                if(dates!=null){
                    if (ValidateHelper.isNotEmptyCollection(dates.getResumeList())) {
                        adapter1.addAll(dates.getResumeList());
                        tvEmpty.setVisibility(View.GONE);
                    }

                    // When the server returns job names, a "牛人推荐" entry with id 0 is put first and
                    // the title gets a drop-down arrow so the choose popup can open.
                    if(ValidateHelper.isNotEmptyCollection(dates.getJobNames())){
                       tv_title.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.row_green_down),null);
                       jobNames =dates.getJobNames();
                        ResumeModel resumeModel =new ResumeModel();
                        resumeModel.setJob_name("牛人推荐");
                        resumeModel.setJob_name_id(0);
                        jobNames.add(0,resumeModel);
                    }
                }else{
                    adapter1.clear();
                    tvEmpty.setVisibility(View.VISIBLE);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }

                // Refresh the snapshot used by onItemClick so positions match what is displayed.
                resumens =(ArrayList) adapter1.getDate();
                stopRefresh(false);
                // A reload that asked for page 0 leaves page 1 for the next bottom scroll; each
                // append moves it up by one.
                listModel.setPage(listModel.getPage() + 1);
                if (!isHeaderRefresh) {
                    isLoadingMore = false;
                }
            }

            @Override
            public void onFailure(ErrorMdel model) {
                stopRefresh(false);
                // Only an append cleared isLoadingMore's guard, so only an append releases it.
                if (!isHeaderRefresh) {
                    isLoadingMore = false;
                }
            }
        });
    }

    //hander执行停止刷新
    private void stopRefresh(final boolean isSearch){
        // Waits 2000 ms before ending the refresh animation and redrawing, on the main thread via
        // handler; isSearch selects which list is finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearch){
                    searchRecyclerView.refreshComplete();
                    mLSearchViewAdapter.notifyDataSetChanged();
                }else{
                    recyclerView.refreshComplete();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    //头部行文本更改
    private void setRowText(String res,boolean isNoLimit){
        // "不限" restores the row's default title; any other choice shows the chosen label on the
        // row edited by stautas.
        if(isNoLimit){
            tvs[stautas].setText(titles[stautas]);
            tvs[stautas].setTextColor(R.color.bg_color_87868c);
        }else{
            tvs[stautas].setTextColor(R.color.main_bg);
            tvs[stautas].setText(res);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each filter row sets stautas first, because the popup's selection callback uses it to
        // know which filter to write.
        if (id == R.id.ll_item_education) {//学历
            stautas = 0;
            showReportWindow(v,eduitems,"学历",educationIndex);
        } else if (id == R.id.ll_item_experience) {//经验
            stautas = 1;
            showReportWindow(v,year,"经验",yearIndex);
        } else if (id == R.id.ll_item_salary) {//薪资
            stautas = 2;
            showReportWindow(v,salaryitems, "薪资",salaryIndex);
        } else if (id == R.id.btn_recruit_push) {
            if(cloud_status==0){
                title ="为了营造真实的招聘环境，提高求职者对贵司的信心和求职意愿，请您申请加入"+getResources().getString(R.string.app_name)+"企业云，认证您的真实身份。";
                btnText ="申请企业云";
            }else if(cloud_status==1){
                title ="很抱歉，您的企业云申请正在审核中，暂时无法发布招聘信息。等通过后再来吧！";
                btnText ="查看企业云";
            }else if(cloud_status==2){
                startActivityByClass(RecruitPostPositiontctivity.class);
                return;
            }else if(cloud_status==3){
                title ="很抱歉，您的企业云申请未成功，暂时无法发布招聘信息。";
                btnText ="查看企业云";
            }
            ApplyCompanyPop.getInstance().showDialog(this,title,btnText);
        } else if (id == R.id.tv_resume_list_title) {
            // The title popup opens only when job names exist; it is built once and reused.
            if(ValidateHelper.isNotEmptyCollection(jobNames)){
               if(choosePop==null){
                   choosePop =new AllResumenChoosePop(this,jobNames);
               }
                choosePop.show(rlTitleLayout, new AllResumenChoosePop.AllProviderChooseType() {
                    @Override
                    public void choose(ResumeModel resumeModel) {
                        // A null choice keeps the current job filter but still reloads from page
                        // 0.
                        if(resumeModel!=null){
                            jobName =resumeModel.getJob_name();
                            listModel.setJob_name_id(resumeModel.getJob_name_id());
                            tv_title.setText(resumeModel.getJob_name());
                        }
                        listModel.setPage(0);
                        listModel.setNum(10);
                        getResumenListData(true);
                    }
                },true);
            }
        } else if (id == R.id.tv_resume_list_back) {
            finish();
        } else if (id == R.id.iv_resume_list_search) {
            // Enters search mode; the main list stays loaded underneath and reappears unchanged on
            // return.
            searchEdit.requestFocus();
            showKeyBorad();
            homeLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            isSeachResumen =true;
        } else if (id == R.id.tv_search_back) {
            homeLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            isSeachResumen =false;
            searchEdit.setText("");
            hideKeyBorad();
        } else if (id == R.id.iv_delete_text) {
            // Clearing the results before the text avoids leaving stale rows; setText("") also
            // fires onTextChanged, which clears again.
            searchAdapter.clear();
            mLSearchViewAdapter.notifyDataSetChanged();
            searchEdit.setText("");
        }
    }

    //显示弹出框
    public void showReportWindow(View v,String[] items,String title,int indesx) {
        // The popup is created once; its dismiss listener reads stautas at dismiss time, so it
        // flips back the arrow of whichever row was last opened.
        if(popwindow ==null){
            popwindow =new JobRecruitPopwindow(this,this);
            popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvs[stautas].rowDown();
                }
            });
        }
        // Shows the opened row's arrow pointing up and highlights only that row before the popup
        // appears.
        tvs[stautas].rowUp();
        setStatus();
        popwindow.showJobRecurltWindow(this,v,items,title,indesx);
    }

    /**
     * Called by the popup with the chosen label and its position; the position is stored so the
     * next opening preselects it.
     */
    @Override
    public void onSelectStr(String res, int index) {
        switch (stautas){
            case 0:
                educationIndex=index;
                // Example: picking "本科" at position 6 stores educationIndex 6 and sends
                // highest_edu "本科"; picking "不限" sends an empty string and restores the "学历"
                // label.
                listModel.setHighest_edu(res.equals("不限")?"":res);
                setRowText(res,res.equals("不限"));
                item_edu.setRowImageViewB(!res.equals("不限"));
                break;
            case 1:
                yearIndex =index;
                setRowText(res,res.equals("不限"));
                item_experience.setRowImageViewB(!res.equals("不限"));
                listModel.setExperience(res.equals("不限")?"":res);
                break;
            case 2:
                salaryIndex =index;
                setRowText(res,res.equals("不限"));
                item_salary.setRowImageViewB(!res.equals("不限"));
                listModel.setSalary(res.equals("不限")?"":res);
                break;
        }

        // Any filter change invalidates loaded pages, so the list restarts from page 0 with 10
        // items.
        listModel.setPage(0);
        listModel.setNum(10);
        getResumenListData(true);
    }

    /**
     * Resets all three rows to the plain colour and icon, then marks only the row for stautas.
     */
    private void setStatus(){
        item_edu.setTextColor(R.color.font_color_515054);
        item_experience.setTextColor(R.color.font_color_515054);
        item_salary.setTextColor(R.color.font_color_515054);
        item_edu.setRowImageViewB(false);
        item_experience.setRowImageViewB(false);
        item_salary.setRowImageViewB(false);
        switch (stautas){
            case 0:
                item_edu.setTextColor(R.color.font_06c1ae);
                item_edu.setRowImageViewB(true);
                break;
            case 1:
                item_experience.setTextColor(R.color.font_06c1ae);
                item_experience.setRowImageViewB(true);
                break;
            case 2:
                item_salary.setTextColor(R.color.font_06c1ae);
                item_salary.setRowImageViewB(true);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke with non-empty text restarts the search from page 0; emptied text clears
        // the results without a request.
        if(ValidateHelper.isNotEmptyString(s.toString())){
            searchResumeInfo(false);
        }else {
            searchAdapter.clear();
            mLSearchViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle =new Bundle();
        if(isSeachResumen){
            // A null entry leaves the bundle without "resumen_details", and the details page is
            // still opened.
            if(SearchResumens.get(position)!=null){
                bundle.putSerializable("resumen_details",SearchResumens.get(position));
            }
        }else{
            if(resumens.get(position)!=null){
                bundle.putSerializable("resumen_details",resumens.get(position));
            }
        }
        startActivityByClass(RecruitResumeDetailsActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
