package kr.co.alvoria.mtag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

public class SplashActivity extends Activity {
	private static String TAG = "SplashActivity";
	private static SplashActivity myActivity = null;
	private Thread background = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Actionbar 삭제
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// requestWindowFeature must come before setContentView, so the layout is picked only after
		// the title bar is removed.
		if(isTablet()) {
			setContentView(R.layout.splash_tab);
		} else {
			setContentView(R.layout.splash);
		}
		
        myActivity=this;
	}

	protected void onStart() {
		super.onStart();
		
		Log.d(TAG, "The onStart() event");

		// The delay runs off the UI thread, and any exception during the sleep or launch is
		// dropped silently. onStop interrupts the sleep, so a splash left within the second
		// launches nothing until it starts again.
		background = new Thread() {
			public void run() {
				try {
					// Thread will sleep for 1 second
					sleep(1 * 1000);

					// After 1 second redirect to another intent
					Intent i = new Intent(getBaseContext(), MainActivity.class);
					startActivity(i);
					// Remove activity
					finish();
				} catch (Exception e) {
				}
			}
		};
		// start thread
		background.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		background.interrupt();
	}

	/**
	 * Returns the most recently created splash, or null before any onCreate.
	 */
	public static SplashActivity instance() {
		if (null == myActivity) {
			return null;
		}
		return myActivity;
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public boolean isTablet() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int portrait_width_pixel = Math.min(metrics.widthPixels, metrics.heightPixels);
        int dots_per_virtual_inch = metrics.densityDpi;

        // integer division: whole inches of the shorter screen side
        float virtual_width_inch = portrait_width_pixel / dots_per_virtual_inch;
        
        // The shorter side is in whole inches, so fractions are lost: 720 px at 320 dpi gives 2
        // and counts as a phone, while 1200 px at 240 dpi gives 5 and counts as a tablet.
        if (virtual_width_inch <=  2.0f) {
        	return false;
        }

        return true;		
	}
	
	public static boolean isTabletLF(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A device with no telephony radio is taken to be a tablet.
		return (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
	}
}
