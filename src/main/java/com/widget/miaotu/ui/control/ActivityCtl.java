/*
 * Wraps the server's activity, vote and crowdfunding endpoints as asynchronous POST calls that
 * report back through listener callbacks. Each public method serializes its request model to a
 * UTF-8 JSON body, posts it to a path under the inherited ipContent prefix, and reads the reply as
 * an ErrorMdel envelope. An errorNo of 0 means success: the envelope's content is serialized back
 * to JSON and parsed into the target model or list. Any other errorNo, or a transport failure,
 * goes to the listener's onFailure. A single shared instance is created by getInstance(Context)
 * and afterwards read back by getInstance().
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.CrowdTalkModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.LockCrowdOrder;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * ipContent and excutePost are inherited; every request here is sent through excutePost, and the
 * reply is handled in an anonymous AsyncHttpResponseHandler.
 */
public class ActivityCtl extends BaseCtl {
	/**
	 * Volatile, so a thread that sees a non-null value in the unlocked first check also sees a
	 * fully constructed object.
	 */
	private static volatile ActivityCtl instance = null;
	/**
	 * Monitor used only while creating the shared instance, so two threads racing in
	 * getInstance(Context) cannot both construct one.
	 */
	private static Object lockSys = new Object();
	
	/**
	 * The constructor is public, so callers can build separate instances; only
	 * getInstance(Context) stores one in the shared field.
	 */
	public ActivityCtl(Context context) {
		super(context);
	}
	
