/*
 * Shows a paged list of topics in a pull-to-refresh ListView, either for one theme passed in as
 * "topicTheme" or, without a theme, for hot topics. initView fills the shared ListModel with
 * paging and filter values, and getAllTopicListDate sends it through TopicCtl. On success the
 * topics list is cleared or appended to, and the page number advances. Pulling down resets to page
 * 0, and pulling up loads the next page. Row actions from TopicAdapter and the bottom "发布" button
 * open other screens for a result, and onActivityResult patches the shared list in place to match
 * what was done there.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.TopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class TopicListdActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AllListClickListener,View.OnClickListener{
    /**
     * Static, so the loaded topics are shared by every instance of this activity and outlive it;
     * the adapter is always refreshed from this list.
     */
    private static ArrayList<TopicModel> topics = new ArrayList<TopicModel>();
    private TopicAdapter adapter;
    private ListView listView;
    private PullToRefreshListView pullToRefreshView;
    /**
     * Static request parameters: page, page size, user id, theme id and hot flag. Their page
     * number moves forward after each successful load.
     */
    private static ListModel pageMode;
    private String tag = "topicall";
    private int userId = 0;
    private CollectModel collectModel = null;
    private Picture picHead = null;
    private ArrayList<Picture> headList = null;
    /**
     * @TODO 跟话题相关的数据
     */
    TopicThemeMdel theme;
    /**
     * Stays 0 when no theme is given, and that 0 is what gets sent as theme_id for the hot list.
     */
    int themeId = 0;
    private String headImg = "";
    private String themeTitle = "";
    private String themeContent = "";
    private  View firstView = null;

    private boolean isHot = false;
    /**
     * Offset between ListView positions and topics indices: 2 when a theme header row is added,
     * otherwise 1. For example, with a theme, tapping position 3 opens topics.get(1).
     */
    int itemIndex = 0;
    int location[] = new int[2];

    /**
     * Each loader callback ends by sending an empty message here, which finishes the
     * pull-to-refresh animation. The message's what value is ignored.
     */
    private Handler handler = new Handler(){
        @Override public void handleMessage(Message msg){
            super.handleMessage(msg);
            pullToRefreshView.onRefreshComplete();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.fragment_theme_topic);
        theme = (TopicThemeMdel)getValue4Intent("topicTheme");
        setBackButton();
        setBtnBottom("发布", this);
        initView();
    }

    /**
     * @TODO 根据屏幕显示图片
     * @param iv
     */
    private void initImgLp(SimpleDraweeView iv){
        // Sizes the header image to full screen width at half that height. For example, a
        // 1080-pixel-wide screen gives a 1080×540 image.
        int sWidth = MethordUtil.getScreenWidthPixels(this);
        int height = sWidth / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sWidth, height);
        iv.setLayoutParams(lp);
    }

    public void initView(){
        pullToRefreshView = (PullToRefreshListView)findViewById(R.id.lv_theme_listView);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(this);
        listView = pullToRefreshView.getRefreshableView();
        // 列表项
        adapter = new TopicAdapter(this, null, tag, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setFloatButton(listView, btnBottom);
        pageMode = new ListModel();
        // 获取用户id
        if(UserCtl.getInstance().getUserId() != 0){
            userId = UserCtl.getInstance().getUserId();
            pageMode.setUser_id(userId);
        }
        // With a theme, the header row is built and isHot stays false. Without one, the request is
        // flagged as hot, the title is set to hot topics and one leading row is assumed.
        if(theme != null){
            // 头视图
            isHot = false;
            itemIndex = 2;
            themeId = theme.getTheme_id();
            headImg = theme.getContent_url();
            themeTitle = theme.getTheme_header();
            themeContent = theme.getTheme_content();
            initHeadView();
        }else{
            itemIndex = 1;
            pageMode.setIsHot(1);
            isHot = true;
            this.setTopicName("热门话题");
        }
        // The first request asks for page 0 with 10 items. getAllTopicListDate(true) clears the
        // shared list first, so a new instance never shows rows left over from an earlier one.
        pageMode.setPage(0);
        pageMode.setNum(10);
        pageMode.setMy_user_id(0);
        pageMode.setTheme_id(themeId);
        getAllTopicListDate(true);
    }

    /**
     * @TODO 设置话题内容内容headImg
     */
    @SuppressLint("InflateParams") private void initHeadView(){
        View view = getLayoutInflater().inflate(R.layout.head_topic, null);
        SimpleDraweeView headImgae = (SimpleDraweeView)view.findViewById(R.id.sdv_head_topic_img);
        TextView textView = (TextView)view.findViewById(R.id.tv_head_topic_contnet);
        initImgLp(headImgae);
        setTopicName(themeTitle);
        textView.setText(themeContent);
        // The image URL is the server base path, then the theme's content path, then a fixed size
        // suffix.
        loadImage(headImgae, UserCtl.getUrlPath() + headImg + "@!body",false);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(view);
    }

    /**
     * @TODO 请求话题数据 参数以在pageModel中主动封装
     */
    public void getAllTopicListDate(final boolean isFooterRefresh){
        TopicCtl.getInstance().getTopicList(pageMode, true, new ResponseArrayListener<TopicModel>(){
            public void onSuccess(ArrayList<TopicModel> list){
                if(isFooterRefresh){
                    topics.clear();
                }
                // An empty or null page adds nothing, but the adapter is still updated and the
                // page counter still advances.
                if(ValidateHelper.isNotEmptyCollection(list)){
                    topics.addAll(list);
                }
                adapter.update(topics);
                firstView = listView.getChildAt(0);
                pageMode.setPage(pageMode.getPage()+1);
                stopLoad();
            }

            public void onFailure(ErrorMdel error){
                Command.errorNoByShowToast(error, TopicListdActivity.this);
                stopLoad();
            }
        });
    }

    /**
     * Pull-down starts over from page 0 and clears the existing rows when the reply arrives.
     */
    @Override public void onPullDownToRefresh(PullToRefreshBase refreshView){
        pageMode.setPage(0);
        pageMode.setNum(10);
        getAllTopicListDate(true);
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase refreshView){
        getAllTopicListDate(false);
    }

    private void stopLoad(){
        // The spinner is stopped once the request has finished.
        handler.sendEmptyMessage(0);
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l){
        // Skips the theme header row, which sits at position 1 when itemIndex is 2.
        if((adapter != null) && !(itemIndex == 2 && position == 1)){
            Intent intent = new Intent(this, TopicContentActivity.class);
            Bundle bundle = new Bundle();
            TopicModel topicModel = topics.get(position - itemIndex);
            User user = null;
            if(topicModel != null){
                user = new User();
                user = topicModel.getUserChildrenInfo();
                if(null != user){
                    // "topicself" marks a topic written by the logged-in user. It is set only when
                    // the topic has user info and that user's id equals the current user id; every
                    // other case gets "topic".
                    if(user.getUser_id() == UserCtl.getInstance().getUserId()){
                        intent.putExtra("protag", "topicself");
                    }else{
                        intent.putExtra("protag", "topic");
                    }
                }else{
                    intent.putExtra("protag", "topic");
                }

            }else{
                intent.putExtra("protag", "topic");
            }
            bundle.putSerializable("toprocontent", topicModel);
            // The index passed here is the topics index, not the ListView position; the detail
            // screen returns it with result 130 so the same entry can be replaced or removed.
            intent.putExtra("index", position - itemIndex);
            intent.putExtra("iscomment", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, 130);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if(data != null){
            bundle = data.getExtras();
            if(bundle != null){
                // The switch is on the result code, not on the request code. 191 carries a newly
                // posted topic, and 130 carries an edited or deleted topic at a returned index.
                switch(resultCode){
                    case 191:
                        TopicModel topicModel = (TopicModel)bundle.getSerializable("procontenttoedit");
                        if(topicModel != null){
                            // A new topic is put in front, so it appears first, right below any
                            // header rows.
                            topics.add(0, topicModel);
                            adapter.update(topics);
                        }
                        break;
                    case 130:
                        int index = bundle.getInt("index");
                        if(bundle.getBoolean("delete")){
                            // Removing by the returned index assumes the list has not been
                            // reloaded or reordered while the detail screen was open.
                            topics.remove(index);
                        }else{
                            topicModel = (TopicModel)bundle.getSerializable("toprocontent");
                            topics.remove(index);
                            topics.add(index, topicModel);
                        }
                        adapter.update(topics);
                        break;
                }
            }
        }
    }

    /**
     * @TODO 发布话题
     * @param topic
     */
    public void postPro(TopicModel topic){
        if(adapter != null){
            topics.add(0, topic);
            adapter.update(topics);
            YocavaHelper.setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override public void CollectData(int position, final Object obj){

    }

    @Override public void ShareData(int postion, final Object obj){

    }

    @Override public void AgreeData(final int position, Object obj){
        final TopicModel topicModel = (TopicModel)obj;
        // Liking requires a network connection and a logged-in user, and a topic already marked as
        // liked only shows a toast instead of sending a request.
        if(MethordUtil.isNetworkConnected(this)){
            if(isCheckLogin()){
                if(topicModel.getHasClickLike() == 1){
                    showToast("您已点赞");
                }else{
                    collectModel = new CollectModel();
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    collectModel.setTopic_id(topicModel.getTopic_id());
                    TopicCtl.getInstance().topicAgree(collectModel, new ResponseListener(){
                        public void onSuccess(){
                            topicModel.setHasClickLike(1);
                            // On success the topic is marked liked and its count rises by one, for
                            // example from 4 to 5, and then the topic is written back at the same
                            // position so the row redraws.
                            topicModel.setClickLikeTotal(topicModel.getClickLikeTotal() + 1);
                            topics.remove(position);
                            topics.add(position, topicModel);
                            adapter.update(topics);
                        }

                        public void onFailure(ErrorMdel error){
                            Command.errorNoByShowToast(error, TopicListdActivity.this);
                        }
                    });
                }
            }
        }else{
            showToast("网络连接失败，请检查网络");
        }

    }

    /**
     * Opens the topic detail screen with iscomment set to true. Unlike onItemClick, the adapter's
     * position is passed through unchanged as the index.
     */
    @Override public void CommentData(int position, Object obj, boolean isSelf){
        TopicModel topic = (TopicModel)obj;
        if(MethordUtil.isNetworkConnected(this)){
            if(isCheckLogin()){
                Intent intent = new Intent(this, TopicContentActivity.class);
                if(isSelf){
                    intent.putExtra("protag", "topicself");
                }else{
                    intent.putExtra("protag", "topic");
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("toprocontent", topic);
                intent.putExtra("index", position);
                intent.putExtra("iscomment", true);
                intent.putExtras(bundle);
                TopicListdActivity.this.startActivityForResult(intent, 130);
            }
        }else{
            showToast("网络连接失败，请检查网络");
        }

    }

    @Override public void DeleteData(int position, Object obj){

    }

    @Override public void UpdateData(int position, Object obj){

    }

    @Override public void CancleCollect(int postion, final Object obj){

    }

    /**
     * Wraps the tapped avatar URL in a one-picture list and opens the image pager at picture 0,
     * with the internet flag set.
     */
    @Override public void ClickHead(int position, String head){
        if(MethordUtil.isNetworkConnected(this)){
            picHead = new Picture();
            picHead.setT_url(head);
            YLog.E("picHead", picHead + "");
            headList = new ArrayList<Picture>();
            headList.add(0, picHead);
            Bundle bundle = new Bundle();
            bundle.putInt("position", 0);
            bundle.putBoolean("internet", true);
            bundle.putSerializable("arrayPicture", headList);
            startActivityByClass(ImagePagerActivity.class, bundle);
        }else{
            showToast("网络连接失败，请检查网络");
        }
    }

    /**
     * Opens the post screen for a new topic (edit false) and passes the current theme, which is
     * null for the hot list, and the hot flag. The new topic comes back through result code 191.
     */
    @Override public void onClick(View v){
        if(v.getId() == R.id.btn_root_bottom){
            if(MethordUtil.isNetworkConnected(this)){
                if(isCheckLogin()){
                    Intent intent = new Intent(this, PostTopicActivity.class);
                    intent.putExtra("istopiclist", true);
                    intent.putExtra("edit", false);
                    intent.putExtra("ishot", isHot);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topicTheme", theme);
                    intent.putExtras(bundle);
                    TopicListdActivity.this.startActivityForResult(intent, 191);
                }
            }else{
                showToast("网络连接失败，请检查网络");
            }
        }
    }
}
