/*
 * Posts supply, want-buy, comment, like, collection and delete requests as UTF-8 JSON bodies and
 * turns each server reply into listener callbacks. Public entry methods pick an endpoint path,
 * append it to the inherited ipContent base, and either pass the request model to a shared sender
 * method or build the request inline. Every sender serializes the model, posts it through the
 * inherited excutePost, and in the reply handler reads an ErrorMdel envelope in which an errorNo
 * of 0 alone means success. The envelope's untyped content is written back to JSON and parsed
 * again into the expected model or list, and several list calls also store the first page's raw
 * content in SystemParams under fixed keys. The shared instance is created by
 * getInstance(Context), and the no-argument getInstance only returns it once that call has run.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderRequestModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * <p>
 * 功能描述：商品类的业务逻辑
 * 例如：上传供应、需求，评论、点赞、收藏等
 * </p>
 *
 */
public class ProductCtl extends BaseCtl {

    /**
     * Shared instance, set only by getInstance(Context). It is volatile so that a thread which
     * sees it non-null also sees a fully constructed object; the unlocked first check in
     * getInstance(Context) relies on that guarantee.
     */
    private static volatile ProductCtl instance = null;
    /**
     * Monitor used only by the creation block in getInstance(Context); nothing else in the class
     * locks on it.
     */
    private static Object lockSys = new Object();

    /**
     * The constructor is public, so callers can build separate instances that never become the
     * shared one returned by getInstance().
     */
    public ProductCtl(Context context) {
        super(context);
    }