	@Deprecated
	public static ActivityCtl getInstance(Context context) {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops a second thread that was waiting on the lock from replacing it.
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					// The Context from the first call is kept; contexts passed in later calls are
					// ignored.
					instance = new ActivityCtl(context);
				}
			}
		}

		return instance;
	}
	
	public static ActivityCtl getInstance() {
		if (instance == null) {
			// Before getInstance(Context) has run, this logs an error and returns null, so callers
			// must initialise first.
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}
	
	
	/**
	 * 我的活动列表
	 */
	public void myActivityListInfo(final ListModel listModel, final ResponseArrayListener<ActivityModel> responseArrayListener) {

		String url = ipContent + "Activities/selecOrderActivitiesforUserId";
		// Shares the list handling of baseMyActivityList; only the endpoint path is fixed here.
		baseMyActivityList(url, listModel, responseArrayListener);
	}
		
	/**
	 * 活动列表
	 */
	public void activityListInfo(final ListModel listModel, final ResponseArrayListener<ActivityModel> responseArrayListener) {

		String url = ipContent + "Activities/selectActivitiesDetailedList";
		// Goes through baseActivityList, which, unlike the "my activities" path, also caches the
		// first page locally.
		baseActivityList(url, listModel, responseArrayListener);
	}
	
	
	/**
	 * Posts listModel and delivers the decoded ActivityModel list; the callbacks only log and
	 * forward, and nothing is cached.
	 */
	public void baseMyActivityList(final String url, final ListModel listModel, final ResponseArrayListener<ActivityModel> responseArrayListener) {
		// With a null listener no request is sent at all.
		if (responseArrayListener != null) {

			HttpEntity entity = null;

			try {
				// If serialization throws, the trace is printed and entity stays null, and the
				// post below is still made with that null entity.
				entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Uses the overload without the boolean flag, unlike baseActivityList and
			// selectActivityById.
			excutePost(url, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A success with no body returns without calling the listener, so the caller
					// gets neither callback.
					if (responseBody == null)
						return;
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					// An envelope that cannot be parsed is also dropped without a callback here,
					// while baseActModel and the vote and crowdfunding methods report
					// onFailure(null) in this case.
					if (em == null)
						return;
					YLog.E("我的众筹列表成功" + em.toString());
					// An errorNo of 0 is the only value treated as success; any other value passes
					// the whole envelope to onFailure.
					if (0 == em.getErrorNo()) {
						// The content is re-serialized and parsed again because its type after the
						// first parse is unknown; if the list parse returns null, no callback
						// fires.
						ArrayList<ActivityModel> arrActivityModel = (ArrayList<ActivityModel>) JSONHelper
								.jsonToList(JSONHelper.objToJson(em.getContent()), ActivityModel.class);
						if (null != arrActivityModel) {
							// 请求成功
							responseArrayListener.onSuccess(arrActivityModel);
						}
					} else {
						responseArrayListener.onFailure(em);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

					// Failures without a body are reported to the listener with null.
					if (null != responseBody) {
						YLog.E("ldg", "活动列表请求失败：" + (new String(responseBody)));
						String errStr = new String(responseBody);
						// Failure bodies are parsed with strToObject rather than jsonToObject, and
						// the result is forwarded even when it comes back null.
						ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
						responseArrayListener.onFailure(error);
					} else {
						responseArrayListener.onFailure(null);
					}

				}
			});
		}
	
	}
			
	public void baseActivityList(final String url, final ListModel listModel, final ResponseArrayListener<ActivityModel> responseArrayListener) {
		if (responseArrayListener != null) {

			HttpEntity entity = null;

			try {
				entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same flow as baseMyActivityList but sent through the excutePost overload that takes
			// an extra true flag.
			excutePost(url, true, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody == null)
						return;
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					if (em == null)
						return;
					YLog.E("供应列表成功" + em.toString());
					if (0 == em.getErrorNo()) {
						ArrayList<ActivityModel> arrActivityModel = (ArrayList<ActivityModel>) JSONHelper
								.jsonToList(JSONHelper.objToJson(em.getContent()), ActivityModel.class);
						if (null != arrActivityModel) {
							// 请求成功，第一页缓存到本地
							if (listModel.getPage() == 0) {
								// The raw content JSON is stored, not the parsed list, and only
								// after the list parse succeeded, so a failed parse never replaces
								// the cache.
								SystemParams.getInstance().setString("allActivityList",
										JSONHelper.objToJson(em.getContent()));
							}
							responseArrayListener.onSuccess(arrActivityModel);
						}
					} else {
						responseArrayListener.onFailure(em);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

					if (null != responseBody) {
						YLog.E("ldg", "活动列表请求失败：" + (new String(responseBody)));
						String errStr = new String(responseBody);
						ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
						responseArrayListener.onFailure(error);
					} else {
						responseArrayListener.onFailure(null);
					}

				}
			});
		}
	
	}
	
	
	/**
	 * 添加活动
	 */
	public void addActivity(final AddActivity addActivity, final ResponseObjectListener responseListener) {
		// Posts the new activity and returns the server's ActivityModel to the listener.
		String url = ipContent + "Activities/addOrderActivities";
		HttpEntity entity = null;

		try {
			// A failed serialization leaves entity null, and the post is still sent.
			entity = new StringEntity(JSONHelper.objToJson(addActivity), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null)
					return;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null)
					return;
				YLog.E("添加活动成功" + em.toString());
				if (0 == em.getErrorNo()) {
					// A null parse result gives no callback, unlike selectActivityById, which
					// reports it as a failure.
					ActivityModel activityModel = JSONHelper
							.jsonToObject(JSONHelper.objToJson(em.getContent()), ActivityModel.class);
					if (null != activityModel) {
						// 请求成功
						responseListener.onSuccess(activityModel);
					}
				} else {
					responseListener.onFailure(em);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "添加活动失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					// The parsed error may itself be null if the body is not a valid envelope.
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}

	
	/**
	 * 活动详情
	 */
	public void selectActivityById(final  ListModel listModel , final ResponseObjectListener responseListener){
		String url = ipContent + "Activities/selectActivities";
		
		HttpEntity entity = null;
		
		try {
			// listModel carries the activity identifier; it is sent as-is, with no check here.
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Uses the flagged excutePost overload, as baseActivityList does.
		excutePost(url, true, entity, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers , byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null)
					return ;
				YLog.E("活动详情成功" + em.toString());
				if (0 == em.getErrorNo()) {
					
					ActivityModel activityModel =  JSONHelper.jsonToObject(
							JSONHelper.objToJson(em.getContent()), ActivityModel.class);
					// If the content does not parse into an ActivityModel, onFailure receives the
					// envelope even though its errorNo is 0, so a listener cannot rely on a
					// non-zero code in every failure.
					if (null != activityModel) {
						responseListener.onSuccess(activityModel);
					}else{
						responseListener.onFailure(em);
					}
				}else{
					responseListener.onFailure(em);
					
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "活动子详情失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	
	/**
	 * 进入活动详情，增加浏览次数
	 */
	public void lookAct(CollectModel model, ResponseListener responseListener) {
		String url = ipContent + "Activities/updateLookersUser";
		// lookAct and lookTopic differ only in endpoint path; both send a CollectModel and expect
		// no payload back.
		baseActModel(url, model, responseListener);
	}

	/**
	 * 进入主题，增加浏览次数
	 */
	public void lookTopic(CollectModel model, ResponseListener responseListener) {
		String url = ipContent + "openModel/updateTopicLookersUser";
		baseActModel(url, model, responseListener);
	}
	
	/**
	 * Shared handler for calls that only need a success or failure signal: the listener's
	 * no-argument onSuccess is used.
	 */
	public void baseActModel(String url, CollectModel model, final ResponseListener responseListener) {
		// A null model sends nothing and fires no callback.
		if (null != model) {
			HttpEntity entity = null;

			try {
				entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers , byte[] responseBody) {

					if (responseBody == null)
						return ;
					
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					// Unlike the activity list methods, an unparsable envelope is reported as
					// onFailure(null).
					if (em == null) {
						responseListener.onFailure(null);
						return ;
					}
					
					YLog.E("请求成功" + em.toString());
					if (0 == em.getErrorNo()) {
						// Content is ignored; only errorNo decides the outcome.
						responseListener.onSuccess();
					}else{
						responseListener.onFailure(em);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
					if (null != responseBody) {
						YLog.E("ldg", "请求失败：" + (new String(responseBody)));
						String errStr = new String(responseBody);
						ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
						responseListener.onFailure(error);
					} else {
						responseListener.onFailure(null);
					}
					
				}
			});
		}
	}
	/**
	 * @param listModel
	 * @param responseListener
	 * 获取投票选项列表
	 */
	public void getVoteProjectList(final  ListModel listModel , final ResponseObjectListener<VoteProject> responseListener){
		// Returns the vote options as one VoteProject object, not a list.
		String url = ipContent + "vote/selectVoteProjectList";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("查询投票选项列表" + em.toString());
				
				if (0 == em.getErrorNo()) {
					VoteProject activityModel =  JSONHelper.jsonToObject(
							JSONHelper.objToJson(em.getContent()), VoteProject.class);
					// A null parse result here gives no callback, while getVoteList and
					// getPersonVoteContent pass a null result on to onSuccess.
					if (null != activityModel) {
						responseListener.onSuccess(activityModel);
					}
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	
	/**
	 * @param listModel
	 * @param responseListener
	 * 投票
	 */
	public void voteToPriect(final  ListModel listModel , final ResponseObjectListener<VoteProject> responseListener){
		// Casts a vote; the reply content is not read.
		String url = ipContent + "vote/clickVoteToProject";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("投票" + em.toString());
				
				if (0 == em.getErrorNo()) {
					// Success is reported with a null argument, so listeners must not expect a
					// VoteProject here.
					responseListener.onSuccess(null);
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	
	/**
	 * @param listModel
	 * @param responseListener
	 * 获取投票信息
	 */
	public void getVoteList(final  ListModel listModel , final ResponseObjectListener<VoteProject> responseListener){
		// Fetches the vote overview; the listener type is the same VoteProject used by the option
		// list.
		String url = ipContent + "vote/selectVoteInfoTop";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("投票" + em.toString());
				
				if (0 == em.getErrorNo()) {
					VoteProject activityModel =  JSONHelper.jsonToObject(
							JSONHelper.objToJson(em.getContent()), VoteProject.class);
							// The parsed value is forwarded unchecked, so onSuccess may receive
							// null when the content is missing or does not match VoteProject.
							responseListener.onSuccess(activityModel);
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	/**
	 * @param listModel
	 * @param responseListener
	 * 获取个人投票内容
	 */
	public void getPersonVoteContent(final  ListModel listModel , final ResponseObjectListener<VoteProject> responseListener){
		// Same reply handling as getVoteList, against the endpoint for a single vote project.
		String url = ipContent + "vote/selectVoteProjectById";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("投票" + em.toString());
				
				if (0 == em.getErrorNo()) {
					VoteProject activityModel =  JSONHelper.jsonToObject(
							JSONHelper.objToJson(em.getContent()), VoteProject.class);
							// As in getVoteList, a null parse result still reaches onSuccess.
							responseListener.onSuccess(activityModel);
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	
	
	
	 //支付，解锁、锁定
	 public void LockCrowdOrder(LockCrowdOrder crowdTalkModel,final ResponseObjectListener responseListener)
	 {
		 // Sends a LockCrowdOrder request and only reports success or failure.
		 String url = ipContent + "CrowdActivity/lockCrowdOrder";
			
		 HttpEntity entity = null;
		 try {
				// A failed serialization leaves entity null, and the post below is still sent.
				entity = new StringEntity(JSONHelper.objToJson(crowdTalkModel), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			excutePost(url, entity,  new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
					// Every transport failure reports null: the body is neither logged nor parsed,
					// unlike the other methods.
					responseListener.onFailure(null);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					if (responseBody == null)
						return ;
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					if (em == null) {
						responseListener.onFailure(null);
						return ;
					}
					YLog.E("支付解锁、锁定" + em.toString());
					
					if (0 == em.getErrorNo()) {
						// Success carries no data; the envelope content is ignored.
						responseListener.onSuccess(null);
					}else{
						responseListener.onFailure(em);
					}
				}
				
				
				
			}); 
	 }
	 
	 //众筹订单详情
	 public void SelectCrowdDetailByCrowdId(CrowdInfo crowdInfo,final ResponseObjectListener<CrowdOrderModel> responseListener)
	 {
		 // Fetches one crowdfunding order's details, selected by the CrowdInfo sent.
		 String url = ipContent + "CrowdActivity/selectCrowdDetailByCrowdId";
			
		 HttpEntity entity = null;
		 try {
				entity = new StringEntity(JSONHelper.objToJson(crowdInfo), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			excutePost(url, entity,  new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					if (responseBody == null)
						return ;
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					if (em == null) {
						responseListener.onFailure(null);
						return ;
					}
					YLog.E("发起众筹" + em.toString());
					
					if (0 == em.getErrorNo()) {
						CrowdOrderModel crowdOrderModel =  JSONHelper.jsonToObject(
								JSONHelper.objToJson(em.getContent()), CrowdOrderModel.class);
						// The CrowdOrderModel is passed on without a null check, so a missing or
						// mismatched content yields onSuccess(null).
						responseListener.onSuccess(crowdOrderModel);
					}else{
						responseListener.onFailure(em);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					
					if (null != responseBody) {
						YLog.E("ldg", "请求失败：" + (new String(responseBody)));
						String errStr = new String(responseBody);
						ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
						responseListener.onFailure(error);
					} else {
						responseListener.onFailure(null);
					}
					
				}
			});
	 }
	 
	 //支持众筹
	 public void addCrowOrderActivities(ListModel model, final ResponseObjectListener<CrowdOrderModel> responseArrayListener){
		 
		 // Creates a crowdfunding order from a ListModel and returns the resulting
		 // CrowdOrderModel.
		 String url = ipContent + "CrowdActivity/addCrowOrderActivities";
			
		 HttpEntity entity = null;
		 try {
				entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			excutePost(url, entity,  new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					
					if (responseBody == null)
						return ;
					String ret = new String(responseBody);
					ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
					if (em == null) {
						responseArrayListener.onFailure(null);
						return ;
					}
					YLog.E("发起众筹" + em.toString());
					
					if (0 == em.getErrorNo()) {
						CrowdOrderModel activityModel =  JSONHelper.jsonToObject(
								JSONHelper.objToJson(em.getContent()), CrowdOrderModel.class);
						// As in SelectCrowdDetailByCrowdId, a null parse still goes to onSuccess.
						responseArrayListener.onSuccess(activityModel);
					}else{
						responseArrayListener.onFailure(em);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					
					if (null != responseBody) {
						YLog.E("ldg", "请求失败：" + (new String(responseBody)));
						String errStr = new String(responseBody);
						ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
						responseArrayListener.onFailure(error);
					} else {
						responseArrayListener.onFailure(null);
					}
					
				}
			});
	}
	 
	 
	 //判断是否发布众筹
	public void checkCrowOrder(final ListModel listModel , final ResponseObjectListener<CrowdInfo> responseListener){
		// Asks the server about the crowdfunding state of the item in listModel; the answer
		// arrives as a CrowdInfo.
		String url = ipContent + "CrowdActivity/checkCrowdOrder";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("判断是否发起众筹" + em.toString());
				
				if (0 == em.getErrorNo()) {
					CrowdInfo activityModel =  JSONHelper.jsonToObject(
							JSONHelper.objToJson(em.getContent()), CrowdInfo.class);
							// The CrowdInfo may be null when the content is absent, and it is
							// still delivered through onSuccess.
							responseListener.onSuccess(activityModel);
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					responseListener.onFailure(error);
				} else {
					responseListener.onFailure(null);
				}
				
			}
		});
	}
	
	/**
	 * 更新众筹留言
	 * @param responseListener
	 */
	public void  UpdateCrowdTalkParams(CrowdTalkModel corwdTalkModel,final ResponseObjectListener<CrowdInfo> responseListener){
		// Posts a CrowdTalkModel update; the listener is typed for CrowdInfo but never receives
		// one.
		String url = ipContent + "CrowdActivity/UpdateCrowdTalkParams";
		
		HttpEntity entity = null;
		
		try {
			entity = new StringEntity(JSONHelper.objToJson(corwdTalkModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		excutePost(url, entity,  new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				if (responseBody == null)
					return ;
				String ret = new String(responseBody);
				ErrorMdel em = JSONHelper.jsonToObject(ret, ErrorMdel.class);
				if (em == null) {
					responseListener.onFailure(null);
					return ;
				}
				YLog.E("判断是否发起众筹" + em.toString());
				
				if (0 == em.getErrorNo()) {
							// Success is signalled with null; any content in the envelope is
							// discarded.
							responseListener.onSuccess(null);
				}else{
					responseListener.onFailure(em);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				
				if (null != responseBody) {
					YLog.E("ldg", "请求失败：" + (new String(responseBody)));
					String errStr = new String(responseBody);
					ErrorMdel error = JSONHelper.strToObject(errStr, ErrorMdel.class);
					// Forwards whatever strToObject returns, which may be null for a body that is
					// not a valid envelope.
					responseListener.onFailure(error);
				}else{
					// A failure without a body still notifies the listener, with null.
					responseListener.onFailure(null);
				}
				
			}			
		});
	}
}
