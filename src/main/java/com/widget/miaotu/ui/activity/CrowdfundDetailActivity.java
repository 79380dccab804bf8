/*
 * Shows one crowdfunding campaign as a list screen: a header with its progress, deadline, status
 * and editable share text, above a list of contributors. The data come either as a CrowdOrderModel
 * in the intent or are fetched by crowd id, and fillData draws whichever model is current. Paying
 * the remainder runs in a fixed order: lock the order on the server, post to mHandler, call
 * PayManager, then route the outcome back through mHandler, which unlocks the order and, on
 * success, fetches the data again. After a successful payment, leaving the screen returns the new
 * status and amounts to the caller as a result.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.beecloud.entity.BCPayResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.libray.utils.ScreenUtils;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.CrowdListModel;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.CrowdTalkModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LockCrowdOrder;
import com.widget.miaotu.pay.OnPayCallBackListener;
import com.widget.miaotu.pay.PayManager;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.CrowdListAdapter;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.CrowdShareDialog;
import com.widget.miaotu.ui.views.PayPopWindow;
import com.widget.miaotu.ui.views.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CrowdfundDetailActivity extends BaseActivity implements OnClickListener {

	private EditText edit_crowd_share_content;
	private ImageView iv_crowd_state;
	private TextView btn_crowd_pay, btn_crowd_share_pay, edit_commit;
	private CrowdListAdapter crowdListAdapter;

	private ArrayList<CrowdListModel> crowdList = new ArrayList<CrowdListModel>();

	private XListView listView;
	/**
	 * Is -1 when the intent carries no "crowd_id"; fillData overwrites it from the model, and it
	 * is the id sent by the save, lock and unlock calls.
	 */
	private int crowdId;

	private SimpleDraweeView iv_crowfound_head, crowd_cover;
	private ProgressBar crowd_progressbar, progress_bar;
	private LinearLayout ll_crowd_bottom, ll_crowd_finish_item, crowd_empty;
	private LinearLayout ll_crowd_contact_phone, ll_crowd_contact_company, ll_crowd_contact_name, ll_crowd_contact_job;

	private CrowdShareDialog shareDialog;
	private CrowdOrderModel crowdOrderModel;

	private TextView tv_crowd_user, tv_crowd_deadtime, tv_finished_per, tv_crowd_last_money, tv_crowd_name, tv_crowd_money, tv_crowd_deadline, tv_crowd_state, tv_crowd_telephone, tv_crowd_company_name, tv_crowd_username, tv_crowd_job, tv_crowd_num, tv_crowd_total_amount, tv_crowd_note;// 底部已完成
	private ActivityModel orderInfo;
	/**
	 * Set only after a successful payment; backToList sends a result only when it is true.
	 */
	private boolean isUpdate = false;
	Intent intent;
	/**
	 * Taken from the intent and handed back unchanged in the result.
	 */
	private int index = 0;
	/**
	 * Stays false unless fillData gets both an expiry time and a current time; while true, paying
	 * and sharing are refused with a hint.
	 */
	private boolean isPast = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, hides the soft keyboard when ScreenUtils.isShouldHideInput approves the
		// focused view and event, then dispatches as usual; other actions go to the window first
		// and fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (ScreenUtils.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_crowfound_detail_layout);
		setBackButton();
		// The back button calls backToList before finish, because a result set after finishing is
		// not delivered.
		setBackButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backToList();
				finish();
			}
		});
		initView();

		crowdOrderModel = (CrowdOrderModel) getValue4Intent("crowd");
		index = getIntent().getIntExtra("index", 0);
		YLog.E("index", index+"");
		crowdId = getIntent().getIntExtra("crowd_id", -1);
		// Both sources may apply: a passed model is drawn at once, and a valid id then fetches a
		// fresh copy that fillData draws again.
		if (crowdOrderModel != null) {
			fillData();
		}
		if (crowdId >= 0) {
			progress_bar.setVisibility(View.VISIBLE);
			getData();
		}
	}

	/**
	 * Fetches the campaign by crowdId; a non-null reply replaces the model and redraws it, while a
	 * failure or null reply only hides the loading indicators and keeps the current display. It is
	 * also used after a payment succeeds.
	 */
	private void getData() {
		CrowdInfo crowdInfo = new CrowdInfo();
		crowdInfo.setCrowd_id(crowdId);
		ActivityCtl.getInstance().SelectCrowdDetailByCrowdId(crowdInfo, new ResponseObjectListener<CrowdOrderModel>() {
			@Override
			public void onSuccess(CrowdOrderModel model) {
				dismissLoading();
				progress_bar.setVisibility(View.GONE);
				if (model != null) {
					crowdOrderModel = model;
					fillData();
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				progress_bar.setVisibility(View.GONE);
			}
		});
	}

	private void fillData() {
		crowdInfo = crowdOrderModel.getCrowdInfo();
		orderInfo = crowdOrderModel.getOrderInfo();
		// Nothing is drawn unless both the campaign and its order are present; the crowdInfo field
		// is assigned either way, so backToList and onClick see the latest value.
		if (crowdInfo != null && orderInfo != null) {
			// isPast is recomputed only when both times are non-empty; otherwise it keeps its
			// previous value.
			if (ValidateHelper.isNotEmptyString(orderInfo.getActivities_expiretime()) && ValidateHelper.isNotEmptyString(orderInfo.getCurtime())) {
				String signDate = orderInfo.getActivities_expiretime();
				String curDate = orderInfo.getCurtime();
				isPast = YocavaHelper.actSignIsPast(signDate, curDate);
				YLog.E("isPast", isPast+"=="+signDate+"--"+curDate);
			}
			crowdId = crowdInfo.getCrowd_id(); // opened with only the "crowd" model, the id comes from it
			edit_crowd_share_content.setText(crowdInfo.getTalk());
			if (crowdInfo.getNickname() != null) {
				String nickname = crowdInfo.getNickname();
				// Long nicknames are cut to five characters for the title, e.g. "ABCDEFGH" becomes
				// "ABCDE...".
				if (crowdInfo.getNickname().length() > 5) {
					nickname = nickname.substring(0, 5) + "...";
				}
				setTopicName(nickname + "发起的众筹");
			}
			// 头像
			if (ValidateHelper.isNotEmptyString(crowdInfo.getHeed_image_url())) {
				loadImage(iv_crowfound_head, UserCtl.getUrlPath() + crowdInfo.getHeed_image_url(), false);
			}
			// 封面
			if (ValidateHelper.isNotEmptyString(crowdInfo.getActivities_pic())) {
				String s1;
				// Values already starting with "http" are used as they are; others get the server
				// path prefixed. The avatar above is always prefixed.
				if (crowdInfo.getActivities_pic().startsWith("http")) {
					s1 = crowdInfo.getActivities_pic();
				} else {
					s1 = UserCtl.getUrlPath() + crowdInfo.getActivities_pic();
				}
				loadImage(crowd_cover, s1, false);
			}
			tv_crowd_user.setText(crowdInfo.getNickname() + "的众筹");
			// Percent raised, truncated by the int cast for the bar: obtaining 250 of 1000 gives
			// 25. The label below formats the same ratio through gen3Score.
			crowd_progressbar.setProgress((int) (crowdInfo.getObtain_money() * 100f / crowdInfo.getTotal_money()));
			tv_finished_per.setText(TextSpanUtils.getRedText("已完成", YocavaHelper.gen3Score(crowdInfo.getObtain_money() * 100f / crowdInfo.getTotal_money()) + "%"));
			tv_crowd_last_money.setText(TextSpanUtils.getRedText("还差", (crowdInfo.getTotal_money() - crowdInfo.getObtain_money()) + "元"));
			tv_crowd_name.setText(crowdInfo.getActivities_titile());
			tv_crowd_money.setText("￥" + crowdInfo.getUnit_price() + "元");
			Date date = YocavaHelper.strFormatDate(crowdInfo.getActivities_expiretime());
			if (date != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Calendar.MONTH is zero-based, hence the +1.
				tv_crowd_deadline.setText("截止日期:" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
			}

			btn_crowd_pay.setText(TextSpanUtils.getRedText("补齐余额:", (crowdInfo.getTotal_money() - crowdInfo.getObtain_money()) + "元"));
			// The tag holds the remaining amount truncated to an int. LockPay multiplies it by 100
			// to get the amount sent to PayManager, e.g. 750 remaining sends 75000. onClick
			// refuses to pay while the tag is unset.
			btn_crowd_pay.setTag((int) (crowdInfo.getTotal_money() - crowdInfo.getObtain_money()));

			// Each case sets only the views it touches, so a view keeps whatever an earlier
			// fillData call left on it; a status outside 0 to 3 changes none of them.
			switch (crowdInfo.getStatus()) {
				case 0: // crowd_status: 0进行中，1完成,2失败,3 退款
					edit_commit.setEnabled(true);
					tv_crowd_state.setVisibility(View.VISIBLE);
					ll_crowd_finish_item.setVisibility(View.GONE);
					tv_crowd_state.setText(getResources().getString(R.string.crowd_state_ing));
					iv_crowd_state.setVisibility(View.GONE);
					tv_crowd_deadtime.setText(TextSpanUtils.getDifColorText("(离结束还剩", crowdOrderModel.getDiffDay() + "天", ")", R.color.white, R.color.pro_price_e87975));
					// Method 0 hides the pay-remainder button; other methods leave it as laid out.
					if (crowdInfo.getCrowd_method() == 0) {
						btn_crowd_pay.setVisibility(View.GONE);
					} else if (crowdInfo.getCrowd_method() == 1) {
					}
					break;
				case 1:
					tv_crowd_last_money.setVisibility(View.GONE);
					tv_crowd_state.setVisibility(View.GONE);
					ll_crowd_finish_item.setVisibility(View.VISIBLE);
					ll_crowd_bottom.setVisibility(View.GONE);
					// orderInfo is non-null here because of the outer check, and initFinishIfno
					// relies on that.
					initFinishIfno();
					setRightButtonHide();
					iv_crowd_state.setVisibility(View.VISIBLE);
					iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_finish);

					String random = crowdInfo.getRandom_num();
					// Long completion numbers are masked to their last five characters, e.g.
					// "1234567890" shows as "***67890".
					if (random.length() > 5) {
						random = "***" + random.substring(random.length() - 5, random.length());
					}
					tv_crowd_deadtime.setText("(" + TextSpanUtils.getRedText("完成编号", random) + ")");
					edit_crowd_share_content.setEnabled(false);
					edit_commit.setEnabled(false);
					break;
				case 2:
					// Failed and refunded campaigns become read-only, lose the bottom bar, and get
					// a right-hand button that dials a fixed number.
					edit_crowd_share_content.setEnabled(false);
					edit_commit.setEnabled(false);
					ll_crowd_bottom.setVisibility(View.GONE);
					tv_crowd_state.setVisibility(View.VISIBLE);
					ll_crowd_finish_item.setVisibility(View.GONE);
					tv_crowd_state.setText(getResources().getString(R.string.crowd_state_failed));// 失败
					iv_crowd_state.setVisibility(View.VISIBLE);
					iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_failed);
					tv_crowd_deadtime.setText("(" + TextSpanUtils.getRedText("离结束还剩", crowdOrderModel.getDiffDay() + "天") + ")");
					setRightButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							String tell = "4000000000";
							openPhoneView(tell);
						}
					}, R.drawable.new_phone_logo);

					break;
				case 3:
					edit_crowd_share_content.setEnabled(false);
					edit_commit.setEnabled(false);
					ll_crowd_bottom.setVisibility(View.GONE);
					tv_crowd_state.setVisibility(View.VISIBLE);
					ll_crowd_finish_item.setVisibility(View.GONE);
					tv_crowd_state.setText(getResources().getString(R.string.crowd_state_refund));// 退款
					iv_crowd_state.setVisibility(View.VISIBLE);
					iv_crowd_state.setImageResource(R.drawable.ic_crowd_type_refund);
					tv_crowd_deadtime.setText("(" + TextSpanUtils.getRedText("离结束还剩", crowdOrderModel.getDiffDay() + "天") + ")");
					setRightButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							String tell = "4000000000";
							openPhoneView(tell);
						}
					}, R.drawable.new_phone_logo);
					break;
			}

			crowdList = crowdOrderModel.getCrowdList();
			// With no contributors the placeholder appears only while the campaign is in progress,
			// and the adapter keeps the rows it already had.
			if (ValidateHelper.isNotEmptyCollection(crowdList)) {
				crowdListAdapter.update(crowdList);
				crowd_empty.setVisibility(View.GONE);
			} else {
				if (crowdInfo.getStatus() == 0) {
					crowd_empty.setVisibility(View.VISIBLE);
				} else {
					crowd_empty.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fills the completed-campaign panel; each contact row is shown only when its value is
	 * non-empty, and orderInfo and crowdInfo must already be set by fillData.
	 */
	private void initFinishIfno() {
		if (ValidateHelper.isNotEmptyString(orderInfo.getContacts_phone())) {
			ll_crowd_contact_phone.setVisibility(View.VISIBLE);
			tv_crowd_telephone.setText(orderInfo.getContacts_phone());
		} else {
			ll_crowd_contact_phone.setVisibility(View.GONE);
		}
		// 企业名
		if (ValidateHelper.isNotEmptyString(orderInfo.getCompany_name())) {
			ll_crowd_contact_company.setVisibility(View.VISIBLE);
			tv_crowd_company_name.setText(orderInfo.getCompany_name());
		} else {
			ll_crowd_contact_company.setVisibility(View.GONE);
		}
		// 联系人姓名
		if (ValidateHelper.isNotEmptyString(orderInfo.getContacts_people())) {
			ll_crowd_contact_name.setVisibility(View.VISIBLE);
			tv_crowd_username.setText(orderInfo.getContacts_people());
		} else {
			ll_crowd_contact_name.setVisibility(View.GONE);
		}
		// 职位
		if (ValidateHelper.isNotEmptyString(orderInfo.getJob())) {
			ll_crowd_contact_job.setVisibility(View.VISIBLE);
			tv_crowd_job.setText(orderInfo.getJob());
		} else {
			ll_crowd_contact_job.setVisibility(View.GONE);
		}

		tv_crowd_num.setText(crowdInfo.getOrder_num() + "");
		tv_crowd_total_amount.setText(crowdInfo.getTotal_money() + "元");

		// 备注
		if (ValidateHelper.isNotEmptyString(crowdInfo.getRemark())) {
			tv_crowd_note.setVisibility(View.VISIBLE);
			tv_crowd_note.setText(TextSpanUtils.getGrayText("备注:", crowdInfo.getRemark()));
		} else {
			tv_crowd_note.setVisibility(View.GONE);
		}
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.crowd_list);
		// Runs before setAdapter because ListView on older platforms requires header views to be
		// added before the adapter.
		initHeadView();
		ll_crowd_bottom = (LinearLayout) findViewById(R.id.ll_crowd_bottom);
		btn_crowd_pay = (TextView) findViewById(R.id.btn_crowd_pay);
		btn_crowd_share_pay = (TextView) findViewById(R.id.btn_crowd_share_pay);

		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

		crowdListAdapter = new CrowdListAdapter(this, crowdList);

		// With paging and pull-to-refresh off, the list shows only what fillData passes in.
		listView.setPullLoadEnable(false);// 设置加载更多功能
		listView.setPullRefreshEnable(false);// 设置下拉刷新功能
		listView.setAdapter(crowdListAdapter);

		btn_crowd_share_pay.setOnClickListener(this);
		btn_crowd_pay.setOnClickListener(this);

	}

	private void initHeadView() {
		View headView = View.inflate(this, R.layout.crowdfund_detail_head_layout, null);
		listView.addHeaderView(headView);
		edit_crowd_share_content = (EditText) headView.findViewById(R.id.edit_crowd_share_content);
		edit_commit = (TextView) headView.findViewById(R.id.edit_commit);
		// Sets the button's first label and clickability from whatever text the field holds when
		// the header is inflated.
		if (!ValidateHelper.isNotEmptyString(edit_crowd_share_content.getText().toString())) {
			edit_commit.setClickable(false);
			edit_commit.setText("编辑");
		} else {
			edit_commit.setClickable(true);
			edit_commit.setText("保存");
		}
		
		edit_crowd_share_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Any non-empty text turns the button into a clickable save; clearing the text
				// does not turn it back.
				if (s != null && s.length() > 0) {
					edit_commit.setClickable(true);
					edit_commit.setText("保存");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				
			}
		});
		edit_commit.setOnClickListener(this);
		// Repeated after setOnClickListener, which itself makes a view clickable, so the button
		// stays inactive while the text is empty.
		edit_commit.setClickable(ValidateHelper.isNotEmptyString(edit_crowd_share_content.getText().toString()));
		crowd_empty = (LinearLayout) headView.findViewById(R.id.crowd_empty);
		iv_crowfound_head = (SimpleDraweeView) headView.findViewById(R.id.iv_crowfound_head);
		iv_crowd_state = (ImageView) headView.findViewById(R.id.iv_crowd_state);
		crowd_progressbar = (ProgressBar) headView.findViewById(R.id.crowd_progressbar);
		tv_crowd_user = (TextView) headView.findViewById(R.id.tv_crowd_user);
		tv_crowd_deadtime = (TextView) headView.findViewById(R.id.tv_crowd_deadtime);
		tv_finished_per = (TextView) headView.findViewById(R.id.tv_finished_per);
		tv_crowd_last_money = (TextView) headView.findViewById(R.id.tv_crowd_last_money);
		tv_crowd_name = (TextView) headView.findViewById(R.id.tv_crowd_name);
		tv_crowd_money = (TextView) headView.findViewById(R.id.tv_crowd_money);
		tv_crowd_deadline = (TextView) headView.findViewById(R.id.tv_crowd_deadline);
		crowd_cover = (SimpleDraweeView) headView.findViewById(R.id.crowd_cover);
		tv_crowd_state = (TextView) headView.findViewById(R.id.tv_crowd_state);
		ll_crowd_finish_item = (LinearLayout) headView.findViewById(R.id.ll_crowd_finish_item);

		tv_crowd_telephone = (TextView) headView.findViewById(R.id.tv_crowd_telephone);// 已完成信息
		tv_crowd_company_name = (TextView) headView.findViewById(R.id.tv_crowd_company_name);
		tv_crowd_username = (TextView) headView.findViewById(R.id.tv_crowd_username);
		tv_crowd_job = (TextView) headView.findViewById(R.id.tv_crowd_job);
		tv_crowd_num = (TextView) headView.findViewById(R.id.tv_crowd_num);
		tv_crowd_total_amount = (TextView) headView.findViewById(R.id.tv_crowd_total_amount);
		tv_crowd_note = (TextView) headView.findViewById(R.id.tv_crowd_note);
		ll_crowd_contact_phone = (LinearLayout) headView.findViewById(R.id.ll_crowd_contact_phone);
		ll_crowd_contact_company = (LinearLayout) headView.findViewById(R.id.ll_crowd_contact_company);
		ll_crowd_contact_name = (LinearLayout) headView.findViewById(R.id.ll_crowd_contact_name);
		ll_crowd_contact_job = (LinearLayout) headView.findViewById(R.id.ll_crowd_contact_job);
	}

	private CrowdInfo crowdInfo;

	private PayPopWindow payPopWindow;

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_crowd_pay) {
			// The pay button needs the tag from fillData and both the campaign and order; before
			// data arrive a tap does nothing.
			if (btn_crowd_pay.getTag() == null || crowdInfo == null || orderInfo == null) {
				return;
			}
			if (isPast) {
				showHintLoading("活动已过期，暂不能支付", false);
			} else {
				// The popup is created once and reused; the chosen payment type starts the
				// lock-then-pay sequence with lock type 1.
				if (payPopWindow == null) {
					payPopWindow = new PayPopWindow(this);
				}
				payPopWindow.show(new PayPopWindow.PaymentMethod() {
					@Override
					public void payMethod(int type) {
						LockPay(type, 1, crowdId);
					}
				});
			}
		} else if (i == R.id.btn_crowd_share_pay) {
			// 分享
			if (isPast) {
				showHintLoading("活动已过期，不能分享", false);
			} else {
				AllShareDialog.getInstance().showDialog(this, v, crowdInfo, 13);
			}
		} else if (i == R.id.edit_commit) {
			// 保存
			showLoading("正在保存...");
			// The loading dialog shown here is dismissed by either callback of commitCrowdTalk.
			commitCrowdTalk();
		}
	}

	/**
	 * Sends the current share text for crowdId; the returned CrowdInfo is ignored and the screen
	 * is not redrawn.
	 */
	private void commitCrowdTalk() {
		CrowdTalkModel crowdTalkModel = new CrowdTalkModel();
		crowdTalkModel.setCorwd_id(crowdId);
		crowdTalkModel.setTalk(edit_crowd_share_content.getText().toString());
		ActivityCtl.getInstance().UpdateCrowdTalkParams(crowdTalkModel, new ResponseObjectListener<CrowdInfo>() {
			@Override
			public void onSuccess(CrowdInfo o) {
				dismissLoading();
				showHintToast("保存成功", true);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				dismissLoading();
				showHintToast("保存失败", false);
			}
		});
	}

	/**
	 * Message codes for mHandler; its switch matches 11, 22, 33 and 44 as literals, so changing a
	 * value here means changing the matching case too.
	 */
	private int PAYSUCCESS = 11, PAYCANCEL = 22, PAYFAIL = 33, PAYUNKONW = 44;
	private final int LOCKPAY = 77;
	/**
	 * A no-argument Handler binds to the thread building the activity, the UI thread, so every
	 * payment step it runs can update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Every outcome first unlocks the order with type 0; only success sets isUpdate
				// and fetches again, so backToList later reports the new totals.
				case 11://支付成功
					unLockPay(0, crowdId);
					showLoading("支付确认中...");
					isUpdate = true;
					getData();
					break;
				case 44://未知
					unLockPay(0, crowdId);
					showHintLoading("支付失败", false);
					break;
				case 33://失败
					unLockPay(0, crowdId);
					showHintLoading("支付失败", false);
					break;
				case 22://取消
					unLockPay(0, crowdId);
					showHintLoading("支付取消", false);
					break;
				case LOCKPAY://锁单成功，发起支付
					Bundle bundle = (Bundle) msg.obj;
					int payAmount = bundle.getInt("payAmount");
					final int payType = bundle.getInt("payType");
					// Each PayManager callback only posts its code back, keeping all result
					// handling in this switch.
					PayManager.getInstance().pay(CrowdfundDetailActivity.this, payType, crowdInfo.getCrowd_id(), orderInfo.getOrder_no(), payAmount, new OnPayCallBackListener() {
						@Override
						public void onSuccess(BCPayResult result) {
							mHandler.sendEmptyMessage(PAYSUCCESS);
						}

						@Override
						public void onCancel(BCPayResult result) {
							mHandler.sendEmptyMessage(PAYCANCEL);
						}

						@Override
						public void onFailed(BCPayResult result) {
							mHandler.sendEmptyMessage(PAYFAIL);
						}

						@Override
						public void onUnknown(BCPayResult result) {
							mHandler.sendEmptyMessage(PAYUNKONW);
						}
					});
					break;

			}
		}

		;
	};

	private int lockNum = 0;

	/**
	 * Locks the order with the given type before paying; on success it builds the amount from the
	 * pay button tag and posts LOCKPAY, so PayManager runs from mHandler.
	 */
	private void LockPay(final int payType, int lockType, final int crowdId) {
		// 先调用服务器的锁单接口，成功后继续走支付
		LockCrowdOrder lockCrowdOrder = new LockCrowdOrder();
		lockCrowdOrder.setCrowd_id(crowdId);
		lockCrowdOrder.setType(lockType);
		ActivityCtl.getInstance().LockCrowdOrder(lockCrowdOrder, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object o) {

				int payAmount = ((int) btn_crowd_pay.getTag()) * 100;

				Message message = new Message();
				message.what = LOCKPAY;

				Bundle bundle = new Bundle();
				bundle.putInt("payType", payType);
				bundle.putInt("payAmount", payAmount);

				message.obj = bundle;

				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(ErrorMdel error) {
				// lockNum is shared by all lock attempts and reset only when the limit is hit:
				// starting from zero, failures 1 to 3 retry with type 1 and the fourth resets it
				// and shows the busy hint, so four requests go out in all.
				lockNum++;
				if (lockNum > 3) {
					lockNum = 0;
					showHintLoading("服务器繁忙，请稍后再试", true, CrowdfundDetailActivity.this);
				} else {
					LockPay(payType, 1, crowdId);
				}
			}
		});
	}

	private int unLockNum = 0;

	/**
	 * Releases the lock with type 0 on the same endpoint; success needs no action.
	 */
	private void unLockPay(int lockType, final int crowdId) {
		// 调用服务器的锁单接口解锁订单，失败时重试
		LockCrowdOrder lockCrowdOrder = new LockCrowdOrder();
		lockCrowdOrder.setCrowd_id(crowdId);
		lockCrowdOrder.setType(lockType);
		ActivityCtl.getInstance().LockCrowdOrder(lockCrowdOrder, new ResponseObjectListener() {

			@Override
			public void onSuccess(Object o) {

			}

			@Override
			public void onFailure(ErrorMdel error) {
				// Same retry scheme as LockPay with its own counter, but giving up after the
				// fourth failure shows nothing.
				unLockNum++;
				if (unLockNum > 3) {
					unLockNum = 0;
				} else {
					unLockPay(0, crowdId);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// backToList must run before super, which finishes the activity.
		backToList();
		super.onBackPressed();
	}

	public void backToList() {
		YLog.E("isUpdate", isUpdate+"");
		// Only after a successful payment: the incoming intent is reused with result code 148,
		// carrying the row index and the campaign's status and amounts from the last fillData.
		if (isUpdate) {
			intent = getIntent();
			intent.putExtra("index", index);
			intent.putExtra("status", crowdInfo.getStatus());
			intent.putExtra("total", crowdInfo.getTotal_money());
			intent.putExtra("obtain", crowdInfo.getObtain_money());
			setResult(148, intent);
		}
	}
}
