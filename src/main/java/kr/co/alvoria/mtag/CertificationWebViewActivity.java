/*
 * Shows in its own WebView the URL received as the "url" intent extra, which
 * CertificationSuccessActivity supplies for each navigation it intercepts. URLs are loaded only
 * when URLUtil.isNetworkUrl accepts them (http or https), both at start and for every later
 * navigation; the client loads those into the same view. Like the success screen, it resets
 * MainActivity's scannerResultFlag on create and suppresses long presses, and it clears its static
 * reference on destroy.
 */
package kr.co.alvoria.mtag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class CertificationWebViewActivity extends Activity {
	
	private static String TAG = "CertificationWebViewActivity";
	private static CertificationWebViewActivity myActivity = null;

	public SharedPreferences 			appPrefs = null;
	
	public Handler mHandler = null;
	
	public WebView					wV_Url = null;
	public String					webUrl = "";
	
	/**
	 * @description Lifecycle event onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.certification_webview);
		
		Intent intent = getIntent();
		// Whatever getStringExtra returns replaces the "" initializer.
		webUrl = intent.getStringExtra("url");
		
		CertificationWebViewActivity.myActivity = this;
		
		// MainActivity must be alive here, since instance() is dereferenced without a check.
		MainActivity.instance().scannerResultFlag = 0;
		
		appPrefs = getSharedPreferences("alvoria_preferences", MODE_PRIVATE);
		
		mHandler = new Handler();

		wV_Url = (WebView)findViewById(R.id.webViewCertificationUrl);
		wV_Url.setWebViewClient(new MyWebViewClient2());		
		
		wV_Url.getSettings().setJavaScriptEnabled(true);
		wV_Url.getSettings().setLoadWithOverviewMode(true);
		wV_Url.getSettings().setUseWideViewPort(true);
		
		// Consume long clicks so no context menu or selection appears
		wV_Url.setOnLongClickListener(new View.OnLongClickListener() {
			 @Override
			 public boolean onLongClick(View v) {
			  return true;
			 }
		});

		wV_Url.setLongClickable(false);		
		wV_Url.setHapticFeedbackEnabled(false); 										
	}

	/**
	 * @description Lifecycle event onStart
	 */

	@Override
	protected void onStart() {
		super.onStart();
		Log.d6(TAG, "The onStart() event");
		
		if (URLUtil.isNetworkUrl(webUrl)) {
			wV_Url.loadUrl(webUrl);
		}
	}
	

	/**
	 * @description Lifecycle event onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d6(TAG, "onResume");
	}

	/**
	 * @description Lifecycle event onDestroy
	 */
	@Override
	protected void onDestroy() {
		Log.d6(TAG, "onDestroy");
		
		super.onDestroy();
		// The static reference is cleared only after the framework's own teardown has run.
		myActivity = null;
	}
	
	/**
	 * @class MyWebViewClient2
	 */
	private class MyWebViewClient2 extends WebViewClient {
		
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        	// Network URLs load in this same view. Every other scheme is dropped, because the
        	// method returns true in every case, so such a navigation does nothing.
        	if (URLUtil.isNetworkUrl(url)) {
        		view.loadUrl(url);
        	}
        	
            Log.d6(TAG, "MyWebViewClient2 - shouldOverrideUrlLoading");    	
            
			return true;
        }
	}

}
