/*
 * Wraps the backend's company, contact-cloud and dictionary endpoints. Each request method joins
 * ipContent with an endpoint path, builds a UTF-8 JSON body (usually from a request model), and
 * posts it through excutePost with an anonymous AsyncHttpResponseHandler. Every reply, success or
 * failure, is parsed as an ErrorMdel envelope; errorNo 0 marks success, and the envelope's content
 * is turned into the method's model type by serialising it back to JSON and parsing that text
 * again. Results reach the caller through ResponseObjectListener, ResponseArrayListener or
 * ResponseListener, while server errors and HTTP failures go to onFailure with the envelope, or
 * null when there is none. One shared instance lives in a static field and must be created through
 * the Context overload of getInstance before the no-argument overload can return it.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.model.CompanyDynamicList;
import com.widget.miaotu.model.CompanyListModel;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.SearchHotModel;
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
 * Holds no per-request state of its own: each call builds its own entity and handler, so several
 * requests can be in flight at once, and each reports only to the listener passed with it.
 */
public class CompanyCtl extends BaseCtl {

    /**
     * The constructor is public, so objects built directly here are separate from the shared
     * instance that getInstance hands out; the context is only passed on to BaseCtl.
     */
    public CompanyCtl(Context context) {
        super(context);
    }


    /**
     * Lazily creates the shared instance with double-checked locking: the unsynchronised null
     * check keeps later calls cheap, and the second check inside the lock stops two threads that
     * both saw null from each building an instance. The context is only used on the first
     * successful call; later calls ignore their argument and return the existing object.
     */
    @Deprecated
    public static CompanyCtl getInstance(Context context) {
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new CompanyCtl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does not create anything: until the Context overload has run, it logs an error and returns
     * null, so callers that reach this first must handle a null result.
     */
    public static CompanyCtl getInstance() {
        if (instance == null) {
            YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * volatile is needed for the double-checked locking above, so a thread that reads a non-null
     * value without the lock sees a fully constructed object.
     */
    private static volatile CompanyCtl instance = null;
    /**
     * Private monitor used only to serialise first-time creation in getInstance(Context).
     */
    private static Object lockSys = new Object();

    /**
     * 评论公司
     *
     * @param commentModel 评论内容
     * @param listener     回调数据
     */
    public void companyPostComment(CompanyComment commentModel, final ResponseObjectListener listener) {
        String url = ipContent + "Company/saveCompanyComment";
        // Posting the comment is shared with baseComment so that the same send-and-parse logic can
        // be aimed at other comment endpoints by passing a different URL.
        baseComment(url, commentModel, listener);
    }

    /**
     * Posts commentModel as JSON to url and hands the CompanyComment returned in the reply to
     * listener.onSuccess. A null commentModel returns at once without sending anything and without
     * calling the listener.
     */
    public void baseComment(String url, CompanyComment commentModel, final ResponseObjectListener listener) {
        if (commentModel == null) {
            return;
        }
        // If serialisation or entity creation throws, the exception is only printed and entity
        // stays null, and the request is still posted with that null entity.
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(commentModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handler below runs when the reply arrives, so baseComment returns before either
        // listener method is called.
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    // The raw body is decoded with the platform default charset and parsed as the
                    // ErrorMdel envelope that carries errorNo and content.
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("发表评论成功" + e.toString());
                        // A non-zero errorNo is a server-side rejection and is passed to onFailure
                        // together with the envelope, so the caller can read the error.
                        if (e.getErrorNo() == 0) {
                            // The content is converted into a CompanyComment by serialising it to
                            // JSON and parsing it again; if that parse gives null, the envelope
                            // goes to onFailure even though errorNo was 0.
                            CompanyComment postComment = JSONHelper.jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyComment.class);
                            if (postComment != null) {
                                listener.onSuccess(postComment);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                // A failure without a body is reported as onFailure(null). The body is parsed as
                // ErrorMdel, and onFailure gets null when it does not parse.
                if (arg2 != null) {
                    // The body is logged before the same bytes are parsed into an error envelope.
                    YLog.E("ldg", "发表评论失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*获取公司评论列表
     * @param listModel 列表请求参数
     * @param listener         回调数据
     */
    public void companyCommentList(ListModel listModel, final ResponseArrayListener listener) {
        // Same pattern as companyPostComment: only the endpoint is fixed here, and the shared
        // listComment does the work.
        String url = ipContent + "Company/selectCompanyComment";
        listComment(url, listModel, listener);
    }

    /**
     * Posts the paging and filter model as JSON and passes the CompanyComment list from the reply
     * to listener.onSuccess; a null listModel returns without a request or a callback.
     */
    public void listComment(String url, ListModel listModel, final ResponseArrayListener listener) {
        if (listModel == null) {
            return;
        }
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("评论列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // The content is expected to be a JSON array; it is parsed as a list
                            // of CompanyComment and cast to ArrayList, which assumes jsonToList
                            // returns that concrete class.
                            ArrayList<CompanyComment> commentModels = (ArrayList<CompanyComment>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), CompanyComment.class);
                            if (commentModels != null) {
                                listener.onSuccess(commentModels);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    // This log line uses the same failure text as other list calls, so log output
                    // alone does not show which endpoint failed.
                    YLog.E("ldg", "供应列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*
    * 获取人脉云推荐数据
    * @param requestMode
    * @param listener
    * */
    public void SelectRecommendUserInfo(RecommentUserInfoQuestMode requestMode, final  ResponseArrayListener listener) {
        // requestMode is serialised without a null check, so a null request model is sent as
        // whatever objToJson produces for null.
        String url = ipContent + "openModel/selectRecommendUserInfo";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(requestMode), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other calls here, this one uses the excutePost overload that takes an extra
        // boolean flag before the entity.
        excutePost(url, true, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("人脉云列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            String jsonE = JSONHelper.objToJson(e.getContent());
                            // The serialised content is kept in jsonE so the same text can be
                            // parsed into ContactMode objects and, on success, also cached
                            // unchanged.
                            ArrayList<ContactMode> contactModeArrayList = (ArrayList<ContactMode>) JSONHelper.jsonToList(jsonE, ContactMode.class);
                            if (contactModeArrayList != null) {
                                listener.onSuccess(contactModeArrayList);
                                // The cache write runs only after listener.onSuccess returns, so
                                // an exception thrown by the listener leaves the stored
                                // "gardencloudcontact" JSON unchanged.
                                SystemParams.getInstance().setString("gardencloudcontact", jsonE);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    } else {
                        // When the body does not parse as an envelope, this method still reports
                        // through onFailure, passing null; the comment and list methods above make
                        // no callback in that case.
                        listener.onFailure(e != null ? e : null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*
    * 获取优质入驻企业推荐列表数据
    * @param listener
    * */
    public void SelectCompanyInfoByTop(final ResponseArrayListener listener) {
        String url = ipContent + "Company/selectCompanyInfoByTop";
        HttpEntity entity = null;
        try {
            // The endpoint takes no parameters, so an empty UTF-8 string is posted as the body
            // instead of a serialised model.
            entity = new StringEntity("", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("人脉云列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            String jsonE = JSONHelper.objToJson(e.getContent());
                            // Here the content is an object rather than an array: it is parsed as
                            // CompanyListModel and only its getCompanyInfos list is passed to the
                            // listener.
                            CompanyListModel companyListModel = JSONHelper.jsonToObject(jsonE, CompanyListModel.class);
                            if (companyListModel != null) {
                                listener.onSuccess(companyListModel.getCompanyInfos());
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    } else {
                        listener.onFailure(e != null ? e : null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }

            }
        });
    }


    /*
    * 获取战略合作列表
    * */
    public void SelectParterCompanyInfoByTop(final  ResponseArrayListener listener) {
        // Posts an empty body, like SelectCompanyInfoByTop, but to a different endpoint, and reads
        // the reply as a plain array of CompanyModel.
        String url = ipContent + "Company/selectCompanyRandListByLabel";
        HttpEntity entity = null;
        try {
            entity = new StringEntity("", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("战略合作列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // A server reply whose content is not an array of company objects
                            // yields null here and is reported through onFailure with the
                            // envelope.
                            ArrayList<CompanyModel> companyModels = (ArrayList<CompanyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModels != null) {
                                listener.onSuccess(companyModels);
                                // Stores the content JSON under "gardencloudpartercompany" after
                                // the listener has run; the text is produced by a second objToJson
                                // call on the same content.
                                SystemParams.getInstance().setString("gardencloudpartercompany", JSONHelper.objToJson(e.getContent()));
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    } else {
                        listener.onFailure(e != null ? e : null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "战略合作列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*
    * 获取入驻企业列表数据
    * @param listModel
    * @param listener
    * */
    public void SelectCompanyInfoListByTop(ListModel listModel, final  ResponseArrayListener listener) {
        // The URL is built before the null check, but a null listModel still returns without a
        // request and without calling the listener.
        String url = ipContent + "Company/selectCompanyList";
        if (listModel == null) {
            return;
        }
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("查询入驻企业列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // The content is read as a plain array of CompanyModel, while
                            // GetCompanyList below reads its reply as a wrapper object with a
                            // companyInfos list.
                            ArrayList<CompanyModel> companyModels = (ArrayList<CompanyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModels != null) {
                                listener.onSuccess(companyModels);
                                // Caches the list's JSON under "gardencloudcompany" once the
                                // listener has been given the parsed list.
                                SystemParams.getInstance().setString("gardencloudcompany", JSONHelper.objToJson(e.getContent()));
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "查询入驻企业列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*
 * 获取人脉云列表
 * @param model
 * @param listener
 * */
    public void GetContactsList(ContactsListRequestMode model, final ResponseArrayListener listener) {
        // Sends the contact-cloud query model; like SelectRecommendUserInfo the reply is a
        // ContactMode list, but this call neither logs success nor caches the result.
        String url = ipContent + "openModel/selectUserInfoCloudList";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        if (e.getErrorNo() == 0) {
                            // Content is parsed as a ContactMode array; a null result goes to
                            // onFailure with the envelope so the caller can tell it apart from an
                            // HTTP failure, which passes the failure body's envelope or null.
                            ArrayList<ContactMode> contactModeArrayList = (ArrayList<ContactMode>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), ContactMode.class);
                            if (contactModeArrayList != null) {
                                listener.onSuccess(contactModeArrayList);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    } else {
                        // Unparsable success bodies are reported as onFailure(null), the same
                        // value used when an HTTP failure has no body.
                        listener.onFailure(e != null ? e : null);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }

            }
        });
    }

    /*
     * 获取企业云列表
     * @param model
     * @param listener
     * */
    public void GetCompanyList(CompanyListRequestMode model, final ResponseArrayListener listener) {
        // Posts a CompanyListRequestMode, which differs from the ListModel used by
        // SelectCompanyInfoListByTop, to a separate company-list endpoint.
        String url = ipContent + "Company/selectCompanyInfoList";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // The content is an object wrapping the companies, so it is parsed as
                            // CompanyListModel and only getCompanyInfos is passed on, as in
                            // SelectCompanyInfoByTop.
                            CompanyListModel companyListModel = JSONHelper
                                    .jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyListModel.class);
                            if (companyListModel != null) {
                                listener.onSuccess(companyListModel.getCompanyInfos());
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "获取企业云列表失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //获取企业动态列表
    public void companyDynamicList(ListModel listModel, final ResponseObjectListener listener) {
        // Has no null check: a null listModel is serialised and posted like any other value.
        String url = ipContent + "Company/selectCompanyNews";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业动态列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // The whole CompanyDynamicList object is passed to a
                            // ResponseObjectListener rather than a list, so any paging fields it
                            // holds reach the caller along with its entries.
                            CompanyDynamicList companyDynamicList = JSONHelper.jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyDynamicList.class);
                            if (companyDynamicList != null) {
                                listener.onSuccess(companyDynamicList);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    // The failure log text is shared with the comment posting call and does not
                    // name this endpoint.
                    YLog.E("ldg", "发表评论失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //获取公共字典信息

    public void selectPublicDicInfo(final int dicType, final ResponseObjectListener listener) {
        // dicType travels in the query string instead of a body. Example: dicType 3 posts to
        // ipContent + "openModel/selectPublicDicInfo?dicType=3" and the reply is read as a
        // NatureModel list.
        String url = ipContent + "openModel/selectPublicDicInfo?dicType=" + dicType;
        // The entity is deliberately left null because every parameter is already in the URL.
        HttpEntity entity = null;
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("获取公共字典信息成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // dicType picks the element class for the content list: 1
                            // DicDataPositionModel, 2 DicDataIdentitiyModel, 3 NatureModel, 4
                            // IndustryInfoMdel, 5 PositionParentModel. Each case passes its list
                            // to onSuccess, typed as Object through a ResponseObjectListener.
                            switch (dicType) {
                                case 1: {
                                    // In each case, a null parse result skips onSuccess and there
                                    // is no else branch, so the listener gets no callback at all
                                    // for an unparsable dictionary list.
                                    ArrayList<DicDataPositionModel> dicDataPositionModels = (ArrayList<DicDataPositionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), DicDataPositionModel.class);
                                    if (dicDataPositionModels != null) {
                                        YLog.E("dicDataPositionModels", "" + dicDataPositionModels);
                                        listener.onSuccess(dicDataPositionModels);
                                    }
                                }
                                break;
                                case 2: {
                                    ArrayList<DicDataIdentitiyModel> dicDataIdentitiyModel = (ArrayList<DicDataIdentitiyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), DicDataIdentitiyModel.class);
                                    if (dicDataIdentitiyModel != null) {
                                        YLog.E("dicDataIdentitiyModel  != null" + dicDataIdentitiyModel.toString());
                                        listener.onSuccess(dicDataIdentitiyModel);
                                    }
                                }
                                break;
                                case 3: {
                                    ArrayList<NatureModel> natureModels = (ArrayList<NatureModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), NatureModel.class);
                                    if (natureModels != null) {
                                        listener.onSuccess(natureModels);
                                    }
                                }
                                break;
                                case 4: {
                                    YLog.E("dicType=" + dicType);
                                    ArrayList<IndustryInfoMdel> industryInfoMdels = (ArrayList<IndustryInfoMdel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), IndustryInfoMdel.class);
                                    if (industryInfoMdels != null) {
                                        listener.onSuccess(industryInfoMdels);
                                    }
                                }
                                break;
                                case 5: {
                                    YLog.E("dicType=" + dicType);
                                    ArrayList<PositionParentModel> positionParentModels = (ArrayList<PositionParentModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), PositionParentModel.class);
                                    if (positionParentModels != null) {
                                        listener.onSuccess(positionParentModels);
                                        YLog.E("positionParentModels", "" + positionParentModels);
                                    }
                                }
                                break;
                                // Any dicType outside 1 to 5 still sends the request, but when
                                // errorNo is 0 neither listener method is called.
                                default:
                                    break;
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    } else {
                        // A body that does not parse as an envelope is reported as
                        // onFailure(null).
                        listener.onFailure(e != null ? e : null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "获取公共字典信息失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * Uses the payload-free ResponseListener: with errorNo 0 only onSuccess() is called, and the
     * reply's content is not read.
     */
    public void companyFeedBack(FeedBackModel feedBackModel, final ResponseListener listener) {
        String url = ipContent + "Company/saveCompanyFeedbackInfo";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(feedBackModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("请求成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // Success depends only on errorNo, so nothing else in a successful
                            // feedback reply affects the caller.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据名称查询企业名称列表
     *
     * @param company
     * @param listener
     */
    public void selectCompanyInfoList(CompanyModel company, final ResponseArrayListener listener) {
        // Posts a CompanyModel, presumably with only the name filled in, to the endpoint that
        // matches company names, and returns the matches as a CompanyModel list.
        String url = ipContent + "Company/selectCompanyNameByName";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(company), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业信息列表成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // Content must be a JSON array of company objects; a single object or
                            // other shape makes jsonToList fail and the envelope is sent to
                            // onFailure.
                            ArrayList<CompanyModel> companyModels = (ArrayList<CompanyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModels != null) {
                                listener.onSuccess(companyModels);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "供企业信息列表请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据企业名称搜索企业
     *
     * @param company
     * @param listener
     */
    public void selectCompanyInfoByCompanyName(CompanyModel company, final ResponseArrayListener listener) {
        // Same request and reply types as selectCompanyInfoList, but a different endpoint, so the
        // two can return different sets of companies for the same model.
        String url = ipContent + "Company/selectCompanyInfoByCompanyName";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(company), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业搜索" + e.toString());
                        if (e.getErrorNo() == 0) {
                            ArrayList<CompanyModel> companyModels = (ArrayList<CompanyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModels != null) {
                                listener.onSuccess(companyModels);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "企业搜索请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /*
 * 通过企业Id或者企业名称查询企业详情
 * @param listModel
 * @param listener
 * */
    public void selectCompanyInfoByNameOrId(ListModel listModel, final ResponseObjectListener listener) {
        // The ListModel carries either an id or a name; the reply is one CompanyModel. A null
        // listModel returns silently after the URL is built.
        String url = ipContent + "Company/selectCompanyInfoByIdOrName";
        if (listModel == null) {
            return;
        }
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业信息查询成功" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // The content is read as a single object, not a list, and passed to a
                            // ResponseObjectListener.
                            CompanyModel companyModel = JSONHelper.jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModel != null) {
                                listener.onSuccess(companyModel);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "企业信息查询失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 完善企业信息
     *
     * @param company
     * @param listener
     */
    public void updateCompanyInfoById(CompanyModel company, final ResponseObjectListener<CompanyModel> listener) {
        // Sends the edited CompanyModel and passes the server's returned CompanyModel, not the
        // object that was sent, to the typed listener.
        String url = ipContent + "Company/updateCompanyInfoById";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(company), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("修改公司信息" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // Callers should use the returned model for display, since it is
                            // whatever the server sent back after the update.
                            CompanyModel companyModel = JSONHelper.jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModel != null) {
                                listener.onSuccess(companyModel);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "修改公司信息：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 查询公司信息
     *
     * @param id
     * @param listener
     */
    public void selectCompanyInfoById(String id, final ResponseObjectListener<CompanyModel> listener) {
        // The id is appended as a path segment without encoding. Example: id "42" posts to
        // ipContent + "Company/selectCompanyInfoById/42"; a null id would append the text "null".
        String url = ipContent + "Company/selectCompanyInfoById/" + id;
        HttpEntity entity = null;
        try {
            // The body is whatever objToJson produces for null, because the endpoint takes its
            // only parameter from the path.
            entity = new StringEntity(JSONHelper.objToJson(null), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("查询公司信息" + e.toString());
                        if (e.getErrorNo() == 0) {
                            CompanyModel companyModel = JSONHelper.jsonToObject(JSONHelper.objToJson(e.getContent()), CompanyModel.class);
                            if (companyModel != null) {
                                listener.onSuccess(companyModel);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    YLog.E("ldg", "查询公司信息：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 查询热门搜索
     *
     * @param searchHotModel
     * @param listener
     */
    public void selectHotCompany(SearchHotModel searchHotModel, final ResponseArrayListener listener) {
        // The request model and the reply elements share the SearchHotModel type: the filled-in
        // model is sent, and a list of the same class comes back.
        String url = ipContent + "openModel/selectSearchKeyWord";
        HttpEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(searchHotModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                if (arg2 != null) {
                    ErrorMdel e = JSONHelper.jsonToObject(new String(arg2), ErrorMdel.class);
                    if (e != null) {
                        YLog.E("企业热门搜索" + e.toString());
                        if (e.getErrorNo() == 0) {
                            // Each hot-search entry in the content array becomes one
                            // SearchHotModel; the list goes to onSuccess unchanged, in the
                            // server's order.
                            ArrayList<SearchHotModel> searchHotModels = (ArrayList<SearchHotModel>) JSONHelper.jsonToList(JSONHelper.objToJson(e.getContent()), SearchHotModel.class);
                            if (searchHotModels != null) {
                                listener.onSuccess(searchHotModels);
                            } else {
                                listener.onFailure(e != null ? e : null);
                            }
                        } else {
                            listener.onFailure(e != null ? e : null);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
                if (arg2 != null) {
                    // The failure log line reuses the company search text, so it does not by
                    // itself show that the hot-search call failed.
                    YLog.E("ldg", "企业搜索请求失败：" + new String(arg2));
                    String json = new String(arg2);
                    ErrorMdel e = JSONHelper.strToObject(json, ErrorMdel.class);
                    listener.onFailure(e != null ? e : null);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


}
