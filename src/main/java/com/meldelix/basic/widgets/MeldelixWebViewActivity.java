/*
 * Shows the page named by the launching Intent's "url" extra in a WebView, with a title view and
 * back, forward and refresh buttons. The WebView callbacks and the touch listener change no views
 * themselves. They post message codes to mHandler, which sets the container's visibility, the
 * title text and the button icons. onCreate reads url before initWebView, because initWebView
 * wires the listeners to the views found by initViews and loads url as its last step. URLs that do
 * not start with "http" are handed to another activity.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.core.BasicSDKLog;
import com.meldelix.basicsdk.R;

public class MeldelixWebViewActivity extends Activity {

	public ImageButton webviewBackBut, webviewForwardBut, webviewRefreshBut;

	public TextView webViewTitle;

	public WebView mWebView;

	public View mBackButton;

	/**
	 * Message codes read by mHandler. Each *_NO code picks the icon for a button that has no
	 * history in its direction.
	 */
	public static final int HIDE_MSG = 1;

	public static final int VIEW_VISIBLE = 2;

	public static final int UPDATE_TITLE = 3;

	public static final int WEBVIEW_FORWAR = 4;

	public static final int WEBVIEW_BACK = 5;

	public static final int WEBVIEW_BACK_NO = 6;

	public static final int WEBVIEW_FORWAR_NO = 7;

	/**
	 * Its visibility follows the swipe direction on the WebView, and it is shown again on every
	 * navigation request.
	 */
	public View webview_linearlayout_02;

	public String url = "";

	/**
	 * Y positions of the last ACTION_DOWN and the latest ACTION_MOVE. Their difference gives the
	 * swipe direction.
	 */
	public float y1 = 0;

	public float y2 = 0;

	/**
	 * 初始化View
	 */
	private void initViews() {
		mWebView = (WebView)findViewById(R.id.mst_webview);
		mBackButton = findViewById(R.id.mst_back_linearlayout);
		webview_linearlayout_02 = findViewById(R.id.mst_webview_linearlayout_02);
		webviewBackBut = (ImageButton)findViewById(R.id.mst_webview_back);
		webviewForwardBut = (ImageButton)findViewById(R.id.mst_webview_forward);
		webviewRefreshBut = (ImageButton)findViewById(R.id.mst_webview_refresh);
		webViewTitle = (TextView)findViewById(R.id.mst_webview_title);
	}

	/**
	 * 初始化WebviewUI
	 */
	private void initWebView() {
		/*
		 * 设置WebViewClient用于接收通知/请求资源的消息。 可以使用shouldOverrideUrlLoading(
		 * )进行控制内嵌在一个WebView中的多少超链接被选中， 而不是打开默认系统浏览器。 如果不设置WebViewClient，
		 * 默认通过系统或第三方浏览器处理超链接。
		 */
		mWebView.getSettings().setJavaScriptEnabled(true);
		// This client only logs full progress and ignores titles. The title shown on screen comes
		// from onPageFinished instead.
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 网页加载进度变化的通知。
				if (newProgress == 100) {
					BasicSDKLog.i("progress  stop");
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 页面标题的通知
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			// 页面加载完毕后调用
			@Override
			public void onPageFinished(WebView view, String url) {

				// History is checked after each page finishes, so the icons match the new entry.
				// For example, after one followed link canGoBack is true and the back button gets
				// the selector drawable.
				if (mWebView.canGoBack()) {

					BasicSDKLog.d("设置后退按钮显示");
					mHandler.sendEmptyMessage(WEBVIEW_BACK);
				} else {

					BasicSDKLog.d("设置后退按钮隐藏");
					mHandler.sendEmptyMessage(WEBVIEW_BACK_NO);
				}

				if (mWebView.canGoForward()) {
					mHandler.sendEmptyMessage(WEBVIEW_FORWAR);
					BasicSDKLog.d("设置前进按钮显示");
				} else {
					mHandler.sendEmptyMessage(WEBVIEW_FORWAR_NO);
					BasicSDKLog.d("设置前进按钮隐藏");
				}

				super.onPageFinished(view, url);

				/* 利用消息机制将新页面的标题更新 */
				String title = view.getTitle();
				Message msg = mHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				msg.setData(bundle);
				msg.what = UPDATE_TITLE;
				msg.sendToTarget();
			}

			// 在页面加载开始时调用。
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				BasicSDKLog.d("onReceivedError...");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 给予应用重定向的通知。

				BasicSDKLog.i("shouldOverrideUrlLoading...:" + url);
				// Every navigation request shows the container again first.
				mHandler.sendEmptyMessage(VIEW_VISIBLE);

				if (!url.startsWith("http")) {

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true;
				} else {

					return false;
				}
			}
		});

		webviewBackBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.goBack();
			}
		});

		webviewForwardBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.goForward();
			}
		});

		mWebView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						y1 = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						y2 = event.getY();
						// Screen Y grows downward, so a positive difference means the finger moved
						// up. For example, down at 500 and a move to 480 gives 20, which hides the
						// container. Any move at or below the start point shows it, and each move
						// event posts one message.
						if (y1 - y2 > 0) {
							mHandler.sendEmptyMessage(HIDE_MSG);
						} else {
							mHandler.sendEmptyMessage(VIEW_VISIBLE);

						}
						break;
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work.
				return false;
			}
		});

		mWebView.loadUrl(url);
	}

	private void setListener() {
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		webviewRefreshBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mWebView.reload();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(BasicSDK.orientation);

		setContentView(R.layout.mst_webview_act_main);
		// getExtras() returns null for an Intent without extras, so the launching Intent must
		// carry a "url" string.
		url = this.getIntent().getExtras().getString("url");
		initViews();
		initWebView();
		setListener();
	}

	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * creates the activity. That is the main thread, so every view change below runs on the UI
	 * thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HIDE_MSG:
					webview_linearlayout_02.setVisibility(View.GONE);
					break;
				case VIEW_VISIBLE:
					webview_linearlayout_02.setVisibility(View.VISIBLE);
					break;
				case UPDATE_TITLE:
					Bundle bundle = msg.getData();
					String title = bundle.getString("title");
					webViewTitle.setText(title);
					break;
				case WEBVIEW_BACK:
					webviewBackBut.setImageResource(R.drawable.mst_webview_back_selector);
					break;
				case WEBVIEW_BACK_NO:
					webviewBackBut.setImageResource(R.drawable.mst_webview_back_press);
					break;
				case WEBVIEW_FORWAR:
					webviewForwardBut.setImageResource(R.drawable.mst_webview_forwart_selector);
					break;
				case WEBVIEW_FORWAR_NO:
					webviewForwardBut.setImageResource(R.drawable.mst_webview_forwart_press);
					break;
			}
		}
	};
}
