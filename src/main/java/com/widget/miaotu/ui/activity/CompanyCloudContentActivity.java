/*
 * Shows one company's detail page: a picture banner, logo, rating, summary lines, optional contact
 * rows and a paged list of the company's posts. The company arrives serialized in the launching
 * intent under "toprocontent"; if it is absent, it is fetched by the "id" extra through
 * CompanyCtl. Either way fillData fills the views and loads the first page of posts. Further pages
 * come through getDynamicList, which shares listModel and advances its page counter after each
 * response. When a returned result replaces the company, backToList hands it back to the caller
 * with the original index.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CompanyDynamicList;
import com.widget.miaotu.model.CompanyDynamicModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CompanyDynamicAdapter;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.NetworkImageHolderView;
import com.widget.miaotu.ui.views.PostCompanyCommentDialog;
import com.widget.miaotu.ui.views.PullToRefreshView;
import com.widget.miaotu.ui.views.YListView;
import com.widget.miaotu.ui.views.banner.CBViewHolderCreator;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for its refresh view, banner, clicks and list items.
 * Pull-down refresh is switched off in initView, so only the footer load-more path does work.
 */
public class CompanyCloudContentActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,BannerOnItemListener,View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageView ivBack;// 返回
    private ImageView ivShare;// 分享
    private ImageView ivOpen;//控制打开和关闭
    private ProgressBar progressBar;// 加载进度条
    private PullToRefreshView pullToRefreshView;// 刷新
    private TextView tvNoData;
    ScrollView scroll;
    private ListView listView;

    private ConvenientBanner cycleViewPager;//轮播图
    private LinearLayout llCompanyInfo;//打开和关闭的内容
    private LinearLayout llCompanyOpen;//打开的内容
    private TextView tvCompanyname;//名称
    private TextView tvDes1;//描述1
    private TextView tvDes2;//描述2
    private TextView tvCommentNum;//评论数

    private TextView tvDescription;//介绍
    private TextView tvMajor;//主营
    private TextView tvAddress;//地址
    private TextView tvWebsite;//网址
    private TextView tvEmail;//邮件
    private TextView tvPhone;//手机号
    private TextView tvPostNum;//动态数

    private LinearLayout llMajor;
    private LinearLayout llAddress;
    private LinearLayout llWebsite;
    private LinearLayout llEmail;
    private LinearLayout llPhone;
    private SimpleDraweeView svLogo;//logo
    private RatingBar rbComment;//评分
    private RelativeLayout rlFeedback;//发布反馈
    private RelativeLayout rlComment;//评论
    private RelativeLayout rlTell;//联系

    PostCompanyCommentDialog postCompanyCommentDialog;

    /**
     * True means the next tap on llCompanyOpen will expand llCompanyInfo. fillData sets it to
     * false when the description is empty, because it shows the info section straight away in that
     * case.
     */
    boolean isOpen=true;//是否展开
    CompanyModel companyModel;
    private CompanyDynamicAdapter companyDynamicAdapter;
    /**
     * Holds the most recent page response; its total count drives the post counter and the empty
     * label.
     */
    CompanyDynamicList companyDynamicList=new CompanyDynamicList();
    /**
     * Accumulates every loaded page. The adapter is fed this list, and onItemClick indexes it by
     * list position.
     */
    List<CompanyDynamicModel>companyDynamicModels=new ArrayList<>();
    /**
     * Request parameters shared by all post loads: company id, a zero-based page number and a page
     * size of 10.
     */
    ListModel listModel=new ListModel();
    private int companyId;
    /**
     * Read from the "index" extra (default 0) and returned unchanged by backToList, so the caller
     * can find the entry it opened.
     */
    int index=0;
    /**
     * Parsed from the company's image JSON; networkImages receives one full URL per picture, in
     * the same order.
     */
    ArrayList<Picture> pictures=new ArrayList<>();
    ArrayList<String> networkImages=new ArrayList<>();
    Intent intent;
    /**
     * Set only in onActivityResult. While it stays false, backToList sets no result.
     */
    boolean isUpdate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_company_cloud_content);
        hideBaseTitleBar();
        // Views must be bound before fillData or getData runs, since both write to them.
        initView();
        index=getIntent().getIntExtra("index",0);
        companyModel=(CompanyModel)getValue4Intent("toprocontent");
        // Falls back to -1 when the extra is missing; getData then sends "-1" as the id.
        companyId=getIntent().getIntExtra("id",-1);
        YLog.E("companyId",""+companyId);
        if (companyModel!=null){
            fillData();
        }else {
            getData();
        }
    }

    private void getData() {
        // The int id is turned into a string by concatenation, so 42 is sent as "42".
        CompanyCtl.getInstance().selectCompanyInfoById("" + this.companyId, new ResponseObjectListener<CompanyModel>() {
            @Override
            public void onSuccess(CompanyModel model) {
                // A null result leaves the progress bar showing, because fillData is never reached.
                if (model != null) {
                    companyModel = model;
                    fillData();
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Only the spinner is hidden here; the refresh view becomes visible only through
                // fillData, so the content area stays as laid out.
                progressBar.setVisibility(View.GONE);
                Command.errorNoByShowToast(error, CompanyCloudContentActivity.this);
            }
        });
    }

    //初始化view
    public void initView() {
        ivBack=(ImageView)findViewById(R.id.iv_company_content_back);
        ivShare=(ImageView)findViewById(R.id.ivcompany_content_share);
        ivOpen=(ImageView)findViewById(R.id.iv_company_cloud_open);
        progressBar = (ProgressBar) findViewById(R.id.company_cloud_content_bar);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pv_act_company_content_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // With pull-down disabled and the header removed, the footer load-more gesture is the only
        // way to fetch more posts.
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.removeHeaderView();
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        tvNoData=(TextView)findViewById(R.id.tv_company_cloud_content_text);

        // The list lives inside a ScrollView, so its height is recomputed after each load in
        // getDynamicList rather than scrolling on its own.
        listView = (YListView) findViewById(R.id.tv_act_company_content_listView);
        scroll=(ScrollView)findViewById(R.id.scroll);
        scroll.smoothScrollTo(0, 0);

        //banner
        cycleViewPager=(ConvenientBanner)findViewById(R.id.company_content_banner);
        // The banner auto-advances every 3000 ms; its pages are supplied later, in fillData.
        cycleViewPager.startTurning(3000);
        cycleViewPager.setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);

        llCompanyInfo=(LinearLayout)findViewById(R.id.ll_company_cloud_info);
        llCompanyOpen=(LinearLayout)findViewById(R.id.ll_company_content_open);
        tvCompanyname=(TextView)findViewById(R.id.tv_company_content_name);
        tvDes1=(TextView)findViewById(R.id.tv_company_cloud_content_des1);
        tvDes2=(TextView)findViewById(R.id.tv_company_cloud_content_des2);
        tvCommentNum=(TextView)findViewById(R.id.tv_company_cloud_commentNum);

        tvDescription=(TextView)findViewById(R.id.tv_company_content_description);
        tvMajor=(TextView)findViewById(R.id.tv_company_content_major);
        tvAddress=(TextView)findViewById(R.id.tv_company_content_address);
        tvWebsite=(TextView)findViewById(R.id.tv_company_content_website);
        tvEmail=(TextView)findViewById(R.id.tv_company_content_email);
        tvPhone=(TextView)findViewById(R.id.tv_company_content_phone);

        llMajor=(LinearLayout)findViewById(R.id.ll_company_content_major);
        llAddress=(LinearLayout)findViewById(R.id.ll_company_content_address);
        llWebsite=(LinearLayout)findViewById(R.id.ll_company_content_website);
        llEmail=(LinearLayout)findViewById(R.id.ll_company_content_email);
        llPhone=(LinearLayout)findViewById(R.id.ll_company_content_phone);

        tvPostNum=(TextView)findViewById(R.id.tv_company_content_num);
        svLogo=(SimpleDraweeView)findViewById(R.id.sv_company_content_logo);
        rbComment=(RatingBar)findViewById(R.id.rb_company_content_comment);

        rlFeedback=(RelativeLayout)findViewById(R.id.rl_company_content_feedback);
        rlComment=(RelativeLayout)findViewById(R.id.rl_company_content_comment);
        rlTell=(RelativeLayout)findViewById(R.id.rl_company_content_tell);

        rlComment.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlTell.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llCompanyOpen.setOnClickListener(this);    }

    public void fillData() {
        // Runs before the null check, so a null company still removes the spinner and shows the
        // empty content.
        progressBar.setVisibility(View.GONE);
        pullToRefreshView.setVisibility(View.VISIBLE);
        if (companyModel!=null){

            String imagelist=companyModel.getCompany_image();//广告图
            if (ValidateHelper.isNotEmptyString(imagelist)){
                // Each picture's t_url is prefixed with UserCtl.getUrlPath(); inserting at index i
                // keeps banner order equal to the JSON order.
                pictures=(ArrayList<Picture>)JSONHelper.jsonToList(imagelist,Picture.class);
                if (ValidateHelper.isNotEmptyCollection(pictures)){
                    for (int i = 0; i <pictures.size() ; i++) {
                        networkImages.add(i, UserCtl.getUrlPath() + pictures.get(i).getT_url());
                    }
                }
            }
            // Pages are set even when networkImages is empty. This activity is passed as the
            // banner item listener, whose OnItemClick does nothing.
            cycleViewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, networkImages,this);


            String imageUrl = companyModel.getLogo();
            if (ValidateHelper.isNotEmptyString(imageUrl)) {
                // A logo value starting with "http" is used as is; any other value is treated as
                // relative and prefixed with UserCtl.getUrlPath().
                loadImage(svLogo, imageUrl.startsWith("http") ? imageUrl : UserCtl.getUrlPath() + imageUrl, true);
            } else {
                svLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_logo_default));
            }

            tvCompanyname.setText(companyModel.getCompany_name());
            // With no description, the text is hidden and the info section opens at once, with the
            // close icon. isOpen becomes false so that the next tap collapses it.
            if (ValidateHelper.isEmptyString(companyModel.getCompany_desc())){
                tvDescription.setVisibility(View.GONE);
                llCompanyInfo.setVisibility(View.VISIBLE);
                ivOpen.setImageResource(R.drawable.ic_content_close);
                isOpen=false;
            }else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(companyModel.getCompany_desc());
            }
            // The handler rebuilds this same text after the comment screen returns an updated
            // company.
            tvCommentNum.setText(companyModel.getComment_num()+"条评论");

            // Each optional row (business, website, email, phone, address) is shown only when its
            // value is non-empty, and hidden otherwise.
            if (ValidateHelper.isNotEmptyString(companyModel.getMain_business())){
                llMajor.setVisibility(View.VISIBLE);
                tvMajor.setText(companyModel.getMain_business());
            }else {
                llMajor.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getWebsite())){
                llWebsite.setVisibility(View.VISIBLE);
                tvWebsite.setText(companyModel.getWebsite());
            }else {
                llWebsite.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getEmail())){
                llEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(companyModel.getEmail());
            }else {
                llEmail.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getMobile())){
                llPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(companyModel.getMobile());
            }else {
                llPhone.setVisibility(View.GONE);
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getAddress())){
                llAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(companyModel.getAddress());
            }else {
                llAddress.setVisibility(View.GONE);
            }


            rbComment.setRating(companyModel.getLevel());
            String t1="";
            String t2="";
            String t3="";
            // The separator is prefixed to the second and third parts only. Nature empty and parts
            // "A" and "50" give "A | 50"; an empty first part with nature "B" gives text starting
            // " | B".
            if (ValidateHelper.isNotEmptyString(companyModel.getI_name())){
                t1=companyModel.getI_name();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getNature_name())){
                t2=" | "+companyModel.getNature_name();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getStaff_size())){
                t3=" | "+companyModel.getStaff_size();
            }
            tvDes1.setText(t1+t2+t3);

            List<QualifyModel>qualifys=companyModel.getQualify_list();
            String s="";
            if (qualifys!=null){
                for (int i = 0; i <qualifys.size() ; i++) {
                    if (qualifys.get(i).getQuali_name()!=null){
                        s+=(qualifys.get(i).getQuali_name())+" | ";
                    }
                }
            }
            if (companyModel.getCompany_label()!=null){
                s+=companyModel.getCompany_label();
            }

            String d1="";
            String d2="";
            String d3="";
            // Built the same way: each level gets its fixed label text, and the second and third
            // parts carry a leading " | ".
            if (ValidateHelper.isNotEmptyString(companyModel.getProject_lv())){
                d1="园林绿化工程"+companyModel.getProject_lv();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getDesign_lv())){
                d2=" | "+"园林景观设计"+companyModel.getDesign_lv();
            }
            if (ValidateHelper.isNotEmptyString(companyModel.getCompany_label())){
                d3=" | "+companyModel.getCompany_label();
            }
            tvDes2.setText(d1+d2+d3);
            // Starts with no data; getDynamicList fills it through update.
            companyDynamicAdapter=new CompanyDynamicAdapter(this, null);
            listView.setAdapter(companyDynamicAdapter);
            listView.setOnItemClickListener(this);

            listModel.setCompany_id(companyModel.getCompany_id());
            // Resets paging to the first page of 10. Passing true makes that load replace the list
            // and decide whether the empty label shows.
            listModel.setPage(0);
            listModel.setNum(10);
            getDynamicList(true);

        }
    }

    //获取企业动态
    public void getDynamicList(final boolean isFooterRefresh) {
        // True (first load) clears the accumulated posts and toggles the empty label; false
        // (footer pull) appends to what is already shown.
        CompanyCtl.getInstance().companyDynamicList(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object result) {
                if (result!=null){
                    companyDynamicList=(CompanyDynamicList) result;
                    if (isFooterRefresh){
                        // The empty label is decided only on the first load; a later page never
                        // hides or shows it.
                        if (companyDynamicList.getTotalCount()==0){
                            tvNoData.setVisibility(View.VISIBLE);
                        }else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }
                    // The counter uses the server's total count, not the number of rows loaded so
                    // far.
                    tvPostNum.setText("企业动态 "+companyDynamicList.getTotalCount());
                    if (isFooterRefresh){
                        companyDynamicModels.clear();
                    }
                    if (ValidateHelper.isNotEmptyCollection(companyDynamicList.getCompanyNews())){
                        companyDynamicModels.addAll(companyDynamicList.getCompanyNews());
                    }
                    companyDynamicAdapter.update(companyDynamicModels);
                    // Advances after every non-null response, even one with no posts. For example,
                    // the first load moves page 0 to 1, and the next footer pull asks for page 1.
                    listModel.setPage(listModel.getPage() + 1);
                    // Needed because the list sits inside the ScrollView and would otherwise not
                    // grow to show the rows just added.
                    YocavaHelper.setListViewHeightBasedOnChildren(listView);
                }
            }
            @Override
            public void onFailure(ErrorMdel error) {
                // The page counter is left unchanged on failure, so the next footer pull asks for
                // the same page again.
                Command.errorNoByShowToast(error, CompanyCloudContentActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_company_content_back) {
            // Sets the result before finish() so the caller receives it; onBackPressed follows the
            // same order.
            backToList();
            finish();
        } else if (id == R.id.ivcompany_content_share) {
            //分享
            if (MethordUtil.isNetworkConnected(this)) {
                // Sharing needs a network connection, a logged-in user and a loaded company;
                // otherwise nothing opens, apart from the toast when offline.
                if (isCheckLogin()){
                    if (companyModel!=null){
                        AllShareDialog.getInstance().showDialog(this, v,companyModel, 8);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.ll_company_content_open) {
            //展开简介
            if (isOpen){
                llCompanyInfo.setVisibility(View.VISIBLE);
                ivOpen.setImageResource(R.drawable.ic_content_close);
                isOpen=false;
            }else {
                llCompanyInfo.setVisibility(View.GONE);
                ivOpen.setImageResource(R.drawable.ic_content_open);
                isOpen=true;
            }
        } else if (id == R.id.rl_company_content_feedback) {
            //发布反馈
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()){
                    if (companyModel!=null){
                        // The feedback screen receives only the company id, not the whole model.
                        intent =new Intent(this, CompanyFeedbackActivity.class);
                        intent.putExtra("company_id",companyModel.getCompany_id());
                        startActivity(intent);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_company_content_tell) {
            //联系
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()){
                    if (companyModel!=null){
                        String phone=companyModel.getMobile();
                        // Dials through openPhoneView when a mobile number exists; otherwise shows
                        // a hint instead.
                        if (ValidateHelper.isNotEmptyString(phone)){
                            openPhoneView(phone);
                        }else {
                            showHintLoading("该企业暂无电话",false);
                        }
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_company_content_comment) {
            //评论
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()){
                    // The whole company is sent under the same "toprocontent" key, with request
                    // code 139; onActivityResult reads the updated model back under that key.
                    intent =new Intent(this, CompanyCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toprocontent", companyModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 139);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The delayed message clears both refresh indicators after 2000 ms whether or not the
        // request has finished; the next page is then appended.
        stopLoad();
        getDynamicList(false);
    }


    private void stopLoad() {
        // Message 0 matches no case in the switch, so it only completes the refresh states.
        handler.sendEmptyMessageDelayed(0, 2000);
    }
    @Override
    public void OnItemClick(int i) {
    }
    /**
     * 结束刷新状态，并在评论返回后更新评论数
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears both indicators; message 222 also re-renders the comment count
            // from the company replaced in onActivityResult.
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
            switch (msg.what) {
                case 222:
                    tvCommentNum.setText(companyModel.getComment_num()+"条评论");
                    break;
            }
        }
    };

    //点击动态跳转到供应或求购详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into companyDynamicModels, the same list passed to the adapter in
        // getDynamicList.
        if (companyDynamicAdapter!=null&&ValidateHelper.isNotEmptyCollection(companyDynamicModels)){
            CompanyDynamicModel dynamicModel=companyDynamicModels.get(position);
            if (dynamicModel!=null){
                String type=dynamicModel.getType();
                // Only the two known type strings open product details, as "sell" or "buy" with
                // the post's news id; a tap on any other type does nothing.
                if (type.equals("供应")){
                    intent =new Intent(this,ProductDetailsActivity.class);
                    intent.putExtra("pro_type", "sell");
                    intent.putExtra("product_id",dynamicModel.getNews_id());
                    startActivity(intent);
                }else if (type.equals("求购")){
                    intent =new Intent(this,ProductDetailsActivity.class);
                    intent.putExtra("pro_type", "buy");
                    intent.putExtra("product_id",dynamicModel.getNews_id());
                    startActivity(intent);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Branches on the result code, not the request code. A result of 139 that carries
                // extras replaces the company and marks it updated. It then posts 222 to refresh
                // the comment count.
                switch (resultCode) {
                    case 139:
                        isUpdate=true;
                        companyModel = (CompanyModel) bundle.getSerializable("toprocontent");
                        handler.sendEmptyMessage(222);
                            break;
                        }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed(), which finishes the activity, so the result is
        // already set. The back icon also calls backToList() before finish().
        backToList();
        super.onBackPressed();
    }

    public void backToList() {
        if (isUpdate){
            // Reuses the launching intent, adds the updated company and the original index, and
            // returns it with result code 136. When isUpdate is false, no result is set here.
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toprocontent", companyModel);
            intent.putExtra("index", index);
            intent.putExtras(bundle);
            setResult(136, intent);
        }
    }
}
