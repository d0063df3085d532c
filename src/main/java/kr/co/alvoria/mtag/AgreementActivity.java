/*
 * Shows a location-information agreement and a terms-of-service agreement, each read from a
 * locale-specific text asset, with one checkbox per agreement. The OK button continues only when
 * both boxes are ticked. It then shows a spinner, starts a 6-second timeout timer and runs the
 * native call mar01 on a worker thread, using values read from MainActivity's shared preferences.
 * Whichever finishes first, the timer or the worker, dismisses the spinner, and either can show
 * the socket-error dialog, whose button sends the task to the back and finishes. The static
 * instance is set in onCreate and cleared in onDestroy, which also cancels the timer.
 */
package kr.co.alvoria.mtag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.client.android.LocaleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Timer;
import java.util.TimerTask;

public class AgreementActivity extends Activity {

	private static String TAG = "AgreementActivity";
	/**
	 * Holds the live screen for instance(); it is null before onCreate and after onDestroy, which
	 * the worker's dialog callback checks before showing anything.
	 */
	private static AgreementActivity myActivity = null;

	public JNILoader jniInst = null;

	private TextView locationAgreementText = null;
	private TextView serviceAgreementText = null;

	private TextView locationTitleText = null;
	private TextView serviceTitleText = null;

	private CheckBox locationCheckBox = null;
	private CheckBox serviceCheckBox = null;

