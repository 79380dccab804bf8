/*
 * Base class for request controllers: it builds the shared request headers and wraps
 * AsyncHttpClient GET, POST, PUT and DELETE calls. The constructor resolves the auth and content
 * service base addresses from configuration. Most helpers call getHeaders, which adds an
 * Authorization value only when the user controller has both a user name and an access token. The
 * api_version header comes from the mutable CURRNET_API_CODE field, so the POST overloads that
 * change it also affect the headers of later calls on the same instance.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class BaseCtl {

    public final String KEY_AUTHORIZATION = "authorization";
    public final String POST_CONTENT_TYPE = "application/json";
    public final String IS_LOGIN = "isLogin";
    public final String IS_FIRST = "isFirst";
    public static final String TAG = "miaotu";
    public Context applicationContext;
    /**
     * Holds the configuration key until the constructor replaces it with the value ConfigHelper
     * returns for that key; subclasses prepend it to request paths.
     */
    public String ipAuth = "IP_SERVICE_AUTH";
    public String ipContent = "IP_SERVICE_CONTENT";

    public BaseCtl(Context applicationContext) {
        this.applicationContext = applicationContext;
        ipAuth = ConfigHelper.get(this.ipAuth);
        ipContent = ConfigHelper.get(this.ipContent);
    }

    private final String VERSION_CODE_1 = "1";//接口版本号1
    private final String VERSION_CODE_2 = "2";//接口版本号2
    /**
     * Shared by all calls on this instance and read by getHeaders. The String-version excutePost
     * leaves its value in place for later requests, while the HttpEntity overloads reset it to
     * version 1.
     */
    private String CURRNET_API_CODE = VERSION_CODE_1;

    public Header[] getHeaders() {
        String userName = UserCtl.getInstance().getUserName(); // 用户名
        String userToken = UserCtl.getInstance().getAccessToken(); // Token

        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("Content-Type",  "application/json"));
        // Both values must be non-empty; otherwise the request goes out with no Authorization
        // header at all, rather than an empty one.
        if (ValidateHelper.isNotEmptyString(userName) && ValidateHelper.isNotEmptyString(userToken)) {
            list.add(new BasicHeader("Authorization", getBase64()));
        }
        list.add(new BasicHeader("deviceType", "3"));
        // version_code is always the version 2 constant, whatever api_version is set to.
        list.add(new BasicHeader("version_code", VERSION_CODE_2));
        list.add(new BasicHeader("api_version", CURRNET_API_CODE));
        // Any package other than these two sends no app_key header.
        if (applicationContext.getPackageName().equals("com.widget.miaotu")) {
            list.add(new BasicHeader("app_key", "1001"));
        }else if (applicationContext.getPackageName().equals("com.widget.yiliang")) {
            list.add(new BasicHeader("app_key", "1002"));
        }
        return list.toArray(new Header[list.size()]);

    }

    private String getBase64() {
        String userName = UserCtl.getInstance().getUserName(); // 用户名
        String userToken = UserCtl.getInstance().getAccessToken(); // Token
        String token = "";
        // Repeats the check from getHeaders, so a direct caller gets an empty string instead of an
        // encoding of missing credentials.
        if (ValidateHelper.isNotEmptyString(userName) && ValidateHelper.isNotEmptyString(userToken)) {
            Map<String, String> base64Info = new HashMap<String, String>();
            base64Info.put("user_name", UserCtl.getInstance().getUserName());
            base64Info.put("authorization_code", UserCtl.getInstance().getAccessToken());
            token = BaseUtil.mapGetBase64(base64Info);
        }
        return token;
    }


    public void excuteGet(String url, RequestParams params, AsyncHttpResponseHandler httpHandler) {
        YLog.D(BaseCtl.TAG, "get:" + url);
        // A new client is made per call, so no client settings carry over between requests.
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.get(applicationContext, url, getHeaders(), params, httpHandler);
    }

    /**
     * Does not touch CURRNET_API_CODE, so it sends whatever version the last String-version call
     * left.
     */
    public void excutePost(String url, RequestParams params, AsyncHttpResponseHandler httpHandler) {
        YLog.D(BaseCtl.TAG, "post:" + url);
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.post(applicationContext, url, getHeaders(), params, POST_CONTENT_TYPE, httpHandler);
    }

    public void excutePost(String url, HttpEntity params, AsyncHttpResponseHandler httpHandler) {
        // Resets to version 1 before the headers are built, undoing any earlier override.
        CURRNET_API_CODE = VERSION_CODE_1;
        AsyncHttpClient ahc = new AsyncHttpClient();

        ahc.post(applicationContext, url, getHeaders(), params, POST_CONTENT_TYPE, httpHandler);
    }

    public void excutePost(String url, boolean api_version, HttpEntity params, AsyncHttpResponseHandler httpHandler) {
        if (api_version) {
            CURRNET_API_CODE = VERSION_CODE_2;
        }
        // The headers are captured while version 2 is set, then the field is reset, so only this
        // request carries version 2.
        Header[] headers = getHeaders();
        CURRNET_API_CODE = VERSION_CODE_1;
        AsyncHttpClient ahc = new AsyncHttpClient();

        ahc.post(applicationContext, url, headers, params, POST_CONTENT_TYPE, httpHandler);
    }

    public void excutePost(String url, String api_version, HttpEntity params, AsyncHttpResponseHandler httpHandler) {
        // Not reset afterwards: a later excuteGet, excuteDelete or PUT on this instance sends the
        // same api_version.
        CURRNET_API_CODE = api_version;
        AsyncHttpClient ahc = new AsyncHttpClient();

        ahc.post(applicationContext, url, getHeaders(), params, POST_CONTENT_TYPE, httpHandler);
    }

    public void excutePut(String url, String json, AsyncHttpResponseHandler httpHandler) throws Exception {
        StringEntity entity = null;

        try {
            entity = new StringEntity(json, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        YLog.D(BaseCtl.TAG, "put:" + url);
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.put(applicationContext, url, getHeaders(), entity, POST_CONTENT_TYPE, httpHandler);
    }

    public void excutePut(String url, RequestParams params, AsyncHttpResponseHandler httpHandler) {
        YLog.D(BaseCtl.TAG, "put:" + url);
        AsyncHttpClient ahc = new AsyncHttpClient();
        // Unlike the other helpers, this sends only the Authorization value stored under the
        // authorization key in UserParams, or an empty string if none, and none of the getHeaders
        // headers.
        ahc.addHeader("Authorization", UserParams.getInstance().getString(KEY_AUTHORIZATION, ""));
        ahc.put(applicationContext, url, params, httpHandler);

    }

    public void excuteDelete(String url, AsyncHttpResponseHandler httpHandler) {
        YLog.D(BaseCtl.TAG, "delete:" + url);
        AsyncHttpClient ahc = new AsyncHttpClient();
        ahc.delete(applicationContext, url, getHeaders(), httpHandler);
    }
}
