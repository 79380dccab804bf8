/*
 * Builds the home screen as a fragment that inflates one layout, wires an IRecyclerView to a
 * HomeAdapter, and fills it from two sources. On view creation DBData first replays the activity
 * list and the theme/information model that were cached as JSON in SystemParams. Then getData
 * fires two TopicCtl requests, and their success callbacks overwrite those caches and push fresh
 * data into the adapter. Theme and information rows reach the adapter only through the handler
 * message INITTHEMEANDTOPIC, which reads the shared themeAndInformationListModel field. Picking a
 * city, by tapping the city label or through setCityData, requests weather for the adapter's
 * weather row when the city changed.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.data.WeatherDatabaseManager;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HomeAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AddressPopwindow;
import com.widget.miaotu.ui.views.BadgeView;
import com.widget.miaotu.ui.views.HomeHintWindow;
import com.widget.miaotu.ui.views.InvitePopWindow;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnILoadMoreListener;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.OnIRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the city label can use the fragment itself as its listener;
 * onClick routes by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{

    private static   int viewNum = 0;
    private static int commentNum = 0;
    private static int messNum = 0;
    private   HomeHintWindow homeHintWindow;
    /** RecyclerView、布局管理器、适配器 */
    private IRecyclerView iRecyclerView;
    private LinearLayoutManager layoutManager;
    private HomeAdapter homeAdapter;
    private InvitePopWindow invitePopWindow;

    private BadgeView badgeView;

    /**
     * Starts as an empty model so the handler can call its getters before any cache or network
     * data arrives; it is only ever replaced wholesale by cached or fetched models.
     */
    private ThemeAndInformationListModel themeAndInformationListModel = new ThemeAndInformationListModel();

    private BaseActivity mContext;
    private View mRootView;
    private ProgressBar progress_bar;
    private AddressPopwindow addressPopwindow;

    /**
     * Last city applied; starting empty means the first non-empty city chosen differs and triggers
     * a weather request.
     */
    String city="";
    /**
     * Holds at most one entry, the latest weather result, because the adapter takes a list.
     */
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    private TextView tvCity;
    /**
     * Created lazily on the first city change: getInstance(mContext) is called before getManager()
     * is read.
     */
    private WeatherDatabaseManager mg;
    /**
     * Copy of the last non-empty activity list received from the network, handed to the adapter.
     */
    private List<ActivityListModel> infos = new ArrayList<>();
    /**
     * Message code the handler matches; any other code falls through to the empty default.
     */
    private final int INITTHEMEANDTOPIC = 333;

    @SuppressLint("ValidFragment")
    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast throws ClassCastException unless the host activity extends BaseActivity; this
        // reference is the context for the adapter and every popup.
        mContext = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {

        // A previous root view may still be attached to an old container, so it is detached before
        // a fresh root takes its place.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Inflated with a null parent, so the container does not resolve the root's layout params
        // here; the framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_home_pager, null);
        // initView must run before DBData, which needs progress_bar and homeAdapter; cached
        // content is shown first, then getData refreshes it from the network.
        initView(mRootView);
        homeHintWindow = new HomeHintWindow(mContext);
        DBData();
        getData();

        return mRootView;
    }


    /**
     * Restores the last saved home content so the screen is not blank while requests are in
     * flight. Each cache key is handled on its own; a missing key, or a parse result that is null
     * or empty, leaves the progress bar visible for that part.
     */
    private void DBData() {

        String dbAdStr = SystemParams.getInstance().getString("homefragmentadlist");
        if (dbAdStr != null) {
            List<ActivityListModel> listDb = JSONHelper.jsonToList(dbAdStr, ActivityListModel.class);
            if (ValidateHelper.isNotEmptyCollection(listDb)) {
                progress_bar.setVisibility(View.GONE);
                homeAdapter.notifyADITEM(listDb);
            }
        }

        String dbThemeInfoStr = SystemParams.getInstance().getString("homefragmentthemeinfolist");
        if (dbThemeInfoStr != null) {
            ThemeAndInformationListModel dbThemeInfo = JSONHelper.jsonToObject(dbThemeInfoStr, ThemeAndInformationListModel.class);
            if(dbThemeInfo != null) {
                themeAndInformationListModel = dbThemeInfo;
                progress_bar.setVisibility(View.GONE);
                // Going through the handler lets the cache path and the network path share one
                // update routine; the message is processed on a later pass of the looper.
                handler.sendEmptyMessage(INITTHEMEANDTOPIC);
            }
        }
    }

    /**
     * Created with the no-arg constructor during field initialisation, so it binds to the looper
     * of the thread constructing the fragment. The message reads themeAndInformationListModel when
     * it is handled, not when sent, and updates only the sections whose lists are non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INITTHEMEANDTOPIC:
                    if(themeAndInformationListModel.getInformationList() != null) homeAdapter.notifyInformationItem(themeAndInformationListModel.getInformationList());
                    if(themeAndInformationListModel.getSelectTopicRecommendListInfo() != null) homeAdapter.notifyTopicItem(themeAndInformationListModel.getSelectTopicRecommendListInfo());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds the views, shows the progress bar until a data source arrives, and attaches the
     * adapter; homeAdapter is non-null only after this runs, which setPoint checks for.
     */
    private void initView(View mRootView) {

        progress_bar= (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        tvCity = (TextView) mRootView.findViewById(R.id.tv_home_change_city);
        iRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.fragment_home_recylerview);
        //创建线性布局（传递布局管理的对象）
        layoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        iRecyclerView.setLayoutManager(layoutManager);
        // Pulling down repeats both requests; each request's callbacks stop the refresh indicator
        // on success and on failure.
        iRecyclerView.setOnRefreshListener(new OnIRefreshListener() {
            @Override
            public void onRefresh() {
                //请求首页数据
                getData();
            }
        });

        //设置上拉加载更多回调
        iRecyclerView.setOnLoadMoreListener(new OnILoadMoreListener() {
            @Override
            public void onLoadMore(View loadMoreView) {
            }
        });

        homeAdapter=new HomeAdapter(mContext);
        iRecyclerView.setIAdapter(homeAdapter);

        tvCity.setOnClickListener(this);


    }

    /**
     * Builds the badge once, anchored to the first view passed; later calls reuse it even with a
     * different view. Counts above 99 are capped, e.g. 150 displays "99", and zero or a negative
     * count hides the badge.
     */
    public void setBadgeView(View view, int num){
        if(badgeView == null){

            badgeView= new BadgeView(getContext(),view);
            badgeView.setTextSize(10);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#E87975"));
        }
        if(num>0){
            if(num>99){
                num=99;
            }
            badgeView.setText(num+"");
            badgeView.show();
        }else
            badgeView.hide();

    }
    /**
     * Fires both requests without waiting; they can finish in either order, and whichever finishes
     * first hides the progress bar.
     */
    private void getData(){
        getActivityList();
        getThemeAndInformationList();
    }

    private void showInviteWindow(View view){
        if(invitePopWindow == null){
            invitePopWindow = new InvitePopWindow(mContext);
            invitePopWindow.init();
        }
        invitePopWindow.showInvitePop(view,0, UserCtl.getInstance().getUserId());
    }
    /**
     * Builds the address popup once and reuses it. On a non-empty city, weather is requested only
     * if the city differs from the current one, but the field and label are updated either way.
     */
    public void citySelect() {
        if(addressPopwindow==null){
            addressPopwindow=new AddressPopwindow(mContext, new ResponseAddressListener() {
                @Override
                public void onResultAddress(Address address) {
                    if(ValidateHelper.isNotEmptyString(address.getCity())){
                        if(!address.getCity().equals(city)){
                            if(mg==null){
                                WeatherDatabaseManager.getInstance(mContext);
                                mg = WeatherDatabaseManager.getManager();
                            }
                            // Maps the city name to a weather city id through the local weather
                            // database before requesting.
                            getWeatherData(mg.getWeatherCityId(address.getCity()));
                        }
                        city=address.getCity();
                        tvCity.setText(city);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        addressPopwindow.showBuyWindow(mRootView.findViewById(R.id.tv_home_change_city), 1);
    }

    /**
     * Applies the same rule to a city supplied from outside: with city "" and mcity "A" a lookup
     * runs, and a second call with "A" only rewrites the label. mcity must be non-null and tvCity
     * must exist, so onCreateView has to have run first.
     */
    public void setCityData(String mcity) {
        if(!mcity.equals(city)){
            if(mg==null){
                WeatherDatabaseManager.getInstance(mContext);
                mg = WeatherDatabaseManager.getManager();
            }
            getWeatherData(mg.getWeatherCityId(mcity));
        }
        city = mcity;
        tvCity.setText(city);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_home_change_city:
                citySelect();
                break;
            default:
        }

    }

    /**
     * On success the single weather entry is replaced and re-sent to the adapter; on failure
     * nothing changes, so the previous weather row stays.
     */
    public void getWeatherData(String cityid){
        InformationCtl.getInstance().getWeatherDetail(cityid,new ResponseObjectListener<WeatherDetailModel>() {
            @Override
            public void onSuccess(WeatherDetailModel info) {
                weatherDetailModels.clear();
                weatherDetailModels.add(info);
                homeAdapter.notifyWeatherITEM(weatherDetailModels);
            }

            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }
    /**
     * Requests page 0 with 10 items. A non-empty result replaces infos, is saved as JSON under the
     * key DBData reads, and is pushed to the adapter; an empty or null result keeps what is shown.
     */
    private void getActivityList() {
        ListModel pageMode2 = new ListModel();
        pageMode2.setPage(0);
        pageMode2.setNum(10);
        TopicCtl.getInstance().getActivityList(pageMode2, new ResponseArrayListener<ActivityListModel>() {
            @Override
            public void onSuccess(ArrayList<ActivityListModel> list) {

                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                if(ValidateHelper.isNotEmptyCollection(list)) {
                    infos.clear();
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        infos.addAll(list);
                        SystemParams.getInstance().setString("homefragmentadlist", JSONHelper.objToJson(list));
                        homeAdapter.notifyADITEM(infos);
                    }
                }

            }

            @Override
            public void onFailure(ErrorMdel error) {
                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A non-null result replaces the shared model and its cache entry; the handler message is sent
     * even for null, re-rendering from the model already held.
     */
    private void getThemeAndInformationList() {
        TopicCtl.getInstance().getThemeAndInformationList(new ResponseObjectListener<ThemeAndInformationListModel>() {
            @Override
            public void onSuccess(ThemeAndInformationListModel themeAndInformationListModel) {
                YLog.E("onsuccess",String.valueOf(themeAndInformationListModel));
                progress_bar.setVisibility(View.GONE);
                iRecyclerView.setRefreshing(false);
                if(themeAndInformationListModel != null) {
                    HomeFragment.this.themeAndInformationListModel = themeAndInformationListModel;
                    SystemParams.getInstance().setString("homefragmentthemeinfolist", JSONHelper.objToJson(HomeFragment.this.themeAndInformationListModel));
                }
                handler.sendEmptyMessage(INITTHEMEANDTOPIC);

            }

            @Override
            public void onFailure(ErrorMdel error) {
                iRecyclerView.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing until initView has created the adapter.
     */
    public void setPoint(boolean b) {
        if(homeAdapter!=null){
            homeAdapter.setQuestionRedPoint(b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so the red point reflects changes made while the fragment was
        // hidden; false when the flag was never stored.
        boolean receive_question = UserParams.getInstance().getBoolean("receive_question",false);
        setPoint(receive_question);
    }
}
