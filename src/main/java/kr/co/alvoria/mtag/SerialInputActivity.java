/*
 * Checks a typed serial, optionally confirms it, then sends it to the server. The confirm dialog
 * appears only if a stored flag asks for it. sendSerial stores the serial, shows a spinner, arms a
 * one-shot timeout and calls mar03 on a worker thread. The progress, timer and reply fields are
 * shared by the UI thread, the Timer thread and that worker thread. Both a timeout and a
 * socket-error reply end in showSocketError, whose OK closes the screen.
 */
package kr.co.alvoria.mtag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes the product's 16-digit serial number, with or without dashes, and sends it with mar03 on
 * a background thread; the server's MAR_04 reply opens the certification screen through
 * MainActivity.MAR_04. A 6-second timer shows the socket error dialog if no reply has come.
 */
public class SerialInputActivity extends Activity {

	private static String TAG = "SerialInputActivity";

	/**
	 * Opened in onCreate on the same preference file the rest of the app reads, so values saved
	 * here are seen by MainActivity.
	 */
	public SharedPreferences appPrefs = null;
	public JNILoader jniInst = null;

	private EditText serialEditText = null;

	/**
	 * Progress and timer are replaced on each send. The timer task and the worker thread read
	 * whichever pair was set last.
	 */
	public ProgressDialog progress = null;
	public Timer timer = null;
	public Thread myThread = null;
	public String reply = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serial_input_activity);

		jniInst = new JNILoader();
		appPrefs = getSharedPreferences("alvoria_preferences", MODE_PRIVATE);

		serialEditText = (EditText) findViewById(R.id.editText1);

		ImageButton completeButton = (ImageButton) findViewById(R.id.imageButton1);
		completeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final String serial = serialEditText.getText().toString();

				// Dashes are removed before counting characters, so "1234-5678-9012-3456" passes
				// with 16. "1234-5678-9012-345" has 15 and only gets the length dialog. Letters
				// are counted too.
				if (serial.replaceAll("-", "").length() != 16) {
					ContextThemeWrapper ctw = new ContextThemeWrapper(SerialInputActivity.this, R.style.AlertDialogCustom2);
					AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

					builder.setMessage(R.string.serial_number_length_mismatch_dialogue_message);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					centreDialogText(builder.show());

				} else if (appPrefs.getString("alvoria_preferences_serial_number_confirm_dialogue_display_flag", "1").equalsIgnoreCase("1")) {
					ContextThemeWrapper ctw = new ContextThemeWrapper(SerialInputActivity.this, R.style.AlertDialogCustom1);
					AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

					builder.setTitle(R.string.serial_number_confirm_dialogue_title);
					// The serial is shown as typed, dashes included, on the line above the
					// question.
					builder.setMessage(serial + "\n" + getResources().getString(R.string.serial_number_confirm_dialogue_message2));
					builder.setCancelable(false);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only OK sends the serial; Cancel just closes the dialog and leaves
							// the text for another try.
							sendSerial(serial);
						}
					});
					builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					centreDialogText(builder.show());

				} else {
					sendSerial(serial);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d6(TAG, "The onStart() event");

		// While this screen shows, MBLR_06 treats another brand reply as a retry.
		if (MainActivity.instance() != null) {
			// MainActivity may already be gone, so the flag is set only when an instance exists.
			MainActivity.instance().serialInputActivityViewFlag = 1;
		}
	}

	/**
	 * Saves the serial as the request code and sends it with the values the QR code request button
	 * of MainActivity sends.
	 */
	public void sendSerial(final String serial) {
		SharedPreferences.Editor prefsEditor = appPrefs.edit();
		// The serial is saved as typed, with dashes. Only the copy passed to mar03 has them
		// removed.
		prefsEditor.putString("alvoria_preferences_request_code", serial);
		prefsEditor.commit();

		progress = new ProgressDialog(SerialInputActivity.this, R.style.MyThemeProcessDialog1);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setTitle(R.string.serial_number_process_loading_dialogue_title);
		progress.setMessage(getResources().getString(R.string.serial_number_process_loading_dialogue_message));
		progress.show();

		TimerTask myTask = new TimerTask() {
			@Override
			public void run() {
				Log.d(TAG, "message-id:0x03, timer-out");
				// This runs on the Timer's own thread, so the error dialog is handed to the UI
				// thread through runOnUiThread.
				progress.dismiss();

				runOnUiThread(new Runnable() {
					public void run() {
						showSocketError();
					}
				});
			}
		};

		timer = new Timer();
		// One shot after 6 * 1000 = 6000 ms unless the worker cancels it first.
		timer.schedule(myTask, 6 * 1000);

		// Every value is read on the UI thread before the worker starts. Defaults fill in missing
		// keys, but a stored non-numeric appid or request code type makes valueOf throw here.
		final Long tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
		final String tmpCodeX = appPrefs.getString("alvoria_preferences_codex", "+127.12345");
		final String tmpCodeY = appPrefs.getString("alvoria_preferences_codey", "+37.12345");
		final int requestCodeType = Integer.valueOf(appPrefs.getString("alvoria_preferences_request_code_type", "0"));
		final String requestLocaleStr = appPrefs.getString("alvoria_preferences_request_locale", "ko_KR");

		myThread = new Thread(new Runnable() {
			public void run() {
				// Blocks until the native call returns. The serial goes without dashes, so
				// "1234-5678-9012-3456" is sent as "1234567890123456".
				reply = jniInst.mar03(tmpAppId, tmpCodeX, tmpCodeY, requestCodeType, 1L, requestLocaleStr, serial.replaceAll("-", ""));

				// Cancelling stops the timeout from firing after a reply has come.
				timer.cancel();
				progress.dismiss();

				Log.d(TAG, "mar03 - finish: " + reply);

				// Only these two exact strings, ignoring case, count as a socket failure here. Any
				// other reply leaves the screen as it is.
				if (reply.equalsIgnoreCase("Socket from JNI1 - Error!") || reply.equalsIgnoreCase("Socket from JNI2 - Error!")) {
					runOnUiThread(new Runnable() {
						public void run() {
							showSocketError();
						}
					});
				}
			}
		});
		myThread.start();
	}

	private void showSocketError() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(SerialInputActivity.this, R.style.AlertDialogCustom1);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.alert_message_socket_error);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// As with the other error dialogs, the task goes to the back before this screen
				// finishes.
				moveTaskToBack(true);
				finish();
			}
		});
		centreDialogText(builder.show());
	}

	/**
	 * Centres the title and message of a shown dialog and tints its divider, as the other screens
	 * do.
	 */
	private void centreDialogText(AlertDialog dialog) {
		TextView titleText = (TextView) dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
		titleText.setGravity(Gravity.CENTER);

		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);

		// The divider id may not exist on every platform, so it is tinted only when found, in the
		// same colour ErrorCodeDialog uses.
		View divider = dialog.findViewById(getResources().getIdentifier("titleDivider", "id", "android"));
		if (divider != null) {
			divider.setBackgroundColor(Color.rgb(179, 7, 56));
		}
		dialog.show();
	}
}
