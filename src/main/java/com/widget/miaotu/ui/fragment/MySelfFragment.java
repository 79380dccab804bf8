/*
 * Shows the signed-in user's profile page inside HomeActivity and sends each tap on it to the
 * matching screen. The page covers name, avatar, sex icon, fan and follow counts, points, map-mark
 * state and several badge dots. On each resume or unhide, the cached user from UserCtl is drawn
 * first, then the user is fetched again from the server by id and drawn a second time; points come
 * from a separate task request. Pending badge dots are tracked as keys in pointMaps, and when the
 * last key is removed the activity's setMyselfButton(false) is called. Marking the map location
 * starts an AMap location client that stops on its first non-null result and sends the resolved
 * address to the server as a user update. onAttach must run before anything else, since every
 * handler goes through the cast HomeActivity.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Experience;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.TaskModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.FansActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MapMarkActivity;
import com.widget.miaotu.ui.activity.MyCollectActivity;
import com.widget.miaotu.ui.activity.MyJobRecruitmentActivity;
import com.widget.miaotu.ui.activity.MyJoinedActActivity;
import com.widget.miaotu.ui.activity.MyPhotoChangeActivity;
import com.widget.miaotu.ui.activity.MyPostActivity;
import com.widget.miaotu.ui.activity.MySettingActivity;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.MyVisitedActivity;
import com.widget.miaotu.ui.activity.PersonCardApplyActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.InvitePopWindow;
import com.widget.miaotu.ui.views.SharePopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own click handler, as the login listener passed to isCheckLogin, and as the AMap
 * location callback.
 */
