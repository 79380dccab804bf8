/*
 * Shows one question topic: it loads the topic's details by the "question_id" extra, fills a
 * collapsing header, and hosts two answer lists in a ViewPager that is kept in step with a
 * two-button RadioGroup. Whether the viewer owns the topic (the "infoid" extra equals the
 * logged-in user id) decides the tab titles, which fragments are built, the starting tab and
 * whether the bottom ask bar shows. A new question goes through a comment dialog that calls back
 * onEditData, which uploads it and posts a FormeContentEvent. That event, like the reply events,
 * reaches this activity through EventBus and updates the counters or the fragments. On back, the
 * ownership flag, list index and question count are returned with result code 212.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.model.event.ReplyQuestionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.fragment.QuestionCompleteFragment;
import com.widget.miaotu.ui.fragment.QuestionNoReplyFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.CommonCommentWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionAnserwsActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener {
	private SimpleDraweeView tvQuestionHeadImg;// 头像
	private SimpleDraweeView tvQuestionShowPic;// 配图
	private TextView tvQuestionTitle, tvQuestionName, tvQuestionNums, tvAnserNums, tvQuestionCompanyName,
			tvQuestionDesc;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton rbLeft, rbRight;
	private RelativeLayout rlQuestion;
	private LinearLayout llBottom;
	CommonCommentWindow postCommentWindow;
	private ImageButton tvQuestionExpan;
	private final static int MAX_LINES = 20;
	private AppBarLayout mAppBarLayout = null;
	private ArrayList<String> listTitle = new ArrayList<>();
	/**
	 * Set once in onCreate and read by initView, the pager adapter, the starting tab and
	 * onBackPressed, so it must not change after setup.
	 */
	private boolean isMySelf = false;
	private int questionId = 0;
	/**
	 * Header question counter: seeded from the loaded details, moved by one per FormeContentEvent,
	 * and returned as "question_num" on back.
	 */
	int quetionNum = 0;
	int answerNum = 0;
	/**
	 * Stays -1 when the launching intent has no "index"; it is only echoed back unchanged in
	 * onBackPressed.
	 */
	private int list_index = -1;
	private int forme_id = 0;
	/**
	 * Cached so getItem returns the same instance each time and the event handlers can reach live
	 * lists; completeFragment is built only for the owner, newCompleteFragment and
	 * hotCompleteFragment only for other viewers.
	 */
	private QuestionCompleteFragment completeFragment, newCompleteFragment, hotCompleteFragment;
	private QuestionNoReplyFragment noReplyFragment;
	private CollapsingToolbarLayout collapsing_toolbar;
	private Toolbar toolbar;
	/**
	 * Copy of the description, shown as the toolbar title only while the app bar is fully
	 * collapsed.
	 */
	private String title = "";
	/**
	 * Tracks whether the description is currently expanded; only setDescShowLines flips it.
	 */
	private boolean isExpand = false;
	/**
	 * Null until getQuestionDetails succeeds; the share dialog and the avatar click read it.
	 */
	private QuestionModel qmodel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册订阅者
		EventBus.getDefault().register(this);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_question_anserws);
		hideBaseTitleBar();
		list_index = getIntent().getIntExtra("index", -1);
		mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		questionId = this.getIntent().getIntExtra("question_id", 0);
		forme_id = this.getIntent().getIntExtra("infoid", 0);
		// Ownership check; a missing "infoid" gives 0, which matches only if the user id is also
		// 0.
		if (forme_id == UserCtl.getInstance().getUserId() ) {
			isMySelf = true;
		} else {
			isMySelf = false;
		}
		tvQuestionHeadImg = (SimpleDraweeView) findViewById(R.id.tv_question_headImg);
		tvQuestionHeadImg.setOnClickListener(this);
		tvQuestionShowPic = (SimpleDraweeView) findViewById(R.id.tv_question_show_pic);
		tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
		tvQuestionName = (TextView) findViewById(R.id.tv_question_name);
		tvQuestionNums = (TextView) findViewById(R.id.tv_question_Qnums);
		tvAnserNums = (TextView) findViewById(R.id.tv_question_Anums);
		tvQuestionCompanyName = (TextView) findViewById(R.id.tv_question_companyName);
		tvQuestionDesc = (TextView) findViewById(R.id.tv_question_desc);
		viewPager = (ViewPager) findViewById(R.id.vp_question_viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.rg_question_rg);
		rbLeft = (RadioButton) findViewById(R.id.rb_question_rb_left);
		rbRight = (RadioButton) findViewById(R.id.rb_question_rb_right);
		rlQuestion = (RelativeLayout) findViewById(R.id.rl_question_reply_list_comment);
		llBottom = (LinearLayout) findViewById(R.id.ll_question_bottom);
		rlQuestion.setOnClickListener(this);
		
		tvQuestionExpan = (ImageButton) findViewById(R.id.tv_question_expan);
		tvQuestionExpan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDescShowLines();
			}
		});
		
		

		viewPager = (ViewPager) findViewById(R.id.vp_question_viewPager);
		// Must run before the adapter is created, because getCount and getPageTitle read
		// listTitle, which initView fills; with an empty list the pager would have no pages.
		initView();
		// With only two pages this keeps both fragments alive, so the event handlers can update
		// both lists.
		viewPager.setOffscreenPageLimit(2);
		MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// The owner lands on the second tab, the unanswered list. Checking rbRight here does not
		// reach the radio listener, because that listener is attached further down.
		if (isMySelf) {
			viewPager.setCurrentItem(1);
			rbRight.setChecked(true);
		} else {
			viewPager.setCurrentItem(0);
		}

		// Swiping selects the matching radio button: page 0 checks the left button and page 1 the
		// right one.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rbLeft.setChecked(true);
					break;
				case 1:
					rbRight.setChecked(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The reverse link: checking a button moves the pager, so the two controls mirror each
		// other.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_question_rb_left) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.rb_question_rb_right) {
					viewPager.setCurrentItem(1);
				}

			}
		});

		// Runs last, once every view is found, because the callback writes straight into them.
		getQuestionDetails();
	}

	/**
	 * Asynchronous. A null result is ignored, which leaves the header blank and qmodel null; a
	 * failure is shown as a toast through Command.
	 */
	private void getQuestionDetails() {
		QuestionCtl.getInstance().getQuestionDetails(questionId, new ResponseObjectListener<QuestionModel>() {
			@Override
			public void onSuccess(QuestionModel m) {
				if (m != null) {
					qmodel = m;
					initViewData(m);
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, QuestionAnserwsActivity.this);
			}
		});
	}

	/**
	 * 用问题详情填充页面顶部视图
	 * 
	 * @param m
	 */
	private void initViewData(QuestionModel m) {
		// Each text field falls back to an empty string when the model value is empty, so setText
		// never receives null.
		String description = "";
		if (ValidateHelper.isNotEmptyString(m.getDescription())) {
			description = m.getDescription();
		}
		title = description;
		tvQuestionTitle.setText(description);
		String nickName = "";
		if (ValidateHelper.isNotEmptyString(m.getNickname())) {
			nickName = m.getNickname();
		}
		tvQuestionName.setText(nickName);
		String imageHead = "";
		if (ValidateHelper.isNotEmptyString(m.getHeed_image_url())) {
			imageHead = m.getHeed_image_url();
		}
		// Image addresses are the user base path from UserCtl followed by the model's relative
		// path.
		loadImage(tvQuestionHeadImg, UserCtl.getUrlPath() + imageHead, true);
		String detailed_pic = "";
		if (ValidateHelper.isNotEmptyString(m.getDetailed_pic())) {
			detailed_pic = m.getDetailed_pic();
		}

		loadImage(tvQuestionShowPic, UserCtl.getUrlPath() + detailed_pic, true);
		String desc = "";
		if (ValidateHelper.isNotEmptyString(m.getUser_desc())) {
			desc = m.getUser_desc();
		}
		tvQuestionDesc.setText(desc);
		String position = "";
		if (ValidateHelper.isNotEmptyString(m.getUser_title())) {
			// The job title gets a "| " separator only when it exists, so an empty title shows
			// nothing at all.
			position = "| "+m.getUser_title();
		}
		tvQuestionCompanyName.setText(position);
		quetionNum = m.getQuestionNum();
		answerNum = m.getAnswerNum();
		tvQuestionNums.setText(quetionNum + " 人提问");
		tvAnserNums.setText(answerNum + " 回复");
		
		
		// The description is clipped to two ellipsized lines with a down arrow only when it runs
		// past two lines; otherwise the toggle is hidden.
		if (tvQuestionDesc.getLineCount() > 2) {
			tvQuestionDesc.setEllipsize(TextUtils.TruncateAt.END);
			tvQuestionDesc.setMaxLines(2);
			tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_down));
			tvQuestionExpan.setVisibility(View.VISIBLE);
		} else {
			tvQuestionExpan.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The owner sees answered and unanswered tabs and no bottom bar, since the ask bar is for
		// other viewers; others see newest and hottest.
		if (isMySelf) {
			listTitle.add("已回答");
			listTitle.add("未回答");
			llBottom.setVisibility(View.GONE);
		} else {
			listTitle.add("最新");
			listTitle.add("最热");
			llBottom.setVisibility(View.VISIBLE);
		}
		// Assumes exactly two titles; calling initView again would append two more and make the
		// pager four pages long.
		rbLeft.setText(listTitle.get(0));
		rbRight.setText(listTitle.get(1));

		collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.question_title);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		toolbar.setNavigationIcon(R.drawable.ic_back_style2);
		// Share needs a login first; every menu item counts as handled, because both branches
		// return true.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				if (id == R.id.toolbar_share) {
					if (isCheckLogin()) {
						AllShareDialog.getInstance().showDialog(QuestionAnserwsActivity.this, toolbar, qmodel, 17);
					}
					return true;
				}
				return true;
			}
		});

		// When the bar is fully collapsed, for example offset -300 with a scroll range of 300, the
		// description becomes the title; at -120 the title is cleared. The equality checks avoid
		// setting the same title on every scroll callback.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				YLog.E("verticalOffset = " + verticalOffset);
				YLog.E("appBarLayout.getTotalScrollRange() = " + appBarLayout.getTotalScrollRange());
				if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
					if (collapsing_toolbar.getTitle().equals("")) {
						collapsing_toolbar.setTitle(title);
					}
				} else {
					if (! collapsing_toolbar.getTitle().equals("")) {
						collapsing_toolbar.setTitle("");
					}
				}
			}
		});
		
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorlayout);
		coordinatorLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			
			@Override
			public void onChildViewRemoved(View parent, View child) {
				
			}
			
			@Override
			public void onChildViewAdded(View parent, View child) {
				
			}
		});

	}

	/**
	 * Switches between full text (no ellipsis, unlimited lines, up arrow) and two ellipsized lines
	 * with a down arrow; requestLayout makes the header measure itself again at the new height.
	 */
	private void setDescShowLines() {
		if (!isExpand) {
			tvQuestionDesc.setEllipsize(null);
			tvQuestionDesc.setMaxLines(Integer.MAX_VALUE);
			isExpand = true;
			tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_up));
			tvQuestionDesc.requestLayout();
		} else {
			isExpand = false;
			tvQuestionDesc.setEllipsize(TextUtils.TruncateAt.END);
			tvQuestionDesc.setMaxLines(2);
			tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_down));
			tvQuestionDesc.requestLayout();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			onBackPressed();
		} else if (id == R.id.iv_share) {
			if (isCheckLogin()){
				AllShareDialog.getInstance().showDialog(this, v, qmodel, 17);
			}
		} else if (id == R.id.tv_question_headImg && qmodel != null) {
			User user = new User();
			user.setUser_id(qmodel.getUser_id());
			Bundle bundle = new Bundle();
			bundle.putSerializable("toperson", user);
			startActivityByClass(PersonActivity.class, bundle);
		}else if (id == R.id.rl_question_reply_list_comment) {
			// The network is checked before the login, so an offline user gets the network toast
			// rather than a login prompt.
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					showPostCommentWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}
	}

	/**
	 * Holds the last question built in onEditData.
	 */
	MyQuestionModel model;

	/**
	 * 点击回复问题后屏幕显示的交互界面
	 * 
	 * @param v
	 */
	private void showPostCommentWindow(View v) {
		// Uses the framework FragmentManager rather than the support one. The dialog reports back
		// through this activity's ResponseProvideListener methods, and onEditData handles the
		// result.
		FragmentManager fm = getFragmentManager();
		CommentFragmentDialog dialog = new CommentFragmentDialog("提问", this);
		dialog.show(fm, "commentDialog");

	}

	@Override
	public void onEditData(String typeHint, String content) {
		// Only the "comment" hint is handled. Empty content shows a hint and sends nothing.
		if (typeHint.equals("comment")) {
			if (ValidateHelper.isNotEmptyString(content)) {
				model = new MyQuestionModel();
				model.setUser_id(UserCtl.getInstance().getUserId());
				model.setForum_topic_id(questionId);
				model.setTitle(content);
				YLog.E("model", "" + model);
				QuestionCtl.getInstance().uploadQuestion(model, new ResponseObjectListener() {
					@Override
					public void onSuccess(Object o) {
						if (o != null) {
							// 表示当前页面的问题列表＋1
							EventBus.getDefault().post(new FormeContentEvent(1, 0));
							MyQuestionModel commentModel = (MyQuestionModel) o;
							YLog.E("commentModel", "" + commentModel);
							showHintLoading("问题发布成功", true);
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, QuestionAnserwsActivity.this);
					}
				});

			} else {
				showHintLoading("请输入问题内容", false);
			}
		}
	}

	@Override
	public void onTextPostJjcd(String typeHint, String content, int service_time) {

	}

	/**
	 * The page count comes from listTitle, and each page's fragment is built lazily, then cached,
	 * with its arguments.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(android.support.v4.app.FragmentManager fm) {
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
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			Bundle bundle = new Bundle();
			// Both first-page lists use TAG_NEW; the second page is the unanswered list for the
			// owner and a TAG_HOT list for others. Any position other than 0 or 1 would return
			// null.
			switch (position) {
			case 0:
				if (isMySelf) {
					if (completeFragment == null) {
						completeFragment = new QuestionCompleteFragment();
						bundle.putInt("question_tag", QuestionCompleteFragment.TAG_NEW);
						bundle.putInt("question_id", questionId);
						completeFragment.setArguments(bundle);
					}
					f = completeFragment;
				} else {
					if (newCompleteFragment == null) {
						newCompleteFragment = new QuestionCompleteFragment();
						bundle.putInt("question_tag", QuestionCompleteFragment.TAG_NEW);
						bundle.putInt("question_id", questionId);
						newCompleteFragment.setArguments(bundle);
					}
					f = newCompleteFragment;
				}
				break;
			case 1:
				if (isMySelf) {
					if (noReplyFragment == null) {
						noReplyFragment = new QuestionNoReplyFragment();
						bundle.putInt("question_id", questionId);
						noReplyFragment.setArguments(bundle);
					}
					f = noReplyFragment;
				} else {
					if (hotCompleteFragment == null) {
						hotCompleteFragment = new QuestionCompleteFragment();
						bundle.putInt("question_tag", QuestionCompleteFragment.TAG_HOT);
						bundle.putInt("question_id", questionId);
						hotCompleteFragment.setArguments(bundle);
					}
					f = hotCompleteFragment;
				}
				break;

			}
			return f;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflating the share menu is what puts the toolbar_share item handled in initView onto
		// the toolbar.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		menu.findItem(R.id.toolbar_share);
		return true;
	}

	/**
	 * 回复问题成功以后eventbus会发出一个通知,把最新的回复记录传递到该页面
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReplyQuestionEvent event) {
		// Only completeFragment gets the new reply, and it exists only for the owner, so for other
		// viewers this event changes nothing here.
		QuestionModel questionModel = event.getQuestionModel();
		if (completeFragment != null) {
			completeFragment.addReplyAnswer(questionModel);
		}
		YLog.E("onMessageEvent activity");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onListCountChangeBack(QuestionReplyEvent event) {
		// Forwards the like and reply changes to every answer list created so far; the unanswered
		// list is not updated.
		int position = event.getPosition();
		int click_num = event.getClick_num();
		int isClick = event.getIsClick();
		int replyNum = event.getReplyNum();
		if (completeFragment != null) {
			completeFragment.updateAnswer(position, click_num, isClick, replyNum);
		}
		if (newCompleteFragment != null) {
			newCompleteFragment.updateAnswer(position, click_num, isClick, replyNum);
		}
		if (hotCompleteFragment != null) {
			hotCompleteFragment.updateAnswer(position, click_num, isClick, replyNum);
		}
		YLog.E("onListCountChangeBack activity");
	}

	/**
	 * 问题提出成功以后需要动态改变问题数量
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onContentEvent(FormeContentEvent event) {
		// Only the sign of each field counts: a question number of 3 still adds just one, and a
		// negative one removes one. A reply number adds one only when positive. For example, the
		// (1, 0) posted after an upload raises the question count and leaves the reply count
		// alone.
		int qNum = event.getQuestionNum();
		int rNum = event.getReplyNum();
		if (qNum > 0) {
			quetionNum = quetionNum + 1;
			tvQuestionNums.setText(quetionNum + " 人提问");
		}
		if (qNum < 0) {
			quetionNum = quetionNum - 1;
			tvQuestionNums.setText(quetionNum + " 人提问");
		}
		if (rNum > 0) {
			answerNum = answerNum + 1;
			tvAnserNums.setText(answerNum + " 回复");
		}
		YLog.E("onMessageEvent activity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解注册订阅者
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// The result reuses the launching intent plus these extras and code 212; it is set before
		// super.onBackPressed finishes the activity, so the caller receives it.
		Intent intent = getIntent();
		intent.putExtra("edit", isMySelf);
		intent.putExtra("index", list_index);
		intent.putExtra("question_num", quetionNum);
		setResult(212, intent);
		super.onBackPressed();
	}
}
