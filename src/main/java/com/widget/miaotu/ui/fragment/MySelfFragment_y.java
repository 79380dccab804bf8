/*
 * Shows the signed-in user's profile page inside HomeActivity_y and sends taps on its entries to
 * other screens. The profile is taken from UserCtl when the view is created, on resume, when the
 * fragment is unhidden, on the login callback and on a result with code 160. The profile is also
 * fetched again by id from the server. fillUserInfo then writes the name, avatar, counts, sex
 * icon, map-mark state and points, and ends with a task request that refreshes the points. Red-dot
 * badges for garden, resume and answer notices are tracked as keys in pointMaps, and the host's
 * self indicator is switched off whenever a handler finds that map empty. A one-shot AMap location
 * lookup, started from the confirmation dialog, uploads the current position as the user's map
 * mark.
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
import com.widget.miaotu.ui.activity.HomeActivity_y;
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
 * The class implements the click, login and location callbacks itself, so the same instance is
 * registered with every view, passed to the host's login check and set as the location client's
 * listener.
 */
@SuppressLint("ValidFragment")
public class MySelfFragment_y extends BaseFragment implements View.OnClickListener ,ResponseLogintListener<User>,AMapLocationListener{

    /**
     * Host activity, cast in onAttach, so a host of any other type throws ClassCastException
     * there; every navigation, toast and loading call goes through it.
     */
    private HomeActivity_y activity;
    private View view;
    private SimpleDraweeView svPhoto;
    TextView tvFansNum;
    TextView tvAttentionNum;
    private TextView tvName;
    private TextView tvMapState;
    private ImageView ivSex,tv_post_redpoint;
    private ImageView tv_Resumen_state;
    /**
     * The profile currently shown; fillUserInfo replaces it whenever a non-null user arrives, and
     * several click branches do nothing while it is null.
     */
    private User user;
    private LinearLayout llPro;
    private LinearLayout llCollect;
    private LinearLayout llShare;
    private LinearLayout llActivity;
    private LinearLayout llSee;
    private LinearLayout llInvite;
    private LinearLayout llPersonMark;
    private LinearLayout llMessageCheck;
    private RelativeLayout rlEdit;
    private RelativeLayout rlgarden;
    private SharePopWindow sharePopWindow;
    private InvitePopWindow invitePopWindow;
    private ImageView ivSet,garden_redpoint;
    private RelativeLayout rlMap;
    /**
     * Shared by all click branches and overwritten on each navigation; it holds no state between
     * clicks.
     */
    private Intent intent;
    private Picture userHead = null;
    private ArrayList<Picture> userHeadList = null;
    private TextView tvJf,tv_garden_state;
    private RelativeLayout llPoint;
    private LinearLayout llIdentity,llJob;
    /**
     * Feature switch list, loaded lazily from UserCtl by getItemShow and loaded again while it is
     * empty.
     */
    ArrayList<ConfigClientItem> configClientItems;
    /**
     * Copied from UserCtl in fillUserInfo; 0 sends the job entry to JobRecruitChangeActivity, any
     * other value to MyJobRecruitmentActivity with the value passed as job_type.
     */
    private int identity_flag = 0;
    /**
     * Keys of the badges that are showing ("garden", "resumen", "answer"); the values are always
     * true, so only the presence of a key matters.
     */
    HashMap<String,Boolean> pointMaps = new HashMap<>();

