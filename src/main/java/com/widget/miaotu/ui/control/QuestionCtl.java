/*
 * Sends the forum's question, answer, comment and like requests to the server as JSON POST bodies
 * and turns each reply into listener callbacks. Every request method joins the inherited ipContent
 * prefix with an endpoint path, serializes its argument with JSONHelper, and passes the body and
 * an AsyncHttpResponseHandler to the inherited excutePost. A successful reply is first parsed as
 * an ErrorMdel envelope. An errorNo of 0 means its content is re-serialized and parsed into the
 * target model for onSuccess, while any other code reaches onFailure with the envelope. One shared
 * instance is stored by getInstance(Context) and only read by getInstance(), so the Context
 * variant must run first, and selectMyQuestionList also keeps the raw first page in SystemParams.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionCommentListModel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.ReplyQuestionModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 描述--话题----问题 业务处理
 * */
public class QuestionCtl extends BaseCtl {
    /**
     * Shared instance, written only by getInstance(Context); volatile so that, with the
     * double-checked locking below, another thread never sees a half-built object. Objects made
     * directly with the public constructor are never stored here.
     */
    private static volatile QuestionCtl instance = null;
    /**
     * Monitor used only to serialize creation of the shared instance; it guards nothing else in
     * this class.
     */
    private static Object lockSys = new Object();

