/*
 * Displays in a full-screen WebView, with JavaScript on, the URL stored under
 * "alvoria_preferences_url" in the "alvoria_preferences" file. It does not load later navigations
 * itself: after a 200 ms delay it hands each one to CertificationWebViewActivity as the "url"
 * extra. On create it resets MainActivity's scannerResultFlag to 0, and on start it sets
 * MainActivity's serialInputActivityViewFlag to 4. Back press asks for confirmation, and on exit
 * it finishes MainActivity and this activity and then kills the process. A static reference set in
 * onCreate lets the inner WebViewClient reach the handler and the context.
 */
package kr.co.alvoria.mtag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class CertificationSuccessActivity extends Activity {
	
	private static String TAG = "CertificationSuccessActivity";
	/**
	 * Assigned in onCreate and never cleared in onDestroy, so instance() keeps returning the most
	 * recently created activity.
	 */
	private static CertificationSuccessActivity myActivity = null;

	public SharedPreferences 			appPrefs = null;
	
	public Handler mHandler = null;
	
	public WebView					wV_Success = null;
	
	/**
	 * @description Lifecycle event onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.certification_success);
		
		CertificationSuccessActivity.myActivity = this;
		
		// Here MainActivity is assumed alive; unlike onStart, no null check is made.
		MainActivity.instance().scannerResultFlag = 0;
		
		appPrefs = getSharedPreferences("alvoria_preferences", MODE_PRIVATE);
		
		mHandler = new Handler();

		wV_Success = (WebView)findViewById(R.id.webViewCertificationSuccess);
		wV_Success.setWebViewClient(new MyWebViewClient1());
		
		wV_Success.getSettings().setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport scales the page to fit the screen width.
		wV_Success.getSettings().setLoadWithOverviewMode(true);
		wV_Success.getSettings().setUseWideViewPort(true);
		
		// Consume long clicks so no context menu or selection appears
		wV_Success.setOnLongClickListener(new View.OnLongClickListener() {
			 @Override
			 public boolean onLongClick(View v) {
			  return true;
			 }
		});

		// Together with the consuming listener above, this keeps long presses from producing a
		// menu, a selection or a vibration.
		wV_Success.setLongClickable(false);		
		wV_Success.setHapticFeedbackEnabled(false); 										
	}

	/**
	 * @description Lifecycle event onStart
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d6(TAG, "The onStart() event");
		
		// The default applies only when no URL has been stored yet; onStart runs again after the
		// activity returns to the foreground, so the page is reloaded each time.
		String url = appPrefs.getString("alvoria_preferences_url", "http://www.startpage.example");
		appPrefs.getString("alvoria_preferences_request_code", "9999-9999-9999-9999");
				
		wV_Success.loadUrl(url);

		if(MainActivity.instance() != null) {
			// Unlike onCreate, this step is skipped when MainActivity no longer exists.
			MainActivity.instance().serialInputActivityViewFlag = 4;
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
	
	public static CertificationSuccessActivity instance() {
		// Both branches yield myActivity, so the result is null before the first onCreate.
		return (CertificationSuccessActivity.myActivity == null)?null:CertificationSuccessActivity.myActivity;
	}

	/**
	 * @description Lifecycle event onDestroy
	 */
	@Override
	protected void onDestroy() {
		Log.d6(TAG, "onDestroy");
		
		super.onDestroy();
	}
	
	/**
	 * @description Key event onKeyDown
	 * @param keyCode, event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Below API level 5 (ECLAIR) the framework does not route the back key to onBackPressed,
		// so it is called here for a non-repeated press; on later levels the super call handles
		// it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {			
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	/** 
	 * @category EventHandler
	 * @description Activity event onBackPressed
	 */
	@Override
	public void onBackPressed() {
    
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom1);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.app_exit_message);
		
		builder.setPositiveButton(R.string.button_exit, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
				
		        // The flag defaults to "1" when absent; either value leads to the same shutdown
		        // steps below.
		        String 	serialNumberConfirmDialogueFlag = appPrefs.getString("alvoria_preferences_serial_number_confirm_dialogue_display_flag", "1");

				if(serialNumberConfirmDialogueFlag.equalsIgnoreCase("1")) {
					// MainActivity is finished first, then this task is backgrounded and this
					// activity finished, and only then is the process killed.
					MainActivity.instance().finish();
					
				    moveTaskToBack(true);					
					finish();
					// Killing this process's own pid ends it at once, so callbacks that finish()
					// would queue may never run.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);					
				} else {
					MainActivity.instance().finish();
					
					moveTaskToBack(true);					
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(1);
				}
		    }
		});
		
		// Cancel only closes the dialog and leaves the page as it was.
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
		    }
		});
		
		AlertDialog dialog = builder.show();
		TextView titleText = (TextView)dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
		titleText.setGravity(Gravity.CENTER);
		
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		
		int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
		View	titleDivider = dialog.findViewById(titleDividerId);
		// The divider is not present in every layout, so it is recolored only when found.
		if (titleDivider != null) titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));
		
		dialog.show();	
		
		
	}
	
	/**
	 * @class MyWebViewClient1
	 */
	private class MyWebViewClient1 extends WebViewClient {
		
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.d6(TAG, "MyWebViewClient1 - shouldOverrideUrlLoading");
            
			// The handler is reached through the static instance rather than the enclosing
			// instance, so the delayed Runnable uses whichever activity was created last.
			CertificationSuccessActivity.instance().mHandler.postDelayed(new Runnable() {
				public void run() {
					Intent intentC = new Intent(CertificationSuccessActivity.instance(), CertificationWebViewActivity.class);
					intentC.putExtra("url", url);					
					CertificationSuccessActivity.instance().startActivity(intentC);
				}
			}, 200);
			
			return true;
        }
	}

}
