/*
 * Collects a company's profile on one screen and either hands it back to the caller or updates it
 * on the server. The profile covers full and short name, industry, address with coordinates, logo,
 * image set and extended info. initView reads the incoming CompanyModel, the status flags and a
 * saved draft, starts the industry list request and calls fillData to mirror the model into the
 * rows and into plain string, coordinate and picture fields. Row clicks open child screens, and
 * their results arrive in onActivityResult, which updates those fields. Saving runs a fixed chain
 * (getData, uploadCompanyLogo, uploadCompanyImage, companyInfoToCloudJoin), and each step calls
 * the next only when its own check or upload succeeds. Choosing a name starts a lookup that can
 * lock most rows or block saving, and onDestroy writes the collected fields back as a JSON draft
 * for the next visit.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CloudCompanyErrorparam;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ApplyCompanyDialog;
import com.widget.miaotu.ui.views.CommonPopWindow;
import com.widget.miaotu.ui.views.IndustryNaturePop;

import java.util.ArrayList;

public class ApplyCompanyInfoActivity extends BaseActivity implements View.OnClickListener,ResponseProvideListener,OnAlbumCallback,GeocodeSearch.OnGeocodeSearchListener {

    // 是否是修改
    private boolean isRecruit = false;
    /**
     * Clickable rows, all routed to onClick by view id; clickFailure and clickSucc toggle five of
     * them, leaving the full-name row and the extended-info row alone.
     */
    private RelativeLayout rlName,rlShortNmae,rlIndustry,rlAddress,rlLogo,rlImage,rlExpand;
    private TextView tvName,tvShortName,tvIndustry,tvAddress,tvLogo,tvImage,tvExpand;
    private Button btSave;
    /**
     * Working model, replaced in turn by the incoming extra, the saved draft, a name lookup
     * result, the extended-info screen's result or the server reply; getData fills it before
     * submission.
     */
    CompanyModel companyModel = new CompanyModel();
    /**
     * Last address picked on the address screen; it is sent back to that screen as its starting
     * value and gets coordinates from onGeocodeSearched.
     */
    Address addressModel = new Address();
    /**
     * Industry choices loaded by getIdentityData; the list stays empty until that reply arrives.
     */
    private ArrayList<IndustryInfoMdel> industryInfoMdels = new ArrayList<>();
    /**
     * Plain-value mirror of the model and the rows; getData and saveDataToSystem copy only
     * non-empty values from these into companyModel.
     */
    String comapnyName = "";
    String shortName = "";
    String industry = "";
    String address = "";
    /**
     * Holds either a server path, shown with UserCtl.getUrlPath() prefixed, or the t_url of a
     * newly picked or uploaded picture.
     */
    String logoUrl = "";
    String detailAddress = "";
    String province = "";
    String city = "";
    String area = "";
    /**
     * Company images as the JSON string kept on the model; reused as is when no new pictures are
     * picked, and turned back into a Picture list when the image screen opens for a company with
     * status 2 or 3.
     */
    String imageUrlList = "";
    String errorParam = "";

    /**
     * Zero means unknown: a zero from the model or the address screen leaves the held value
     * unchanged, and getData copies only non-zero values.
     */
    double company_lon = 0;
    double company_lat = 0;
    /**
     * Pictures picked on this screen. initView shows 已上传 from it before any model data is read.
     */
    private ArrayList<Picture> imageList = new ArrayList<>();
    /**
     * Newly picked logo pictures that have not been uploaded; when non-empty, uploadCompanyLogo
     * uploads them instead of reusing logoUrl.
     */
    private ArrayList<Picture> imageLogo;
    private SimpleDraweeView svLogo;

    /**
     * Taken from the model in fillData and written back into it by getData, so a lookup result's
     * id is what gets submitted.
     */
    int company_id = 0;
    /**
     * Industry id paired with the industry text, set from the model or from the pop-up selection
     * in onTextPostJjcd.
     */
    int i_type_id = 0;
    /**
     * From the launching intent; values 0 to 3 choose the hint text, 2 also locks both name rows
     * and lets getData skip the extended-info check, and 0 or 3 together with company status 2
     * lock the detail rows.
     */
    int cloud_status = 0;
    /**
     * The model's status; 2 or 3 make the image screen start from the stored JSON image string.
     */
    int company_status = 0;
    /**
     * True when the company already exists (the name lookup found it, or the status pair checked
     * in fillData); the save button then skips validation and uploads, and the extended-info
     * screen receives it.
     */
    boolean isRequest = false;
    /**
     * Set once the extended-info screen returns and persisted as the "company_expand_full" string
     * so a later visit restores it; getData refuses to save without it unless cloud_status is 2.
     */
    boolean isFullExpand = false;
    /**
     * True once getData has shown the loading indicator; the upload and missing-picture paths
     * dismiss it only when set.
     */
    boolean isShowing = false;
    /**
     * Reused for each launched child screen; resultConpanyModel instead takes the launching intent
     * to carry the result.
     */
    Intent intent;
    CommonPopWindow commonPopWindow;
    /**
     * Built lazily on first open and reset to null when the industry list arrives.
     */
    IndustryNaturePop industryNaturePop;
    /**
     * Forward geocoder; its answers come back to this activity through onGeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    private TextView tvHint;
    // 错误参数对象
    CloudCompanyErrorparam errorparamModel = new CloudCompanyErrorparam();
    /**
     * Flags parsed from the model's errorparam JSON; a value of 1 puts the error icon on the
     * matching row. A model without errorparam leaves the previous flags as they are.
     */
    int nameErroe = 0;
    int shortError = 0;
    int industryError = 0;
    int addressError = 0;
    int logoError = 0;
    int imageError = 0;

    /**
     * Created during the activity's construction on the main thread, so posted runnables run
     * there; the upload callbacks post through it before touching companyModel or continuing the
     * chain.
     */
    Handler handler = new Handler();
    /**
     * True after the name lookup fails with error 459; the save button then only reopens the
     * ApplyCompanyDialog.
     */
    boolean isCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_apply_company_info);
        setBackButton();
        setTopicName("公司信息");
        // initView needs the layout set above, since it looks up every row by id.
        initView();
    }

    public void initView() {
        // The model may be absent; a null model skips the draft lookup below and makes fillData
        // change nothing.
        companyModel = (CompanyModel) getValue4Intent("toperson");
        cloud_status = getIntent().getIntExtra("cloud_status",0);
        isRecruit = getIntent().getBooleanExtra("isRecruit",false);
        YLog.E("cloud_status",cloud_status+"===");
        tvHint = (TextView) findViewById(R.id.tv_apply_company_info_hint);

        rlName = (RelativeLayout) findViewById(R.id.rl_apply_company_info_name);
        rlShortNmae = (RelativeLayout) findViewById(R.id.rl_apply_company_info_shortname);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_apply_company_info_industry);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_apply_company_info_address);
        rlLogo = (RelativeLayout) findViewById(R.id.rl_apply_company_info_logo);
        rlImage = (RelativeLayout) findViewById(R.id.rl_apply_company_info_image);
        rlExpand = (RelativeLayout) findViewById(R.id.rl_apply_company_info_expand);
        tvName = (TextView) findViewById(R.id.tv_apply_company_info_name);
        tvShortName = (TextView) findViewById(R.id.tv_apply_company_info_shortname);
        tvIndustry = (TextView) findViewById(R.id.tv_apply_company_info_industry);
        tvAddress = (TextView) findViewById(R.id.tv_apply_company_info_address);
        tvLogo = (TextView) findViewById(R.id.tv_apply_company_info_logo);
        svLogo = (SimpleDraweeView) findViewById(R.id.sv_apply_company_info_logo);
        tvImage = (TextView) findViewById(R.id.tv_apply_company_info_image);
        tvExpand = (TextView) findViewById(R.id.tv_apply_company_info_expand);
        btSave = (Button) findViewById(R.id.bt_apply_company_info_save);
        if(isRecruit){
            btSave.setText("修改");
        }



        if(ValidateHelper.isNotEmptyCollection(imageList)){
            tvImage.setText("已上传");
        }

        rlName.setOnClickListener(this);
        rlShortNmae.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlLogo.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        rlExpand.setOnClickListener(this);
        btSave.setOnClickListener(this);
        // Created here because getLatlon uses it once an address comes back from the address
        // screen.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Draft written by saveDataToSystem on destroy; it replaces the incoming model only when
        // that model's status is 0, so a model with any other status keeps the caller's data.
        String allbuy = UserParams.getInstance().getString("apply_company");
        if(companyModel != null) {
            if (companyModel.getStatus() == 0 && ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("apply_company"))) {

                companyModel = JSONHelper.jsonToObject(allbuy, CompanyModel.class);
                YLog.E("companymodel UserParams", companyModel + "");
            }
        }
        // Stored as the text "true" by onActivityResult; parseBoolean turns any other text into
        // false.
        if(ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("company_expand_full"))){
            isFullExpand = Boolean.parseBoolean(UserParams.getInstance().getString("company_expand_full"));
        }
        YLog.E("companymodel",companyModel+"");
            // The industry request is asynchronous; fillData runs at once and does not wait for
            // it.
            getIdentityData();
            fillData(companyModel);
    }
    public void fillData(CompanyModel companyModel)
    {

        // A null model leaves every field and row unchanged.
        if(companyModel != null){
            company_status = companyModel.getStatus();
            // Example: cloud_status 3 with company status 2 sets isRequest and locks the five
            // detail rows, so save submits the model as it is; with cloud_status 1 or 2 the same
            // status changes nothing here.
            if(cloud_status == 0 || cloud_status == 3 ){
                if(company_status == 2){
                    isRequest = true;
                    clickFailure();
                }
            }
            // Each flag equal to 1 later puts the error icon on its row or, for the logo, replaces
            // the picture with the 上传失败 text.
            if(ValidateHelper.isNotEmptyString(companyModel.getErrorparam()))
            {
                errorParam = companyModel.getErrorparam();
                errorparamModel = JSONHelper.jsonToObject(errorParam,CloudCompanyErrorparam.class);
                if(errorparamModel != null){
                    nameErroe = errorparamModel.getCompany_name();
                    shortError = errorparamModel.getShort_name();
                    industryError = errorparamModel.getI_type_id();
                    addressError = errorparamModel.getAddress();
                    logoError = errorparamModel.getLogo();
                    imageError = errorparamModel.getCompany_image();
                }
            }
            // Any cloud_status outside 0 to 3 leaves the hint as the layout sets it.
            switch (cloud_status){
                case 0:
                    tvHint.setText("公司信息的详实程度，将影响到园林云对企业的评级，请尽量完整填写");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    tvHint.setText("公司全称与公司简称暂时不能在线修改，如需修改请联系客服，感谢您的理解");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 2:
                    rlName.setClickable(false);
                    rlShortNmae.setClickable(false);
                    tvHint.setText("公司全称与公司简称暂时不能在线修改，如需修改请联系客服，感谢您的理解");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 3:
                    tvHint.setText("公司信息的详实程度，将影响到园林云对企业的评级，请尽量完整填写");
                    tvHint.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
            }
            company_id = companyModel.getCompany_id();
            if(ValidateHelper.isNotEmptyString(companyModel.getCompany_name()))
            {
                comapnyName = companyModel.getCompany_name();
                tvName.setText(comapnyName);
                if(nameErroe == 1){
                    tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }
            }
            // Short name, industry and detail address are reset first, so an empty value in a new
            // model clears the old one; province, city, area and the coordinates are not reset and
            // keep earlier values.
            shortName = "";
            if(ValidateHelper.isNotEmptyString(companyModel.getShort_name()))
            {
                shortName = companyModel.getShort_name();
                if(shortError == 1){
                    tvShortName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }
            }
                tvShortName.setText(shortName);
            industry = "";
            if(ValidateHelper.isNotEmptyString(companyModel.getI_name()))
            {
                industry = companyModel.getI_name();
                i_type_id = companyModel.getI_type_id();
                if(industryError == 1){
                    tvIndustry.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }
            }
            // The row shows the model's industry name directly, even when the check above found it
            // empty.
            tvIndustry.setText(companyModel.getI_name());
            detailAddress = "";
            if(ValidateHelper.isNotEmptyString(companyModel.getAddress()))
            {
                detailAddress = companyModel.getAddress();
                if(addressError == 1){
                    tvAddress.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }
            }
            tvAddress.setText(detailAddress);
            if(ValidateHelper.isNotEmptyString(companyModel.getProvice()))
            {
                province = companyModel.getProvice();
            }
            if(ValidateHelper.isNotEmptyString(companyModel.getCity()))
            {
                city = companyModel.getCity();
            }
            if(ValidateHelper.isNotEmptyString(companyModel.getArea()))
            {
                area = companyModel.getArea();
            }
            if(companyModel.getCompany_lat() != 0)
            {
                company_lat = companyModel.getCompany_lat();
            }
            if(companyModel.getCompany_lon() != 0)
            {
                company_lon = companyModel.getCompany_lon();
            }
            // A server logo path is loaded with UserCtl.getUrlPath() prefixed, unless its error
            // flag is set, in which case the row shows 上传失败 with the error icon instead.
            if(ValidateHelper.isNotEmptyString(companyModel.getLogo()))
            {
                logoUrl = companyModel.getLogo();
                if(logoError == 1){
                    svLogo.setVisibility(View.GONE);
                    tvLogo.setVisibility(View.VISIBLE);
                    tvLogo.setText("上传失败");
                    tvLogo.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }else {
                    tvLogo.setVisibility(View.GONE);
                    svLogo.setVisibility(View.VISIBLE);
                    loadImage(svLogo, UserCtl.getUrlPath() + logoUrl, true);
                }
            }else {
                tvLogo.setVisibility(View.VISIBLE);
                svLogo.setVisibility(View.GONE);
            }
            // Pictures picked earlier and restored from the draft win over the server logo: the
            // first one's t_url is loaded without the prefix and becomes logoUrl.
            if(ValidateHelper.isNotEmptyCollection(companyModel.getImageLogo())){
                imageLogo = companyModel.getImageLogo();
                logoUrl = imageLogo.get(0).getT_url();
                svLogo.setVisibility(View.VISIBLE);
                tvLogo.setVisibility(View.GONE);
                loadImage(svLogo,logoUrl,true);
            }

            // The server's JSON image string is kept in imageUrlList for uploadCompanyImage to
            // reuse when no new pictures are picked.
            if(ValidateHelper.isNotEmptyString(companyModel.getCompany_image())){
                imageUrlList = companyModel.getCompany_image();
                tvImage.setText("已上传");
                if(imageError == 1){
                    tvImage.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_cloud_error),null);
                }
            }
            // Pictures restored from the draft replace imageList, so they are uploaded again on
            // save.
            if(ValidateHelper.isNotEmptyCollection(companyModel.getImageList())){
                imageList = companyModel.getImageList();
                YLog.E("imageList",imageList.get(0).getT_url());
                tvImage.setText("已上传");
            }
        }
    }
    /**
     * Locks every detail row but leaves the full-name row and the extended-info row untouched.
     */
    public void clickFailure(){
        rlShortNmae.setClickable(false);
        rlIndustry.setClickable(false);
        rlAddress.setClickable(false);
        rlLogo.setClickable(false);
        rlImage.setClickable(false);
    }
    /**
     * Unlocks the same five rows clickFailure locks.
     */
    public void clickSucc(){
        rlShortNmae.setClickable(true);
        rlIndustry.setClickable(true);
        rlAddress.setClickable(true);
        rlLogo.setClickable(true);
        rlImage.setClickable(true);
    }

    private void showNatureSelectWindow(View v) {
        // The pop-up reports a selection through onTextPostJjcd, since this activity is passed as
        // its listener.
        if(industryNaturePop == null)
        {
            industryNaturePop = new IndustryNaturePop(this, 2, "行业类型", null, industryInfoMdels, this);
            industryNaturePop.init();
        }
        industryNaturePop.showIndustryNatryWindow(v);
    }

    public void getData()
    {
        // Validates in the order full name, short name, industry, address, showing a hint for the
        // first missing one and stopping there; e.g. name and short name filled but no industry
        // gives 请选择行业 and nothing further is checked. The address check uses detailAddress, set by
        // fillData or the address screen, not the text read from tvAddress.
        comapnyName = tvName.getText().toString().trim();
        shortName = tvShortName.getText().toString().trim();
        industry = tvIndustry.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        companyModel.setCompany_id(company_id);
        if(ValidateHelper.isNotEmptyString(comapnyName))
        {
            companyModel.setCompany_name(comapnyName);
            if(ValidateHelper.isNotEmptyString(shortName))
            {
                companyModel.setShort_name(shortName);
                if(ValidateHelper.isNotEmptyString(industry))
                {
                    companyModel.setI_name(industry);
                    companyModel.setI_type_id(i_type_id);
                    if(ValidateHelper.isNotEmptyString(detailAddress))
                    {
                        companyModel.setAddress(detailAddress);
                        if(ValidateHelper.isNotEmptyString(province))
                        {
                            companyModel.setProvice(province);
                        }
                        if(ValidateHelper.isNotEmptyString(city))
                        {
                            companyModel.setCity(city);
                        }
                        if(ValidateHelper.isNotEmptyString(area))
                        {
                            companyModel.setArea(area);
                        }
                        // Zero coordinates count as unknown and are not copied.
                        if(company_lat != 0)
                        {
                            companyModel.setCompany_lat(company_lat);
                        }
                        if(company_lon != 0)
                        {
                            companyModel.setCompany_lon(company_lon);
                        }
                        // Extended info must have come back at least once, tracked by
                        // isFullExpand, unless cloud_status is 2.
                        if(isFullExpand || cloud_status == 2){
                            if(isRecruit){
                                showLoading("正在修改");
                            }else {
                                showLoading("正在保存");
                            }
                            isShowing = true;
                            // Posting runs the upload on the main thread after this click handler
                            // returns, at least 50 ms later, with the loading indicator already
                            // requested.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCompanyLogo();
                                }
                            },50);
                        }
                        else {
                            showToast("请填写扩展信息");
                        }


                    }
                    else
                        showHintLoading("请填写地址",false);
                }
                else
                    showHintLoading("请选择行业",false);
            }
            else
                showHintLoading("请填写公司简称",false);
        }
        else
            showHintLoading("请填写公司全称",false);
    }


    // 上传logo到阿里云
    public void uploadCompanyLogo() {
        // Three cases: new pictures are uploaded, otherwise an existing logoUrl is reused,
        // otherwise saving stops with a hint.
        if(ValidateHelper.isNotEmptyCollection(imageLogo)){
            ALYploadHelper.uploadToALi(imageLogo, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> list) {
                    // Only the first returned picture's URL is used; with no list, no picture or
                    // an empty URL the chain goes no further.
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        Picture picture = list.get(0);
                        if (picture != null) {
                            logoUrl = picture.getT_url();
                            if (ValidateHelper.isNotEmptyString(logoUrl)) {
                                // Posting moves the rest of the chain onto the handler's thread
                                // before companyModel is touched.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        companyModel.setLogo(logoUrl);
                                        uploadCompanyImage();
                                    }
                                },0);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(ErrorMdel error) {
                    if(isShowing)
                        dismissLoading();
                    showHintLoading("企业标志logo上传失败",false);
                }
            });
        }else if(ValidateHelper.isNotEmptyString(logoUrl)){
            // Reached when no new logo was picked: the existing URL, from the server or the draft,
            // is sent unchanged.
            companyModel.setLogo(logoUrl);
            uploadCompanyImage();
        }else {
            if(isShowing)
                dismissLoading();
            showHintLoading("请选择企业标志",false);
        }
    }
    //上传企业形象图到阿里云
    public void uploadCompanyImage(){
        // The whole uploaded list is stored on the model as JSON; with no new pictures the stored
        // string imageUrlList is reused as is.
        if(ValidateHelper.isNotEmptyCollection(imageList)){
            ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {
                @Override
                public void onSuccess(ArrayList<Picture> list) {
                    if (ValidateHelper.isNotEmptyCollection(list)) {
                        // As with the logo, the model changes and the next step happen only inside
                        // the posted runnable.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                companyModel.setCompany_image(JSONHelper.objToJson(list));
                                companyInfoToCloudJoin();
                            }
                        },0);
                    }
                }
                @Override
                public void onFailure(ErrorMdel error) {
                    if(isShowing)
                        dismissLoading();
                    showHintLoading("企业形象图片上传失败",false);
                }
            });
        }else if(ValidateHelper.isNotEmptyString(imageUrlList)){
            companyModel.setCompany_image(imageUrlList);
            companyInfoToCloudJoin();
        }else {
            if(isShowing)
                dismissLoading();
            showHintLoading("请选择企业形象图片",false);
        }
    }
    // 修改时提交到服务器，否则直接返回企业信息
    public void companyInfoToCloudJoin(){
        // Also called directly by the save button when isRequest is set, so then neither
        // validation nor uploads run; only in edit mode is the server contacted.
        if(isRecruit){
            updateCompanyInfo();
        }else {
            if(isShowing)
                dismissLoading();
            resultConpanyModel();
        }
    }
    private void  resultConpanyModel(){
        // The model goes back under "toperson", the same key initView reads, with result code 201
        // for an edit and 165 for a new entry; the launching intent is reused to carry it.
        Bundle bundle = new Bundle();
        intent =  getIntent();
        bundle.putSerializable("toperson",companyModel);
        intent.putExtras(bundle);
        if(isRecruit){
            setResult(201,intent);
            showHintLoadingAnd("信息已成功修改！",ApplyCompanyInfoActivity.this);
        }else {
            setResult(165,intent);
            showHintLoadingAnd("信息已成功保存！",ApplyCompanyInfoActivity.this);
        }
    }
    private void updateCompanyInfo(){
        YLog.E("companyModel="+companyModel.toString());
        // The current user's id is attached before the update; on success the server's model
        // replaces companyModel and is also stored on the cached user, so the cached company info
        // matches the reply.
        companyModel.setUser_id(UserCtl.getInstance().getUserId());
        CompanyCtl.getInstance().updateCompanyInfoById(companyModel, new ResponseObjectListener<CompanyModel>() {
            @Override
            public void onSuccess(CompanyModel c) {
                if(isShowing)
                    dismissLoading();
                companyModel = c;
                User user = UserCtl.getInstance().getUserModel();
                user.setCompanyinfo(companyModel);
                UserCtl.getInstance().setUserModel(user);
                resultConpanyModel();
            }
            @Override
            public void onFailure(ErrorMdel error) {
                dismissLoading();
                Command.errorNoByShowToast(error,ApplyCompanyInfoActivity.this);
            }
        });
    }
    // 获取行业类型
    private void getIdentityData() {
        // A null reply keeps the current list; a failure only shows a toast, leaving the pop-up
        // with whatever list it already had.
        CompanyCtl.getInstance().selectPublicDicInfo(4, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                if(o != null){
                    industryInfoMdels = (ArrayList<IndustryInfoMdel>) o;
                    // A pop-up built before this reply holds the old empty list; the next open
                    // builds it again from the loaded one.
                    industryNaturePop = null;
                }
            }
            @Override
            public void onFailure(ErrorMdel error) {
                Command.errorNoByShowToast(error,ApplyCompanyInfoActivity.this);
            }
        });
    }

    @Override
    public void onEditData(String key, String data) {

    }

    @Override
    public void onClick(View v) {
        // The bundle is used only by the address and extended-info branches.
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.rl_apply_company_info_name) {
            intent = new Intent(this,ApplyCompanyNameActivity.class);
            // Results come back in onActivityResult, which switches on the result code, so each
            // child screen must answer with the same number used here (168, 901, 161, 163, 164).
            startActivityForResult(intent,168);
        } else if (id == R.id.rl_apply_company_info_shortname) {
            // The current short name is sent as the editor's starting content.
            shortName = tvShortName.getText().toString().trim();
            intent = new Intent(this, TextActivity.class);
            intent.putExtra("title", "公司简称");
            intent.putExtra("content",shortName);
            intent.putExtra("flag", "cShortName");
            startActivityForResult(intent, 901);
        } else if (id == R.id.rl_apply_company_info_industry) {
            showNatureSelectWindow(v);
        } else if (id == R.id.rl_apply_company_info_address) {
            intent = new Intent(this,ApplyCompanyAddressActivity.class);
            bundle.putSerializable("toperson",addressModel);
            intent.putExtras(bundle);
            startActivityForResult(intent,163);
        } else if (id == R.id.rl_apply_company_info_logo) {
            // showTakePhoto gets the current logo pictures and reports the choice through
            // onPhotoDone.
            showTakePhoto(false,imageLogo,this);
        } else if (id == R.id.rl_apply_company_info_image) {
            intent = new Intent(this,ApplyCompanyImageActivity.class);
            intent.putExtra("cloud_status",cloud_status);
            // For company status 2 or 3 the list sent is rebuilt from the stored JSON image
            // string, replacing any locally picked pictures, and flagged with isInternet.
            if(company_status == 2 ||company_status == 3){
                imageList = (ArrayList<Picture>) JSONHelper.jsonToList(imageUrlList,Picture.class);
                intent.putExtra("isInternet",true);
            }
            intent.putExtra("imageList", imageList);

            startActivityForResult(intent, 161);
        } else if (id == R.id.rl_apply_company_info_expand) {
            intent = new Intent(this,CloudExpandInfoActivity.class);
            bundle.putSerializable("toperson",companyModel);
            intent.putExtras(bundle);
            intent.putExtra("cloud_status",cloud_status);
            intent.putExtra("isRequest",isRequest);
            startActivityForResult(intent, 164);
        } else if (id == R.id.bt_apply_company_info_save) {
            // Save order: a blocked name (isCheck) only reopens the dialog, a known company
            // (isRequest) is submitted as is, and otherwise getData validates and starts the
            // upload chain.
            if(isCheck){
                ApplyCompanyDialog.getInstance().showDialog(this,"");
            }else {
                if (isRequest) {
                    companyInfoToCloudJoin();
                } else {
                    getData();
                }
            }
        }
    }

    @Override
    public void onTextPostJjcd(String key, String data, int id) {
        //--------行业类型--------//
        if(key.equals("topictheme")) {
            // Only the "topictheme" key is handled; an empty selection is ignored, and the id
            // becomes the industry id saved later.
            if(ValidateHelper.isNotEmptyString(data)) {
                tvIndustry.setText(data);
                industry = data;
                i_type_id = id;
                YLog.E("industry",industry+"---"+i_type_id);
            }
        }
    }

    @Override
    public void onPhotoDone(ArrayList<Picture> bmps) {
        // The whole picked list becomes imageLogo and is uploaded on save; only the first
        // picture's URL is shown and kept in logoUrl.
        if(ValidateHelper.isNotEmptyCollection(bmps)) {
            Picture model = bmps.get(0);
            if(model != null) {
                imageLogo = bmps;
                svLogo.setVisibility(View.VISIBLE);
                tvLogo.setVisibility(View.GONE);
                logoUrl = model.getT_url();
                YLog.E("logoUrl",logoUrl);
                loadImage(svLogo,model.getT_url(),true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases are chosen by resultCode, not requestCode; a result with no data or no extras
        // changes nothing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case 168:
                        comapnyName = bundle.getString("company");
                       // The lookup is asynchronous: the name is shown at once, and its callback
                       // later refills the rows and may lock them.
                       selectCompanyByName(comapnyName);
                        tvName.setText(comapnyName);
                            break;
                    case 901:
                        shortName = (String) bundle.get("textContent");
                        tvShortName.setText(shortName);
                        break;
                    case 161:
                        imageList = (ArrayList<Picture>) bundle.getSerializable("imageList");
                        tvImage.setText("已上传");
                        YLog.E("imageList",imageList.size()+"--");
                        break;
                    case 163:
                        addressModel = (Address) data.getSerializableExtra("resultAddress");
                        // This detail string is kept apart from the Address and is used only to
                        // refine the geocode query.
                        String detail = data.getStringExtra("detail_address");
                        if(addressModel !=null) {
                            // The displayed address is built by YocavaHelper from the Address;
                            // region parts and non-zero coordinates are copied into both the
                            // fields and the model.
                            StringBuffer details = YocavaHelper.getCompanyAddressDetails(addressModel);
                            detailAddress = details.toString();
                            tvAddress.setText(detailAddress);
                            companyModel.setAddress(detailAddress);
                            if(ValidateHelper.isNotEmptyString(addressModel.getCompany_province())) {
                                province = addressModel.getCompany_province();
                                companyModel.setProvice(province);
                            }
                            if(ValidateHelper.isNotEmptyString(addressModel.getCompany_city())) {
                                city = addressModel.getCompany_city();
                                companyModel.setCity(city);
                            }
                            if(ValidateHelper.isNotEmptyString(addressModel.getCompany_area())) {
                                area = addressModel.getCompany_area();
                                companyModel.setArea(area);
                            }
                            if(addressModel.getCompany_lat() != 0)
                            {
                                company_lat = addressModel.getCompany_lat();
                                companyModel.setCompany_lat(company_lat);
                            }
                            if(addressModel.getCompany_lon() != 0)
                            {
                                company_lon = addressModel.getCompany_lon();
                                companyModel.setCompany_lon(company_lon);
                            }
                        }
                        // Geocoding runs even when coordinates came back above, and its answer
                        // later overwrites company_lat and company_lon; a null address makes
                        // getLatlon do nothing.
                        getLatlon(addressModel ,detail);
                        YLog.E("addressModel","" + addressModel);
                            break;
                    case 164:
                        // The extended-info screen returns a full model that replaces
                        // companyModel, including the fields set on this screen before it opened.
                        companyModel = (CompanyModel) data.getSerializableExtra("expandtocinfo");
                        tvExpand.setText("已填写");
                        isFullExpand = true;
                        if(isFullExpand){
                            UserParams.getInstance().setString("company_expand_full",""+true);
                        }

                        YLog.E("companyModel expand",companyModel+"");
                            break;
                }
            }
        }
    }
    public void selectCompanyByName(String cName){
        // Asks for page 0 with one entry for the chosen name.
        ListModel listModel = new ListModel();
        listModel.setCompany_name(cName);
        listModel.setNum(1);
        listModel.setPage(0);
        CompanyCtl.getInstance().selectCompanyInfoByNameOrId(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object o) {
                if(o != null){
                    rlExpand.setClickable(true);
                    isCheck = false;
                    companyModel = (CompanyModel) o;
                    // A reply with company_id 0 means no existing company: a blank model is filled
                    // in, the rows unlock and normal validation applies on save.
                    if(companyModel.getCompany_id() == 0){
                        companyModel = new CompanyModel();
                        isRequest = false;
                        fillData(companyModel);
                        clickSucc();
                    }else {
                        // An existing company is shown as returned and its rows locked; saving
                        // then submits it without validation or uploads.
                        isRequest = true;
                        fillData(companyModel);
                        clickFailure();
                    }
                    YLog.E("companyModelsss",companyModel+"");
                }
            }
            @Override
            public void onFailure(ErrorMdel error) {
                // Any failure starts from a blank model; error 459 then locks the rows and
                // extended info, shows the dialog and sets isCheck so save only reopens it, and
                // clears comapnyName while the name text on screen is left as is.
                companyModel = new CompanyModel();
                isRequest = false;
                fillData(companyModel);
                // 459：公司名称已被认证
                if(error != null && error.getErrorNo() == 459) {
                    isCheck = true;
                    ApplyCompanyDialog.getInstance().showDialog(ApplyCompanyInfoActivity.this,"");
                    clickFailure();
                    rlExpand.setClickable(false);
                    comapnyName = "";

                }else {
                    // Other errors unlock everything, as for a new company.
                    isCheck = false;
                    clickSucc();
                    rlExpand.setClickable(true);
                }
                YLog.E("companyModelsss null",companyModel+"");
            }

        });
    }
    public void saveDataToSystem(){
        // Copies every non-empty field and non-zero coordinate into companyModel, including
        // picture lists not yet uploaded, and stores it as JSON under "apply_company"; e.g. a
        // picked logo that was never saved comes back through getImageLogo in fillData on the next
        // visit to a status-0 company.
        YLog.E("comapnyName",comapnyName);
        if(ValidateHelper.isNotEmptyString(comapnyName))
        {
            companyModel.setCompany_name(comapnyName);
        }
        if(ValidateHelper.isNotEmptyString(shortName))
        {
            companyModel.setShort_name(shortName);
        }
        if(ValidateHelper.isNotEmptyString(industry))
        {
            companyModel.setI_type_id(i_type_id);
            companyModel.setI_name(industry);
        }
        if(ValidateHelper.isNotEmptyString(detailAddress))
        {
            companyModel.setAddress(detailAddress);
        }
        if(ValidateHelper.isNotEmptyString(province))
        {
            companyModel.setProvice(province);
        }
        if(ValidateHelper.isNotEmptyString(city))
        {
            companyModel.setCity(city);
        }
        if(ValidateHelper.isNotEmptyString(area))
        {
            companyModel.setArea(area);
        }
        if(company_lat != 0)
        {
            companyModel.setCompany_lat(company_lat);
        }
        if(company_lon != 0)
        {
            companyModel.setCompany_lon(company_lon);
        }
        if(ValidateHelper.isNotEmptyString(logoUrl)){
            companyModel.setLogo(logoUrl);
        }
        if(ValidateHelper.isNotEmptyCollection(imageLogo)){
            companyModel.setImageLogo(imageLogo);
        }
        if(ValidateHelper.isNotEmptyString(imageUrlList)){
            companyModel.setCompany_image(imageUrlList);
        }
        if(ValidateHelper.isNotEmptyCollection(imageList)){
            companyModel.setImageList(imageList);
        }
        if(companyModel != null) {
            UserParams.getInstance().setString("apply_company", JSONHelper.objToJson(companyModel));
        }
    }
    @Override
    protected void onDestroy() {
        // The draft is written on every destroy, whether or not a save succeeded.
        saveDataToSystem();
        super.onDestroy();
    }

    /**
     * 根据地址信息获取经纬度
     * @param address
     * @param street
     */
    public void getLatlon(Address address, String street) {
        // The query text joins city, area and street without separators, each added only when the
        // one before is present: city A市, area B区 and street C路 give A市B区C路, and without an area
        // the street is dropped.
        if (address != null){
            String cityName = "";
            // This local province shadows the field, so the field is not changed here.
            String province = "";
            if(ValidateHelper.isNotEmptyString(address.getCompany_province())){
                province = address.getCompany_province();
            }
            if(ValidateHelper.isNotEmptyString(address.getCompany_city())){
                cityName = address.getCompany_city();
                if(ValidateHelper.isNotEmptyString(address.getCompany_area())){
                    cityName  += address.getCompany_area();
                    if(ValidateHelper.isNotEmptyString(street)){
                        cityName += street;
                    }

                }

            }
            GeocodeQuery query = new GeocodeQuery(cityName,province);
            YLog.E("city","city:"+cityName+"province:"+province);
            // Asynchronous; the answer arrives in onGeocodeSearched.
            geocoderSearch.getFromLocationNameAsyn(query);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // 1000：高德查询成功
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; its coordinates go to addressModel and the fields
                // but not straight into companyModel, which receives them from getData or
                // saveDataToSystem.
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                if(latLonPoint != null){
                    addressModel.setCompany_lat(latLonPoint.getLatitude());
                    company_lat = addressModel.getCompany_lat();
                    addressModel.setCompany_lon(latLonPoint.getLongitude());
                    company_lon = addressModel.getCompany_lon();
                    YLog.E("addressModel  LLLLL","" + addressModel);
                }

                YLog.E("result",geocodeAddress.getFormatAddress() +geocodeAddress.getBuilding()+geocodeAddress.getTownship()
                        + geocodeAddress.getLatLonPoint().getLatitude()+ "--" + geocodeAddress.getLatLonPoint().getLongitude());
            }
        }

    }
}
