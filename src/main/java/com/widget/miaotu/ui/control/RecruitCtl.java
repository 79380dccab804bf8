/*
 * Wraps the recruitment HTTP endpoints. Each public method builds a URL from the inherited
 * ipContent prefix, serializes its request model to a UTF-8 JSON body and passes it to excutePost
 * with an anonymous AsyncHttpResponseHandler. Every reply is read as an ErrorMdel envelope, where
 * an errorNo of 0 means success. On success the envelope's content is turned back into JSON and
 * parsed again into the expected model or list before the caller's listener sees it. Otherwise the
 * envelope, or null when nothing could be read, goes to the listener's onFailure. The shared
 * instance lives in a static field and must be created through getInstance(Context) before the
 * no-argument getInstance is used.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobDetailRequestModel;
import com.widget.miaotu.model.JobDetailResponseModel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.JobListResponseModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.ResumeObjModel;
import com.widget.miaotu.model.SendJobReportRequest;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.UpdateJobIntensionQequest;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * Extends BaseCtl, which supplies ipContent and excutePost. The class declares two fields, the
 * static instance and its lock, so no request state is kept between calls and results reach
 * callers only through their listeners.
 */
public class RecruitCtl extends BaseCtl{

	/**
	 * Volatile, so a thread that sees a non-null value in the unlocked first check of
	 * getInstance(Context) also sees a fully constructed object, as double-checked locking
	 * requires.
	 */
	private static volatile RecruitCtl instance = null;
	/**
	 * Lock object used only by getInstance(Context) to serialize creation of the shared instance.
	 */
	private static Object lockSys = new Object();// object锁
	
