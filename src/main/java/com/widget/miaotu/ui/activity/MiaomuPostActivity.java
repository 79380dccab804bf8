/*
 * Screen for posting a new nursery-stock listing or editing an existing one. It loads the category
 * tree from the server and a per-category parameter list from an asset JSON, lets the user pick
 * city, category, variety and unit through popups, collects up to five photos, validates the form
 * and then saves. The chosen category decides which parameter rows are visible, and therefore
 * which are required. A new listing goes pushMiaomu, confirmation dialog, uplaodImage,
 * updateAllData; an edit skips the upload and saves directly, after getData has fetched the
 * record, which only happens once the category list has arrived. Photo lists and the grid adapter
 * are static, shared with deleteByPosition, and cleared in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.model.event.SeedingEvevt;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.ImageStringAdapter;
import com.widget.miaotu.ui.adapter.ImageStringDefaultAdapter;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject0Listener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.EditChanged;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopwindow;
import com.widget.miaotu.ui.views.MiaomuCategoryPop;
import com.widget.miaotu.ui.views.MiaomuUnitsPop;
import com.widget.miaotu.ui.views.MiaomuVarietyPop;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.SeedingPostBlankPop;
import com.widget.miaotu.ui.views.SeedingPostPop;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布苗木云
 */

public class MiaomuPostActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnAlbumCallback, ResponseObject0Listener {
    /**
     * Intent extra keys. When EDIT_TAG is present, onCreate also casts NURSERY_ID and INDEX to
     * Integer, so callers opening edit mode must supply all three.
     */
    public static final String NURSERY_ID = "nursery_id";
    public static final String EDIT_TAG = "edit";
    public static final String INDEX = "index";

    /**
     * Items shown by the new-post grid: the chosen photos followed by one placeholder whose t_url
     * is the marker isAddPhoto. The placeholder is dropped once five photos are chosen. Static so
     * deleteByPosition can change it.
     */
    private static ArrayList<Picture> defaultList = new ArrayList<>(); //添加控件
    /**
     * The chosen photos alone, in the same order as the front of defaultList, so a grid position
     * indexes both lists alike. This is the list that gets uploaded.
     */
    private static ArrayList<Picture> imageList = new ArrayList<>();   //照片
    private static int addPhotoMaxNum = 5; //最多能选取的相片
    /**
     * Grid adapter for new posts, static so deleteByPosition can refresh it. It is never created
     * in edit mode.
     */
    private static ImageStringAdapter adapter;
    private RelativeLayout.LayoutParams layoutParams;
    private EditText etMiaotuPostAddress; //苗圃地址
    private EditText etMiaotuPostName; //发布名称
    private EditText etMiaotuPostPrice; //发布价格
    private EditText etMiaotuPostNum; //数量
    private TextView etMiaotuPostUnit; //单位
    private EditText etMiaotuPostRemark; //备注
    private Button btActLogin; //提交按钮
    private OVGridView gridView; //图片仓库
    private TextView etMiaotuPostOrigin; //地址
    private TextView etMiaotuPostCategory; //品 类
    private AddressPopwindow addressPopwindow; //地址选择弹窗
    private String city = "";
    //条件勾选
    private CheckBox checkNum; //数量
    private CheckBox checkUnify; //统一性
    private CheckBox checkNew; //新品种
    //参数
    private EditText etHeight;
    private EditText etDiameter;
    private EditText etCrown;
    private EditText etRod_Diameter;
    private EditText etBranch;
    private EditText etAge;

    private TableLayout tlRod_Diameter;
    private TableLayout tlDiameter;
    private TableLayout tlHeight;
    private TableLayout tlCrown;
    private TableLayout tlBranch;
    private TableLayout tlAge;

    /**
     * Asset file read in onCreate into mapList, which maps a category name to the parameter rows
     * that category needs.
     */
    private String jsonFile = "miaomu_category.json";
    private ArrayList<SeedParamsModel> mapList; //存放参数的数据
    private TextView etMiaotuPostVariety; //品种
    private MiaomuCategoryPop miaomuCategoryPop; //品类选择器
    private MiaomuVarietyPop miaomuVarietyPop; //品种选择器
    private MiaomuUnitsPop miaomuUnitsPop; //单位选择器

    /**
     * Unit choices of the current variety, parsed from its units JSON. It keeps the previous list
     * when a variety has none.
     */
    private ArrayList<String> units = new ArrayList<>();

