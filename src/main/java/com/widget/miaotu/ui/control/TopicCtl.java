/*
 * Wraps the server's topic, theme and activity endpoints in asynchronous POST calls that report
 * back through listener callbacks. Each request method serializes a model with JSONHelper into a
 * UTF-8 string entity, appends an endpoint path to the inherited ipContent base, and passes both
 * to excutePost with an AsyncHttpResponseHandler. Each reply is first parsed as an ErrorMdel
 * envelope. An error number of 0 means success, and the envelope content is serialized again and
 * parsed into the target model or list. First pages of the topic and theme lists are also stored
 * as raw JSON in SystemParams, and one shared instance is kept, which getInstance(Context) must
 * create before the no-argument getInstance can return it.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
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
 * Request helpers for topics. The constructor is public, so separate instances can exist beside
 * the shared one.
 */
public class TopicCtl extends BaseCtl {
	/**
	 * Shared instance, volatile so that the double-checked creation in getInstance(Context)
	 * publishes a fully built object to other threads.
	 */
	private static volatile TopicCtl instance = null;
	/**
	 * Monitor used only to guard the first creation of the shared instance.
	 */
	private static Object lockSys = new Object();

	public TopicCtl(Context application) {
		super(application);
	}

	/**
	 * Creates the shared instance on the first call only. Later calls return that same instance
	 * and ignore the context they pass.
	 */
	@Deprecated
	public static TopicCtl getInstance(Context application) {
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					instance = new TopicCtl(application);
				}
			}
		}
		return instance;
	}

	/**
	 * Never creates anything. Before getInstance(Context) has run, it logs an error and returns
	 * null, so callers must not assume they get a usable controller.
	 */
	public static TopicCtl getInstance() {
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}

	/**
	 * 添加话题
	 * 
	 * @param topic
	 * @param listener
	 */
	public void uploadTopic(final TopicModel topic, final ResponseObjectListener listener) {
		// Endpoint path appended to the base address held in ipContent.
		final String URL = ipContent + "Topic/addTopic";
		HttpEntity entity = null;
		try {
			// If serialization or entity creation throws, the exception is only printed and entity
			// stays null. The post below is still sent with that null entity.
			entity = new StringEntity(JSONHelper.objToJson(topic), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body on a success status ends here without any listener call. The same
				// happens when the body does not parse into an ErrorMdel.
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("发布话题成功" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							// The envelope content is an untyped value, so it is turned back into
							// JSON and parsed again as a TopicModel. A null result is reported as
							// a failure with the envelope, so once an envelope is parsed the
							// listener always hears either onSuccess or onFailure.
							TopicModel topic = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), TopicModel.class);
							if (topic != null) {
								listener.onSuccess(topic);
							} else
								listener.onFailure(errorMdel);
						} else
							listener.onFailure(errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failures without a response body reach the listener as onFailure(null).
				if (responseBody != null) {
					// The failure body is parsed with strToObject rather than jsonToObject, and
					// the resulting ErrorMdel is passed to the listener as is.
					YLog.E("ldg", "发布话题失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 获取详情
	 * 
	 * @param topicId
	 * @param listener
	 */
	public void selectTopicById(TopicModel topicId, final ResponseObjectListener listener) {
		// Uses the same envelope handling as uploadTopic. The passed TopicModel serves only as the
		// request body, and the reply content is parsed into a new TopicModel.
		final String URL = ipContent + "Topic/selectTopicforId";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(topicId), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("请求成功" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							TopicModel topic = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), TopicModel.class);
							if (topic != null)
								listener.onSuccess(topic);
							else
								listener.onFailure(errorMdel);
						} else
							listener.onFailure(errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("ldg", "发布话题失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 获取话题列表
	 * 
	 * @param listModel
	 * @param isHost
	 * @param listener
	 */
	public void getTopicList(final ListModel listModel,final boolean isHost, final ResponseArrayListener<TopicModel> listener) {
		// This endpoint sits under openModel rather than Topic.
		final String URL = ipContent + "openModel/selectTopicList";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("获取话题列表成功" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							// Reply content is parsed as a list. If that yields null, the callback
							// returns without notifying the listener, even though the error number
							// was 0.
							ArrayList<TopicModel> list = (ArrayList<TopicModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),
									TopicModel.class);
							if (list != null) {
								// Only page 0 is cached, under one of three SystemParams keys. It
								// uses "hostTopicList" when isHost is true, otherwise
								// "myTopicList" when my_user_id matches UserCtl's current user id,
								// and "allTopicList" in all other cases. For example, page 0 with
								// isHost false and my_user_id equal to the logged-in id writes
								// "myTopicList". The raw content JSON is stored, not the parsed
								// list.
								if(listModel.getPage() == 0){
									if(isHost){
										SystemParams.getInstance().setString("hostTopicList", JSONHelper.objToJson(errorMdel.getContent()));
									}else{
										if(listModel.getMy_user_id() == UserCtl.getInstance().getUserId()){
											SystemParams.getInstance().setString("myTopicList", JSONHelper.objToJson(errorMdel.getContent()));
										}else{
											SystemParams.getInstance().setString("allTopicList", JSONHelper.objToJson(errorMdel.getContent()));
										}
									}
								}
								// The listener is called only after the cache write, so code
								// reading SystemParams inside onSuccess already sees this page.
								listener.onSuccess(list);
							}
						} else
							listener.onFailure(errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("ldg", "获取话题列表失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 删除话题
	 * @param delMap
	 * @param listener
	 */
	public void DeleteTopicById(CollectModel delMap,final ResponseListener listener) {
		final String URL = ipContent + "Topic/deleteTopic";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(delMap), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					// Unlike the object-returning methods, an unparseable body here still reaches
					// the listener, as onFailure with a null ErrorMdel. Only a null body produces
					// no callback.
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("删除话题成功" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							// Success carries no payload, and the envelope content is ignored.
							listener.onSuccess();
						} else
							listener.onFailure(errorMdel);
					} else
						listener.onFailure(errorMdel);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("ldg", "删除话题列表失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 收藏话题
	 * 
	 * @param collectModel
	 * @param listener
	 */
	public void FavoriteTopicById(CollectModel collectModel, ResponseListener listener) {
		// Delegates to baseTopic, which holds the request and reply handling shared with
		// topicAgree and topicDeleteComment.
		final String URL = ipContent + "Topic/addTopicCollection";
		baseTopic(URL, collectModel, listener);
	}

	/**
	 * 给话题点赞
	 * 
	 * @param agreeMap
	 * @param listener
	 */
	public void topicAgree(CollectModel agreeMap, ResponseListener listener) {
		final String URL = ipContent + "Topic/addTopicClickLike";
		baseTopic(URL, agreeMap, listener);
	}

	/**
	 * 删除话题评论
	 * 
	 * @param deleteCommentMap
	 * @param listener
	 */
	public void topicDeleteComment(CollectModel deleteCommentMap, ResponseListener listener) {
		final String URL = ipContent + "Topic/deleteTopicComment";
		baseTopic(URL, deleteCommentMap, listener);
	}

	/**
	 * Shared POST for actions whose reply only needs to report success or failure. Error number 0
	 * calls onSuccess with no arguments, while any other number or an unparseable body calls
	 * onFailure. A null basemap sends nothing and the listener is never called, so callers that
	 * wait for a callback must pass a model.
	 */
	public void baseTopic(String URL, CollectModel basemap, final ResponseListener listener) {
		if (basemap != null) {
			HttpEntity entity = null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(basemap), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(URL, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
						if (errorMdel != null) {
							YLog.E("请求成功" + errorMdel.toString());
							if (errorMdel.getErrorNo() == 0) {
								listener.onSuccess();
							} else
								listener.onFailure(errorMdel);
						} else
							listener.onFailure(errorMdel);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (responseBody != null) {
						YLog.E("ldg", "请求失败：" + new String(responseBody));
						String json = new String(responseBody);
						ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
						listener.onFailure(errorMdel);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}

	/**
	 * 首页列表获取
	 */
	public void getThemeAndInformationList(final ResponseObjectListener<ThemeAndInformationListModel> listener){
		final String URL = ipContent + "openModel/selectThemeAndInformationList";
		HttpEntity entity = null;
		try {
			// The request has no parameters, so the body is an empty StringEntity built with the
			// class's default charset instead of UTF-8.
			entity = new StringEntity("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("活动列表成功" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							// Content is parsed as one ThemeAndInformationListModel. A null result
							// with error number 0 leaves the listener without any call, and the
							// debug log runs only after the listener returns.
							ThemeAndInformationListModel themeAndInformationListModels = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), ThemeAndInformationListModel.class);
							if (themeAndInformationListModels != null) {
								listener.onSuccess(themeAndInformationListModels);
								YLog.E("activityListModels",themeAndInformationListModels+"");
							}
						} else
							listener.onFailure(errorMdel);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("ldg", "首页列表请求失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});

	}

	public void getActivityList(ListModel listModel,final ResponseArrayListener<ActivityListModel> listener) {
		final String URL = ipContent + "Activities/selectActivitiesList";
		// Sets api_version to "2" on the caller's own ListModel before serializing, so the caller
		// sees that field changed after the call.
		listModel.setApi_version("2");
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the excutePost overload that takes an extra "3" argument ahead of the entity,
		// unlike every other request here.
		excutePost(URL,"3", entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("获取Banner 导航条内容：" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							// Only a non-null parsed list reaches onSuccess. A null one is dropped
							// without notifying the listener.
							ArrayList<ActivityListModel> activityListModels = (ArrayList<ActivityListModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), ActivityListModel.class);
							if (activityListModels != null) {
								listener.onSuccess(activityListModels);
							}
						}else{
							listener.onFailure(errorMdel);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("ldg", "活动列表请求失败：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}
	
	/**
	 * Reads the theme list JSON cached by getThemeList and returns an empty string when nothing
	 * has been stored under "ThemeList".
	 */
	public String getThemeCace(){
		return SystemParams.getInstance().getString("ThemeList", "");
	}
	
	/**
	 * Overwrites the "ThemeList" entry. getThemeList calls this with the raw content JSON of a
	 * first page.
	 */
	public void setThemeCace(String json){
		SystemParams.getInstance().setString("ThemeList", json);
	}
	
	
	/**
	 * 获取话题主题列表
	 * @param listModel
	 * @param listener
	 */
	public void getThemeList(final ListModel listModel,final ResponseArrayListener<TopicThemeMdel> listener) {
		final String URL = ipContent + "openModel/selectThemeList";
		HttpEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(URL, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorMdel != null) {
						YLog.E("获取话题主题列表" + errorMdel.toString());
						if (errorMdel.getErrorNo() == 0) {
							ArrayList<TopicThemeMdel> activityListModels = (ArrayList<TopicThemeMdel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), TopicThemeMdel.class);
							if (activityListModels != null) {
								// Only page 0 replaces the cache, so loading later pages never
								// overwrites the cached first page that getThemeCace returns.
								if(listModel.getPage() == 0){
									setThemeCace(JSONHelper.objToJson(errorMdel.getContent()));
								}
								// The cache is written before the listener runs, matching the
								// order used in getTopicList.
								listener.onSuccess(activityListModels);
							}
						} else
							listener.onFailure(errorMdel);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// As elsewhere, a failure with a body is parsed into an ErrorMdel for the
				// listener, and a failure without a body is reported as onFailure(null).
				if (responseBody != null) {
					YLog.E("ldg", "获取话题主题列表：" + new String(responseBody));
					String json = new String(responseBody);
					ErrorMdel errorMdel = JSONHelper.strToObject(json, ErrorMdel.class);
					listener.onFailure(errorMdel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}
	
	
}