	/**
	 * The constructor is public, so other instances can be built. Only getInstance(Context) stores
	 * one into the shared field that getInstance() returns.
	 */
	public RecruitCtl(Context context) {
		super(context);
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	@Deprecated
	public static RecruitCtl getInstance(Context context) {
		// The unlocked first check lets calls after initialization return at once without taking
		// the lock.
		if (instance == null) {
			synchronized (lockSys) {
				// The second check runs under the lock, so two threads that both saw null still
				// end up with a single instance. Only the context from the first successful call
				// is kept, and contexts passed later are ignored.
				if (instance == null) {
					instance = new RecruitCtl(context);
				}
			}
		}
		return instance;
	}
	
	
	public static RecruitCtl getInstance(){
		// Returns null, after logging, when getInstance(Context) has not run yet. Callers must
		// initialize first or check the result.
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}
	
	/**
	 * 提交简历并返回简历信息
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	public void baseResume(String url,ResumeModel requestModel,final ResponseObjectListener listener){
		 // When requestModel is null nothing is posted and no listener method runs, so a caller
		 // must not wait for a reply in that case.
		 if(requestModel != null){
		    	HttpEntity entity = null;
		    	try {
					// The body is the model serialized to JSON and encoded as UTF-8. If building
					// it throws, the exception is only printed and entity stays null.
					entity = new StringEntity(JSONHelper.objToJson(requestModel),HTTP.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	// AsyncHttpResponseHandler calls onSuccess for a 2xx status and onFailure for
		    	// other statuses or when no response arrived. The same split applies to every
		    	// handler in this class.
		    	excutePost(url, entity, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] data) {
						// A null reply body is reported as onFailure with null. An envelope that
						// does not parse does the same.
						if(data!=null){
							String strJson = new String(data);
							// Every reply is parsed first as the ErrorMdel envelope. Only its
							// errorNo and content fields are used to decide the outcome.
							ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
							if(model!=null){
								YLog.E("保存简历成功"+model.toString());
								// errorNo 0 is the only success code. Any other value sends the
								// whole envelope to onFailure, so the caller can read errorNo
								// itself.
								if(model.getErrorNo() ==0){
									// content is held as a loosely typed value, so it is
									// serialized back to JSON and parsed again as ResumeModel. For
									// example, errorNo 0 with a resume object in content gives
									// onSuccess with that resume. errorNo 0 with content that does
									// not parse gives onFailure with the envelope.
									ResumeModel obj = JSONHelper.jsonToObject(JSONHelper.objToJson(model.getContent()), ResumeModel.class);
									if(obj!=null){
										listener.onSuccess(obj);
									}else{
										listener.onFailure(model);
									}
									
								}else{
									listener.onFailure(model==null?null:model);
								}
							}else{
								listener.onFailure(null);
							}
						}else{
							listener.onFailure(null);
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
						// With no response bytes, for example when the connection itself fails,
						// the listener gets onFailure with null.
						if (bytes != null) {
							YLog.E("ldg", "保存简历失败："+new String(bytes));
							String strJson = new String(bytes);
							// Failure bodies are parsed with strToObject, not with the
							// jsonToObject used on success. If that yields null, the listener gets
							// onFailure(null).
							ErrorMdel ErrorMdel = JSONHelper.strToObject(strJson, ErrorMdel.class);
							listener.onFailure(ErrorMdel==null?null:ErrorMdel);
						}else{
							listener.onFailure(null);
						}
					}
				});
		    }
	}
	
	
	/**
	 * 获取简历详情
	 * 
	 * @param requestModel
	 * @param listener
	 */
	public void findResumeByid(ResumeModel requestModel,
			ResponseObjectListener listener) {
		// Request and reply are both ResumeModel. This method and saveResume differ only in
		// endpoint and share all reply handling through baseResume.
		String url = ipContent + "recruit/selectPersonlRecruitDetail";
		baseResume(url, requestModel, listener);
	}
	
	/**
	 * 保存简历
	 * @param requestModel
	 * @param listener
	 */
	public void saveResume(ResumeModel requestModel,
			ResponseObjectListener listener) {
		// The reply content is parsed as the stored ResumeModel and passed to onSuccess, so the
		// caller gets the server's copy back.
		String url = ipContent + "recruit/savePersonalRecruit";
		baseResume(url, requestModel, listener);
	}
	
	
	
	/**
	 * 发布招聘
	 * @param requestModel
	 * @param listener
	 */
	public void PublishRecruit(RecruitModel requestModel,
			ResponseObjectListener listener) {
		// Goes through baseRecruit, so on success the listener receives the RecruitModel parsed
		// from the reply content.
		String url = ipContent + "recruit/publishJobInfo";
		baseRecruit(url, requestModel, listener);
	}
	
	/**
	 * 提交职位并返回职位信息
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	private void baseRecruit(String url,RecruitModel requestModel,final ResponseObjectListener listener){
		// Follows the same steps as baseResume with RecruitModel in place of ResumeModel. A null
		// model means no request is made.
		if(requestModel != null){
	    	HttpEntity entity = null;
	    	try {
				entity = new StringEntity(JSONHelper.objToJson(requestModel),HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	excutePost(url, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] data) {
					if(data!=null){
						String strJson = new String(data);
						// Envelope first; errorNo then decides between parsing the content and
						// reporting failure.
						ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
						if(model!=null){
							YLog.E("发布职位成功"+model.toString());
							if(model.getErrorNo() ==0){
								// Content is re-serialized and parsed as RecruitModel. A null
								// result on errorNo 0 is reported as onFailure with the envelope,
								// not as success.
								RecruitModel obj = JSONHelper.jsonToObject(JSONHelper.objToJson(model.getContent()), RecruitModel.class);
								if(obj!=null){
									listener.onSuccess(obj);
								}else{
									listener.onFailure(model==null?null:model);
								}
								
							}else{
								listener.onFailure(model==null?null:model);
							}
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
					// With no response bytes, for example when the connection fails, the listener
					// gets onFailure(null).
					if (bytes != null) {
						YLog.E("ldg", "发布招聘："+new String(bytes));
						String strJson = new String(bytes);
						ErrorMdel ErrorMdel = JSONHelper.strToObject(strJson, ErrorMdel.class);
						listener.onFailure(ErrorMdel==null?null:ErrorMdel);
					} else {
						listener.onFailure(null);
					}
				}
			});
	    }
	}
	
	
	/**
	 * 按条件搜索简历
	 * @param requestModel
	 * @param listener
	 */
	public void getResumenList(RectuitPageModel requestModel,
			ResponseArrayListener<ResumeModel> listener) {
		// Overloaded with the getResumenList below, and both post to the same endpoint. Java picks
		// this one when the listener is a ResponseArrayListener<ResumeModel>; it expects content
		// to be a plain array of resumes.
		String url = ipContent + "recruit/selectRecruitList";
		baseArrayResume(url, requestModel, listener);
	}

	/**
	 * 我收到的简历列表
	 * @param requestModel
	 * @param listener
	 */
	public void getMyReceiveResumeList(RectuitPageModel requestModel,
			ResponseArrayListener<ResumeModel> listener) {		
		// Same request type and list parsing as getResumenList; only the endpoint differs.
		String url = ipContent + "recruit/selectReceiveResruitList";
		baseArrayResume(url, requestModel, listener);
	}
	
	
	/**
	 * 以招聘形式，搜索简历列表
	 * @param requestModel
	 * @param listener
	 */
	public void searchResumeList(RectuitPageModel requestModel,
			ResponseArrayListener<ResumeModel> listener) {
		// Search variant with the same page model and ResumeModel list result, posted to the
		// search endpoint.
		String url = ipContent + "recruit/selectRecruitListWithSearch";
		baseArrayResume(url, requestModel, listener);
	}
	
	/**
	 * 获取简历列表
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	private void baseArrayResume(String url,RectuitPageModel requestModel,final ResponseArrayListener<ResumeModel> listener){
		// Shared by the three resume-list methods above. A null page model skips the request and
		// the listener is never called.
		if(requestModel != null){
			HttpEntity entity = null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(requestModel),HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] data) {
					if(data!=null){
						String strJson = new String(data);
						ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
						if(model!=null){
							YLog.E("获取简历列表"+model.toString());
							if(model!=null&&model.getErrorNo()==0){
								// Content is turned back into JSON and parsed into ResumeModel
								// elements. The result is cast to ArrayList before it is handed to
								// the listener.
								ArrayList<ResumeModel> list = (ArrayList<ResumeModel>) JSONHelper.jsonToList(JSONHelper.objToJson(model.getContent()), ResumeModel.class);
								// A content list that fails to parse goes to onFailure with the
								// envelope, even though errorNo was 0.
								if(list!=null){
									listener.onSuccess(list);
								}else{
									listener.onFailure(model);
								}
							}else{
								listener.onFailure(model==null?null:model);
							}
						}else{
							listener.onFailure(model==null?null:model);
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
					if (bytes != null) {
						// The raw failure body is logged before parsing, so an unparsable reply
						// can still be seen in the log.
						YLog.E("获取简历列表："+new String(bytes));
						String strJson = new String(bytes);
						ErrorMdel ErrorMdel = JSONHelper.strToObject(strJson, ErrorMdel.class);
						listener.onFailure(ErrorMdel==null?null:ErrorMdel);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}
	
	/**
	 * 获取简历列表
	 * @param requestModel
	 * @param listener
	 */
	public void getResumenList(RectuitPageModel requestModel,
			ResponseObjectListener<ResumeObjModel> listener) {
		// This overload is chosen when the listener is a ResponseObjectListener<ResumeObjModel>.
		// The same endpoint's content is then parsed as one ResumeObjModel instead of a bare list.
		String url = ipContent + "recruit/selectRecruitList";
		baseObjectResume(url, requestModel, listener);
	}
	
	
	/**
	 * 获取简历列表
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	private void baseObjectResume(String url,RectuitPageModel requestModel,final ResponseObjectListener<ResumeObjModel> listener){
		// Builds and posts the request exactly as baseArrayResume does. Only the parsing of
		// content differs.
		if(requestModel != null){
			HttpEntity entity = null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(requestModel),HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] data) {
					if(data!=null){
						String strJson = new String(data);
						ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
						if(model!=null){
							YLog.E("获取简历列表"+model.toString());
							if(model!=null&&model.getErrorNo()==0){
								// Unlike the other helpers, there is no null check after this
								// parse, so a result that fails to parse reaches onSuccess as null
								// and callers must allow for that.
								ResumeObjModel list = JSONHelper.jsonToObject(JSONHelper.objToJson(model.getContent()), ResumeObjModel.class);
								listener.onSuccess(list);
							}else{
								listener.onFailure(model==null?null:model);
							}
						}else{
							listener.onFailure(model==null?null:model);
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
					if (bytes != null) {
						YLog.E("获取简历列表："+new String(bytes));
						String strJson = new String(bytes);
						ErrorMdel ErrorMdel = JSONHelper.strToObject(strJson, ErrorMdel.class);
						listener.onFailure(ErrorMdel==null?null:ErrorMdel);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}
	
	
	/**
	 * 获取职位列表
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	public void  baseJobList(String url,ListModel requestModel,final ResponseArrayListener<RecruitModel> listener){
		// Public helper shared by myJobListInfo and selectMySendJobList. A null ListModel skips
		// the request entirely.
		if(requestModel!=null){
			HttpEntity entity =null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(requestModel),HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] data) {
					if(data!=null){
						String strJson = new String(data);
						ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
						if(model!=null){
							YLog.E("我发布的职位列表成功"+model.toString());
							if(model!=null&&model.getErrorNo()==0){
								// Content is re-serialized and parsed into RecruitModel elements.
								// A null list on errorNo 0 goes to onFailure with the envelope.
								ArrayList<RecruitModel> list = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(model.getContent()), RecruitModel.class);
								if(list!=null){
									listener.onSuccess(list);
								}else{
									listener.onFailure(model==null?null:model);
								}
							}else{
								listener.onFailure(model==null?null:model);
							}
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
					// Without a body, the listener gets onFailure(null). With a body, it gets the
					// parsed envelope, or null when that parse yields nothing.
					if (bytes != null) {
						YLog.E("ldg", "我发布的职位列表请求失败："+new String(bytes));
						String strJson = new String(bytes);
						ErrorMdel ErrorMdel = JSONHelper.strToObject(strJson, ErrorMdel.class);
						listener.onFailure(ErrorMdel==null?null:ErrorMdel);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}
	/**
	 * 我发布的职位列表
	 * @param requestModel
	 * @param listener
	 */
	public void myJobListInfo(ListModel requestModel,
			ResponseArrayListener<RecruitModel> listener) {
		// Jobs the current user published, returned as RecruitModel items through baseJobList.
		String url = ipContent + "recruit/selectPublishJboList";
		baseJobList(url, requestModel, listener);
	}
	
	
	/**
	 * 我投递的职位列表
	 * @param requestModel
	 * @param listener
	 */
	public void selectMySendJobList(ListModel requestModel,
			ResponseArrayListener<RecruitModel> listener) {
		// Jobs the user has applied to. The request and result types match myJobListInfo; only the
		// endpoint differs.
		String url = ipContent + "recruit/selectSendRecruitList";
		baseJobList(url, requestModel, listener);
	}

	/**
	 * 删除我收到的简历
	 * @param requestModel
	 * @param listener
	 */
	public void deleteMyRecieveResume(CollectModel requestModel,
			final ResponseListener listener) {
		// All four CollectModel operations below go through baseNoObjectModel. The reply's content
		// is ignored and only errorNo decides the outcome.
		String url = ipContent + "recruit/deleteReceiveJob";
		baseNoObjectModel(url, requestModel, listener);
	}
	
	
	/**
	 * 更改招聘身份
	 * @param requestModel
	 * @param listener
	 */
	public void changeJobRecruitIdentity(CollectModel requestModel,
			final ResponseListener listener) {
		// Same flow as deleteMyRecieveResume, posted to the identity-update endpoint.
		String url = ipContent + "recruit/updateRecruitUserIdentity";
		baseNoObjectModel(url, requestModel, listener);
	}
	
	/**
	 * 关闭或开通职位
	 * @param requestModel
	 * @param listener
	 */
	public void closeOrOpenJob(CollectModel requestModel,
			final ResponseListener listener) {
		// A single endpoint serves both closing and opening a job. Whatever the server acts on
		// must be set in the CollectModel by the caller.
		String url = ipContent + "recruit/closeRecruitJob";
		baseNoObjectModel(url, requestModel, listener);
	}
	
	/**
	 * 删除我的职位
	 * @param requestModel
	 * @param listener
	 */
	public void deleteMyJob(CollectModel requestModel,
			final ResponseListener listener) {
		// Deletes a published job through the same no-result flow.
		String url = ipContent + "recruit/deletePublishJob";
		baseNoObjectModel(url, requestModel, listener);
	}
	
	
	/**
	 * 基本
	 * @param url
	 * @param requestModel
	 * @param listener
	 */
	public void baseNoObjectModel(String url,CollectModel requestModel,final ResponseListener listener){
		// Results carry no data, so success is signalled by a no-argument onSuccess(). A null
		// CollectModel posts nothing.
		if(requestModel!=null){
			HttpEntity entity = null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(requestModel), HTTP.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] data) {
					if (data != null) {
						String strJson = new String(data);
						ErrorMdel model = JSONHelper.jsonToObject(strJson,ErrorMdel.class);
						if(model!=null){
							YLog.E("请求成功" + model.toString());
							// errorNo 0 gives onSuccess(). Any other errorNo sends the envelope to
							// onFailure.
							if (model.getErrorNo()==0) {
								listener.onSuccess();
							}else {
								listener.onFailure(model==null?null:model);
							}
						}
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
					if (bytes != null) {
						YLog.E("ldg", "请求失败：" + new String(bytes));
						String strJson = new String(bytes);
						ErrorMdel model = JSONHelper.strToObject(strJson,
								ErrorMdel.class);
						listener.onFailure(model==null?null:model);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}
	
	
	  /**
     * 查询换工到详情
     *
     * @param bean
     * @param listener
     */
    public void selectJobAndCompanyDetail(final JobDetailRequestModel bean, final ResponseObjectListener listener) {
        // Unlike the base helpers, bean is not checked for null before it is serialized and
        // posted.
        String url = ipContent + "recruit/selectJobAndCompanyDetail";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(bean), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("获取求职详情成功" + model.toString());
                        if (model.getErrorNo() == 0) {
                            // A detail that fails to parse goes to onFailure with the envelope,
                            // even though errorNo was 0.
                            JobDetailResponseModel responseModel = JSONHelper.jsonToObject(JSONHelper.objToJson(model.getContent()), JobDetailResponseModel.class);
                            // Success needs both errorNo 0 and a JobDetailResponseModel parsed
                            // from the content.
                            if (responseModel != null) {
                                listener.onSuccess(responseModel);
                            } else {
                                listener.onFailure(model);
                            }
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "获取求职详情失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }


    /**
     * 查询换工到列表
     *
     * @param bean
     * @param listener
     */
    public void selectJobList(final JobListRequestModel bean, final ResponseObjectListener listener) {
        // The list comes back wrapped in a single JobListResponseModel, which is why this method
        // takes a ResponseObjectListener rather than an array listener.
        String url = ipContent + "recruit/selectJobList";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(bean), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("获取求职列表成功" + model.toString());
                        if (model.getErrorNo() == 0) {
                            // Same here: a JobListResponseModel that fails to parse goes to
                            // onFailure with the envelope.
                            JobListResponseModel responseModel = JSONHelper.jsonToObject(JSONHelper.objToJson(model.getContent()), JobListResponseModel.class);
                            if (responseModel != null) {
                                listener.onSuccess(responseModel);
                            } else {
                                listener.onFailure(model);
                            }
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "获取求职列表失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据用户id，查询职位列表
     *
     * @param requestModel
     * @param listener
     */
    public void selectJobListByUserId(final JobListRequestModel requestModel, final ResponseArrayListener listener) {
        // Takes a raw ResponseArrayListener; the list passed to onSuccess holds RecruitModel
        // elements parsed from content.
        String url = ipContent + "recruit/selectJobListByUserId";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(requestModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("查询指定用户下的所有职位列表成功" + model.toString());
                        if (model.getErrorNo() == 0) {
                            // Content is re-serialized and parsed as RecruitModel items, the same
                            // element type the other job-list methods use.
                            ArrayList<RecruitModel> responseModel = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(model.getContent()), RecruitModel.class);
                            if (responseModel != null) {
                                listener.onSuccess(responseModel);
                            }
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                // Error bodies are handled as in every other method here: parsed as an envelope
                // and passed on, or null when there are no bytes.
                if (bytes != null) {
                    YLog.E("ldg", "查询指定用户下的所有职位列表失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 搜索职位列表
     *
     * @param bean
     * @param listener
     */
    public void selectJobListWithSearch(final JobListRequestModel bean, final ResponseArrayListener listener) {
        // Same request type as selectJobList, but the reply content is read as a plain
        // RecruitModel array rather than a wrapper object.
        String url = ipContent + "recruit/selectJobListWithSearch";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(bean), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("搜索职位列表成功" + model.toString());
                        if (model.getErrorNo() == 0) {
                            // A null parse result on errorNo 0 is reported as onFailure with the
                            // envelope.
                            ArrayList<RecruitModel> recruitModels = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(model.getContent()), RecruitModel.class);
                            if (recruitModels!=null) {
                                listener.onSuccess(recruitModels);
                            } else {
                                listener.onFailure(model);
                            }
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "搜索职位列表失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }

    /**
     * 投递简历
     *
     * @param requestModel
     * @param listener
     */
    public void sendPersonalRecruit(final SendRecruitRequestModel
                                            requestModel, final ResponseListener listener) {
        // Submits a resume to a job. Only errorNo is read from the reply, so success is reported
        // through a no-argument onSuccess().
        String url = ipContent + "recruit/sendPersonalRecruit";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(requestModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("投递简历成功" + model.toString());
                        // errorNo 0 is the only value treated as a completed submission.
                        if (model.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "投递简历失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 更新个人求职意向
     *
     * @param model
     * @param listener
     */
    public void updateRecruitUserIdentity(final UpdateJobIntensionQequest
                                                  model, final ResponseListener listener) {
        // Despite the method name, this posts to the job-purpose endpoint. The identity endpoint
        // is reached through changeJobRecruitIdentity.
        String url = ipContent + "recruit/updateJobPurPose";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("更新意向成功" + model.toString());
                        // Any non-zero errorNo sends the envelope to onFailure, so the caller can
                        // tell which rule the server rejected.
                        if (model.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "更新意向失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 投递举报
     *
     * @param model
     * @param listener
     */
    public void sendJobReport(final SendJobReportRequest
                                      model, final ResponseListener listener) {
        // Files a report about a job and expects no content back, only errorNo.
        String url = ipContent + "recruit/saveJobReport";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("投递举报成功" + model.toString());
                        // Success here carries no data, so the listener's no-argument onSuccess()
                        // is used.
                        if (model.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "投递举报失败：" + new String(bytes));
                    String strJson = new String(bytes);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 模糊搜索职位列表
     * @param model
     * @param listener
     */
    public void selectSearchList(final PositionSearchModel model,
                                 final ResponseArrayListener listener){
        // Search by job name. The same PositionSearchModel type serves as the request and as each
        // element of the result.
        String url = ipContent+"recruit/selectJobInfoByJobName";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] data) {
                if (data != null) {
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.jsonToObject(strJson, ErrorMdel.class);
                    if (model != null) {
                        YLog.E("模糊搜索职位列表成功" + model.toString());
                        if (model.getErrorNo() == 0) {
                            // Content is re-serialized and parsed into PositionSearchModel
                            // elements, which the raw listener receives as the list.
                            ArrayList<PositionSearchModel> searchModels = (ArrayList<PositionSearchModel>) JSONHelper.jsonToList(JSONHelper.objToJson(model.getContent()), PositionSearchModel.class);
                            if (searchModels!=null) {
                                listener.onSuccess(searchModels);
                            }
                        } else {
                            listener.onFailure(model == null ? null : model);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] data, Throwable throwable) {
                // This handler names its byte parameter data rather than bytes, but it follows the
                // same rule: no body gives onFailure(null), otherwise the parsed envelope is
                // passed on.
                if (data != null) {
                    YLog.E("ldg", "模糊搜索职位列表失败：" + new String(data));
                    String strJson = new String(data);
                    ErrorMdel model = JSONHelper.strToObject(strJson, ErrorMdel.class);
                    listener.onFailure(model == null ? null : model);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }
	
	
	
}