    /**
     * Record being saved. In edit mode it is replaced by the fetched record, so values
     * updateAllData does not set, such as show_pic, carry over unchanged.
     */
    private MiaomuModel miaomuModel = new MiaomuModel();
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private boolean isEdit = false;
    private SeedlingParams params = new SeedlingParams();
    /**
     * Set from the intent in edit mode. nursery_id selects the record to fetch; modelIndex is
     * echoed in the SeedingEvevt posted after a successful edit.
     */
    private int nursery_id = 0;
    private int modelIndex = 0;
    private TextView tvMiaotuPostTopHint;
    private TextView tvHint;

    ImageStringDefaultAdapter defaultAdapter;
    /**
     * Initial selections handed to the unit and variety popups when they are built. Editing sets
     * them from the loaded record; a new category or variety choice resets them to 0.
     */
    private int unitPopIndex = 0;
    private int varietyPopIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_miaomu_post);
        setBackButton();
        setTopicName("发布苗木云");
        // The title-bar submit runs the same pushMiaomu as the in-form button, but only after a
        // network check.
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MethordUtil.isNetworkConnected(MiaomuPostActivity.this)) {
                    pushMiaomu();
                } else {
                    showToast("网络连接失败，请检查网络");
                }
            }
        }, 0, Color.parseColor("#55c9c4"));
        // EDIT_TAG is read as a Boolean. A value of false still goes through the Integer casts
        // below.
        if (getValue4Intent(EDIT_TAG) != null) {
            isEdit = (Boolean) getValue4Intent(EDIT_TAG);
            nursery_id = (Integer) getValue4Intent(NURSERY_ID);
            modelIndex = (Integer) getValue4Intent(INDEX);
        }

        // Loaded before any category is picked, since showParamsInput searches this list by
        // category name.
        mapList = (ArrayList<SeedParamsModel>) JSONHelper.jsonToList(YocavaHelper.getFromAssets(this, jsonFile), SeedParamsModel.class);
        // Seeds the static list with the single add-photo placeholder. onDestroy clears the list,
        // so each opening starts with exactly one.
        addDefaultAddImage();
        tvMiaotuPostTopHint = (TextView) findViewById(R.id.tv_miaotu_post_top_hint);
        gridView = (OVGridView) findViewById(R.id.tv_miaotu_post_image_select);
        etMiaotuPostOrigin = (TextView) findViewById(R.id.et_miaotu_post_origin);
        etMiaotuPostAddress = (EditText) findViewById(R.id.et_miaotu_post_address);
        etMiaotuPostCategory = (TextView) findViewById(R.id.et_miaotu_post_category);
        etMiaotuPostVariety = (TextView) findViewById(R.id.et_miaotu_post_variety);
        etMiaotuPostName = (EditText) findViewById(R.id.et_miaotu_post_name);
        etMiaotuPostPrice = (EditText) findViewById(R.id.et_miaotu_post_price);
        etMiaotuPostNum = (EditText) findViewById(R.id.et_miaotu_post_num);
        etMiaotuPostUnit = (TextView) findViewById(R.id.et_miaotu_post_unit);
        etMiaotuPostRemark = (EditText) findViewById(R.id.et_miaotu_post_remark);
        btActLogin = (Button) findViewById(R.id.et_miaotu_post_submit);
        tvHint = (TextView) findViewById(R.id.tv_miaomu_post_hint); //修改原因提示

        //条件 勾选
        checkNum = (CheckBox) findViewById(R.id.cb_miaotu_post_num_check);
        checkUnify = (CheckBox) findViewById(R.id.cb_miaotu_post_unify_check);
        checkNew = (CheckBox) findViewById(R.id.cb_miaotu_post_new_check);

        //参数的控间指定
        tlRod_Diameter = (TableLayout) findViewById(R.id.tl_miaotu_post_rod_diameter_layout);
        tlDiameter = (TableLayout) findViewById(R.id.tl_miaotu_post_diameter_layout);
        tlHeight = (TableLayout) findViewById(R.id.tl_miaotu_post_height_layout);
        tlCrown = (TableLayout) findViewById(R.id.tl_miaotu_post_crown_layout);
        tlBranch = (TableLayout) findViewById(R.id.tl_miaotu_post_branch_layout);

        etRod_Diameter = (EditText) findViewById(R.id.et_miaotu_post_rod_diameter);
        etDiameter = (EditText) findViewById(R.id.et_miaotu_post_diameter);
        etHeight = (EditText) findViewById(R.id.et_miaotu_post_height);
        etCrown = (EditText) findViewById(R.id.et_miaotu_post_crown);
        etBranch = (EditText) findViewById(R.id.et_miaotu_post_branch_point);
        tlAge = (TableLayout) findViewById(R.id.tl_miaotu_post_rod_age_layout);
        etAge = (EditText) findViewById(R.id.et_miaotu_post_rod_age);

        gridView.setOnItemClickListener(this);

        etMiaotuPostCategory.setOnClickListener(this);
        etMiaotuPostOrigin.setOnClickListener(this);
        etMiaotuPostVariety.setOnClickListener(this);
        btActLogin.setOnClickListener(this);
        etMiaotuPostUnit.setOnClickListener(this);

        // Photo tiles are square, a quarter of the window width minus 30 px. On a 1080 px wide
        // window each tile is 1080/4 - 30 = 240 px.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = getWindowWidth() / 4 - 30;
        layoutParams.height = getWindowWidth() / 4 - 30;
        // In edit mode the grid stays empty until editMiaomu installs a read-only adapter over the
        // saved pictures.
        if (!isEdit) {
            adapter = new ImageStringAdapter(this, defaultList, layoutParams, false, "miaomu");
            gridView.setAdapter(adapter);
        }
        etMiaotuPostPrice.addTextChangedListener(new EditChanged(etMiaotuPostPrice, 2));
        // Starts the category fetch. Its callback builds the category popup and, in edit mode,
        // triggers getData.
        selectAllSeeding();
    }

    /**
     * 编辑状态
     */
    private void editMiaomu(MiaomuModel m) {
        // Does nothing for a null record. Otherwise it copies each saved value into the form, and
        // empty values become empty text.
        if (m != null) {
            // Keeping the fetched model means updateAllData later changes this same object and
            // sends its own identifiers back.
            this.miaomuModel = m;
            // The optional hint from the record is shown above the form only when it is non-empty.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getHint())) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(miaomuModel.getHint());
            } else {
                tvHint.setVisibility(View.GONE);
            }

            // advanced holds the comma-joined flags built by updateAllData, e.g. 数量,新品种. Each
            // checkbox is ticked by substring match, so the order of the flags does not matter.
            String advanced = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getAdvanced())) {
                advanced = miaomuModel.getAdvanced();
            }

            //勾选显示
            if (advanced.contains("数量")) {
                checkNum.setChecked(true);
            }
            if (advanced.contains("统一性")) {
                checkUnify.setChecked(true);
            }
            if (advanced.contains("新品种")) {
                checkNew.setChecked(true);
            }
            int plant_type = miaomuModel.getPlant_type();

            // Resolves the saved plant_type to its category and variety, filling both labels and
            // the unit list. It needs seedingTypeModels loaded, which selectAllSeeding guarantees
            // by calling getData only after the categories arrive.
            getSeedingCargetoyIndex(plant_type);

            //选择图片
            if (ValidateHelper.isNotEmptyString(miaomuModel.getShow_pic())) {
                // Saved pictures are shown through ImageStringDefaultAdapter, and a new click
                // listener replaces the activity's. Taps then open the pager with internet set to
                // true instead of the photo picker, so photos cannot be added or removed while
                // editing.
                final String images = miaomuModel.getShow_pic();
                final ArrayList<Picture> sseeding_images = (ArrayList<Picture>) JSONHelper.jsonToList(images, Picture.class);
                defaultAdapter = new ImageStringDefaultAdapter(MiaomuPostActivity.this, JSONHelper.strToList(images, Picture.class), layoutParams);
                gridView.setAdapter(defaultAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putBoolean("internet", true);
                        bundle.putSerializable("arrayPicture", sseeding_images);
                        startActivityByClass(ImagePagerActivity.class, bundle);
                    }
                });
            } else {
                // With no saved pictures the grid is hidden entirely.
                gridView.setVisibility(View.GONE);
            }

            //定位地址
            if (ValidateHelper.isNotEmptyString(miaomuModel.getLocation())) {
                // city is also the value pushMiaomu checks, so it is set here and not only written
                // to the label.
                city = miaomuModel.getLocation();
            }
            etMiaotuPostOrigin.setText(city);

            //详细地址
            String address = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getNursery_address())) {
                address = miaomuModel.getNursery_address();
            }
            etMiaotuPostAddress.setText(address);
            //发布名称
            String name = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getPlant_name())) {
                name = miaomuModel.getPlant_name();
            }
            etMiaotuPostName.setText(name);
            //发布价格
            String price = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getLoading_price())) {
                price = miaomuModel.getLoading_price();
            }
            etMiaotuPostPrice.setText(price);
            //数量
            String num = "";
            if (ValidateHelper.isNotEmptyString("" + miaomuModel.getNum())) {
                num = "" + miaomuModel.getNum();
            }
            etMiaotuPostNum.setText(num);
            //备注
            String remark = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getRemark())) {
                remark = miaomuModel.getRemark();
            }
            etMiaotuPostRemark.setText(remark);

            //参数
            //高度
            String heignt = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getHeignt())) {
                heignt = miaomuModel.getHeignt();
            }
            etHeight.setText(heignt);
            //胸径
            String diameter = "";
            // Parameter rows are shown because of their saved value, not from the category's list
            // in mapList, since showParamsInput only runs on a new category choice. The height row
            // is not toggled here.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getDiameter())) {
                diameter = miaomuModel.getDiameter();
                tlDiameter.setVisibility(View.VISIBLE);
            }
            etDiameter.setText(diameter);
            //杆径
            String rod_diameter = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getRod_diameter())) {
                rod_diameter = miaomuModel.getRod_diameter();
                tlRod_Diameter.setVisibility(View.VISIBLE);
            }
            etRod_Diameter.setText(rod_diameter);
            //冠幅
            String crown = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getCrown())) {
                crown = miaomuModel.getCrown();
                tlCrown.setVisibility(View.VISIBLE);
            }
            etCrown.setText(crown);
            //分枝点
            String branch_point = "";
            if (ValidateHelper.isNotEmptyString(miaomuModel.getBranch_point())) {
                branch_point = miaomuModel.getBranch_point();
                tlBranch.setVisibility(View.VISIBLE);
            }
            etBranch.setText(branch_point);
            //树龄
            if (ValidateHelper.isNotEmptyString(miaomuModel.getTree_age())) {
                // Age text is only written when a value was saved, so an empty saved age leaves
                // the field as it was.
                String age = miaomuModel.getTree_age();
                tlAge.setVisibility(View.VISIBLE);
                etAge.setText(age);
            }

            // Sets the unit field that validation and saving use, not just its label.
            if (ValidateHelper.isNotEmptyString(miaomuModel.getUnit())) {
                unit = miaomuModel.getUnit();
            }
            etMiaotuPostUnit.setText(unit);
        }
    }

    /**
     * 获取编辑数据
     */
    private void getData() {
        // Fetches the record identified by params, whose nursery_id was set in selectAllSeeding.
        // The result is used only if both the model and the map are non-null; otherwise nothing
        // happens.
        SeedingCtl.getInstance().getSeedlingDetailsForId(params, new ResponseObject2Listener<MiaomuModel>() {
            @Override
            public void onSuccess(MiaomuModel miaomuModel, Map<String, Object> map) {
                if ((miaomuModel != null) && (map != null)) {
                    editMiaomu(miaomuModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                showHintLoading("加载失败", false);
            }
        });
    }

    /**
     * 查找当前品类在集合里面的索引
     */
    private void getSeedingCargetoyIndex(int plant_type) {
        // Scans every category's children for a nursery_type_id equal to plant_type and stops at
        // the first match. Both fields are overwritten while scanning, so on a match they hold the
        // matched pair. With no match both are cleared.
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            for (int i = 0; i < seedingTypeModels.size(); i++) {
                SeedingTypeModel typeModel = seedingTypeModels.get(i);
                if (typeModel != null) {
                    seedingTypeModel = typeModel;

                    ArrayList<SeedingTypeChildrenModel> childrenModels = (ArrayList<SeedingTypeChildrenModel>) seedingTypeModel.getList();
                    if (ValidateHelper.isNotEmptyCollection(childrenModels)) {
                        for (int j = 0; j < childrenModels.size(); j++) {
                            childrenModel = childrenModels.get(j);
                            if (childrenModel != null) {
                                if (plant_type == childrenModel.getNursery_type_id()) {
                                    // Position within the category's children, later passed to the
                                    // variety popup when it is first built.
                                    varietyPopIndex = j;
                                    etMiaotuPostCategory.setText(typeModel.getParent_nursery_name());
                                    etMiaotuPostVariety.setText(childrenModel.getNursery_type_name());
                                    // Units are replaced only if the variety defines some. The
                                    // saved unit's position in them then becomes the unit popup's
                                    // initial index.
                                    if (ValidateHelper.isNotEmptyString(childrenModel.getUnits())) {
                                        units = (ArrayList<String>) JSONHelper.strToList(childrenModel.getUnits(), String.class);
                                        unitPopIndex = getUnitIndes(units);

                                    }
                                    // An existing unit popup gets the new list; otherwise one is
                                    // built. instantiationUnitsPop builds it now because
                                    // seedingTypeModel has just been set.
                                    if (miaomuUnitsPop != null) {
                                        miaomuUnitsPop.updateData(units);
                                    } else {
                                        instantiationUnitsPop();
                                    }
                                    return;
                                }

                            }
                        }
                    }
                }
            }
        }
        seedingTypeModel = null;
        childrenModel = null;
    }

    /**
     * 返回当前数据的单位在集合中的位置
     */
    public int getUnitIndes(ArrayList<String> list) {
        // Returns the first index in the units field whose text equals the record's unit. It
        // returns 0 when the record has no unit or nothing matches; for example, units 株,棵 with
        // unit 棵 gives 1. The loop reads the units field, which is the same list
        // getSeedingCargetoyIndex passes in.
        int j = 0;
        if (ValidateHelper.isNotEmptyString(miaomuModel.getUnit())) {
            for (int i = 0; i < units.size(); i++) {
                if (miaomuModel.getUnit().equals(units.get(i))) {
                    j = i;
                    return j;
                }
            }
        }
        return j;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.et_miaotu_post_origin) { //城市
            citySelect();
        } else if (id == R.id.et_miaotu_post_category) { //品类
            showCategoryPop();
        } else if (id == R.id.et_miaotu_post_variety) { //品种
            showVarietyPop();
        } else if (id == R.id.et_miaotu_post_submit) { //发布
            pushMiaomu();
        } else if (id == R.id.et_miaotu_post_unit) { //单位
            showUnitsPop();
        }
    }

    /**
     * 参数的显示
     */
    private void showParamsInput(String category) {
        // All six rows are hidden first, so a change of category never leaves rows from the
        // previous one. Rows reappear only for names listed under the matching category, and an
        // unknown or empty category leaves every row hidden. Visibility doubles as the required
        // flag in pushMiaomu.
        tlDiameter.setVisibility(View.GONE);
        tlCrown.setVisibility(View.GONE);
        tlBranch.setVisibility(View.GONE);
        tlHeight.setVisibility(View.GONE);
        tlRod_Diameter.setVisibility(View.GONE);
        tlAge.setVisibility(View.GONE);
        if (ValidateHelper.isNotEmptyCollection(mapList) && ValidateHelper.isNotEmptyString(category)) {
            for (SeedParamsModel seedParamsModel : mapList) {
                if (seedParamsModel.getName().equals(category)) {
                    ArrayList<String> params = seedParamsModel.getVariety();
                    if (ValidateHelper.isNotEmptyCollection(params)) {
                        if (params.contains("胸径")) {
                            tlDiameter.setVisibility(View.VISIBLE);
                        }
                        if (params.contains("冠幅")) {
                            tlCrown.setVisibility(View.VISIBLE);
                        }
                        if (params.contains("分枝点")) {
                            tlBranch.setVisibility(View.VISIBLE);
                        }
                        if (params.contains("高度")) {
                            tlHeight.setVisibility(View.VISIBLE);
                        }
                        if (params.contains("树龄")) {
                            tlAge.setVisibility(View.VISIBLE);
                        }
                        if (params.contains("杆径")) {
                            tlRod_Diameter.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 发布苗木
     */
    private void pushMiaomu() {
        // Photo rules apply only to new posts. No photos shows the blank-field dialog and fewer
        // than three shows a hint, so exactly three passes.
        if (!isEdit) {
            if (ValidateHelper.isEmptyCollection(imageList)) {
                SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);
                return;
            }
            if (imageList.size() < 3) {
                showHintLoading("图片必须大于3张", false);
                return;
            }
        }
        // The first failing check shows the blank-field dialog and stops. The order is city,
        // address, category, variety, name, price, number, unit, at least one of the three flags,
        // then each visible parameter row.
        if (ValidateHelper.isEmptyString(city)) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);
        } else if (ValidateHelper.isEmptyString(etMiaotuPostAddress.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (seedingTypeModel == null) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (childrenModel == null) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (ValidateHelper.isEmptyString(etMiaotuPostName.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (ValidateHelper.isEmptyString(etMiaotuPostPrice.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (ValidateHelper.isEmptyString(etMiaotuPostNum.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (ValidateHelper.isEmptyString(unit)) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (!checkNew.isChecked() && !checkNum.isChecked() && !checkUnify.isChecked()) { //三项都不选
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlDiameter.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etDiameter.getText().toString())) {
            // A parameter row counts as required only while it is visible, so hidden rows may stay
            // empty.
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlRod_Diameter.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etRod_Diameter.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlHeight.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etHeight.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlCrown.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etCrown.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlBranch.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etBranch.getText().toString())) {
            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else if (tlAge.getVisibility() == View.VISIBLE && ValidateHelper.isEmptyString(etAge.getText().toString())) {

            SeedingPostBlankPop.getInstance().showDialog(MiaomuPostActivity.this);

        } else {
            // Saving starts only after the user confirms in this dialog.
            SeedingPostPop.getInstance().showDialog(MiaomuPostActivity.this, new OnStartCrowdFundingListener() {
                @Override
                public void StartCrowdFunding() { //确认提交
                    // New posts upload their photos first and save from the upload callback. Edits
                    // save directly, since their pictures are not changed on this screen.
                    if (!isEdit) {
                        showLoading("正在发布...");
                        uplaodImage();
                    } else {
                        showLoading("正在更新...");
                        updateAllData();
                    }
                }
            });
        }
    }

    private void updateAllData() {
        // Copies each form value into miaomuModel. Callers must have passed pushMiaomu, since
        // childrenModel is dereferenced and the number text is parsed with Integer.valueOf, so it
        // must hold a decimal integer.
        miaomuModel.setUser_id(UserCtl.getInstance().getUserId());
        miaomuModel.setLocation(city);
        miaomuModel.setNursery_address(etMiaotuPostAddress.getText().toString());
        miaomuModel.setPlant_type(childrenModel.getNursery_type_id());
        miaomuModel.setPlant_name(etMiaotuPostName.getText().toString());
        miaomuModel.setLoading_price(etMiaotuPostPrice.getText().toString());
        miaomuModel.setNum(Integer.valueOf(etMiaotuPostNum.getText().toString()));
        miaomuModel.setUnit(unit);
        miaomuModel.setDiameter(etDiameter.getText().toString());
        miaomuModel.setHeignt(etHeight.getText().toString());
        miaomuModel.setCrown(etCrown.getText().toString());
        miaomuModel.setRod_diameter(etRod_Diameter.getText().toString());
        miaomuModel.setBranch_point(etBranch.getText().toString());
        miaomuModel.setRemark(etMiaotuPostRemark.getText().toString());
        miaomuModel.setTree_age(etAge.getText().toString());
        // Builds advanced from the checked flags, joined by commas in the fixed order 数量, 统一性,
        // 新品种, with no leading comma. For example, only 统一性 and 新品种 checked gives 统一性,新品种.
        String advanced = "";
        if (checkNum.isChecked()) {
            advanced += "数量";
        }
        if (checkUnify.isChecked()) {
            if (ValidateHelper.isNotEmptyString(advanced)) {
                advanced += ",统一性";
            } else {
                advanced += "统一性";
            }
        }
        if (checkNew.isChecked()) {
            if (ValidateHelper.isNotEmptyString(advanced)) {
                advanced += ",新品种";
            } else {
                advanced += "新品种";
            }
        }
        miaomuModel.setAdvanced(advanced);
        // An edit replaces miaomuModel with the object the server returns and posts it on the
        // EventBus together with modelIndex. A new post only reports success.
        if (isEdit) {
            SeedingCtl.getInstance().editNurseryDetails(miaomuModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object o) {
                    miaomuModel = (MiaomuModel) o;
                    EventBus.getDefault().post(new SeedingEvevt(false, modelIndex, miaomuModel));
                    dismissLoading();
                    showHintLoadingAnd("发布成功", MiaomuPostActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    showHintLoading("编辑失败", false);
                    dismissLoading();
                }
            });
        } else {
            SeedingCtl.getInstance().addNurseryDetails(miaomuModel, new ResponseListener() {
                @Override
                public void onSuccess() {
                    dismissLoading();
                    showHintLoadingAnd("发布成功", MiaomuPostActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    showHintLoading("发布失败", false);
                    dismissLoading();
                }
            });
        }
    }

    private void instantiationUnitsPop() {
        // Builds the unit popup once, and only after a category is set. The activity is the
        // selection listener and unitPopIndex is the initial choice.
        if ((seedingTypeModel != null) && (miaomuUnitsPop == null)) {
            miaomuUnitsPop = new MiaomuUnitsPop(this, "单位", units, this, unitPopIndex);
        }
    }

    public void showUnitsPop() {
        hideKeyBorad();
        // Units can be opened once a category is chosen, even before a variety is. The list shown
        // is whatever units currently holds, which is empty until a variety with units has been
        // chosen.
        if (seedingTypeModel != null) {
            if (miaomuUnitsPop == null) {
                miaomuUnitsPop = new MiaomuUnitsPop(this, "单位", units, this, unitPopIndex);
            }
            miaomuUnitsPop.showUnitsWindow(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("请先选择品类！", false);
        }
    }

    private void instantiationVarietyPop() {
        // Builds the variety popup once for the current category. Later category changes reach it
        // through setUpdate instead.
        if ((seedingTypeModel != null) && miaomuVarietyPop == null) {
            miaomuVarietyPop = new MiaomuVarietyPop(this, "品种", seedingTypeModel, this, varietyPopIndex);
        }
    }

    public void showVarietyPop() {
        hideKeyBorad();
        if (seedingTypeModel != null) {
            if (miaomuVarietyPop == null) {
                miaomuVarietyPop = new MiaomuVarietyPop(this, "品种", seedingTypeModel, this, varietyPopIndex);
            }
            miaomuVarietyPop.showVaretyPop(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("请先选择品类！", false);
        }
    }

    private void instantiationCategoryPop() {
        // Built only once the category list has loaded; selectAllSeeding calls this as soon as
        // that happens.
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels) && miaomuCategoryPop == null) {
            miaomuCategoryPop = new MiaomuCategoryPop(this, "品类", seedingTypeModels, this);
        }
    }

    public void showCategoryPop() {
        hideKeyBorad();
        // An empty list means the category fetch has not succeeded, so there is nothing to show.
        if (ValidateHelper.isNotEmptyCollection(seedingTypeModels)) {
            if (miaomuCategoryPop == null) {
                miaomuCategoryPop = new MiaomuCategoryPop(this, "品类", seedingTypeModels, this);
            }
            miaomuCategoryPop.showCateGoryWindow(findViewById(R.id.ll_miaomu_layout));
        } else {
            showHintLoading("缺少必要参数！请联系客服人员", false);
        }
    }

    /**
     * 城市选择器
     */
    public void citySelect() {
        hideKeyBorad();
        // The popup is created once. Its callback keeps city unchanged when the chosen address has
        // no city, and cancelling changes nothing.
        if (addressPopwindow == null) {
            addressPopwindow = new AddressPopwindow(this, new ResponseAddressListener() {

                @Override
                public void onResultAddress(Address mAddress) {
                    if (ValidateHelper.isNotEmptyString(mAddress.getCity())) {
                        city = mAddress.getCity();
                        etMiaotuPostOrigin.setText(mAddress.getCity());
                    }
                }

                @Override
                public void onCancel() {
                }

            });
        }
        addressPopwindow.showBuyWindow(findViewById(R.id.et_miaotu_post_origin), 1);
    }

    /**
     * Appends the add-photo placeholder to the end of defaultList. onItemClick treats the last
     * position as this tile while fewer than five photos are chosen.
     */
    private static void addDefaultAddImage() {
        Picture picture = new Picture();
        picture.setT_url("isAddPhoto");
        defaultList.add(picture);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the last tile opens the picker while there are fewer than five photos, passing
        // imageList as the current selection. Any other tile opens the pager on the local photos
        // at that position, and so does every tile once five are chosen and the placeholder is
        // gone.
        if (imageList.size() < addPhotoMaxNum && position == defaultList.size() - 1) {
            showTakePhoto(addPhotoMaxNum, imageList, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("internet", false);
            bundle.putSerializable("arrayPicture", imageList);
            startActivityByClass(ImagePagerActivity.class, bundle);
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) { //添图片后的回调回调
        // bmps is taken as the full new selection, not an addition, and both lists are rebuilt
        // from it. An empty or null result leaves everything unchanged.
        if (ValidateHelper.isNotEmptyCollection(bmps)) {
            defaultList.clear();
            addDefaultAddImage();//先清掉，再添上一个添加控件
            // Inserting at size - 1, which is 0 here, puts the photos before the placeholder. For
            // example, three photos give four tiles; five photos give six, and then the
            // placeholder is removed.
            defaultList.addAll(defaultList.size() - 1, bmps);
            if (defaultList.size() - 1 == addPhotoMaxNum) {//如果达到最大数量，删除最后一个添加控件
                defaultList.remove(defaultList.size() - 1);
            }
            adapter.update(defaultList);
            imageList.clear();
            imageList.addAll(bmps);
        }
    }

    /**
     * 上传到阿里云
     */
    public void uplaodImage() {
        // Runs only when there are photos, which pushMiaomu already requires for new posts. On a
        // non-empty result the uploaded pictures are stored as JSON in show_pic and updateAllData
        // saves the record.
        if (ValidateHelper.isNotEmptyCollection(imageList)) {
            ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(final ArrayList<Picture> list) {
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        YLog.E("list=" + list.toString());
                        // The save is posted to the main-thread handler, so it and its UI calls
                        // run on the UI thread whatever thread the upload callback uses.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YLog.E(" handler. postDelayed");
                                miaomuModel.setShow_pic(JSONHelper.objToJson(list));
                                updateAllData();
                            }
                        }, 0);

                    } else {
                        // An empty upload result is reported as a failed post.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showHintLoading("发布失败", false);
                                dismissLoading();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(ErrorMdel error) {
                    showHintLoading("发布失败", false);
                    dismissLoading();
                }
            });
        }
    }

    public static void deleteByPosition(int position) {
        // Removes the same position from both lists, which works because photos sit at the same
        // indices in each. A full grid has five photos and no placeholder; deleting one leaves
        // four in each list, so the placeholder is restored. Starting from three photos plus the
        // placeholder, a delete leaves three tiles and adds nothing. Relies on the static adapter,
        // so it only applies to the new-post grid.
        defaultList.remove(position);
        imageList.remove(position);
        if (defaultList.size() == addPhotoMaxNum - 1 && imageList.size() == addPhotoMaxNum - 1) {//如果原来是最大数量，现在没有了，添加一个添加控件
            addDefaultAddImage();
        }
        adapter.update(defaultList);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static lists outlive the activity, so they are emptied here for the next opening.
        defaultList.clear();
        imageList.clear();
        // The static adapter is dropped only if this grid still shows it. In edit mode the grid
        // holds defaultAdapter, and the field is left alone.
        if (gridView.getAdapter() == adapter) {
            adapter = null;
        }
    }

    /**
     * Category tree from the server, empty until selectAllSeeding succeeds.
     */
    private List<SeedingTypeModel> seedingTypeModels = new ArrayList<>();
    /**
     * Chosen category and variety. pushMiaomu requires both, and updateAllData saves the variety's
     * nursery_type_id as plant_type.
     */
    private SeedingTypeModel seedingTypeModel;
    private SeedingTypeChildrenModel childrenModel;

    public void selectAllSeeding() {
        SeedingCtl.getInstance().selectAllSeeding(new ResponseArrayListener<SeedingTypeModel>() {
            @Override
            public void onSuccess(ArrayList<SeedingTypeModel> list) {
                // An empty or failed result leaves seedingTypeModels empty. The category popup
                // then stays unavailable and, in edit mode, the record is never fetched.
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    seedingTypeModels = list;
                    instantiationCategoryPop();
                    // A variety popup that is already built is pointed at the first category.
                    if (miaomuVarietyPop != null) {
                        miaomuVarietyPop.setUpdate(seedingTypeModels.get(0));
                    }
                    // Fetching the edit record only after the categories arrive lets
                    // getSeedingCargetoyIndex resolve its plant_type.
                    if (isEdit) {
                        params.setNursery_id(nursery_id);
                        getData();
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    @Override
    public void onSuccessGortegor(Object data) {
        // A category was chosen in the popup. The variety is cleared because it belonged to the
        // old category, the parameter rows are recomputed for the new one, and the variety popup
        // is refreshed with its index reset to 0, or built. The unit and the units list are not
        // cleared.
        seedingTypeModel = (SeedingTypeModel) data;
        childrenModel = null;
        etMiaotuPostVariety.setText("");
        etMiaotuPostCategory.setText(seedingTypeModel.getParent_nursery_name());
        showParamsInput(seedingTypeModel.getParent_nursery_name());
        if (miaomuVarietyPop != null) {
            varietyPopIndex = 0;
            miaomuVarietyPop.setUpdate(seedingTypeModel);
        } else {
            instantiationVarietyPop();
        }
    }

    @Override
    public void onSuccessVariety(Object data) {
        // A variety was chosen. Its name fills both the variety label and the listing name,
        // overwriting any typed name. The unit popup gets the variety's units with its index reset
        // to 0, or is built if it does not exist yet.
        childrenModel = (SeedingTypeChildrenModel) data;
        if (childrenModel != null) {
            etMiaotuPostVariety.setText(childrenModel.getNursery_type_name());
            etMiaotuPostName.setText(childrenModel.getNursery_type_name());
            if (ValidateHelper.isNotEmptyString(childrenModel.getUnits())) {
                units = (ArrayList<String>) JSONHelper.strToList(childrenModel.getUnits(), String.class);
            }
            if (miaomuUnitsPop != null) {
                unitPopIndex = 0;
                miaomuUnitsPop.updateData(units);
            } else {
                instantiationUnitsPop();
            }
        }
    }

    /**
     * Chosen unit, null until it is picked or loaded; pushMiaomu requires it to be non-empty. An
     * empty pick leaves the label as it was but still replaces this value with the empty text.
     */
    private String unit;

    @Override
    public void onSuccessUnit(Object data) {
        unit = (String) data;
        if (ValidateHelper.isNotEmptyString(unit)) {
            etMiaotuPostUnit.setText(unit);
        }
    }
}
