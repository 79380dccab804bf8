/*
 * Shows the identity badge screen for the User passed under the "UserInfo" extra. onCreate
 * registers the screen, sets the layout and title, then calls initView. initView binds the four
 * buttons and marks at most one of them finished, based on the user's single identity key. onClick
 * routes taps by view id, and only the station button leads anywhere: it opens ActivityWebview
 * with a fixed form URL.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 身份勋章
 */
public class PersonIdentityActivity extends BaseActivity implements View.OnClickListener {

    Button btGold, btStation, btParter, btMember;

    User user;
    /**
     * Holds the user's identity key; it stays 0 until initView reads it from user.
     */
    int identity = 0;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_person_identity);
        user = (User) getValue4Intent("UserInfo");
        setBackButton();
        setTopicName("身份勋章");
        initView();
    }


    public void initView() {
        btGold = (Button) findViewById(R.id.bt_identity_gold);
        btStation = (Button) findViewById(R.id.bt_identity_station);
        btParter = (Button) findViewById(R.id.bt_identity_parter);
        btMember = (Button) findViewById(R.id.bt_identity_menber);

        // Listeners are attached before the identity checks because setOnClickListener makes a
        // view clickable again, so the setClickable(false) calls below must run after it to stay
        // in effect.
        btGold.setOnClickListener(this);
        btStation.setOnClickListener(this);
        btParter.setOnClickListener(this);
        btMember.setOnClickListener(this);

        // The key is tested against 4, 5, 6 and 7 separately, so at most one button changes. For
        // example, key 5 marks only btParter as done, and any value outside 4–7 leaves all four
        // buttons as the layout defines them.
        identity = user.getIdentity_key();
        if (identity == 4) {//已完成-变色
            btStation.setBackgroundResource(R.drawable.bg_identity_state);
            btStation.setText("已完成");
            btStation.setClickable(false);
        }
        if (identity == 5) {
            btParter.setBackgroundResource(R.drawable.bg_identity_state);
            btParter.setText("已完成");
            btParter.setClickable(false);
        }
        if (identity == 6) {
            btGold.setBackgroundResource(R.drawable.bg_identity_state);
            btGold.setText("已完成");
            btGold.setClickable(false);
        }
        if (identity == 7) {
            btMember.setBackgroundResource(R.drawable.bg_identity_state);
            btMember.setText("已完成");
            btMember.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        String url;
        int id = v.getId();
        if (id == R.id.bt_identity_gold) {//识金人

        } else if (id == R.id.bt_identity_station) {//种子用户
            url = "http://www.sojump.com/jq/8063326.aspx";
            // ActivityWebview receives "register" under the "towebview" extra and the page address
            // under "url".
            intent = new Intent(this, ActivityWebview.class);
            intent.putExtra("towebview", "register");
            intent.putExtra("url", url);
            startActivity(intent);

        } else if (id == R.id.bt_identity_parter) {//擦吧合作

        } else if (id == R.id.bt_identity_menber) {//擦吧会员

        }
    }
}
