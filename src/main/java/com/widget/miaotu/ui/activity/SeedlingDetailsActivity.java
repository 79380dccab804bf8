/*
 * Shows the details of one nursery stock record whose id comes from the launching intent. onCreate
 * reads the extras and puts the id into params, initView builds the list, and getData asks
 * SeedingCtl for the record. On success the model is kept in miaomu, and getParamsList turns the
 * raw field map into display rows by matching it against a template read from the asset
 * seedling_map.json; both then go to the adapter. Click handling does nothing until miaomu is set.
 * Deleting goes through a confirmation dialog and then posts a SeedingEvevt carrying seeding_index
 * on the default EventBus.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.SeedLingDetailsAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AllShareDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 苗木 信息详情页
 * @see BaseActivity
 */
public class SeedlingDetailsActivity extends BaseActivity implements View.OnClickListener{
    //苗木信息ID
    private  int nursery_id = 0;
    /**
     * Loaded record; it stays null until getData succeeds, and both the share button and onClick
     * check it before acting.
     */
    private  MiaomuModel miaomu;
    //请求参数
    private  SeedlingParams params = new SeedlingParams();
    /**
     * Field template parsed from seedling_map.json: each entry's key names a field in the server
     * map, its vaule is the display title, and its type selects numeric (0) or text (1) handling.
     */
    private  ArrayList<SeedParamsModel> mapList = new ArrayList<>();
    /**
     * Display rows built by getParamsList, with key holding the title and vaule the formatted
     * value; passed to the adapter together with miaomu.
     */
    private  ArrayList<SeedParamsModel> dataList = new ArrayList<>();

    private IRecyclerView rvSeedlingRecylceView;
    private LinearLayoutManager linearLayoutManager;
    private SeedLingDetailsAdapter adapter;

    private ProgressBar progressBar;
    private RelativeLayout rlContent;
    private LinearLayout llOtherBottom;
    private LinearLayout llSelfBottom;
    private Button btDelete,btEdit;

    private LinearLayout llSeedlingDetailsBottom;

