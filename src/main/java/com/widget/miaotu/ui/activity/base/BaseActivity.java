/*
 * Supplies a base screen that puts each subclass's content inside a shared frame with a title bar,
 * plus helpers for login checks, map navigation, chat launch, daily sign-in and account dialogs.
 * onCreate inflates act_base and binds the root and title containers; subclasses then add their
 * own layout through setBaseContentView and set up title widgets, which are looked up lazily on
 * first use. mHandler serializes some UI work onto the thread that created the activity: the
 * conflict dialog and, for one overload, the float-button visibility. onResume and onPause report
 * page start and end to analytics, and onResume also binds the push device token once per stored
 * flag.
 */
package com.widget.miaotu.ui.activity.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.util.EMLog;
import com.miaotu.workframe.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SignModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ConflictDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.LoginPopWindow;
import com.widget.miaotu.ui.views.MapGpsDialog;
import com.widget.miaotu.ui.views.SignPopWindow;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView.InternalListView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

/**
 * T is the element type of the paged list that setFoolter inspects; nothing else in the class uses
 * it.
 */
public class BaseActivity<T> extends BasicActivity {
	public final int LOGINBACK = 1234;
	public TextView btnLeft;
	public Button btnBottom;
	public TextView btnRight;
	public RelativeLayout rlRoot;
	public LinearLayout rlTop;
	public TextView tvTopic;
	private RadioGroup rgGroup;
	private RadioButton leftRadio, rightRadio;
	private Button button;
	private ImageButton floatBtn;
	private ImageButton imagebutton_right;

	private final int VISIBLEFLOATBTN = 8888;
	private final int INVISIBLEFLOATBTN = 1112;
	
	/**
	 * Guards against stacking conflict dialogs; it is set after the dialog shows and cleared by
	 * either of its buttons.
	 */
	public boolean isConflictDialogShow;

	private final int SHOWCONFLICTDIALOG = 124456;	
	
	/**
	 * The no-argument Handler binds to the looper of the creating thread, normally the main
	 * thread, so messages sent from anywhere are handled there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VISIBLEFLOATBTN:
				// msg.obj carries the ImageButton to change, so the same handler can serve any
				// button passed to the three-argument setFloatButton.
				ImageButton imageFloatBtn = (ImageButton) msg.obj;
				imageFloatBtn.setVisibility(View.VISIBLE);
				break;
			case INVISIBLEFLOATBTN:
				ImageButton invisbleFloatBtn = (ImageButton) msg.obj;
				invisbleFloatBtn.setVisibility(View.INVISIBLE);
				break;
			case SHOWCONFLICTDIALOG:			
				try {				
					// A second SHOWCONFLICTDIALOG while one dialog is open does nothing, so
					// repeated conflict events produce one dialog.
					if (!isConflictDialogShow ) {
						ConflictDialog.Builder builder = new ConflictDialog.Builder(
								BaseActivity.this);
						builder.setMessage("您的账号在其他设备登陆，是否重新登陆？");
	
						builder.setTitle("重新登陆");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
	
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
	
										// Confirming logs the user out before opening the login
										// screen with isloginout true, so the login screen starts
										// from a logged-out state.
										UserCtl.getInstance().loginOut();
										Intent intent = new Intent(BaseActivity.this,LoginActivity.class);
										intent.putExtra("isMyself", false);
										intent.putExtra("isloginout", true);
										startActivity(intent);
										dialog.dismiss();
										isConflictDialogShow = false;
									}
								});
	
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
	
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancelling only clears stored user params and closes the
										// dialog; no login screen is opened.
										UserParams.getInstance().clear();
										dialog.dismiss();
										isConflictDialogShow = false;
	
									}
								});
						builder.create().show();
						// The flag is set only after show() returns; if show throws, it stays
						// false and a later message can retry.
						isConflictDialogShow = true;
					}
				
				
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
	
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_base);
		// Runs after setContentView, so rlRoot and rlTop exist before any subclass setup that
		// relies on them.
		initViews();
	}

	/**
	 * Subclasses that override this must call super, or rlRoot and rlTop stay null and the title
	 * and content helpers throw.
	 */
	protected void initViews() {
		rlRoot = (RelativeLayout) findViewById(R.id.rl_root_base);
		rlTop = (LinearLayout) findViewById(R.id.ll_root_title_base);
	}

