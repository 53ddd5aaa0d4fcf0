/*
 * Builds a WebView screen in code, with no layout file, from the launching Intent's "type" and
 * "url" extras. Type 0 fills the screen, and any other type shows a smaller centered panel. A
 * close button sits above the WebView, and every link opens in the same WebView. A ProgressDialog
 * is shown once in onCreate and dismissed the first time progress reaches 100.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basicsdk.R;

public class MeldelixWebViewActivitySimple extends Activity {

	public RelativeLayout relativeLayout;

	public WebView webView;

	public ProgressDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must exist, or the next lines fail. A missing "type" falls back to 0, the
		// full-screen mode.
		Bundle b = this.getIntent().getExtras();
		int type = b.getInt("type", 0);
		String url = b.getString("url");
		BasicSDKLog.d("type:" + type);
		BasicSDKLog.d("url:" + url);

		setRequestedOrientation(BasicSDK.orientation);

		relativeLayout = new RelativeLayout(this);
		setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int screen_w = getWindowManager().getDefaultDisplay().getWidth();
		int screen_h = getWindowManager().getDefaultDisplay().getHeight();

		webView = new WebView(this);
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("loading. please wait…");

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout webtop = new RelativeLayout(this);

		// 非0类型时以居中的小窗口显示
		RelativeLayout.LayoutParams param;
		if (type != 0) {
			// The inset is in raw pixels. For example, a 1080x1920 display gives a 1000x1720
			// panel.
			screen_w -= 80;
			screen_h -= 200;
			param = new RelativeLayout.LayoutParams(screen_w, screen_h);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		relativeLayout.addView(ll, param);

		ImageButton ibtn = new ImageButton(this);
		ll.addView(webtop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		webtop.addView(ibtn, param);
		ibtn.setBackgroundResource(R.drawable.mst_exit);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				if (newProgress == 100) {
					dissProgress();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			// 所有链接都在当前WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url2) {
				// Loading the URL here and returning true keeps links of every scheme inside this
				// WebView.
				view.loadUrl(url2);
				return true;
			}
		});

		webView.loadUrl(url);

		// The dialog stays up until onProgressChanged reports 100 and calls dissProgress.
		showProgress();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView history first. Only with no history left does it finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

			webView.goBack();
			return true;
		} else {

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示progress
	 */
	public void showProgress() {

		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		mDialog.show();
	}

	/**
	 * 关闭progress
	 */
	public void dissProgress() {

		// The dialog is dismissed only while showing, so later 100-percent reports from followed
		// links do nothing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
