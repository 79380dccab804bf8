/*
 * Shows another user's profile page: a header with avatar, location and identity line, fan and
 * following counts and a follow button, above a sliding-up panel holding three tabbed lists. The
 * profile comes either as a User extra or from a chat user name that hxIdByUserInfo resolves over
 * the network. Both paths then fill the header, request the full card in FindCloudByUserInfo,
 * attach the pager adapter and record a visit. The card response sets pupUser and user, rewrites
 * the tab titles with counts and fixes the panel height. Follow toggles, edits returned by child
 * screens and deletion counters update these shared fields in place, and backToList hands the
 * changed user back to the caller.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.BuyMiaoFragment;
import com.widget.miaotu.ui.fragment.SellMiaoFragment;
import com.widget.miaotu.ui.fragment.TopicFragment;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.BusinessCardWindow;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;
import com.widget.miaotu.ui.views.InsideViewPager;
import com.widget.miaotu.ui.views.navviewpager.PagerSlidingTabStrip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 描述： 个人详情<br>
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvFansNum, tvAttentionNum, tvCompany, tvDesc;
	// 用来存储页签上要显示的名字（内容分别是“供应“、”求购“、”话题“）
	private ArrayList<String> listTitle = new ArrayList<String>();
	private LinearLayout contactsHeader, llFansNum, llAttentionNum;
	private DrawableleftCenterTextView btnAttention;
	private SimpleDraweeView headView;
	private SellMiaoFragment sellMiaoFragment;
	private BuyMiaoFragment buyMiaoFragment;
	private TopicFragment topicFragment;
	private InsideViewPager mViewPager;
	private PagerSlidingTabStrip pagerTabs;
	/**
	 * Created in initView but attached to the pager only once a user is known, so getItem can put
	 * that user's id into each fragment's arguments.
	 */
	MyPagerAdapter adapter;
	/**
	 * Index of the selected tab, kept so onWindowFocusChanged can point the sliding panel at the
	 * matching list again.
	 */
	private int currentPager = 0;
	/**
	 * Chat-side user name from the "userName" extra; it is only used when no User extra was
	 * passed.
	 */
	private String hxUserName = "";
	private AgreeModle agreeModle = new AgreeModle();
	private Picture picHead = new Picture();
	private ArrayList<Picture> headList = new ArrayList<Picture>();
	private RelativeLayout rlDescription, rlTell, rlHell;
	private RelativeLayout rlBottom;
	private SlidingUpPanelLayout slidingPanelLayou;
	/**
	 * Profile returned by the card request; it stays null until FindCloudByUserInfo succeeds, so
	 * share, phone and chat clicks do nothing before then.
	 */
	private User pupUser;
	/**
	 * The profile on screen: it starts as the "toperson" extra, is replaced by the lookup result
	 * and then by the card result, and is what backToList returns.
	 */
	private User user;
	/**
	 * Built on the first card click and reused afterwards; onBackPressed dismisses it when it is
	 * showing.
	 */
	private BusinessCardWindow cardWindowl;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_contacts_cloud_details);
		// Both extras are read before initView, which picks the loading path from them.
		user = (User) getValue4Intent("toperson");
		// Kept only so backToList can echo it back to the caller with the result.
		index = getIntent().getIntExtra("index", 0);
		hxUserName = (String) getValue4Intent("userName");
		setBackButton();
		// backToList runs before finish so the result is set while the activity is still open.
		setBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backToList();
				finish();
			}
		});
		setRightShareButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a logged-in session and a loaded card, because the dialog is given
				// pupUser.
				if (isCheckLogin() && pupUser != null) {
					AllShareDialog.getInstance().showDialog(
							PersonActivity.this, v, pupUser, 9);
				}
			}
		}, R.drawable.ic_pro_share);
		initView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applied on focus change because a fragment may not be attached yet when a page is
		// first selected; setScrollView skips fragments that are not added.
		setScrollView(currentPager);
	}

	/**
	 * 
	 * 方法： hxIdByUserInfo <br>
	 * 类型： private <br>
	 * 说明： 环信数据时判断是否请求成功后进行数据加载<br>
	 */
	private void hxIdByUserInfo() {
		// Looks the user up by chat name. On success it runs the same steps in the same order as
		// the direct path in initView, and the loading indicator stays up until the card request
		// dismisses it. A null result only dismisses loading and leaves the pager unattached.
		User hxUser = new User();
		hxUser.setHx_user_name(hxUserName);
		UserCtl.getInstance().HxidByGetUserInfo(hxUser,
				new ResponseObjectListener<User>() {

					@Override
					public void onSuccess(User t) {
						if (t != null) {
							user = t;
							fillUserInfo(user, false);
							FindCloudByUserInfo();// 名片数据
							mViewPager.setAdapter(adapter);
							mViewPager.setCurrentItem(0);
							pagerTabs.setViewPager(mViewPager);
							checkUser(user);
						} else {
							dismissLoading();
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, PersonActivity.this);
						dismissLoading();
					}
				});
	}

	/**
	 * 
	 * 方法： setScrollView <br>
	 * 类型： private void <br>
	 * 说明： 根据当前页签设置滑动面板中可滚动的列表<br>
	 * 
	 * @param position
	 */
	private void setScrollView(int position) {
		// Tells the sliding panel which inner list scrolls, by tab position 0, 1 or 2; any other
		// position does nothing. Each case checks isAdded because a fragment's list view is only
		// available once it is attached. Exceptions are printed and swallowed so a focus change
		// cannot crash the page.
		if (slidingPanelLayou != null) {
			try {
				switch (position) {
				case 0:
					if (sellMiaoFragment != null && sellMiaoFragment.isAdded()) {
						slidingPanelLayou.setScrollableView(sellMiaoFragment
								.getLitsView());
					}
					break;
				case 1:
					if (buyMiaoFragment != null && buyMiaoFragment.isAdded()) {
						slidingPanelLayou.setScrollableView(buyMiaoFragment
								.getLitsView());
					}
					break;
				case 2:
					if (topicFragment != null && topicFragment.isAdded()) {
						slidingPanelLayou.setScrollableView(topicFragment
								.getLitsView());
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 描述：初始化控件和页签<br>
	 */
	public void initView() {
		mViewPager = (InsideViewPager) findViewById(R.id.conctas_viewPager_person);
		pagerTabs = (PagerSlidingTabStrip) findViewById(R.id.cantacs_tabs);

		mViewPager.setNoScroll(true);

		contactsHeader = (LinearLayout) findViewById(R.id.ll_contacts_header);
		headView = (SimpleDraweeView) findViewById(R.id.tv_contacts_cloud_userHead);

		tvDesc = (TextView) findViewById(R.id.tv_contacts_cloud_desc);

		tvFansNum = (TextView) findViewById(R.id.tv_contacts_cloud_fansNum);
		tvAttentionNum = (TextView) findViewById(R.id.tv_contacts_cloud_attention);
		llFansNum = (LinearLayout) findViewById(R.id.ll_contacts_cloud_fansNum);
		llAttentionNum = (LinearLayout) findViewById(R.id.ll_contacts_cloud_attention);

		tvCompany = (TextView) findViewById(R.id.tv_contact_head_company);// 点击事件已加
		rlBottom = (RelativeLayout) findViewById(R.id.rl_contacts_cloud_bottom_layout);
		rlDescription = (RelativeLayout) findViewById(R.id.rl_company_cloud_description);// 点击事件已加
		rlTell = (RelativeLayout) findViewById(R.id.rl_company_cloud_tell);// 点击事件已加
		rlHell = (RelativeLayout) findViewById(R.id.rl_company_cloud_comment);// 点击事件已加
		slidingPanelLayou = (SlidingUpPanelLayout) findViewById(R.id.conctas_sliding_layout);

		btnAttention = (DrawableleftCenterTextView) findViewById(R.id.btn_contacts_attention);
		llAttentionNum.setOnClickListener(this);
		llFansNum.setOnClickListener(this);
		btnAttention.setOnClickListener(this);
		rlDescription.setOnClickListener(this);
		rlTell.setOnClickListener(this);
		rlHell.setOnClickListener(this);
		headView.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		// The indicator stays until the card request finishes or a request fails.
		showLoading("");
		// Page changes reach this listener through the tab strip; it stores the page and moves the
		// panel's scroll target to that page's list.
		pagerTabs
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						currentPager = position;
						setScrollView(position);
					}
				});

		// Placeholder titles with zero counts, so the adapter has three pages before the card
		// returns real numbers; getCount follows the size of this list.
		listTitle.add("供应 0");
		listTitle.add("求购 0");
		listTitle.add("参与话题 0");
		// A limit of two with three pages keeps every fragment alive, so each list view stays
		// reachable by setScrollView while switching tabs.
		mViewPager.setOffscreenPageLimit(2); // 预加载其他Fragment
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		// 一种使用方法，通过传来的user，来访问网络，加载其余控件
		// 另一种使用方法，通过hxUserName来访问网络，加载user
		if (user != null) {
			fillUserInfo(user, false);
			FindCloudByUserInfo();// 名片数据
			mViewPager.setAdapter(adapter);
			mViewPager.setCurrentItem(0);
			pagerTabs.setViewPager(mViewPager);
			checkUser(user);
		} else if (ValidateHelper.isNotEmptyString(hxUserName)) {
			// 环信数据
			hxIdByUserInfo();// 网络访问（加载fragment也在这里）
		}
	}

	/**
	 * 方法： fillNetWorkGetUser <br>
	 * 类型： void <br>
	 * 说明： 网络数据加载赋值<br>
	 * 
	 * @param u
	 * @param isNetwork
	 */
	void fillNetWorkGetUser(User u, boolean isNetwork) {
		// 供应 求购 话题数量的显示
		listTitle.clear();
		// Titles are rebuilt from the card counts; for example a supply count of 12 gives "供应 12".
		// notifyDataSetChanged on the strip redraws the labels.
		listTitle.add("供应 " + u.getSupplyNum());
		listTitle.add("求购 " + u.getWantByNum());
		listTitle.add("参与话题 " + u.getTopicNum());
		pagerTabs.notifyDataSetChanged();

		// The header must be filled before the panel height is set, because setPanelHeight reads
		// the bottom bar visibility and companyId that fillUserInfo sets.
		fillUserInfo(u, isNetwork);
		setPanelHeight(u);
	}

	/**
	 * 方法： setPanelHeight <br>
	 * 类型： void <br>
	 * 说明： 设置展开面板滑动的高度<br>
	 * 
	 * @param u
	 */
	int currentHeight = 0;

	/**
	 * Panel height is the window height minus the header's layout height, the status bar and, when
	 * checkDeviceHasNavigationBar is false, the navigation bar height. The header needs a fixed
	 * layout height, since LayoutParams.height is a negative constant for match_parent or
	 * wrap_content.
	 */
	void setPanelHeight(User u) {
		ViewGroup.LayoutParams params = contactsHeader.getLayoutParams();
		int heightHead = params.height;

		// Example: window 1920, header 600, status bar 60 and navigation term 0 give 1260; a
		// company line of 80 brings it to 1180, and a visible bottom bar of 50dp at density 3
		// (150px) leaves 1030.
		currentHeight = getWindowHeight()
				- heightHead
				- getStatusHeight(PersonActivity.this)
				- (checkDeviceHasNavigationBar(PersonActivity.this) ? 0
						: getNavigationBarHeight(PersonActivity.this));
		
		ViewGroup.LayoutParams params1 = tvCompany.getLayoutParams();
		
		if (companyId!=0) {
			currentHeight -= params1.height;
		}

		if (rlBottom.getVisibility() == View.VISIBLE) {
			currentHeight -= MethordUtil.dp2px(PersonActivity.this, 50);
		}

		slidingPanelLayou.setPanelHeight(currentHeight);
		// The panel starts collapsed at the computed height.
		slidingPanelLayou.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
	}

	/**
	 * 方法： checkUser <br>
	 * 类型： private void <br>
	 * 说明： 统计访问量<br>
	 * 
	 * @param u
	 */
	private void checkUser(final User u) {
		// 已登录且查看的不是自己时才统计
		if (UserCtl.getInstance().getUserId() != 0
				&& u.getUser_id() != UserCtl.getInstance().getUserId()) {
			// The shared agreeModle carries viewer and viewed ids; success only writes a log line,
			// while failure shows an error toast.
			agreeModle.setUser_id(UserCtl.getInstance().getUserId());
			agreeModle.setView_user_id(u.getUser_id());
			UserCtl.getInstance().visitedSomeone(agreeModle,
					new ResponseListener() {
						@Override
						public void onSuccess() {
							YLog.E("你查看了" + u.getUser_id() + "==" + u.getNickname());
						}

						@Override
						public void onFailure(com.widget.miaotu.model.ErrorMdel error) {
							Command.errorNoByShowToast(error, PersonActivity.this);
						};
					});
		}
	}

	/**
	 * 方法： fillUserInfo <br>
	 * 类型： void <br>
	 * 说明： 数据显示view<br>
	 * 
	 * @param u
	 * @param isNetWork
	 */
	int companyId = 0;
	String desc = "";

	/**
	 * Every caller has just assigned the same object to the user field, so u and user agree here.
	 */
	private void fillUserInfo(final User u, boolean isNetWork) {

		// Stored in a field because setPanelHeight and the company click read it later.
		companyId = u.getCompany_id();
		// 判断这个用户的个人主页是不是自己的个人主页，自己就不显示底部
		int visitId = 0;
		// With card data the other user's id is read from follow_id, otherwise from user_id. When
		// it equals the logged-in id, the bottom bar and follow button are hidden.
		if (isNetWork) {
			visitId = user.getFollow_id();
		} else {
			visitId = user.getUser_id();
		}

		if (visitId == UserCtl.getInstance().getUserId()) {
			rlBottom.setVisibility(View.GONE);
			btnAttention.setVisibility(View.GONE);
		} else {
			rlBottom.setVisibility(View.VISIBLE);
			btnAttention.setVisibility(View.VISIBLE);
		}
		// 名称赋值，如果有公司就显示公司，没有就隐藏
		if (companyId == 0) {
			tvCompany.setVisibility(View.GONE);
		} else {
			tvCompany.setVisibility(View.VISIBLE);
			tvCompany.setText(u.getCompany_name());
		}

		String nickName = "";
		if (ValidateHelper.isNotEmptyString(u.getNickname())) {
			nickName = u.getNickname();
		}
		setTopicName(nickName);
		// 人头像
		if (ValidateHelper.isNotEmptyString(u.getHeed_image_url())) {
			// The avatar URL is the server base path plus the relative path, with the fixed
			// "@!header" suffix appended.
			loadImage(headView, UserCtl.getUrlPath() + u.getHeed_image_url()
					+ "@!header", true);
		}
		
		// Example: province 浙江, city 杭州, short name ABC, position 经理 and identities [2] build "#浙江
		// 杭州  #ABC  经理# 认证". A city alone gives "# 杭州  ".
		String provice = "";
		if (ValidateHelper.isNotEmptyString(u.getProvice())) {
			provice += u.getProvice();
		}
		if (ValidateHelper.isNotEmptyString(u.getCity())) {
			provice += " " + u.getCity();
		}
		if (ValidateHelper.isNotEmptyString(provice)) {
			provice = "#" + provice + "  ";
		} else {
			provice = "";
		}
		String identity = "";
		if (ValidateHelper.isNotEmptyString(u.getShort_name())) {
			identity = "#" + u.getShort_name();
		}
		if (ValidateHelper.isNotEmptyString(u.getPosition())) {
			if (identity.equals("")) {
				identity += "#" + u.getPosition();
			} else {
				identity += "  " + u.getPosition();
			}
		}
		// Seeds the state that followUser sends and flips.
		followStaus = u.getFollowStatus();
		String ident = "";
		if (ValidateHelper.isNotEmptyCollection(u.getIdentiList())) {
			ident = selectIdentity(u.getIdentiList(), null);
		}
		desc = provice + identity + ident;
		tvDesc.setText(provice + identity + ident);
		// Seeds the counter that followUser changes and the handler displays.
		fanNum = u.getFansNum();

		tvFansNum.setText(u.getFansNum() + "");
		tvAttentionNum.setText(u.getFollowNum() + "");
		// Status 0 shows the unfollow icon and "关注"; any other value shows the followed icon and
		// "已关注".
		if (u.getFollowStatus() == 0) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_unfollow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			btnAttention.setText("关注");
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_follow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			btnAttention.setText("已关注");
		}

	}

	/**
	 * 方法： selectIdentity <br>
	 * 类型： String <br>
	 * 说明： 根据identi规定的int值，取第一个身份对应的文字<br>
	 * 
	 * @param identity_key
	 */
	public String selectIdentity(ArrayList<Integer> identity_key,
			TextView textView) {
		// Only the first element of the list is read. Without a TextView the result starts with
		// "#", so [3, 2] gives "# vip". An unknown first code such as 1, or an empty list, gives
		// "" with the "#" dropped. With a TextView the text is set on it and "" is returned.
		String showIdentity = "";

		if (textView == null) {
			showIdentity += "#";
		}

		Iterator<Integer> iterator = identity_key.iterator();
		if (iterator.hasNext()) {
			Integer i = iterator.next();
			switch (i) {
			case 2:
				showIdentity += " 认证";
				break;
			case 3:
				showIdentity += " vip";
				break;
			case 4:
				showIdentity += " 站长";
				break;
			case 5:
				showIdentity += " 合作伙伴";
				break;
			case 6:
				showIdentity += " 金种子";
				break;
			case 7:
				showIdentity += " 会员";
				break;
			default:
				showIdentity = "";
				break;
			}

			// 有textView时直接显示，并返回空串
			if (textView != null) {
				textView.setText(showIdentity);
				showIdentity = "";
			}
		} else {
			showIdentity = "";
		}
		return showIdentity;
	}

	/**
	 * @param view
	 *            方法： showBusinessCardWindow <br>
	 *            类型： void <br>
	 *            说明： 进入个人信息中心弹出名片框<br>
	 */
	private void showBusinessCardWindow(View view) {
		// The window takes pupUser as it is at the first click and is reused; later card responses
		// do not rebuild it.
		if (cardWindowl == null) {
			cardWindowl = new BusinessCardWindow(this, pupUser);
		}
		cardWindowl.showCardPop(view);
	}

	@Override
	public void onClick(View v) {
		// One Bundle is shared by whichever branch matches the clicked view id.
		Bundle bundle = new Bundle();
		int id = v.getId();
		// Following needs both a login and a network connection; otherwise a hint explains which
		// is missing.
		if (id == R.id.btn_contacts_attention) {
			if (UserCtl.getInstance().isLogin()) {
				if (MethordUtil.isNetworkConnected(this)) {
					followUser();
				} else {
					showHintLoading("未检测到网络连接", false);
				}
			} else {
				showHintLoading("未登录！", false);
			}
		} else if (id == R.id.rl_company_cloud_description) {
			showBusinessCardWindow(findViewById(R.id.rl_cloud_parent_view));
		} else if (id == R.id.tv_contacts_cloud_userHead) {
			// Opens the image pager on a one-picture list at position 0, built from the user's
			// relative avatar path.
			if (MethordUtil.isNetworkConnected(this)) {
				if (user != null
						&& ValidateHelper.isNotEmptyString(user
								.getHeed_image_url())) {
					picHead = new Picture();
					String headurl = user.getHeed_image_url();
					picHead.setT_url(headurl);
					headList = new ArrayList<Picture>();
					headList.add(0, picHead);
					bundle.putInt("position", 0);
					bundle.putBoolean("internet", true);
					bundle.putSerializable("arrayPicture", headList);
					startActivityByClass(ImagePagerActivity.class, bundle);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_company_cloud_tell) {
			// Calling needs network, login and a loaded card; it dials pupUser's mobile number or
			// shows a toast when there is none.
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					if (pupUser != null) {
						if (ValidateHelper.isNotEmptyString(pupUser
								.getMobile())) {
							String phone = pupUser.getMobile();
							openPhoneView(phone);
						} else {
							showToast("该用户暂无电话");
						}

					}
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.rl_company_cloud_comment) {
			// Chat starts only when pupUser has both a chat name and an avatar path. The chat name
			// is lowercased for both "userId" and "kToUserID", and the sender fields come from the
			// logged-in session.
			if (MethordUtil.isNetworkConnected(this)) {

				if (isCheckLogin()) {
					if (pupUser != null) {
						YLog.E("USER HEAD", pupUser + "");
						Intent intent = new Intent(PersonActivity.this,
								ChatActivity.class);
						// 判断后台回发的数据是否为null，防止产生错误。
						if (pupUser.getHx_user_name() != null
								&& pupUser.getHeed_image_url() != null) {
							bundle.putString("userId", pupUser.getHx_user_name()
									.toLowerCase());
							bundle.putString("kToHeadImage",UserCtl.getUrlPath()+pupUser.getHeed_image_url());
							bundle.putString("kToUserID", pupUser.getHx_user_name()
									.toLowerCase());
							bundle.putString("kToNickName", pupUser.getNickname());

							bundle.putString("kFromeUserID", UserCtl.getInstance()
									.getHuanXinID());
							bundle.putString("kFromeHeadImage",UserCtl.getUrlPath()+UserCtl
									.getInstance().getUserImage());
							bundle.putString("kFromeNickName", UserCtl.getInstance()
									.getUserNickname());
							intent.putExtras(bundle);

							startActivity(intent);
						} else {
							showToast("聊天服务器启动失败，请稍后再试");
						}
					}
				}

			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_contacts_cloud_fansNum) {
			// Fans and following open the same screen, told apart by "isFans", for the shown
			// user's id.
			if (user != null) {
				bundle.putBoolean("isFans", true);
				bundle.putInt("user_id", user.getUser_id());
				startActivityByClass(FansActivity.class, bundle);
			}

		} else if (id == R.id.ll_contacts_cloud_attention) {
			if (user != null) {
				bundle.putBoolean("isFans", false);
				bundle.putInt("user_id", user.getUser_id());
				startActivityByClass(FansActivity.class, bundle);
			}
		} else if (id == R.id.tv_contact_head_company) {
			// Uses the stored companyId; the company line is only visible when it is non-zero.
			intent = new Intent(this, CompanyCloudContentActivity.class);
			intent.putExtra("id", companyId);
			startActivity(intent);
		}
	}

	/**
	 * 方法： FindCloudByUserInfo <br>
	 * 类型： void <br>
	 * 说明： 根据用户id查询用户名片<br>
	 */
	private void FindCloudByUserInfo() {

		// Pairs the logged-in id with the shown user's id, so user must already be set. On success
		// loading is dismissed, pupUser and user both become the response, and fillNetWorkGetUser
		// redraws everything; a null response only dismisses loading.
		User u = new User();
		u.setUser_id(UserCtl.getInstance().getUserId());// 我的id
		u.setFollow_id(user.getUser_id());// 你的id
		UserCtl.getInstance().cloudByUserInfo(u,
				new ResponseObjectListener<com.widget.miaotu.model.User>() {

					@Override
					public void onSuccess(User u) {
						dismissLoading();
						if (u != null) {
							pupUser = u;
							user = u;
							fillNetWorkGetUser(u, true);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, PersonActivity.this);
						dismissLoading();
					}
				});
	}

	/**
	 * Current follow state as last set by fillUserInfo or a successful toggle; 0 means not
	 * followed.
	 */
	private int followStaus;
	boolean isFollow = false;
	int index = 0;
	int fanNum = 0;
	/**
	 * Deletion counters subtracted from the card counts by the update methods below.
	 */
	private int supplyDeleted = 0;
	private int wantBuyDeleted = 0;
	private int topicDeleted = 0;
	/**
	 * Created on the UI thread during construction, so messages run there. followUser sends
	 * message 222 to copy fanNum into the fan count text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 222:
				tvFansNum.setText(fanNum + "");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 方法： followUser <br>
	 * 类型： void <br>
	 * 说明： 关注用户<br>
	 */
	private void followUser() {
		// The type sent is the current state as text, "0" or "1", and the server decides whether
		// to follow or unfollow from it.
		User u = new User();
		u.setUser_id(UserCtl.getInstance().getUserId());// 我的id
		u.setFollow_id(user.getFollow_id());// 你的id
		// Captured so a late response can tell whether the state changed after its request was
		// sent.
		final int requestStatus = followStaus;
		u.setType(requestStatus + "");// 取消还是关注去后台取
		UserCtl.getInstance().followUser(u, new ResponseListener() {

			@Override
			public void onSuccess() {
				// Ignores a response whose state was already flipped. Example: two quick taps from
				// 0 both send "0"; the first success sets 1 and raises fanNum, and the second sees
				// 1 against 0 and returns, so the count moves only once.
				if (followStaus != requestStatus) {
					return;
				}
				// Any applied toggle marks the page so backToList returns the updated user.
				isFollow = true;
				if (followStaus == 0) {
					followStaus = 1;
					fanNum++;
					handler.sendEmptyMessage(222);
					showHintLoading("已关注", true);
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_follow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnAttention.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, null, null);
					btnAttention.setText("已关注");
					// The local user is updated too, so the object returned to the caller matches
					// the screen.
					user.setFollowStatus(1);
					user.setFansNum(user.getFansNum() + 1);// 本地加粉丝数显示
				} else {
					followStaus = 0;
					fanNum--;
					handler.sendEmptyMessage(222);
					showHintLoading("已取消", true);
					Drawable drawable = getResources().getDrawable(
							R.drawable.icon_unfollow);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					btnAttention.setCompoundDrawablesWithIntrinsicBounds(
							drawable, null, null, null);
					btnAttention.setText("关注");
					user.setFollowStatus(0);
					user.setFansNum(user.getFansNum() - 1);// 本地减粉丝数显示
				}

			}

			@Override
			public void onFailure(com.widget.miaotu.model.ErrorMdel error) {

				showHintLoading("操作失败", false);
				Command.errorNoByShowToast(error, PersonActivity.this);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on result code: 110, 120 and 130 go to the supply, want-buy and topic
		// fragments, deleting the row at "index" when "delete" is true or replacing it with a
		// present "toprocontent". 140 and 150 replace a supply or want-buy row with
		// "procontenttoedit". Other codes are ignored, and a missing "index" reads as 0.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				switch (resultCode) {
				case 110:
					int index = bundle.getInt("index");
					YLog.E("index", index + "");
					if (bundle.getBoolean("delete")) {
						sellMiaoFragment.deletePro(index);
					} else {
						SupplyModel supplyModel = (SupplyModel) bundle
								.getSerializable("toprocontent");
						if (supplyModel != null) {
							YLog.E("supplyModelpp", supplyModel + "");
							sellMiaoFragment.updatePro(index, supplyModel);
						}
					}

					break;
				case 120:
					int buyindex = bundle.getInt("index");
					if (bundle.getBoolean("delete")) {
						buyMiaoFragment.deleteBuy(buyindex);
					} else {
						WantBuyModel wantBuyModel = (WantBuyModel) bundle
								.getSerializable("toprocontent");
						if (wantBuyModel != null) {
							buyMiaoFragment.updateBuy(buyindex, wantBuyModel);
						}

					}
					break;
				case 130:
					int topicindex = bundle.getInt("index");
					if (bundle.getBoolean("delete")) {
						topicFragment.deleteTopic(topicindex);
					} else {
						TopicModel topicModel = (TopicModel) bundle
								.getSerializable("toprocontent");
						if (topicModel != null) {
							topicFragment.updateTopic(topicindex, topicModel);
						}

					}
					break;
				case 140:
					int position = bundle.getInt("index");
					SupplyModel supplyModel = (SupplyModel) bundle
							.getSerializable("procontenttoedit");
					sellMiaoFragment.updatePro(position, supplyModel);
					break;
				case 150:
					int buyPosition = bundle.getInt("index");
					WantBuyModel wantBuyModel = (WantBuyModel) bundle
							.getSerializable("procontenttoedit");
					buyMiaoFragment.updateBuy(buyPosition, wantBuyModel);
					break;
				}
			}

		}
	}

	/**
	 * Titles and page count come from listTitle. getItem builds each fragment once and caches it
	 * in the activity fields, so setScrollView and onActivityResult reach the same instances. Each
	 * fragment gets the sliding panel and a Bundle with a type key and the shown user's id under
	 * "uid", or 0 without a user.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}

		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle;
			switch (position) {
			case 0:
				if (sellMiaoFragment == null) {
					sellMiaoFragment = new SellMiaoFragment<>(
							slidingPanelLayou);
					bundle = new Bundle();
					bundle.putString("sell", "selluser");
					bundle.putInt("uid", user != null ? user.getUser_id() : 0);
					sellMiaoFragment.setArguments(bundle);
				}
				fragment = sellMiaoFragment;
				break;
			case 1:
				if (buyMiaoFragment == null) {
					buyMiaoFragment = new BuyMiaoFragment<>(
							slidingPanelLayou);
					bundle = new Bundle();
					bundle.putString("buy", "buyuser");
					bundle.putInt("uid", user != null ? user.getUser_id() : 0);
					buyMiaoFragment.setArguments(bundle);
				}
				fragment = buyMiaoFragment;
				break;
			case 2:
				if (topicFragment == null) {
					topicFragment = new TopicFragment<>(slidingPanelLayou);
					bundle = new Bundle();
					bundle.putString("topic", "topicuser");
					bundle.putInt("uid", user != null ? user.getUser_id() : 0);
					topicFragment.setArguments(bundle);
				}
				fragment = topicFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// A first back press closes an open card popup; only a later press sets the result and
		// leaves.
		if (cardWindowl != null && cardWindowl.isShowing()) {
			cardWindowl.dismiss();
		} else {
			backToList();
			super.onBackPressed();
		}
	}

	/**
	 * 方法： backToList <br>
	 * 类型： void <br>
	 * 说明： 关注状态变化时把用户信息回传给上一页<br>
	 */
	public void backToList() {
		// Sets result 126 only when no hint is showing and a follow toggle was applied. It reuses
		// the launching intent, carrying the updated user under "toperson" and the original index.
		if (!isHintShow) {
			if (isFollow) {
				intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("toperson", user);
				intent.putExtra("index", index);
				intent.putExtras(bundle);
				setResult(126, intent);
			}
		}
	}

	/**
	 * 
	 * 方法： updateSupplyNum <br>
	 * 描述： 更新供应数量<br>
	 */
	public void updateSupplyNum() {
		listTitle.clear();
		// Each update method counts one more deletion of its own kind and shows every count as
		// returned by the last profile request minus the deletions made since. It assumes pupUser
		// has already been loaded.
		supplyDeleted++;
		// Example: a card supply count of 10 after two calls reads "供应8".
		listTitle.add("供应" + (pupUser.getSupplyNum() - supplyDeleted));
		listTitle.add("求购 " + (pupUser.getWantByNum() - wantBuyDeleted));
		listTitle.add("参与话题 " + (pupUser.getTopicNum() - topicDeleted));
		pagerTabs.notifyDataSetChanged();
	}

	/**
	 * 
	 * 方法： updateWantBuyNum <br>
	 * 描述： 更新求购数量<br>
	 */
	public void updateWantBuyNum() {
		listTitle.clear();
		// Same scheme for want-buy: a card count of 3 and one deletion shows "求购 2".
		wantBuyDeleted++;
		listTitle.add("供应" + (pupUser.getSupplyNum() - supplyDeleted));
		listTitle.add("求购 " + (pupUser.getWantByNum() - wantBuyDeleted));
		listTitle.add("参与话题 " + (pupUser.getTopicNum() - topicDeleted));
		pagerTabs.notifyDataSetChanged();
	}

	/**
	 * 
	 * 方法： updateTopicNum <br>
	 * 描述： 更新话题数量<br>
	 */
	public void updateTopicNum() {
		listTitle.clear();
		// Same scheme for topics: a card count of 5 and one deletion shows "参与话题 4".
		topicDeleted++;
		listTitle.add("供应" + (pupUser.getSupplyNum() - supplyDeleted));
		listTitle.add("求购 " + (pupUser.getWantByNum() - wantBuyDeleted));
		listTitle.add("参与话题 " + (pupUser.getTopicNum() - topicDeleted));
		pagerTabs.notifyDataSetChanged();
	}
}