    /**
     * Position of this record in the caller's list, or -1 when the extra is absent; forwarded to
     * the edit screen and sent in the delete event.
     */
    private int  seeding_index = -1;
    private boolean isMyself = false;
    /**
     * Request body for the delete call, filled with the current user id and the nursery id in
     * showAlertDialog.
     */
    CollectModel collectModel = new CollectModel();
    /**
     * Intent extra key for the nursery id; a missing extra leaves the id at 0.
     */
    public static final String SEEDING_ID = "seeding_id";
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        nursery_id = getIntent().getIntExtra(SEEDING_ID,0);
        seeding_index = getIntent().getIntExtra("seeding_index",-1);
        isMyself = getIntent().getBooleanExtra("question_isMyself",false);
        YLog.E("seeding_index",seeding_index+"=");
        setBaseContentView(R.layout.act_seedling_details);
        params.setNursery_id(nursery_id);
        setBackButton();
        // Sharing opens only once the record has loaded and isCheckLogin passes.
        setRightButton(R.drawable.ic_pro_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(miaomu != null){
                    if(isCheckLogin()){
                        AllShareDialog.getInstance().showDialog(SeedlingDetailsActivity.this,v,miaomu,18);
                    }
                }
            }
        });
        // initView must run before getData because the response callback uses progressBar,
        // rlContent, adapter and llSeedlingDetailsBottom.
        initView();
        getData();
    }
    /**
     * 初始化UI
     */
    private void initView(){
        progressBar = (ProgressBar) findViewById(R.id.seeding_detail_progress_bar);
        rlContent = (RelativeLayout) findViewById(R.id.rl_seedling_details_layout);


        //底部布局按钮
        llOtherBottom = (LinearLayout) findViewById(R.id.ll_seeding_detail_other_bottom);
        llSelfBottom = (LinearLayout) findViewById(R.id.ll_seeding_detail_myself_bottom);
        btDelete = (Button)findViewById(R.id.bt_seeding_detail_delete);
        btEdit = (Button)findViewById(R.id.bt_seeding_detail_edit);

        llSeedlingDetailsBottom = (LinearLayout) findViewById(R.id.ll_seedling_details_bottom);
        findViewById(R.id.btn_seedling_call).setOnClickListener(this);
        findViewById(R.id.btn_seedling_hx).setOnClickListener(this);

        rvSeedlingRecylceView = (IRecyclerView) findViewById(R.id.rv_seedling_recylceView);
        linearLayoutManager = new LinearLayoutManager(this);
        rvSeedlingRecylceView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled through update once the details arrive.
        adapter = new SeedLingDetailsAdapter(this,null,null);
        // Pull refresh and load more are switched off because the page shows a single record.
        rvSeedlingRecylceView.setRefreshEnabled(false);
        rvSeedlingRecylceView.setLoadMoreEnabled(false);
        rvSeedlingRecylceView.setIAdapter(adapter);
        btDelete.setOnClickListener(this);
        btEdit.setOnClickListener(this);
    }
    /**列表数据**/
    private void getParamsList( Map<String,Object> map){
        String name = "seedling_map.json";
        // The template is read again from assets on every call.
        mapList = (ArrayList<SeedParamsModel>) JSONHelper.jsonToList(YocavaHelper.getFromAssets(this,name),SeedParamsModel.class);
        if(map != null){
            // Template order sets row order; fields missing from the map or mapped to null are
            // skipped.
            for(SeedParamsModel model:mapList) {
                if (map.get(model.getKey()) == null) {
                    continue;
                }
                SeedParamsModel paramsModel = new SeedParamsModel();
                //0 为 数值类型
                if (model.getType() == 0) {
                    // A numeric field needs a non-empty value that parses to a positive number, so
                    // "12.5" yields a row while "0" or a negative value yields none.
                    if (ValidateHelper.isNotEmptyString(map.get(model.getKey()).toString())) {
                        if (Double.valueOf(map.get(model.getKey()).toString()) != null) {
                            if (Float.valueOf(map.get(model.getKey()).toString()) > 0) {
                                double content = Double.valueOf(map.get(model.getKey()).toString());
                                String title = model.getVaule();
                                paramsModel.setKey(title);
                                paramsModel.setType(model.getType());
                                // For the title 数量 the value is shown as an integer followed by
                                // the map's "unit" value, e.g. "100" with unit "株" gives "100株";
                                // other numeric fields print as a double, so "3" shows as "3.0".
                                if (title.equals("数量")) {
                                    int num = Integer.valueOf(map.get(model.getKey()).toString());
                                    paramsModel.setVaule(num + map.get("unit").toString());
                                }else {
                                    paramsModel.setVaule(content + "");
                                }
                                dataList.add(paramsModel);
                            }
                        }
                    }
                    //1 为 String类型
                }else if(model.getType() == 1){
                    // Text fields produce a row only when their string is non-empty.
                    if(ValidateHelper.isNotEmptyString(map.get(model.getKey()).toString())){
                        String content = map.get(model.getKey()).toString();
                        String title = model.getVaule();
                        paramsModel.setKey(title);
                        paramsModel.setVaule(content);
                        paramsModel.setType(model.getType());
                        dataList.add(paramsModel);
                    }
                }
            }
        }
    }
    /**获取数据 */
    private void getData(){
        SeedingCtl.getInstance().getSeedlingDetailsForId(params, new ResponseObject2Listener<MiaomuModel>() {
            @Override
            public void onSuccess(MiaomuModel miaomuModel ,Map<String, Object> map) {
                // The spinner is hidden and the content shown on both success and failure.
                progressBar.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
                // If either the model or the map is null, the page stays empty and no title is
                // set.
                if (miaomuModel != null && map != null) {
                    miaomu = miaomuModel;
                    getParamsList(map);
                    adapter.update(miaomuModel,dataList);
                    String title ="";
                    if(ValidateHelper.isNotEmptyString(miaomuModel.getPlant_name())){
                        title =miaomuModel.getPlant_name();
                    }
                    setTopicName(title);
                    // The contact bar is hidden when the record's user id equals the logged-in
                    // user's id.
                    if(miaomuModel.getUser_id()==UserCtl.getInstance().getUserId()){
                        llSeedlingDetailsBottom.setVisibility(View.GONE);
                    }else {
                        llSeedlingDetailsBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(ErrorMdel error) {
                progressBar.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public void onClick(View view) {

        // Clicks are ignored until the record has loaded, because every branch reads miaomu.
        if (miaomu == null) {
            return;
        }
        int id = view.getId();
        // Calling requires a network connection and a login, and only dials when the record has a
        // non-empty mobile number.
        if (id == R.id.btn_seedling_call) {
            if(MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin()) {
                    String phone = miaomu.getMobile();
                    if(ValidateHelper.isNotEmptyString(phone)){
                        openPhoneView(phone);
                    }
                }
            }else{
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.btn_seedling_hx) {
            if(MethordUtil.isNetworkConnected(this)) {
                if(isCheckLogin()) {
                    fromHx_ChatRoom(miaomu.getHx_user_name(), miaomu.getHeed_image_url(), miaomu.getNickname());
                }
            }else{
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_seeding_detail_delete) {
            if(MethordUtil.isNetworkConnected(this)) {
                showAlertDialog();
            }else{
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.bt_seeding_detail_edit) {
            if(!MethordUtil.isNetworkConnected(this)) {
                showToast("网络连接失败，请检查网络");
            } else {
                // Opens MiaomuPostActivity in edit mode with the nursery id and seeding_index.
                Bundle bundle = new Bundle();
                bundle.putInt(MiaomuPostActivity.NURSERY_ID, miaomu.getNursery_id());
                bundle.putBoolean(MiaomuPostActivity.EDIT_TAG, true);
                bundle.putInt(MiaomuPostActivity.INDEX, seeding_index);
                startActivityByClass(MiaomuPostActivity.class, bundle);
            }
        }
    }

    /**
     * 删除 苗木信息
     */
    public void showAlertDialog() {
        // The ids are set before the dialog opens, so the positive button sends the values current
        // at that moment.
        collectModel.setUser_id(UserCtl.getInstance().getUserId());
        collectModel.setNursery_id(miaomu.getNursery_id());
        ExitDialog.Builder builder = new ExitDialog.Builder(this);
        builder.setMessage("确定删除该品种信息？");
        builder.setTitle("确定删除");
        YLog.E("collectModel",""+collectModel);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed straight after the request is sent, without waiting for
                // the result.
                SeedingCtl.getInstance().deleteSeedingDetasil(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        showHintLoadingAnd("删除成功",SeedlingDetailsActivity.this);
                        //发送删除事件
                        EventBus.getDefault().post(new SeedingEvevt(true,seeding_index,null));
                    }
                    @Override
                    public void onFailure(ErrorMdel error) {
                        // On failure the error goes to Command.errorNoByShowToast and no event is
                        // posted.
                        Command.errorNoByShowToast(error,SeedlingDetailsActivity.this);
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