@SuppressLint("ValidFragment")
public class MySelfFragment extends BaseFragment implements
        View.OnClickListener, ResponseLogintListener<User>,
        AMapLocationListener {
    /**
     * Set in onAttach by casting, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private HomeActivity activity;
    /**
     * The user currently shown; null while logged out, and replaced by every successful
     * fillUserInfo.
     */
    private User user;
    private Picture userHead = null;
    private ArrayList<Picture> userHeadList = null;
    private View view;
    private ImageView ivSet;
    private SimpleDraweeView svPhoto;
    private TextView tvName;
    private ImageView ivSex;
    TextView tvFansNum;
    TextView tvAttentionNum;
    private RelativeLayout llPoint;
    private TextView tvJf;
    private LinearLayout llCollect;
    private LinearLayout llMessageCheck;
    private LinearLayout llPro;
    private LinearLayout llShare;
    private LinearLayout llActivity;
    private LinearLayout llSee;
    private RelativeLayout rlMap;
    ArrayList<ConfigClientItem> configClientItems;              //动态存放当前版本的功能项
    /**
     * One Intent field reused by every click branch; each branch overwrites it before starting an
     * activity.
     */
    private Intent intent;
    private SharePopWindow sharePopWindow;
    private LinearLayout llInvite;
    private InvitePopWindow invitePopWindow;
    private LinearLayout llIdentity;
    private LinearLayout llPersonMark;

    /**
     * Refreshed from UserCtl on every fillUserInfo, so the job branch in onClick sees the last
     * value loaded.
     */
    private int identity_flag = 0;  //表示猎头和企业都不是 0  ; 猎头 1 ,企业 2

    private LinearLayout llJob;                                        //我的职位
    private RelativeLayout rlEdit;
    private RelativeLayout rlgarden;                                   //云猎头蓝点
    private ImageView garden_redpoint;                                 //云猎头小红点
    private ImageView tv_Resumen_state;                                //简历小红点
    private ImageView tv_post_redpoint;                                //帖子小红点
    private TextView tv_garden_state;                                  //云猎头文字小提示

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomeActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent before a fresh
        // one is inflated, and initView then rebinds every view field to the new tree.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_home_self, null);
        // Logged-out users leave user as it was; onResume and onHiddenChanged fetch it again once
        // login is detected.
        if (UserCtl.getInstance().isLogin())
            user = UserCtl.getInstance().getUserModel();
        initView();
        return view;
    }

    public void initView() {
        garden_redpoint = (ImageView) view.findViewById(R.id.self_garden_redpoint);  //小红点
        tv_post_redpoint = (ImageView) view.findViewById(R.id.self_post_redpoint);   //小红点
        ivSet = (ImageView) view.findViewById(R.id.iv_self_set);
        ivSex = (ImageView) view.findViewById(R.id.tv_self_sex);
        tvName = (TextView) view.findViewById(R.id.tv_self_name);
        svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_self_photo);
        tv_garden_state = (TextView) view.findViewById(R.id.tv_garden_state);    //云猎头文字小提示
        tv_Resumen_state = (ImageView) view.findViewById(R.id.self_garden_resumen); //简历小红点

        tvFansNum = (TextView) view.findViewById(R.id.tv_self_fansnum);
        tvAttentionNum = (TextView) view.findViewById(R.id.tv_self_attentionNum);

        //积分
        tvJf = (TextView) view.findViewById(R.id.tv_point_count);
        rlMap = (RelativeLayout) view.findViewById(R.id.ll_self_map);
        tvMapState = (TextView) view.findViewById(R.id.tv_point_map_state);
        llPro = (LinearLayout) view.findViewById(R.id.ll_self_pro);
        llCollect = (LinearLayout) view.findViewById(R.id.ll_self_collect);
        llShare = (LinearLayout) view.findViewById(R.id.ll_self_share);
        llActivity = (LinearLayout) view.findViewById(R.id.ll_self_activity);
        llSee = (LinearLayout) view.findViewById(R.id.ll_self_see);
        llMessageCheck = (LinearLayout) view.findViewById(R.id.rl_message_check_layout);
        llInvite = (LinearLayout) view.findViewById(R.id.ll_self_invite);
        llPoint = (RelativeLayout) view.findViewById(R.id.ll_self_point);
        llJob = (LinearLayout) view.findViewById(R.id.ll_self_job);                       //我的职位
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_self_edit);                      //编辑
        rlgarden = (RelativeLayout) view.findViewById(R.id.rl_self_garden);               //云猎头蓝点

        tvFansNum.setOnClickListener(this);
        tvAttentionNum.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        rlMap.setOnClickListener(this);
        llPro.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llActivity.setOnClickListener(this);
        llSee.setOnClickListener(this);
        llPoint.setOnClickListener(this);
        svPhoto.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        rlEdit.setOnClickListener(this);
        rlgarden.setOnClickListener(this);
        llJob.setOnClickListener(this);

        // Runs last because initGardenState writes into garden_redpoint and tv_garden_state, which
        // must already be bound.
        initGardenState();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible refreshes the page; onResume does not fire when a hidden
        // fragment is shown again, so this path covers tab switches.
        if (!hidden) {
            if (UserCtl.getInstance().isLogin()) {
                if (user == null)
                    user = UserCtl.getInstance().getUserModel();
                fillUserById(user);
            } else {
                llMessageCheck.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // Draws the cached user at once, then asks the server for a fresh copy; the answer badge
        // is checked on every resume whether or not anyone is logged in.
        if (UserCtl.getInstance().isLogin()) {
            if (user == null)
                user = UserCtl.getInstance().getUserModel();

            fillUserInfo(user);
            fillUserById(user);
        } else {
            llMessageCheck.setVisibility(View.GONE);
        }
        checkReceiveAnswer();
        super.onResume();
    }

    /**
     * Sends a request holding only the user id and redraws the page from the returned user; a
     * failure is ignored and leaves the cached data on screen.
     */
    private void fillUserById(User user) {
        if (user != null) {
            String id = String.valueOf(user.getUser_id());
            if (ValidateHelper.isNotEmptyString(id)) {
                User u = new User();
                u.setUser_id(user.getUser_id());
                UserCtl.getInstance().getIdByUserInfo(u, new ResponseObjectListener<User>() {
                    @Override
                    public void onSuccess(User u) {
                        fillUserInfo(u);
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                    }
                });
            }
        } else {
            YLog.E("fillUserById user is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Only result code 160 carrying a User under "toperson" is handled; any other
                // code, or an empty bundle, leaves the page unchanged.
                switch (resultCode) {
                    case 160:
                        User user = (User) bundle.getSerializable("toperson");
                        if (user != null)
                            fillUserInfo(user);
                        break;
                }
            }
        }
    }

    /**
     * Stores the given user as current, so later clicks pass this object on. A null user only logs
     * and changes nothing.
     */
    private void fillUserInfo(User user) {
        if (user != null) {
            this.user = user;
            identity_flag = UserCtl.getInstance().getIdentityFlag();
            YLog.E("identity_flag", identity_flag + "===");

            llMessageCheck.setVisibility(View.GONE);
            String name = "";
            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                name = user.getNickname();
            }
            tvName.setText(name);
            // The avatar URL is built from UserCtl's base path, the stored image path and a fixed
            // suffix; with no image path the old avatar stays.
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                activity.loadImage(svPhoto, UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header", true);
            }
            tvFansNum.setText(user.getFansNum() + " 粉丝");
            tvAttentionNum.setText(user.getFollowNum() + " 关注");
            // Only 1 selects the boy icon; 0, 2 or any other value shows the girl icon.
            int sex = user.getSexy();

            //设置用户的性别
            if (sex == 1) {
                ivSex.setImageResource(R.drawable.ic_square_sex_boy_selected);
            } else {
                ivSex.setImageResource(R.drawable.ic_square_sex_girl_selected);
            }


            // A map_callout of 1 shows the marked state in green; any other value shows the
            // unmarked state in grey.
            if (user.getMap_callout() == 1) {
                tvMapState.setTextColor(Color.parseColor("#06c1ae"));
                tvMapState.setText("已标注");
            } else {
                tvMapState.setTextColor(Color.parseColor("#87868c"));
                tvMapState.setText("未标注");
            }
            Experience experience = user.getExperience_info();
            if (experience != null) {
                experience.getResidual_value();

            }
            // Shows the cached points at once; getTaskData below replaces them when the server
            // answers.
            int integral = UserCtl.getInstance().getUserResidual();
            tvJf.setText(integral + "");

            getTaskData();

        } else {
            YLog.E("User is null");
        }
    }

    private void showShareWindow(View view) {
        AllShareDialog.getInstance().showDialog(activity, view, null, 4);
    }

    private void showInviteWindow(View view) {
        if (invitePopWindow == null) {
            invitePopWindow = new InvitePopWindow(activity);
            invitePopWindow.init();
        }
        invitePopWindow.showInvitePop(view, 0, UserCtl.getInstance().getUserId());
    }

    @Override
    public void onClick(View view) {
        // Every branch runs only when isCheckLogin allows it. This fragment is passed in as the
        // listener, so a later login reaches onLoginSuccess.
        if (activity.isCheckLogin(this, true)) {
            Bundle bundle = new Bundle();
            int id = view.getId();
            //设置
            if (id == R.id.iv_self_set) {
                intent = new Intent(getActivity(), MySettingActivity.class);
                bundle.putSerializable("UserInfo", user);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            //编辑
            else if (id == R.id.rl_self_edit) {
                if (MethordUtil.isNetworkConnected(activity)) {   //编辑人名卡
                    intent = new Intent(activity, PersonCardApplyActivity.class);
                    intent.putExtra("is_complete_info", true);
                    bundle.putSerializable("UserInfo", user);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1004);
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            }
            //头像
            else if (id == R.id.sv_self_photo) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    // Tapping the avatar does nothing when there is no user or no stored image
                    // path.
                    if (user != null && ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                        String head_url = user.getHeed_image_url();
                        intent = new Intent(getActivity(), MyPhotoChangeActivity.class);
                        intent.putExtra("head_url", head_url);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            }
            //地图标注
            else if (id == R.id.ll_self_map) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (user != null) {
                        bundle.putSerializable("toperson", user);
                        activity.startActivityByClass(MapMarkActivity.class, bundle);

                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            }
            //我的动态
            else if (id == R.id.ll_self_pro) {
                intent = new Intent(getActivity(), MyPostActivity.class);
                activity.startActivity(intent);
            }
            //收藏
            else if (id == R.id.ll_self_collect) {
                intent = new Intent(getActivity(), MyCollectActivity.class);
                activity.startActivity(intent);
            }
            //分享
            else if (id == R.id.ll_self_share) {
                if (MethordUtil.isNetworkConnected(activity))
                    AllShareDialog.getInstance().showDialog(activity, view, null, 0);
                else
                    activity.showToast("网络连接失败，请检查网络");
            }
            //我的活动
            else if (id == R.id.ll_self_activity) {
                // Feature code 1007 must be enabled in the client config; otherwise a
                // not-yet-available hint is shown instead.
                if (getItemShow("1007")) {
                    intent = new Intent(getActivity(), MyJoinedActActivity.class);
                    intent.putExtra("activity", "activityself");
                    activity.startActivity(intent);
                } else {
                    activity.showHintLoading("服务暂未开通，敬请期待！", false);
                }
            }
            //被浏览
            else if (id == R.id.ll_self_see) {
                // Zeroes the view count in the shared praise model, updates the activity's badge
                // and stores the model back, all before the visited list opens.
                RecevicePraiseModel receviePraise = UserCtl.getInstance().getReceviePraise();
                receviePraise.setView_num(0);
                activity.updateMySelfMessNum(receviePraise, true);
                UserCtl.getInstance().setReceviePraise(receviePraise);
                intent = new Intent(getActivity(), MyVisitedActivity.class);
                activity.startActivity(intent);
            }
            //邀请
            else if (id == R.id.ll_self_invite) {
                if (MethordUtil.isNetworkConnected(activity))
                    AllShareDialog.getInstance().showDialog(activity, view, null, 0);
                else
                    activity.showToast("网络连接失败，请检查网络");
            }
            //喵币
            else if (id == R.id.ll_self_point) {
                intent = new Intent(getActivity(), MyTaskActivity.class);
                activity.startActivity(intent);
            }
            //粉丝
            else if (id == R.id.tv_self_fansnum) {
                if (user != null) {
                    bundle.putBoolean("isFans", true);
                    bundle.putInt("user_id", user.getUser_id());
                    activity.startActivityByClass(FansActivity.class, bundle);
                }
            }
            //关注
            else if (id == R.id.tv_self_attentionNum) {
                if (user != null) {
                    bundle.putBoolean("isFans", false);
                    bundle.putInt("user_id", user.getUser_id());
                    activity.startActivityByClass(FansActivity.class, bundle);
                }
            }
            //云猎头
            else if (id == R.id.rl_self_garden) {
                // Feature code 1005 gates this entry. Inside it, the red dot, status text,
                // pointMaps entry and stored garden_event are cleared even when the network check
                // fails and nothing is launched.
                if (getItemShow("1005")) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        intent = new Intent(activity, CloudJoinActivity.class);
                        startActivity(intent);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }


                    garden_redpoint.setVisibility(View.GONE);
                    tv_garden_state.setText("");
                    if (pointMaps.containsKey("garden")) {
                        pointMaps.remove("garden");
                    }


                    SystemParams.getInstance().setString("garden_event", null);
                    // When no other badge is pending, setMyselfButton(false) is called on the
                    // activity.
                    if (pointMaps.size() == 0) {
                        activity.setMyselfButton(false);
                    }
                } else {
                    activity.showHintLoading("服务暂未开通，敬请期待！", false);
                }
            }
            //我的职位
            else if (id == R.id.ll_self_job) {
                if (getItemShow("1006")) {
                    // With identity 0 the job-change screen opens. Identity 1 or 2 opens the
                    // recruitment list with that type, and also drops the résumé badge key and
                    // zeroes the curriculum count.
                    if (identity_flag == 0) {
                        intent = new Intent(activity, JobRecruitChangeActivity.class);
                        intent.putExtra("is_myself", true);

                    } else {
                        intent = new Intent(activity, MyJobRecruitmentActivity.class);
                        intent.putExtra("job_type", identity_flag);


                        if (pointMaps.containsKey("resumen")) {
                            pointMaps.remove("resumen");
                        }

                        RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
                        recevicePraiseModel.setCurriculum(0);
                        UserCtl.getInstance().setReceviePraise(recevicePraiseModel);
                        if (pointMaps.size() == 0) {
                            activity.setMyselfButton(false);
                        }
                    }
                    startActivity(intent);
                } else {
                    activity.showHintLoading("服务暂未开通，敬请期待！", false);
                }
            }
        }
    }


    /**
     * 获取功能项有没有权限
     */
    private boolean getItemShow(String code) {
        // Returns the status of the first item whose code matches: status 0 gives false, anything
        // else gives true, and no match gives false. For example, items [{1005, status 1}] make
        // getItemShow("1005") true and getItemShow("1007") false.
        boolean isShow = false;
        // The item list is loaded lazily from UserCtl on first use, and again whenever it is
        // empty.
        if (ValidateHelper.isEmptyCollection(configClientItems)) {
            configClientItems = UserCtl.getInstance().getHomeItem();
        }
        for (int i = 0; i < configClientItems.size(); i++) {
            ConfigClientItem cli = configClientItems.get(i);
            if (cli != null) {
                String itemCode = cli.getItemCode();
                if (ValidateHelper.isNotEmptyString(itemCode) && code.equals(itemCode)) {
                    if (cli.getStatus() == 0)
                        isShow = false;
                    else
                        isShow = true;
                    break;
                }
            }
        }
        return isShow;
    }

    /**
     * On success shows the server's behavior value as points and caches it in UserCtl, so the next
     * fillUserInfo draws that number at once; a failure keeps the old text.
     */
    public void getTaskData() {
        UserCtl.getInstance().getTaskData(user, new ResponseObjectListener<TaskModel>() {
            @Override
            public void onSuccess(TaskModel taskModel) {
                if (taskModel != null) {
                    tvJf.setText("" + taskModel.getBehavior_value());
                    UserCtl.getInstance().setUserResidual(taskModel.getBehavior_value());
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    @Override
    public void onLoginSuccess(User user) {
        // The same user is stored again inside fillUserInfo; a failed login leaves the page
        // unchanged.
        this.user = user;
        fillUserInfo(user);
    }

    @Override
    public void onLoginFailure(ErrorMdel error) {
    }


    /**
     * Shows either the marked/unmarked text from fillUserInfo or, after a successful mark, the
     * address returned by the server.
     */
    private TextView tvMapState;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;

    /**
     * 初始化高德地图
     */

    public void initLocation() {
        // This loading indicator is dismissed in the UpdateUserInfo callbacks in
        // setUserCurrentAddress, or when a fix fails.
        activity.showLoading("正在定位，请稍后");

        // Any earlier client is stopped and destroyed first, so only one client at a time sends
        // results to this fragment.
        if (mlocationClient != null && mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }


        mlocationClient = new AMapLocationClient(activity);
        mlocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        // High-accuracy mode lets the SDK combine satellite and network positioning.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


        // Repeating mode with a 2000 ms interval; onLocationChanged stops it once a fix succeeds or fails.
        mLocationOption.setInterval(2000);

        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. A null result is ignored, so the client
            // keeps running and the loading indicator stays.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                //取到位置信息，来获取实时地址
                setUserCurrentAddress(amapLocation);
                mlocationClient.stopLocation();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                mlocationClient.stopLocation();
                activity.dismissLoading();
            }
        }

    }

    /**
     * Releases the location client so it stops delivering callbacks after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    private void setUserCurrentAddress(AMapLocation aMapLocation) {
        // Coordinates that are not positive are sent as 0; for example, a latitude of -33.8 is
        // sent as 0 while 31.2 is sent unchanged.
        double Latitude = 0;
        double Longitude = 0;
        String province = "";
        String city = "";
        String area = "";

        String address = aMapLocation.getAddress();//地址
        if (aMapLocation.getLatitude() > 0)
            Latitude = aMapLocation.getLatitude();//纬度
        if (aMapLocation.getLongitude() > 0)
            Longitude = aMapLocation.getLongitude();//经度
        // Empty province, city or district values are sent as empty strings; the address is passed
        // on as the SDK returned it, even if empty.
        if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince()))
            province = aMapLocation.getProvince();//省
        if (ValidateHelper.isNotEmptyString(aMapLocation.getCity()))
            city = aMapLocation.getCity();//市
        if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict()))
            area = aMapLocation.getDistrict();//区


        // Builds a partial user holding only the location fields, the current id and map_callout
        // 1, so the server records the account as marked.
        User userMap = new User();
        userMap.setAddress(address);
        userMap.setLatitude(Latitude);
        userMap.setLongitude(Longitude);
        userMap.setProvince(province);
        userMap.setCity(city);
        userMap.setArea(area);
        userMap.setUser_id(UserCtl.getInstance().getUserId());
        userMap.setMap_callout(1);             //标记标注
        YLog.E("address", "" + userMap);


        UserCtl.getInstance().UpdateUserInfo(userMap, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User user) {
                activity.dismissLoading();
                if (user != null) {
                    YLog.E("usermmm", "" + user);
                    // After a successful mark the label shows the returned address, not the marked
                    // text that fillUserInfo writes, in the same green.
                    tvMapState.setText(user.getAddress());
                    tvMapState.setTextColor(Color.parseColor("#06c1ae"));
                    activity.showHintLoading("标注成功", true);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                activity.dismissLoading();
                // On failure Command shows an error toast; the label keeps its previous text.
                Command.errorNoByShowToast(error, activity);
            }
        });

    }


    /**
     * 当已经标注后，再点击标注提示
     */
    public void showAlertDialog() {

        // Confirming starts a new location run that replaces the stored mark; cancelling only
        // closes the dialog.
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("此操作将覆盖您的地图标注位置");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initLocation();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public void showGardenPoint(String callResult) {
        final String hide_calldown = "1";      //审核未通过
        // Does nothing until initView has bound both views. After that it always records the
        // garden badge and shows the dot.
        if (garden_redpoint != null && tv_garden_state != null) {
            pointMaps.put("garden", true);                      //新提示过来  同时显示	小红点和蓝点
            garden_redpoint.setVisibility(View.VISIBLE);
            tv_garden_state.setVisibility(View.VISIBLE);


            // Value "1" shows the rejected text in red and "2" shows the approved text; any other
            // value leaves the text as it was while the dot stays visible.
            switch (callResult) {
                case hide_calldown:                    //审核未通过
                    tv_garden_state.setTextColor(getResources()
                            .getColorStateList(R.color.pro_price_ce6a67));
                    tv_garden_state.setText("审核未通过");
                    break;
                case "2":
                    tv_garden_state.setTextColor(getResources()
                            .getColorStateList(R.color.main_bg));
                    tv_garden_state.setText("审核已通过");
                    break;
            }
        }
    }

    /**
     * 更新提示,小红点
     */
    public void UpdateResumenCheckNotifly(boolean isCheck) {
        // Passing false hides the dot but keeps any "resumen" key in pointMaps; that key is
        // removed only by the job branch in onClick.
        if (isCheck) {
            pointMaps.put("resumen", true);
            tv_Resumen_state.setVisibility(View.VISIBLE);
        } else {
            tv_Resumen_state.setVisibility(View.GONE);
        }
    }


    /**
     * 更新提示,小红点
     */
    public void UpdateQuestionCheckNotifly(boolean isCheck) {
        // Passing false hides the dot but keeps any "answer" key; checkReceiveAnswer removes it
        // when the stored flag is false.
        if (isCheck) {
            pointMaps.put("answer", true);
            tv_post_redpoint.setVisibility(View.VISIBLE);
        } else {
            tv_post_redpoint.setVisibility(View.GONE);
        }
    }


    /**
     * Keys "garden", "resumen" and "answer" mark pending badges. Only key presence matters, since
     * every value stored is true.
     */
    HashMap<String, Boolean> pointMaps = new HashMap<>();


    private void initGardenState() {
        // A non-null state string kept by the activity means a garden notice arrived before this
        // view existed, so it is shown again on every new view.
        if (activity.getMyselfButtonState() != null) {
            pointMaps.put("garden", true);                      //    新提示过来  同时显示	小红点和蓝点
            showGardenPoint(activity.getMyselfButtonState());
        }

    }

    public void checkReceiveAnswer() {
        // Reads the persisted answer flag, which defaults to false when it was never written.
        boolean isRecieve = UserParams.getInstance().getBoolean("receive_answerss", false);
        YLog.E("isRecieve", isRecieve + "===================");
        if (isRecieve) {
            pointMaps.put("answer", true);
            tv_post_redpoint.setVisibility(View.VISIBLE);
        } else {
            tv_post_redpoint.setVisibility(View.GONE);

            if (pointMaps.containsKey("answer")) {
                pointMaps.remove("answer");
            }
            // With no answer pending, the forum-answer count in the shared praise model is zeroed
            // and stored back, and the activity's indicator is switched off if no other badge
            // remains.
            RecevicePraiseModel recevicePraiseModel = UserCtl.getInstance().getReceviePraise();
            recevicePraiseModel.setForumAnswer(0);
            UserCtl.getInstance().setReceviePraise(recevicePraiseModel);

            if (pointMaps.size() == 0) {
                activity.setMyselfButton(false);
            }
        }

    }

}
