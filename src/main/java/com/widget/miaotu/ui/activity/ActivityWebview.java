/*
 * Shows a web page inside the app, with back navigation and an optional share action. initView
 * reads the page type and the URL from the intent, configures the WebView and loads the page, or
 * shows a no-network message that reloads the page when tapped once a connection exists. The
 * nested client keeps link clicks inside the view and hides the progress bar when a page finishes.
 * The share icon opens a share dialog only for the "info" and "activity" types.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.views.AllShareDialog;

public class ActivityWebview extends BaseActivity implements View.OnClickListener {
	private WebView webview;

	String url = "";
	Object obj = new Object();
	String type = "";
	private ProgressBar progress_bar;
	ImageView ivBack;
	ImageView ivShare;
	private TextView netTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiaoTuAppcation.addActivity(this);

		setBaseContentView(R.layout.act_activity_web);
		hideBaseTitleBar();
		initView();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		// Both extras are dereferenced below, so every caller must supply "towebview" and "url".
		type = getIntent().getStringExtra("towebview");
		url = getIntent().getStringExtra("url");
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		ivBack = (ImageView) findViewById(R.id.iv_act_webview_back);
		ivShare = (ImageView) findViewById(R.id.iv_act_webview_share);
		netTv = (TextView) findViewById(R.id.tv_nonet_message);
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置是否支持javascript
		webSettings.setUseWideViewPort(false);// 该方法设置webview的内容宽度始终自适应屏幕的宽度。
		webSettings.setAllowFileAccess(true);// 允许访问文件

		webSettings.setBuiltInZoomControls(false); // 这方法是允许网页上按放大\缩小的+-按钮。
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient());

		if (!MethordUtil.isNetworkConnected(this)) { // 无网络
			webview.setVisibility(View.GONE);
			netTv.setVisibility(View.VISIBLE);

		} else {
			webview.loadUrl(url);
		}
		ivBack.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		if (type.equals("register")) {
			// setOnClickListener above marks the view clickable, so setClickable(false) has to
			// come after it to take effect. Setting the alpha to 0 hides the icon, and this call
			// is why the method is marked for Jelly Bean.
			ivShare.setImageAlpha(0);
			ivShare.setClickable(false);
		}

		netTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MethordUtil.isNetworkConnected(ActivityWebview.this)) {
					netTv.setVisibility(View.GONE);
					webview.setVisibility(View.VISIBLE);
					progress_bar.setVisibility(View.VISIBLE);
					webview.loadUrl(url);
					webview.setWebViewClient(new webViewClient());

				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. Only when there is no earlier page does
		// it close the screen, and it then returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	// 创建一个WebViewClient对象
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
			view.loadUrl(url);
			// Returning true after loadUrl keeps every clicked link inside this WebView instead of
			// handing it to a browser.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progress_bar.setVisibility(View.GONE);

		}
	}

	private void showShareWindow(View view) {
		// The extra "toprocontent" is cast to match the type, and the dialog is given 5 for "info"
		// or 6 for "activity". Any other type shows nothing.
		if (type.equals("info")) {
			obj = (InformationModel) getValue4Intent("toprocontent");
			AllShareDialog.getInstance().showDialog(this, view, obj, 5);

		} else if (type.equals("activity")) {
			obj = (ActivityModel) getValue4Intent("toprocontent");
			AllShareDialog.getInstance().showDialog(this, view, obj, 6);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_act_webview_back) {
			finish();
		} else if (id == R.id.iv_act_webview_share) {
			// Sharing needs both a connection and a logged-in user; isCheckLogin decides whether
			// the dialog opens.
			if (MethordUtil.isNetworkConnected(this)) {
				if (isCheckLogin()) {
					showShareWindow(v);
				}
			} else {
				showToast("网络连接失败，请检查网络");
			}
		}

	}

	@Override
	protected void onPause() {
		webview.reload();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after destroy means this block runs only once, even if onDestroy is
		// reached again.
		if (webview != null) {
			webview.destroy();
			webview = null;
		}
	}

}
