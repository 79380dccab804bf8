/*
 * Handles Umeng pass-through push messages. Each message body is parsed twice: as a UMessage,
 * whose click is reported to UTrack and whose title and text fill a system notification, and as a
 * PushMessage, whose extra decides where tapping that notification leads. The extra's model string
 * picks the branch in getDefalutIntent, and model "9" also broadcasts an "update_ui" intent
 * carrying a garden-cloud PointEvent. The latest context and extra are kept in fields so the
 * handler and the intent builders can read them after onMessage has run. selectInfoById fills the
 * info fields asynchronously and sets the target screen on a caller's intent once the server
 * answers.
 */
package com.widget.miaotu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.miaotu.workframe.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MessageExtra;
import com.widget.miaotu.model.PushMessage;
import com.widget.miaotu.model.event.PointEvent;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.PushPointListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Umeng Push透传消息回调服务
 */

public class MyPushIntentService extends UmengBaseIntentService {
	/**
	 * Context of the latest onMessage call; getDefalutIntent and selectInfoById read it, so they
	 * only work after at least one message has arrived.
	 */
	private Context context;
	/**
	 * Extra of the latest parsed PushMessage; when a body does not parse into a PushMessage, the
	 * value from the previous message stays here.
	 */
	MessageExtra extra;
	NotificationManager notificationManager;
	private static final String TAG = MyPushIntentService.class.getName();