    /**设置上下文环境*/
    public QuestionCtl(Context applicationContext) {
        // Passes the context up to BaseCtl; ipContent and excutePost, used by every request below,
        // are inherited rather than declared here.
        super(applicationContext);
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from both constructing one. Only the
     * first call's context is used; later calls ignore their argument and return the same object.
     */
    @Deprecated
    public static QuestionCtl getInstance(Context applicationContext) {
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new QuestionCtl(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the shared instance without creating it, so it returns null until getInstance(Context)
     * has run once; the log line is the only signal, and callers must handle the null themselves.
     */
    public static QuestionCtl getInstance() {
        if(instance == null){
            YLog.E("miaotu","获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**描述-- 查询已回答问题列表（包括最新 最热）*/
    public void getQuestionWithAnswer(QuestionParamsModel paramsModel, final ResponseArrayListener<QuestionModel> listener){
        // Every field of paramsModel is sent as JSON exactly as given; nothing is checked or
        // filled in here before the request.
        final String url = ipContent + "Forum/questionWithAnswer";
        // If serialization throws, the exception is only printed and body stays null, yet the
        // request is still handed to excutePost.
        HttpEntity body = null;
        try {
            body = new StringEntity(JSONHelper.objToJson(paramsModel),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The method returns nothing; its result reaches the caller only through the handler's
        // callbacks below.
        excutePost(url, body, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A successful reply without a body is dropped, and no callback fires.
                if (responseBody == null) {
                    return;
                }
                // The whole reply is decoded as the ErrorMdel envelope first, since both errorNo
                // and the payload live inside it.
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                // An undecodable reply reaches the listener as onFailure(null), because the null
                // envelope itself is what gets passed on.
                if(errorInfoModel==null){
                    listener.onFailure(errorInfoModel);
                    return;
                }else{
                    YLog.E("获取已回答问题列表（包括最新 最热）" + errorInfoModel.toString());
                }
                if(errorInfoModel.getErrorNo()==0){
                    // getContent() is turned back into JSON and parsed again so it becomes typed
                    // QuestionModel items; the cast relies on jsonToList handing back an
                    // ArrayList.
                    ArrayList<QuestionModel> listQuestion = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorInfoModel.getContent()), QuestionModel.class);
                    // When isNotEmptyCollection rejects the parsed list, the listener gets
                    // onFailure with an envelope whose errorNo is 0, so callers must check errorNo
                    // to tell that case from a server error code.
                    if(ValidateHelper.isNotEmptyCollection(listQuestion)){
                        listener.onSuccess(listQuestion);
                    }else{
                        listener.onFailure(errorInfoModel);
                    }
                }else{
                    // Any nonzero errorNo passes the envelope on unchanged, leaving its message
                    // for the caller to show or handle.
                    listener.onFailure(errorInfoModel);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure without a response body, such as when no response arrived at all,
                // reaches the listener as onFailure(null).
                if (responseBody != null) {
                    YLog.E("获取已回答问题列表（包括最新 最热）：" + new String(responseBody));
                    String errorMsg = new String(responseBody);
                    // The failure body is decoded with strToObject rather than jsonToObject, and
                    // whatever that returns is forwarded to the listener as is.
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }
    /**描述-- 查询未回答问题列表 */
    public void getQuestionNoReply(QuestionParamsModel paramsModel, final ResponseArrayListener<QuestionModel> listener){
        // Same flow as the answered-question query against a different endpoint, including the
        // rule that a list rejected by isNotEmptyCollection arrives as onFailure with errorNo 0.
        final String url = ipContent + "Forum/questionWithOutAnswerList";
        HttpEntity body = null;
        try {
            body = new StringEntity(JSONHelper.objToJson(paramsModel),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, body, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A success with no body ends here without any callback.
                if (responseBody == null) {
                    return;
                }
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                if(errorInfoModel==null){
                    listener.onFailure(errorInfoModel);
                    return;
                }else{
                    YLog.E("获取未回答问题列表" + errorInfoModel.toString());
                }
                if(errorInfoModel.getErrorNo()==0){
                    ArrayList<QuestionModel> listQuestion = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorInfoModel.getContent()), QuestionModel.class);
                    if(ValidateHelper.isNotEmptyCollection(listQuestion)){
                        listener.onSuccess(listQuestion);
                    }else{
                        listener.onFailure(errorInfoModel);
                    }
                }else{
                    listener.onFailure(errorInfoModel);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("获取未回答问题列表：" + new String(responseBody));
                    String errorMsg = new String(responseBody);
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }
    /**查询问吧主题详情*/
    public void getQuestionDetails(final int id, final ResponseObjectListener<QuestionModel> listener){
        // The id goes into the path rather than the body, so no entity is built and a null entity
        // reaches excutePost; for example id 15 gives ipContent +
        // "Forum/selectForumTopicDetail/15".
        final String url = ipContent + "Forum/selectForumTopicDetail/" + id;
        HttpEntity body = null;
        excutePost(url, body, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) {
                    return;
                }
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                if(errorInfoModel==null){
                    listener.onFailure(errorInfoModel);
                    return;
                }else{
                    YLog.E("查询问吧主题详情" + errorInfoModel.toString());
                }
                if(errorInfoModel.getErrorNo()==0){
                    // The content is parsed as one QuestionModel, not a list; only a null result
                    // counts as failure here.
                    QuestionModel questionModels = JSONHelper.jsonToObject(JSONHelper.objToJson(errorInfoModel.getContent()), QuestionModel.class);
                    if(questionModels!=null){
                        listener.onSuccess(questionModels);
                    }else{
                        listener.onFailure(errorInfoModel);
                    }
                }else{
                    listener.onFailure(errorInfoModel);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("查询问吧主题详情：" + new String(responseBody));
                    String errorMsg = new String(responseBody);
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**描述 : 上传提问*/
    public void uploadQuestion(MyQuestionModel myQuestionModel, final ResponseObjectListener listener) {
        final String url = ipContent + "Forum/addForumQuestion";
        // A null model sends nothing, and the listener is never called.
        if (myQuestionModel != null) {
            HttpEntity body = null;
            try {
                body = new StringEntity(JSONHelper.objToJson(myQuestionModel), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, body, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) {
                        return;
                    }
                    ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                    // Unlike the list queries, an undecodable reply here is dropped with no
                    // callback.
                    if(errorInfoModel != null){
                        YLog.E("发布问题成功" + errorInfoModel.toString());
                        if(errorInfoModel.getErrorNo()==0){
                            // The server's content is parsed into a new MyQuestionModel that
                            // shadows the parameter, so onSuccess gets the returned copy rather
                            // than the object that was sent.
                            MyQuestionModel myQuestionModel=JSONHelper.jsonToObject(JSONHelper.objToJson(errorInfoModel.getContent()), MyQuestionModel.class);
                            if(myQuestionModel!=null){
                                listener.onSuccess(myQuestionModel);
                            }else{
                                listener.onFailure(errorInfoModel);
                            }

                        }else{
                            listener.onFailure(errorInfoModel);
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "发布问题失败：" + new String(responseBody));
                        String errorMsg = new String(responseBody);
                        ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(errorInfoModel);
                    } else {
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**描述 : 上传回答 */
    public void uploadAnswer(ReplyQuestionModel commentModl, final ResponseObjectListener listener) {
        final String url = ipContent + "Forum/replyQuestion";
        // A null reply model sends nothing, and the listener is never called.
        if (commentModl != null) {
            HttpEntity body = null;
            try {
                body = new StringEntity(JSONHelper.objToJson(commentModl),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, body, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) {
                        return;
                    }
                    ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                    // A null envelope is dropped silently, with no onFailure.
                    if(errorInfoModel!=null){
                        YLog.E("回复问题成功" + errorInfoModel.toString());
                        if(errorInfoModel.getErrorNo()==0){
                            // The created answer comes back as a QuestionModel, not the
                            // ReplyQuestionModel that was sent, so listeners receive that type.
                            QuestionModel questionModel=JSONHelper.jsonToObject(JSONHelper.objToJson(errorInfoModel.getContent()), QuestionModel.class);
                            if(questionModel!=null){
                                listener.onSuccess(questionModel);
                            }else{
                                listener.onFailure(errorInfoModel);
                            }

                        }else{
                            listener.onFailure(errorInfoModel);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "回复问题失败：" + new String(responseBody));
                        String errorMsg = new String(responseBody);
                        ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(errorInfoModel);
                    } else {
                        listener.onFailure(null);
                    }
                }
            });
        }
    }
    /**忽略问题*/
    public void ignoreQuestion(String id,final  ResponseListener listener){
        // String concatenation puts the id straight into the path without encoding; for example id
        // "42" gives ipContent + "Forum/ignoreQuestion/42".
        final String url = ipContent + "Forum/ignoreQuestion/" + id;
        HttpEntity body = null;
        try {
            // The body is whatever JSONHelper produces for null; the id travels only in the path.
            body = new StringEntity(JSONHelper.objToJson(null),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, body, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) {
                    return;
                }
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                // An undecodable reply ends here with no callback at all, unlike the list queries
                // that report onFailure(null).
                if(errorInfoModel==null){
                    return;
                }else{
                    YLog.E("删除成功" + errorInfoModel.toString());
                }
                if(errorInfoModel.getErrorNo()==0){
                    // ResponseListener's onSuccess takes no argument, so the envelope's content is
                    // never read.
                    listener.onSuccess();
                }else{
                    listener.onFailure(errorInfoModel);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String errorMsg = new String(responseBody);
                    YLog.E("ldg", "请求失败：" + errorMsg );
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }




    /**描述---- 查询问吧列表---*/
    public void selectQuestionList(final ResponseArrayListener listener) {
        final String url = ipContent + "Forum/forumTopicList";
        // The topic list takes no parameters and is fetched with a null entity; the listener is
        // raw, so onSuccess receives the ArrayList of QuestionModel without a type check.
        HttpEntity body = null;
        YLog.E("url", ""+url );
        excutePost(url, body, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) {
                    return;
                }
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                if(errorInfoModel==null){
                    listener.onFailure(errorInfoModel);
                    return;
                }else{
                    YLog.E("获取话吧列表" + errorInfoModel.toString());
                }
                if(errorInfoModel.getErrorNo() == 0){
               ArrayList<QuestionModel> questionModels=(ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorInfoModel.getContent()),QuestionModel.class);
                    // Only a null list is a failure here; an empty list still goes to onSuccess,
                    // unlike the answered and unanswered question queries.
                    if(questionModels!=null){
                        listener.onSuccess(questionModels);
                    }else{
                        listener.onFailure(errorInfoModel);
                    }

                }else{
                    listener.onFailure(errorInfoModel);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("获取简历列表：" + new String(responseBody));
                    String errorMsg = new String(responseBody);
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }



    /**描述 :  查询我的主题列表，第一页结果会缓存*/
    public void selectMyQuestionList(ListModel pageModel, final ResponseArrayListener listener) {
        // pageModel must not be null: it is serialized for the body and read again inside the
        // success callback, after the request completes.
        final String url = ipContent + "Forum/selectMyQuestionByUserId";
        HttpEntity httpEntity = null;
        try {
            // A serialization failure is only printed, leaving httpEntity null for the request.
            httpEntity = new StringEntity(JSONHelper.objToJson(pageModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("获取简历列表：" + new String(responseBody));
                    String errorMsg = new String(responseBody);
                    ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(errorInfoModel);
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) {
                    return;
                }
                ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                // As in the other list queries, an undecodable envelope reaches the listener as
                // onFailure(null).
                if(errorInfoModel==null){
                        listener.onFailure(errorInfoModel);
                        return;
                    }else{
                        YLog.E("获取话吧列表" + errorInfoModel.toString());
                    }
                    if(errorInfoModel.getErrorNo()	== 0)
                	{
                        ArrayList<QuestionModel> questionModels = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorInfoModel.getContent()),QuestionModel.class);
                        if(questionModels!=null){
                            // The cache is written only when getPage() is 0, and each such reply
                            // overwrites the previous one; for example page 0 stores its content
                            // while page 1 only calls onSuccess.
                            if(pageModel.getPage()==0){
                                // The stored value is the JSON of the raw content, not of the
                                // parsed list, so reading it back takes the same jsonToList step;
                                // it is written before onSuccess runs.
                                SystemParams.getInstance().setString("questionModels", JSONHelper.objToJson(errorInfoModel.getContent()));
                            }
                            listener.onSuccess(questionModels);
                        }else{
                            listener.onFailure(errorInfoModel);
                        }

                	}else{

                        listener.onFailure(errorInfoModel);
                	}


            }
        });
    }

    /**描述--- 查询评论列表 */
    public void selectCommentList(ListModel listModel, final ResponseObjectListener listener) {
        final String url = ipContent + "Forum/answerCommentList";
        // A null listModel sends nothing, and the listener is never called.
        if (listModel != null) {
            HttpEntity httpEntity =null;
            try {
                httpEntity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "查询网友评论列表失败：" + new String(responseBody));
                        String errorMsg = new String(responseBody);
                        ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(errorInfoModel);
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) {
                        return;
                    }
                    ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                    if(errorInfoModel!=null){
                        YLog.E("查询网友评论列表成功" + errorInfoModel.toString());
                        if(errorInfoModel.getErrorNo() == 0){
                           // The comments come as one QuestionCommentListModel object rather than
                           // a list, so the result goes through a ResponseObjectListener.
                           QuestionCommentListModel questionCommentListModel=JSONHelper.jsonToObject(JSONHelper.objToJson(errorInfoModel.getContent()),QuestionCommentListModel.class);
                            if(questionCommentListModel!=null){
                                listener.onSuccess(questionCommentListModel);
                            }else{
                                listener.onFailure(errorInfoModel);
                            }
                        }else{
                            listener.onFailure(errorInfoModel);
                        }
                    }
                }
            });
        }
    }

    /**描述---上传评论*/
    public void uploadComment(QuestionCommentModl commentModl, final ResponseObjectListener listener){
        final String url=ipContent +"Forum/addForumAnswerComment";
        // A null comment sends nothing, and no callback follows.
        if (commentModl != null) {
            HttpEntity httpEntity =null;
            try {
                httpEntity=new StringEntity(JSONHelper.objToJson(commentModl),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "查询网友评论列表失败：" + new String(responseBody));
                        String errorMsg = new String(responseBody);
                        ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(errorInfoModel);
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) {
                        return;
                    }
                    ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                    // An undecodable reply fires no callback here.
                    if(errorInfoModel!=null){

                            YLog.E("查询网友评论列表成功" + errorInfoModel.toString());
                            if(errorInfoModel.getErrorNo() ==0){
                                // The saved comment is parsed into a fresh QuestionCommentModl and
                                // handed to onSuccess in place of the object that was sent.
                                QuestionCommentModl questionCommentModl=JSONHelper.jsonToObject(JSONHelper.objToJson(errorInfoModel.getContent()),QuestionCommentModl.class);
                                if(questionCommentModl!=null){
                                    listener.onSuccess(questionCommentModl);
                                }else{
                                    listener.onFailure(errorInfoModel);
                                }
                            }else{
                                listener.onFailure(errorInfoModel);
                            }
                    }
                }
            });


        }
    }
    /**描述 --- 点赞评论*/
    public void agreeComment(CollectModel collectModel, final ResponseListener listener){
        final String url=ipContent+"Forum/addCommentClickLike";
        // The three like and delete methods differ only in the endpoint path; all body building
        // and reply handling is shared in baseNoObjectModel.
        baseNoObjectModel(url,collectModel,listener);
    }
    /**点赞答案*/
    public void agreeAnswer(CollectModel collectModel, final ResponseListener listener){
        final String url=ipContent+"Forum/addAnswerClickLike";
        baseNoObjectModel(url, collectModel, listener);
    }
    /**删除问题*/
    public void deleteQuestion(CollectModel collectModel,final ResponseListener listener){
        // Deleting reuses CollectModel as its body, so only the path tells this request apart from
        // the two likes.
        final String url=ipContent+"Forum/deleteQuestionById";
        baseNoObjectModel(url,collectModel,listener);
    }

    /**提交 CollectModel 到指定地址，结果只回调成功或失败*/
    public void baseNoObjectModel(String url,CollectModel collectModel,final ResponseListener listener){
        // A null model sends nothing, and the listener is never called.
        if (collectModel != null) {
            HttpEntity httpEntity=null;
            try {
                // A serialization failure is only printed, and the request still goes out with a
                // null entity.
                httpEntity=new StringEntity(JSONHelper.objToJson(collectModel),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "请求失败：" + new String(responseBody));
                        String errorMsg = new String(responseBody);
                        ErrorMdel errorInfoModel = JSONHelper.strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(errorInfoModel);
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) {
                        return;
                    }
                    ErrorMdel errorInfoModel = JSONHelper.jsonToObject(new String(responseBody),ErrorMdel.class);
                    // An undecodable reply, like a missing body, ends with no callback.
                    if(errorInfoModel!=null){
                        YLog.E("请求成功" + errorInfoModel.toString());
                        if(errorInfoModel.getErrorNo() ==0){
                            // Success is decided by errorNo 0 alone; the reply content is never
                            // read.
                            listener.onSuccess();
                        }else{
                            // Any nonzero errorNo reaches onFailure with the full envelope.
                            listener.onFailure(errorInfoModel);
                        }
                    }
                }
            });

        }
    }

}
