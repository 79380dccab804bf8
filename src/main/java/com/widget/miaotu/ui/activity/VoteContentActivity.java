/*
 * Shows an activity's HTML detail in a WebView. The activity model comes from the intent extra
 * toprocontent when present. Otherwise it is fetched by the act_id extra and rendered when the
 * response arrives. fillData puts a stylesheet in front of the HTML body before loading it.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

/**
 * 描述：活动详情
 */
public class VoteContentActivity extends BaseActivity {
    WebView webView;
    ActivityModel activityModel = new ActivityModel();
    /**
     * Id from the act_id extra, 0 when it is absent; it is only used when no model was passed.
     */
    int voteId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiaoTuAppcation.addActivity(this);
        setBaseContentView(R.layout.act_vote_content);
        setBackButton();
        setTopicName("活动详情");
        initView();
    }

    public void initView() {
        activityModel = (ActivityModel) getValue4Intent("toprocontent");
        voteId = getIntent().getIntExtra("act_id", 0);
        webView = (WebView) findViewById(R.id.wb_act_vote_content_webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);

        if (activityModel == null) {
            seletContentById(voteId);
        } else {
            fillData(activityModel);
        }
    }

    /**
     * Asks for one activity by id for the current user, with a count of 1. A null result leaves
     * the page blank. Error code 349 shows a deleted-content message, and every other error, or a
     * null error, goes to the shared toast handler.
     */
    public void seletContentById(int id) {
        ListModel listModel = new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(id);
        listModel.setNum(1);
        listModel.setModel(String.valueOf(7));
        YLog.E("listModel", "" + listModel);
        ActivityCtl.getInstance().selectActivityById(listModel, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    activityModel = (ActivityModel) data;
                    fillData(activityModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                if (error != null && error.getErrorNo() == 349) {
                    showHintLoadingAnd("该信息已被删除", VoteContentActivity.this);
                } else {
                    Command.errorNoByShowToast(error, VoteContentActivity.this);
                }
            }
        });
    }

    /**
     * Nothing is loaded when the model or its HTML content is empty. The content is placed in a
     * body after a head that holds styleVideo, and it is loaded as UTF-8 HTML with no base URL.
     */
    public void fillData(ActivityModel activityModel) {
        if (activityModel != null) {
            String content = activityModel.getHtml_content();
            if (ValidateHelper.isNotEmptyString(content)) {
                //  设置图片自适应屏幕
                String style = "<head><style>" + styleVideo + "</style></head>";
                String html = style + "<body>" + content + "</body>";
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
            }
        }
    }

    /**
     * Stylesheet used by fillData. Images and videos span the page width, and a video's height is
     * 9/16 of the viewport width with a 20rem minimum. For example, a 360px-wide viewport gives
     * 202.5px before the minimum applies.
     */
    private final String styleVideo = ".video{line-height:2.2rem;}video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n" +
            "    width:100%;\n" +
            "}";

    @Override
    protected void onPause() {
        // The page is reloaded on every pause, before the base class handles the pause.
        webView.reload();
        super.onPause();
    }
}
