/*
 * Holds the signed-in user's data and sends the user-related HTTP requests. Profile fields are
 * kept as flat entries in UserParams, with a full JSON snapshot under "allUserinfo". Settings that
 * outlive a logout, such as the platform, first-run flag, init data, image paths and cached lists,
 * go to SystemParams. Each request turns a model into a UTF-8 JSON POST body and sends it through
 * the inherited excutePost to a path under ipAuth or ipContent. The reply is read as an ErrorMdel
 * envelope: errorNo 0 means success, and its content is turned back into JSON and parsed as the
 * target type for the listener. getInstance(Context) must run once before the no-argument
 * getInstance, which only returns what already exists.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.CompanyListMdel;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.model.InfomationProgram;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.InviteFriendModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.MyVisitedModel;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.ReportModel;
import com.widget.miaotu.model.SignModel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.UrlModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.UserListModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * 用户数据管理类
 *
 */
public class UserCtl extends BaseCtl {
    private static Context context;
    /**
     * Marked volatile so the double-checked creation in getInstance(Context) publishes a fully
     * constructed object. Without it, another thread could see a non-null reference before the
     * constructor has finished.
     */
    private static volatile UserCtl instance = null;
    /**
     * Monitor held only while the single instance is being created. Reads after creation never
     * take this lock.
     */
    private static Object lockSys = new Object();


    /**
     * Returns the inherited ipAuth base address unchanged. This is the same prefix that the login,
     * registration and profile requests below put in front of their paths.
     */
    public String getShareUrl() {
        return ipAuth;
    }

