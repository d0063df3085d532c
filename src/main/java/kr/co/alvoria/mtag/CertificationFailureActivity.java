/*
 * Shows a WebView page loaded from the server URL stored in preferences, reloading it each time
 * the screen starts. JavaScript alerts from that page are replaced by a native, non-cancelable
 * dialog with a "reported" message chosen by the system language; its OK confirms the alert and
 * closes the screen. Back asks for confirmation and then ends MainActivity, this screen and the
 * whole process. The screen also writes two flags on MainActivity: scannerResultFlag is reset in
 * onCreate and serialInputActivityViewFlag is set in onStart.
 */
package kr.co.alvoria.mtag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Locale;

public class CertificationFailureActivity extends Activity {

	private static String TAG = "CertificationFailureActivity";
	private static CertificationFailureActivity myActivity = null;

	public SharedPreferences appPrefs = null;

	public Handler mHandler = null;

	public WebView wV_Failure = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.certification_failure);

		myActivity = this;

		// Requires MainActivity to be alive, since instance() is dereferenced without a null
		// check.
		MainActivity.instance().scannerResultFlag = 0;

		appPrefs = getSharedPreferences("alvoria_preferences",
				Context.MODE_PRIVATE);

		mHandler = new Handler();

		wV_Failure = (WebView) findViewById(R.id.webViewCertificationFailure);

		// Keeps every link inside this WebView instead of handing it to an external browser.
		wV_Failure.setWebViewClient(new MyWebViewClient2());
		wV_Failure.getSettings().setJavaScriptEnabled(true);
		wV_Failure.getSettings().setLoadWithOverviewMode(true);
		wV_Failure.getSettings().setUseWideViewPort(true);

		// Returning true consumes long presses, so no selection or context menu appears.
		wV_Failure.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// disable context-menu
		wV_Failure.setLongClickable(false);

		// disable vibration
		wV_Failure.setHapticFeedbackEnabled(false);

		final Activity activity = this;
		wV_Failure.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
						R.style.AlertDialogCustom1);

				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

				// The language is read from MainActivity's configuration, not this screen's. Only
				// the prefix matters, so "ko", "en", "ja" and "zh" get their own text, and every
				// other language gets the fallback English text.
				Configuration config = MainActivity.instance()
						.getResources().getConfiguration();
				Locale systemLocale = config.locale;
				String Language = systemLocale.getLanguage();

				String ALERT_MESSAGE_REPORTED = "";

				if (Language.startsWith("ko")) {
					ALERT_MESSAGE_REPORTED = "\uc2e0\uace0\ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
				} else if (Language.startsWith("en")) {
					ALERT_MESSAGE_REPORTED = "It is reported.";
				} else if (Language.startsWith("ja")) {
					ALERT_MESSAGE_REPORTED = "\u7533\u544a\u3057\u307e\u3057\u305f\u3002";
				} else if (Language.startsWith("zh")) {
					ALERT_MESSAGE_REPORTED = "\u5df2\u4e3e\u62a5";
				} else {
					ALERT_MESSAGE_REPORTED = "They were reported.";
				}

				builder.setTitle(R.string.app_name);
				builder.setMessage(ALERT_MESSAGE_REPORTED);
				builder.setCancelable(false);

				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// confirm() releases the page's blocked alert() call before the
								// screen finishes.
								result.confirm();
								finish();
							}
						});
				builder.setCancelable(false);

				AlertDialog dialog = builder.show();
				TextView messageText = (TextView) dialog
						.findViewById(getApplicationContext()
								.getResources().getIdentifier(
										"alertTitle", "id", "android"));
				messageText.setGravity(Gravity.CENTER);
				messageText = (TextView) dialog
						.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
				int dividerId = getResources().getIdentifier(
						"titleDivider", "id", "android");
				View divider = dialog.findViewById(dividerId);
				if (divider != null)
					divider.setBackgroundColor(Color.rgb(179, 7, 56));
				dialog.show();
				// Returning true tells the WebView the alert was handled, so its default dialog is
				// not shown.
				return true;
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart(); // Always call the superclass method first
		Log.d(TAG, "The onStart() event");

		// A built-in default address is used when the preference has never been stored.
		String serverUrl = appPrefs.getString(
				"alvoria_preferences_url",
				"http://www.company.example");

		// Loading in onStart rather than onCreate reloads the page whenever the screen returns to
		// the foreground.
		wV_Failure.loadUrl(serverUrl);

		if (MainActivity.instance() != null) {
			MainActivity.instance().serialInputActivityViewFlag = 3;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public static CertificationFailureActivity instance() {
		return myActivity == null ? null : myActivity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Below API 5 the framework does not call onBackPressed, so the first, non-repeated back
		// press is routed to it by hand.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK
				&& evt.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, evt);
	}
	/**
	 * Confirms exit with a non-cancelable dialog. Cancel just closes it; Exit finishes
	 * MainActivity and this screen, then kills the process.
	 */
	@Override
	public void onBackPressed() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this,
				R.style.AlertDialogCustom1);

		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.app_exit_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// Both branches of the preference test run the same steps, so the flag's
						// value does not change the outcome.
						if (!appPrefs
								.getString(
										"alvoria_preferences_serial_number_confirm_dialogue_display_flag",
										"1").equalsIgnoreCase(
										"1")) {
							MainActivity.instance().finish();
							
							CertificationFailureActivity.this.moveTaskToBack(true);
							CertificationFailureActivity.this.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(1);
							
							
						} else {
							MainActivity.instance().finish();
							CertificationFailureActivity.this.moveTaskToBack(true);
							CertificationFailureActivity.this.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(1);
						}

					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.show();
		TextView messageText = (TextView) dialog
				.findViewById(getApplicationContext()
						.getResources().getIdentifier(
								"alertTitle", "id", "android"));
		messageText.setGravity(Gravity.CENTER);
		messageText = (TextView) dialog
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		int dividerId = getResources().getIdentifier(
				"titleDivider", "id", "android");
		View divider = dialog.findViewById(dividerId);
		if (divider != null)
			divider.setBackgroundColor(Color.rgb(179, 7, 56));
		dialog.show();
	}

	/**
	 * Loads each requested URL into the same view and returns true to mark the navigation as
	 * handled here.
	 */
	private class MyWebViewClient2 extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
