/*
 * Bottom popup with four single-choice sections, of which the tag shows exactly one. "jjcd", "pay"
 * and "map" pick the first three sections, and any other tag shows the sex section. showBuyWindow
 * inflates a fresh layout each call, wires the back and confirm icons, dims the activity window
 * and shows the popup at the bottom. A confirm icon reads every radio group through initData, then
 * passes a key, a label and an index to the listener and dismisses. The overridden dismiss
 * restores window opacity.
 */
package com.widget.miaotu.ui.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;

public class PostBuyPopwindow extends PopupWindow implements View.OnClickListener {
    private int mHeight;
    private int mWidth;
    private RelativeLayout rlTitle ,rlTitle2,rlIndustry,rlUserSex;
    private RadioGroup postRadio,postRadio2, postRadioIndustry, rgSex;
    private RadioButton postSwhj, postJhcg, postWj, postHdfk, postScfk, postZq, postMmqy, postYlsg, postJgsj, postYlzc, postFlower, rbMan, rbWoman;
    private int statusBarHeight;
    Intent intent;
    private ImageView ivJjcdSure, ivJjcdBack, ivPaySure, ivPayBack, ivIndustrySure, ivIndustryBack, ivSexSure, ivSexBack;
    /**
     * Ids last read from the four radio groups, or -1 when a group has nothing checked.
     */
    int checkid, checkid2, checkIndustry, checkSex;
    BaseActivity mContext;
    String mtag;
    /**
     * Labels from the last confirm. When a group has nothing checked, its label keeps its earlier
     * value, which is null before any choice.
     */
    String jjcd, pay, industry, sex;
    /**
     * 0 until a choice is read, and kept unchanged when a group has nothing checked.
     */
    private int industryIndex = 0, payIndex = 0, jjcdIndex = 0, sexIndex = 0;
    private ResponseProvideListener mlistener;

    /**
     * Only stores its arguments. The listener is called without a null check on confirm, and the
     * tag is compared with equals, so neither may be null.
     */
    public PostBuyPopwindow(BaseActivity context, String tag,ResponseProvideListener listener) {
        mContext = context;
        mtag = tag;
        mlistener = listener;
    }

    /**
     * The constructor sets no size or input mode, so this sets full width and content height
     * before showing.
     */
    public void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public void showBuyWindow(View view, int flag) {
        // A new layout is inflated each time, so earlier radio selections are not carried over and
        // every view field is rebound.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_post_buy, null);
        setContentView(layout);
        rlTitle = (RelativeLayout) layout.findViewById(R.id.rl_post_title);
        rlTitle2 = (RelativeLayout) layout.findViewById(R.id.rl_post_title2);
        rlIndustry = (RelativeLayout) layout.findViewById(R.id.rl_post_industry);
        rlUserSex = (RelativeLayout) layout.findViewById(R.id.rl_user_sex_title);
        ivSexBack =(ImageView)layout.findViewById(R.id.iv_user_sex_back);
        ivSexSure =(ImageView)layout.findViewById(R.id.iv_user_sex_sure);
        ivIndustryBack = (ImageView) layout.findViewById(R.id.iv_buy_industry_back);
        ivIndustrySure = (ImageView) layout.findViewById(R.id.iv_buy_industry_sure);
        ivJjcdBack = (ImageView) layout.findViewById(R.id.iv_buy_jjcd_back);
        ivJjcdSure = (ImageView) layout.findViewById(R.id.iv_buy_jjcd_sure);
        ivPayBack = (ImageView) layout.findViewById(R.id.iv_buy_fkfs_back);
        ivPaySure = (ImageView) layout.findViewById(R.id.iv_buy_fkfs_sure);
        postRadio = (RadioGroup) layout.findViewById(R.id.post_radio);
        postRadio2 = (RadioGroup) layout.findViewById(R.id.post_radio2);
        postRadioIndustry = (RadioGroup) layout.findViewById(R.id.post_radio_industry);
        rgSex = (RadioGroup) layout.findViewById(R.id.rg_user_sex);
        rbMan = (RadioButton) layout.findViewById(R.id.rb_sex_man);
        rbWoman = (RadioButton) layout.findViewById(R.id.rb_sex_woman);

        postSwhj = (RadioButton) layout.findViewById(R.id.post_buy_swhj);
        postJhcg = (RadioButton) layout.findViewById(R.id.post_buy_jhcg);
        postWj = (RadioButton) layout.findViewById(R.id.post_buy_wj);
        postHdfk = (RadioButton) layout.findViewById(R.id.post_buy_hdfk);
        postScfk = (RadioButton) layout.findViewById(R.id.post_buy_scfk);
        postZq = (RadioButton) layout.findViewById(R.id.post_buy_zq);
        postMmqy = (RadioButton) layout.findViewById(R.id.post_industry_mmqy);
        postYlsg = (RadioButton) layout.findViewById(R.id.post_industry_ylsg);
        postJgsj = (RadioButton) layout.findViewById(R.id.post_industry_jgsj);
        postYlzc = (RadioButton) layout.findViewById(R.id.post_industry_ylzc);
        postFlower = (RadioButton) layout.findViewById(R.id.post_industry_flower);
        ivJjcdBack.setOnClickListener(this);
        ivPayBack.setOnClickListener(this);
        ivJjcdSure.setOnClickListener(this);
        ivPaySure.setOnClickListener(this);
        ivIndustryBack.setOnClickListener(this);
        ivIndustrySure.setOnClickListener(this);
        ivSexBack.setOnClickListener(this);
        ivSexSure.setOnClickListener(this);
        // Each branch shows one title row and its radio group and hides the other three pairs.
        if (mtag.equals("jjcd")) {
            rlTitle.setVisibility(View.VISIBLE);
            postRadio.setVisibility(View.VISIBLE);
            rlTitle2.setVisibility(View.GONE);
            postRadio2.setVisibility(View.GONE);
            rlIndustry.setVisibility(View.GONE);
            postRadioIndustry.setVisibility(View.GONE);
            rlUserSex.setVisibility(View.GONE);
            rgSex.setVisibility(View.GONE);

        } else if (mtag.equals("pay")) {
            rlTitle.setVisibility(View.GONE);
            postRadio.setVisibility(View.GONE);
            rlTitle2.setVisibility(View.VISIBLE);
            postRadio2.setVisibility(View.VISIBLE);
            rlIndustry.setVisibility(View.GONE);
            postRadioIndustry.setVisibility(View.GONE);
            rlUserSex.setVisibility(View.GONE);
            rgSex.setVisibility(View.GONE);
        } else if (mtag.equals("map")) {
            rlTitle.setVisibility(View.GONE);
            postRadio.setVisibility(View.GONE);
            rlTitle2.setVisibility(View.GONE);
            postRadio2.setVisibility(View.GONE);
            rlIndustry.setVisibility(View.VISIBLE);
            postRadioIndustry.setVisibility(View.VISIBLE);
            rlUserSex.setVisibility(View.GONE);
            rgSex.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.GONE);
            postRadio.setVisibility(View.GONE);
            rlTitle2.setVisibility(View.GONE);
            postRadio2.setVisibility(View.GONE);
            rlIndustry.setVisibility(View.GONE);
            postRadioIndustry.setVisibility(View.GONE);
            rlUserSex.setVisibility(View.VISIBLE);
            rgSex.setVisibility(View.VISIBLE);
        }