	public ProgressDialog progress = null;
	public Timer timer = null;
	public Thread myThread = null;
	public String reply = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);

		// On API 11 and above the action bar title is looked up by the framework's internal id
		// name; where that view does not exist, the colour is left as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			int titleId = getResources().getIdentifier("action_bar_title",
					"id", "android");

			TextView actionBarTitle = (TextView) findViewById(titleId);

			if (actionBarTitle != null)
				actionBarTitle.setTextColor(Color.parseColor("#FFFFFF"));
		}

		myActivity = this;
		// The native loader is created per screen; its mar01 is called only from the worker thread
		// started by the OK button.
		jniInst = new JNILoader();

		locationAgreementText = (TextView) findViewById(R.id.editText1);
		serviceAgreementText = (TextView) findViewById(R.id.editText2);

		locationTitleText = (TextView) findViewById(R.id.editText3);
		serviceTitleText = (TextView) findViewById(R.id.editText4);

		locationTitleText
				.setText(R.string.location_information_collection_agreement);
		serviceTitleText
				.setText(R.string.subscribe_terms_of_service_agreement);

		locationCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		locationCheckBox.setText(R.string.agreement);
		locationCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}

		});

		serviceCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		serviceCheckBox.setText(R.string.agreement);
		serviceCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}

		});

		ImageButton okButton = (ImageButton) findViewById(R.id.agreement_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Both agreements must be ticked; otherwise the else branch only shows a reminder
				// dialog and nothing is sent.
				if (locationCheckBox.isChecked() && serviceCheckBox.isChecked()) {

					// The spinner is stored in a field so that both the timer task and the worker
					// thread can dismiss it.
					progress = new ProgressDialog(AgreementActivity.instance(),
							R.style.MyThemeProcessDialog1);
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

					progress.setTitle(R.string.agreement_processing_dialogue_title);
					progress.setMessage(getResources()
							.getString(
									R.string.agreement_processing_dialogue_message));
					progress.show();

					runOnUiThread(new Runnable() {
						public void run() {
						}
					});

					// Preferences come from MainActivity's context, so MainActivity.instance()
					// must be non-null when OK is pressed.
					final SharedPreferences appPrefs = MainActivity
							.instance()
							.getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);

					// set timer
					TimerTask myTask = new TimerTask() {
						// Runs on the Timer's own thread if the worker has not cancelled the timer
						// within 6000 ms. It dismisses the spinner and posts the socket-error
						// dialog to the UI thread.
						@Override
						public void run() {
							Log.d(TAG, "message-id:0x01, timer-out");
							progress.dismiss();

							runOnUiThread(new Runnable() {
								public void run() {

									ContextThemeWrapper ctw = new ContextThemeWrapper(
											AgreementActivity.instance(),
											R.style.AlertDialogCustom1);

									AlertDialog.Builder builder = new AlertDialog.Builder(
											ctw);

									builder.setTitle(R.string.app_name);
									builder.setMessage(R.string.alert_message_socket_error);

									builder.setPositiveButton(
											android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													AgreementActivity.this
															.moveTaskToBack(true);
													AgreementActivity.this
															.finish();
												}
											});

									// Title and message are centred only after show(), because the
									// dialog's views exist only once it is shown. Both are looked
									// up by id, and the title by the framework's internal name.
									// The divider is recoloured only if a view named
									// "titleDivider" exists.
									AlertDialog dialog = builder.show();
									TextView messageText = (TextView) dialog
											.findViewById(getApplicationContext()
													.getResources()
													.getIdentifier("alertTitle",
															"id", "android"));
									messageText.setGravity(Gravity.CENTER);
									messageText = (TextView) dialog
											.findViewById(android.R.id.message);
									messageText.setGravity(Gravity.CENTER);
									int dividerId = getResources()
											.getIdentifier("titleDivider", "id",
													"android");
									View divider = dialog
											.findViewById(dividerId);
									if (divider != null)
										divider.setBackgroundColor(Color
												.rgb(179, 7, 56));
									dialog.show();

								}
							});
						}
					};

					// A new Timer is made per OK press. The 6000 ms delay is the timeout for the
					// native call below.
					timer = new Timer();
					timer.schedule(myTask, 6000L);

					String tmpUuid = appPrefs.getString(
							"alvoria_preferences_device_uuid", "NONE");

					String tmpAppVersion = appPrefs.getString(
							"alvoria_preferences_app_version", "NONE");

					// The key is the last character of the stored UUID, so the "NONE" default
					// gives "E". An empty stored UUID makes substring(-1) throw.
					String tmpEncKey = tmpUuid.substring(tmpUuid.length() - 1);
					
					final String requestlocalestr = appPrefs.getString("alvoria_preferences_request_locale", "NONE");

					// The blocking native call runs off the UI thread, so only the posted Runnable
					// touches dialogs built on this screen.
					myThread = new Thread(new Runnable() {
						@Override
						public void run() {

							reply = jniInst.mar01(tmpUuid,
									MainActivity.DEFAULT_APP_GROUP_ID,
									MainActivity.DEFAULT_OS_TYPE,
									tmpAppVersion, tmpEncKey, requestlocalestr);

							// Cancelling stops the timeout task if it has not yet run, so a timely
							// reply does not also trigger the timer's error dialog.
							timer.cancel();
							progress.dismiss();

							Log.d(TAG, "mar01 - finish: " + reply);

							reply.endsWith("- Error!");

							runOnUiThread(new Runnable() {
								public void run() {

									// Only these two exact result strings, compared
									// case-insensitively, produce the error dialog; any other
									// result, including other "- Error!" endings, leaves the user
									// on this screen with no further action here. Once the user
									// has left this screen, no dialog is shown.
									if (AgreementActivity.instance() != null && (reply
											.equalsIgnoreCase("Socket from JNI1 - Error!")
											|| reply.equalsIgnoreCase("Socket from JNI2 - Error!"))) {

										ContextThemeWrapper ctw = new ContextThemeWrapper(
												AgreementActivity.instance(),
												R.style.AlertDialogCustom1);

										AlertDialog.Builder builder = new AlertDialog.Builder(
												ctw);

										builder.setTitle(R.string.app_name);
										builder.setMessage(R.string.alert_message_socket_error);

										builder.setPositiveButton(
												android.R.string.yes,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														AgreementActivity.this
																.moveTaskToBack(true);
														AgreementActivity.this
																.finish();
													}
												});

										AlertDialog dialog = builder.show();
										TextView messageText = (TextView) dialog
												.findViewById(getApplicationContext()
														.getResources()
														.getIdentifier(
																"alertTitle",
																"id", "android"));
										messageText
												.setGravity(Gravity.CENTER);
										messageText = (TextView) dialog
												.findViewById(android.R.id.message);
										messageText
												.setGravity(Gravity.CENTER);
										int dividerId = getResources()
												.getIdentifier("titleDivider",
														"id", "android");
										View divider = dialog
												.findViewById(dividerId);
										if (divider != null)
											divider.setBackgroundColor(Color
													.rgb(179, 7, 56));
										dialog.show();

									}

								}
							});

						}

					});

					myThread.start();
					Log.d(TAG, "DEVTAG-> line:227");

				} else {
					// The AlertDialogCustom2 theme is used here, and the button only closes the
					// reminder, leaving the user on this screen.
					ContextThemeWrapper ctw = new ContextThemeWrapper(
							AgreementActivity.instance(),
							R.style.AlertDialogCustom2);

					AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

					builder.setMessage(R.string.alert_message_agreement);

					builder.setPositiveButton(R.string.button_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					AlertDialog dialog = builder.show();
					TextView messageText = (TextView) dialog
							.findViewById(getApplicationContext()
									.getResources().getIdentifier("alertTitle",
											"id", "android"));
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

			}
		});

		ImageButton cancelButton = (ImageButton) findViewById(R.id.agreement_cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancel declines the agreements by sending the task to the back and closing this
				// screen without calling the native code.
				AgreementActivity.this.moveTaskToBack(true);
				AgreementActivity.this.finish();
			}
		});

		// getTextSize returns pixels, but the one-argument setTextSize takes sp. At a density
		// scale of 3, a 30 px size becomes 9 sp, about 27 px. On phones this rescales only the two
		// agreement bodies, not the titles or checkboxes.
		float fontsize = locationAgreementText.getTextSize();

		if (isTablet() == false) {
			locationAgreementText.setTextSize(fontsize * 0.3F);
		}

		AssetManager am;
		InputStream is, is2;

		// Asset path is "text/<language>/" from LocaleManager. If it returns "en", the location
		// file is "text/en/location_agreement_text.txt".
		String baseUrl = "text/"
				+ LocaleManager.getTranslatedAssetLanguage() + "/";

		String latfile = baseUrl + "location_agreement_text.txt";

		String satfile = baseUrl + "service_agreement_text.txt";

		Log.d(TAG, "latfile: " + latfile);
		Log.d(TAG, "satfile: " + satfile);

		am = getResources().getAssets();

		is = null;
		// If the asset cannot be opened, the stack trace is printed and is stays null for the
		// conversion below.
		try {
			is = am.open(latfile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String latText = null;
		try {
			latText = convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		locationAgreementText.setText(latText);

		fontsize = serviceAgreementText.getTextSize();

		Log.d(TAG, "size: " + fontsize);

		if (isTablet() == false) {
			serviceAgreementText.setTextSize(fontsize * 0.3F);
		}

		is2 = null;
		try {
			is2 = am.open(satfile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String satText = null;
		try {
			satText = convertStreamToString(is2);
		} catch (IOException e) {
			e.printStackTrace();
		}

		serviceAgreementText.setText(satText);

		// Tablets skip the 0.3 reduction and instead scale every text view by the short side in
		// whole inches divided by 2. At 1600 px and 320 dpi that is 5 inches, giving a ratio of
		// 2.5.
		if (isTablet()) {

			int minDeviceWidth = Math.min(
					getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);

			int densityDpi = getResources().getDisplayMetrics().densityDpi;
			// Integer division drops the fraction before widening to float. 1500 px at 320 dpi
			// gives 4, not 4.69.
			float deviceWidthInches = minDeviceWidth / densityDpi;

			float magnificationRatio = (float) (deviceWidthInches / 2.0);

			locationAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationAgreementText
					.getTextSize() * magnificationRatio);

			serviceAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, serviceAgreementText.getTextSize()
					* magnificationRatio);

			locationTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationTitleText.getTextSize()
					* magnificationRatio);

			serviceTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, serviceTitleText.getTextSize()
					* magnificationRatio);

			locationCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationCheckBox.getTextSize()
					* magnificationRatio);

			serviceCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, serviceCheckBox.getTextSize()
					* magnificationRatio);

		}

		if (isTablet()) {
			Log.d3(TAG, "isTablet : a tablet");
		} else {
			Log.d3(TAG, "isTablet : not a tablet");
		}

		// The telephony-based check only produces a log line here; layout decisions use isTablet
		// alone.
		if (isTabletLF(getApplicationContext()) == true) {
			Log.d3(TAG, "isTabletLF : tablet");
		} else {
			Log.d3(TAG, "isTabletLF : mobile");
		}

	}

	@Override
	protected void onStart() {
		super.onStart(); // Always call the superclass method first
		Log.d(TAG, "The onStart() event");
	}

	@Override
	protected void onResume() {
		super.onResume(); // Always call the superclass method first
		Log.d(TAG, "The onResume() event");
	}

	@Override
	protected void onPause() {
		super.onPause(); // Always call the superclass method first
		Log.d(TAG, "The onPause() event");

	}

	@Override
	protected void onStop() {
		super.onStop(); // Always call the superclass method first
		Log.d(TAG, "The onStop() event");

	}

	@Override
	public void onDestroy() {
		super.onDestroy(); // Always call the superclass method first
		Log.d(TAG, "The onDestroy() event");

		// Clearing the static makes the worker's posted Runnable skip its dialog after the screen
		// is gone. Cancelling the timer keeps the timeout dialog from firing later.
		myActivity = null;
		if (timer != null)
			timer.cancel();

	}

	public static AgreementActivity instance() {
		// Returns the static field as is, null included.
		return myActivity == null ? null : myActivity;
	}

	// method for getting text from local file
	public static String convertStreamToString(InputStream is)
			throws IOException {
		Writer writer = new StringWriter();

		char[] buffer = new char[20 * 1024];
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		return writer.toString();
	}

	/**
	 * Treats the device as a tablet when its shorter screen side exceeds 2 whole inches. 1080 px
	 * at 480 dpi gives 2, so not a tablet. 1200 px at 320 dpi gives 3, so a tablet.
	 */
	public boolean isTablet() {
		int minDeviceWidth = Math.min(
				getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);

		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		float deviceWidthInches = minDeviceWidth / densityDpi;

		return (!(deviceWidthInches <= 2));
	}

	/**
	 * Reports a tablet when the telephony service says the device has no phone radio.
	 */
	public static boolean isTabletLF(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Activity.TELEPHONY_SERVICE);
		return (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
	}

}
