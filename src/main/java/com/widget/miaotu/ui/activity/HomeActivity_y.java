package com.widget.miaotu.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.miaotu.workframe.R;
import com.pgyersdk.update.PgyUpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.MessageExtra;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.LoginEvent;
import com.widget.miaotu.model.event.PointEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.service.MyPushIntentService;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.AllProviderBuyFragment;
import com.widget.miaotu.ui.fragment.GardenCloudFragment;
import com.widget.miaotu.ui.fragment.HomeFragment_y;
import com.widget.miaotu.ui.fragment.MessageFragment_y;
import com.widget.miaotu.ui.fragment.MySelfFragment_y;
import com.widget.miaotu.ui.fragment.SquareFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.LoginPopWindow;
import com.widget.miaotu.ui.views.MoreWindow;
import com.widget.miaotu.ui.views.MyRadioGroup;
import com.widget.miaotu.ui.views.PromptDialog;
import com.widget.miaotu.ui.views.SignPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity_y extends BaseActivity implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener,EMEventListener,AMapLocationListener {
    /**
     * 首页
     */
    private RadioButton homeButton;
    /**
     *种植云
     */
    private RadioButton mapButton;
    private RadioButton messageButton;
    private RadioButton myselfButton;
    private ImageButton publishButton;
    private Fragment mContent;
    private Fragment[] mFragments;
    private FragmentManager manager;
    private Bundle saveState;
    private MyRadioGroup home_gropu;
    private int currentNavIndex = 0;
    public boolean isConflict = false;
    private ArrayList<Boolean> fragmentLoads = new ArrayList<Boolean>();
    private MoreWindow mMoreWindow;
    private LoginPopWindow loginWindow;
    private LocalBroadcastManager broadcastManager;
    public BroadcastReceiver broadcastReceiver;
    private ImageView ivMessNotifly;
    private TextView tvMessCount;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;

        }
    };
   HomeInfoModel homeInfoModel=new HomeInfoModel();
    InformationModel informationModel=new InformationModel();
    ArrayList<InformationImage> informationImages=new ArrayList<>();
    ArrayList<InformationModel> informationModels=new ArrayList<>();
    private ArrayList<Integer> addFragment = new ArrayList<Integer>();


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 登录回来刷新数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginBack(LoginEvent event) {
        AllProviderBuyFragment fragment =(AllProviderBuyFragment) getSupportFragmentManager().findFragmentByTag(AllProviderBuyFragment.class.getName());
        if (fragment!=null) {
            fragment.getData(true);
        }
        GardenCloudFragment fragment1 =(GardenCloudFragment) getSupportFragmentManager().findFragmentByTag(GardenCloudFragment.class.getName());
        if (fragment1!=null) {
            fragment1.getContactInfos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent1(PointEvent pointEvent) {
        myselfButton.setTag(pointEvent.getState());
        setMyselfButton(true);
        ((MySelfFragment_y)mFragments[3]).showGardenPoint(pointEvent.getState());
    }

    //消息通知
    @Subscribe
    public void onMessageEvent(EventModel event){
        if (event!=null) {
            switch (event.eventType){
                case 0:
                    RecevicePraiseModel recevicePraiseModel= (RecevicePraiseModel) event.getData();
                    updateMySelfMessNum(recevicePraiseModel,false);
                    break;
            }
        }
    }

    /**
     * 实时更新消息中心数据
     * @param recevicePraiseModel
     */
    public void updateMySelfMessNum(RecevicePraiseModel recevicePraiseModel,boolean isUpdateMessage) {
        if (recevicePraiseModel!=null) {
            int messCount = getUnreadMsgCountTotal() + recevicePraiseModel.getView_num() + recevicePraiseModel.getComment_num();
            if (isUpdateMessage) {
                if (((MessageFragment_y)mFragments[2])!=null&&((MessageFragment_y)mFragments[2]).isAdded()) {
                    ((MessageFragment_y) mFragments[2]).NotiflyReviceParise(recevicePraiseModel);
                }
            }
            setMessageButton(messCount);
            int resumen_mess = recevicePraiseModel.getCurriculum();
            if (resumen_mess>0) {
                setResumenMess(true);
            }else{
                setResumenMess(false);
            }
            int question_num = recevicePraiseModel.getForumQuestion();
            if (question_num>0) {
                EventBus.getDefault().post(new ReceiveAnswerEvent(0, 1));
                UserParams.getInstance().setBoolean("receive_question", true);
                if (mFragments[0]!=null)((HomeFragment_y)mFragments[0]).setPoint(true);
            }
            int answer_num = recevicePraiseModel.getForumAnswer();
            YLog.E("answer_num", "" + answer_num);
            if (answer_num>0) {
                setAnswerMess(true);
                EventBus.getDefault().post(new ReceiveAnswerEvent(1, 0));
                UserParams.getInstance().setBoolean("receive_answerss", true);
            }
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
        manager=getSupportFragmentManager();
        if (savedInstanceState!=null) {
            YLog.E("程序被系统回收,需要重新登录!");
            saveState=savedInstanceState;
        }
        initLocation();

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                YLog.E("UmengRegistrar 设备ID=" + UmengRegistrar.getRegistrationId(HomeActivity_y.this));

            }
        });
        PgyUpdateManager.register(this);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_home);
        hideBaseTitleBar();
        //隐藏虚拟导航键
        View decor = this.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ALYploadHelper.init(getApplication());//初始化阿里云存储
        initData(savedInstanceState);
        initView();
        getState(savedInstanceState);
        DemoHelper.getInstance().init(this);
        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        registerBroadcastReceiver();
        didReceiveOffLineMessage();
        registerCallReceiver();
        EMChat.getInstance().setAppInited();
        EventBus.getDefault().register(this);
        isJumpAD();
        //接收刷新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_ui");
        pointBroadCast = new PointBroadCast();
        registerReceiver(pointBroadCast, filter);
    }

    /**
     * 接收刷新广播
     */
    private PointBroadCast pointBroadCast;
    public class PointBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PointEvent pointEvent = (PointEvent) intent.getSerializableExtra("event");
            if(pointEvent != null) {
                YLog.E("onPointEvent BroadcastReceiver", pointEvent.toString());
                SystemParams.getInstance().setString("garden_event", pointEvent.getState());
                setMyselfButton(true);
                ((MySelfFragment_y)mFragments[3]).showGardenPoint(pointEvent.getState());
            }
        }
    }


    private void isJumpAD(){
        ActivityListModel activityListModel= (ActivityListModel) getValue4Intent("welcomead");
        if (activityListModel!=null) {
            jumpToAd(activityListModel);
        }
    }
    private void getState(Bundle savedInstanceState){
        if (savedInstanceState!=null) {
            int savedNavIndex=savedInstanceState.getInt("currentNavIndex");
            List<Fragment> fragmentList = manager.getFragments();
            for (Fragment fragment : fragmentList) {
                manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
            changeFragment(new int[]{R.id.rb_home_home, R.id.rb_home_map, R.id.rb_home_message, R.id.rb_home_myself}[savedNavIndex]);
            manager.beginTransaction().show(mFragments[currentNavIndex]).commitAllowingStateLoss();
            mContent= mFragments[currentNavIndex];
        }else{
            homeButton.performClick();
        }
    }
    private void initView() {
        home_gropu=(MyRadioGroup)findViewById(R.id.home_gropu);
        homeButton = (RadioButton) findViewById(R.id.rb_home_home);
        mapButton = (RadioButton) findViewById(R.id.rb_home_map);
        messageButton = (RadioButton) findViewById(R.id.rb_home_message);
        publishButton = (ImageButton) findViewById(R.id.rb_home_publish);
        myselfButton = (RadioButton) findViewById(R.id.rb_home_myself);
        ivMessNotifly= (ImageView) findViewById(R.id.iv_home_mysefl_mess);
        tvMessCount= (TextView) findViewById(R.id.tv_home_mess_num);
        publishButton.setOnClickListener(this);
        home_gropu.setOnCheckedChangeListener(this);
        switchContent(mFragments[0], mFragments[0], 0);
        PromptDialog.getInstance().show(HomeActivity_y.class.getName(),this, home_gropu);

    }
    public void selectInfoById(int id) {
        InformationModel information = new InformationModel();
        information.setInfo_id(id);
        information.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInfoContentFromHome(information, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    homeInfoModel=(HomeInfoModel)o;
                    informationModel=homeInfoModel.getInformation();
                    informationImages=homeInfoModel.getImages();
                    informationModels=homeInfoModel.getInformationInfoList();
                    html=homeInfoModel.getHtml_content();
                    if (informationModel != null) {
                        Bundle mbundle = new Bundle();
                        if (informationModel.getImg_type()==3){
                            intent = new Intent(HomeActivity_y.this, InfoImagesContentActivity.class);
                            intent.putExtra("imageList",informationImages);
                        }else {
                            intent = new Intent(HomeActivity_y.this, InformationContentActivity.class);
                            intent.putExtra("informationModels", informationModels);
                            intent.putExtra("isHomeToContent", true);
                            intent.putExtra("infoContentHtml",html);
                        }
                        mbundle.putSerializable("toprocontent", informationModel);
                        intent.putExtras(mbundle);
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onFailure(ErrorMdel error) {

            }
        });
    }
    String html;
    Intent intent;
    private void intentPush(Intent intent){
        try {
            MessageExtra mess = (MessageExtra) intent.getSerializableExtra("extra");
            if(mess != null){
                if(mess.getModel().equals("12")){
                    intent = new Intent(HomeActivity_y.this, QuestionReplyListActivity.class);
                    intent.putExtra("answerid", mess.getAnswer_id());
                    startActivity(intent);
                    UserParams.getInstance().setBoolean("receive_answerss", false);
                    RecevicePraiseModel praiseModel=UserCtl.getInstance().getReceviePraise();
                    praiseModel.setForumAnswer(0);
                    UserCtl.getInstance().setReceviePraise(praiseModel);
                    setMyselfButton(false);
                }else{
                    selectInfoById(Integer.parseInt(mess.getBusinessid()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData(Bundle savedInstanceState) {
        mFragments = new Fragment[4];
        if(mFragments[0] == null){
            mFragments[0] = new HomeFragment_y();
        }
        if(mFragments[1] == null){
            mFragments[1] = new AllProviderBuyFragment();
        }
        if(mFragments[2] == null){
            mFragments[2] = new MessageFragment_y();
        }
        if(mFragments[3] == null){
            mFragments[3] = new MySelfFragment_y();
        }
        for (int i=0;i<mFragments.length;i++){
            fragmentLoads.add(false);
        }
    }
    /**
     * 获得radiogroup的高度
     * @return
     */
    public int getBottomHeight() {
        return findViewById(R.id.rb_home_map).getLayoutParams().height;
    }



    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(HomeActivity_y.this);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(view, 100);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id== R.id.rb_home_publish){
            showMoreWindow(findViewById(R.id.rl_home_layout));
        }
    }

    private void changeFragment(int id){
        if (id==R.id.rb_home_home){
            switchContent(
                    mFragments[currentNavIndex], mFragments[0], 0);
            currentNavIndex = 0;
        }else if (id==R.id.rb_home_map){
            switchContent(
                    mFragments[currentNavIndex], mFragments[1], 1);
            currentNavIndex = 1;
        }else if (id==R.id.rb_home_message){
            isCheckLogin();
            switchContent(
                    mFragments[currentNavIndex], mFragments[2], 2);
            currentNavIndex = 2;
        }else if (id==R.id.rb_home_myself){
            isCheckLogin();
            switchContent(
                    mFragments[currentNavIndex], mFragments[3], 3);
            currentNavIndex = 3;
        }
    }

    private void switchContent(Fragment from, Fragment to, int index) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
        } else if (mContent == to) {
            // do nothing
        } else {
            mContent = to;
            if (!to.isAdded()  && !fragmentLoads.get(index)) {	// 先判断是否被add过
                try {
                    transaction.hide(from).add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss(); // 隐藏当前的fragment，
                    fragmentLoads.set(index, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragentntList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragentntList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (data!=null) {
            Bundle bundle=data.getExtras();
            switch(resultCode){

                case 190:
                case 180:
                    if (bundle!=null) {
                        String flag=bundle.getString("publish");
                        if (ValidateHelper.isNotEmptyString(flag)&&flag.equals("publish_provider")) {
                            mapButton.performClick();
                        }
                    }
                    break;
                case 191:
                    if (bundle!=null) {
                        String flag=bundle.getString("publish");
                        if (ValidateHelper.isNotEmptyString(flag)&&flag.equals("publish_topic")) {
                            homeButton.performClick();
                        }
                    }
                    break;
            }


        }

    }

    private long exitTime=0;
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean flag=false;
        if (keyCode==KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN){
            if (System.currentTimeMillis()-exitTime>2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime=System.currentTimeMillis();
            }else{
                finish();
            }
            flag=true;
        }else{
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }



    /**
     * 刷新ui
     */
    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                RecevicePraiseModel recevicePraiseModel= UserCtl.getInstance().getReceviePraise();
                updateMySelfMessNum(recevicePraiseModel,true);

            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                // 获取到message
                EMMessage message = (EMMessage) event.getData();
                // 提示新消息
                DemoHelper.getInstance().getNotifier().onNewMsg(message);

                refreshUIWithMessage();
                break;
            }

            case EventOfflineMessage: {
                refreshUIWithMessage();
                break;
            }

            case EventConversationListChanged: {
                refreshUIWithMessage();
                break;
            }

            default:
                break;
        }
        ((MessageFragment_y)mFragments[2]).onMessageRefreshMessage();
    }

    /**
     * 来电广播接收者
     */
    private CallReceiver callReceiver;


    /**
     * 注册电话监听
     */
    private void registerCallReceiver() {
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
            registerReceiver(callReceiver, callFilter);
        }
    }

    /**
     * 注册好友和群组变化的广播
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }



    private EMEventListener cmdMessageListener;

    /**
     * 监听CMD透传消息
     */
    private void didReceiveOffLineMessage() {
        EMChatManager.getInstance().registerEventListener(cmdMessageListener = new EMEventListener() {
            public void onEvent(EMNotifierEvent event) {
                EMMessage message = null;
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                }
                switch (event.getEvent()) {
                    case EventNewCMDMessage:
                        try {
                            CmdMessageBody cmdMessageBody = (CmdMessageBody) message.getBody();
                            final String action = cmdMessageBody.action;
                            boolean existActionType = false;
                            final RecevicePraiseModel recevice = new RecevicePraiseModel();
                            if ("recruitAction".equals(action)) {
                                existActionType = true;
                                String curriculum = message.getStringAttribute("curriculum");
                                recevice.setCurriculum(Integer.valueOf(curriculum));
                            }else if ("forumQuestion".equals(action)){
                                existActionType = true;
                                String forumQuestion = message.getStringAttribute("forumQuestion");
                                YLog.E("forumQuestion",forumQuestion);
                                recevice.setForumQuestion(Integer.valueOf(forumQuestion));
                            }else if ("forumAnswer".equals(action)){
                                existActionType = true;
                                String forumAnswer = message.getStringAttribute("forumAnswer");
                                YLog.E("forumAnswer",forumAnswer);
                                recevice.setForumAnswer(Integer.valueOf(forumAnswer));
                            }else if ("gogogo".equals(action)){
                                existActionType = true;
                                int comment_num = message.getIntAttribute("comment_num", 0);
                                int view_num = message.getIntAttribute("view_num", 0);
                                String view_list = message.getStringAttribute("view_list", "");
                                recevice.setView_num(view_num);
                                recevice.setComment_num(comment_num);
                                YLog.E("recevice="+recevice.toString());
                                if (ValidateHelper.isNotEmptyString(view_list)) {
                                    recevice.setView_list((ArrayList<User>) JSONHelper.jsonToList(view_list, User.class));
                                }
                            }else {
                                YLog.E("can't resolve the action type,please check it...");
                            }
                            if (existActionType) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        updateMySelfMessNum(recevice,true);
                                        UserCtl.getInstance().setReceviePraise(recevice);
                                    }
                                }, 600);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage});
    }

    /**
     * 取消注册通知接收者
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterBroadcastReceiver();
        unregisterReceiver(callReceiver);
        unregisterReceiver(pointBroadCast);
        EMChatManager.getInstance().unregisterEventListener(cmdMessageListener);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int chatroomUnreadMsgCount = 0;
        int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private AlertDialog.Builder conflictBuilder;


    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;


    private void notifyNewIviteMessage(InviteMessage msg) {
        saveInviteMsg(msg);
        //通知消息
        DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);
    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        //保存msg
        inviteMessgeDao.saveMessage(msg);
        //保存未读数
        inviteMessgeDao.saveUnreadMessageCount(1);
    }

    @Override
    public void onWindowFocusChanged(boolean isFocus) {
        if (isFocus){
            userSigin();
        }
    }

    /**
     * 获取初始化信息
     */
    private void getInitInfo() {
        if (YocavaHelper.isLoginOneDate()) {
            Address address = new Address();
            if (UserCtl.getInstance().isLogin()) {
                User user = UserCtl.getInstance().getUserModel();
                if (user != null) {
                    if (user.getAddressInfo() != null) {
                        address = user.getAddressInfo();
                    }
                    address.setUser_id(user.getUser_id());
                }
            }
            UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener<InitializationMdel>() {
                @Override
                public void onSuccess(InitializationMdel mdel) {

                }

                @Override
                public void onFailure(ErrorMdel error) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInitInfo();
        registerCallReceiver();
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.pushActivity(this);
        if (UserCtl.getInstance().getReceviePraise()!=null) {
            updateMySelfMessNum(UserCtl.getInstance().getReceviePraise(), true);
        }
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
    }
    SignPopWindow signPopWindow;

    private void showSignPopWindow(View view,int days) {
        if (signPopWindow == null) {
            signPopWindow = new SignPopWindow(HomeActivity_y.this);
        }
        signPopWindow.showSignPop(view,days);
    }


    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(this);
        super.onStop();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putInt("currentNavIndex",currentNavIndex);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras()!=null){
            String flag= intent.getExtras().getString("goTopic");
            if (ValidateHelper.isNotEmptyString(flag)&&flag.equals("goTopic")){
                if (mFragments[2] instanceof SquareFragment) ((SquareFragment)mFragments[2]).setTopicClick();
            }
        }
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        intentPush(intent);
    }

    /**
     * 设置消息个数(消息中心)
     * @param count
     */
    public void setMessageButton(int count) {
        if(count > 0){
            int shownCount = count;
            if (shownCount > 99) {
                shownCount = 99;
            }
            tvMessCount.setVisibility(View.VISIBLE);
            tvMessCount.setText(shownCount+"");
        }else{
            tvMessCount.setVisibility(View.GONE);
        }
    }

    public void setResumenMess(boolean isDraw) {
        if (isDraw) setMyselfButton(isDraw);
        if (mFragments[3] != null&&mFragments[3].isAdded()) {
            ((MySelfFragment_y) mFragments[3]).UpdateResumenCheckNotifly(isDraw);
        }
    }

    public void setAnswerMess(boolean isDraw) {
        if (isDraw) setMyselfButton(isDraw);
        if (mFragments[3] != null&&mFragments[3].isAdded()) {
            ((MySelfFragment_y) mFragments[3]).UpdateQuestionCheckNotifly(isDraw);
        }
    }

    public void setMyselfButton(boolean isDraw) {
        if (isDraw) {
            ivMessNotifly.setVisibility(View.VISIBLE);
        }else{
            ivMessNotifly.setVisibility(View.GONE);
        }
    }

    public String getMyselfButtonState(){
        return SystemParams.getInstance().getString("garden_event");
    }


    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    public void initLocation(){
        //已开启定位
        if (mlocationClient!=null&&mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                setUserCurrentAddress(amapLocation);
                if (ValidateHelper.isNotEmptyString(amapLocation.getCity())) {
                    if (mFragments[0]!=null)((HomeFragment_y)mFragments[0]).setCityData(amapLocation.getCity());
                }
                mlocationClient. stopLocation();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void setUserCurrentAddress(AMapLocation aMapLocation) {
        Address address=new Address();
        if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince())) {
            address.setProvince(aMapLocation.getProvince());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getCity())) {
            address.setCity(aMapLocation.getCity());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())) {
            address.setArea(aMapLocation.getDistrict());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getStreet())) {
            address.setStreet(aMapLocation.getStreet());
        }
        if (aMapLocation.getLatitude()>0) {
            address.setLatitude(aMapLocation.getLatitude());
        }

        if (aMapLocation.getLongitude()>0) {
            address.setLongitude(aMapLocation.getLongitude());
        }
        YLog.E("address",""+address);
        MiaoTuAppcation.getInstance().setAddress(address);
    }
    private void jumpToAd(ActivityListModel info) {
        int model=info.getModel();
        if (model==0) {
            // model 0: no jump
        }else if (model==1) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("pro_type", "sell");
            intent.putExtra("product_id", info.getBusinessid());
            startActivity(intent);
        }else if (model==2) {
            Intent intent = new Intent(this, TopicContentActivity.class);
            intent.putExtra("topicid", info.getBusinessid());
            intent.putExtra("mycomment", true);
            intent.putExtra("protag", "topic");
            startActivity(intent);
        }else if (model==3) {
            Intent intent = new Intent(this, ProductDetailsActivity.class);
            intent.putExtra("pro_type", "buy");
            intent.putExtra("product_id", info.getBusinessid());
            startActivity(intent);
        }else if (model==4) {
            Intent intent = new Intent(this, ActContentActivity.class);
            Bundle mBundle = new Bundle();
            intent.putExtra("act_id", info.getBusinessid());
            intent.putExtra("isMySign", true);
            intent.putExtras(mBundle);
            startActivity(intent);
        }else if (model==5) {
            Intent intent = new Intent(this, ActivityWebview.class);
            intent.putExtra("towebview", "register");
            intent.putExtra("url", info.getActivities_content());
            startActivity(intent);
        } else if (model==6) {
            selectInfoById(info.getBusinessid());
        }else if (model==7) {
            Intent intent = new Intent(this, VoteGridViewActivity.class);
            Bundle mBundle = new Bundle();
            intent.putExtra("act_id", info.getBusinessid());
            intent.putExtras(mBundle);
            startActivity(intent);
        }else if (model==8) {
            Intent intent = new Intent(this, ActContentActivity.class);
            Bundle mBundle = new Bundle();
            intent.putExtra("act_id", info.getBusinessid());
            intent.putExtra("model", 8);
            intent.putExtra("isMySign", true);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }
    private boolean isExsitMianActivity(
            Class<?> cls) {
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }

        }
        return flag;
    }
}