        // The background together with setOutsideTouchable lets a touch outside close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // The host window is dimmed to 0.8 alpha while the popup is open.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.8f;
        mContext.getWindow().setAttributes(lp);
        // Focusable lets the popup take key input, including the back key.
        setFocusable(true);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // The parent closes the popup first, then the host window returns to full opacity. This
        // happens on every call, including those from the buttons below.
        super.dismiss();
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f;
        mContext.getWindow().setAttributes(lp);
    }

    public void initData() {
        // All four groups are read whatever section is visible. A hidden group has nothing
        // checked, so its values stay as they were.
        checkid = postRadio.getCheckedRadioButtonId();
        if (checkid == R.id.post_buy_swhj) {
            jjcd = "询价";
            jjcdIndex = 1;
        } else if (checkid == R.id.post_buy_jhcg) {
            jjcd = "立即采购";
            jjcdIndex = 2;
        } else if (checkid == R.id.post_buy_wj) {
            jjcd = "近期采购";
            jjcdIndex = 3;
        }
        checkid2 = postRadio2.getCheckedRadioButtonId();
        if (checkid2 == R.id.post_buy_hdfk) {
            pay = "货到付款";
            payIndex = 1;
        } else if (checkid2 == R.id.post_buy_scfk) {
            pay = "上车付款";
            payIndex = 2;
        } else if (checkid2 == R.id.post_buy_zq) {
            pay = "账期";
            payIndex = 3;
        }
        checkIndustry = postRadioIndustry.getCheckedRadioButtonId();
        if (checkIndustry == R.id.post_industry_mmqy) {
            industry = "苗木基地";
            industryIndex = 1;
        } else if (checkIndustry == R.id.post_industry_ylsg) {
            industry = "园林施工";
            // Industry indices do not follow branch order: 苗木基地 1, 景观设计 2, 园林施工 3, 园林资材 4, 花木市场 5.
            industryIndex = 3;
        } else if (checkIndustry == R.id.post_industry_jgsj) {
            industry = "景观设计";
            industryIndex = 2;
        } else if (checkIndustry == R.id.post_industry_ylzc) {
            industry = "园林资材";
            industryIndex = 4;
        } else if (checkIndustry == R.id.post_industry_flower) {
            industry = "花木市场";
            industryIndex = 5;
        }
        checkSex = rgSex.getCheckedRadioButtonId();
        if (checkSex == R.id.rb_sex_man) {
            // Man maps to 1 and woman to 2.
            sex = "男";
            sexIndex = 1;
        } else if (checkSex == R.id.rb_sex_woman) {
            sex = "女";
            sexIndex = 2;
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The four back icons close the popup without calling the listener.
        if (id == R.id.iv_user_sex_back) {
            dismiss();
        } else if (id == R.id.iv_buy_jjcd_back) {
            dismiss();
        } else if (id == R.id.iv_buy_fkfs_back) {
            dismiss();
        } else if (id == R.id.iv_buy_industry_back) {
            dismiss();
        } else if (id == R.id.iv_buy_jjcd_sure) {
            // Each confirm icon reports a key matching its section's tag. The industry section
            // reports "map", and all four keys go through the same onTextPostJjcd method.
            initData();
            mlistener.onTextPostJjcd("jjcd", jjcd,jjcdIndex);
            dismiss();
        } else if (id == R.id.iv_buy_fkfs_sure) {
            initData();
            mlistener.onTextPostJjcd("pay", pay,payIndex);
            dismiss();
        } else if (id == R.id.iv_buy_industry_sure) {
            initData();
            // The label and index come from initData just above, so with nothing checked they are
            // the previous choice, or null and 0 on first use.
            mlistener.onTextPostJjcd("map", industry,industryIndex);
            dismiss();
        } else if (id == R.id.iv_user_sex_sure) {
            initData();
            // The sex confirm reports "sex", which is a tag that also selects this section through
            // the last branch of showBuyWindow.
            mlistener.onTextPostJjcd("sex", sex,sexIndex);
            dismiss();
        }

    }

}