	/**
	 * Returns 0 when rlRoot is missing and also before the first layout pass, when getHeight is
	 * still 0.
	 */
	public int getRootBaseHeight() {
		int h = 0;
		if (rlRoot != null) {
			h = rlRoot.getHeight();
		}
		return h;
	}

	public void showBaseTitleBar() {
		rlTop.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the declared layout height, not the measured one; if the layout uses match_parent or
	 * wrap_content this is a negative constant rather than pixels.
	 */
	public int getTitleHeight(){
		int h = 0;
		if (rlTop != null) {
			h = rlTop.getLayoutParams().height;
		}
		return h;
	}
	
	public View getTitleLayout() {
		return rlTop;
	}

	public void setLeftBtnVisibility(int visibility) {
		btnLeft.setVisibility(visibility);
	}
	
	public void setBackButton() {
		setBackButton("", null);
	}

	public void setBackButton(String name) {
		setBackButton(name, null);
	}

	public void setBackButton(Drawable drawable) {
		setBackButton(null, drawable);
	}

	/**
	 * Text wins over icons: a non-empty name sets the text and ignores drawable, while an empty
	 * name shows drawable, or ic_back_style2 when drawable is null.
	 */
	public void setBackButton(String name, Drawable drawable) {
		if (btnLeft == null)
			btnLeft = (TextView) findViewById(R.id.tv_left_title);

		if (ValidateHelper.isNotEmptyString(name)) {
			btnLeft.setText(name);
		} else {
			if (drawable == null) {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.ic_back_style2), null, null,
						null);
			} else {
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
						null, null);
			}
		}

		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// isHintShow comes from the parent class; while it is set, taps on back are
				// ignored, matching onBackPressed below.
				if (!isHintShow) {
					hideKeyBorad();
					finish();
				}
			}
		});
	}

	/**
	 * A nonzero resid sets a left compound drawable; 0 only clears the background and leaves any
	 * earlier compound drawable in place.
	 */
	public void setRightShareButton(OnClickListener listener, int resid) {
		if (btnRight == null)
			btnRight = (TextView) findViewById(R.id.tv_right_title);
		
		if(btnRight!= null){
			try {
				if (resid != 0) {
					btnRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resid), null, null, null);
				} else {
					btnRight.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				YLog.E("设置右边按钮背景出错!");
			}
			if (null != listener) {
				btnRight.setOnClickListener(listener);
			}
			btnRight.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightButton(int resId, OnClickListener listener ){
		if (imagebutton_right == null)
			imagebutton_right = (ImageButton) findViewById(R.id.imagebutton_right);
		
		if (imagebutton_right != null) {
			imagebutton_right.setImageResource(resId);
			if (null != listener) {
				imagebutton_right.setOnClickListener(listener);
			}
			imagebutton_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null listener leaves the button untouched; otherwise the default back button is built
	 * first and its finishing click handler is then replaced.
	 */
	public void setBackButton(OnClickListener listener) {
		if (listener != null) {
			setBackButton("", null);
			btnLeft.setOnClickListener(listener);
		}
	}

	/**
	 * text + "" turns a null text into the string "null" rather than passing null to setText.
	 */
	public void setBtnBottom(String text, OnClickListener listener) {
		if (btnBottom == null)
			btnBottom = (Button) findViewById(R.id.btn_root_bottom);
		btnBottom.setVisibility(View.VISIBLE);
		if (null != listener) {
			btnBottom.setOnClickListener(listener);
		}
		btnBottom.setText(text + "");
	}
	
	public void hideBtnBottom(){
		if(btnBottom!=null)
			btnBottom.setVisibility(View.GONE);
	}

	public void setFloatButton(final ListView listView) {
		this.setFloatButton(listView, null);
	}

	/**
	 * The float button starts hidden and appears only when scrolling stops with the first visible
	 * position at 2 or more; tapping it scrolls smoothly to position 1.
	 */
	public void setFloatButton(final ListView listView, Button btn) {
		if (floatBtn == null)
			floatBtn = (ImageButton) findViewById(R.id.btn_root_float_btn);
		// A null btn keeps the button stored by an earlier call, so the field is shared across
		// overloads and lists.
		if (null != btn) {
			button = btn;
		}
		floatBtn.setVisibility(View.GONE);

		floatBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listView != null) {
					listView.smoothScrollToPosition(1);
				}

			}
		});
		// listView must be non-null here, and this replaces any scroll listener already set on it.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// Flinging and touch scrolling both hide the extra button and the float button;
				// only the idle state shows them again.
				case OnScrollListener.SCROLL_STATE_FLING:
					if (button != null)
						button.setVisibility(View.GONE);
					if (null != listView) {
						floatBtn.setVisibility(View.GONE);
					}
					break;

				case OnScrollListener.SCROLL_STATE_IDLE:
					if (button != null)
						button.setVisibility(View.VISIBLE);
					// For example, a list stopped with item 5 at the top shows the float button,
					// while one stopped at item 1 leaves it hidden.
					if (listView != null
							&& listView.getFirstVisiblePosition() >= 2) {
						floatBtn.setVisibility(View.VISIBLE);
					}

					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (button != null)
						button.setVisibility(View.GONE);
					if (null != listView) {
						floatBtn.setVisibility(View.GONE);
					}
					break;

				}

			}

		});
	}

	/**
	 * The floatBtn parameter shadows the field, so this overload drives a caller-supplied button
	 * and never touches the layout's float button.
	 */
	public void setFloatButton(final ListView listView, Button btn,
			final ImageButton floatBtn) {
		if (null != btn) {
			button = btn;
		}

		floatBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listView != null) {
					listView.smoothScrollToPosition(1);
				}

			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					if (button != null)
						button.setVisibility(View.GONE);
					if (null != listView) {
						// Visibility changes go through mHandler, so they run on a later pass of
						// the looper rather than inside the scroll callback.
						mHandler.obtainMessage(INVISIBLEFLOATBTN, floatBtn)
								.sendToTarget();
					}
					break;

				case OnScrollListener.SCROLL_STATE_IDLE:
					if (button != null)
						button.setVisibility(View.VISIBLE);
					if (listView != null
							&& listView.getFirstVisiblePosition() >= 2) {
						mHandler.obtainMessage(VISIBLEFLOATBTN, floatBtn)
								.sendToTarget();
					}

					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (button != null)
						button.setVisibility(View.GONE);
					if (null != listView) {
						mHandler.obtainMessage(INVISIBLEFLOATBTN, floatBtn)
								.sendToTarget();
					}
					break;

				}

			}

		});
	}

	/**
	 * Only hides the layout's float button; scroll listeners set earlier stay attached.
	 */
	public void setFloatButton() {
		if (floatBtn != null)
			floatBtn.setVisibility(View.GONE);
	}

	/**
	 * Switches the title to two-tab mode, hiding tvTopic; setTopicName does the reverse, so the
	 * two title modes exclude each other.
	 */
	public void setTopGroup(String leftTitleName, String rightTitleName,
			OnCheckedChangeListener listener) {
		if (rgGroup == null) {
			rgGroup = (RadioGroup) findViewById(R.id.tv_topic_group);
			leftRadio = (RadioButton) findViewById(R.id.tv_topic_groupbtn1);
			rightRadio = (RadioButton) findViewById(R.id.tv_topic_groupbtn2);
		}
		rgGroup.setVisibility(View.VISIBLE);
		if (tvTopic != null)
			tvTopic.setVisibility(View.GONE);
		if (ValidateHelper.isNotEmptyString(leftTitleName)) {
			leftRadio.setText(leftTitleName);
		}
		if (ValidateHelper.isNotEmptyString(rightTitleName)) {
			rightRadio.setText(rightTitleName);
		}
		if (null != listener) {
			rgGroup.setOnCheckedChangeListener(listener);
		}

	}

	/**
	 * Does nothing until setTopGroup has looked up the radio buttons.
	 */
	public void clickMessage() {
		if(null!=leftRadio)
			leftRadio.performClick();
	}

	public void clickNotices() {
		if(null!=rightRadio)
			rightRadio.performClick();
	}

	public void setLeftButtonOfRight(String name, int resDrawable,
			final OnClickListener listener) {
		if (btnLeft == null)
			btnLeft = (TextView) findViewById(R.id.tv_left_title);
		btnLeft.setVisibility(View.VISIBLE);
		if (ValidateHelper.isNotEmptyString(name)) {
			btnLeft.setText(name);
		}
		// Puts the icon on the right of the text, unlike setBackButton, which uses the left slot.
		btnLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resDrawable), null);
		// Without a listener the button just finishes the screen; unlike setBackButton it neither
		// checks isHintShow nor hides the keyboard.
		if (null == listener) {
			btnLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			btnLeft.setOnClickListener(listener);
		}

	}

	public void setLeftButton(String name, OnClickListener listener,
			int resid) {
		if (btnLeft == null)
			btnLeft = (TextView) findViewById(R.id.tv_left_title);

		if (btnLeft != null) {
			// An empty or null name clears the text; resid is applied as a background resource,
			// not as a compound drawable.
			btnLeft.setText(ValidateHelper.isEmptyString(name) ? "" : name);
			if (resid != 0) {
				try {
					btnLeft.setBackgroundResource(resid);
				} catch (Exception e) {
					YLog.E("设置左边按钮背景出错!");
				}
			}
			if (null != listener) {
				btnLeft.setOnClickListener(listener);
			}
			btnLeft.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButton(String name, OnClickListener listener,
			int resid) {
		if (btnRight == null)
			btnRight = (TextView) findViewById(R.id.tv_right_title);
		if (btnRight != null) {
			btnRight.setText(ValidateHelper.isEmptyString(name) ? "" : name);

			try {
				// Unlike the four-argument overload, resid 0 here actively clears the background.
				if (resid != 0) {
					btnRight.setBackgroundResource(resid);
				} else {
					btnRight.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				YLog.E("设置右边按钮背景出错!");
			}

			if (null != listener) {
				btnRight.setOnClickListener(listener);
			}
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	public void setRightButtonHide() {
		if (btnRight != null)
			btnRight.setVisibility(View.GONE);
	}

	public void setRightButton(String name, OnClickListener listener,
			int resid, int color) {
		if (btnRight == null)
			btnRight = (TextView) findViewById(R.id.tv_right_title);
		if (btnRight != null) {
			// A non-empty name clears the background first, so a nonzero resid applied next still
			// wins; e.g. ("Save", l, 0, 0) shows plain text on no background and keeps the current
			// text color.
			if (ValidateHelper.isNotEmptyString(name)) {
				btnRight.setBackgroundDrawable(null);
				btnRight.setText(name);

			}
			if (resid != 0) {
				try {
					btnRight.setBackgroundResource(resid);
				} catch (Exception e) {
					YLog.E("设置右边按钮背景出错!");
				}
			}
			// 0 means keep the current text color, so a fully transparent color int cannot be
			// requested through this method.
			if (color != 0) {
				try {
					btnRight.setTextColor(color);
				} catch (Exception e) {
					YLog.E("设置右边按钮背景出错!");
				}
			}
			if (null != listener) {
				btnRight.setOnClickListener(listener);
			}
			btnRight.setVisibility(View.VISIBLE);
		}

	}

	public void hideBaseTitleBar() {
		rlTop.setVisibility(View.GONE);
	}

	public void setTopicName(String name) {
		if (tvTopic == null)
			tvTopic = (TextView) findViewById(R.id.tv_topic_title);
		// Also forces the title bar visible, so calling this after hideBaseTitleBar shows the bar
		// again.
		tvTopic.setText(ValidateHelper.isEmptyString(name) ? "" : name);
		if (rgGroup != null)
			rgGroup.setVisibility(View.GONE);
		rlTop.setVisibility(View.VISIBLE);
		tvTopic.setVisibility(View.VISIBLE);

	}

	public void setTopicName(int stringid) {
		setTopicName(getString(stringid));
	}

	public void setBaseContentView(int layoutRes) {
		try {
			// The layout is inflated with no parent and then added to rlRoot filling it; inflation
			// or add errors are logged instead of thrown.
			rlRoot.addView(LayoutInflater.from(this).inflate(layoutRes, null),
					new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			YLog.E("setBaseContentView layoutRes:" + layoutRes
					+ " error message:" + e.getMessage());
		}
	}

	public void setBaseContentView(int layoutRes, LayoutParams params) {
		if (params != null) {
			try {
				rlRoot.addView(LayoutInflater.from(this).inflate(layoutRes,
						null), params);
			} catch (Exception e) {
				YLog.E("setBaseContentView layoutRes:" + layoutRes
						+ " error message:" + e.getMessage());
			}
		} else {
			YLog.E("setBaseContentView the params is null!");
		}

	}

	/**
	 * The View overloads do not catch exceptions, and a null rlRoot throws here.
	 */
	public void setBaseContentView(View view) {
		if (null != view) {
			rlRoot.addView(view);
		} else {
			YLog.E("setBaseContentView: the view is null!");
		}
	}

	public void setBaseBackground(int color) {
		if (rlRoot != null)
			rlRoot.setBackgroundColor(color);
	}

	public void setBaseContentView(View view, LayoutParams params) {
		if (view != null && params != null) {
			rlRoot.addView(view, params);
		} else {
			YLog.E("setBaseContentView: the view or params is null!");
		}
	}

	public void setRightButtonVisable(boolean isShow) {
		// Toggles enabled state only; the button stays visible either way.
		if (btnRight != null)
			btnRight.setEnabled(isShow);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.view_null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (!isHintShow) {
			super.onBackPressed();
		}
	}

	public void openPhoneView(String phoneNum) {
		if (ValidateHelper.isNotEmptyString(phoneNum)) {
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in without placing the call; an
			// empty number does nothing.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNum));
			startActivity(intent);
		}
	}

	/**
	 * On a logged-out user this opens the login screen with a plain startActivity and returns
	 * false; true means the caller may proceed.
	 */
	public boolean isCheckLogin(final ResponseLogintListener<User> listener) {
		if (!UserCtl.getInstance().isLogin()) {
			isCheckLogin(listener, false);
			return false;
		} else {
			return true;
		}
	}

	public boolean isCheckLogin(boolean isMySelf) {
		if (!UserCtl.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			// With isMySelf the login screen is started for result, so its outcome returns to
			// onActivityResult with request code 160; otherwise it is a plain start with
			// isloginout false.
			if (isMySelf) {
				intent.putExtra("isMyself", true);
				startActivityForResult(intent, 160);
			} else {
				intent.putExtra("isMyself", false);
				intent.putExtra("isloginout", false);
				startActivity(intent);
			}
			return false;
		} else {
			return true;
		}

	}

	public boolean isCheckLogin(final ResponseLogintListener<User> listener,
			boolean isMySelf) {
		if (!UserCtl.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			if (isMySelf) {
				intent.putExtra("isMyself", true);
				startActivityForResult(intent, 160);
			} else {
				intent.putExtra("isMyself", false);
				intent.putExtra("isloginout", false);
				startActivity(intent);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * An empty phone number shows the login popup built with model and returns false.
	 */
	public boolean isCheckHasPhone(View v, String userMobel, int model) {
		if (ValidateHelper.isEmptyString(userMobel)) {
			showLoginWindow(v, model);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same branching as isCheckLogin(boolean), but only after the user confirms; cancelling just
	 * closes the dialog.
	 */
	public void showAlertDialog(final ResponseLogintListener<User> mListener,
			final boolean isMyself) {
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("用户未登陆，请登陆后再使用");

		builder.setTitle("是否登陆");

		builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				if(isMyself){
					intent.putExtra("isMyself", true);
					startActivityForResult(intent, 160);
				}else{
					intent.putExtra("isMyself", false);
					intent.putExtra("isloginout", false);
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Chains through isCheckLogin(listener) with null, so a logged-out user gets the plain,
	 * non-result login start.
	 */
	public boolean isCheckLogin() {
		return isCheckLogin(null);
	}

	LoginPopWindow loginWindow;

	/**
	 * The popup is created once and reused, so a different listener on a later call is ignored.
	 * Both overloads share the same loginWindow.
	 */
	private void showLoginWindow(View v,
			ResponseLogintListener<User> listener) {
		if (null == loginWindow) {
			loginWindow = new LoginPopWindow(this, listener);
			loginWindow.init();
		}
		loginWindow.showLoginWindow(v, 0);
	}

	/**
	 * A new popup on every call, so that each call's model is applied.
	 */
	private void showLoginWindow(View v, int model) {
		loginWindow = new LoginPopWindow(this, model);
		loginWindow.init();
		loginWindow.showLoginWindow(v, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("base");
		MobclickAgent.onResume(this);
		try {
			// Notifier reset is wrapped because the chat helper may not be ready yet; any failure
			// is swallowed so resume continues.
			if (DemoHelper.getInstance().getNotifier() != null) {
				DemoHelper.getInstance().getNotifier().reset();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		// Binding needs a logged-in user and a non-empty registration id, and is skipped once
		// isBandDeviceToken is stored as true.
		if (UserCtl.getInstance().isLogin()) {
			String DeviceToken = UmengRegistrar.getRegistrationId(this);
			if (ValidateHelper.isNotEmptyString(DeviceToken)) {
				if (!UserParams.getInstance().getBoolean("isBandDeviceToken",
						false)) {
					bandYouMeng();
				}

			}
		}
	}

	/**
	 * Synchronized on the activity so two calls on one instance do not overlap; the flag is set
	 * only on success, so a failed bind is retried on the next resume.
	 */
	public synchronized void bandYouMeng() {
		User user = new User();
		user.setUser_id(UserCtl.getInstance().getUserId());
		user.setChannel_id(UmengRegistrar.getRegistrationId(this));
		YLog.E("友盟设备id=" + UmengRegistrar.getRegistrationId(this));
		user.setDeviceType("3");
		UserCtl.getInstance().bandBaiduChannleId(user,
				new ResponseListener() {

					@Override
					public void onSuccess() {
						UserParams.getInstance().setBoolean(
								"isBandDeviceToken", true);
						YLog.E("友盟设备id绑定成功");
					}

					@Override
					public void onFailure(ErrorMdel mError) {
						YLog.E("百度推送设备id绑定onFailure");
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("base");
		MobclickAgent.onPause(this);
	}

	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	// Converts a coordinate into Baidu map coordinates; returns {lat, lon}.
	public static double[] bd_encrypt(double gg_lat, double gg_lon) {
		double[] location = new double[2];
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		 location[0] = bd_lat;
		 location[1] = bd_lon;
		return location;

	}
	/**
	 * Checks whether the package's data directory exists on disk; it does not query the package
	 * manager.
	 */
	public boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}
	
	/**
	 * Coordinates go into the URI as given, with only the company name URI-encoded; parse or
	 * launch failures, including a missing app, are printed and ignored.
	 */
	public void gpsGaode(double mylat, double mylot,
								double comlat,double comlot, String company) {
			 String uri ="";
		try {
			uri = "androidamap://route?sourceApplication="
					+ getResources().getString(
							R.string.app_name)
					+ "&slat="+ mylat + "&slon="+ mylot + "&sname=所在地"
					+ "&dlat="+comlat+"&dlon="+comlot
					+ "&dname=" + Uri.encode(company)
					+ "&dev=0&m=0&t=2";

			Intent intent = Intent.getIntent(uri);
			startActivity(intent); 
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gpsBaidu(double mylat, double mylot,
								double comlat,double comlot, String company) {
		// Both points are converted with bd_encrypt first, whereas gpsGaode passes raw
		// coordinates.
		double[]  location = bd_encrypt(mylat, mylot);
		double[]  comlocation = bd_encrypt(comlat, comlot);
		Intent intent;
		try {
			intent = Intent
			        .getIntent("intent://map/direction?"
			                + "origin=latlng:"+location[0]+","+location[1]+"|name:所在地&"
			                + "destination=latlng:"+comlocation[0]+","+comlocation[1]+"|name:"+Uri.encode(company)+"&"
			                + "mode=driving&" +
			                "region=长沙&" +
			                "src=yourCompanyName|" +
			                getResources().getString(
									R.string.app_name)
						+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			 // ActivityNotFoundException is raised here when the target package is not installed,
			 // and the intent is simply dropped.
			 startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Positive button routes through gpsBaidu, negative through gpsGaode, each with the same
	 * points.
	 */
	public void showAlertDialog(final double mylat, final double  mylot,
			final double comlat, final double comlot, final String company) {
		MapGpsDialog.Builder customBuilder = new MapGpsDialog.Builder(this);
		customBuilder.setPositiveButton(  new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gpsBaidu(mylat,mylot, comlat, comlot, company);
				dialog.dismiss();

			}

		});
		customBuilder.setNegativeButton(  new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gpsGaode(mylat, mylot,  comlat, comlot,company);
				dialog.dismiss();
			}
		});
		customBuilder.create().show();
	}
	
	
	SignPopWindow signPopWindow;

	/**
	 * The popup is created once and reused; a null anchor skips showing it.
	 */
	private void showSignPopWindow(View v, int days) {
		if (null == signPopWindow) {
			signPopWindow = new SignPopWindow(this);
		}
		if (v != null) {
			signPopWindow.showSignPop(v, days);
		}
	}

	public void userSigin() {
		if (UserCtl.getInstance().isLogin()) {
			// Signing is attempted only when logged in and isFisrtLogin reports true for the
			// current date.
			if (YocavaHelper.isFisrtLogin(new Date())) {
				User user = new User();
				user.setUser_id(UserCtl.getInstance().getUserId());
				user.setSign_date(YocavaHelper.getTodayTimeStr(new Date()));
				UserCtl.getInstance().userSign(user,
						new ResponseObjectListener<SignModel>() {

							@Override
							public void onSuccess(SignModel signModel) {
								if (null != signModel) {
									// The callback may arrive after the screen has closed, so the
									// popup is shown only while the activity is not finishing.
									if (!BaseActivity.this.isFinishing()) {
										showSignPopWindow(
												findViewById(R.id.rl_base_layout),
												signModel.getSing_day());
									}
								}
							}

							@Override
							public void onFailure(ErrorMdel error) {
							}
						});
			}

		}

	}
	
	// Returns true when there is no further page to load.
	public boolean setFoolter(ArrayList<T> mData,InternalListView internalListView){
		boolean isFoolterDateNull=true;
		if (ValidateHelper.isNotEmptyCollection(mData)) {
			if(mData.size()<10){
				internalListView.loadComplete();
			}else{
				internalListView.showFooterView();
				isFoolterDateNull=false;
			}
		} else {
			internalListView.loadComplete();
		}
		return isFoolterDateNull;
	}
	
	public void fromHx_ChatRoom(String to_HXUserId,String headImg,String nickName){
		// Checks run in order: missing id or nickname, chatting with oneself, network, then login;
		// each failure stops with a hint or toast.
		if(ValidateHelper.isEmptyString(to_HXUserId)||ValidateHelper.isEmptyString(nickName)){
			showHintLoading("缺少聊天必要信息", false);
			return;
		}
		if(UserCtl.getInstance().getHuanXinID().equals(to_HXUserId)){
			showHintLoading("不能跟自己聊天", false);
			return;
		}
		if(MethordUtil.isNetworkConnected(this)){
			if(isCheckLogin()){
				Intent intent = new Intent(this, ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", to_HXUserId);
				// Head image paths are stored relative, so the server URL prefix from getUrlPath
				// is prepended for both sides.
				bundle.putString("kToHeadImage", UserCtl.getUrlPath()+headImg);
				bundle.putString("kToUserID",to_HXUserId);
				bundle.putString("kToNickName",nickName);
				bundle.putString("kFromeUserID",UserCtl.getInstance().getHuanXinID());
				bundle.putString("kFromeHeadImage",UserCtl.getUrlPath()+UserCtl.getInstance().getUserImage());
				bundle.putString("kFromeNickName",UserCtl.getInstance().getUserNickname());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}else{
			showToast("网络连接失败，请检查网络");
		}
	}
	
	
	public boolean isCurrentAccountRemoved;
	private AlertDialog.Builder accountRemovedBuilder;
	public boolean isAccountRemovedDialogShow;
	
	public void showAccountRemovedDialog() {
		// The flag is set before the finishing check, so it reads true even when no dialog was
		// shown.
		isAccountRemovedDialogShow = true;
	    String title = getResources().getString(R.string.Remove_the_notification);
		if(!BaseActivity.this.isFinishing()){
			try {
            	// The builder is reused until OK nulls it, so a later call builds a fresh one.
            	if (accountRemovedBuilder == null)
            		accountRemovedBuilder = new AlertDialog.Builder(BaseActivity.this);
                    accountRemovedBuilder.setTitle(title);
                    accountRemovedBuilder.setMessage(R.string.em_user_remove);
                    accountRemovedBuilder.setPositiveButton(R.string.ok,
                		new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                accountRemovedBuilder = null;
                              
                        		UserCtl.getInstance().loginOut();
                            }
                    });
                    // Not cancelable, so back or outside taps cannot dismiss it; only OK, which
                    // also logs out, closes it.
                    accountRemovedBuilder.setCancelable(false);
                    accountRemovedBuilder.create().show();
                    isCurrentAccountRemoved = true;
			} catch (Exception e) {
				YLog.E("miaotu", "---------color userRemovedBuilder error"
						+ e.getMessage());
			}

        }else{
                EMLog.e("miaotu", "isFinishing");
        }
	}

	
	/**
	 * Goes through mHandler, so it can be called from any thread and the dialog is still built on
	 * the handler's thread.
	 */
	public void showConflictDialog() {
		mHandler.sendEmptyMessage(SHOWCONFLICTDIALOG);
	}
	
}