    /**
     * Lazily creates the shared instance with a double-checked lock. The outer check skips locking
     * once the instance exists, and the inner check stops two threads that both saw null from each
     * building one. Only the first call's context is used; contexts passed on later calls are
     * ignored.
     */
    @Deprecated
    public static ProductCtl getInstance(Context context) {
        if(instance == null)
        {
            synchronized (lockSys) {
                if(instance == null)
                {
                    instance = new ProductCtl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance without creating it. If getInstance(Context) has not run yet, it
     * logs an error and returns null, so callers must either initialize first or handle a null
     * result.
     */
    public static ProductCtl getInstance(){
        if(instance == null){
            YLog.E("miaotu","获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    // 发表供应
    public void uploadSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        // Create, update and detail lookup of a supply differ only in their path. All three send
        // the same SupplyModel body and get the same reply handling from baseSupply.
        String url = ipContent + "supply/addSupply";
        baseSupply(url,supplyModel,listener);

    }

    // 修改供应
    public void updateSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        String url = ipContent + "supply/updateSupply";
        baseSupply(url,supplyModel,listener);

    }

    // 查看供应详情
    public void selectSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        // The detail lookup lives under openModel rather than supply, but it still expects a
        // single SupplyModel back through baseSupply.
        String url = ipContent + "openModel/selectSupplyforId";
        baseSupply(url,supplyModel,listener);

    }

    // 发布供应的请求
    public void baseSupply(String url,SupplyModel supplyModel, final ResponseObjectListener listener){
        // A null model sends nothing and never calls the listener, so the caller gets no callback
        // at all in that case.
        if(supplyModel!=null){
            HttpEntity httpEntity = null;
            // If building the body throws, the exception is only printed and httpEntity stays
            // null. The post below is still made with that entity.
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(supplyModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs the model's toString before sending. This line is only reached when the model
            // is non-null.
            YLog.E("supplyModel="+supplyModel.toString());
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    // The server wraps every reply in an ErrorMdel envelope. A null body, or a
                    // body that does not parse as one, is reported to the listener as onFailure(null).
                    if(result!=null){
                        // The raw bytes are decoded with the platform default charset, while the
                        // request body was encoded explicitly as UTF-8.
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel==null){
                            listener.onFailure(null);
                        }
                        if(errorMdel!=null){
                            YLog.E("发布供应成功"+errorMdel.toString());
                            // errorNo 0 is the only success code. Any other value passes the
                            // envelope itself to onFailure, so the caller can read the server's
                            // error fields from it.
                            if(errorMdel.getErrorNo()==0){
                                // After the first parse, content is an untyped object. It is
                                // written back to JSON and parsed again as a SupplyModel; every
                                // typed reply in this class is built with this same round trip.
                                SupplyModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),SupplyModel.class);
                                if(model!=null){
                                    listener.onSuccess(model);
                                }else{
                                    // A success code whose content does not parse into a
                                    // SupplyModel is still reported as a failure, and the envelope
                                    // travels with it.
                                    listener.onFailure(errorMdel!=null?errorMdel:null);
                                }
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    // Transport or HTTP error. A body is parsed as an ErrorMdel if present; with
                    // no body the listener gets onFailure(null).
                    if (result != null) {
                        // The body is logged before it is parsed, so even a reply that is not JSON
                        // shows up in the log.
                        YLog.E("ldg", "发布供应失败：" + new String(result));
                        String errorMsg = new String(result);
                        // Error bodies are parsed with strToObject rather than jsonToObject.
                        // Whenever that yields null, the listener receives onFailure(null).
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }

    }

    // 发表对供应的评论、回复
    public void sellPostComment(CommentModel commentModel, ResponseObjectListener listener){
        // Each comment method only chooses the endpoint. baseComment does the posting and hands
        // the created comment back as a PostComment.
        String url = ipContent + "supply/addSupplyComment";
        baseComment(url,commentModel,listener);

    }

    // 发表对需求的评论、回复
    public void buyPostComment(CommentModel commentModel, ResponseObjectListener listener){
        String url = ipContent + "wantBuy/addWantBuyComment";
        baseComment(url,commentModel,listener);
    }

    // 发表对话题的评论、 回复
    public void topicPostComment(CommentModel commentModel, ResponseObjectListener listener){
        // Topic, activity and information comments use the same CommentModel body and the same
        // PostComment reply parsing as supply and want-buy comments.
        String url = ipContent + "Topic/addTopicComment";
        baseComment(url,commentModel,listener);
    }

    // 发表对活动的评论、 回复
    public void activityPostComment(CommentModel commentModel, ResponseObjectListener listener){
        String url = ipContent + "Activities/addActivitiesComment";
        baseComment(url,commentModel,listener);
    }

    // 发表对资讯的评论、 回复
    public void informationPostComment(CommentModel commentModel, ResponseObjectListener listener){
        String url = ipContent + "Information/addInformationComment";
        baseComment(url,commentModel,listener);
    }

    // 发表对供应、需求的评论、 回复
    public void productPostComment(int type,CommentModel commentModel, ResponseObjectListener listener){
        // Type 1 selects the supply path and type 3 the want-buy path. selectProductBuId and the
        // collect, like and delete helpers use the same codes. Any other type leaves url as the
        // empty string, and baseComment still posts with it.
        String url = "";
        if(type==1){
            url = ipContent + "supply/addSupplyComment";
        }else if(type==3){
            url = ipContent + "wantBuy/addWantBuyComment";
        }
        baseComment(url,commentModel,listener);
    }


    // 发表评论、回复的请求
    public void baseComment(String url,CommentModel commentModel, final ResponseObjectListener listener){
        // A null comment model sends nothing and calls no listener.
        if(commentModel != null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(commentModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    // Unlike baseSupply, this handler makes no callback when the success body is
                    // null or does not parse into an envelope. The listener only hears about
                    // non-null envelopes and failed requests.
                    if(result != null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel != null){
                            YLog.E("发表评论成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                // The reply content is read as a PostComment, not as the
                                // CommentModel that was sent, so callers receive the server's
                                // version of the comment.
                                PostComment postComment = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),PostComment.class);
                                if(postComment!=null){
                                    listener.onSuccess(postComment);
                                }else{
                                    listener.onFailure(errorMdel!=null?errorMdel:null);
                                }
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "发表评论失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }
    }

    // 供应评论列表
    public void sellCommentList(ListModel listModel, final ResponseArrayListener listener){
        // The list methods below post a ListModel body. listComment parses every reply as a list
        // of CommentModel, whichever endpoint was used.
        String url = ipContent + "openModel/selectSupplyCommentInfoList";
        listComment(url,listModel,listener);
    }

    // 求购评论列表
    public void buyCommentList(ListModel listModel, final ResponseArrayListener listener){
        String url = ipContent + "openModel/selectWantBuyCommentList";
        listComment(url,listModel,listener);
    }

    // 话题评论列表
    public void topicCommentList(ListModel listModel, final ResponseArrayListener listener){
        String url = ipContent + "openModel/selectTopicCommentList";
        listComment(url, listModel, listener);
    }

    // 活动评论列表
    public void activityCommentList(ListModel listModel, final ResponseArrayListener listener){
        // Activity comments are listed under the Activities path; the other comment lists here sit
        // under openModel.
        String url = ipContent + "Activities/selectActivitiesCommentList";
        listComment(url, listModel, listener);
    }

    // 资讯评论列表
    public void informationCommentList(ListModel listModel, final ResponseArrayListener listener){
        String url = ipContent + "openModel/selectInformationCommentList";
        listComment(url, listModel, listener);
    }

    // 供应、求购评论列表
    public void productCommentList(int type,ListModel listModel, final ResponseArrayListener listener){
        // Uses the same type codes as productPostComment: 1 for supply and 3 for want-buy. Any
        // other value leaves url empty and still reaches listComment.
        String url = "";
        if(type==1){
            url = ipContent + "openModel/selectSupplyCommentInfoList";
        }else if(type==3){
            url = ipContent + "openModel/selectWantBuyCommentList";
        }
        listComment(url, listModel, listener);
    }

    // 查看评论列表
    public void listComment(String url,ListModel listModel, final ResponseArrayListener listener){
        // A null ListModel sends nothing and makes no callback.
        if(listModel != null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(listModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(result != null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel != null){
                            YLog.E("评论列表成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                // The list returned by jsonToList is cast through the raw
                                // ArrayList type, so the element type is unchecked. By Java's cast
                                // rules, this throws ClassCastException if the helper ever returns
                                // a List that is not an ArrayList.
                                ArrayList<CommentModel> commentModels = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),CommentModel.class) ;
                                // An empty list is non-null and counts as success. Only a null
                                // list after errorNo 0 goes to onFailure, carrying the envelope.
                                if(commentModels!=null){
                                    listener.onSuccess(commentModels);
                                }else{
                                    listener.onFailure(errorMdel!=null?errorMdel:null);
                                }
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "供应列表请求失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    // 发布求购信息
    public void uploadBuy(WantBuyModel wantBuyModel, final ResponseObjectListener listener){
        // Want-buy counterpart of uploadSupply. baseBuy posts the WantBuyModel and returns the
        // server's WantBuyModel.
        String url = ipContent + "wantBuy/addWantBuy";
        baseBuy(url,wantBuyModel, listener);

    }

    // 修改求购信息
    public void updateBuy(WantBuyModel wantBuyModel, final ResponseObjectListener listener){
        String url = ipContent + "wantBuy/updateWantBuy";
        baseBuy(url,wantBuyModel,listener);

    }

    // 查看求购详情
    public void selectBuy(WantBuyModel wantBuyModel, final ResponseObjectListener listener){
        // The detail lookup is under openModel but is sent with the same WantBuyModel body as the
        // add and update calls.
        String url = ipContent + "openModel/selectWantBuyforId";
        baseBuy(url,wantBuyModel,listener);

    }

    // 发布求购的请求
    public void baseBuy(String url,WantBuyModel wantBuyModel, final ResponseObjectListener listener){
        // A null model sends nothing. As in baseComment, a success body that is null or does not
        // parse into an envelope produces no callback.
        if(wantBuyModel!=null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(wantBuyModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(result!=null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel!=null){
                            YLog.E("发布求购成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                // Same content round trip as in baseSupply, here into a
                                // WantBuyModel. A null result after errorNo 0 is reported through
                                // onFailure with the envelope.
                                WantBuyModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),WantBuyModel.class);
                                if(model!=null){
                                    listener.onSuccess(model);
                                }else{
                                    listener.onFailure(errorMdel!=null?errorMdel:null);
                                }
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "发布求购失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }

    }

    // 供应列表
    public void supplyListInfo(final ListModel listModel, final ResponseArrayListener<SupplyModel> listener){
        // listModel has no null guard here. It is also read inside the reply handler to choose a
        // cache key, which is why the parameter is final.
        String url = ipContent + "openModel/selectSupplyList";
        HttpEntity httpEntity = null;
        try {
            httpEntity = new StringEntity(
                    JSONHelper.objToJson(listModel),
                    HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if(result!=null){
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                    if(errorMdel!=null){
                        YLog.E("供应列表成功"+errorMdel.toString());
                        if(errorMdel.getErrorNo()==0){
                            // Same unchecked raw cast as in listComment. The list reaches the
                            // listener only when it is non-null.
                            ArrayList<SupplyModel> supplyModels = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),SupplyModel.class) ;
                            if(supplyModels!=null){
                                // Cache rule, applied only to page 0: when my_user_id equals the
                                // signed-in user's id from UserCtl, the content JSON is stored
                                // under myProList, otherwise under allProList. For example, page 0
                                // with the user's own id writes myProList, page 0 with another id
                                // writes allProList, and page 1 writes nothing.
                                if(listModel.getPage()==0&&listModel.getMy_user_id()==UserCtl.getInstance().getUserId()){
                                    // The stored value is the re-serialized content string, not
                                    // the parsed list, so whoever reads this key must parse it
                                    // again.
                                    SystemParams.getInstance().setString("myProList", JSONHelper.objToJson(errorMdel.getContent()));
                                }else if(listModel.getPage()==0){
                                    SystemParams.getInstance().setString("allProList", JSONHelper.objToJson(errorMdel.getContent()));
                                }
                                // The cache write happens before the listener is called, and it
                                // happens only when the list parsed to non-null.
                                listener.onSuccess(supplyModels);
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }else{
                            listener.onFailure(errorMdel!=null?errorMdel:null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result,
                                  Throwable throwable) {
                if (result != null) {
                    YLog.E("ldg", "供应列表请求失败：" + new String(result));
                    String errorMsg = new String(result);
                    ErrorMdel error = JSONHelper
                            .strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(error != null ? error : null);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

    // 求购列表
    public void buyListInfo(final ListModel listModel,final ResponseArrayListener<WantBuyModel> listener){
        // Mirrors supplyListInfo for want-buy posts. listModel again has no null guard and is
        // final because the handler reads its page and user id.
        String url = ipContent + "openModel/selectWantBuyList";
        HttpEntity httpEntity = null;
        try {
            httpEntity = new StringEntity(
                    JSONHelper.objToJson(listModel),
                    HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if(result!=null){
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                    if(errorMdel!=null){
                        YLog.E("求购列表成功"+errorMdel.toString());
                        if(errorMdel.getErrorNo()==0){
                            ArrayList<WantBuyModel> wantBuyModels = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),WantBuyModel.class) ;
                            if(wantBuyModels!=null){
                                // Page 0 only: the user's own id writes myBuyList, and any other
                                // id writes allBuyList. Later pages are passed to the listener
                                // without caching.
                                if(listModel.getPage()==0&&listModel.getMy_user_id()==UserCtl.getInstance().getUserId()){
                                    SystemParams.getInstance().setString("myBuyList", JSONHelper.objToJson(errorMdel.getContent()));
                                }else if(listModel.getPage()==0){
                                    SystemParams.getInstance().setString("allBuyList",JSONHelper.objToJson(errorMdel.getContent()));
                                }
                                listener.onSuccess(wantBuyModels);
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }else{
                            listener.onFailure(errorMdel!=null?errorMdel:null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result,
                                  Throwable throwable) {
                if (result != null) {
                    YLog.E("ldg", "求购列表请求失败：" + new String(result));
                    String errorMsg = new String(result);
                    ErrorMdel error = JSONHelper
                            .strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(error != null ? error : null);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

    // 供应点赞
    public void sellAgree(CollectModel collectModel,final ResponseListener listener){
        // Supply and activity like, collect and delete calls all go through sellBaseModel, which
        // reports success without a payload.
        String url = ipContent + "supply/addSupplyClickLike";
        sellBaseModel(url,collectModel,listener);
    }

    // 活动点赞
    public void activityAgree(CollectModel collectModel,final ResponseListener listener){
        // sellBaseModel reads only errorNo from the reply, so the content the Activities endpoint
        // returns has no effect on the callback.
        String url = ipContent + "Activities/addActivitiesClickLike";
        sellBaseModel(url,collectModel,listener);
    }

    // 供应收藏
    public void sellCollect(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "supply/addSupplyCollection";
        sellBaseModel(url,collectModel,listener);

    }

    // 活动收藏
    public void actCollect(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "Activities/addActivitiesCollection";
        sellBaseModel(url,collectModel,listener);

    }

    // 资讯收藏
    public void informationCollect(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "Information/addInformationCollection";
        sellBaseModel(url,collectModel,listener);

    }

    // 供应删除
    public void sellDelete(CollectModel collectModel,final ResponseListener listener){
        // Deleting a supply also sends a CollectModel body; the endpoint receives nothing besides
        // that serialized model.
        String url = ipContent + "supply/deleteSupply";
        sellBaseModel(url,collectModel,listener);

    }

    // 删除供应 评论
    public void sellDeleteComment(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "supply/deleteSupplyComment";
        sellBaseModel(url,collectModel,listener);

    }
    // 删除活动 评论
    public void activityDeleteComment(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "Activities/deleteActivitiesComment";
        sellBaseModel(url,collectModel,listener);

    }
    // 删除资讯 评论
    public void infoDeleteComment(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "Information/deleteInformationComment";
        sellBaseModel(url,collectModel,listener);

    }

    // 删除活动 订单
    public void activityDeleteOrder(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "Activities/deleteOrderActivities";
        sellBaseModel(url,collectModel,listener);

    }

    // 供应操作请求
    public void sellBaseModel(String url,CollectModel collectModel, final ResponseListener listener){
        // A null model sends nothing and no callback is made.
        if(collectModel!=null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(collectModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    // Only the envelope's errorNo is used, and content is ignored. A success body
                    // that is null or does not parse into an envelope makes no callback.
                    if(result!=null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel!=null){
                            YLog.E("请求成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                // Calls the no-argument onSuccess of ResponseListener, because
                                // these operations hand no model back.
                                listener.onSuccess();
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "请求失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }

    }

    // 删除求购评论
    public void buyDeleteComment(CollectModel collectModel,final ResponseListener listener){
        // Want-buy operations and cancleCollect go through baseBuyModel. Its reply handling is the
        // same as sellBaseModel's; only the log text matches too.
        String url = ipContent + "wantBuy/deleteWantBuyComment";
        baseBuyModel(url,collectModel,listener);

    }

    // 求购点赞
    public void buyAgree(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "wantBuy/addWantBuyClickLike";
        baseBuyModel(url,collectModel,listener);
    }

    // 求购收藏
    public void buyCollect(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "wantBuy/addWantBuyCollection";
        baseBuyModel(url,collectModel,listener);

    }

    // 删除求购
    public void buyDelete(CollectModel collectModel,final ResponseListener listener){
        String url = ipContent + "wantBuy/deleteWantBuy";
        baseBuyModel(url,collectModel,listener);

    }

    // 取消收藏
    public void cancleCollect(CollectModel collectModel,final ResponseListener listener){
        // A single publicModel path cancels a collection for any kind of item. It goes through
        // baseBuyModel like the want-buy operations.
        String url = ipContent + "publicModel/deleteUserCollenction";
        baseBuyModel(url,collectModel,listener);

    }

    // 求购操作请求
    public void baseBuyModel(String url,CollectModel collectModel, final ResponseListener listener){
        // A null model sends nothing and no callback is made.
        if(collectModel!=null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(collectModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(result!=null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel!=null){
                            YLog.E("请求成功"+errorMdel.toString());
                            // errorNo 0 is success with no payload. Any other errorNo returns the
                            // envelope through onFailure.
                            if(errorMdel.getErrorNo()==0){
                                listener.onSuccess();
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "请求失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }

    }

    // 点赞列表
    public void agreeList(AgreeModle agreeModle,final ResponseArrayListener<User> listener){
        // Lists the users who liked one item. The request body is an AgreeModle, and the reply
        // content is parsed as a list of User.
        String url = ipContent + "openModel/selectClickLikeUserByBusinessId";
        // This method has no null guard on agreeModle; it is serialized as passed.
        HttpEntity httpEntity = null;
        try {
            httpEntity = new StringEntity(
                    JSONHelper.objToJson(agreeModle),
                    HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if(result!=null){
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                    if(errorMdel!=null){
                        YLog.E("点赞列表成功"+errorMdel.toString());
                        if(errorMdel.getErrorNo()==0){
                            ArrayList<User> useList = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),User.class) ;
                            // A null user list after errorNo 0 is reported through onFailure with
                            // the envelope, as a non-zero errorNo is.
                            if(useList!=null){
                                listener.onSuccess(useList);
                                // The list is logged after the listener returns, so the log shows
                                // it as the listener left it.
                                YLog.E("agreeModels",""+useList);
                            }else{
                                listener.onFailure(errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel!=null?errorMdel:null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result,
                                  Throwable throwable) {
                if (result != null) {
                    YLog.E("ldg", "点赞列表请求失败：" + new String(result));
                    String errorMsg = new String(result);
                    ErrorMdel error = JSONHelper
                            .strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(error != null ? error : null);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

    // 个人收藏列表
    public void userCollectList(final AgreeModle agreeModle,final ResponseArrayListener<CollectListModel> listener){
        // Lists the user's collections. agreeModle is final because the handler reads its page and
        // model fields to choose a cache key.
        String url = ipContent + "publicModel/selectCollectionByUserId";
        HttpEntity httpEntity = null;
        try {
            httpEntity = new StringEntity(
                    JSONHelper.objToJson(agreeModle),
                    HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if(result!=null){
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                    if(errorMdel!=null){
                        YLog.E("收藏列表成功"+errorMdel.toString());
                        if(errorMdel.getErrorNo()==0){
                            ArrayList<CollectListModel> collectListModels = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),CollectListModel.class) ;
                            if(collectListModels!=null){
                                // Only page 0 is cached, keyed by the model field: 1 writes
                                // mySellCollectList, 3 writes myBuyCollectList and 2 writes
                                // myTopicCollectList. Other values, and any later page, write
                                // nothing. For example, page 0 with model 2 stores the content
                                // JSON under myTopicCollectList before the listener is called.
                                if(agreeModle.getPage()==0&&agreeModle.getModel()==1){
                                    SystemParams.getInstance().setString("mySellCollectList", JSONHelper.objToJson(errorMdel.getContent()));
                                }else if(agreeModle.getPage()==0&&agreeModle.getModel()==3) {
                                    SystemParams.getInstance().setString("myBuyCollectList", JSONHelper.objToJson(errorMdel.getContent()));
                                }else if(agreeModle.getPage()==0&&agreeModle.getModel()==2) {
                                    SystemParams.getInstance().setString("myTopicCollectList", JSONHelper.objToJson(errorMdel.getContent()));
                                }
                                listener.onSuccess(collectListModels);
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }else{
                            listener.onFailure(errorMdel!=null?errorMdel:null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result,
                                  Throwable throwable) {
                if (result != null) {
                    YLog.E("ldg", "求购列表请求失败：" + new String(result));
                    String errorMsg = new String(result);
                    ErrorMdel error = JSONHelper
                            .strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(error != null ? error : null);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

    // 供求列表
    public void selectSupplyAndWantByList(AllProviderRequestModel requestModel,final ResponseArrayListener<AllProviderModel> listener){
        // Mixed supply and want-buy list. Unlike the other list calls, it shows a long toast on
        // most error paths and does not check the parsed list for null.
        String url = ipContent + "openModel/selectSupplyAndWantByList";
        HttpEntity httpEntity = null;
        try {
            httpEntity = new StringEntity(
                    JSONHelper.objToJson(requestModel),
                    HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                if(result!=null){
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                    if(errorMdel!=null){
                        YLog.E("收藏列表成功"+errorMdel.toString());
                        if(errorMdel.getErrorNo()==0){
                            ArrayList<AllProviderModel> allProviderModelList = (ArrayList) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()),AllProviderModel.class) ;
                            YLog.E("allProviderModelList",""+allProviderModelList);
                            // The list is passed on even if jsonToList returned null, so the
                            // listener must handle a null list after a success code.
                            listener.onSuccess(allProviderModelList);
                        }else{
                            // The listener is called first and the toast shown second. A non-zero
                            // errorNo on a success status still shows the toast.
                            listener.onFailure(errorMdel!=null?errorMdel:null);
                            ToastUtil.showLongToast("服务器错误");
                        }
                    }else {
                        // In this branch errorMdel is always null, so the listener receives
                        // onFailure(null) followed by the toast.
                        listener.onFailure(errorMdel!=null?errorMdel:null);
                        ToastUtil.showLongToast("服务器错误");
                    }
                }else{
                    // A null success body also fails with null and a toast. The other senders
                    // here, apart from baseSupply, make no callback at all in this case.
                    listener.onFailure(null);
                    ToastUtil.showLongToast("服务器错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] result,
                                  Throwable throwable) {
                // A failure with no body calls the listener with null but shows no toast.
                if (result != null) {
                    ToastUtil.showLongToast("服务器错误");
                    YLog.E("ldg", "求购列表请求失败：" + new String(result));
                    String errorMsg = new String(result);
                    ErrorMdel error = JSONHelper
                            .strToObject(errorMsg, ErrorMdel.class);
                    listener.onFailure(error != null ? error : null);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

    // 获取供应求购详情
    public void selectProductBuId(final int type, CommentModel commentModel, final ResponseObjectListener listener){
        // type sets both the endpoint and the model the reply is parsed into: 1 reads a
        // SupplyModel from selectSupplyforId, and 3 reads a WantBuyModel from selectWantBuyforId.
        // A null commentModel sends nothing.
        if(commentModel!=null){
            // Any other type leaves url empty. The post is still made, and the switch below then
            // makes no callback even when errorNo is 0.
            String url = "";
            if(type==1){
                url = ipContent + "openModel/selectSupplyforId";
            }else if(type==3){
                url = ipContent + "openModel/selectWantBuyforId";
            }
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(commentModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(result != null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel != null){
                            YLog.E("详情请求成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                // type is final so the handler can read it. It always matches the
                                // url chosen above, so a type-1 reply is parsed as a SupplyModel
                                // and a type-3 reply as a WantBuyModel.
                                switch (type) {
                                    case 1:
                                        SupplyModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),SupplyModel.class);
                                        if(model!=null){
                                            listener.onSuccess(model);
                                        }else{
                                            listener.onFailure(errorMdel!=null?errorMdel:null);
                                        }
                                        break;
                                    // A null WantBuyModel after errorNo 0 is reported through
                                    // onFailure with the envelope, the same as the supply case.
                                    case 3:
                                        WantBuyModel wantBuyModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()),WantBuyModel.class);
                                        if(wantBuyModel!=null){
                                            listener.onSuccess(wantBuyModel);
                                        }else{
                                            listener.onFailure(errorMdel!=null?errorMdel:null);
                                        }
                                        break;
                                    // Unknown types end here with no listener call, so the caller
                                    // waits without a result.
                                    default:
                                        break;
                                }

                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    if (result != null) {
                        YLog.E("ldg", "详情请求失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }

    }

    // 收藏  供应 需求
    public void collectProduct(int type,CollectModel collectModel,final ResponseListener listener){
        // collectProduct, agreeProduct and productDelete post through baseProduct. Type 1 targets
        // the supply path and type 3 the want-buy path; any other type keeps the empty url.
        String url = "";
        if(type==1){
            url = ipContent + "supply/addSupplyCollection";
        }else if(type==3){
            url = ipContent + "wantBuy/addWantBuyCollection";
        }
        baseProduct(url,collectModel,listener);

    }

    // 点赞 供应 需求
    public void agreeProduct(int type,CollectModel collectModel,final ResponseListener listener){
        String url = "";
        if(type==1){
            url = ipContent + "supply/addSupplyClickLike";
        }else if(type==3){
            url = ipContent + "wantBuy/addWantBuyClickLike";
        }
        baseProduct(url,collectModel,listener);

    }

    // 删除评论   供应 需求
    public void productDeleteComment(int type,CollectModel collectModel,final ResponseListener listener){
        String url = "";
        if(type==1){
            url = ipContent + "supply/deleteSupplyComment";
        }else if(type==3){
            url = ipContent + "wantBuy/deleteWantBuyComment";
        }
        // baseBuyModel is used here for both types, including supply comments. Its reply handling
        // matches baseProduct, so the listener sees the same callbacks either way.
        baseBuyModel(url,collectModel,listener);

    }

    // 删除   供应 需求
    public void productDelete(int type,CollectModel collectModel,final ResponseListener listener){
        String url = "";
        if(type==1){
            url = ipContent + "supply/deleteSupply";
        }else if(type==3){
            url = ipContent + "wantBuy/deleteWantBuy";
        }
        // Type 1 deletes a supply and type 3 a want-buy post, through the same CollectModel body
        // as collecting and liking.
        baseProduct(url,collectModel,listener);

    }

    // 供应、求购操作请求
    public void baseProduct(String url,CollectModel collectModel, final ResponseListener listener){
        // A null model sends nothing and no callback is made.
        if(collectModel != null){
            HttpEntity httpEntity = null;
            try {
                httpEntity = new StringEntity(
                        JSONHelper.objToJson(collectModel),
                        HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, httpEntity, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    // Follows the same rules as sellBaseModel: errorNo 0 calls onSuccess(),
                    // another errorNo sends the envelope to onFailure, and a success body that is
                    // null or unparseable makes no callback.
                    if(result != null){
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(result), ErrorMdel.class);
                        if(errorMdel != null){
                            YLog.E("请求成功"+errorMdel.toString());
                            if(errorMdel.getErrorNo()==0){
                                listener.onSuccess();
                            }else{
                                listener.onFailure(errorMdel!=null?errorMdel:null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] result,
                                      Throwable throwable) {
                    // Each onFailure path ends in exactly one listener call, whether or not a body
                    // came back.
                    if (result != null) {
                        YLog.E("ldg", "请求失败：" + new String(result));
                        String errorMsg = new String(result);
                        ErrorMdel error = JSONHelper
                                .strToObject(errorMsg, ErrorMdel.class);
                        listener.onFailure(error != null ? error : null);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });

        }
    }
}