    /**
     * UserCtl 单例方法
     *
     * @param activity
     * @return
     */
    @Deprecated
    public static UserCtl getInstance(Context activity) {
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each building an
        // instance. Only the Context from the first successful call is used, and every later
        // Context argument is ignored.
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new UserCtl(activity);
                }
            }
        }
        return instance;
    }


    public static UserCtl getInstance() {
        // Never creates the instance. Before getInstance(Context) has run, this logs a message and
        // returns null, so calling a method on the result throws. postNetWorkUser calls this from
        // inside a response handler, which works only because the instance already exists by then.
        if (instance == null) {
            YLog.E("miaotu", "获取UserCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * Private so that the two getInstance methods are the only way to get a UserCtl. The context
     * goes straight to BaseCtl, whose excutePost and base addresses every request here relies on.
     */
    private UserCtl(Context applicationContext) {
        super(applicationContext);
    }


    /**
     * 登出时调用的方法
     */
    public void clearBylogout() {
        // Wipes every UserParams entry: flat profile fields, the "allUserinfo" snapshot, isLogin,
        // and the cached praise. SystemParams keys such as platform, isFirst, initInfo,
        // configClient, image paths and the cached comment and visitor lists are left as they are.
        UserParams.getInstance().clear();
    }


    /**
     * 保存用户的登录方式
     *
     * @param platform
     */
    private void save(String platform) {
        // Kept in SystemParams, not UserParams, so the platform value survives clearBylogout and
        // loginOut. getLoginPlatform reads it back with "" as the default.
        SystemParams.getInstance().setString("platform", platform);
    }


    /**
     * 保存用户信息
     *
     * @param user
     */
    private void saveUserInfo(User user) {

        // Sets isLogin first, then copies the fields one by one into UserParams. Both login and
        // the postNetWorkUser requests call this on success, so a profile update or registration
        // also marks the user as logged in.
        setLogin(true);

        // Each string field is stored as "" when null, so a getter's "" default looks the same
        // whether the key was never written or the server sent null. Address fields use "" or 0
        // when addressInfo is null. Latitude and longitude go through String.valueOf and
        // Float.valueOf, so they are kept at float precision, for example 120.1234567 reads back
        // as about 120.12346. residual_value comes from the nested experience info, or 0 when that
        // object is absent.
        UserParams.getInstance().setString("authorization", user.getAuthorization() == null ? "" : user.getAuthorization());
        //昵称
        UserParams.getInstance().setString("nickname", user.getNickname() == null ? "" : user.getNickname());
        //姓名
        UserParams.getInstance().setString("user_name", user.getUser_name() == null ? "" : user.getUser_name());
        //用户id
        UserParams.getInstance().setInt("userId", user.getUser_id() == 0 ? 0 : user.getUser_id());

        //手机号
        UserParams.getInstance().setString("mobile", user.getMobile() == null ? "" : user.getMobile());

        //城市
        UserParams.getInstance().setString("city", user.getAddressInfo() == null ? "" : user.getAddressInfo().getCity());

        //省份
        UserParams.getInstance().setString("province", user.getAddressInfo() == null ? "" : user.getAddressInfo().getProvince());

        //县
        UserParams.getInstance().setString("area", user.getAddressInfo() == null ? "" : user.getAddressInfo().getArea());

        //街道
        UserParams.getInstance().setString("street", user.getAddressInfo() == null ? "" : user.getAddressInfo().getStreet());

        //性别
        UserParams.getInstance().setInt("sex", user.getSexy() == 0 ? 0 : user.getSexy());
        //环信密码
        UserParams.getInstance().setString("hx_password", user.getHx_password() == null ? "" : user.getHx_password());
        //环信账号
        UserParams.getInstance().setString("hx_user_name", user.getHx_user_name() == null ? "" : user.getHx_user_name());
        //关注人id
        UserParams.getInstance().setInt("follow_id", user.getFollow_id() == 0 ? 0 : user.getFollow_id());
        //邮箱
        UserParams.getInstance().setString("email", user.getEmail() == null ? "" : user.getEmail());
        //部门
        UserParams.getInstance().setString("department", user.getDepartment() == null ? "" : user.getDepartment());
        //用户头像
        UserParams.getInstance().setString("heed_image_url", user.getHeed_image_url() == null ? "" : user.getHeed_image_url());
        //纬度
        UserParams.getInstance().setFloat("latitude", user.getAddressInfo() == null ? 0 : Float.valueOf(String.valueOf(user.getAddressInfo().getLatitude())));
        //经度
        UserParams.getInstance().setFloat("longitude", user.getAddressInfo() == null ? 0 : Float.valueOf(String.valueOf(user.getAddressInfo().getLongitude())));
        //行业id
        UserParams.getInstance().setInt("i_type_id", user.getI_type_id() == 0 ? 0 : user.getI_type_id());
        //公司名称
        UserParams.getInstance().setString("company_name", user.getCompany_name() == null ? "" : user.getCompany_name());
        //是否认证用户
        UserParams.getInstance().setInt("user_authentication", user.getUser_authentication() == 0 ? 0 : user.getUser_authentication());
        //营业执照地址
        UserParams.getInstance().setString("business_license_url", user.getBusiness_license_url() == null ? "" : user.getBusiness_license_url());
        //剩余经验值
        UserParams.getInstance().setInt("residual_value", user.getExperience_info() == null ? 0 : user.getExperience_info().getResidual_value());
        //地图显示标注
        UserParams.getInstance().setInt("map_callout", user.getMap_callout() == 0 ? 0 : user.getMap_callout());
        //职务
        UserParams.getInstance().setString("position", user.getPosition() == null ? "" : user.getPosition());
        //省
        UserParams.getInstance().setString("province", user.getProvince() == null ? "" : user.getProvince());
        // "province" is written twice in this method: first from addressInfo, then here from
        // user.getProvince(). The second write wins, so if addressInfo says one province and the
        // user's own province is null, the stored value is "". auth_status is stored as the server
        // sent it.
        UserParams.getInstance().setInt("auth_status", user.getAuth_status() == 0 ? 0 : user.getAuth_status());

        // Stores the server's identity_flag. postNetWorkUser reads the previous local value before
        // calling this method and writes it back afterwards, so on that path this server value
        // does not last.
        UserParams.getInstance().setInt("identity_flag", user.getIdentity_flag() == 0 ? 0 : user.getIdentity_flag());
    }

    /**
     * 获取当前用户信息
     *
     * @return
     */
    public User getUserModel() {
        // Rebuilds the user from the JSON snapshot written by setUserModel or postNetWorkUser. It
        // does not read the flat keys, so the two stores can disagree if only one was updated, for
        // example after setMoblie changes only "mobile".
        String userInfoJson = UserParams.getInstance().getString("allUserinfo", "");
        if (ValidateHelper.isNotEmptyString(userInfoJson)) {
            User user = JSONHelper.jsonToObject(userInfoJson, User.class);
            return user;
        }
        // When no snapshot exists, a new empty User is returned on every call. Changes to it are
        // not stored until setUserModel is called with it.
        return new User();
    }

    /**
     * 保存当前用户信息
     *
     * @param model
     */
    public void setUserModel(User model) {
        // Replaces the whole snapshot with the serialized model. The flat keys read by getters
        // such as getUserNickname are not touched, so callers that want both views to match must
        // also go through saveUserInfo or the matching setters.
        UserParams.getInstance().setString("allUserinfo", JSONHelper.objToJson(model));
    }

    /**
     * 获取用户剩余经验值
     *
     * @return
     */
    public int getUserResidual() {
        // Reads the key that saveUserInfo fills from the user's experience info. 0 means either no
        // value was stored or the user really has 0 left.
        return UserParams.getInstance().getInt("residual_value", 0);
    }

    /**
     * 保存用户剩余经验值
     *
     * @param intValue
     */
    public void setUserResidual(int intValue) {
        // Overwrites only the flat residual value. The "allUserinfo" snapshot keeps whatever
        // experience data it had before.
        UserParams.getInstance().setInt("residual_value", intValue);
    }

    /**
     * 保存身份值
     */
    public void setIdentityFlag(int identity_flag) {
        // Writes the flag on its own. postNetWorkUser depends on this key keeping the locally
        // chosen value across server responses.
        UserParams.getInstance().setInt("identity_flag", identity_flag);
    }


    /**
     * 获取身份值
     */
    public int getIdentityFlag() {
        // Returns 0 when nothing is stored, so an unset flag and a stored 0 cannot be told apart.
        return UserParams.getInstance().getInt("identity_flag", 0);
    }

    /**
     * 获取用户当前行业id
     *
     * @return
     */
    public int getUserITypeId() {
        // Industry type id from the last saveUserInfo, or 0 when logged out or never set.
        return UserParams.getInstance().getInt("i_type_id", 0);
    }

    /**
     * 获取用户当前公司名称
     *
     * @return
     */
    public String getUserCompanyName() {
        // Company name as saved at login or after a profile request, or "" once UserParams has
        // been cleared.
        return UserParams.getInstance().getString("company_name", "");
    }


    /**
     * 获取用户当前纬度
     *
     * @return
     */
    public float getUserLatitude() {
        // Returns 0 both when no coordinate is stored and when the stored latitude really is 0, so
        // 0 cannot be used as a "known location" check on its own.
        return UserParams.getInstance().getFloat("latitude", 0);
    }

    /**
     * 获取用户当前经度
     *
     * @return
     */
    public float getUserLongitude() {
        // Longitude with the same 0 default as getUserLatitude. It holds the server's value from
        // the last saveUserInfo, not the address that updateLocation later uploads.
        return UserParams.getInstance().getFloat("longitude", 0);
    }

    /**
     * 获取用户当前邮箱
     *
     * @return
     */
    public String getUserEmail() {
        return UserParams.getInstance().getString("email", "");
    }

    /**
     * 获取用户当前部门
     *
     * @return
     */
    public String getUserDepartment() {
        return UserParams.getInstance().getString("department", "");
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getUserImage() {
        // Avatar URL as the server sent it. It is not combined with getUrlPath here, so callers
        // that need a full address must do that themselves.
        return UserParams.getInstance().getString("heed_image_url", "");
    }

    /**
     * 获取当前用户姓名
     *
     * @return
     */
    public String getUserName() {
        return UserParams.getInstance().getString("user_name", "");
    }

    /**
     * 获取当前用户Id
     *
     * @return
     */
    public int getUserId() {
        // Returns 0 after logout or before the first login, since clearBylogout and loginOut
        // remove the key.
        return UserParams.getInstance().getInt("userId", 0);
    }

    /**
     * 获取认证状态
     *
     * @return
     */
    public int getAuthStatus() {
        // Authentication status from the last saved profile, defaulting to 0.
        return UserParams.getInstance().getInt("auth_status", 0);
    }

    /**
     * 取得关系id
     */
    public int getFollowId() {
        // Follow id copied from the profile by saveUserInfo, 0 when absent.
        return UserParams.getInstance().getInt("follow_id", 0);
    }

    /**
     * 获取用户当前昵称
     *
     * @return
     */
    public String getUserNickname() {
        // Nickname from the flat store. Changing the snapshot through setUserModel does not change
        // this value.
        return UserParams.getInstance().getString("nickname", "");
    }

    /**
     * 获取用户当前城市
     *
     * @return
     */
    public String getUserCity() {
        return UserParams.getInstance().getString("city", "");
    }

    /**
     * 获取用户当前的省份
     *
     * @return
     */
    public String getUserProvince() {
        // Returns the last value written to "province". After saveUserInfo this is the user's own
        // province field, not the one from addressInfo.
        return UserParams.getInstance().getString("province", "");
    }

    /**
     * 获取当前用户的县
     *
     * @return
     */
    public String getUserArea() {
        // County value taken from the address info at save time, or "" when the user had none.
        return UserParams.getInstance().getString("area", "");
    }

    /**
     * 获取当前用户街道
     *
     * @return
     */
    public String getUserStreet() {
        return UserParams.getInstance().getString("street", "");
    }

    /**
     * 获取当前用户的性别
     *
     * @return
     */
    public int getUserSex() {
        // Sex stored as the server's integer, with 0 as the default.
        return UserParams.getInstance().getInt("sex", 0);
    }

    /**
     * 获取当前登陆的账号
     *
     * @return
     */
    public String getMoblie() {
        // Mobile number from the last saved profile, or the value last passed to setMoblie.
        return UserParams.getInstance().getString("mobile", "");
    }

    /**
     * 存储登陆的账号
     */
    public void setMoblie(String phone) {
        // Changes only the flat "mobile" key. The "allUserinfo" snapshot still holds the earlier
        // number until it is rewritten.
        UserParams.getInstance().setString("mobile", phone);
    }

    /**
     * 获取当前用户环信ID
     *
     * @return
     */
    public String getHuanXinID() {
        // Chat account name that login passes to HxLogin. "" after logout, in which case HxLogin
        // would return without doing anything.
        return UserParams.getInstance().getString("hx_user_name", "");
    }

    /**
     * 获取当前用户环信密码
     *
     * @return
     */
    public String getHuanXinPw() {
        // Chat password paired with getHuanXinID. Both are cleared together with the rest of
        // UserParams.
        return UserParams.getInstance().getString("hx_password", "");
    }


    /**
     * 获取当前登入平台
     *
     * @return
     */
    public String getLoginPlatform() {
        // Read from SystemParams, so it survives a logout clear. "" if save was never called.
        return SystemParams.getInstance().getString("platform", "");
    }

    /**
     * 获取用户login 认证值
     *
     * @return
     */
    public String getAccessToken() {

        // Authorization value from the last successful login or profile request, or "" once
        // UserParams has been cleared.
        return UserParams.getInstance().getString("authorization", "");
    }

    /**
     * 获取用户职务
     *
     * @return
     */
    public String getPosition() {

        return UserParams.getInstance().getString("position", "");
    }

    /**
     * 用户是否登陆过
     *
     * @return 是否登录过；  true 以登陆过
     */
    public boolean isLogin() {
        // Defaults to false. saveUserInfo sets it to true, and any UserParams clear resets it to
        // the default.
        return UserParams.getInstance().getBoolean("isLogin", false);
    }

    /**
     * 设置是否登陆了
     *
     * @param isLogin
     */
    public void setLogin(boolean isLogin) {
        // Changes only the flag. No profile data is written or removed.
        UserParams.getInstance().setBoolean("isLogin", isLogin);
    }

    /**
     * app 是第一次安装使用；
     *
     * @return
     */
    public boolean isFirst() {
        // Defaults to true until setFirst(false) is called. It lives in SystemParams, so a logout
        // does not make the app look newly installed.
        return SystemParams.getInstance().getBoolean("isFirst", true);
    }

    /**
     * 设置是否第一次安装
     */
    public void setFirst(boolean isFirst) {
        // Persists the first-run flag in SystemParams, the store that logout leaves alone.
        SystemParams.getInstance().setBoolean("isFirst", isFirst);
    }

    /**
     * 保存收到的点赞
     *
     * @param receviePraise
     */
    public void setReceviePraise(RecevicePraiseModel receviePraise) {
        // A null model, or one that serializes to an empty string, leaves the earlier stored
        // praise in place. Use clearReceviePraise to reset it.
        if (receviePraise != null) {
            String str = JSONHelper.objToJson(receviePraise);
            if (ValidateHelper.isNotEmptyString(str)) {
                UserParams.getInstance().setString("recevicePraise", str);
            }
        }

    }

    /**
     * 清空点赞
     */
    public void clearReceviePraise() {

        // Storing "" makes getReceviePraise fall back to a new empty model instead of parsing.
        UserParams.getInstance().setString("recevicePraise", "");
    }

    /**
     * 获取点赞保存的对象
     *
     * @return
     */
    public RecevicePraiseModel getReceviePraise() {
        // Returns a new empty model when nothing is cached, so callers get a model object instead
        // of null when the cache is empty.
        String result = UserParams.getInstance().getString("recevicePraise", "");
        if (ValidateHelper.isNotEmptyString(result)) {
            return JSONHelper.jsonToObject(result, RecevicePraiseModel.class);
        }
        return new RecevicePraiseModel();
    }

    /**
     * 用户登录
     *
     * @param user
     * @param responseListener
     */
    public void login(User user, ResponseObjectListener<User> responseListener) {
        // Password login. It shares netWorkLogin with weiXinlogin, so success stores the profile,
        // starts the chat login and uploads the location in the same way. Only the endpoint
        // differs.
        String url = ipAuth + "registerAndLogin/login";
        YLog.E("User login" + user.toString());
        netWorkLogin(url, user, responseListener);
    }

    /**
     * 用户微信登录
     *
     * @param user
     * @param responseListener
     */
    public void weiXinlogin(User user, ResponseObjectListener<User> responseListener) {
        // WeChat login. The User is posted as JSON just as in login, and the server's reply is
        // handled by the same code.
        String url = ipAuth + "registerAndLogin/wxlogin";
        YLog.E("User login" + user.toString());
        netWorkLogin(url, user, responseListener);
    }

    private void netWorkLogin(String url, User user, final ResponseObjectListener<User> listener) {
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is an ErrorMdel envelope. Only errorNo 0 with content that parses as a User
        // counts as success. Any other parsed envelope is passed to onFailure.
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the body is null or cannot be parsed as an envelope, nothing is called on the
                // listener, so the caller waits with no answer.
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("onSuccess ErrorMdel" + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            // The envelope's content is a generic parsed object, so it is turned
                            // back into JSON and parsed again to get a typed User.
                            User user = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), User.class);
                            if (user != null) {

                                // Order on success: flat fields and isLogin, the full snapshot,
                                // the chat login, the location upload, then the listener. The chat
                                // login and upload report through their own callbacks and are not
                                // waited for. updateLocation replaces this user's addressInfo with
                                // the app-wide address before onSuccess runs, so the listener gets
                                // that address while the snapshot keeps the server's.
                                saveUserInfo(user);
                                setUserModel(user);
                                HxLogin(user.getHx_user_name(), user.getHx_password());
                                updateLocation(user);

                                listener.onSuccess(user);
                            } else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }

                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure with no body reaches the listener as onFailure(null). onFailure can
                // also receive null when the body does not parse as ErrorMdel.
                if (responseBody != null) {

                    YLog.E("ldg", "用户登录失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    // Unlike the success path, the error body is parsed with strToObject, and
                    // whatever that returns, including null, is passed on.
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 上传定位信息给服务器
     */
    private void updateLocation(User user) {
        // Changes the caller's object: the user passed in, which in netWorkLogin is the same
        // instance later given to the listener, gets MiaoTuAppcation.address as its addressInfo.
        // The whole user is then posted.
        user.setAddressInfo(MiaoTuAppcation.address);
        String url = ipAuth + "user/updateUserAdress";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs the result. Neither outcome calls a listener or changes stored data, so a
        // failed upload goes unnoticed by callers.
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    YLog.D("服务器定位成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    YLog.D("服务器定位失败");
                }

            }
        });
    }


    /**
     * 环信登录操作
     *
     * @param userName
     * @param password
     */
    public void HxLogin(final String userName, final String password) {
        // If the name or the password is empty, the method returns with no callback and no log.
        // After a logout both are "", so no chat login is tried.
        if (ValidateHelper.isEmptyString(userName) || ValidateHelper.isEmptyString(password)) {
            return;
        }
        // The chat SDK calls back here when its login finishes. On success the user name is
        // recorded, listeners are registered, groups and conversations are loaded, and a fetch of
        // the current user's profile is started, in that order.
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                DemoHelper.getInstance().setCurrentUserName(userName);


                // 注册群组和联系人监听
                DemoHelper.getInstance().registerGroupAndContactListener();

                // Runs after listener registration, so group and contact events that come in while
                // these load reach the listeners registered just before.
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                YLog.E("登陆聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                YLog.E("userName=" + userName);
                YLog.E("登陆聊天服务器失败 " + "code=" + code + "message=" + message);
            }
        });
    }


    /**
     * 获取验证码
     *
     * @param codeMdel
     * @param listener
     */
    public void getVCode(CodeMdel codeMdel, final ResponseObjectListener listener) {
        // A non-zero errorNo goes to onFailure. Any other non-null body counts as success here,
        // and the listener gets null.
        String url = ipAuth + "registerAndLogin/sendRegisterSms";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(codeMdel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    YLog.E("ldg", "获取验证码：" + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    // An envelope that cannot be parsed falls into the else branch and is reported
                    // as success with a null payload, for example a body of plain text.
                    if (errorMdel != null && errorMdel.getErrorNo() != 0) {
                        listener.onFailure(errorMdel);
                    } else {
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "获取验证码失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 验证 获取的验证码
     *
     * @param codeMdel
     * @param listener
     */
    public void verificationVCode(CodeMdel codeMdel, final ResponseObjectListener listener) {
        // Checks a code against the server. Unlike getVCode, a body that cannot be parsed as an
        // envelope calls no listener method at all, and success passes null.
        String url = ipAuth + "registerAndLogin/validateCode";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(codeMdel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("getIdByUserInfo onSuccess " + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess(null);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }

            }
        });
    }

    /**
     * 用户注册
     *
     * @param user
     * @param responseListener
     */
    public void userRegiser(User user, ResponseObjectListener<User> responseListener) {
        // Registration goes through postNetWorkUser. A successful reply therefore saves the
        // returned user locally and sets isLogin, the same as a profile update.
        String url = ipAuth + "registerAndLogin/registUser";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postNetWorkUser(url, user, responseListener);
    }

    /**
     * 根据用户信息获取id
     *
     * @param user
     * @param listener
     */
    public void getIdByUserInfo(User user, final ResponseObjectListener<User> listener) {
        //业务网访问
        String url = ipAuth + "openModel/selectUserInfoForId";
        // Looks a user up under the openModel path. getIdByUserInfoForCloud uses the user path
        // instead, and the reply is handled the same way.
        baseGetIdByUserInfo(url, user, listener);
    }

    /**
     * 根据用户信息获取id     云空间访问
     *
     * @param user
     * @param listener
     */
    public void getIdByUserInfoForCloud(User user, final ResponseObjectListener<User> listener) {

        String url = ipAuth + "user/selectUserInfoForId";
        baseGetIdByUserInfo(url, user, listener);
    }

    public void baseGetIdByUserInfo(String url, User user, final ResponseObjectListener<User> listener) {
        // A null user sends no request and calls no listener method.
        if (user == null) {
            return;
        }
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {

                        // The matched User goes only to the listener. Nothing is written to
                        // UserParams, so looking up another user does not change the signed-in
                        // profile.
                        if (error.getErrorNo() == 0) {
                            User u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), User.class);
                            if (u != null) {
                                listener.onSuccess(u);
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        } else {
                            YLog.E("getIdByUserInfo FAILURE");
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An error body that cannot be parsed calls no listener method, while a missing
                // body leads to onFailure(null). The listener is null-checked here but not in
                // onSuccess.
                if (responseBody != null) {

                    ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    if (str != null) {
                        YLog.E("ldg", str.toString());
                        if (listener != null) {
                            listener.onFailure(str);
                        }

                    }
                } else if (listener != null) {
                    listener.onFailure(null);
                }

            }
        });

    }

    /**
     * 获取初始化数据
     *
     * @param address
     * @param initializationMdelResponseObjectListener
     */
    public void getInitInfo(Address address, final ResponseObjectListener<InitializationMdel> initializationMdelResponseObjectListener) {
        // Posts the Address as JSON to fetch the app's initial dictionary data.
        String url = ipAuth + "registerAndLogin/InitializationDictionary";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(address), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("getInitInfo ErrorMdel" + error.toString());
                        // On errorNo 0, the raw content JSON is stored as initInfo, the image read
                        // and write paths are updated, and the home items are cached, all before
                        // the listener runs. If the content cannot be parsed, nothing is stored
                        // and no listener method is called.
                        if (error.getErrorNo() == 0) {
                            InitializationMdel u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), InitializationMdel.class);
                            if (u != null) {
                                setInitinfo(JSONHelper.objToJson(error.getContent()));
                                setImageUrl(u);
                                setHomeItem(u);
                                initializationMdelResponseObjectListener.onSuccess(u);
                            }
                        } else {

                            initializationMdelResponseObjectListener.onFailure(error == null ? null : error);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    if (str != null) {
                        YLog.E("ldg", str.toString());
                        if (initializationMdelResponseObjectListener != null) {
                            initializationMdelResponseObjectListener.onFailure(str);
                        }
                    }

                } else if (initializationMdelResponseObjectListener != null) {
                    initializationMdelResponseObjectListener.onFailure(null);
                }

            }
        });
    }

    /**
     * Writes "configClient" only when the list exists. A null list leaves the earlier cached items
     * in place.
     */
    public void setHomeItem(InitializationMdel u) {
        if (u != null) {
            ArrayList<ConfigClientItem> models = u.getConfigClientItemList();
            if (models != null) {
                YLog.E("setHomeItem models=" + models.toString());
                SystemParams.getInstance().setString("configClient", JSONHelper.objToJson(models));
            }
        }
    }

    public ArrayList<ConfigClientItem> getHomeItem() {
        // Returns null, not an empty list, when nothing has been cached. The cast is unchecked and
        // relies on jsonToList returning an ArrayList.
        String str = SystemParams.getInstance().getString("configClient", "");
        if (ValidateHelper.isNotEmptyString(str)) {
            return (ArrayList<ConfigClientItem>) JSONHelper.jsonToList(str, ConfigClientItem.class);
        }

        return null;
    }

    /**
     * 获取本地存储的初始化数据
     *
     * @return
     */
    public InitializationMdel getInitinfo() {
        // Returns null when initInfo has never been stored. The stored JSON is read a second time
        // for parsing.
        String str = SystemParams.getInstance().getString("initInfo", "");
        if (ValidateHelper.isNotEmptyString(str)) {
            return JSONHelper.jsonToObject(SystemParams.getInstance().getString("initInfo", ""), InitializationMdel.class);
        }
        return null;
    }

    /**
     * 保存InitializationMdel 初始化数据
     *
     * @param str
     */
    public void setInitinfo(String str) {
        // Stores the string as given, with no check that it parses. getInitinfo and
        // getInfomationTabs read this key.
        SystemParams.getInstance().setString("initInfo", str);
    }


    /**
     * 获取信息 项目
     *
     * @return
     */
    public ArrayList<InfomationProgram> getInfomationTabs() {
        // Returns null both when no init data is stored and when its tab list is null or empty, so
        // callers need only one null check.
        InitializationMdel initializationMdel = getInitinfo();
        if (initializationMdel != null) {
            ArrayList<InfomationProgram> infomationProgramLsit = initializationMdel.getInfomationProgramLsit();
            if (ValidateHelper.isNotEmptyCollection(infomationProgramLsit)) {
                return infomationProgramLsit;
            }
        }
        return null;
    }

    /**
     * Each address is replaced only when the new value is not empty. For example, a read URL of ""
     * with a non-empty write URL updates only the write path and keeps the earlier read path.
     */
    public static void setImageUrl(InitializationMdel initializationMdel) {
        if (initializationMdel != null) {
            UrlModel urlModel = initializationMdel.getUrlInfo();
            if (urlModel != null) {
                if (ValidateHelper.isNotEmptyString(urlModel.getUrl_read())) {
                    setUrlPath(urlModel.getUrl_read());
                }

                if (ValidateHelper.isNotEmptyString(urlModel.getUrl_write())) {
                    setWriteUrlPath(urlModel.getUrl_write());
                }

            }
        }
    }

    /**
     * 获取图片下载地址
     *
     * @return
     */
    public static String getUrlPath() {
        // When nothing has been stored, the default is looked up through ConfigHelper under
        // IP_IMAGE_READ, with a built-in fallback. That lookup is done again on every call.
        return SystemParams.getInstance().getString("imageUrlPath", ConfigHelper.get("IP_IMAGE_READ", "http://img-host.example"));
    }

    //保存图片下载地址
    public static void setUrlPath(String urlPath) {
        // Overwrites the stored read path. setImageUrl calls this only with a non-empty value.
        SystemParams.getInstance().setString("imageUrlPath", urlPath);
    }


    /**
     * 修改密码
     *
     * @param modifyPassModel
     * @param listener
     */
    public void modifyPassword(ModifyPassModel modifyPassModel, final ResponseListener listener) {
        // The password change reports through ResponseListener. Success has no payload, and no
        // local data changes.
        String url = ipAuth + "registerAndLogin/resetPassword";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(modifyPassModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * Image upload address. It falls back to ConfigHelper's IP_IMAGE_UPLOAD value, with a built-in
     * default, until setWriteUrlPath has stored one.
     */
    public static String getWriteUrlPath() {
        return SystemParams.getInstance().getString("writeImageUrlPath", ConfigHelper.get("IP_IMAGE_UPLOAD", "https://oss-cn-beijing.aliyuncs.com"));
    }

    //保存图片上传路径
    public static void setWriteUrlPath(String urlPath) {
        SystemParams.getInstance().setString("writeImageUrlPath", urlPath);
    }


    /**
     * 修改个人信息
     *
     * @param user
     * @param listener
     */
    public void UpdateUserInfo(User user, final ResponseObjectListener<User> listener) {
        // Posts the edited user. On success postNetWorkUser replaces the stored profile with the
        // server's reply.
        String url = ipAuth + "user/updateUser";
        postNetWorkUser(url, user, listener);
    }

    /**
     * 补全用户信息
     */
    public void applyUserInfo(User user, final ResponseObjectListener<User> listener) {
        // Sends extra profile details. The server's reply is saved locally through
        // postNetWorkUser, just like an update.
        String url = ipAuth + "user/completeUserCloudInfoById";
        postNetWorkUser(url, user, listener);
    }


    public void applyCloudInfo(User user, final ResponseObjectListener<User> listener) {
        // Authentication request that also goes through postNetWorkUser, so the returned user,
        // including auth_status, is saved on success.
        String url = ipAuth + "user/authenticationForUser";
        postNetWorkUser(url, user, listener);
    }





    /**
     * 提交网络获取用户信息
     *
     * @param url
     * @param user
     * @param listener
     */
    private void postNetWorkUser(String url, User user, final ResponseObjectListener<User> listener) {
        // A null user sends no request and calls no listener method.
        if (user != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("onSuccess " + error.toString());
                            // Only errorNo 0 whose content parses as a User is stored and reported
                            // as success. If the content cannot be parsed, the envelope is passed
                            // to onFailure.
                            if (error.getErrorNo() == 0) {
                                User u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), User.class);
                                if (u != null) {
                                    YLog.E("onSuccess User" + u.toString());
                                    //存储身份值
                                    int flag = UserCtl.getInstance().getIdentityFlag();


                                    // The local identity flag is read before saveUserInfo writes
                                    // the server's value, and written back just after. For
                                    // example, a local flag of 2 with a server value of 0 stays 2.
                                    saveUserInfo(u);
                                    // The snapshot is written from the response content, not from
                                    // the parsed User u, unlike netWorkLogin, which serializes the
                                    // parsed User.
                                    UserParams.getInstance().setString("allUserinfo", JSONHelper.objToJson(error.getContent()));

                                    //存储身份值
                                    UserParams.getInstance().setInt("identity_flag", flag);
                                    listener.onSuccess(u);
                                } else {
                                    listener.onFailure(error == null ? null : error);
                                }

                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {

                        // Same rule as the other handlers: an error body that cannot be parsed
                        // calls no listener method, and a missing body gives onFailure(null).
                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });

        }
    }

    /**
     * 根据经纬度获取附近用户列表
     *
     * @param latLng
     * @param listener
     */
    public void getLatLngByUser(LocationMdel latLng, final ResponseObjectListener<UserListModel> listener) {
        // Nearby-user query. A null location sends no request and calls no listener method.
        String url = ipAuth + "openModel/selectUserByList";
        if (latLng != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(latLng), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("e", error.toString());
                            if (error.getErrorNo() == 0) {
                                UserListModel u = JSONHelper.jsonToObject((JSONHelper.objToJson(error.getContent())), UserListModel.class);
                                // When the content does not parse as a UserListModel, neither
                                // onSuccess nor onFailure is called.
                                if (u != null) {
                                    YLog.E("UserListModel= " + u.toString());
                                    listener.onSuccess(u);
                                }
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {

                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });
        }
    }


    /**
     * 查询用户身份
     *
     * @param user
     * @param listener
     */
    public void selectIdentityById(User user, final ResponseArrayListener<Integer> listener) {
        // Sent to ipContent, not ipAuth. A null user sends no request and calls no listener
        // method.
        String url = ipContent + "openModel/selectIdentikeyForUserID";
        if (user != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {

                            if (error.getErrorNo() == 0) {
                                ArrayList<Integer> u = (ArrayList<Integer>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), Integer.class);
                                // An empty or missing identity list calls no listener method. Only
                                // a non-empty list is passed to onSuccess.
                                if (ValidateHelper.isNotEmptyCollection(u)) {
                                    listener.onSuccess(u);
                                }
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        } else {
                            // A successful reply whose body cannot be parsed as an envelope is
                            // reported as onFailure(null).
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });
        }


    }


    /**
     * 查询加了经纬度的用户公司名称
     *
     * @param latLng
     * @param listener
     */
    public void getLatLngByCompanyName(LocationMdel latLng, final ResponseArrayListener<User> listener) {
        // A null location sends no request and calls no listener method.
        String url = ipAuth + "openModel/selectUserCompanyNameforTypeId";
        if (latLng != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(latLng), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("onSuccess " + error.toString());
                            if (error.getErrorNo() == 0) {
                                // The list goes to onSuccess even if it is null, so the listener
                                // must handle a null list.
                                ArrayList<User> u = (ArrayList<User>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), User.class);

                                listener.onSuccess(u);
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });
        }
    }

    /**
     * 获取附近公司 信息
     *
     * @param latLng
     * @param listener
     */
    public void getLatLngByCompanyList(LocationMdel latLng, final ResponseObjectListener<CompanyListMdel> listener) {
        // Nearby companies and nearby people share postNetWorkCompanyLits and differ only in the
        // endpoint path.
        String url = ipAuth + "openModel/selectNearCompanyList";
        postNetWorkCompanyLits(url, latLng, listener);
    }

    /**
     * 获取附近的人 信息
     *
     * @param latLng
     * @param listener
     */
    public void selectUserList(LocationMdel latLng, final ResponseObjectListener<CompanyListMdel> listener) {
        String url = ipAuth + "openModel/selectNearUserList";
        postNetWorkCompanyLits(url, latLng, listener);
    }

    /**
     * 提交网络获取公司或则附近的人 信息
     *
     * @param url
     * @param latLng
     * @param listener
     */
    private void postNetWorkCompanyLits(String url, LocationMdel latLng, final ResponseObjectListener<CompanyListMdel> listener) {
        // A null location sends no request and calls no listener method.
        if (latLng != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(latLng), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("onSuccess " + error.toString());
                            if (error.getErrorNo() == 0) {
                                // The parsed model goes to onSuccess without a null check, so
                                // content that cannot be parsed reaches the listener as null.
                                CompanyListMdel companyList = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), CompanyListMdel.class);

                                listener.onSuccess(companyList);
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }


                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {

                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });
        }
    }

    /**
     * 获取评论列表
     *
     * @param listModel
     * @param listener
     */
    public void getCommentList(ListModel listModel, final ResponseArrayListener listener) {
        // Comment list from ipContent, paged by the ListModel that is posted.
        String url = ipContent + "user/selectUserComments";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(listModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("评论列表成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            ArrayList<MyCommentModel> myCommentModels = (ArrayList<MyCommentModel>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), MyCommentModel.class);
                            if (myCommentModels != null) {
                                // Only page 0 is cached, as the raw content JSON under
                                // "myCommentList" in SystemParams, which a logout clear does not
                                // remove. Later pages go only to the listener, so the cache always
                                // holds the newest first page.
                                if (listModel.getPage() == 0) {
                                    SystemParams.getInstance().setString("myCommentList", JSONHelper.objToJson(error.getContent()));
                                }
                                listener.onSuccess(myCommentModels);
                            }
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "求购列表请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 获取看过我的用户列表
     *
     * @param listModel
     * @param listener
     */
    public void getMyVisitedList(ListModel listModel, final ResponseArrayListener<MyVisitedModel> listener) {
        // Visitor list that uses the same paging and page-0 caching as getCommentList, under the
        // key "myVisitedList".
        String url = ipContent + "user/selectViewsList";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(listModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("看过我的列表列表成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            ArrayList<MyVisitedModel> visitedModels = (ArrayList<MyVisitedModel>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), MyVisitedModel.class);
                            if (visitedModels != null) {
                                // As with comments, fetching page 1 or later leaves the cached
                                // first page unchanged.
                                if (listModel.getPage() == 0) {
                                    SystemParams.getInstance().setString("myVisitedList", JSONHelper.objToJson(error.getContent()));
                                }
                                listener.onSuccess(visitedModels);
                            }
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "看过我的列表请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 浏览某个用户
     *
     * @param agreeModle
     * @param listener
     */
    public void visitedSomeone(AgreeModle agreeModle, final ResponseListener listener) {
        // Records a view of another user. Success has no payload.
        String url = ipContent + "openModel/viewUser";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(agreeModle), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 退出 清缓存
     */
    public void loginOut() {
        // Logs out of the chat server, then calls the app's exit, then clears UserParams.
        // Everything in SystemParams, including the platform and cached lists, is kept.
        EMChatManager.getInstance().logout();//退出聊天服务器
        MiaoTuAppcation.getInstance().exit();
        UserParams.getInstance().clear();
    }

    /**
     * 用户反馈
     *
     * @param feedBackModel
     * @param listener
     */
    public void userFeedBack(FeedBackModel feedBackModel, final ResponseListener listener) {
        // Sends feedback. Only errorNo 0 counts as success, and a body that cannot be parsed calls
        // no listener method.
        String url = ipContent + "user/addFeedBack";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(feedBackModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param modifyPassModel
     * @param listener
     */
    public void setBandPhone(ModifyPassModel modifyPassModel, final ResponseListener listener) {
        //绑定手机号
        String url = ipContent + "user/bandPhone";
        // Sends a ModifyPassModel body to bind a phone. The local "mobile" key is not updated
        // here, and setMoblie is separate.
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(modifyPassModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 通过环信ID获取用户信息
     *
     * @param user
     * @param listener
     */
    public void HxidByGetUserInfo(User user, final ResponseObjectListener<User> listener) {
        // Looks a user up by chat account name. The parsed User goes to onSuccess without a null
        // check and is not stored locally.
        String url = ipContent + "openModel/selectUserInfoByHxName";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            User u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), User.class);

                            listener.onSuccess(u);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 每日签到
     *
     * @param user
     * @param listener
     */
    public void userSign(User user, final ResponseObjectListener<SignModel> listener) {
        // Daily sign-in. The SignModel may reach onSuccess as null if the content does not parse,
        // and the residual value is not updated here.
        String url = ipContent + "user/userSign";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("用户签到 请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            SignModel signModel = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), SignModel.class);
                            listener.onSuccess(signModel);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 举报内容
     *
     * @param reportModel
     * @param listener
     */
    public void reportContent(ReportModel reportModel, final ResponseListener listener) {
        // Sends a report. This has the same success and failure rules as feedback.
        String url = ipContent + "user/addReportForm";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(reportModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 获取ta的任务
     *
     * @param user
     * @param listener
     */
    public void getTaskData(User user, final ResponseObjectListener<TaskModel> listener) {
        // Fetches a user's task data. A reply whose body cannot be parsed as an envelope leads to
        // onFailure(null), unlike most handlers here.
        String url = ipContent + "openModel/selectUserTaskById";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("请求成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            TaskModel taskModel = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), TaskModel.class);

                            listener.onSuccess(taskModel);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    } else {
                        listener.onFailure(error == null ? null : error);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 完成邀请好友任务
     *
     * @param user
     * @param listener
     */
    public void inviteFriendTask(User user, final ResponseListener listener) {
        // Invite-friend task completion, sent through baseTask.
        String url = ipContent + "publicModel/inviteFriendTask";
        baseTask(url, user, listener);
    }

    /**
     * 完成周任务
     *
     * @param user
     * @param listener
     */
    public void weeklyTask(User user, final ResponseListener listener) {
        // Weekly task completion, sent through baseTask with the same payload and handling as the
        // invite task.
        String url = ipContent + "openModel/callUserWeekTask";
        baseTask(url, user, listener);
    }

    public void baseTask(String url, User user, final ResponseListener listener) {
        // Shared by the task calls and the channel-binding call. A null user sends no request.
        // Otherwise every outcome reaches the listener: errorNo 0 gives onSuccess, and any other
        // result, including a body that cannot be parsed, gives onFailure with the envelope or
        // null.
        if (user != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {

                            if (error.getErrorNo() == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "请求失败：" + new String(responseBody));
                        String str = new String(responseBody);
                        ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                        listener.onFailure(error2 == null ? null : error2);
                    } else {
                        listener.onFailure(null);
                    }
                }
            });
        }
    }


    /**
     * 绑定百度通道后发送给服务器
     *
     * @param user
     * @param listener
     */
    public void bandBaiduChannleId(User user, final ResponseListener listener) {
        // Reports the push channel binding through baseTask, so a null user sends no request.
        String url = ipContent + "user/addBandBaiduChannelId";
        baseTask(url, user, listener);
    }


    /**
     * 关注用户
     *
     * @param user
     * @param listener
     */
    public void followUser(User user, final ResponseListener listener) {
        // Follows a user. Unlike most methods, a reply that cannot be parsed as an envelope still
        // reaches onFailure(null).
        String url = ipContent + "user/followUser";
        YLog.E("followUser user" + user.toString());
        YLog.E("followUser url" + url);
        if (user != null) {
            YLog.E("user != null");
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        YLog.E("followUser new String(result)" + new String(responseBody));
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("followUser " + "请求成功" + error.toString());
                            if (error.getErrorNo() == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "请求失败：" + new String(responseBody));
                        String str = new String(responseBody);
                        ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                        listener.onFailure(error2 == null ? null : error2);

                        YLog.E(" new String(result)", "请求失败：" + new String(responseBody));
                    } else {
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * 通过用户id网络云空间信息
     *
     * @param user
     * @param listener
     */
    public void cloudByUserInfo(User user, final ResponseObjectListener<User> listener) {
        // Fetches a user's cloud-space profile. The result is passed on, without a null check, and
        // is not saved.
        String url = ipContent + "openModel/selectUserCloudInfoById";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, postEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {
                        YLog.E("miaotu", "请求成功 cloudByUserInfo" + error.toString());
                        if (error.getErrorNo() == 0) {
                            User u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), User.class);

                            listener.onSuccess(u);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    String str = new String(responseBody);
                    ErrorMdel error2 = JSONHelper.strToObject(str, ErrorMdel.class);
                    listener.onFailure(error2 == null ? null : error2);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 关注  粉丝 用户列表
     *
     * @param httpEntity
     * @param listener
     */
    private void ResultUserList(String url, HttpEntity httpEntity, final ResponseArrayListener<User> listener) {

        // Takes an entity that the caller has already built, so fans and follow lists share this
        // handler. The parsed list is passed on even when null.
        excutePost(url, httpEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (error != null) {

                        if (error.getErrorNo() == 0) {
                            ArrayList<User> userList = (ArrayList<User>) JSONHelper.jsonToList((JSONHelper.objToJson(error.getContent())), User.class);

                            listener.onSuccess(userList);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {

                    // An error body that cannot be parsed calls no listener method.
                    ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    if (str != null) {
                        YLog.E("ldg", str.toString());
                        if (listener != null) {
                            listener.onFailure(str);
                        }

                    }
                } else if (listener != null) {
                    listener.onFailure(null);
                }

            }
        });
    }

    /**
     * 获取粉丝数据
     *
     * @param listModel
     * @param listener
     */
    public void getFansList(ListModel listModel, final ResponseArrayListener<User> listener) {
        // Fans list, sent to ipAuth with a paged ListModel body.
        String url = ipAuth + "openModel/selectFansUserList";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(listModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResultUserList(url, postEntity, listener);
    }

    /**
     * 取得关注列表的用户数据
     *
     * @param listModel
     * @param listener
     */
    public void getFollowList(ListModel listModel, final ResponseArrayListener<User> listener) {
        // Follow list, which uses the same request building and ResultUserList handling as
        // getFansList.
        String url = ipAuth + "openModel/selectFollowUserList";
        StringEntity postEntity = null;
        try {
            postEntity = new StringEntity(JSONHelper.objToJson(listModel), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResultUserList(url, postEntity, listener);
    }

    /**
     * 查询邀请好友数量及任务完成
     *
     * @param listModel
     * @param listener
     */
    public void inviteUserCount(ListModel listModel, final ResponseObjectListener<InviteFriendModel> listener) {
        String url = ipAuth + "user/countOfInviteUserInfo";
        // A null ListModel sends no request and calls no listener method.
        if (listModel != null) {
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(listModel), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("invitefriend" + error.toString());
                            if (error.getErrorNo() == 0) {
                                InviteFriendModel inviteFriendModel = JSONHelper.jsonToObject((JSONHelper.objToJson(error.getContent())), InviteFriendModel.class);
                                if (inviteFriendModel != null) {

                                    listener.onSuccess(inviteFriendModel);
                                } else {
                                    listener.onFailure(error == null ? null : error);

                                }

                            } else {
                                listener.onFailure(error == null ? null : error);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {

                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });
        }
    }


    /**
     * 用户标注
     *
     * @param user
     * @param listener
     */
    public void markUser(User user, final ResponseObjectListener<User> listener) {

        // Posts to the same update endpoint as UpdateUserInfo, but the returned user goes only to
        // the listener. Nothing is written locally, so flat fields and the snapshot keep their
        // earlier values.
        if (user != null) {
            String url = ipAuth + "user/updateUser";
            StringEntity postEntity = null;
            try {
                postEntity = new StringEntity(JSONHelper.objToJson(user), HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, postEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    if (responseBody != null) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (error != null) {
                            YLog.E("onSuccess " + error.toString());
                            if (error.getErrorNo() == 0) {

                                User u = JSONHelper.jsonToObject(JSONHelper.objToJson(error.getContent()), User.class);
                                if (u != null) {
                                    YLog.E("onSuccess User" + u.toString());

                                    listener.onSuccess(u);
                                } else {
                                    listener.onFailure(error == null ? null : error);
                                }

                            } else {
                                listener.onFailure(error == null ? null : error);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {

                        ErrorMdel str = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        if (str != null) {
                            YLog.E("ldg", str.toString());
                            if (listener != null) {
                                listener.onFailure(str);
                            }

                        }
                    } else if (listener != null) {
                        listener.onFailure(null);
                    }

                }
            });

        }
    }
}
