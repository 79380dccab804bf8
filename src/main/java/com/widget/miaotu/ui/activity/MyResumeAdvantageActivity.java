/*
 * Edits the free-text "advantage" section of a resume. Text passed in under "advantage" is shown
 * with a counter of remaining characters out of 150. The confirm button returns the trimmed text
 * to the caller with result code 206, or shows a toast when the text is empty.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;

/***
 *个人简历【优势】
 */
public class MyResumeAdvantageActivity extends BaseActivity {

    private EditText editText;
    private TextView tvCount;
    String etContent = "";
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_resume_advantage);
        setBackButton();
        setTopicName("我的优势");

        // Cast to String; a missing extra leaves etContent null.
        etContent = (String) getValue4Intent("advantage");

        setRightShareButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so input made only of spaces counts as empty and the
                // screen stays open.
                etContent = editText.getText().toString().trim();
                if (ValidateHelper.isNotEmptyString(etContent)) {
                    // The text is put back on the intent that started this screen, and that intent
                    // is returned as the result.
                    intent = getIntent();
                    intent.putExtra("advantage", etContent);
                    setResult(206, intent);
                    finish();
                } else {
                    showToast("请填写您的优势");
                }
            }
        }, R.drawable.ic_sure);
        initView();

    }

    public void initView() {

        editText = (EditText) findViewById(R.id.et_resume_advantage);
        tvCount = (TextView) findViewById(R.id.tv_resume_count);

        editText.setText(etContent);
        // Remaining count is 150 minus the current length; for example 30 characters show 120. The
        // watcher below keeps this up to date on every edit.
        tvCount.setText((150 - editText.length()) + "");

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvCount.setText((150 - editText.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


}