	@Override
	protected void onMessage(Context context, Intent intent){
		super.onMessage(context, intent);
		this.context = context;
		try {

			// The same raw JSON string is parsed for UTrack and the notification text, and again
			// below by JSONHelper into a PushMessage for routing.
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(context).trackMsgClick(msg);
			YLog.E("message=" + message); // 消息体
			YLog.E("custom=" + msg.custom); // 自定义消息的内容
			YLog.E("title=" + msg.title); // 通知标题
			YLog.E("text=" + msg.text); // 通知内容

			PushMessage pushMessage = JSONHelper.jsonToObject(message, PushMessage.class);
			// Stays "0" when there is no PushMessage, no extra or an empty model, which
			// getDefalutIntent routes to the home screen.
			String model = "0";
			if(pushMessage != null) {
				extra = pushMessage.getExtra();
				if(extra != null && !ValidateHelper.isEmptyString(extra.getModel())) {
					model = extra.getModel();
					if(model.equals("9")) {//代表是园云圈推送
						// The broadcast goes out before the notification is built, and model 9
						// still gets a notification, routed by the default branch since 9 has no
						// case of its own.
						Intent i = new Intent();
						i.setAction("update_ui");
						PointEvent ev = new PointEvent(extra.getState(), PointEvent.PointType.gardencloud);
						i.putExtra("event",ev);
						sendBroadcast(i);
					}
				}
			}

			// Fetched on the first message and reused for later ones.
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// This inner catch only prints the trace, so a failure here, such as a non-numeric
			// model making Integer.valueOf throw in getDefalutIntent, drops the notification after
			// tracking and any broadcast have already happened.
			try {
				context.getPackageManager();
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
						.setWhen(System.currentTimeMillis()).setAutoCancel(true);
				mBuilder.setContentTitle(msg.title);
				mBuilder.setContentText(msg.text);
				mBuilder.setTicker(getResources().getString(R.string.app_name));
				mBuilder.setContentIntent(getDefalutIntent(16,model,pushMessage != null ? pushMessage.getExtra() : null));

				Notification notification = mBuilder.build();
				// With the fixed id 0, each new push replaces the notification still showing from
				// the previous one.
				notificationManager.notify(0, notification);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			YLog.E(TAG, e.getMessage());

		}
	}

	/**
	 * Builds the notification's tap target from the model tag: "2" adds a goTopic bundle, "4" adds
	 * activity=activityall, "5" opens ActivityWebview on activities_content when that is
	 * non-empty, "6" and "12" pass the whole extra as a serializable, "7" and "8" target
	 * MyActivitysActivity directly, and every other value, including "0", "1", "3" and "9", goes
	 * through YocavaHelper.intentHome with no added data.
	 */
	public PendingIntent getDefalutIntent(int flags, String tag, MessageExtra extra){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YLog.E(TAG, "tag = " + Integer.valueOf(tag));
		switch (Integer.valueOf(tag)) {
			case 0:
				YocavaHelper.intentHome(context,intent);
				break;
			case 1:
				YocavaHelper.intentHome(context,intent);
				break;
			case 2:
				Bundle bundle = new Bundle();
				bundle.putString("goTopic","goTopic");
				intent.putExtras(bundle);
				YocavaHelper.intentHome(context,intent);
				break;
			case 3:
				YocavaHelper.intentHome(context,intent);
				break;
			case 4:
				intent.putExtra("activity","activityall");
				YocavaHelper.intentHome(context,intent);
				break;
			case 5:
				if(ValidateHelper.isNotEmptyString(extra.getActivities_content())){
					// A new Intent replaces the earlier one here, so the CLEAR_TOP flag set above
					// does not carry over to the web view route.
					intent = new Intent(MyPushIntentService.this, ActivityWebview.class);
					intent.putExtra("towebview","register");
					intent.putExtra("url",extra.getActivities_content());
				} else {
					YocavaHelper.intentHome(context,intent);
				}
				break;
			case 6:
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("extra", extra);
				intent.putExtras(bundle1);
				YocavaHelper.intentHome(context,intent);
				break;
			case 7://我的活动
				intent.putExtra("activity","activityall");
				intent.setClass(MyPushIntentService.this, MyActivitysActivity.class);
				break;
			case 8://我的活动
				intent.putExtra("activity","activityall");
				intent.setClass(MyPushIntentService.this, MyActivitysActivity.class);
				break;
			case 12:
				Bundle bundle12 = new Bundle();
				bundle12.putSerializable("extra", extra);
				intent.putExtras(bundle12);
				YocavaHelper.intentHome(context,intent);
				break;

			default:
				YocavaHelper.intentHome(context,intent);
				break;

		}
		// Request code 1850 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
		// overwrite its extras with the newest route.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1850, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	/**
	 * Looks up an info item by id for the current user; bId must parse as an integer. On success
	 * it caches the response in the fields below and points the given intent at
	 * InfoImagesContentActivity for img_type 3, or at InformationContentActivity otherwise, with
	 * the model stored under "toprocontent". The answer comes in a callback, so the intent is only
	 * complete after onSuccess runs, and a failure leaves it unchanged.
	 */
	public void selectInfoById(String bId,final Intent intent) {
		InformationModel information = new InformationModel();
		information.setInfo_id(Integer.valueOf(bId));
		information.setUser_id(UserCtl.getInstance().getUserId());
		InformationCtl.getInstance().selectInfoContentFromHome(information,new ResponseObjectListener() {

			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					homeInfoModel = (HomeInfoModel) object;

					informationModel = homeInfoModel.getInformation();
					informationImages = homeInfoModel.getImages();
					informationModels = homeInfoModel.getInformationInfoList();
					html = homeInfoModel.getHtml_content();
					if(informationModel != null) {
						Bundle bundle = new Bundle();
						if(informationModel.getImg_type() == 3) {//多图
							intent.setClass(context,InfoImagesContentActivity.class);
							intent.putExtra("imageList",informationImages);
						} else {
							intent.setClass(context,InformationContentActivity.class);
							intent.putExtra("informationModels", informationModels);
							intent.putExtra("isHomeToContent", true);
							intent.putExtra("infoContentHtml",html);
						}
						bundle.putSerializable("toprocontent", informationModel);
						intent.putExtras(bundle);
						YLog.E(TAG,"onsucess intent" + intent.toString());
					}
				}
			}

			@Override
			public void onFailure(ErrorMdel errorMdel) {
			}
		});
	}

	private PushPointListener pushPointListener;

	/**
	 * Each message it receives posts a garden-cloud PointEvent on the EventBus, using the state of
	 * whichever extra was stored last.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			YLog.E("start()");
			EventBus.getDefault().post(new PointEvent(extra.getState(),PointEvent.PointType.gardencloud));
		}
	};

	/**
	 * Pieces of the last response, written by the success callback in selectInfoById.
	 */
	HomeInfoModel homeInfoModel = new HomeInfoModel();
	InformationModel informationModel = new InformationModel();
	ArrayList<InformationImage> informationImages = new ArrayList<>();
	ArrayList<InformationModel> informationModels = new ArrayList<>();
	String html;
}
