/*
 * Offers two identity choices in a radio group plus a back arrow, and each of these closes the
 * screen. Choosing either radio button calls finish without storing or passing on the choice, so a
 * caller gets no result from this activity; the back arrow does the same.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.NavRadioButton;

public class IdentityChangeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    RadioGroup rgIdentiyChange;
    NavRadioButton raFindCar;
    NavRadioButton raFindGoods;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_identity_change);
        // The base title bar is hidden, and the layout's own back arrow, wired in initView, takes
        // over closing the screen.
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_identity_change_back);
        rgIdentiyChange = (RadioGroup) this.findViewById(R.id.rg_identity_change);
        raFindCar = (NavRadioButton) this.findViewById(R.id.rb_identity_change_car);
        raFindGoods = (NavRadioButton) this.findViewById(R.id.rb_identity_change_goods);
        rgIdentiyChange.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only these two ids react; any other checked id leaves the screen open.
        if (checkedId == R.id.rb_identity_change_car) {
            finish();
        } else if (checkedId == R.id.rb_identity_change_goods) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_identity_change_back) {
            finish();
        }
    }
}
