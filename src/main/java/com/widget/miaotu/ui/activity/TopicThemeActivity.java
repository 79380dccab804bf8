/*
 * Shows a paged list of topic themes with pull-to-refresh and load-more, and opens the topic list
 * for a tapped theme. On start it fills the adapter from a cached JSON copy, then requests page 0
 * with ten items per page. Each successful response adds to themes, advances the page counter and
 * decides from the page size whether more pages exist. isShowLastItem carries that decision to
 * loadMoreData. A pull resets the page to 0 and replaces the list.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ThemeTopicAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.listener.OnLoadMoreListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class TopicThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
    private TopicThemeActivity activity;
    private View view;
    private PullToRefreshListView pullToRefreshView;
    private PullToRefreshListView.InternalListView listView;
    private ThemeTopicAdapter adapter;
    private ListModel listModel;
    /**
     * Set once a page comes back with fewer than ten items or none; while it is true, loadMoreData
     * sends no request.
     */
    private boolean isShowLastItem = false;

    /**
     * Backing list handed to the adapter; onItemClick indexes into it, so it must stay in step
     * with what the adapter shows.
     */
    private ArrayList<TopicThemeMdel> themes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.fragment_theme_topic);
        setBackButton();
        setTopicName("话题");
        initView();
    }

    public void initView() {

        pullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_theme_listView);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(this);
        listView = (PullToRefreshListView.InternalListView) pullToRefreshView.getRefreshableView();
        listView.setDivider(null);
        listView.setOnLoadMoreListener(this);
        adapter = new ThemeTopicAdapter(activity, null);
        listView.setAdapter(adapter);

        // The cached themes appear at once; the request below runs with b true, so they are
        // cleared when fresh data arrives.
        String json = TopicCtl.getInstance().getThemeCace();
        if (ValidateHelper.isNotEmptyString(json)) {
            ArrayList<TopicThemeMdel> activityListModels = (ArrayList) JSONHelper.jsonToList(json, TopicThemeMdel.class);
            if (ValidateHelper.isNotEmptyCollection(activityListModels)) {
                themes = activityListModels;
                adapter.update(activityListModels);
            }

        }

        listView.setOnItemClickListener(this);
        listModel = new ListModel();
        listModel.setPage(0);
        // The page size of 10 here must match the threshold used in setFoolter.
        listModel.setNum(10);
        getThemeList(true);
    }

    /**
     * A page shorter than the page size counts as the last one. For example, 7 items marks the end
     * and stops load-more, 10 items keeps the footer, and an empty or null page also marks the
     * end.
     */
    private void setFoolter(ArrayList<TopicThemeMdel> list) {
        if (ValidateHelper.isNotEmptyCollection(list)) {
            if (list.size() < 10) {
                isShowLastItem = true;
                listView.loadComplete();
            } else {
                listView.showFooterView();
                isShowLastItem = false;
            }
        } else {
            isShowLastItem = true;
            listView.loadComplete();
        }
    }

    /**
     * When b is true this is a fresh load that replaces themes; when false it appends the next
     * page. The page counter only moves forward on success, so a failed load-more asks for the
     * same page again next time.
     */
    private void getThemeList(final boolean b) {
        TopicCtl.getInstance().getThemeList(listModel, new ResponseArrayListener<TopicThemeMdel>() {
            @Override
            public void onSuccess(ArrayList<TopicThemeMdel> info) {
                if (b) {
                    themes.clear();
                    listView.showFooterView();
                    isShowLastItem = false;
                }

                if (ValidateHelper.isNotEmptyCollection(info)) {
                    themes.addAll(info);
                }
                setFoolter(info);

                adapter.update(themes);

                listModel.setPage(listModel.getPage() + 1);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // Ends the footer's loading state so the list is not left loading; the page
                // counter is not changed.
                listView.loadComplete();
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are one ahead of themes, so tapping position 1 opens themes[0].
        TopicThemeMdel t = themes.get(i-1);
        if(t!=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("topicTheme",t);
            activity.startActivityByClass(TopicListdActivity.class,bundle);
        }
    }

    /**
     * Any message ends the pull-to-refresh animation. stopLoad posts one 600 ms after a pull, no
     * matter when the request finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            pullToRefreshView.onRefreshComplete();
        }
    };

    private void stopLoad() {
        handler.sendEmptyMessageDelayed(0, 600);
    }


    @Override
    public void loadMoreData() {
        if (!isShowLastItem) {
            getThemeList(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        stopLoad();
        // The page is reset before the request so the refresh fetches page 0 again and the true
        // flag replaces the list.
        listModel.setPage(0);
        getThemeList(true);
    }
}
