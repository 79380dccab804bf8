/*
 * Edits a job description. It prefills the text passed as "textContent" and shows how many of 500
 * characters remain as the user types. On submit it returns the trimmed text as "recruit_desc"
 * with result code 198. The intent field holds the starting intent, so the extra is put on the
 * same object that setResult sends back.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class RecruitDescActivity extends BaseActivity implements View.OnClickListener{
    private EditText editText;
    private TextView textSize;
    private Button btnSumbit;
    private String descStr="";
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(com.miaotu.workframe.R.layout.act_recruit_description);
        setBackButton();
        setTopicName("职位描述");
        intent=getIntent();

        initView();
    }


    public void  initView(){
        // Requires the starting intent to carry a "textContent" string extra.
        descStr=intent.getStringExtra("textContent").toString();

        editText=(EditText)findViewById(com.miaotu.workframe.R.id.tv_recruit_desc_edit) ;
        textSize=(TextView)findViewById(com.miaotu.workframe.R.id.tv_recruit_desc_textSize) ;

        // The watcher is added before the prefill setText, so the counter also reflects the
        // initial text. For example, 120 characters show 380, and 510 characters show -10.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                textSize.setText((500 - s.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
           }
        });

        if(ValidateHelper.isNotEmptyString(descStr)){
            editText.setText(descStr);
            // Places the cursor at the end of the prefilled text.
            editText.setSelection(descStr.length());    //光标定位
        }

        btnSumbit=(Button)findViewById(com.miaotu.workframe.R.id.tv_recruit_desc_sumbit) ;
        btnSumbit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.miaotu.workframe.R.id.tv_recruit_desc_sumbit) {
            saveDesc();
        }
    }

    private void saveDesc() {
        String desc=editText.getText().toString().trim();
        // Length is checked after trimming, so whitespace-only input counts as empty, while the
        // live counter uses the untrimmed length.
        if(desc.length()>500||desc.length()==0){
            showHintLoading("职位描述为1-500字", false);
        }else{
            // intent is the object returned by getIntent(), so this extra is included in the
            // result passed to setResult.
            intent.putExtra("recruit_desc", desc);
            setResult(198, getIntent());
            hideKeyBorad();
            finish();
        }
    }
}
