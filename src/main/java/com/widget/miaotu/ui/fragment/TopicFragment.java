/*
 * Shows either a paged list of topics or, when the "topic" argument is "topiccollect", the user's
 * collected topics, and the list the adapter is bound to follows that mode. On first visibility it
 * binds an adapter, shows any JSON list cached in SystemParams at once, then asks for page 0. Each
 * successful page is appended, the page counter moves forward, and setFoolter decides whether
 * loadMoreData may fetch again. onRefresh resets paging and reloads. Adapter callbacks and returns
 * from TopicContentActivity change the in-memory lists by index and then push the whole list back
 * to the adapter. A separate banner loader fills a CycleViewPager with padded image views.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.BuyContentActivity;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProviderDetailsActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.adapter.TopicCollectAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.ViewFactory;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.CycleViewPager;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.SharePopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新页面
 */
public class TopicFragment<T> extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener,
        AdapterView.OnItemClickListener, AllListClickListener {

    /**
     * Root of the inflated layout. initialize finds the child views in it, and ShareData passes it
     * as the share dialog's parent.
     */
    private View view;
    /**
     * Each instance keeps its own list, and all index-based edits below work on it.
     */
    private ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
    /**
     * Pull-down is turned off in initialize, so onRefresh runs only when this class calls it, as
     * onActivityResult does in collect mode.
     */
    private PullToRefreshListView pullToRefreshListView;
    private BaseActivity activity;
    /**
     * Inner list that carries the footer, load-more and item-click listeners. Item clicks subtract
     * one from its position before indexing either data list.
     */
    private PullToRefreshListView.InternalListView listView;
    /**
     * This adapter belongs to the instance like topics. It is replaced on each onFirstUserVisible
     * call that is not in collect mode.
     */
    private TopicAdapter adapter; // 帖子列表数据适配
    /**
     * Only "topicuser" and "topiccollect" change other state. Any value is passed as-is to
     * TopicAdapter.
     */
    private String tag; // 从哪个页面来的，或者说是调用那个接口

    /**
     * Banner image views in display order. With more than one activity they are padded with the
     * last image in front and the first image at the end.
     */
    private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();// 轮播banner
    private CycleViewPager cycleViewPager;
    /**
     * Activities behind the banner. The click handler indexes them with position minus one to skip
     * the leading padding view.
     */
    private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();

    /**
     * Shared Intent field that is reassigned for each navigation from the item and banner click
     * handlers.
     */
    private Intent intent;
    private TopicCollectAdapter collectAdapter;
    private SharePopWindow sharePopWindow;
    /**
     * Collected entries shown in collect mode. onItemClick and the cancel-collect callback index
     * into this list.
     */
    private List<CollectListModel> collectListModels = new ArrayList<CollectListModel>();
    private boolean isMySelef = false;// 是否是我的
    /**
     * Logged-in user id taken from UserCtl in initialize. It stays 0 when UserCtl reports 0, and
     * it is sent with both list requests.
     */
    int userId = 0;
    /**
     * Owner of the listed topics, read from "uid" only in "topicuser" mode. It is also the suffix
     * of the topic cache key.
     */
    int myUserId = 0;
    /**
     * Set to true by setFoolter when a page comes back with fewer than 10 items or is empty. While
     * it is true, loadMoreData does nothing.
     */
    private boolean isShowLastItem = false;// 是否加载到了底部。
    private CollectModel collectModel = null;// 收藏实体类
    boolean isCollect = false;// 是否是收藏活 我的帖子
    /**
     * Paging request for the collect list, built in onFirstUserVisible with model 2 and 10 items
     * per page. getCollectData and onRefresh in collect mode read it, so it must exist before they
     * run.
     */
    private AgreeModle agreeModle = null;// 收藏列表请求类
    /**
     * Paging request for the topic list. Its page advances after each successful response and is
     * reset to 0 by onRefresh.
     */
    private ListModel pageMode;// 分页实体
    /**
     * Dialog text that DeleteData and CancleCollect overwrite before they call showAlertDialog.
     */
    private String message = "", title = "确定删除";// 弹窗提示
    private Picture picHead = null;// 用户头像
    private ArrayList<Picture> headList = null;// 头

    /**
     * Prefix of the SystemParams key that caches the first topic page. For example, myUserId 0
     * gives "oneselftopiclist0", so each listed owner has its own cache entry.
     */
    private String DBKEY = "oneselftopiclist";

    /**
     * Leaves slidingPanelLayou null.
     */
    @SuppressLint("ValidFragment")
    public TopicFragment() {
    }

    ProgressBar progressBar;
    SlidingUpPanelLayout slidingPanelLayou;

    @SuppressLint("ValidFragment")
    public TopicFragment(SlidingUpPanelLayout slidingPanelLayout) {
        this.slidingPanelLayou = slidingPanelLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws. Most callbacks use this field for
        // toasts, login checks and starting activities.
        this.activity = (BaseActivity) activity;
    }


    /**
     * Returns null until initialize has run in onCreateView.
     */
    public ListView getLitsView() {
        if (listView != null) {
            return listView;
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only "topicuser" reads "uid", and only "topiccollect" turns on collect mode. A missing
        // bundle or any other tag leaves myUserId at 0 and isCollect false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("topic");
            if (ValidateHelper.isNotEmptyString(tag)) {
                if (tag.equals("topicall")) {
                    tag = "topicall";
                } else if (tag.equals("topicuser")) {
                    tag = "topicuser";
                    myUserId = bundle.getInt("uid");
                } else if (tag.equals("topiccollect")) {
                    tag = "topiccollect";
                    isCollect = true;
                }
            }
        }
        // Inflated with no parent, so the layout root's own layout params are not applied from a
        // container.
        view = inflater.inflate(R.layout.fragment_topic, null);
        // Must run after the arguments are read, because initialize copies myUserId into pageMode.
        initialize();
        return view;

    }

    /**
     * Binds the adapter for the current mode, shows cached data if there is any, then requests the
     * first page with isFooterRefresh true. The network request is made whether or not a cache was
     * found.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The request is created here and not in initialize, so collect-mode paging starts at page
        // 0 each time this callback runs.
        agreeModle = new AgreeModle();
        agreeModle.setModel(2);
        agreeModle.setPage(0);
        agreeModle.setNum(10);
        agreeModle.setUser_id(userId);
        if (isCollect) {
            collectAdapter = new TopicCollectAdapter(activity, null, listView, this);
            listView.setAdapter(collectAdapter);
            // The progress bar is hidden only when the cached collect list parses to a non-empty
            // list. Otherwise it stays until the network answer arrives.
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString("myTopicCollectList"))) {
                String mySellCollect = SystemParams.getInstance().getString("myTopicCollectList");
                collectListModels = (ArrayList<CollectListModel>) JSONHelper.jsonToList(mySellCollect, CollectListModel.class);
                if (ValidateHelper.isNotEmptyCollection(collectListModels)) {
                    collectAdapter.update(collectListModels);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getCollectData(true);
        } else {
            adapter = new TopicAdapter(activity, null,
                    tag, this);
            listView.setAdapter(adapter);

            // The cache key depends on myUserId, so user pages and the all-topics page do not
            // overwrite each other.
            if (ValidateHelper.isNotEmptyString(SystemParams.getInstance().getString(DBKEY + myUserId))) {
                String alltopic = SystemParams.getInstance().getString(DBKEY + myUserId);
                // Replaces topics with the parsed list. The request below then clears it and fills
                // it again from page 0.
                topics = (ArrayList<TopicModel>) JSONHelper.jsonToList(alltopic, TopicModel.class);
                if (ValidateHelper.isNotEmptyCollection(topics)) {
                    adapter.update(topics);
                    progressBar.setVisibility(View.GONE);
                }
            }
            getAllTopicListDate(true);
        }
    }

    // 初始化化布局
    @SuppressLint("NewApi")
    private void initialize() {
        // Empty-state views that getAllTopicListDate shows only when a first-page load returns
        // nothing.
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_my_collect_topic_empty);
        tvEmpty = (TextView) view.findViewById(R.id.tv_frag_topic_empty);
        progressBar = (ProgressBar) view.findViewById(R.id.topic_loding);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.person_topic_list);
        // Pull-down is disabled, so the pull gesture never calls onRefresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED); // 禁止下拉
        listView = (PullToRefreshListView.InternalListView) pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        // The page size of 10 matches the threshold in setFoolter. A page with fewer than 10 items
        // is treated as the last one.
        pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(myUserId);
        // user_id is set on pageMode only when UserCtl reports a non-zero id. Otherwise the
        // request goes without it.
        if (UserCtl.getInstance().getUserId() != 0) {
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
    }

    /**
     * 获取活动列表 一次性获取
     */
    public void getActivityList() {
        // This local request shadows the field of the same name, so loading the banner does not
        // disturb topic paging.
        ListModel pageMode = new ListModel();
        pageMode.setPage(0);
        pageMode.setNum(10);
        TopicCtl.getInstance().getActivityList(pageMode, new ResponseArrayListener<ActivityListModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityListModel> list) {
                // Nothing changes when the list is null or empty, so the banner keeps any earlier
                // views.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    YLog.E("list", "" + list);
                    infos.clear();
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        infos.addAll(list);
                        // A single activity gets one image view, no cycling, no auto-scroll and no
                        // indicator.
                        if (infos.size() <= 1) {
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getActivities_pic()));
                            }
                        } else {
                            // With several activities the views wrap around. For activities A, B
                            // and C the views become C, A, B, C, A, which is five views for three
                            // entries, so the pager can loop.
                            views.add(ViewFactory.getImageView(
                                    getActivity(), infos.get(
                                            infos.size() - 1).getActivities_pic()));
                            // 将最后一个ImageView添加进来
                            for (int i = 0; i < infos.size(); i++) {
                                views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getActivities_pic()));
                            }

                            views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getActivities_pic()));
                        }

                        if (infos.size() <= 1) {
                            cycleViewPager.setCycle(false);
                        } else {
                            cycleViewPager.setCycle(true);
                        }

                        // 在加载数据前设置是否循环
                        cycleViewPager.setData(views, infos, mAdCycleViewListener);
                        // 装填
                        if (infos.size() <= 1) {
                            cycleViewPager.setWheel(false);
                        } else {
                            cycleViewPager.setWheel(true);
                        }
                        // 设置轮播属性，是否循环，是否轮播，默认2s轮播一次。
                        cycleViewPager.setTime(2000);
                        // 设置轮播时间
                        if (infos.size() <= 1) {
                            cycleViewPager.setHideIndicator();
                        } else {
                            cycleViewPager.setIndicatorCenter();
                        }
                    }
                }
            }

            // Failures are ignored, and the banner stays as it was.
            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        // Reacts only while the pager cycles, so a banner with a single activity opens nothing
        // when tapped.
        @Override
        public void onImageClick(ActivityListModel info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // Removes the leading padding view from the index. Position 1 maps to infos[0],
                // and with three activities position 3 maps to infos[2].
                ActivityListModel info1 = infos.get(position - 1);
                int model = info1.getModel();
                // Model 0 opens the activity content as a URL in a web view. Models 1, 2 and 3
                // open the supply, topic or buy detail with the business id. Any other model does
                // nothing.
                if (model == 0) {
                    intent = new Intent(getActivity(), ActivityWebview.class);
                    intent.putExtra("url", info1.getActivities_content());
                    startActivity(intent);
                } else if (model == 1) {
                    intent = new Intent(getActivity(),
                            ProviderDetailsActivity.class);
                    intent.putExtra("supplyid", info1.getBusinessid());
                    intent.putExtra("mycomment", true);
                    intent.putExtra("protag", "sell");
                    startActivity(intent);

                } else if (model == 2) {
                    intent = new Intent(getActivity(),
                            TopicContentActivity.class);
                    intent.putExtra("topicid", info1.getBusinessid());
                    intent.putExtra("mycomment", true);
                    intent.putExtra("protag", "topic");
                    startActivity(intent);
                } else if (model == 3) {
                    intent = new Intent(getActivity(),
                            BuyContentActivity.class);
                    intent.putExtra("buyid", info1.getBusinessid());
                    intent.putExtra("mycomment", true);
                    intent.putExtra("protag", "buy");
                    startActivity(intent);
                }
            }
        }

    };

    /**
     * Only writes a log line and ignores the city.
     */
    public void forCityByData(String city) {
        YLog.E("forCityByData");
    }


    /**
     * 我的收藏列表
     */
    public void getCollectData(final boolean isFooterRefresh) {
        ProductCtl.getInstance().userCollectList(agreeModle, new ResponseArrayListener<CollectListModel>() {
            @Override
            public void onSuccess(ArrayList<CollectListModel> list) {
                YLog.E("list", "" + list);
                if (isFooterRefresh) {
                    collectListModels.clear();
                    listView.showFooterView();// 刷新完成之后，显示底部
                    isShowLastItem = false;
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    collectListModels.addAll(list);
                    agreeModle.setPage(agreeModle
                            .getPage() + 1);
                }
                // Runs even for a null or empty page, which marks the end of the list.
                setFoolter((ArrayList<T>) list);
                collectAdapter
                        .update(collectListModels);
                // On failure only the progress bar is hidden, and the list and page counter are
                // left as they were.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A full page of 10 items shows the footer and allows more loads. A page of 7 items, or one
     * that is null or empty, sets isShowLastItem and finishes loading.
     */
    private void setFoolter(ArrayList<T> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            if (list.size() < 10) {
                isShowLastItem = true;
                listView
                        .loadComplete();
            } else {
                listView
                        .showFooterView();// 刷新完成之后，显示底部
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView
                    .loadComplete();
        }
    }

    private LinearLayout llEmpty;
    private TextView tvEmpty;

    /**
     * 最新帖子列表
     */
    public void getAllTopicListDate(final boolean isFooterRefresh) {
        TopicCtl.getInstance().getTopicList(pageMode, false, new ResponseArrayListener<TopicModel>() {
            @Override
            public void onSuccess(ArrayList<TopicModel> list) {
                // The hint is hidden on any load-more call and on any first-page load that returns
                // items.
                if (isFooterRefresh && ValidateHelper.isEmptyCollection(list)) {
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("还没有参与任何话题呢~");
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
                if (isFooterRefresh) {
                    topics.clear();
                    listView.showFooterView();// 刷新完成之后，显示底部
                    isShowLastItem = false;
                    // Caches only the first page as JSON under the per-user key, and it is written
                    // before the list is rebuilt. Later pages are not cached.
                    SystemParams.getInstance().setString(DBKEY + myUserId, JSONHelper.objToJson(list));
                }
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    topics.addAll(list);

                }
                setFoolter((ArrayList<T>) list);

                // Pushes the whole accumulated list again and does not append to the adapter.
                adapter.update(topics);
                pageMode.setPage(pageMode
                        .getPage() + 1);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ErrorMdel error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The index passed on is position minus one. onActivityResult uses that index to find the
     * entry again. Both branches start the detail screen with request code 130.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
        if (isCollect) {
            //我的收藏
            if (collectAdapter != null) {
                intent = new Intent(getActivity(),
                        TopicContentActivity.class);
                Bundle bundle = new Bundle();
                // When the collected entry has no topic, protag falls back to "topic" and the
                // bundle carries a null topic.
                TopicModel topicModel = collectListModels.get(position - 1).getSelectTopicInfo();
                if (topicModel != null) {
                    User userChildrenInfo = new User();
                    if (topicModel.getUserChildrenInfo() != null) {
                        // "topicself" is chosen only when the topic author's id equals the
                        // logged-in user's id.
                        if (topicModel.getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId())
                            intent.putExtra("protag", "topicself");// 自己
                        else
                            intent.putExtra("protag", "topic");// 别人
                    } else {
                        intent.putExtra("protag", "topic");// 别人
                    }

                } else {
                    intent.putExtra("protag", "topic");// 别人
                }
                bundle.putSerializable("toprocontent", collectListModels.get(position - 1).getSelectTopicInfo());
                intent.putExtra("index", position - 1);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 130);
            }
        } else {
            // In topic mode the click is ignored until the adapter exists and topics is not empty.
            if (adapter != null && !ValidateHelper.isEmptyCollection(topics)) {
                intent = new Intent(getActivity(),
                        TopicContentActivity.class);
                Bundle bundle = new Bundle();
                TopicModel topicModel = topics.get(position - 1);
                if (topicModel != null) {
                    User userChildrenInfo = new User();
                    if (topicModel.getUserChildrenInfo() != null) {
                        if (topicModel.getUserChildrenInfo().getUser_id() == UserCtl.getInstance().getUserId())
                            intent.putExtra("protag", "topicself");// 自己
                        else
                            intent.putExtra("protag", "topic");// 别人
                    } else {
                        intent.putExtra("protag", "topic");// 别人
                    }

                } else {
                    intent.putExtra("protag", "topic");// 别人
                }
                bundle.putSerializable("toprocontent", topics.get(position - 1));
                intent.putExtra("index", position - 1);
                intent.putExtra("iscomment", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 130);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on the result code, not the request code. Only a result code of 130
        // updates the list, and the returned "index" must still be valid in topics. In collect
        // mode the collect list is reloaded instead.
        switch (resultCode) {
            case 130:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (isCollect) {
                            // The collect list is reloaded from page 0 instead of being edited by
                            // index.
                            onRefresh(pullToRefreshListView);
                            break;
                        }
                        int index = bundle.getInt("index");
                        // Removal deletes the entry at the returned index. Otherwise the returned
                        // topic replaces it at the same index, so for index 2 the item at 2 is
                        // removed and the new one is inserted at 2, which keeps the order.
                        if (bundle.getBoolean("delete")) {
                            topics.remove(index);
                        } else {
                            TopicModel topicModel = (TopicModel) bundle.getSerializable("toprocontent");
                            topics.remove(index);
                            topics.add(index, topicModel);
                        }
                        adapter.update(topics);
                    } else {
                        YLog.E("bundle is null");
                    }
                } else {
                    YLog.E("data is null");
                }
                break;
        }
    }

    /**
     * 删除帖子
     */
    public void deleteTopic(int position) {
        // The position must be a valid index in the topics list.
        topics.remove(position);
        adapter.update(topics);

    }

    /**
     * Replaces the entry in place. The position must be a valid index in topics.
     */
    public void updateTopic(int position, TopicModel topicModel) {
        topics.remove(position);
        topics.add(position, topicModel);
        adapter.update(topics);
    }

    /**
     * Puts the new topic first. This only happens once the topic adapter exists, so it has no
     * effect in collect mode or before onFirstUserVisible.
     */
    public void postPro(TopicModel topic) {
        if (adapter != null) {
            topics.add(0, topic);
            adapter.update(topics);
        }
    }

    /**
     * Empty handler, so this callback has no effect here.
     */
    @Override
    public void CollectData(int position, Object obj) {
    }

    /**
     * Opens the shared share dialog with type 2 for this topic.
     */
    private void showShareWindow(View parent, TopicModel topicModel) {
        AllShareDialog.getInstance().showDialog(activity, parent, topicModel, 2);
    }

    /**
     * The network check comes before the login check. If the login check fails, nothing is shown
     * from here.
     */
    @Override
    public void ShareData(final int position, Object obj) {
        final TopicModel topicModel = (TopicModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                showShareWindow(view, topicModel);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * A topic already flagged as liked only gets a toast, and no request is sent. On success the
     * flag is set, the count goes up by one (4 becomes 5), and the same object is put back at the
     * given position in topics.
     */
    @Override
    public void AgreeData(final int position, Object obj) {
        final TopicModel topicModel = (TopicModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                if (topicModel.getHasClickLike() == 1) {
                    activity.showToast("您已点赞");
                } else {
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setTopic_id(topicModel.getTopic_id());
                    TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            topicModel.setHasClickLike(1);
                            topicModel.setClickLikeTotal(topicModel.getClickLikeTotal() + 1);
                            topics.remove(position);
                            topics.add(position, topicModel);
                            adapter.update(topics);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });
                }
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * The detail screen opens with iscomment true and the adapter position as given, not minus
     * one. It is started through the activity, so its result reaches the host activity's
     * onActivityResult and not this fragment's directly.
     */
    @Override
    public void CommentData(final int position, Object obj, boolean isSelf) {
        final TopicModel topic = (TopicModel) obj;
        if (MethordUtil.isNetworkConnected(activity)) {
            if (activity.isCheckLogin()) {
                Intent intent = new Intent(activity,
                        TopicContentActivity.class);
                if (isSelf) {
                    intent.putExtra("protag", "topicself");
                } else {
                    intent.putExtra("protag", "topic");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", topic);
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 130);
            }
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Only asks for confirmation. The server delete and the list removal happen in
     * showAlertDialog.
     */
    @Override
    public void DeleteData(final int position, Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            TopicModel supplyModel = (TopicModel) obj;
            title = "确定删除";
            message = "确定删除这条信息？";
            showAlertDialog(title, message, position,
                    supplyModel, false);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    @Override
    public void UpdateData(int position, Object obj) {

    }

    /**
     * Only asks for confirmation. The server request and the removal from collectListModels happen
     * in showAlertDialog.
     */
    @Override
    public void CancleCollect(final int position, Object obj) {
        if (MethordUtil.isNetworkConnected(activity)) {
            CollectListModel collectListModel = (CollectListModel) obj;
            title = "取消收藏";
            message = "确定取消这条收藏信息？";
            showAlertDialog(title, message, position, collectListModel, true);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * Opens the image pager with a one-item list that holds only this URL, starting at index 0
     * with the "internet" flag set.
     */
    @Override
    public void ClickHead(int postion, String url) {
        if (MethordUtil.isNetworkConnected(activity)) {
            picHead = new Picture();
            picHead.setT_url(url);
            YLog.E("picHead", "" + picHead);
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            activity.startActivityByClass(ImagePagerActivity.class, bundle);
            activity.overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        } else {
            activity.showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * The positive button either cancels a collection (model 2, keyed by the collected topic's id)
     * or deletes a topic. Each branch removes the entry at the captured index only after the
     * server reports success. The dialog is dismissed as soon as the request has been sent.
     */
    public void showAlertDialog(String title, String message, int index,
                                Object obj, final boolean isCancleCollect) {
        final int index1 = index;
        final Object obj1 = obj;
        ExitDialog.Builder builder = new ExitDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isCancleCollect) {
                    CollectListModel collectListModel = (CollectListModel) obj1;
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setModel(2);
                    collectModel.setBusiness_id(collectListModel.getSelectTopicInfo().getTopic_id());
                    YLog.E("collectModel", "" + collectModel);

                    //取消收藏
                    ProductCtl.getInstance().cancleCollect(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            collectListModels.remove(index1);
                            collectAdapter.update(collectListModels);
                            activity.showHintLoading("取消收藏成功", true);
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });
                } else {
                    TopicModel topicModel = (TopicModel) obj1;
                    collectModel = new CollectModel();
                    collectModel.setTopic_id(topicModel.getTopic_id());
                    //删除
                    TopicCtl.getInstance().DeleteTopicById(collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // After a successful delete the host is cast to PersonActivity to
                            // refresh its topic count, so this path needs that host type.
                            topics.remove(index1);
                            adapter.update(topics);
                            activity.showHintLoading("删除成功", true);
                            ((PersonActivity) activity).updateTopicNum();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, activity);
                        }
                    });

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Ends the pull-to-refresh indicator on the main thread when a message arrives.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullToRefreshListView.onRefreshComplete();
        }

    };

    /**
     * The indicator is stopped 500 ms later on a fixed delay, whether or not the request has
     * finished.
     */
    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void loadMoreData() {
        // When the last page has already been reached, the call does nothing.
        if (isShowLastItem) {

        } else {
            stopLoad();
            if (isCollect) {
                getCollectData(false);
            } else {
                getAllTopicListDate(false);
            }

        }
    }

    /**
     * Resets the active request to page 0 with 10 items and the current ids, then loads with
     * isFooterRefresh true, so the list is replaced only after a successful response.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        if (isCollect) {
            agreeModle.setModel(2);
            agreeModle.setPage(0);
            agreeModle.setNum(10);
            agreeModle.setUser_id(userId);
            getCollectData(true);
        } else {
            pageMode.setPage(0);
            pageMode.setNum(10);
            pageMode.setUser_id(userId);
            pageMode.setMy_user_id(myUserId);
            getAllTopicListDate(true);
        }
    }
}
