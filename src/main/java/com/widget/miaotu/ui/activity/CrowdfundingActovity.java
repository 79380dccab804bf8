/*
 * Lets a signed-in user order places in a crowdfunding activity passed in through the intent.
 * fillData shows the activity, turns its require_field JSON into the four flags that decide which
 * contact rows appear, and prefills those rows from UserCtl. The plus and minus buttons change
 * orderNum and rewrite tvNums, whose text watcher recomputes the totals. Submitting validates the
 * shown fields into listModel and opens CrowdFundingDialog with this activity as listener. Its
 * StartCrowdFunding callback checks login and uploads listModel, then opens
 * CrowdfundDetailActivity with the new order on success.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActSignRequire;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnStartCrowdFundingListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CrowdFundingDialog;

/**
 * 众筹
 */
public class CrowdfundingActovity extends BaseActivity implements View.OnClickListener,
        TextWatcher, OnStartCrowdFundingListener {
    /**
     * tvSiginPrice shows the per-place fee, while tvCountPrice and tvPrice both show the same
     * total for orderNum places.
     */
    private TextView tvNums, tvTitle, tvDate, tvAddress, tvSiginPrice, tvCountPrice, tvPrice, tvMax;
    private ImageView ivAdd, ivMinus;
    private SimpleDraweeView svHead;
    private EditText etRemark;
    private Button tvSumbit;
    private LinearLayout llPhone, llNickName, llCompanyName, llPosition,llCount;
    /**
     * Activity read from the intent extra "toperson"; when it is null, fillData leaves every view
     * unfilled.
     */
    private ActivityModel activityModel;
    /**
     * Per-place fee as a numeric string; stays "0" when the activity gives none. Every total
     * parses it with BigDecimal, so a value like "9.9" keeps its fractional part.
     */
    private String payment_amount = "0";
    /**
     * Number of places ordered; it starts at 1 and the minus button only decrements above 1, so it
     * never drops below 1.
     */
    private int orderNum = 1;
    /**
     * Request built anew on each submit by postCrowFunding and read later by uploadCrowdinfo, so
     * the dialog callback sends whatever the last submit collected.
     */
    private ListModel listModel;
    private EditText etCompanyName, etNickName, etPosition, etPhone;
    private ScrollView scrollView;
    private LinearLayout layout_2;
    /**
     * Parsed from require_field; when the activity gives none it stays null and the four flags
     * stay 0, so no contact row is made visible or checked.
     */
    ActSignRequire actSignRequire;
    // 报名时需要填写的字段（1 表示必填）
    int scompany = 0;
    int sjob = 0;
    int sname = 0;
    int sphone = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_crowdfunding);
        activityModel = (ActivityModel) getValue4Intent("toperson");
        setBackButton();
        setTopicName("众筹信息");
        initView();
    }

    private void initView() {
        svHead = (SimpleDraweeView) findViewById(R.id.sv_crowdfunding_head);
        tvTitle = (TextView) findViewById(R.id.iv_crowdfunding_title);
        tvDate = (TextView) findViewById(R.id.iv_crowdfunding_date);
        tvAddress = (TextView) findViewById(R.id.iv_crowdfunding_address);
        tvSiginPrice = (TextView) findViewById(R.id.iv_crowdfunding_sigin_price);
        tvCountPrice = (TextView) findViewById(R.id.iv_crowdfunding_count_price);
        etRemark = (EditText) findViewById(R.id.et_crowdfunding_remark);
        tvPrice = (TextView) findViewById(R.id.tv_crowdfunding_price);
        tvSumbit = (Button) findViewById(R.id.btn_crowdfunding_sumbit);
        tvMax = (TextView) findViewById(R.id.rl_crowdfunding_editView_max_length);
        scrollView = (ScrollView) findViewById(R.id.sv_crowdfunding_scrollview);
        layout_2 = (LinearLayout) findViewById(R.id.sv_crowdfunding_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        // Treats a drop of the scroll view's bottom by more than keyHeight as the soft keyboard
        // opening. Example: on a 1920 px screen keyHeight is 640, so a bottom going from 1800 to
        // 1000 (a drop of 800) counts. If the remark box has focus, the view then scrolls to its
        // end so the box stays in sight. Zero bottoms are skipped.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值

                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    if (isShowWindow) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                }
            }
        });
        // Tracks whether the remark box has focus; the layout listener only scrolls for the
        // keyboard while this is true.
        etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isShowWindow = b;
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows how many characters remain out of 150, e.g. 20 typed gives "130".
                tvMax.setText((150 - etRemark.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivAdd = (ImageView) findViewById(R.id.iv_crowdfunding_add);
        ivMinus = (ImageView) findViewById(R.id.iv_crowdfunding_minus);
        tvNums = (TextView) findViewById(R.id.tv_crowdfunding_num);
        // The activity itself watches tvNums, so every setText from the plus or minus button
        // reruns onTextChanged, which refreshes the minus icon and both totals.
        tvNums.addTextChangedListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        tvSumbit.setOnClickListener(this);
        llPhone = (LinearLayout) findViewById(R.id.ll_crowdfunding_phone_layout);
        etPhone = (EditText) findViewById(R.id.et_crowdfunding_phone);
        llCompanyName = (LinearLayout) findViewById(R.id.ll_crowdfunding_companyName_layout);
        etCompanyName = (EditText) findViewById(R.id.et_crowdfunding_companyName);
        llNickName = (LinearLayout) findViewById(R.id.et_crowdfunding_name_layout);
        etNickName = (EditText) findViewById(R.id.et_crowdfunding_name);
        llPosition = (LinearLayout) findViewById(R.id.ll_crowdfunding_position_layout);
        etPosition = (EditText) findViewById(R.id.et_crowdfunding_position);
        // Runs last because it writes into the views bound above.
        fillData();


    }

    private int screenHeight = 0; //屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private boolean isShowWindow;//是否显示了软键盘

    /**
     * Plus and minus only change orderNum and the tvNums text; prices are refreshed by the watcher
     * on tvNums, not here. Submit hides the keyboard after postCrowFunding returns, whether or not
     * validation passed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_crowdfunding_add) {
            orderNum++;
            tvNums.setText(orderNum + "");
        } else if (id == R.id.iv_crowdfunding_minus) {
            if (orderNum > 1) {
                orderNum--;
                tvNums.setText(orderNum + "");
            }
        } else if (id == R.id.btn_crowdfunding_sumbit) {
            postCrowFunding();
            hideKeyBorad();
        }
    }

    /**
     * Each text field falls back to an empty string when ValidateHelper reports the model value
     * empty, so these setText calls get "" rather than a missing value.
     */
    private void fillData() {
        if (activityModel != null) {
            String title = "";
            if (ValidateHelper.isNotEmptyString(activityModel.getActivities_titile())) {
                title = activityModel.getActivities_titile();
            }
            tvTitle.setText(title);
            String pics = "";
            if (ValidateHelper.isNotEmptyString(activityModel.getActivities_pic())) {
                pics = activityModel.getActivities_pic();
            }
            loadImage(svHead, pics + "@!header", true);
            String date = "";
            if (ValidateHelper.isNotEmptyString(activityModel.getActivities_starttime())) {
                date = activityModel.getActivities_starttime();
            }
            tvDate.setText(date);
            String address = "";
            if (ValidateHelper.isNotEmptyString(activityModel.getActivities_address())) {
                address = activityModel.getActivities_address();
            }
            tvAddress.setText(address);
            // require_field is JSON parsed into ActSignRequire; a flag of 1 shows that row and
            // prefills it from the saved user profile, with the cursor placed at the end of the
            // text.
            String require_field = activityModel.getRequire_field();
            if (ValidateHelper.isNotEmptyString(require_field)) {
                actSignRequire = JSONHelper.jsonToObject(require_field, ActSignRequire.class);
                scompany = actSignRequire.getCompany();
                sjob = actSignRequire.getJob();
                sname = actSignRequire.getName();
                sphone = actSignRequire.getMobile();
            }
            if (scompany == 1) {
                llCompanyName.setVisibility(View.VISIBLE);
                etCompanyName.setText(UserCtl.getInstance().getUserCompanyName());
                etCompanyName.setSelection(etCompanyName.getText().length());
            }
            if (sjob == 1) {
                llPosition.setVisibility(View.VISIBLE);
                etPosition.setText(UserCtl.getInstance().getPosition());
                etPosition.setSelection(etPosition.getText().length());
            }
            if (sname == 1) {
                llNickName.setVisibility(View.VISIBLE);
                etNickName.setText(UserCtl.getInstance().getUserNickname());
                etNickName.setSelection(etNickName.getText().length());
            }
            if (sphone == 1) {
                llPhone.setVisibility(View.VISIBLE);
                etPhone.setText(UserCtl.getInstance().getMoblie());
                etPhone.setSelection(etPhone.getText().length());
            }
            // Keeps the default "0" when the activity has no amount.
            if (ValidateHelper.isNotEmptyString(activityModel.getPayment_amount())) {
                payment_amount = activityModel.getPayment_amount();
            }
            tvSiginPrice.setText(payment_amount);
            String countPrice = new BigDecimal(payment_amount).multiply(BigDecimal.valueOf(orderNum)).toPlainString();
            tvCountPrice.setText("\uffe5" + countPrice);
            tvPrice.setText("\uffe5" + countPrice);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Ignores the changed text and reads orderNum, which onClick has already updated before
     * calling setText.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // At 1 the minus icon switches to ic_minus_zero, matching onClick refusing to go lower.
        if(orderNum<=1){

            ivMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_zero));

        } else {

            ivMinus.setImageDrawable(getResources().getDrawable(R.drawable.ic_minus_not_zero));
        }
        String countPrice = new BigDecimal(payment_amount).multiply(BigDecimal.valueOf(orderNum)).toPlainString();
        tvCountPrice.setText("\uffe5" + countPrice);
        tvPrice.setText("\uffe5" + countPrice);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Checks only the fields whose flag is 1, in the order phone, company, name, job. The first
     * failure shows a hint and returns before the dialog opens, leaving listModel partly filled.
     * The phone must be non-empty and also pass isMobileNO.
     */
    private void postCrowFunding() {
        listModel = new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(activityModel.getActivities_id());
        listModel.setOrder_num(orderNum);
        if (sphone == 1) {
            String phone = etPhone.getText().toString();
            if (!ValidateHelper.isNotEmptyString(phone)) {
                showHintLoading("请填写联系电话", false);
                return;
            }
            if (!ValidateHelper.isMobileNO(phone)) {
                showHintLoading("错误的手机格式!", false);
                return;
            }
            listModel.setContacts_phone(phone);
        }
        if (scompany == 1) {
            String companName = etCompanyName.getText().toString();
            if (!ValidateHelper.isNotEmptyString(companName)) {
                showHintLoading("请填写公司名称", false);
                return;
            }
            listModel.setCompany_name(companName);
        }
        if (sname == 1) {
            String nickName = etNickName.getText().toString();
            if (!ValidateHelper.isNotEmptyString(nickName)) {
                showHintLoading("请填写姓名", false);
                return;
            }
            listModel.setContacts_people(nickName);
        }
        if (sjob == 1) {
            String job = etPosition.getText().toString();
            if (!ValidateHelper.isNotEmptyString(job)) {
                showHintLoading("请填写职位", false);
                return;
            }
            listModel.setJob(job);
        }
        // Remark is optional and is sent as an empty string when blank.
        String remark = "";
        if (ValidateHelper.isNotEmptyString(etRemark.getText().toString())) {
            remark = etRemark.getText().toString();
        } listModel.setRemark(remark);
        // This activity is passed as the OnStartCrowdFundingListener, so its StartCrowdFunding is
        // the path from the dialog to uploadCrowdinfo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrowdFundingDialog.getInstance().showDialog(CrowdfundingActovity.this, CrowdfundingActovity.this);
            }
        });
    }

    /**
     * Sends listModel through ActivityCtl. On success it hands the returned CrowdOrderModel to
     * CrowdfundDetailActivity under "crowd" and finishes, so Back does not return to this form.
     */
    public void uploadCrowdinfo() {
        YLog.E("listModel", listModel + "");
        ActivityCtl.getInstance().addCrowOrderActivities(listModel, new ResponseObjectListener<CrowdOrderModel>() {
            @Override
            public void onSuccess(CrowdOrderModel crowdOrderModel) {
                Intent intent = new Intent(CrowdfundingActovity.this, CrowdfundDetailActivity.class);
                intent.putExtra("crowd", crowdOrderModel);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the dialog is closed and the error is shown, leaving the form filled
                // so the user can submit again.
                CrowdFundingDialog.getInstance().disMiss();
                Command.errorNoByShowToast(error, CrowdfundingActovity.this);
            }
        });
    }

    /**
     * Uploads only when isCheckLogin passes; otherwise nothing is sent from here.
     */
    @Override
    public void StartCrowdFunding() {
        if (isCheckLogin()) {
            hideKeyBorad();
            uploadCrowdinfo();
        }
    }


}
