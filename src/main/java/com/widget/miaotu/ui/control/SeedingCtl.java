/*
 * Sends seedling requests to the server as JSON POSTs through the inherited excutePost, with each
 * URL built from ipContent plus an endpoint path. Each response body is parsed into an ErrorMdel
 * envelope, where errorNo 0 means success. On success the envelope's content is turned back into
 * JSON and parsed into the model the caller expects, then handed to a typed listener callback. The
 * type list and the user's own list are also cached as raw JSON strings in SystemParams and
 * UserParams. A shared instance comes from getInstance(Context), which must run before the
 * no-argument getInstance is used.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class SeedingCtl extends BaseCtl {
    /**
     * Marked volatile so the double-checked locking in getInstance(Context) never lets another
     * thread see a reference to a half-built instance.
     */
    private static volatile SeedingCtl instance = null;
    /**
     * Guards only the creation of the shared instance; request methods take no lock.
     */
    private static Object lockSys = new Object();
    
    /**
     * Public, so callers can also build separate instances that are not the shared one held in
     * instance.
     */
    public SeedingCtl(Context context) {
	super(context);
    }

    @Deprecated
    public static SeedingCtl getInstance(Context context) {
	// Checked once without the lock for speed and again inside it, so two threads racing here
	// create only one instance. Only the Context from the first call is kept; later Contexts are
	// ignored.
	if (instance == null) {
	    synchronized (lockSys) {
		if (instance == null) {
		    instance = new SeedingCtl(context);
		}
	    }
	}

	return instance;
    }

    /**
     * Returns null if getInstance(Context) has not run yet; the missing instance is only logged,
     * so callers must check for null.
     */
    public static SeedingCtl getInstance() {
	if (instance == null) {
	    YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
	}
	return instance;
    }
    
    /***
     *  查询苗木云推荐列表
     * @param listener
     */
    public void selectAllSeeding(final ResponseArrayListener listener){
	String url=ipContent+"openModel/selectAllNurseryType";
	// The entity stays null, so this request is posted with no body.
	HttpEntity entity=null;
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// When the success body is null, no listener method is called at all; the same holds in
		// every success handler here.
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("获取苗木云推荐列表" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			    // The content is serialized back to JSON and then parsed as a list, because
			    // getContent() returns an already decoded generic object and not a string.
			    ArrayList<SeedingTypeModel> list = (ArrayList<SeedingTypeModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), SeedingTypeModel.class);
			    if (list != null) {
				
				// Stores the raw content JSON under "seedingType" only when the list parses, and
				// before the listener runs, so the listener can already read the new value.
				SystemParams.getInstance().setString("seedingType" , JSONHelper.objToJson(mdel.getContent()));
				listener.onSuccess(list);
			    } else {
				// mdel is known to be non-null in this branch, so the listener always receives the
				// envelope; the same is true of the ternaries in the other errorNo branches.
				listener.onFailure(mdel != null ? mdel : null);
			    }
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			// This branch only runs when mdel is null, so the listener always gets
			// onFailure(null).
			listener.onFailure(mdel != null ? mdel : null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// With a body, the listener gets the parsed error. With no body, the listener gets
		// onFailure(null). This applies to every handler in this class.
		if (arg2 != null) {
		    YLog.E("获取苗木云推荐列表失败：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
    
    /***
     * 根据ID获取苗木云详情
     * @param params
     * @param listener
     */
    public void getSeedlingDetailsForId(SeedlingParams params,final ResponseObject2Listener<MiaomuModel> listener){
	String url = ipContent + "openModel/selectNurseryDetailById";
	HttpEntity entity = null;
	try {
	    // If serialization or entity creation throws, the error is only printed and the request is
	    // still posted with a null entity.
	    entity = new StringEntity(JSONHelper.objToJson(params), "UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("根据id获取苗木云详情" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			    // The content is parsed twice, once as a typed MiaomuModel and once as a raw map,
			    // so the listener also sees fields the model may not hold. Both parses must
			    // succeed, or the listener gets onFailure with the envelope.
			    MiaomuModel list = JSONHelper.jsonToObject(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
			    Map<String, Object> map = JSONHelper.jsonToMapObj(JSONHelper.objToJson(mdel.getContent()));
			    if (list != null && map!=null) {
				listener.onSuccess(list,map);
			    } else {
				listener.onFailure(mdel != null ? mdel : null);
			    }
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			listener.onFailure(mdel != null ? mdel : null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (arg2 != null) {
		    YLog.E("根据id获取苗木云详情：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
    
    /***
     * 查询分页的商品列表 搜索接口 
     * @param pageModel
     * @param listener
     */
    public void selectNurseryDetailListByPage(RequestNurseryList pageModel, final ResponseArrayListener listener){
	String url = ipContent + "openModel/selectNurseryDetailListByPage";
	HttpEntity entity = null;
	try {
	    entity = new StringEntity(JSONHelper.objToJson(pageModel), "UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("获取苗木云列表" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			    // Same decoding as the type list, but with MiaomuModel items. Nothing is cached,
			    // because each page depends on the paging and search fields of pageModel.
			    ArrayList<MiaomuModel> list = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
			    if (list != null) {
				listener.onSuccess(list);
			    } else {
				listener.onFailure(mdel != null ? mdel : null);
			    }
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			listener.onFailure(mdel != null ? mdel : null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (arg2 != null) {
		    YLog.E("获取苗木云列表失败：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
    
    /***
     *查询所有自己的苗木云条目 
     * @param pageModel
     * @param listener
     */
    public void selectMySelfNurseryListByPage(RequestNurseryList pageModel, final ResponseArrayListener listener){
	String url = ipContent + "nursery/myNurseryInfo";
	HttpEntity entity = null;
	try {
	    entity = new StringEntity(JSONHelper.objToJson(pageModel), "UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("获取苗木云列表" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			    // An empty JSON array still counts as success here as long as jsonToList returns a
			    // non-null list; only a null list leads to onFailure.
			    ArrayList<MiaomuModel> list = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
			    if (list != null) {
				listener.onSuccess(list);
				// The cache is written after listener.onSuccess returns, so code inside the
				// callback that reads "my_seeding_list" still sees the previous page's JSON.
				UserParams.getInstance().setString("my_seeding_list", JSONHelper.objToJson(mdel.getContent()));
			    } else {
				listener.onFailure(mdel != null ? mdel : null);
			    }
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			listener.onFailure(mdel != null ? mdel : null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (arg2 != null) {
		    YLog.E("获取苗木云列表失败：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
    
    /**
     * Sends collectModel as the body to the delete endpoint and reports success with no payload,
     * through the shared handler in baseNoObjectModel.
     */
    public void deleteSeedingDetasil(CollectModel collectModel,ResponseListener listener){
	String url=ipContent+"nursery/deleteNurseryDetail";
	baseNoObjectModel(url, collectModel, listener);
    }
    
    /***
     * 以 collectModel 为请求体发起请求，成功时不返回对象
     * @param url
     * @param collectModel
     * @param listener
     */
    public void baseNoObjectModel(String url, CollectModel collectModel,final ResponseListener listener) {
	// When collectModel is null, nothing is sent and the listener is never called, so a caller
	// waiting on the callback will not hear back.
	if (collectModel!=null) {
	    HttpEntity entity = null;
	    try {
		entity = new StringEntity(JSONHelper.objToJson(collectModel), "UTF-8");
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    excutePost(url, entity, new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		    if (arg2 != null) {
			ErrorMdel mdel=JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
			// As in the other handlers, a success body that cannot be parsed produces
			// onFailure(null).
			if (mdel!=null) {
			    YLog.E("请求成功"+mdel.toString());
			    // Any nonzero errorNo goes to onFailure with the envelope, so the caller can read
			    // the server's error number and content.
			    if (mdel.getErrorNo()==0) {
				listener.onSuccess();
			    }else {
				listener.onFailure(mdel != null ? mdel : null);
			    }
			} else {
			    listener.onFailure(null);
			}
		    }
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		    if (arg2 != null) {
			// Logged under the "ldg" tag, unlike the other handlers, which use YLog.E with just a
			// message.
			YLog.E("ldg","请求失败："+new String(arg2));
			String str = new String(arg2);
			ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
			listener.onFailure(null!=error?error:null);
		    } else {
			listener.onFailure(null);
		    }

			
		}
	    });
	}

    }
    
    /***
     * 发布苗木云
     * @param miaomuModel
     * @param listener
     */
    public void addNurseryDetails(MiaomuModel miaomuModel,final ResponseListener listener){
	String url = ipContent + "nursery/addNurseryDetail";
	HttpEntity entity = null;
	try {
	    // The whole MiaomuModel is serialized as the request body, so every field it serializes is
	    // sent to the server.
	    entity = new StringEntity(JSONHelper.objToJson(miaomuModel), "UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("发布苗木云" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			     // Success ignores mdel.getContent(); callers who need the new record must fetch
			     // it again.
			     listener.onSuccess();
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			listener.onFailure(mdel != null ? mdel : null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (arg2 != null) {
		    YLog.E("发布苗木云：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
    
    /***
     * 根据id编辑苗木云
     */
    public void editNurseryDetails(MiaomuModel miaomuModel,final ResponseObjectListener listener){
	// Unlike addNurseryDetails, this expects the server to echo back the edited record, which the
	// listener receives as a MiaomuModel.
	String url = ipContent + "nursery/editNurseryDetail";
	HttpEntity entity = null;
	try {
	    entity = new StringEntity(JSONHelper.objToJson(miaomuModel), "UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	YLog.E("url", url + "");
	excutePost(url, entity, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		if (arg2 != null) {
		    ErrorMdel mdel = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
		    if (mdel != null) {
			YLog.E("编辑苗木云" + mdel.toString());
			if (mdel.getErrorNo() == 0) {
			    
			    // The content is re-serialized and parsed as one MiaomuModel, so content that is
			    // null or does not fit that shape fails to parse.
			    MiaomuModel model=JSONHelper.jsonToObject( JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
			    // With errorNo 0 but content that does not parse into a MiaomuModel, the
			    // listener gets onFailure with the envelope.
			    if (null!=model) {
				listener.onSuccess(model);
			    } else {
				listener.onFailure(mdel);
			    }
			    
			} else {
			    listener.onFailure(mdel != null ? mdel : null);
			}
		    } else {
			// Written as a plain null here, with the same outcome as the ternary form used in the
			// other handlers.
			listener.onFailure(null);
		    }
		}

	    }

	    @Override
	    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (arg2 != null) {
		    YLog.E("编辑苗木云：" + new String(arg2));
		    String str = new String(arg2);
		    ErrorMdel error=JSONHelper.strToObject(str, ErrorMdel.class);
		    // strToObject is used for failure bodies while success bodies use jsonToObject, so the
		    // two paths may parse malformed text differently.
		    listener.onFailure(null!=error?error:null);
		} else {
		    listener.onFailure(null);
		}
	    }
	});
    }
}
