package com.widget.miaotu.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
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
import com.easemob.util.EMLog;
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
import com.widget.miaotu.ui.fragment.HomeFragment;
import com.widget.miaotu.ui.fragment.MessageFragment;
import com.widget.miaotu.ui.fragment.MySelfFragment;
import com.widget.miaotu.ui.fragment.SquareFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ConflictDialog;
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

/**
 * 程序主界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener, EMEventListener, AMapLocationListener {

	private MyRadioGroup home_gropu;
	private RadioButton homeButton, mapButton, messageButton,
			myselfButton;
	private ImageButton publishButton;

	private Fragment[] mFragments;
	private int currentNavIndex = 0;

	/** 系统回收后保存的状态 */
	private Bundle saveState;

	private MoreWindow mMoreWindow;// 更多弹出框

	private AlertDialog.Builder conflictBuilder;
	private AlertDialog.Builder accountRemovedBuilder;
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;

	/** 内容片段是否加载 */
	private ArrayList<Boolean> fragmentLoads = new ArrayList<Boolean>();
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;

	/**
	 * 管理者
	 */
	private FragmentManager manager;
	private Fragment mContent;
	private CallReceiver callReceiver;

	private InviteMessgeDao inviteMessgeDao;
	private UserDao userDao;

	/**
	 * 登录弹出框
	 */
	private LoginPopWindow loginWindow;

	/**
	 * 广播，用来全局通知相关fragment刷新界面
	 */
	private LocalBroadcastManager broadcastManager;
	public BroadcastReceiver broadcastReceiver;

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 更新首页登录信息
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginBack(LoginEvent event) {
		AllProviderBuyFragment allProviderBuyFragment = (AllProviderBuyFragment) getSupportFragmentManager().findFragmentByTag(AllProviderBuyFragment.class.getName());
		if (allProviderBuyFragment != null) {
			allProviderBuyFragment.getData(true);
		}
		GardenCloudFragment gardenCloudFragment = (GardenCloudFragment) getSupportFragmentManager().findFragmentByTag(GardenCloudFragment.class.getName());
		if (gardenCloudFragment != null) {
			gardenCloudFragment.getContactInfos();
		}

	}

	/**
	 * 首页我的园点消息点击后改变事件
	 * @param pointEvent 园点事件
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPointEvent1(PointEvent pointEvent) {
		myselfButton.setTag(pointEvent.getState());
		setMyselfButton(true);
		((MySelfFragment) mFragments[3]).showGardenPoint(pointEvent.getState());
	}

	/**
	 * 首页消息通知栏数量的更新
	 * @param eventModel
	 */
	@Subscribe
	public void onMessageEvent(EventModel eventModel) {
		if (eventModel != null) {
			switch (eventModel.eventType) {
				case 0:
					RecevicePraiseModel recevicePraiseModel = (RecevicePraiseModel) eventModel.getData();
					updateMySelfMessNum(recevicePraiseModel, false);
					break;
				default:
					break;
			}
		}

	}

	public void updateMySelfMessNum(RecevicePraiseModel recevicePraiseModel, boolean isUpdateMessage) {
		if (recevicePraiseModel != null) {
			int viewNum = recevicePraiseModel.getView_num();
			int comment_num = recevicePraiseModel.getComment_num();
			int messCount = getUnreadMsgCountTotal() + viewNum + comment_num;
			if (isUpdateMessage && (MessageFragment) mFragments[2] != null && ((MessageFragment) mFragments[2]).isAdded()) {
				((MessageFragment) mFragments[2]).NotiflyReviceParise(recevicePraiseModel);
			}
			setMessageButton(messCount);
			int resumen_mess = recevicePraiseModel.getCurriculum();
			if (resumen_mess > 0) {
				setResumenMess(true);
			} else {
				setResumenMess(false);
			}
			int question_num = recevicePraiseModel.getForumQuestion();
			if (question_num > 0) {
				EventBus.getDefault().post(new ReceiveAnswerEvent(0, 1));
				UserParams.getInstance().setBoolean("receive_question", true);
				if (mFragments[0] != null) {
					((HomeFragment) mFragments[0]).setPoint(true);
				}
			}
			int answer_num = recevicePraiseModel.getForumAnswer();
			YLog.E("answer_num", answer_num + "");
			if (answer_num > 0) {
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
		manager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			YLog.E("程序被系统回收,需要重新登录!");
			saveState = savedInstanceState;
		}
		initLocation();
		PushAgent mPushAgent = PushAgent.getInstance(HomeActivity.this);
		// 注册推送服务
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		mPushAgent.enable(new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				YLog.E("UmengRegistrar 设备ID=" + UmengRegistrar.getRegistrationId(HomeActivity.this));
			}
		});
		PgyUpdateManager.register(this);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_home);
		hideBaseTitleBar();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		ALYploadHelper.init(getApplication());

		initData(savedInstanceState);
		initView();
		getState(savedInstanceState);

		// 手动初始化环信sdk
		DemoHelper.getInstance().init(this);
		inviteMessgeDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);

		registerBroadcastReceiver();
		didReceiveOffLineMessage();
		registerCallReceiver();

		EMChat.getInstance().setAppInited();
		EventBus.getDefault().register(this);
		isJumpAD();

		//监听首页园点值的更新
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_ui");
		pointBroadCast = new PointBroadCast();
		registerReceiver(pointBroadCast, filter);
	}

	private void isJumpAD() {
		ActivityListModel activityListModel = (ActivityListModel) getValue4Intent("welcomead");
		if (activityListModel != null) {
			jumpToAd(activityListModel);
		}
	}

	private void getState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {//重建fragment
			currentNavIndex = savedInstanceState.getInt("currentNavIndex");
			List<Fragment> fragmentList = manager.getFragments();
			for (Fragment fragment : fragmentList) {
				manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
			}
			switchContent(mContent, mFragments[currentNavIndex], currentNavIndex);
			manager.beginTransaction().show(mFragments[currentNavIndex]).commitAllowingStateLoss();
			mContent = mFragments[currentNavIndex];
		} else {
			homeButton.performClick();
		}
	}

	private void initView() {
		home_gropu = (MyRadioGroup) findViewById(R.id.home_gropu);
		homeButton = (RadioButton) findViewById(R.id.rb_home_home);
		mapButton = (RadioButton) findViewById(R.id.rb_home_map);
		messageButton = (RadioButton) findViewById(R.id.rb_home_message);
		publishButton = (ImageButton) findViewById(R.id.rb_home_publish);
		myselfButton = (RadioButton) findViewById(R.id.rb_home_myself);
		ivMessNotifly = (ImageView) findViewById(R.id.iv_home_mysefl_mess);
		tvMessCount = (TextView) findViewById(R.id.tv_home_mess_num);
		publishButton.setOnClickListener(this);
		home_gropu.setOnCheckedChangeListener(this);
		switchContent(mFragments[0], mFragments[0], 0);
		PromptDialog.getInstance().show(HomeActivity.class.getName(), this, home_gropu);
	}

	/**
	 * ID查询文章内容
	 *
	 * @param id 文章id
	 */
	public void selectInfoById(int id) {
		final InformationModel query = new InformationModel();
		query.setInfo_id(id);
		query.setUser_id(UserCtl.getInstance().getUserId());
		InformationCtl.getInstance().selectInfoContentFromHome(query, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object o) {
				if (o != null) {
					homeInfoModel = (HomeInfoModel) o;
					informationModel = homeInfoModel.getInformation();
					informationImages = homeInfoModel.getImages();
					informationModels = homeInfoModel.getInformationInfoList();
					html = homeInfoModel.getHtml_content();
					if (informationModel != null) {
						Bundle bundle = new Bundle();
						if (informationModel.getImg_type() == 3) {
							intent = new Intent(HomeActivity.this, InfoImagesContentActivity.class);
							intent.putExtra("imageList", informationImages);
						} else {
							intent = new Intent(HomeActivity.this, InformationContentActivity.class);
							intent.putExtra("informationModels", informationModels);
							intent.putExtra("isHomeToContent", true);
							intent.putExtra("infoContentHtml", html);
						}
						bundle.putSerializable("toprocontent", informationModel);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {

			}
		});
	}

	HomeInfoModel homeInfoModel = new HomeInfoModel();
	InformationModel informationModel = new InformationModel();
	ArrayList<InformationImage> informationImages = new ArrayList<>();
	ArrayList<InformationModel> informationModels = new ArrayList<>();
	String html;
	Intent intent;

	private void intentPush(Intent intent) {
		try {
			MessageExtra extra = (MessageExtra) intent.getSerializableExtra("extra");
			if (extra != null) {
				if (extra.getModel().equals("12")) {
					Intent intent1 = new Intent(this, QuestionReplyListActivity.class);
					intent1.putExtra("answerid", extra.getAnswer_id());
					startActivity(intent1);
					UserParams.getInstance().setBoolean("receive_answerss", false);
					RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
					recevicePraiseModel.setForumAnswer(0);
					UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
					setMyselfButton(false);
				} else {
					//按推送的业务id查询文章
					selectInfoById(Integer.parseInt(extra.getBusinessid()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<Integer> addFragment = new ArrayList<Integer>();

	/**
	 * 初始化内容碎片
	 */
	private void initData(Bundle savedInstanceState) {
		mFragments = new Fragment[4];

		if (mFragments[0] == null) {
			mFragments[0] = new HomeFragment();//首页
		}
		if (mFragments[1] == null) {
			mFragments[1] = new AllProviderBuyFragment();//供求
		}
		if (mFragments[2] == null) {
			mFragments[2] = new MessageFragment();//消息
		}
		if (mFragments[3] == null) {
			mFragments[3] = new MySelfFragment();//我的
		}

		for (int i = 0; i < mFragments.length; i++) {
			fragmentLoads.add(false);
		}
	}

	public int getBottomHeight() {
		return findViewById(R.id.rb_home_map).getLayoutParams().height;
	}

	/** 显示更多菜单对话框 */
	private void showMoreWindow(View view) {
		if (mMoreWindow == null) {
			mMoreWindow = new MoreWindow(this);
			mMoreWindow.init();
		}
		mMoreWindow.showMoreWindow(view, 100);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.rb_home_publish) {
			showMoreWindow(findViewById(R.id.rl_home_layout));
		}
	}

	/** 切换内容帧 */
	private void changeFragment(int checkedId) {
		if (checkedId == R.id.rb_home_home) {
			switchContent(mFragments[currentNavIndex], mFragments[0], 0);
			currentNavIndex = 0;
		} else if (checkedId == R.id.rb_home_map) {
			switchContent(mFragments[currentNavIndex], mFragments[1], 1);
			currentNavIndex = 1;
		} else if (checkedId == R.id.rb_home_message) {
			isCheckLogin();
			switchContent(mFragments[currentNavIndex], mFragments[2], 2);
			currentNavIndex = 2;
		} else if (checkedId == R.id.rb_home_myself) {
			isCheckLogin();
			switchContent(mFragments[currentNavIndex], mFragments[3], 3);
			currentNavIndex = 3;
		}
	}

	/** 切换内容 */
	private void switchContent(Fragment from, Fragment to, int postion) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mContent == null) {
			mContent = to;
			transaction.add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
		} else if (mContent != to) {//切换到新的内容
			mContent = to;
			if (to.isAdded() || fragmentLoads.get(postion)) {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			} else {
				try {
					transaction.hide(from).add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
					fragmentLoads.set(postion, true);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 将回调分发给各fragment
		List<Fragment> fragentntList = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragentntList) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		if (data != null) {
			Bundle bundle = data.getExtras();

			switch (resultCode) {
				case 180:
				case 190:
					if (bundle != null) {
						String publish = bundle.getString("publish");
						if (ValidateHelper.isNotEmptyString(publish)
								&& publish.equals("publish_provider")) {
							mapButton.performClick();
						}
					}
					break;
				case 191:
					if (bundle != null) {
						String publish = bundle.getString("publish");
						if (ValidateHelper.isNotEmptyString(publish)
								&& publish.equals("publish_topic")) {
							homeButton.performClick();
						}
					}
					break;
				default:
					break;
			}
		}

	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 刷新ui
	private void refreshUIWithMessage() {
		runOnUiThread(new Runnable() {
			public void run() {
				updateMySelfMessNum(UserCtl.getInstance().getReceviePraise(), true);
			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
			case EventNewMessage: // 普通消息
			{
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
		((MessageFragment)mFragments[2]).onMessageRefreshMessage();
	}

	private TextView tvMessCount;
	private ImageView ivMessNotifly;
	private PointBroadCast pointBroadCast;
	private EMEventListener cmdEventListener;

	private void registerCallReceiver() {
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();

			// 注册接收视频通话的Receiver
			registerReceiver(callReceiver, callFilter);
		}
	}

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

	private void didReceiveOffLineMessage() {

		cmdEventListener = new EMEventListener() {
					@Override
					public void onEvent(EMNotifierEvent event) {
						EMMessage message = null;
						if (event.getData() instanceof EMMessage) {
							message = (EMMessage) event.getData();
						}
						switch (event.getEvent()) {
							case EventNewCMDMessage: {
								try {
									CmdMessageBody cmdMessageBody = (CmdMessageBody) message.getBody();
									String action = cmdMessageBody.action;
									//判断cmd消息属于哪一种,然后把需要的数据取出来
									boolean existActionType = false;
									final RecevicePraiseModel recevice = new RecevicePraiseModel();
									if ("recruitAction".equals(action)) {//收到招生消息的
										existActionType = true;
										String curriculum = message.getStringAttribute("curriculum");
										recevice.setCurriculum(Integer.valueOf(curriculum));
									} else if ("forumQuestion".equals(action)) {
										existActionType = true;
										String forumQuestion = message.getStringAttribute("forumQuestion");
										YLog.E("forumQuestion", forumQuestion);
										recevice.setForumQuestion(Integer.valueOf(forumQuestion));
									} else if ("forumAnswer".equals(action)) {
										existActionType = true;
										String forumAnswer = message.getStringAttribute("forumAnswer");
										YLog.E("forumAnswer", forumAnswer);
										recevice.setForumAnswer(Integer.valueOf(forumAnswer));
									} else if ("gogogo".equals(action)) {
										existActionType = true;
										int comment_num = message.getIntAttribute("comment_num", 0);
										int view_num = message.getIntAttribute("view_num", 0);
										String view_list = message.getStringAttribute("view_list", "");
										recevice.setView_num(view_num);
										recevice.setComment_num(comment_num);
										YLog.E("recevice=" + recevice.toString());
										if (ValidateHelper.isNotEmptyString(view_list)) {
											ArrayList<User> viewList = (ArrayList<User>) JSONHelper.jsonToList(view_list, User.class);
											recevice.setView_list(viewList);
										}
									} else {
										YLog.E("can't resolve the action type,please check it...");
									}
									if (existActionType) {
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												updateMySelfMessNum(recevice, true);
												UserCtl.getInstance().setReceviePraise(recevice);
											}
										}, 600);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
							default:
								break;
						}
					}
				};
		EMChatManager.getInstance().registerEventListener(cmdEventListener,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage});
	}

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
		EMChatManager.getInstance().unregisterEventListener(cmdEventListener);
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * 获取未读消息总数（不含聊天室）
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
			}
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	/** 保存提示新消息 */
	private void notifyNewIviteMessage(InviteMessage msg) {
		saveInviteMsg(msg);
		// 提示有新消息
		DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			userSigin();
		}
	}

	//取手机app的初始化信息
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
				public void onSuccess(InitializationMdel initializationMdel) {
				}

				@Override
				public void onFailure(ErrorMdel errorMdel) {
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
		//消息更新值得获取
		if (UserCtl.getInstance().getReceviePraise() != null) {
			updateMySelfMessNum(UserCtl.getInstance().getReceviePraise(), true);
		}

		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
	}

	/**
	 * 保存邀请等msg
	 * @param msg
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// 保存msg
		inviteMessgeDao.saveMessage(msg);
		// 未读数加1
		inviteMessgeDao.saveUnreadMessageCount(1);
	}

	// Fragment中的签到
	SignPopWindow signPopWindow;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 124456:
					try {
						if (!isConflictDialogShow) {
							ConflictDialog.Builder builder = new ConflictDialog.Builder(
									HomeActivity.this);
							builder.setMessage("您的账号在其他设备登陆，是否重新登陆？");
							builder.setTitle("重新登陆");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UserCtl.getInstance().loginOut();
									Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
									intent.putExtra("isMyself", false);
									intent.putExtra("isloginout", true);//指定当前登录动画为渐变消失动画
									startActivity(intent);
									dialog.dismiss();
									isConflictDialogShow = false;
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UserParams.getInstance().clear();
									dialog.dismiss();
									isConflictDialogShow = false;
								}
							});
							builder.create().show();
							isConflictDialogShow = true;

						}

					} catch (WindowManager.BadTokenException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	private void showSignPopWindow(final View v, int days) {
		if (signPopWindow == null) {
			signPopWindow = new SignPopWindow(this);
		}
		signPopWindow.showSignPop(v, days);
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
		outState.putInt("currentNavIndex", currentNavIndex);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void showConflictDialog() {
		handler.sendEmptyMessage(124456);
	}

	@Override
	public void showAccountRemovedDialog() {
		isAccountRemovedDialogShow = true;
		String st5 = getResources().getString(R.string.Remove_the_notification);
		if (!HomeActivity.this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new AlertDialog.Builder(HomeActivity.this);
				accountRemovedBuilder.setTitle(st5);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
						UserCtl.getInstance().loginOut();
					}
				});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;
			} catch (Exception e) {
				YLog.E("miaotu", "---------color userRemovedBuilder error" + e.getMessage());
			}

		} else {
			EMLog.e("miaotu", "isFinishing");
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getExtras()!=null){//收到小红点的跳转进来
			String goTopic = intent.getExtras().getString("goTopic");
			if (ValidateHelper.isNotEmptyString(goTopic)
					&& goTopic.equals("goTopic")) {
				if (mFragments[2] instanceof SquareFragment) ((SquareFragment)mFragments[2]).setTopicClick(); // the 消息 tab is a MessageFragment
			}
		}

		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictDialogShow) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false)
				&& !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
		//intent 推送消息进入
		intentPush(intent);
	}

	public void setMessageButton(int count) {

		if (count > 0) {
			int messCount = count;
			if (messCount > 99) {
				messCount = 99;
			}
			tvMessCount.setVisibility(View.VISIBLE);
			tvMessCount.setText(messCount + "");
		} else {
			tvMessCount.setVisibility(View.GONE);
		}

	}

	public void setResumenMess(boolean isDraw) {
		if (isDraw) {
			setMyselfButton(isDraw);
		}

		if (mFragments[3] != null && mFragments[3].isAdded()) {
			((MySelfFragment) mFragments[3]).UpdateResumenCheckNotifly(isDraw);
		}
	}

	public void setAnswerMess(boolean isDraw) {
		if (isDraw) {
			setMyselfButton(isDraw);
		}
		if (mFragments[3] != null && mFragments[3].isAdded()) {
			((MySelfFragment) mFragments[3]).UpdateQuestionCheckNotifly(isDraw);
		}
	}


	public void setMyselfButton(boolean isDraw) {
		if (isDraw) {
			ivMessNotifly.setVisibility(View.VISIBLE);
		} else {
			ivMessNotifly.setVisibility(View.GONE);
		}
	}


	//返回园点状态
	public String getMyselfButtonState() {
		return SystemParams.getInstance().getString("garden_event");
	}

	public AMapLocationClient mlocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	//初始化定位
	public void initLocation() {
		//停止之前的定位
		if (mlocationClient != null && mlocationClient.isStarted()) {
			mlocationClient.stopLocation();
		}
		mlocationClient = new AMapLocationClient(this);
		//设置定位监听
		mlocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		//设置定位参数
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
				amapLocation.getLatitude();
				amapLocation.getLongitude();
				amapLocation.getAccuracy();//获取精度信息
				//填写到地址对象中
				setUserCurrentAddress(amapLocation);
				if (ValidateHelper.isNotEmptyString(amapLocation.getCity()) && mFragments[0] != null) {
					((HomeFragment) mFragments[0]).setCityData(amapLocation.getCity());
				}
				mlocationClient.stopLocation();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
			} else {
				//显示错误信息ErrCode是错误码，errInfo是错误信息
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * 手机地址存入
	 *
	 * @param aMapLocation
	 */
	private void setUserCurrentAddress(AMapLocation aMapLocation) {
		Address address = new Address();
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
		if (aMapLocation.getLatitude() > 0) {
			address.setLatitude(aMapLocation.getLatitude());
		}
		if (aMapLocation.getLongitude() > 0) {
			address.setLongitude(aMapLocation.getLongitude());
		}
		YLog.E("address", "" + address);
		MiaoTuAppcation.getInstance().setAddress(address);
	}

	/**
	 * 进入tag 则跳转模块
	 */
	private void jumpToAd(ActivityListModel info) {
		int model = info.getModel();
		switch (model) {
			case 1:
				Intent intent = new Intent(this, ProductDetailsActivity.class);
				intent.putExtra("pro_type", "sell");
				intent.putExtra("product_id", info.getBusinessid());
				startActivity(intent);
				break;
			case 2:
				Intent intentT = new Intent(this, TopicContentActivity.class);
				intentT.putExtra("topicid", info.getBusinessid());
				intentT.putExtra("mycomment", true);
				intentT.putExtra("protag", "topic");
				startActivity(intentT);
				break;
			case 3:
				Intent intentB = new Intent(this, ProductDetailsActivity.class);
				intentB.putExtra("pro_type", "buy");
				intentB.putExtra("product_id", info.getBusinessid());
				startActivity(intentB);
				break;
			case 4:
				//活动查看
				Intent intentC = new Intent(this, ActContentActivity.class);
				Bundle bundle = new Bundle();
				intentC.putExtra("act_id", info.getBusinessid());
				intentC.putExtra("isMySign", true);
				intentC.putExtras(bundle);
				startActivity(intentC);
				break;
			case 5:
				//webview  活动报名
				Intent intentD = new Intent(this, ActivityWebview.class);
				intentD.putExtra("towebview", "register");
				intentD.putExtra("url", info.getActivities_content());
				startActivity(intentD);
				break;
			case 6:
				selectInfoById(info.getBusinessid());
				break;
			case 7:
				//活动 投票
				Intent intentE = new Intent(this, VoteGridViewActivity.class);
				Bundle bundle2 = new Bundle();
				intentE.putExtra("act_id", info.getBusinessid());
				intentE.putExtras(bundle2);
				startActivity(intentE);
				break;
			case 8:
				//活动查看
				Intent intentF = new Intent(this, ActContentActivity.class);
				Bundle bundle3 = new Bundle();
				intentF.putExtra("act_id", info.getBusinessid());
				intentF.putExtra("model", 8);//无报名
				intentF.putExtra("isMySign", true);
				intentF.putExtras(bundle3);
				startActivity(intentF);
				break;
			default:
				break;
		}


	}

	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		changeFragment(checkedId);
	}

	//判断指定activity是否已在运行的任务中
	private boolean isExsitMianActivity(Class<?> cls) {
		boolean isExist = false;
		Intent intent = new Intent(this, cls);
		ComponentName cmpName = intent.resolveActivity(getPackageManager());
		if (cmpName == null) { // 说明系统中不存在这个activity
		} else {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
					isExist = true;
					break; // 只要找到就直接推出便可以了
				}
			}
		}
		return isExist;
	}

	/**
	 * 接收园点状态更新的广播
	 */
	public class PointBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			PointEvent point
					= (PointEvent) intent.getSerializableExtra("event");
			if (point != null) {
				YLog.E("onPointEvent BroadcastReceiver", point.toString());
				SystemParams.getInstance().setString("garden_event", point.getState());
				setMyselfButton(true);
				((MySelfFragment) mFragments[3]).showGardenPoint(point.getState());
			}
		}
	}
}