    public MySelfFragment_y() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later callbacks can use host-only methods such as loadImage, isCheckLogin and
        // setMyselfButton without casting again.
        this.activity = (HomeActivity_y) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches any root left from an earlier inflation from its old parent before a new root
        // is inflated and assigned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // 初始化View
        view = inflater.inflate(R.layout.fragment_home_self, null);
        // Only a logged-in session supplies a cached user; otherwise the field keeps its previous
        // value, possibly null, and the views keep their layout defaults until a later fill.
        if (UserCtl.getInstance().isLogin()) {
            user = UserCtl.getInstance().getUserModel();
        }
        // Must run after inflation, because every findViewById below searches the new root.
        initView();
        return view;
    }

    /**
     * Binds the widgets, hides the job and garden rows, and routes their clicks to onClick.
     * initGardenState runs last because showGardenPoint needs garden_redpoint and tv_garden_state
     * already bound.
     */
    public void initView() {
        garden_redpoint= ((ImageView)view.findViewById(R.id.self_garden_redpoint));
        tv_post_redpoint = ((ImageView) view.findViewById(R.id.self_post_redpoint));
        ivSet = (ImageView) view.findViewById(R.id.iv_self_set);
        ivSex = (ImageView) view.findViewById(R.id.tv_self_sex);
        tvName = (TextView) view.findViewById(R.id.tv_self_name);
        svPhoto = (SimpleDraweeView) view.findViewById(R.id.sv_self_photo);
        tv_garden_state = (TextView) view.findViewById(R.id.tv_garden_state);
        tv_Resumen_state = ((ImageView) view.findViewById(R.id.self_garden_resumen));
        tvFansNum = (TextView) view.findViewById(R.id.tv_self_fansnum);
        tvAttentionNum = (TextView) view.findViewById(R.id.tv_self_attentionNum);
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
        llJob = (LinearLayout) view.findViewById(R.id.ll_self_job);
        llJob.setVisibility(View.GONE);
        rlEdit = (RelativeLayout) view.findViewById(R.id.rl_self_edit);
        rlgarden = (RelativeLayout) view.findViewById(R.id.rl_self_garden);
        rlgarden.setVisibility(View.GONE);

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
        initGardenState();
    }

    /**
     * Switching with show and hide does not call onResume, so becoming visible fetches the profile
     * again by id; a logged-out session only hides the message-check row.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (UserCtl.getInstance().isLogin()) {
                if (user == null) {
                    user = UserCtl.getInstance().getUserModel();
                }
                fillUserById(user);
            } else {
                llMessageCheck.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {
        // Fills the page at once from the cached user so it is not blank, then asks the server for
        // a fresh copy that refills the page on success.
        if (UserCtl.getInstance().isLogin()) {
            if (user == null) {
                user = UserCtl.getInstance().getUserModel();
            }
            fillUserInfo(user);
            fillUserById(user);
        } else {
            llMessageCheck.setVisibility(View.GONE);
        }
        // Runs whether or not the user is logged in, so the answer badge is updated on every
        // resume.
        checkReceiveAnswer();

        super.onResume();
    }

    /**
     * 根据id 获取用户信息
     *
     * @param user
     */
    private void fillUserById(User user) {
        // Builds a request User that holds only the id. On success the server copy goes through
        // fillUserInfo, which also stores it in this.user; a failure leaves the current display
        // unchanged.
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
        // Only resultCode 160 is handled, and requestCode is not checked, so a 160 from any screen
        // that returns to this fragment refreshes the page from its "toperson" extra.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 160:

                        User user = (User) bundle.getSerializable("toperson");
                        if (user != null) {
                            fillUserInfo(user);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * user不为空 刷新用户信息
     *
     * @param user
     */
    private void fillUserInfo(User user) {
        // Stores the user and then writes each view. The points label first shows the residual
        // cached in UserCtl, and getTaskData later replaces it with the server's behavior value.
        // For example, fansNum 12 and followNum 3 produce "12 粉丝" and "3 关注".
        if (user != null) {
            this.user = user;
            identity_flag = UserCtl.getInstance().getIdentityFlag();
            YLog.E("identity_flag",identity_flag+"===");
            // The message-check row is hidden on every fill as well as when the user is logged
            // out.
            llMessageCheck.setVisibility(View.GONE);
            String name = "";

            if (ValidateHelper.isNotEmptyString(user.getNickname())) {
                name = user.getNickname();
            }


            tvName.setText(name);
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                // The avatar URL is UserCtl's base path, then the relative image path, then
                // "@!header"; for example, the path "a.jpg" gives base + "a.jpg@!header". An empty
                // path keeps whatever image was shown before.
                activity.loadImage(svPhoto, UserCtl.getUrlPath()+user.getHeed_image_url() +"@!header", true);
            }

            String fan = user.getFansNum() + " 粉丝";
            tvFansNum.setText(fan);

            String follow = user.getFollowNum() + " 关注";
            tvAttentionNum.setText(follow);


            int sex = user.getSexy();
            // Any sex value other than 1, including 0, shows the girl icon.
            if (sex == 1) {// 男
                ivSex.setImageResource(R.drawable.ic_square_sex_boy_selected);
            } else {// 女
                ivSex.setImageResource(R.drawable.ic_square_sex_girl_selected);
            }


            // map_callout 1 means marked, the same coding that setUserCurrentAddress sends; any
            // other value shows the unmarked label in the second colour.
            if (user.getMap_callout() == 1) {
                tvMapState.setTextColor(Color.parseColor("#06c1ae"));
                tvMapState.setText("已标注");

            } else {
                tvMapState.setTextColor(Color.parseColor("#87868c"));
                tvMapState.setText("未标注");

            }


            Experience experience = user.getExperience_info();
            int count = 0;
            if (experience != null) {
                count = experience.getResidual_value();
            }
            count = UserCtl.getInstance().getUserResidual();
            tvJf.setText(count+"");

            // 正在加载数据
            getTaskData();


        } else {
            YLog.E("User is null");
        }

    }

    private void showShareWindow(View parent) {
        AllShareDialog.getInstance().showDialog(activity, parent, null, 4);
    }

    private void showInviteWindow(View parent) {

        // The invite popup is created and initialised once, then reused; each call shows it at
        // parent with the current user id from UserCtl.
        if (invitePopWindow == null) {
            invitePopWindow = new InvitePopWindow(activity);
            invitePopWindow.init();
        }
        invitePopWindow.showInvitePop(parent, 0, UserCtl.getInstance().getUserId());
    }

    @Override
    public void onClick(View view) {
        // Every entry is gated by the host's login check, which receives this fragment as the
        // login listener; when the check returns false the tap does nothing here.
        if (activity.isCheckLogin(this, true)) {
            // A fresh Bundle is made for each click, and only the branches that pass data fill it.
            Bundle bundle = new Bundle();

            int id = view.getId();
            if (id == R.id.iv_self_set) {
                intent = new Intent(getActivity(), MySettingActivity.class);
                bundle.putSerializable("UserInfo", user);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (id == R.id.rl_self_edit) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    intent = new Intent(activity, PersonCardApplyActivity.class);
                    intent.putExtra("is_complete_info", true);
                    bundle.putSerializable("UserInfo", user);
                    intent.putExtras(bundle);
                    // Started through the host activity, so the 1004 result is delivered to the
                    // host's onActivityResult rather than to this fragment's.
                    activity.startActivityForResult(intent, 1004);
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.sv_self_photo) {//查看大图页面
                if (MethordUtil.isNetworkConnected(activity)) {
                    // The full-size photo screen opens only when a head image path exists; without
                    // one the tap is ignored silently.
                    if (user != null) {
                        if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                            String head_url = user.getHeed_image_url();

                            intent = new Intent(getActivity(), MyPhotoChangeActivity.class);
                            intent.putExtra("head_url", head_url);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.ll_self_map) {
                // 跳转到地图标注页
                if (MethordUtil.isNetworkConnected(activity)) {
                    if (user != null) {
                        bundle.putSerializable("toperson", user);
                        activity.startActivityByClass(MapMarkActivity.class, bundle);
                    }
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.ll_self_pro) {
                intent = new Intent(getActivity(), MyPostActivity.class);
                activity.startActivity(intent);
            } else if (id == R.id.ll_self_collect) {
                intent = new Intent(getActivity(), MyCollectActivity.class);
                activity.startActivity(intent);
            } else if (id == R.id.ll_self_share) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    AllShareDialog.getInstance().showDialog(activity, view, null, 0);
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.ll_self_activity) {
                // The entry opens only when the server feature list enables this code; otherwise
                // the host shows a not-yet-available hint.
                if (getItemShow("1007")) {
                    intent = new Intent(getActivity(), MyJoinedActActivity.class);
                    intent.putExtra("activity", "activityself");
                    activity.startActivity(intent);
                } else {
                    activity.showHintLoading("服务暂未开通，敬请期待！", false);
                }
            } else if (id == R.id.ll_self_see) {
                // Resets the visit count. The zeroed model is handed to the host to update its
                // badge and then stored back into UserCtl before the visitors screen opens.
                RecevicePraiseModel receviePraise = UserCtl.getInstance().getReceviePraise();
                receviePraise.setView_num(0);
                activity.updateMySelfMessNum(receviePraise, true);
                UserCtl.getInstance().setReceviePraise(receviePraise);
                intent = new Intent(getActivity(), MyVisitedActivity.class);
                activity.startActivity(intent);
            } else if (id == R.id.ll_self_invite) {
                if (MethordUtil.isNetworkConnected(activity)) {
                    AllShareDialog.getInstance().showDialog(activity, view, null, 0);
                } else {
                    activity.showToast("网络连接失败，请检查网络");
                }
            } else if (id == R.id.ll_self_point) {
                intent = new Intent(getActivity(), MyTaskActivity.class);
                activity.startActivity(intent);
            } else if (id == R.id.tv_self_fansnum) {
                if (user != null) {
                    bundle.putBoolean("isFans", true);
                    bundle.putInt("user_id", user.getUser_id());
                    activity.startActivityByClass(FansActivity.class, bundle);
                }
            } else if (id == R.id.tv_self_attentionNum) {
                if (user != null) {
                    bundle.putBoolean("isFans", false);
                    bundle.putInt("user_id", user.getUser_id());
                    activity.startActivityByClass(FansActivity.class, bundle);
                }
            } else if (id == R.id.rl_self_garden) {
                // Once the feature is enabled, the garden badge, its status text and the stored
                // garden_event are cleared even when there is no network and the screen does not
                // open.
                if (getItemShow("1005")) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        intent = new Intent(activity, CloudJoinActivity.class);
                        startActivity(intent);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                    garden_redpoint.setVisibility(View.GONE);
                    tv_garden_state.setText("");
                    if (pointMaps.containsKey("garden")){
                        pointMaps.remove("garden");
                    }
                    SystemParams.getInstance().setString("garden_event",null);
                    // If the garden key was the last badge, the host's self indicator is switched
                    // off.
                    if (pointMaps.size() == 0){
                        activity.setMyselfButton(false);
                    }
                } else {
                    activity.showHintLoading("服务暂未开通，敬请期待！", false);
                }
            } else if (id == R.id.ll_self_job) {
                if (getItemShow("1006")) {
                    // A zero identity means no role has been chosen yet, so the user is sent to
                    // the role-choice screen; otherwise the recruitment list opens for that
                    // identity.
                    if (identity_flag == 0) {
                        intent = new Intent(activity, JobRecruitChangeActivity.class);
                        intent.putExtra("is_myself", true);
                    } else {
                        intent = new Intent(activity, MyJobRecruitmentActivity.class);
                        intent.putExtra("job_type", identity_flag);
                        // Opening the recruitment list drops the resume key and zeroes the
                        // curriculum count held in UserCtl, then switches the host indicator off
                        // if no other badge keys remain.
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
     * Finds code in the feature list, and the first matching item decides: status 0 means off and
     * any other status means on. No match, or an empty list, means off. For example, items
     * [{1005,1},{1007,0}] give true for "1005", false for "1007" and false for "1006".
     */
    private boolean getItemShow(String code) {
        if (ValidateHelper.isEmptyCollection(configClientItems)) {
            configClientItems = UserCtl.getInstance().getHomeItem();
        }
        for (int i = 0; i < configClientItems.size(); i++) {
            ConfigClientItem item = configClientItems.get(i);
            if (item != null) {
                String itemCode = item.getItemCode();
                if (ValidateHelper.isNotEmptyString(itemCode)) {
                    if (code.equals(itemCode)) {
                        if (item.getStatus() == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void getTaskData() {
        // Asks for the task summary of the current user. On success the behavior value replaces
        // the points label and is saved as the residual in UserCtl, which fillUserInfo shows first
        // on the next fill. A failure leaves the label unchanged.
        UserCtl.getInstance().getTaskData(user, new ResponseObjectListener<TaskModel>() {
            @Override
            public void onSuccess(TaskModel taskModel) {
                if (taskModel != null) {
                    tvJf.setText(taskModel.getBehavior_value() + "");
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
        // Called when a login that was started with this fragment as the listener succeeds; the
        // returned user fills the page.
        this.user = user;
        fillUserInfo(user);
    }

    @Override
    public void onLoginFailure(ErrorMdel error) {

    }

    @Override
    public void onDestroy() {
        // Releases the location client on destruction so it no longer calls back into this
        // fragment.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Options from the last initLocation: high-accuracy mode with a 2000 ms interval.
     */
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    public AMapLocationClient mlocationClient = null;

    /**
     * 初始化定位
     */
    public void initLocation() {
        // The loading indicator is dismissed in the UpdateUserInfo callbacks, or when a fix fails.
        activity.showLoading("正在定位，请稍后");
        // Any previous client is destroyed before it is replaced, so the old one stops delivering
        // fixes to this listener.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Built with the host activity as context; each fix arrives at onLocationChanged on this
        // fragment.
        mlocationClient = new AMapLocationClient(activity);
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored. Error code 0 means success, so the fix is uploaded and
        // updates stop. Any other code is logged, updates stop and the loading indicator is
        // closed.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                setUserCurrentAddress(amapLocation);
                // Stopping after the first fix (successful or failed) turns the 2000 ms interval
                // into a single lookup.
                mlocationClient.stopLocation();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                mlocationClient.stopLocation();
                activity.dismissLoading();
            }
        }
    }


    /**
     * 根据定位结果更新用户位置并标注地图
     */
    private void setUserCurrentAddress(AMapLocation aMapLocation) {
        // Coordinates are used only when positive, so zero or negative values are sent as 0; for
        // example, a latitude of -33.8 is sent as 0. An empty province, city or district is sent
        // as an empty string, while the address is passed on as the client returns it.
        String address = "", province = "", city = "", area = "";
        double Latitude = 0, Longitude = 0;
        address = aMapLocation.getAddress();
        if (aMapLocation.getLatitude() > 0) {
            Latitude = aMapLocation.getLatitude();
        }
        if (aMapLocation.getLongitude() > 0) {
            Longitude = aMapLocation.getLongitude();
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince())) {
            province = aMapLocation.getProvince();
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getCity())) {
            city = aMapLocation.getCity();
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())) {
            area = aMapLocation.getDistrict();
        }
        // The update carries only the location fields, the current user id and map_callout 1.
        User userMap = new User();
        userMap.setAddress(address);
        userMap.setLatitude(Latitude);
        userMap.setLongitude(Longitude);
        userMap.setProvince(province);
        userMap.setCity(city);
        userMap.setArea(area);
        userMap.setUser_id(UserCtl.getInstance().getUserId());
        userMap.setMap_callout(1);//0：坐标未标注 1：坐标已标注
        YLog.E("address", "" + userMap);
        // On success the loading indicator closes and the map label shows the returned address
        // instead of the marked or unmarked text. On failure Command shows the error toast.
        UserCtl.getInstance().UpdateUserInfo(userMap, new ResponseObjectListener<User>() {
            @Override
            public void onSuccess(User user) {
                activity.dismissLoading();
                if (user != null) {
                    YLog.E("usermmm", "" + user);
                    tvMapState.setText(user.getAddress());
                    tvMapState.setTextColor(Color.parseColor("#06c1ae"));
                    activity.showHintLoading("标注成功", true);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                activity.dismissLoading();
                Command.errorNoByShowToast(error, activity);
            }
        });
    }

    /**
     * 提示对话框
     */
    public void showAlertDialog() {
        // 为防止误操作，需要二次确认
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setMessage("此操作将覆盖您的地图标注位置");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts a location lookup whose result overwrites the stored map mark;
                // cancelling only closes the dialog.
                initLocation();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Does nothing until initView has bound the badge views. It records the garden key and shows
     * the badge. State "1" sets the failed-review text and colour, "2" sets the passed-review text
     * and colour, and any other value keeps the previous text. The only caller shown checks that
     * the state is not null, since a switch on a null String throws NullPointerException.
     */
    public void showGardenPoint(String state) {
        if (garden_redpoint != null && tv_garden_state != null) {
            pointMaps.put("garden", true);
            garden_redpoint.setVisibility(View.VISIBLE);
            tv_garden_state.setVisibility(View.VISIBLE);
            String status = state;
            switch (status) {
                case "1"://审核未通过
                    tv_garden_state.setTextColor(getResources().getColorStateList(R.color.pro_price_ce6a67));
                    tv_garden_state.setText("审核未通过");
                    break;
                case "2"://审核通过
                    tv_garden_state.setTextColor(getResources().getColorStateList(R.color.main_bg));
                    tv_garden_state.setText("审核已通过");
                    break;
            }
        }
    }


    /**
     * Showing the badge records the resume key; hiding it only changes visibility and keeps the
     * key, which the job entry's click removes.
     */
    public void UpdateResumenCheckNotifly(boolean isCheck) {
        if (isCheck) {
            pointMaps.put("resumen", true);
            tv_Resumen_state.setVisibility(View.VISIBLE);
        } else {
            tv_Resumen_state.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the badge records the answer key; hiding it keeps the key, which checkReceiveAnswer
     * removes when the stored flag is false.
     */
    public void UpdateQuestionCheckNotifly(boolean isCheck) {
        if (isCheck) {
            pointMaps.put("answer", true);
            tv_post_redpoint.setVisibility(View.VISIBLE);
        } else {
            tv_post_redpoint.setVisibility(View.GONE);
        }
    }

    private void initGardenState() {
        // A non-null state from the host means a garden notice is pending, and its value chooses
        // the status label.
        if (activity.getMyselfButtonState() != null) {
            pointMaps.put("garden", true);
            showGardenPoint(activity.getMyselfButtonState());
        }
    }


    public void checkReceiveAnswer() {
        // Reads the stored receive_answerss flag, with false as the default when it is missing.
        boolean isRecieve = UserParams.getInstance().getBoolean("receive_answerss",false);
        YLog.E("isRecieve", isRecieve  + "===================");
        if (isRecieve){
            pointMaps.put("answer", true);
            tv_post_redpoint.setVisibility(View.VISIBLE);
        }else {
            // When no answer is pending, the post badge hides, the answer key is dropped and the
            // forum answer count in UserCtl is zeroed.
            tv_post_redpoint.setVisibility(View.GONE);
            if (pointMaps.containsKey("answer")){
                pointMaps.remove("answer");
            }
            RecevicePraiseModel recevicePraiseModel1 = UserCtl.getInstance().getReceviePraise();
            recevicePraiseModel1.setForumAnswer(0);
            UserCtl.getInstance().setReceviePraise(recevicePraiseModel1);
            // Switches the host indicator off whenever no badge keys remain, even when the map was
            // already empty before this call.
            if (pointMaps.size() == 0){
                activity.setMyselfButton(false);
            }

        }
    }

}
