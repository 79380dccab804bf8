/*
 * Collects a company's extended profile: nature, staff size, main business, description, phone,
 * website, business licence and two qualification levels. initView takes a CompanyModel from the
 * launch intent and may swap it for a locally cached copy. fillData then copies the model into the
 * string fields and the row labels and marks rows that the server's error JSON flags. The fields
 * change through pop-up callbacks, sub-activity results and the photo callback. Submit validates,
 * uploads the licence and returns the model with result code 164, and onDestroy writes the fields
 * back to the cache.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.OnAlbumCallback;
import com.widget.miaotu.model.CloudCompanyErrorparam;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CommonPopWindow;
import com.widget.miaotu.ui.views.IndustryNaturePop;
import com.widget.miaotu.ui.views.MyCustomLayout;

import java.util.ArrayList;

/**
 * The activity is its own click, album and pop-up listener, so every selection flows back into the
 * methods below.
 */
public class CloudExpandInfoActivity extends BaseActivity implements View.OnClickListener ,OnAlbumCallback, ResponseProvideListener{
	private MyCustomLayout clCompanyInfo;
	private MyCustomLayout clCompanyScale;
	private MyCustomLayout clBusiness;
	private MyCustomLayout clCompanyAbout;
	private MyCustomLayout clPhone;
	private MyCustomLayout clWebsite;
	private MyCustomLayout cLicense;
	private MyCustomLayout clDesignAptitude;
	private MyCustomLayout clProjectAptitude;
	private Button btnSumbit;
	CommonPopWindow commonPopWindow;
	IndustryNaturePop industryNaturePop;
	Intent intent;
	/**
	 * Nature id comes either from the model in fillData or from the position reported by the
	 * nature pop-up in onTextPostJjcd.
	 */
	int natureId;
	/**
	 * These strings hold the current value of each row; an empty string means not yet filled, and
	 * each validation check tests for that.
	 */
	String nature = "";
	String people = "";
	String major = "";
	String desc = "";
	String phone="";
	String website="";
	String license="";
	String design="";
	String project="";
	String errorParam="";
	private ArrayList<NatureModel> natureModels = new ArrayList<NatureModel>();
	/**
	 * Licence photos picked on this screen that are not yet uploaded; when non-empty they take
	 * priority over the existing licence URL.
	 */
	private ArrayList<Picture> imageLincese;
	private String[] personStrs = {"1-19人", "20-49人" ,"50-99人", "100-499人", "500-999人", "1000-9999人", "10000以上"};
	private String[] projectStrs = {"一级", "二级" ,"三级"};
	private String[] designStrs ={"甲级","乙级"};
 	/**
 	 * Records which pop-up is open (1 nature, 2 staff size, 3 design level, 4 construction level),
 	 * because onTextPostJjcd gets only the chosen text and position.
 	 */
 	int tag=0;
	String content="";
	CompanyModel companyModel=new CompanyModel();
	boolean isRequest=false;
	CloudCompanyErrorparam errorparamModel=new CloudCompanyErrorparam();
	/**
	 * Per-field error flags read from the model's errorparam JSON; a value of 1 calls setVisible
	 * on the matching row.
	 */
	int natureErroe = 0;
	int peopleError = 0;
	int majorError = 0;
	int descError = 0;
	int phoneError = 0;
	int websiteError = 0;
	int licenseError = 0;
	int designError = 0;
	int projectError = 0;
	int company_status=0;
	/**
	 * Created with the activity, so runnables posted to it run on the UI thread, which the upload
	 * callback uses.
	 */
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);
		setBaseContentView(R.layout.act_expand_cloud_info);
		setBackButton();
		setTopicName("扩展信息");
		initView();
	}

	private void initView() {
		// The model may be null here; every later step in fillData is skipped in that case.
		companyModel=(CompanyModel)getValue4Intent("toperson");
		isRequest=getIntent().getBooleanExtra("isRequest", false);
		clCompanyInfo=(MyCustomLayout)findViewById(R.id.tv_expand_companyInfo);
		clCompanyScale=(MyCustomLayout)findViewById(R.id.tv_expand_companyScale);
		clBusiness=(MyCustomLayout)findViewById(R.id.tv_expand_business);
		clCompanyAbout=(MyCustomLayout)findViewById(R.id.tv_expand_companyAbout);
		clPhone=(MyCustomLayout)findViewById(R.id.tv_expand_phone);
		clWebsite=(MyCustomLayout)findViewById(R.id.tv_expand_website);
		cLicense=(MyCustomLayout)findViewById(R.id.tv_expand_license);
		clDesignAptitude=(MyCustomLayout)findViewById(R.id.tv_expand_designAptitude);
		clProjectAptitude=(MyCustomLayout)findViewById(R.id.tv_expand_projectAptitude);
		btnSumbit=(Button)findViewById(R.id.btn_expand_sumbit);

		clPhone.setOnClickListener(this);
		clCompanyInfo.setOnClickListener(this);
		clCompanyScale.setOnClickListener(this);
		clBusiness.setOnClickListener(this);
		clCompanyAbout.setOnClickListener(this);
		cLicense.setOnClickListener(this);
		clDesignAptitude.setOnClickListener(this);
		clProjectAptitude.setOnClickListener(this);
		clWebsite.setOnClickListener(this);
		btnSumbit.setOnClickListener(this);
		//状态为0时，从本地缓存恢复已填写的扩展信息
		if((companyModel!=null)&&(companyModel.getStatus()==0)){
			// When a cached draft exists, it replaces the passed-in model entirely, including its
			// status and errorparam.
			if(ValidateHelper.isNotEmptyString(UserParams.getInstance().getString("apply_company_expand"))){
			String allbuy=UserParams.getInstance().getString("apply_company_expand");
			companyModel=JSONHelper.jsonToObject(allbuy,CompanyModel.class);
			YLog.E("companyModel UserParams", companyModel + "");
			}
		}
		// The rows are filled from the model first, and the nature dictionary is then requested
		// asynchronously.
		fillData();
		getIdentityData();
		YLog.E("companyModel", companyModel + "");
	}
   public void fillData(){
	if(companyModel!=null){
		   // In request mode the rows are read-only, and submit returns the model unchanged.
		   if(isRequest){
			   clickFailure();
		   }
		// Error flags are parsed before the rows are filled, so each row can be marked as it is
		// set.
		if(ValidateHelper.isNotEmptyString(companyModel.getErrorparam())){
			errorParam=companyModel.getErrorparam();
			errorparamModel=JSONHelper.jsonToObject(errorParam, CloudCompanyErrorparam.class);
			if(errorparamModel!=null){
				natureErroe=errorparamModel.getNature_id();
				peopleError=errorparamModel.getStaff_size();
				majorError=errorparamModel.getMain_business();
				descError=errorparamModel.getCompany_desc();
				phoneError=errorparamModel.getMobile();
				websiteError=errorparamModel.getWebsite();
				licenseError=errorparamModel.getCompany_license_url();
				designError=errorparamModel.getDesign_lv();
				projectError=errorparamModel.getProject_lv();
			}
		}


		// Nature and staff size clear the row text when empty; the other rows keep their layout
		// default in that case.
		if(ValidateHelper.isNotEmptyString(companyModel.getNature_name())){
			nature=companyModel.getNature_name();
			natureId=companyModel.getNature_id();
			clCompanyInfo.setRightText(nature);
			if(natureErroe==1){
				clCompanyInfo.setVisible();
			}
		}else{
			clCompanyInfo.setRightText("");
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getStaff_size())){
			people=companyModel.getStaff_size();
			clCompanyScale.setRightText(people);
			if(peopleError==1){
				clCompanyScale.setVisible();
			}
		}else{
			clCompanyScale.setRightText("");
		}
		// Long texts are not shown in the row; the label only says they are filled in, while the
		// text is kept in the field for the editor screen.
		if(ValidateHelper.isNotEmptyString(companyModel.getMain_business())) {
			major=companyModel.getMain_business();
			clBusiness.setRightText("已填写");
			if(majorError==1){
				clBusiness.setVisible();
			}
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getCompany_desc())) {
			desc=companyModel.getCompany_desc();
			clCompanyAbout.setRightText("已填写");
			if(descError==1){
				clCompanyAbout.setVisible();
			}
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getMobile())) {
			phone=companyModel.getMobile();
			clPhone.setRightText(phone);
			if(phoneError==1){
				clPhone.setVisible();
			}
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getWebsite())) {
			website=companyModel.getWebsite();
			clWebsite.setRightText(website);
			if(websiteError==1){
				clWebsite.setVisible();
			}
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getCompany_license_url())) {
			license=companyModel.getCompany_license_url();
			cLicense.setRightText("已上传");
			if(licenseError==1){
				cLicense.setVisible();
			}
		}
		// A non-empty image list from a cached draft also marks the licence as uploaded, even with
		// no licence URL.
		if(ValidateHelper.isNotEmptyCollection(companyModel.getImageLicense())){
			imageLincese=companyModel.getImageLicense();
			cLicense.setRightText("已上传");
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getDesign_lv())) {
			design=companyModel.getDesign_lv();
			clDesignAptitude.setRightText(design);
			if(designError==1){
				clDesignAptitude.setVisible();
			}
		}
		if(ValidateHelper.isNotEmptyString(companyModel.getProject_lv())) {
			project=companyModel.getProject_lv();
			clProjectAptitude.setRightText(project);
			if(projectError==1){
				clProjectAptitude.setVisible();
			}

		}
		// A model with status 1 is locked the same way as request mode.
		company_status=companyModel.getStatus();
		if(company_status==1){
			clickFailure();
		}
	}
   }

   /**
    * Only the nine input rows are disabled; the submit button stays clickable.
    */
   public void  clickFailure(){
	   clCompanyInfo.setClickable(false);
	   clCompanyScale.setClickable(false);
	   clBusiness.setClickable(false);
	   clCompanyAbout.setClickable(false);
	   clPhone.setClickable(false);
	   clWebsite.setClickable(false);
	   cLicense.setClickable(false);
	   clDesignAptitude.setClickable(false);
	   clProjectAptitude.setClickable(false);
   }

	private void getIdentityData(){
		//3)企业类型
		CompanyCtl.getInstance().selectPublicDicInfo(3, new ResponseObjectListener() {
			@Override
			public void onSuccess(Object obj) {
				if(obj!=null){
					natureModels=(ArrayList<NatureModel>) obj;
					// Dropping the pop-up forces the next tap on the nature row to rebuild it with
					// the new list.
					industryNaturePop=null;
				}
			}
			@Override
			public void onFailure(ErrorMdel errorMdel) {
				Command.errorNoByShowToast(errorMdel,CloudExpandInfoActivity.this);
			}
		});
	}
	/**
	 * 展示企业性质选择窗口
	 * @param view
	 */
	private void showNatureSelectWindow(View view){
		// The pop-up is built with the list held at that moment, and is built again after the
		// dictionary arrives, since a reassignment of natureModels does not reach a built pop-up.
		if(this.industryNaturePop==null){
			industryNaturePop = new IndustryNaturePop(this, 1,
					"企业性质", natureModels, null, this);
			industryNaturePop.init();
		}
		industryNaturePop.showIndustryNatryWindow(view);
	}
	/**
	 * A single CommonPopWindow is created lazily and reused; order picks the option array and
	 * title (2 staff size, 3 design, 4 construction), and any other value shows nothing.
	 */
	private void showSelectWindow(View view,int order){
		if(commonPopWindow==null){
			commonPopWindow=new CommonPopWindow(this, this);
			commonPopWindow.init();
		}
		if(order==2){
			commonPopWindow.showTopicThemeWindow(view, personStrs, 7, "人员规模");
		}else if(order==3){
			commonPopWindow.showTopicThemeWindow(view, designStrs, 7, "设计专项资质");
		}else if(order==4){
			commonPopWindow.showTopicThemeWindow(view, projectStrs, 7, "施工企业资质");
		}


	}
	@Override
	public void onClick(View v) {
		// Each selection row sets tag before opening its pop-up, so the shared callback can route
		// the chosen text.
		int id = v.getId();
		if (id == R.id.tv_expand_companyInfo) {
				tag=1;
				showNatureSelectWindow(v);
		} else if (id == R.id.tv_expand_companyScale) {
				tag=2;
				showSelectWindow(v,tag);
		} else if (id == R.id.tv_expand_business) {
				// Request codes 166, 167, 300 and 903 are matched again in onActivityResult, which
				// switches on the result code, so each editor screen must return the same number
				// as its result code.
				intent = new Intent(this, ApplyCompanyMajorActivity.class);
				intent.putExtra("cmajor", major);
				startActivityForResult(intent, 166);
		} else if (id == R.id.tv_expand_companyAbout) {
				intent = new Intent(this, ApplyCompanyDescriptionActivity.class);
				intent.putExtra("desc", desc);
				startActivityForResult(intent, 167);
		} else if (id == R.id.tv_expand_phone) {
				// The phone editor starts from the text currently shown in the row.
				phone=clPhone.getRightText();
				intent=new Intent(this,TextActivity.class);
				intent.putExtra("title", "电话");
				intent.putExtra("content", phone);
				intent.putExtra("flag", "mobile");
				startActivityForResult(intent, 300);
		} else if (id == R.id.tv_expand_website) {
				phone=clPhone.getRightText();
				intent=new Intent(this,TextActivity.class);
				intent.putExtra("title", "公司网址");
				intent.putExtra("content", website);
				intent.putExtra("flag", "companywebsite");
				startActivityForResult(intent, 903);
		} else if (id == R.id.tv_expand_license) {
				// The current licence images are passed to the album, and the picked photos come
				// back through onPhotoDone.
				showTakePhoto(false,imageLincese,this);
		} else if (id == R.id.tv_expand_designAptitude) {
				tag=3;
				showSelectWindow(v,tag);
		} else if (id == R.id.tv_expand_projectAptitude) {
				tag=4;
				showSelectWindow(v,tag);
		} else if (id == R.id.btn_expand_sumbit) {
				// In request mode the model is returned as received, with no validation and no
				// upload.
				if(isRequest){
					expandToCompanyInfo(companyModel);
				}else{
					saveDataToUpload();
				}
		}

	}
	//上传数据
	public void saveDataToUpload(){
		// The nested checks enforce a fixed order: nature, staff size, main business, description,
		// then phone; the first empty one shows its hint and stops. For example, with nature and
		// staff size set but no main business, only the main business hint appears.
		if(ValidateHelper.isNotEmptyString(nature)) {
			companyModel.setNature_id(natureId);
			companyModel.setNature_name(nature);
			if(ValidateHelper.isNotEmptyString(people)) {
				companyModel.setStaff_size(people);
				if(ValidateHelper.isNotEmptyString(major)) {
					companyModel.setMain_business(major);
					if(ValidateHelper.isNotEmptyString(desc)) {
						companyModel.setCompany_desc(desc);
						if(ValidateHelper.isNotEmptyString(phone)) {
							companyModel.setMobile(phone);
							// Website, design level and construction level are optional, but a
							// website that is given must pass MethordUtil.isWebsite or submission
							// stops.
							if(ValidateHelper.isNotEmptyString(website)) {
								if(!MethordUtil.isWebsite(website)){
									showHintLoading("网址输入不正确,请重新输入", false);
									return;
								}
								companyModel.setWebsite(website);
							}
							if(ValidateHelper.isNotEmptyString(design)) {
								companyModel.setDesign_lv(design);
							}
							if(ValidateHelper.isNotEmptyString(project)) {
								companyModel.setProject_lv(project);
							}
								// The licence is the last required item, and it is checked inside
								// uploadLicense.
								uploadLicense();
						}else{
							showHintLoading("请填写联系电话",false);
						}
					}else{
						showHintLoading("请填写公司简介",false);
					}
				}else{
					showHintLoading("请填写主营业务",false);
				}
			}else{
				showHintLoading("请选择人员规模",false);
			}
		}else{
			showHintLoading("请选择公司性质",false);
		}
	}
	public void uploadLicense(){
		// Newly picked images are uploaded even if the model already has a licence URL, so a new
		// photo replaces the old one.
		if(ValidateHelper.isNotEmptyCollection(imageLincese)) {
			ALYploadHelper.uploadToALi(imageLincese, false, new ResponseArrayListener<Picture>() {
				@Override
				public void onSuccess(final ArrayList<Picture> list) {
					if (ValidateHelper.isNotEmptyCollection(list)) {
						// The result is handled through the handler so the model update and
						// setResult run on the UI thread.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Only the first uploaded picture is used; its t_url becomes the
								// licence URL. If it is null or empty, nothing happens and no hint
								// is shown.
								Picture picture = list.get(0);
								if (picture != null) {
									license = picture.getT_url();
									if (ValidateHelper.isNotEmptyString(license)) {
										companyModel.setCompany_license_url(license);
										expandToCompanyInfo(companyModel);
									}
								}
							}
						}, 0);
					}
				}
				@Override
				public void onFailure(ErrorMdel errorMdel) {
					showHintLoading("营业执照上传失败",false);
				}
			});
		}else	if(ValidateHelper.isNotEmptyString(license)){
			companyModel.setCompany_license_url(license);
			expandToCompanyInfo(companyModel);
		}else{
			showHintLoading("请上传营业执照",false);
		}
	}
	   /**
	    * The model is attached to the activity's own launch intent under "expandtocinfo" and set
	    * as the result with code 164, which the caller reads.
	    */
	   public void expandToCompanyInfo(CompanyModel model){
		   Bundle bundle=new Bundle();
		   intent=getIntent();
		   bundle.putSerializable("expandtocinfo", (model));
		   intent.putExtras(bundle);
		   setResult(164, intent);
		   showHintLoadingAnd("信息已成功保存！", this);
	   }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data or extras are ignored, so a cancelled editor leaves the field
		// unchanged.
		if(null!=data){
			Bundle bundle = data.getExtras();
			if(null!=bundle){
				switch (resultCode) {
					case 167:
						desc = (String)bundle.get("desc");
						clCompanyAbout.setRightText("已填写");
						break;
					case 166:
						major = (String)bundle.get("cmajor");
						clBusiness.setRightText("已填写");
						break;
					case 300:
						phone=(String)bundle.get("textContent");
						// Phone and website rows show the returned text itself, unlike the
						// description and business rows.
						clPhone.setRightText(phone);
						break;
					case 903:
						website=(String)bundle.get("textContent");
						clWebsite.setRightText(website);
						break;

				}
			}
		}

	}
	//上传图片返回
	@Override
	public void onPhotoDone(ArrayList<Picture> bmps) {
		Picture bmp=null;
		// Only the first picture is checked for null, but the whole list is kept as the licence
		// images.
		if (ValidateHelper.isNotEmptyCollection(bmps)) {
			bmp=bmps.get(0);
			if(bmp!=null){
				imageLincese=bmps;
				YLog.E("imageLincese", imageLincese+"");
				cLicense.setRightText("已上传");
			}
		}

	}

	@Override
	public void onEditData(String strRecordName, String strRecordValue) {

	}

	@Override
	public void onTextPostJjcd(String key, String text,int positon) {
		// Only the "topictheme" key with non-empty text is handled; for tag 1 the reported
		// position is stored as the nature id.
		if(key.equals("topictheme")&&ValidateHelper.isNotEmptyString(text)){
			if(tag==1){
				nature=text;
				clCompanyInfo.setRightText(text);
				natureId=positon;
			}else if(tag==2){
				people=text;
				clCompanyScale.setRightText(text);
			}else if(tag==3){
				design=text;
				clDesignAptitude.setRightText(text);
			}else if(tag==4){
				project=text;
				clProjectAptitude.setRightText(text);

			}
		}
	}
	//保存数据
	public void saveDataToSystem(){
		if(ValidateHelper.isNotEmptyString(nature)) {
			companyModel.setNature_id(natureId);
			companyModel.setNature_name(nature);
		}
		if(ValidateHelper.isNotEmptyString(people)) {
			companyModel.setStaff_size(people);
		}
		if(ValidateHelper.isNotEmptyString(major)) {
			companyModel.setMain_business(major);
		}
		if(ValidateHelper.isNotEmptyString(desc)) {
			companyModel.setCompany_desc(desc);
		}
		if(ValidateHelper.isNotEmptyString(phone)) {
			companyModel.setMobile(phone);
		}
		if(ValidateHelper.isNotEmptyString(website)) {
			companyModel.setWebsite(website);
		}
		if(ValidateHelper.isNotEmptyString(license)) {
			companyModel.setCompany_license_url(license);
		}
		if(ValidateHelper.isNotEmptyCollection(imageLincese)) {
			companyModel.setImageLicense(imageLincese);
		}
		if(ValidateHelper.isNotEmptyString(design)) {
			companyModel.setDesign_lv(design);
		}
		if(ValidateHelper.isNotEmptyString(project)) {
			companyModel.setProject_lv(project);
		}
		if(companyModel!=null){
			UserParams.getInstance().setString("apply_company_expand", JSONHelper.objToJson(companyModel));
		}

	}
	@Override
	protected void onDestroy() {
		// Saving on destroy keeps the draft whether the screen is left by submit or by back.
		saveDataToSystem();
		super.onDestroy();
	}
}
