/*
 * Shows one event's detail screen. The event comes either as a full ActivityModel in the intent
 * or, on the "isMySign" path, as an id that is fetched from the server. fillData copies the model
 * into the header, the price, the date and address rows and a WebView that renders the HTML
 * description. A radio group switches between a comment-list fragment and a like-list fragment,
 * and a grid shows the users who liked the event. The bottom and title buttons share, collect,
 * call, like, navigate, comment and sign up; most of them do nothing until activityModel is
 * loaded. Sign-up opens a popup whose fields follow the event's require_field flags, validates the
 * input, posts it and moves on to a pay or result screen. On back, the possibly updated model and
 * its list index are returned with result code 135.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActSignRequire;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.AgreeAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.ActAgreeListFragment;
import com.widget.miaotu.ui.fragment.ActCommentListFragment;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.DateUtil;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.PostCommentWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ResponseProvideListener so the CommentFragmentDialog opened in showPostCommentWindow
 * can hand typed text back through onEditData.
 */
public class ActContentActivity extends BaseActivity implements
        View.OnClickListener  , ResponseProvideListener {
    SimpleDraweeView actImg;         //活动图片
    Button btnAct;                   //提交报名
    ImageButton btnClose;              //关闭弹窗
    LinearLayout llCompany;
    LinearLayout llName;
    LinearLayout llPosition;
    LinearLayout llPhone;
    LinearLayout llAddress;
    PostCommentWindow postCommentWindow;
    /**
     * Width-to-height ratio for the top image: on a 1080 px wide screen the image is 1080 / 1.875
     * = 576 px tall.
     */
    private float ivScale = 1.875f;
    TextView tvactPrice;
    EditText tvCompantName;
    EditText tvLevel;
    EditText tvUserName;
    EditText tvPhone;
    /**
     * Parsed from the model's require_field JSON in fillData; its four values are copied into
     * scompany, sjob, sname and sphone.
     */
    ActSignRequire actSignRequire;
    String comment = "";
    /**
     * Filled from the model's contact phone in fillData when that string is non-empty.
     */
    String phone = "";
    /**
     * Set true after a successful collect or like, marking that activityModel changed locally.
     */
    public boolean isUpdate = false;
    /**
     * Per-instance request and list models; each starts as a fresh empty object.
     */
    CommentModel commentModel = new CommentModel();
    List<CommentModel> commentList = new ArrayList<CommentModel>();
    ListModel pageModel = new ListModel();
    /**
     * Blocks repeat collect requests; set from getHasCollection() == 1 in fillData or after a
     * successful collect.
     */
    public boolean isCollect = false;
    /**
     * Blocks repeat like requests; set from getHasClickLike() == 1 in fillData or in the
     * AGREESUCCESS handler branch.
     */
    public boolean isAgree = false;
    /**
     * Paging request for the like grid: initView sets model 4, page 0, 10 per page and business id
     * actId, and getAgreeList advances the page after each non-empty result.
     */
    AgreeModle agreeModle = new AgreeModle();
    /**
     * Backing list of AgreeAdapter. A local like inserts the current user at index 0; server pages
     * are appended or replace it.
     */
    List<User> userList = new ArrayList<>();
    List<Picture> headList = new ArrayList<>();
    Picture picture = new Picture();
    CollectModel collectModel = new CollectModel();

    boolean isReply = false;
    /**
     * Null until loaded. It comes from the intent on the normal path and from seletContentById on
     * the isMySign path, so click handlers and checkCrowd test it before use.
     */
    public ActivityModel activityModel;

    /**
     * Read from the "isMySign" intent extra; true means only an id was passed and the model must
     * be fetched.
     */
    boolean isMySign = false;

    AddActivity addActivity;

    /**
     * Sign-up popup, built once on first use in showActPop and reused afterwards.
     */
    PopupWindow actPop;
    /**
     * 控件
     */
    ImageView ivBack;
    ImageView ivShare;
    ImageView ivCollect;
    ImageView ivCall;
    /**
     * Event id, 0 until initData reads it from the intent or the model; initView passes it to
     * agreeModle only after initData has run.
     */
    int actId = 0;
    /**
     * Defaults to 4. Value 8 switches the bottom label to "我要众筹" and the sign-up action to the
     * crowdfunding flow.
     */
    int model = 4;
    /**
     * Shared by onClick and backToList; backToList overwrites it with getIntent() before adding
     * its result extras.
     */
    Intent intent;

    /**
     * True when YocavaHelper.actSignIsPast reports the sign-up expiry as past the server's current
     * time; the sign button then only shows a hint.
     */
    boolean isPast = false;
    /**
     * Chosen in fillData from the price; after a successful sign-up it selects
     * ActPayResultActivity over ActOrderPayActivity.
     */
    boolean isFree = false;
    /**
     * These four flags hold 0 or 1 from require_field: 0 hides the matching popup row and 1 makes
     * it required in getActivityData.
     */
    int scompany = 0;
    int sjob = 0;
    int sname = 0;
    int sphone = 0;
    /**
     * Filled by checkCrowd: isCrowd 1 means the user already has a crowd order, whose id is
     * crowdId, so sign-up opens its detail instead.
     */
    private int isCrowd = 0, crowdId = 0;

    private RelativeLayout fragment_content;
    private PullToRefreshScrollView pullToRefreshView;
    private TextView tvTitle;
    private SimpleDraweeView svImage;
    private TextView tvVisitedNum;
    private TextView tvSignNum;
    private TextView tvDate;
    private TextView tvAddress;
    private TextView tvPrice;
    private WebView webview;
    private TextView tv_act_detail_agree_count;
    private OVGridView gv_act_content_agree;
    private ImageView ivBottomAgree;
    private RelativeLayout rlComment;
    private RelativeLayout rlGreat;
    private RelativeLayout rlSign;
    private TextView tvCrowdText;
    private RadioGroup radioGroup;
    private RadioButton rb_comment;
    private RadioButton rb_agree;
    /**
     * Index into mFragments of the tab being shown: 0 for comments, 1 for likes.
     */
    private int currentNavIndex = 0;
    private Fragment[] mFragments;
    /**
     * Fragment currently added and visible; switchContent adds the first fragment while this is
     * null and only hides or shows afterwards.
     */
    private Fragment mContent;
    private ImageView iv_act_detail_agree;
    private TextView act_agree_empty;
    private LinearLayout rl_bottom;
    private LinearLayout ll_act_agree;
    private RelativeLayout rl_act_item_agree;
    private RelativeLayout rl_title;
    private FragmentManager manager;

    /**
     * Order matters: the fragment manager is taken before initView, and initView must build
     * radioGroup and mFragments before getState uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        manager = this.getSupportFragmentManager();
        this.setBaseContentView(R.layout.act_act_content);
        hideBaseTitleBar();
        initView();
        getState(savedInstanceState);
    }

    /**
     * Picks the initial tab. On a fresh start it clicks the comment tab; when restoring, it hides
     * every fragment the manager brought back, rechecks the saved tab and shows
     * mFragments[currentNavIndex].
     */
    private void getState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Under "currentFragmentIndex", 1 selects the like tab and any other value, including
            // the 0 default for a missing key, selects comments.
            int savedIndex = savedInstanceState.getInt("currentFragmentIndex");
            List<Fragment> fragmentList = manager.getFragments();
            // Hides each restored fragment in its own transaction, so that only the one shown
            // below stays visible.
            for (Fragment fragment : fragmentList) {
                manager.beginTransaction().hide(fragment)
                        .commitAllowingStateLoss();
            }
            radioGroup.check(savedIndex == 1 ? R.id.rb_act_content_agreeNum : R.id.rb_act_content_commentNum);
            manager.beginTransaction()
                    .show(mFragments[currentNavIndex]).commit();
            mContent = mFragments[currentNavIndex];
        } else {
            // performClick checks the button, which fires the radio group listener and so
            // changeFragment.
            rb_comment.performClick();
        }
    }

    /**
     * Finds all views, sizes the top image, sets up the WebView, creates both tab fragments and
     * wires the listeners. It then loads the event through initData, attaches the like adapter and
     * requests the first page of likes.
     */
    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivShare = (ImageView) this.findViewById(R.id.iv_share);
        ivCollect = (ImageView) this.findViewById(R.id.iv_collect);
        act_agree_empty = (TextView)this.findViewById(R.id.act_agree_empty);
        act_agree_empty.setVisibility(View.GONE);
        ivCall = (ImageView) this.findViewById(R.id.iv_act_title_phone);

        fragment_content = (RelativeLayout) this.findViewById(R.id.fragment_content);
        pullToRefreshView = (PullToRefreshScrollView) this.findViewById(R.id.pv_act_comment_refresh);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        rl_bottom = (LinearLayout) this.findViewById(R.id.ll_act_layout_bottom);
        pullToRefreshView.getRefreshableView().setFillViewport(true);
        rl_title = (RelativeLayout) this.findViewById(R.id.rl_scroll_title);
        svImage = (SimpleDraweeView) this.findViewById(R.id.sv_activitys_top_image);
        // Full width and a height derived from the screen width, as worked out at ivScale.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (MethordUtil.getScreenWidthPixels(this) / ivScale));
        svImage.setLayoutParams(lp);
        tvVisitedNum = (TextView) this.findViewById(R.id.tv_activitys_top_visit_count);
        tvSignNum = (TextView) this.findViewById(R.id.tv_activitys_top_sign_count);
        tvTitle = (TextView) this.findViewById(R.id.tv_activitys_title);
        tvDate = (TextView) this.findViewById(R.id.tv_act_content_date);
        llAddress = (LinearLayout) this.findViewById(R.id.ll_act_content_address);
        tvAddress = (TextView) this.findViewById(R.id.tv_act_content_address);
        tvPrice = (TextView) this.findViewById(R.id.tv_act_content_price);
        webview = (WebView) this.findViewById(R.id.tv_act_content_webview);
        ll_act_agree = (LinearLayout) this.findViewById(R.id.ll_act_agree);
        gv_act_content_agree = (OVGridView) this.findViewById(R.id.gv_act_content_agree);
        tv_act_detail_agree_count = (TextView) this.findViewById(R.id.tv_act_detail_agree_count);
        rl_act_item_agree = (RelativeLayout) this.findViewById(R.id.rl_act_item_agree);
        iv_act_detail_agree = (ImageView) this.findViewById(R.id.iv_act_detail_agree);
        // Later calls override earlier ones, so the settings that take effect are: JavaScript on,
        // wide viewport off, zoom controls off and file access off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);//设置是否现在缩放
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit != null) {
                    int hitType = hit.getType();
                    // 点击的链接交给外部应用打开
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE
                            || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
        });
        ivBottomAgree = (ImageView) this.findViewById(R.id.iv_act_detail_bottom_agree);
        rlComment = (RelativeLayout) this.findViewById(R.id.rl_act_content_comment);
        rlGreat = (RelativeLayout) this.findViewById(R.id.rl_act_content_great);
        rlSign = (RelativeLayout) this.findViewById(R.id.rl_act_content_sign);
        tvCrowdText = (TextView) this.findViewById(R.id.tv_act_content_crowd);
        radioGroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        rb_comment = (RadioButton) this.findViewById(R.id.rb_act_content_commentNum);
        rb_comment.setId(R.id.rb_act_content_commentNum);
        rb_agree = (RadioButton) this.findViewById(R.id.rb_act_content_agreeNum);
        rb_agree.setId(R.id.rb_act_content_agreeNum);
        // The fixed slots are used everywhere: index 0 holds the comment list and index 1 the like
        // list, cast directly in the refresh listener and onEditData.
        mFragments = new Fragment[2];
        mFragments[0] = new ActCommentListFragment();
        mFragments[1] = new ActAgreeListFragment();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }

        });
        rlComment.setOnClickListener(this);
        rlGreat.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        rl_act_item_agree.setOnClickListener(this);
        // Must run before the agreeModle setup below, because that uses actId, which initData
        // fills.
        initData();
        // Built after initData; getAgreeList's callbacks use agreeAdapter and can only run once
        // this is set.
        agreeAdapter = new AgreeAdapter(this, userList);
        gv_act_content_agree.setAdapter(agreeAdapter);
        gv_act_content_agree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the tapped user's profile, passing the User as "toperson".
                if (agreeAdapter != null
                        && ValidateHelper.isNotEmptyCollection(userList)) {
                    User u = userList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toperson", u);
                    startActivityByClass(PersonActivity.class, bundle);
                }
            }
        });

        // Requests page 0 with 10 users each time for this event; the true flag below clears
        // userList when the first page arrives.
        agreeModle.setModel(4);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setBusiness_id(actId);
        getAgreeList(true);
        // Selects the comment tab. This is safe here because mFragments already exist for
        // changeFragment.
        radioGroup.check(R.id.rb_act_content_commentNum);

        // In PULL_FROM_END mode, pull-up loads the next page into the visible tab's fragment, with
        // false meaning append; pull-down passes true to reload from the start.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (rb_comment.isChecked()) {
                    ((ActCommentListFragment) mFragments[0]).getComment(true);
                } else {
                    ((ActAgreeListFragment) mFragments[1]).getAgreeList(true);
                }
                // The spinner is closed on a 2-second timer rather than when the fragment's
                // request returns.
                stopLoad();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (rb_comment.isChecked()) {
                    ((ActCommentListFragment) mFragments[0]).getComment(false);
                } else {
                    ((ActAgreeListFragment) mFragments[1]).getAgreeList(false);
                }
                stopLoad();
            }
        });
    }

    private AgreeAdapter agreeAdapter;

    /**
     * Fetches one page of likers. The true flag replaces userList and false appends. The page
     * number advances only after a non-empty result, so an empty reply leaves the same page to be
     * asked for again. Example: page 0 returns 10 users, the label shows "10" and the next request
     * is page 1.
     */
    public void getAgreeList(final boolean isFooterRefresh) {
        YLog.E("agreeModle", agreeModle + "");
        ProductCtl.getInstance().agreeList(agreeModle,
                new ResponseArrayListener<User>() {
                    @Override
                    public void onSuccess(ArrayList<User> list) {
                        YLog.E("list", list + "==");
                        if (ValidateHelper.isNotEmptyCollection(list)) {
                            act_agree_empty.setVisibility(View.GONE);
                            gv_act_content_agree.setVisibility(View.VISIBLE);
                            if (isFooterRefresh) {
                                userList.clear();
                            }
                            userList.addAll(list);
                            ll_act_agree.setVisibility(View.VISIBLE);
                            // Shows the number of users loaded so far, userList.size(), not a
                            // server total.
                            tv_act_detail_agree_count
                                    .setText(userList.size() + "");
                            agreeAdapter.update(userList);
                            agreeModle.setPage(agreeModle.getPage() + 1);
                        }else{
                            act_agree_empty.setVisibility(View.VISIBLE);
                            gv_act_content_agree.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // Errors go to a toast and leave the list and page unchanged.
                        Command.errorNoByShowToast(error, ActContentActivity.this);
                    }
                });
    }

    /**
     * Sets the pull-to-refresh view to its current measured height plus height pixels: for example
     * 800 + 200 gives 1000. A negative value shrinks it, and new RelativeLayout params replace any
     * earlier layout rules.
     */
    public void setScrollViewHeight(int height) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                pullToRefreshView.getHeight() + height);
        pullToRefreshView.setLayoutParams(lp);
    }

    /**
     * Shows loading and then takes one of two paths. With isMySign it reads "act_id" and "model",
     * fetches the event and records a view. Otherwise it takes the whole model from
     * "toprocontent", fills the screen at once and records a view.
     */
    public void initData() {
        showLoading("正在加载");
        isMySign = getIntent().getBooleanExtra("isMySign", false);
        if (isMySign) {//我报名的活动 点击次数获取
            actId = getIntent().getIntExtra("act_id", 0);
            model = getIntent().getIntExtra("model", 4);
            if (model == 8) {
                tvCrowdText.setText("我要众筹");
            }
            YLog.E("actId", actId + "==" + model + "--");

            ((ActCommentListFragment) mFragments[0]).setActivityties_id(actId);
            ((ActAgreeListFragment) mFragments[1]).setBussiness_is(actId);
            // Filling the screen happens later, in the success callback.
            seletContentById(actId);
            lookAct(actId);
        } else {
            activityModel = (ActivityModel) this.getValue4Intent("toprocontent");
            // activityModel is used here before the null check further down.
            if (activityModel.getModel() == 8) {
                tvCrowdText.setText("我要众筹");
            }
            actId = activityModel.getActivities_id();
            // List index sent back in backToList; it stays 0 on the isMySign path.
            position = getIntent().getIntExtra("index", 0);
            ((ActCommentListFragment) mFragments[0]).setActivityties_id(activityModel.getActivities_id());
            ((ActAgreeListFragment) mFragments[1]).setBussiness_is(activityModel.getActivities_id());
            fillData(activityModel);
            if (activityModel != null) {
                lookAct(activityModel.getActivities_id());
            }
        }
    }

    /**
     * Switches from the fragment at currentNavIndex to the chosen one, then records the new index.
     * Ids other than the two tabs are ignored.
     */
    private void changeFragment(int checkedId) {
        if (checkedId == R.id.rb_act_content_commentNum) {
            switchContent(mFragments[currentNavIndex], mFragments[0]);
            currentNavIndex = 0;
        } else if (checkedId == R.id.rb_act_content_agreeNum) {
            switchContent(mFragments[currentNavIndex], mFragments[1]);
            currentNavIndex = 1;
        }
    }

    /**
     * The first call adds the target under its class name. Later calls do nothing when the target
     * is already current; otherwise they hide the current one and either add the target, if it was
     * never added, or show it.
     */
    private void switchContent(Fragment from, Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.fragment_content, to, to.getClass().getName())
                    .commitAllowingStateLoss();
        } else {
            if (mContent != to) {
                mContent = to;
                if (!to.isAdded()) {
                    transaction.hide(from)
                            .add(R.id.fragment_content, to,
                                    to.getClass().getName())
                            .commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commit();
                }
            }
        }
    }

    /**
     * Copies the model into the views and into the flags the buttons depend on: sign-up field
     * rules, isPast, isFree, phone, the like and collect state, and the tab counts.
     */
    public void fillData(ActivityModel activityModel) {
        String signRequire = activityModel.getRequire_field();
        // With an empty require_field the four flags keep their previous values (0 at first), so
        // every popup row is hidden and nothing is required.
        if (ValidateHelper.isNotEmptyString(signRequire)) {
            actSignRequire = JSONHelper.jsonToObject(signRequire, ActSignRequire.class);
            scompany = actSignRequire.getCompany();
            sjob = actSignRequire.getJob();
            sname = actSignRequire.getName();
            sphone = actSignRequire.getMobile();
        }
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
            String image = activityModel.getActivities_pic();
            loadImage(svImage, image, false);
        }
        String title = "";
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())) {
            title = activityModel.getActivities_titile();

        }
        tvTitle.setText(title);
        // For example, onlookers 12 gives "浏览12次" and sign_up_num 3 gives "报名3次".
        tvVisitedNum.setText("浏览" + activityModel.getOnlookers_user() + "次");
        tvSignNum.setText("报名" + activityModel.getSign_up_num() + "次");
        String address = "";
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_address())) {
            address = activityModel.getActivities_address();
        }
        activityModel.getSign_up_num();
        tvAddress.setText(address);
        // The date row is filled only when both start and end strings are present, and they are
        // parsed with DateUtil.stringToDate.
        if (ValidateHelper.isNotEmptyString(activityModel
                .getActivities_starttime())
                && ValidateHelper.isNotEmptyString(activityModel
                .getActivities_endtime())) {
            Date startDate = DateUtil.stringToDate(activityModel
                    .getActivities_starttime());
            Date endDate = DateUtil.stringToDate(activityModel
                    .getActivities_endtime());
            tvDate.setText(fomateActTime(startDate, endDate));

        }

        // Both expiry and server current time are needed; without either, isPast keeps its
        // previous value.
        if (ValidateHelper.isNotEmptyString(activityModel.getActivities_expiretime())
                && ValidateHelper.isNotEmptyString(activityModel.getCurtime())) {
            String signDate = activityModel.getActivities_expiretime();
            String curDate = activityModel.getCurtime();
            isPast = YocavaHelper.actSignIsPast(signDate, curDate);
            if (isPast) {
                // Only greys the button. The click is still refused through isPast in onClick.
                rlSign.setBackgroundColor(Color.parseColor("#666667"));
            }
        }
        // "免费", "0" and empty all count as free; for example "0" shows "免费" and sets isFree, while
        // "50" shows "￥50".
        String price = activityModel.getPayment_amount();
        if (price.equals("免费") || price.equals("0") || price.equals("")) {
            isFree = true;
            tvPrice.setText("免费");
        } else {
            tvPrice.setText("￥" + price);
        }
        if (ValidateHelper.isNotEmptyString(activityModel.getContact_phone())) {
            phone = activityModel.getContact_phone();
        }

        String content = activityModel.getHtml_content();
        if (ValidateHelper.isNotEmptyString(content)) {
            // The HTML is loaded with a null base URL; onPageFinished dismisses the loading. With
            // no content there is no page load, so loading is dismissed here.
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",
                    null);
        } else {
            dismissLoading();
        }
        String lat = String.valueOf(activityModel
                .getActivities_address_lat());
        String lot = String.valueOf(activityModel
                .getActivities_address_lon());
        // If either coordinate prints as "0.0", the address row stops responding to clicks and
        // gets the plain address icon.
        if (lat.equals("0.0") || lot.equals("0.0")) {
            llAddress.setClickable(false);
            tvAddress.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_act_address), null, null, null);
        }
        // Tab captions are just the like and comment totals from the model.
        rb_agree.setText(activityModel.getClickLikeTotal() + "");
        rb_comment.setText(activityModel.getCommentTotal() + "");
        if (activityModel.getHasClickLike() == 1) {
            isAgree = true;
            ivBottomAgree.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_agree_selected));
            iv_act_detail_agree.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_agree_selected));
        }
        if (activityModel.getHasCollection() == 1) {
            isCollect = true;
            ivCollect.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_detail_favorites_selected));
        }

    }

    /**
     * Builds the time range text. If the start and end share month and day it gives "M月D日
     * start-end"; otherwise it gives both dates. getMonth() is zero-based, hence + 1, and years
     * are not compared. Example: start and end both on March 5 gives "3月5日  " + dateToMS(start) +
     * "-" + dateToMS(end).
     */
    private String fomateActTime(Date startDate, Date endDate) {
        String date;
        if (startDate.getMonth() == endDate.getMonth()
                && startDate.getDate() == endDate.getDate()) {

            date = (startDate.getMonth() + 1) + "月" + startDate.getDate() + "日" + "  "
                    + YocavaHelper.dateToMS(startDate) + "-"
                    + YocavaHelper.dateToMS(endDate);
        } else {
            date = (startDate.getMonth() + 1) + "月" + startDate.getDate() + "日" + "  "
                    + YocavaHelper.dateToMS(startDate) + "-"
                    + (endDate.getMonth() + 1) + "月" + endDate.getDate() + "日" + "  "
                    + YocavaHelper.dateToMS(endDate);
        }
        return date;
    }

    /**
     * Fetches a single event (num 1) by id for the current user, with the model number as a
     * string. On success a model-8 event first refreshes the crowd status and then fills the
     * screen.
     */
    public void seletContentById(int id) {
        ListModel listModel = new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(id);
        listModel.setNum(1);//只请求一条
        listModel.setModel(String.valueOf(model));
        YLog.E("listModel", listModel + "");
        ActivityCtl.getInstance().selectActivityById(listModel,
                new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            activityModel = (ActivityModel) o;
                            if (activityModel.getModel() == 8) {
                                checkCrowd();
                            }
                            fillData(activityModel);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        if (error != null) {
                            // Error 349 shows the "该信息已被删除" hint through showHintLoadingAnd; other
                            // errors close loading and toast; a null error just closes loading.
                            if (error.getErrorNo() == 349) {
                                showHintLoadingAnd("该信息已被删除", ActContentActivity.this);
                            } else {
                                dismissLoading();
                                Command.errorNoByShowToast(error, ActContentActivity.this);
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                }
                );

    }

    /**
     * Opens the share dialog with no model and share type 5; the title-bar share in onClick uses
     * the model and type 7 instead.
     */
    private void showShareWindow(View view) {
        AllShareDialog.getInstance().showDialog(this, view, null, 5);
    }

    /**
     * Uses the platform FragmentManager, since CommentFragmentDialog is shown through android.app.
     * The typed text comes back through onEditData.
     */
    public void showPostCommentWindow(View view, String hint) {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        CommentFragmentDialog commentDialog
                = new CommentFragmentDialog(hint, this);
        commentDialog.show(fragmentManager, "commentDialog");
    }

    /**
     * One handler for every clickable view, chosen by id. Except for back, each action needs
     * activityModel loaded and a network connection. Share, collect, call, like, comment and
     * sign-up also need isCheckLogin(true); address navigation does not.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.iv_back) {   //返回
            // Sets the result before finish so the caller receives the updated model.
            backToList();
            finish();
        } else if (id == R.id.iv_share) {//分享
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
                    if (isCheckLogin(true)) {
                        AllShareDialog.getInstance().showDialog(ActContentActivity.this, view, activityModel, 7);
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        } else if (id == R.id.iv_collect) {//收藏
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
                    if (isCheckLogin(true)) {
                        // Collecting is one-way. After success the local model's collection flag
                        // and total are updated, so backToList returns them.
                        if (isCollect) {
                            showToast("您已喜欢本条信息");
                        } else {
                            collectModel = new CollectModel();
                            collectModel.setUser_id(UserCtl.getInstance().getUserId());
                            collectModel.setActivities_id(activityModel.getActivities_id());
                            YLog.E("collectModel", collectModel + this.toString());
                            ProductCtl.getInstance().actCollect(collectModel, new ResponseListener() {
                                @Override
                                public void onSuccess() {
                                    isCollect = true;
                                    activityModel.setHasCollection(1);
                                    activityModel.setCollectionTotal(activityModel.getCollectionTotal() + 1);
                                    showHintLoading("喜欢成功", true);
                                    isUpdate = true;
                                    ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
                                }

                                @Override
                                public void onFailure(ErrorMdel error) {
                                    Command.errorNoByShowToast(error, ActContentActivity.this);
                                }
                            });
                        }

                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }

            }
        } else if (id == R.id.iv_act_title_phone) {
            String tell = "4000000000";
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
                    if (isCheckLogin(true)) {
                        if (ValidateHelper.isNotEmptyString(tell)) {
                            openPhoneView(tell);
                        } else {
                            showHintLoading("暂无电话", false);
                        }
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }

            }
        } else if (id == R.id.rl_act_content_great
                || id == R.id.rl_act_item_agree) {//点赞
            if (activityModel != null) {
                // The network check here uses the application context; the other branches use this
                // activity.
                if (MethordUtil.isNetworkConnected(MiaoTuAppcation
                        .getInstance().getApplicationContext())) {
                    if (isCheckLogin(true)) {
                        // Like is one-way; AgreeCommit's success path updates the UI through the
                        // handler.
                        if (isAgree) {
                            showToast("您已点赞");
                        } else {
                            collectModel = new CollectModel();
                            collectModel.setActivities_id(activityModel.getActivities_id());
                            collectModel.setUser_id(UserCtl.getInstance().getUserId());
                            AgreeCommit(collectModel);
                        }

                    }
                } else {
                    ToastUtil.showShortToast("网络连接失败，请检查网络");
                }

            }
        } else if (id == R.id.ll_act_content_address) {
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
                    Address address = MiaoTuAppcation.getAddress();
                    // Needs the user's location from MiaoTuAppcation and non-zero event
                    // coordinates. With both checked map packages installed a chooser dialog
                    // opens, with one of them installed that app is used, and with neither a hint
                    // asks to install one.
                    if (address == null) {
                        showToast("您是否没有打开定位？");
                    } else {
                        double mylot = MiaoTuAppcation.getAddress().getLongitude();
                        double mlat = MiaoTuAppcation.getAddress().getLatitude();
                        double comLat = activityModel.getActivities_address_lat();
                        double comlot = activityModel.getActivities_address_lon();
                        if (comLat != 0.0 && comlot != 0.0) {
                            String company = activityModel.getActivities_address();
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
        } else if (id == R.id.rl_act_content_comment) {
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(ActContentActivity.this)) {
                    if (isCheckLogin(true)) {
                        ((ActCommentListFragment) mFragments[0]).isReply = false;
                        showPostCommentWindow(view, "");
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        } else if (id == R.id.rl_act_content_sign) {
            if (activityModel != null) {
                if (MethordUtil.isNetworkConnected(this)) {
                    if (isCheckLogin(true)) {
                        // Past events only show a hint. Model 8 opens the existing crowd order
                        // (crowd_id) when isCrowd is 1, and otherwise starts crowdfunding with the
                        // model under "toperson". All other events open the sign-up popup.
                        if (isPast) {
                            showHintLoading("该活动已结束，不能报名", false);
                        } else {
                            if (activityModel.getModel() == 8) {//众筹活动
                                YLog.E("isCrowd", isCrowd + "");
                                if (isCrowd == 1) {
                                    intent = new Intent(this, CrowdfundDetailActivity.class);
                                    intent.putExtra("crowd_id", crowdId);
                                    startActivity(intent);
                                } else {
                                    bundle.putSerializable("toperson", activityModel);
                                    YLog.E("activityModel", activityModel + "");
                                    startActivityByClass(CrowdfundingActovity.class,
                                            bundle);
                                }
                            } else {
                                showActPop();
                            }
                        }
                    }
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        }

    }

    /**
     * Posts to the handler so the like UI updates run on the thread that created the handler.
     */
    public void AgreeSuccess() {
        handler.sendEmptyMessage(AGREESUCCESS);
    }

    /**
     * Message code for a finished like; any other code, such as 0 from stopLoad, ends the
     * pull-to-refresh.
     */
    private final int AGREESUCCESS = 11;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AGREESUCCESS:
                    act_agree_empty.setVisibility(View.GONE);
                    gv_act_content_agree.setVisibility(View.VISIBLE);
                    isUpdate = true;
                    isAgree = true;
                    ivBottomAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                    iv_act_detail_agree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agree_selected));
                    // Shows total + 1 before the model is incremented at the end of this case;
                    // moving the update first would display + 2. Example: total 5 shows 6 and the
                    // model becomes 6.
                    rb_agree.setText((activityModel.getClickLikeTotal() + 1) + "");
                    tv_act_detail_agree_count.setText((activityModel.getClickLikeTotal() + 1) + "");
                    showHintLoading("点赞成功", true);
                    User users = new User();
                    // Inserts the current user's model at the front of the grid.
                    users = UserCtl.getInstance().getUserModel();
                    userList.add(0, users);
                    agreeAdapter.update(userList);
                    activityModel.setHasClickLike(1);
                    activityModel.setClickLikeTotal(activityModel.getClickLikeTotal() + 1);
                    break;

                default:
                    pullToRefreshView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Sends message 0 after 2000 ms, which reaches the default branch and ends the refresh
     * animation.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Sends the like request; success goes through AgreeSuccess and failure shows the error toast.
     */
    public void AgreeCommit(CollectModel collectModel) {
        ProductCtl.getInstance().activityAgree(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                AgreeSuccess();

            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ActContentActivity.this);
            }
        });

    }


    /**
     * Called after a comment is deleted: the caption and model total both drop by one, for example
     * 3 to 2.
     */
    public void RefreshDeletComment() {
        rb_comment.setText((activityModel.getCommentTotal() - 1) + "");
        activityModel.setCommentTotal(activityModel.getCommentTotal() - 1);
    }

    @Override
    public void onBackPressed() {
        backToList();
        super.onBackPressed();
    }

    private int replyCommentId;
    private String replyNickname;
    private int replyUid;

    /**
     * Puts the current activityModel (under "toprocontent") and the list index into the launching
     * intent and sets result code 135. It runs on both the back button and the title back icon.
     */
    public void backToList() {
        intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("toprocontent", activityModel);
        intent.putExtra("index", position);
        intent.putExtras(bundle);
        setResult(135, intent);
        if (isHintShow) {
        }
    }

    /**
     * Closes the sign-up popup, if one has been built.
     */
    View.OnClickListener popDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actPop != null) {
                actPop.dismiss();
            }
        }
    };
    /**
     * Submitting validates the popup's fields and posts the sign-up through getActivityData.
     */
    View.OnClickListener popSumbitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivityData();
        }
    };

    /**
     * List index read from the "index" extra and returned to the caller in backToList.
     */
    int position;

    /**
     * Builds the popup only on first use, so the field rows are shown or hidden by the flag values
     * at that time. initPopView refreshes the image, price and prefilled text on every show.
     */
    private void showActPop() {

        if (actPop == null) {
            View view = this.getLayoutInflater().inflate(R.layout.pop_sign_window,
                    null);
            llCompany = (LinearLayout) view.findViewById(R.id.ll_sign_company);
            llPosition = (LinearLayout) view.findViewById(R.id.ll_sign_position);
            llName = (LinearLayout) view.findViewById(R.id.ll_sign_name);
            llPhone = (LinearLayout) view.findViewById(R.id.ll_sign_phone);
            btnClose = (ImageButton) view.findViewById(R.id.iv_act_pop_close);
            btnAct = (Button) view.findViewById(R.id.iv_act_pop_sumbit);
            tvactPrice = (TextView) view.findViewById(R.id.tv_sign_pop_price);
            tvCompantName = (EditText) view.findViewById(R.id.iv_act_pop_companyName);
            actImg = (SimpleDraweeView) view.findViewById(R.id.iv_act_pop_img);
            tvLevel = (EditText) view.findViewById(R.id.iv_act_pop_level);
            tvUserName = (EditText) view.findViewById(R.id.iv_act_pop_UserName);
            tvPhone = (EditText) view.findViewById(R.id.iv_act_pop_phone);
            // Full width with content height; focusable so the EditTexts get the keyboard, and
            // ADJUST_RESIZE lets the window resize for it.
            actPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            actPop.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent50));
            actPop.setOutsideTouchable(false);
            actPop.setFocusable(true);
            btnAct.setOnClickListener(popSumbitListener);
            btnClose.setOnClickListener(popDismissListener);
            if (scompany == 0) {
                llCompany.setVisibility(View.GONE);
            }
            if (sjob == 0) {
                llPosition.setVisibility(View.GONE);
            }
            if (sname == 0) {
                llName.setVisibility(View.GONE);
            }
            if (sphone == 0) {
                llPhone.setVisibility(View.GONE);
            }
            actPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            actPop.setAnimationStyle(R.style.mypopwindow_anim_style);
            actPop.update();
        }
        initPopView();
        // Anchored to the bottom of the root layout rl_act_layout.
        actPop.showAtLocation((View) this.findViewById(R.id.rl_act_layout),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the event image and the price, using the same free rule as fillData. It prefills the
     * four fields from the logged-in user's profile, or clears each one whose profile value is
     * empty.
     */
    private void initPopView() {
        if (activityModel != null) {
            String actImage = activityModel.getActivities_pic();
            if (ValidateHelper.isNotEmptyString(actImage)) {
                loadImage(actImg, actImage, false);
            }
            String price = activityModel.getPayment_amount();
            if (price.equals("免费") || price.equals("0") || price.equals("")) {
                tvactPrice.setText("免费");
            } else {
                tvactPrice.setText("￥" + price);
            }
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserCompanyName())) {
            tvCompantName.setText(UserCtl.getInstance().getUserCompanyName());
        } else {
            tvCompantName.setText("");
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getPosition())) {
            tvLevel.setText(UserCtl.getInstance().getPosition());
        } else {
            tvLevel.setText("");
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getUserNickname())) {
            tvUserName.setText(UserCtl.getInstance().getUserNickname());
        } else {
            tvUserName.setText("");
        }
        if (ValidateHelper.isNotEmptyString(UserCtl.getInstance().getMoblie())) {
            tvPhone.setText(UserCtl.getInstance().getMoblie());
        } else {
            tvPhone.setText("");
        }


    }

    /**
     * Builds the sign-up request with order_num 1. Only required fields are checked, in the order
     * name, phone, company, job, and the first failure shows a hint and returns with no request.
     * Optional fields are never sent, even when filled.
     */
    public void getActivityData() {
        addActivity = new AddActivity();
        addActivity.setUser_id(UserCtl.getInstance().getUserId());
        addActivity.setOrder_num(1);
        addActivity.setActivities_id(activityModel.getActivities_id());
        String companyName = tvCompantName.getText().toString().trim();
        String psotion = tvLevel.getText().toString().trim();
        String uName = tvUserName.getText().toString().trim();
        String uPhone = tvPhone.getText().toString().trim();
        if (sname == 1) {
            if (!ValidateHelper.isNotEmptyString(uName)) {
                showHintLoading("姓名未填写", false);
                return;
            }
            addActivity.setContacts_people(uName);
        }
        if (sphone == 1) {
            if (!ValidateHelper.isNotEmptyString(uPhone)) {
                showHintLoading("手机未填写", false);
                return;
            }
            // Phone must pass ValidateHelper.isMobileNO after the non-empty check.
            if (!ValidateHelper.isMobileNO(uPhone)) {
                showHintLoading("手机格式不正确", false);
                return;
            }
            addActivity.setContacts_phone(uPhone);
        }
        if (scompany == 1) {
            if (!ValidateHelper.isNotEmptyString(companyName)) {
                showHintLoading("公司名称未填写", false);
                return;
            }

            // The company name must pass checkNameChese and be at least 4 characters; for example
            // a 3-character name is rejected here.
            if (!MethordUtil.checkNameChese(companyName)) {
                showHintLoading("企业名称不能包含英文", false);
                return;
            }
            if (companyName.length() < 4) {
                showHintLoading("企业名称字数不能小于4个", false);
                return;
            }
            addActivity.setCompany_name(companyName);

        }
        if (sjob == 1) {
            if (!ValidateHelper.isNotEmptyString(psotion)) {
                showHintLoading("职位未填写", false);
                return;
            }
            addActivity.setJob(psotion);
        }

        YLog.E("act", addActivity + "");
        uploadSignInfo(addActivity);

    }

    /**
     * Posts the sign-up. On a non-null reply it closes the popup, replaces activityModel with the
     * returned model and opens ActPayResultActivity for free events or ActOrderPayActivity
     * otherwise, with "pay" false. A null reply leaves the popup open.
     */
    public void uploadSignInfo(AddActivity activity) {
        ActivityCtl.getInstance().addActivity(activity,
                new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            actPop.dismiss();
                            activityModel = (ActivityModel) o;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("pay", false);
                            bundle.putSerializable("signtoorder", activityModel);
                            if (isFree) {
                                startActivityByClass(ActPayResultActivity.class, bundle);
                            } else {
                                startActivityByClass(ActOrderPayActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, ActContentActivity.this);
                    }
                });
    }

    /**
     * Reports one view of the event; success only writes a log line and failure shows a toast.
     */
    public void lookAct(int id) {
        collectModel = new CollectModel();
        collectModel.setActivities_id(id);
        ActivityCtl.getInstance().lookAct(collectModel, new ResponseListener() {
            @Override
            public void onSuccess() {
                YLog.E("ddd", "你查看了" + id);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error, ActContentActivity.this);
            }
        });
    }

    /**
     * Receives the comment dialog's text and passes key and text to the comment fragment's
     * PostComment.
     */
    @Override
    public void onEditData(String key, String text) {
        ((ActCommentListFragment) mFragments[0]).PostComment(key, text);
    }

    @Override
    public void onTextPostJjcd(String key, String text, int position) {

    }

    /**
     * Whatever the request code, result code 160 reloads the event by actId so the counts and
     * flags are fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 160) {
            User serializableExtra = (User) data.getSerializableExtra("toperson");
            seletContentById(actId);
        }
    }

    /**
     * Sets the comment caption and model total to a count supplied by the caller.
     */
    public void RefreshFinishComment(int count) {
        rb_comment.setText(count + "");
        activityModel.setCommentTotal(count);
    }

    /**
     * Raises the caption and model total by one after a new comment, for example 4 to 5.
     */
    public void RefreshFinishComment() {
        rb_comment.setText((activityModel.getCommentTotal() + 1) + "");
        activityModel.setCommentTotal(activityModel.getCommentTotal() + 1);
    }

    /**
     * Makes the root layout rl_act_layout visible.
     */
    public void FinishLoad() {
        this.findViewById(R.id.rl_act_layout).setVisibility(View.VISIBLE);
    }

    /**
     * The crowd status is asked for again on every resume, so returning from a crowdfunding screen
     * updates how the sign button routes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCrowd();
    }

    /**
     * Runs only once activityModel is set. On the isMySign path the first resume happens before
     * the fetch, so seletContentById calls this itself for model 8. A null reply keeps the old
     * isCrowd, and crowdId changes only when the status is 1.
     */
    public void checkCrowd() {
        if (activityModel != null) {
            ListModel listModel = new ListModel();
            listModel.setUser_id(UserCtl.getInstance().getUserId());
            listModel.setActivities_id(activityModel.getActivities_id());
            YLog.E("listModel", listModel + "");
            ActivityCtl.getInstance().checkCrowOrder(listModel, new ResponseObjectListener<CrowdInfo>() {
                @Override
                public void onSuccess(CrowdInfo crowdInfo) {
                    if (crowdInfo != null) {
                        isCrowd = crowdInfo.getCrowdStatus();
                        if (isCrowd == 1) {
                            crowdId = crowdInfo.getCrowd_id();
                        }
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, ActContentActivity.this);
                }
            });
        }
    }
}
