/*
 * Collects feedback text and an optional phone number and submits them through
 * UserCtl.userFeedBack. A tap on the post button first checks the network, then getData validates
 * the phone and the content and sends the request. The one FeedBackModel built in the constructor
 * is refilled on every attempt, so each submit overwrites the user id, phone and content left from
 * the previous one. Success shows a hint tied to this activity, and failure shows a retry toast.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    // 控件
    private EditText etContent;
    private EditText etPhone;
    private Button btPost;
    // 数据
    int uid;
    String content;
    FeedBackModel feedBackModel;
    String phone;

    public FeedBackActivity() {
        feedBackModel = new FeedBackModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_feed_back);
        setBackButton();
        setTopicName("意见反馈");
        initView();
    }

    public void initView() {
        etContent = (EditText) this.findViewById(R.id.et_feedback_content);
        etPhone = (EditText) this.findViewById(R.id.et_feedback_phone);
        btPost = (Button) this.findViewById(R.id.bt_feedback_post);
        btPost.setOnClickListener(this);
    }

    public void getData() {
        uid = UserCtl.getInstance().getUserId();
        // The user id is read fresh on each submit rather than kept from an earlier one.
        feedBackModel.setUser_id(uid);
        // 电话
        phone = etPhone.getText().toString().trim();
        // The phone is optional: an empty field sends null, while a non-empty one must pass the
        // mobile number check. An invalid number returns here, before the content is checked or
        // any request is made, so the user sees only the phone error.
        if (ValidateHelper.isNotEmptyString(phone)) {
            if (!ValidateHelper.isMobileNO(phone)) {
                showToast("错误的手机格式");
                return;
            }
            feedBackModel.setPhone(phone);
        } else {
            feedBackModel.setPhone(null);
        }
        // 内容
        content = etContent.getText().toString().trim();
        // Content is required; text that is blank or only whitespace (trimmed above to empty)
        // stops with a toast and nothing is sent.
        if (ValidateHelper.isNotEmptyString(content)) {
            feedBackModel.setFeed_back_content(content);
            UserCtl.getInstance().userFeedBack(feedBackModel, new ResponseListener() {
                @Override
                public void onSuccess() {
                    showHintLoadingAnd("意见提交成功", FeedBackActivity.this);
                }

                @Override
                public void onFailure(ErrorMdel errorMdel) {
                    showToast("意见提交失败，请稍后重试");
                }
            });
        } else {
            showToast("请填写反馈意见");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_feedback_post) {
            // Without a connection getData is never called, so no validation runs either.
            if (MethordUtil.isNetworkConnected(FeedBackActivity.this)) {
                getData();
            } else {
                showToast("网络连接失败，请检查网络");
            }

        }
    }
}
