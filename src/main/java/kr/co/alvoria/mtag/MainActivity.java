/*
 * Main screen of the app: it opens a QR scanner, lets use go ahead only after checking stored
 * block, registration and agreement flags, the location providers and connectivity, and sends
 * product and brand requests through the native JNILoader methods. Control enters through the
 * lifecycle. onCreate wires the buttons and seeds preferences; onStart runs the gating checks and
 * may open the scanner by itself; onActivityResult parses the comma-separated scan, stores its
 * fields, makes sure coordinates exist, and runs mblr05 on a worker thread guarded by a spinner
 * and a six-second timer. The static methods MARR_02, MAR_04, MBLR_06 and MRHR_08 write replies
 * into the same private preferences file and open follow-up screens, reaching the activity through
 * the static myActivity. The preferences file is the shared state: the scanner-started flag stops
 * onStart from reopening the scanner, and the placeholder coordinates written at startup mean no
 * location fix has arrived yet.
 */
package kr.co.alvoria.mtag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The activity is its own LocationListener: the updates requested in onStart arrive in
 * onLocationChanged, which rewrites the stored longitude and latitude strings that
 * onActivityResult later compares with the startup placeholders.
 */
public class MainActivity extends Activity implements LocationListener {

   private static String TAG= MainActivity.class.getSimpleName();

   /**
    * Set in onCreate and cleared in onDestroy. instance(), the dialog builders and the static
    * reply handlers reach the live activity through it, so it is null between onDestroy and the
    * next onCreate.
    */
   static MainActivity myActivity=null;
   /**
    * When true, onStart hides and disables every button and, once the app is registered and
    * agreed, opens the scanner without a tap. When false the buttons stay usable and no automatic
    * scan starts.
    */
   public static boolean LF_QRCODE_SCANNER_AUTO_START_FLAG	= true;
   /**
    * Sent unchanged to mar01 by the App Status button, together with DEFAULT_OS_TYPE below.
    */
   public static long	DEFAULT_APP_GROUP_ID 				= 0;
   public static int 	DEFAULT_OS_TYPE 					= 0;
   /**
    * Return codes of getConnectivityStatus. Callers compare only against TYPE_NOT_CONNECTED, so
    * Wi-Fi and mobile are treated alike.
    */
   public static int    TYPE_WIFI 							= 1;
   public static int    TYPE_MOBILE 						= 2;
   public static int    TYPE_NOT_CONNECTED 				= 0;

   /**
    * Assigned only on the onStart path that passes the block check; onStop tests it for null
    * before removing updates.
    */
   public LocationManager locationManager;

   /**
    * Handle to the private preferences file opened in onCreate. The Get* helpers, the button
    * handlers and onActivityResult read and write through it.
    */
   public SharedPreferences appPrefs = null;
   public JNILoader jniInst = null;

   /**
    * Holds the generated device UUID only on a launch where none was stored yet; later launches
    * leave it null and read the stored value from preferences instead.
    */
   public String uuid = null;
   public String app_version_name = null;
   /**
    * 1 while a scanned code is being handled, 0 otherwise. While it is 1, onStart skips every
    * check and onStop keeps location updates running. Several dialogs on the result path put it
    * back to 0.
    */
   public int scannerResultFlag = 0;
   public String codex = null;
   public String codey = null;

   /**
    * Request parameters copied from preferences by the request buttons and the scan handler.
    * BrandInfoStr is the value passed to mblr05; BrandLogoUrlStr is only displayed.
    */
   public int RequestCodeType = 0;
   public String RequestLocaleStr = null;
   public String RequestCodeStr = null;
   public String BrandInfoStr= null;
   public String BrandLogoUrlStr = null;

   /**
    * Created in onCreate on the main thread, so runnables posted through it, including those from
    * the static reply handlers, run on the main thread after their 200 ms delay.
    */
   public Handler mHandler = null;

   public boolean gps_enabled = false;
   public boolean network_enabled = false;
   /**
    * Shared by the brand request flow. The spinner and timer are created on the main thread; the
    * worker thread stores the native reply, cancels the timer and dismisses the spinner; the timer
    * task dismisses the spinner itself if the reply takes too long.
    */
   public ProgressDialog progress = null;
   public Timer timer = null;
   public Thread myThread = null;
   public String reply = null;
   /**
    * MBLR_06 ignores its reply while this is 1 or 2. onStart sets it to 0 just before an automatic
    * scan so that the reply after that scan is handled.
    */
   public int serialInputActivityViewFlag = 0;
   public int backButtonNum = 0;


   /**
    * Outcome of the most recent finished probe. detectReachability's background thread writes it
    * and the main thread reads it.
    */
   boolean reachable = false;

    /**
     * Builds the main screen. Click handlers are attached before appPrefs is opened; this works
     * only because they read appPrefs when clicked, not when attached. The init block at the end
     * opens preferences first, because GetAppVersionName, GetDevicesUUID, GetLocale and
     * GetRequestCodeType all write through appPrefs. It then resets the scanner-started flag and
     * the coordinates so that onStart and onActivityResult see a fresh launch.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.main);

        myActivity = this;

        /*********************************************************************************************************
         *
         *  Actionbar title color set
         *
         *********************************************************************************************************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

        	// The action bar title view is looked up by its framework resource name. Where the
        	// platform has no view with the id "action_bar_title", the colour is left as it is.
        	int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        	TextView actionBarTitle = (TextView) findViewById(titleId);
        	if (actionBarTitle != null)
        		actionBarTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }


      /*********************************************************************************************************
       *
       *   JNILoader
       *
       *********************************************************************************************************/
      jniInst = new JNILoader();


        /*********************************************************************************************************
         *
         *  QR code
         *
         *********************************************************************************************************/

        Button button = (Button) findViewById(R.id.button);
        // Manual scan: sends the ZXing scan intent with a fixed 300 by 300 pixel frame and request
        // code 0, the only code onActivityResult parses. The automatic scan in onStart uses the
        // same extras but sizes the frame from the screen.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_WIDTH", 300);
                intent.putExtra("SCAN_HEIGHT", 300);
                // The L suffix makes the extra a long rather than an int.
                intent.putExtra("RESULT_DISPLAY_DURATION_MS", 100L);
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                startActivityForResult(intent, 0);
            }
        });

        /*********************************************************************************************************
         *
         *  License agreement
         *
         *********************************************************************************************************/

        Button button1 = (Button) findViewById(R.id.button1);

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	// instance() is this activity while it is alive. NO_HISTORY drops the agreement
            	// screen from the back stack once the user leaves it, and SINGLE_TOP reuses it if
            	// it is already on top.
            	Intent intent = new Intent(instance(), AgreementActivity.class);
            	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	startActivity(intent);

            }
        });



        /*********************************************************************************************************
         *
         *  Serial input
         *
         *********************************************************************************************************/

        Button button2 = (Button) findViewById(R.id.button2);

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	// Shows a spinner styled by the custom dialog theme, with the serial number title
            	// and message from resources.
            	progress = new ProgressDialog(instance(), R.style.MyThemeProcessDialog1);
  			   	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
  			   	progress.setTitle(R.string.serial_number_process_loading_dialogue_title);
  			   	progress.setMessage(getResources().getString(R.string.serial_number_process_loading_dialogue_message));
  			   	progress.show();
            }
        });

        /*********************************************************************************************************
         *
         *  Settings Preferences
         *
         *********************************************************************************************************/

        Button button3 = (Button) findViewById(R.id.button3);

        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            	Intent intentC = new Intent(instance(), MyPreferencesActivity.class);
        		startActivity(intentC);
 	        }
        });

        /*********************************************************************************************************
         *
         *	App Status Request
         *
         *********************************************************************************************************/

         Button button4 = (Button) findViewById(R.id.button4);
	        // App status request: reads the stored UUID, app version and request locale, each
	        // defaulting to "NONE". It calls mar01 on the main thread and then shows the reply
	        // next to the values sent.
	        button4.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

        			String tmpUuid = null;
        			String tmpAppVersion = null;
        			String tmpEncKey = null;
        			String requestlocalestr = null;
        			String reply = null;

        			tmpUuid = appPrefs.getString("alvoria_preferences_device_uuid", "NONE");
        			tmpAppVersion = appPrefs.getString("alvoria_preferences_app_version", "NONE");
        			// The key is the UUID's last character: a UUID ending in "3f9a" gives "a", and
        			// the "NONE" default gives "E".
        			tmpEncKey = tmpUuid.substring(tmpUuid.length()-1);
        			requestlocalestr = appPrefs.getString("alvoria_preferences_request_locale", "NONE");
        			reply = jniInst.mar01(tmpUuid, DEFAULT_APP_GROUP_ID, DEFAULT_OS_TYPE, tmpAppVersion, tmpEncKey,requestlocalestr);

        			new AlertDialog.Builder(myActivity)
        			.setMessage(reply + ", uuid:" + tmpUuid + ", appGroupId: " +DEFAULT_APP_GROUP_ID+ ", osType: " +DEFAULT_OS_TYPE+ ", appVersion: "+tmpAppVersion)
        			.show();


	            }
	        });

         /*********************************************************************************************************
         *
         *	QR Code Request
         *
         *********************************************************************************************************/

         Button button5 = (Button) findViewById(R.id.button5);
	        // QR code request built from stored settings, with test defaults when a key is
	        // missing. Long.valueOf and Integer.valueOf throw NumberFormatException if the stored
	        // appid or code type is not a whole number.
	        button5.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

	            	Long tmpAppId =0L;
	    			String tmpCodeX = null;
	    			String tmpCodeY = null;
	    			String reply = null;
	    			String serailNumberStr = null;

	            	tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
	    			tmpCodeX = appPrefs.getString("alvoria_preferences_codex", "+127.12345");
	    			tmpCodeY = appPrefs.getString("alvoria_preferences_codey", "+37.12345");

	    			instance().RequestCodeType= Integer.valueOf(appPrefs.getString("alvoria_preferences_request_code_type", "0"));
	    			instance().RequestLocaleStr = appPrefs.getString("alvoria_preferences_request_locale", "ko_KR");
	    			instance().RequestCodeStr = appPrefs.getString("alvoria_preferences_request_code", "1234567890");
	    			// Hyphens are removed before sending: a stored code "12-34-56" is sent as
	    			// "123456", and the dialog shows the stripped value.
	    			serailNumberStr = instance().RequestCodeStr.replaceAll("-", "");
	    			reply = jniInst.mar03(tmpAppId, tmpCodeX, tmpCodeY, instance().RequestCodeType, 1L, instance().RequestLocaleStr, serailNumberStr);

	            	new AlertDialog.Builder(myActivity).setMessage(reply + " appId:"+ tmpAppId + ", CodeX: "+tmpCodeX+ ", CodeY: "+tmpCodeY + ", RequestCodeType: "+instance().RequestCodeType + ", RequestLocale: "+instance().RequestLocaleStr + ", RequestCode: "+serailNumberStr).show();

	            }
	        });


         /*********************************************************************************************************
         *
         *	Brand & Logo Request
         *
         *********************************************************************************************************/

         Button button6 = (Button) findViewById(R.id.button6);
	        // Brand request: both brand values are copied into fields for display, but only the
	        // appid and BrandInfoStr are sent to mblr05. Here the call runs on the main thread,
	        // unlike on the scan path.
	        button6.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

	            	Long tmpAppId =0L;
	    			String reply = null;

	            	tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
	    			instance().BrandInfoStr = appPrefs.getString("alvoria_preferences_brand_info", "samplebrand");
	    			instance().BrandLogoUrlStr = appPrefs.getString("alvoria_preferences_brand_logo_url", "http://www.brand.example/images/top_01.gif");
	    			reply = jniInst.mblr05(tmpAppId, instance().BrandInfoStr);

	            	new AlertDialog.Builder(myActivity).setMessage(reply + " appId:"+ tmpAppId + ", BrandInfoStr: "+instance().BrandInfoStr + ", BrandLogoUrlStr: "+instance().BrandLogoUrlStr).show();
	            }
	        });


         /*********************************************************************************************************
         *
         *	Init value set
         *
         *********************************************************************************************************/
        mHandler = new Handler();
        // Must come before the Get* calls below, which all write through appPrefs.
        appPrefs = getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);

        // Stores the installed version name on each launch. The return value is not needed here
        // because the status request reads it back from preferences.
        GetAppVersionName(myActivity);
        // A UUID is generated only when none is stored. GetDevicesUUID saves it, so later launches
        // skip this and keep the same identifier.
        if(appPrefs.getString("alvoria_preferences_device_uuid", "NONE").equalsIgnoreCase("NONE")){
        	uuid = GetDevicesUUID(myActivity);
        }
        // Rebuilds the request locale on each launch from the default locale and the network
        // country; for example "ko_KR" with country "kr" gives "ko_KR_KR".
        RequestLocaleStr = GetLocale(myActivity);
        // GetRequestCodeType writes the current field value, 0 on a fresh activity, to preferences
        // and returns it as text. Any code type saved through settings is therefore replaced by
        // the field value at each start.
        RequestCodeType= Integer.valueOf(GetRequestCodeType(myActivity));

        // Startup reset: the scanner-started flag is cleared so onStart may open the scanner. The
        // coordinates are set to the "+100.00000"/"+10.00000" placeholders, which onActivityResult
        // reads as "no fix yet".
        SharedPreferences.Editor prefsEditor = appPrefs.edit();
      	prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", false);
        prefsEditor.putString("alvoria_preferences_codex", "+100.00000");
        prefsEditor.putString("alvoria_preferences_codey", "+10.00000");
        prefsEditor.commit();

        /*********************************************************************************************************
         *
         *	Go back button init
         *
         *********************************************************************************************************/
        backButtonNum = 0;
    }

    /**
     * Runs on first start and each time the screen returns, including back from the scanner.
     * onActivityResult for that scan comes after onStart, so it is the scanner-started flag, not
     * scannerResultFlag, that stops a second scan from opening here. The checks run in this order:
     * block flag, both location providers, connectivity, then registration and agreement.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "The onStart() event");

        /*********************************************************************************************************
         *
         *	Main Acitivy button disable
         *
         *********************************************************************************************************/

        if(LF_QRCODE_SCANNER_AUTO_START_FLAG){
        	// Hidden buttons keep their place in the layout: SetVisiableAllButton only disables
        	// them and sets their alpha to 0.
        	SetVisiableAllButton(false);
    	}else{
    		SetVisiableAllButton(true);
    	}

        // While a scan result is flagged as in progress, the gating checks and location requests
        // are skipped entirely.
        if(scannerResultFlag != 1){

        	// MARR_02 writes the block flag. A blocked app gets a non-cancelable dialog whose only
        	// button sends the task to the back and finishes the activity.
        	if(appPrefs.getBoolean("alvoria_preferences_block_flag",false)){
        		ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
   			 	AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

   				builder.setTitle(R.string.app_name);

        		builder.setMessage(R.string.app_blocked);
  		        builder.setCancelable(false);

  		        builder.setPositiveButton(android.R.string.ok,
  							new DialogInterface.OnClickListener() {
  							 public void onClick(DialogInterface dialog, int which) {
  								  dialog.dismiss();
  								  moveTaskToBack(true);
  				 				  finish();
  							 }
  				 });

  		        // show() must come first, because the dialog's title, message and divider views
  		        // exist only after it is shown. The later show() on a dialog that is already
  		        // showing does not open a second one.
  		        AlertDialog dialog = builder.show();

      		    /*********************************************************************************************************
      		  	 *
      		  	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
      		  	 *
      		  	 *********************************************************************************************************/
 	           	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
 	           	titleText.setGravity(Gravity.CENTER);

 	           	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
 	           	messageText.setGravity(Gravity.CENTER);
 	           	// The divider is looked up by its framework name. Where the platform has no such
 	           	// view the lookup gives null and the colouring is skipped.
 	           	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
 	            View divider = dialog.findViewById(titleDividerId);
 	           	if (divider != null)
 	            {
 	                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
 	            }
 	           	dialog.show();
        	}else{
        		/*********************************************************************************************************
        		*
        		*	LocationManager
        		*
        		*********************************************************************************************************/
        		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        		//exceptions will be thrown if provider is not permitted.
        		try{gps_enabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch(Exception ex){}
        		// A provider check that throws, for example for lack of permission, leaves its
        		// flag false, which sends control to the location settings dialog.
        		try{network_enabled=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);}catch(Exception ex){}

        		// Both providers must be on; with either one off, the else branch asks the user to
        		// open the location settings. Inside this branch each inner test is therefore
        		// true.
        		if(gps_enabled && network_enabled){
        			/*********************************************************************************************************
          	        **
          	        **	GPS
          	        **
          	        **********************************************************************************************************/
          	        if(gps_enabled)
          	        {
          	            // Zero minimum time and zero distance ask for every fix the provider
          	            // delivers. Each fix reaches onLocationChanged on this thread and
          	            // overwrites the stored coordinates. The requests are repeated on each
          	            // onStart and removed in onStop.
          	            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,this);
          	        }
          	        if(network_enabled)
          	        {
          	            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,this);
          	        }

          	        /*********************************************************************************************************
          	       	 *
          	      	 *  Check mobile connect
          	      	 *
          	      	 *********************************************************************************************************/
          	         int tmpNetworkState = getConnectivityStatus(myActivity);
          	         // No active Wi-Fi or mobile network: the buttons are hidden and a
          	         // non-cancelable dialog offers only an exit.
          	         if(tmpNetworkState == TYPE_NOT_CONNECTED)
          	         {
          	        	 SetVisiableAllButton(false);

          	        	 ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
          	        	 AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

          	        	 builder.setTitle(R.string.network_alram_dialog_title);
          	        	 builder.setMessage(R.string.network_alram_dialog_message);
          	        	 builder.setCancelable(false);
          	        	 builder.setPositiveButton(R.string.ok1,
       				 	   new DialogInterface.OnClickListener() {
       					 	public void onClick(DialogInterface dialog, int which) {
       					 		dialog.dismiss();
       							myActivity.finish();
       							moveTaskToBack(true);
       	               		 	finish();
       					 	 }
          	        	 });

       				 AlertDialog dialog = builder.show();

       		    	 /*********************************************************************************************************
       		      	 *
       		      	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
       		      	 *
       		      	 *********************************************************************************************************/
          	         TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
          	         titleText.setGravity(Gravity.CENTER);

          	         TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
          	         messageText.setGravity(Gravity.CENTER);
          	         float fontSize = messageText.getTextSize();
          	         // Shrinks the message to 80 percent of its current pixel size, so 40 px
          	         // becomes 32 px. COMPLEX_UNIT_PX keeps the value from being scaled again by
          	         // screen density.
          	         messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (fontSize * 0.80f));
          	         int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
          	         View divider = dialog.findViewById(titleDividerId);
          	         if (divider != null)
          	         {
          	        	 divider.setBackgroundColor(Color.rgb(179, 7, 56));
          	         }

          	         dialog.show();

          	         }else if(appPrefs.getBoolean("alvoria_preferences_registration_flag",false)
          	        		 && appPrefs.getBoolean("alvoria_preferences_agreement_flag",false)){
        	            	// Reached only when both the registration and agreement flags are
        	            	// true. The scanner opens by itself when the auto-start flag is on and
        	            	// no scan has started since the scanner-started flag was last cleared.
        	            	if(!appPrefs.getBoolean("alvoria_preferences_barcode_reader_start",false) && LF_QRCODE_SCANNER_AUTO_START_FLAG){

        	            		/* Detect window size */
    	  	   	        		DisplayMetrics displayMetrics = myActivity.getResources().getDisplayMetrics();

    	                        // The density-independent sizes are only logged.
    	                        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
    	                        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

    	                        Log.d3(TAG,"1111 heightPixels: "+displayMetrics.heightPixels+", widthPixels: "+displayMetrics.widthPixels);
    	                        Log.d3(TAG,"11111 dpHeight: "+dpHeight+", dpWidth: "+dpWidth);

    	                        // Side of the scan frame in pixels: tablets keep 300 and phones
    	                        // use half the screen width, so a screen 1080 px wide gives 540.
    	                        int scanSize = 300;

    	                        if(isTablet() == false){
    	                        	scanSize = (int) (displayMetrics.widthPixels / 2.0f);
    	                        }

    	                        // Clears the serial input marker so MBLR_06 acts on the reply that
    	                        // follows this scan.
    	                        instance().serialInputActivityViewFlag = 0;

        	                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        	                    intent.putExtra("SCAN_WIDTH", scanSize);
        	                    intent.putExtra("SCAN_HEIGHT", scanSize);
        	                    intent.putExtra("RESULT_DISPLAY_DURATION_MS", 100L);
        	                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        	                    startActivityForResult(intent, 0);
                              // Marking the scanner as started after launching it keeps the
                              // onStart that runs on return from the scanner from opening it again
                              // before onActivityResult runs.
                              SharedPreferences.Editor prefsEditor = appPrefs.edit();
    		                prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", true);
    		                prefsEditor.commit();
        	             }
        	        }else{
          	        	// Not registered or not agreed: the agreement screen opens instead of the
          	        	// scanner and leaves no back-stack entry.
          	        	Intent intent = new Intent(this, AgreementActivity.class);
    	            	intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	            	startActivity(intent);
          	        }
        		}else{
        			// Location off. The first dialog's Settings button finishes this activity and
        			// opens the system location settings. Its OK button opens a second dialog,
        			// where Cancel exits and Settings again opens the location settings. No button
        			// lets the user go on without location.
        			ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom2 );
    				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

    				builder.setMessage(R.string.gps_alram_dialog_message);
    		        builder.setCancelable(false);
    		        builder.setPositiveButton(R.string.settings,
    					 new DialogInterface.OnClickListener() {
    					 public void onClick(DialogInterface dialog, int which) {
    						  dialog.dismiss();

    						  myActivity.finish();
    						  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    		                  startActivity(intent);

    		                  // Resets the result marker so the next start runs the full checks.
    		                  instance().scannerResultFlag = 0;
    					 }
    		        });

    		        builder.setNegativeButton(android.R.string.ok,
       					 new DialogInterface.OnClickListener() {
       					 public void onClick(DialogInterface dialog, int which) {
       						  dialog.dismiss();

       						 ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom2 );
       							AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

       							builder.setMessage(R.string.gps_alram_dialog_message2);
       					        builder.setCancelable(false);
       					        builder.setPositiveButton(android.R.string.cancel,
       						 			  new DialogInterface.OnClickListener() {
       						 			  public void onClick(DialogInterface dialog, int which) {
       						 				  dialog.dismiss();
       						 				  moveTaskToBack(true);
       						 				  finish();
       						 			  }
       					        });

       					        builder.setNegativeButton(R.string.settings,
       								 new DialogInterface.OnClickListener() {
       								 public void onClick(DialogInterface dialog, int which) {
       									  dialog.dismiss();

       									  myActivity.finish();
       									  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
       					                  startActivity(intent);

       					                  instance().scannerResultFlag = 0;
       								 }
       					        });

       					        AlertDialog dialog2 = builder.show();

       			       	 		/*********************************************************************************************************
       				        	*
       				        	*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
       				        	*
       				        	*********************************************************************************************************/
       		                TextView titleText = (TextView) dialog2.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
       		                titleText.setGravity(Gravity.CENTER);

       		                TextView messageText = (TextView)dialog2.findViewById(android.R.id.message);
      		                messageText.setGravity(Gravity.CENTER);

       		                int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
       		                View divider = dialog2.findViewById(titleDividerId);
       		                if (divider != null)
       		                {
       		                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
       		                }

       					 	dialog2.show();
       				 }
       		    });

    		    AlertDialog dialog = builder.show();

    			/*********************************************************************************************************
    		   	 *
    		   	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
    		   	 *
    		   	 *********************************************************************************************************/
                TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
                titleText.setGravity(Gravity.CENTER);

                TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
                View divider = dialog.findViewById(titleDividerId);
                if (divider != null)
                {
                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
                }


    		    dialog.show();
        		}
        	}
        }
    }

    /**
     * Each resume starts a new probe in the background, so reachable holds a recent outcome when a
     * scan result is checked later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d6(TAG, "The onResume() event");

        	if(detectReachability() == false){
        		Log.d6(TAG,"resume, detect: false");
        	}else{
        		Log.d6(TAG,"resume, detect: true");
        	}

        if(scannerResultFlag == 1){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d6(TAG, "The onPause() event");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d6(TAG, "The onStop() event");
        // onStart requests the updates again unless a scan result is being processed, so they are
        // kept then.
        if(scannerResultFlag != 1 && locationManager != null){
        	locationManager.removeUpdates(this);
        }
    }

    /**
     * Clears the scanner-started flag so the next launch can scan by itself, and drops the static
     * reference. It then kills the process, which also ends any worker or timer thread and resets
     * every static field for the next launch.
     */
    @Override public void onDestroy() {
      super.onDestroy();

      Log.d6(TAG, "The onDestroy() event");
      SharedPreferences.Editor prefsEditor = appPrefs.edit();
        prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", false);
        prefsEditor.commit();

      myActivity = null;

      android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Handles the scanner's result. A valid scan must hold at least six comma-separated fields.
     * The fields are normalised and stored, coordinates are filled from the last known location if
     * no fix has arrived, server reachability is checked, and the brand request is sent either at
     * once or after a confirm dialog. Cancelled or unreadable scans set the scanner-started flag
     * so onStart does not reopen the scanner.
     */
    @Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

   	 	Log.d(TAG, "dhkim - 000");

   		int lf = 1;

   		if( lf == 0){
   			IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

   			/*********************************************************************************************************
             *
             *   QR code result parsing
             *
             *********************************************************************************************************/
   			 new AlertDialog.Builder(instance()).setTitle(R.string.app_name)
   		            .setMessage(result.getContents() + " [" + result.getFormatName() + "]")
   		            .setPositiveButton("\u022e\ufffd\ufffd", new DialogInterface.OnClickListener() {
   		                public void onClick(DialogInterface dialog, int whichButton) {
   		                   dialog.dismiss();
   		                }
   		            }).show();
   		 }else if( lf == 1){

   			// One editor serves the whole handler; each commit writes the values put so far.
   			SharedPreferences.Editor prefsEditor = appPrefs.edit();
   			Log.d(TAG, "dhkim - 001");

   	        // Request code 0 is the scanner; any other code only marks the scanner as started.
   	        if (requestCode == 0) {
   	        	Log.d(TAG, "dhkim - 002");

   	        	// The scan is over, so both markers are cleared before the result is examined; the
   	        	// paths below set them again as needed.
   	        	scannerResultFlag = 0;
 	        	prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", false);
 	        	prefsEditor.commit();

   	        	if (resultCode == RESULT_OK) {
                      String contents = intent.getStringExtra("SCAN_RESULT");
   			      // Handle successful scan
                      String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");

   			      Log.d(TAG, "dhkim - 003" + contents + " , " + formatName);

   			      // A successful scan with no text: the scanner is marked as started so it does
   			      // not reopen. The dialog offers exit (OK) or staying on the main screen
   			      // (Cancel).
   			      if( contents == null){
   			    	Log.d(TAG, "dhkim - 004");
   			        prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", true);
   			        prefsEditor.commit();

   			    	ContextThemeWrapper ctw = new ContextThemeWrapper( MainActivity.this, R.style.AlertDialogCustom1 );
   				    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

   				    builder.setTitle(R.string.app_name);
   				    builder.setMessage(R.string.qrcode_reader_contents_error);
   				    builder.setCancelable(false);

   				    builder.setPositiveButton(android.R.string.ok,
   							 new DialogInterface.OnClickListener() {
   							 public void onClick(DialogInterface dialog, int which) {
   									  dialog.dismiss();

   									  moveTaskToBack(true);
   					 				  finish();

   							 }
   					});

   					builder.setNegativeButton(android.R.string.cancel,
   						 new DialogInterface.OnClickListener() {
   						 public void onClick(DialogInterface dialog, int which) {
   							  dialog.dismiss();
   						 }
   					});

   		            AlertDialog dialog = builder.show();

   		            /*********************************************************************************************************
		   		  	 *
		   		  	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
		   		  	 *
		   		  	 *********************************************************************************************************/
   		           	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
   		           	titleText.setGravity(Gravity.CENTER);

   		           	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
   		           	messageText.setGravity(Gravity.CENTER);
   		           	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
   		            View divider = dialog.findViewById(titleDividerId);
   		           	if (divider != null)
   		            {
   		                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
   		            }
   		           	dialog.show();
   		           	return;

   			      }else{
   			    	    // From here the result counts as in progress, so onStart and onStop leave
   			    	    // the checks and location updates alone until a dialog resets the flag.
   			    	    scannerResultFlag = 1;

   		   			    if( contents != null){
   		   			    	Log.d(TAG, "dhkim - 0041");

   		   			    	// count the comma separators in the scanned contents
   		   			    	String k = ",";
   			    	        int cnt = 0;
   			    	        char arr[] = {0};
   			    	        int index = 0;
   			    	        arr = k.toCharArray();
   			    	        // Counts commas by searching again from just past each hit. For
   			    	        // "A,B,C,0,1,1" the searches find five commas and stop when indexOf
   			    	        // returns -1.
   			    	        while (true) {
   			    	            index = contents.indexOf(arr[0], index);
   			    	            if (index == -1) {
   			    	                break;
   			    	            }
   			    	            cnt++;
   			    	            index++;
   			    	        }

   			    	        // Four or fewer commas means fewer than six fields, and the error
   			    	        // dialog exits. With five or more commas, separated[0] to separated[5]
   			    	        // below all exist.
   			    	        if(cnt <= 4){
   			    	        	prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", true);
   			    	        	prefsEditor.commit();

   							    ContextThemeWrapper ctw = new ContextThemeWrapper( MainActivity.this, R.style.AlertDialogCustom1 );
   							    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

   							    builder.setTitle(R.string.app_name);
   							    builder.setMessage(R.string.qrcode_reader_contents_error1);
   							    builder.setCancelable(false);
   							    builder.setPositiveButton(android.R.string.ok,
                                 	new DialogInterface.OnClickListener() {
                                 	public void onClick(DialogInterface dialog, int which) {
                                 		dialog.dismiss();
                                 		scannerResultFlag = 0;

    								  moveTaskToBack(true);
    							      finish();
                                 	}
                   		         });

   		   		            AlertDialog dialog = builder.show();

   		   		            /*********************************************************************************************************
  		   		  	        *
  		   		  	        *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
  		   		  	        *
  		   		  	        *********************************************************************************************************/
   		   		           	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
   		   		           	titleText.setGravity(Gravity.CENTER);

   		   		           	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
   		   		           	messageText.setGravity(Gravity.CENTER);
   		   		           	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
   		   		            View divider = dialog.findViewById(titleDividerId);
   		   		           	if (divider != null)
   		   		            {
   		   		                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
   		   		            }
   		   		           	dialog.show();
   								return;

   			    	        }
   			    	    }

   					    // Make sure the expected data comes along; empty last fields are kept
   					    String separated[] = contents.split(",", -1);

   		            	/*********************************************************************************************************
   		                 *
   		                 *  등록 데이터 Preferences 임시 저장 (현재는 강제 set 동작 추가)
   		                 *
   		                 *********************************************************************************************************/

   		            	if( separated[3].equalsIgnoreCase("0") || separated[3].equalsIgnoreCase("1") ){

   		            	}else{
   		            		// A flag other than "0" or "1" (compared ignoring case) becomes "1",
   		            		// so "Y" is stored as "1". The same rule applies to fields 4 and 5.
   		            		separated[3] = "1";
   		            	}
   		            	// Whatever was scanned, field 3 ends up "0". The stored confirm flag is
   		            	// therefore "0" and the brand request is sent without the product confirm
   		            	// dialog.
   		            	separated[3] = "0"; //QR코드 제품확인화면 활성화 0 - OFF, 1 - ON

   		            	if( separated[4].equalsIgnoreCase("0") || separated[4].equalsIgnoreCase("1") ){

   		            	}else{
   		            		separated[4] = "1";
   		            	}

   		            	if( separated[5].equalsIgnoreCase("0") || separated[5].equalsIgnoreCase("1") ){

   		            	}else{
   		            		separated[5] = "1";
   		            	}

   		                // Fields 0 to 2 are stored as scanned and fields 3 to 5 as normalised
   		                // flags; any fields after index 5 are ignored.
   		                prefsEditor.putString("alvoria_preferences_corp_info", separated[0]);
   		            	prefsEditor.putString("alvoria_preferences_product_info", separated[1]);
   		            	prefsEditor.putString("alvoria_preferences_brand_info", separated[2]);

   		            	prefsEditor.putString("alvoria_preferences_qr_code_confirm_dialogue_display_flag", separated[3]);
   		            	prefsEditor.putString("alvoria_preferences_serial_number_confirm_dialogue_display_flag",separated[4]);
   		            	prefsEditor.putString("alvoria_preferences_serial_number_camera_display_flag", separated[5]);

   		        		prefsEditor.commit();

   		        		boolean lf1 = true;

           	        	// The placeholders written in onCreate mean no location update has arrived
           	        	// since launch.
           	        	String codex0 = appPrefs.getString("alvoria_preferences_codex", "+100.00000");
           	        	String codey0 = appPrefs.getString("alvoria_preferences_codey", "+10.00000");

           	        	if(codex0.equalsIgnoreCase("+100.00000") && codey0.equalsIgnoreCase("+10.00000") ){

           	        		// The fallback tries the network provider first, then GPS. Each stores
           	        		// a found location in the same format as onLocationChanged.
           	        		Location tmpLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        	        	    if (tmpLocation != null) {
        	        	    	Log.d6(TAG, "getLastKnownLocation:NETWORK_PROVIDER");

        	        		    // Longitude gets a sign and five decimals, so 127.0276 gives
        	        		    // "+127.02760". The width of 3 is a minimum, so nothing is cut
        	        		    // off. String.format uses the default locale, so the decimal mark
        	        		    // follows it.
        	        		    String strCodeX = String.format("%+3.5f", tmpLocation.getLongitude());
        	        		    String  strCodeY = String.format("%+2.5f", tmpLocation.getLatitude());

        	        		    Log.d6(TAG, "getLastKnownLocation:NETWORK_PROVIDER :"+strCodeX+" , "+strCodeY);

        	        			SharedPreferences.Editor prefsEditor1 = appPrefs.edit();
        	        			prefsEditor1.putString("alvoria_preferences_codex", strCodeX);
        	        			prefsEditor1.putString("alvoria_preferences_codey", strCodeY);
        	        			prefsEditor1.commit();

        	        			// Passes the same location on, which writes the same two strings
        	        			// again.
        	        			onLocationChanged(tmpLocation);

        	        	    }else{
        	        	    	Location tmpLocation1 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        	            	    if (tmpLocation1 != null) {
        	            	    	Log.d6(TAG, "getLastKnownLocation:GPS_PROVIDER");

        	            	    	String strCodeX = String.format("%+3.5f", tmpLocation1.getLongitude());
        	        		    	String strCodeY = String.format("%+2.5f", tmpLocation1.getLatitude());

        	        		    	Log.d6(TAG, "getLastKnownLocation:GPS_PROVIDER :"+strCodeX+" , "+strCodeY);

        	        		    	SharedPreferences.Editor prefsEditor1 = appPrefs.edit();
        	        		    	prefsEditor1.putString("alvoria_preferences_codex", strCodeX);
        	        		    	prefsEditor1.putString("alvoria_preferences_codey", strCodeY);
        	        		    	prefsEditor1.commit();

        	        		    	onLocationChanged(tmpLocation1);
        	            	    }
        	        	    }
           	        	}

           	           	// Read again because the fallback above may have replaced the
           	           	// placeholders.
           	           	codex0 = appPrefs.getString("alvoria_preferences_codex", "+100.00000");
           	            codey0 = appPrefs.getString("alvoria_preferences_codey", "+10.00000");

           	        	// Still placeholders: no location was found, and a dialog exits the app.
           	        	// This code already runs on the main thread, so runOnUiThread runs the
           	        	// body at once.
           	        	if(codex0.equalsIgnoreCase("+100.00000") && codey0.equalsIgnoreCase("+10.00000") )
   			        	{
   			        		runOnUiThread(new Runnable(){
    			    			public void run() {

    			    				ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom2 );

    	   			    			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

    	   			    			builder.setMessage(R.string.gps_alram_dialog_message3);
    	   					        builder.setCancelable(false);
    	   					        builder.setPositiveButton(android.R.string.ok,
    	   						 			 new DialogInterface.OnClickListener() {
    	   						 			 public void onClick(DialogInterface dialog, int which) {
    	   						 				  dialog.dismiss();
    	   						 				  moveTaskToBack(true);
    	   						 				  finish();

    	   						 				  instance().scannerResultFlag = 0;
    	   						 			 }
    	   					        });

    	   					        AlertDialog dialog = builder.show();


    	   					        /*********************************************************************************************************
   	   		  		 	        	*
   	   		  		 	        	*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
   	   		  		 	        	*
   	   		  		 	        	*********************************************************************************************************/
      					           	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
      					           	titleText.setGravity(Gravity.CENTER);

      					           	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
      					           	messageText.setGravity(Gravity.CENTER);
      					           	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
      					            View divider = dialog.findViewById(titleDividerId);
      					           	if (divider != null)
      					            {
      					                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
      					            }
      					           	dialog.show();
    			    			}
    			    		});
           	        		return;
           	        	}else{
           	        		if(lf1 == true){
           	        			// Server not reachable: a non-cancelable socket error dialog exits
           	        			// the app, and the scan is not processed further.
           	        			if(detectReachability() == false){
           	        				Log.d1(TAG,"qrcode - detect: false");
	   		        					ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
	   				    				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
	   				    				builder.setTitle(R.string.app_name);
	   				    				builder.setMessage(R.string.alert_message_socket_error);
	   				    				builder.setCancelable(false);
	   				    				builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
	   				 				 	public void onClick(DialogInterface dialog, int which) {
	   				 				 		dialog.dismiss();
	   				 				 		moveTaskToBack(true);
	   				 				 		finish();
	   				 				 	 }
	   				 			 	});

	   				    			AlertDialog dialog = builder.show();

	   				    			/*********************************************************************************************************
	   		   		  		 	    *
	   		   		  		 	    *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
	   		   		  		 	    *
	   		   		  		 	    *********************************************************************************************************/
	   		   				        TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
	   		   				        titleText.setGravity(Gravity.CENTER);

	   		   				        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	   		   				        messageText.setGravity(Gravity.CENTER);
	   		   				        int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
	   		   				        View divider = dialog.findViewById(titleDividerId);
	   		   				        if (divider != null)
	   		   				        {
	   		   				        	divider.setBackgroundColor(Color.rgb(179, 7, 56));
	   		   				        }
	   		   				        dialog.show();

	   			        			return;
	   		   				}else{
	   		   					Log.d1(TAG,"qrcode - detect: true");
	   		   					// Confirm flag "0": the brand request starts after 200 ms with no
	   		   					// confirmation. Any other value shows the product name first and
	   		   					// waits for OK.
	   		   					if(appPrefs.getString("alvoria_preferences_qr_code_confirm_dialogue_display_flag", "1").equalsIgnoreCase("0")){

	   		   						// The 200 ms post lets this handler return first; the spinner
	   		   						// and the request then start from the main loop.
	   		   						mHandler.postDelayed(new Runnable(){
	   		   							public void run() {

	   		   								progress = new ProgressDialog(instance(), R.style.MyThemeProcessDialog1);
	   		   					    		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	   		   					    		progress.setTitle(R.string.brand_logo_process_loading_dialogue_title);
	   		   					    		progress.setMessage(getResources().getString(R.string.brand_logo_process_loading_dialogue_message));
	   		   					    		progress.show();

	   		   					    		// Timeout path: if the timer fires before the worker
	   		   					    		// cancels it, the spinner is dismissed from the timer
	   		   					    		// thread and a socket error dialog that exits the app
	   		   					    		// is shown on the main thread.
	   		   					    		TimerTask myTask = new TimerTask() {
	   		   					    		    @Override
	   		   					    		    public void run() {

	   		   					    		    	Log.d(TAG, "message-id:0x05, timer-out");
	   		   					    		    	progress.dismiss();


	   		   					    		    	runOnUiThread(new Runnable(){
	   		   							    			public void run() {
	   		   							    				ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
	   		   					   				    		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

	   		   					   				    		builder.setTitle(R.string.app_name);
	   		   					   				    		builder.setMessage(R.string.alert_message_socket_error);
	   		   					   				    		builder.setCancelable(false);
	   		   					   				    		builder.setPositiveButton(android.R.string.yes,
	   		   						 				    				 new DialogInterface.OnClickListener() {
	   		   						 				    		 public void onClick(DialogInterface dialog, int which) {
	   		   						 				    						  dialog.dismiss();
	   		   						 				    						  moveTaskToBack(true);
	   		   						 				    						  finish();

	   		   						 				    		 }
	   		   						 				    });

	   		   					   				    	AlertDialog dialog = builder.show();

	   		   					   				    	/*********************************************************************************************************
			   		   		  		 	        	*
			   		   		  		 	        	*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
			   		   		  		 	        	*
			   		   		  		 	        	*********************************************************************************************************/
	   		   					       	        	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
	   		   					       	        	titleText.setGravity(Gravity.CENTER);

	   		   					       	        	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	   		   					       	        	messageText.setGravity(Gravity.CENTER);
	   		   					       	        	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
	   		   					       	        	View divider = dialog.findViewById(titleDividerId);
	   		   					       	        	if (divider != null)
	   		   					       	        	{
	   		   					       	        		divider.setBackgroundColor(Color.rgb(179, 7, 56));
	   		   					       	        	}
	   		   					                        dialog.show();
	   		   					    		    	}
	   		   							    	});
	   		   					    		    	return;
	   		   					    		    }
	   		   					    		};

	   		   					    		timer = new Timer();
	   		   					            // 6*1000 = 6000 ms, the time allowed for mblr05 before
	   		   					            // the timeout dialog appears.
	   		   					            timer.schedule(myTask, 6*1000);

	   		   					            /*********************************************************************************************************
	   		   								 *
	   		   								 * mblr05
	   		   								 *
	   		   								 **********************************************************************************************************/
	   		   					        	Long tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
	   		   					        	// Brand info is the third scanned field stored above;
	   		   					        	// "1" is used only if that key is missing.
	   		   					        	instance().BrandInfoStr = appPrefs.getString("alvoria_preferences_brand_info", "1");

		   		   					    	// The worker runs the native request off the main
		   		   					    	// thread. It stores the reply in the field reply and
		   		   					    	// switches to the UI thread to show errors.
		   		   					    	myThread = new Thread(new Runnable(){
	   		   					    			public void run() {

	   		   					    				// Blocking native call on the worker. Its result
	   		   					    				// goes into the shared field reply, which the UI
	   		   					    				// runnable below reads.
	   		   					    				reply = jniInst.mblr05(tmpAppId, instance().BrandInfoStr);
	   		   					    				// Cancelling stops a pending timeout dialog. A timer
	   		   					    				// task that is already running is not stopped by
	   		   					    				// cancel.
	   		   					    				timer.cancel();
	   		   					    				progress.dismiss();

	   		   					    				Log.d(TAG, "mar05 - finish: "+reply);

	   		   						    			runOnUiThread(new Runnable(){
	   		   								    			public void run() {

	   		   						   					    	// Only these two replies, compared ignoring case,
	   		   						   					    	// count as failure and show the exit dialog; any
	   		   						   					    	// other reply shows nothing here.
	   		   						   					    	if(reply.equalsIgnoreCase("Socket from JNI1 - Error!") || reply.equalsIgnoreCase("Socket from JNI2 - Error!")){

	   		   						   					    		ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
	   		   						   				    			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

	   		   						   				    			builder.setTitle(R.string.app_name);
	   		   						   				    			builder.setMessage(R.string.alert_message_socket_error);
	   		   						   				    			builder.setCancelable(false);
	   		   						   				    			builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
		   		   						   				 			public void onClick(DialogInterface dialog, int which) {
		   		   						   				 				dialog.dismiss();
		   		   						   				 				moveTaskToBack(true);
		   		   						   				 				finish();
		   		   						   				 			}
		   		   						   				 		});

	   		   						   				    		AlertDialog dialog = builder.show();

	   		   						   				    		/*********************************************************************************************************
			   		   		  		 	        				*
			   		   		  		 	        				*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
			   		   		  		 	        				*
			   		   		  		 	        				*********************************************************************************************************/
	   		   						       	                	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
	   		   						       	                	titleText.setGravity(Gravity.CENTER);

	   		   						       	                	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	   		   						       	                	messageText.setGravity(Gravity.CENTER);
	   		   						       	                	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
	   		   						       	                	View divider = dialog.findViewById(titleDividerId);
	   		   						       	                	if (divider != null)
	   		   						       	                	{
	   		   						       	                		divider.setBackgroundColor(Color.rgb(179, 7, 56));
	   		   						       	                	}
	   		   						                            	dialog.show();

	   		   						                		        return;
	   		   						   			        	}

	   		   							    			}
	   		   						    			});
	   		   					    	    }
	   		   					    	});

	   		   					    	myThread.start();
	   		   							}
	   		   						}, 200);
	   		   					}else{
	   		   					    // The second scanned field is the product name, shown in
	   		   					    // quotes.
	   		   					    String strMessage1 = "\"" + separated[1] +  "\" " +  getResources().getString(R.string.qr_code_confirm_dialogue_message);

	   		   						// English locales get "This is valid" in front of the quoted
	   		   						// name; other locales show only the name and the resource
	   		   						// message.
	   		   						if( GetLocale(myActivity).startsWith("en")){
	   		   							strMessage1 = "This is valid \"" + separated[1] +  "\" " +  getResources().getString(R.string.qr_code_confirm_dialogue_message);
	   		   					    }else{
	   		   						    strMessage1 = "\"" + separated[1] +  "\" " +  getResources().getString(R.string.qr_code_confirm_dialogue_message);;
	   		   					    }

	   		   					    ContextThemeWrapper ctw = new ContextThemeWrapper( MainActivity.this, R.style.AlertDialogCustom1 );
	   		   					    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

	   		   					    builder.setTitle(R.string.app_name);
	   		   					    builder.setMessage(strMessage1);
	   		   					    builder.setCancelable(false);
	   		   					    builder.setPositiveButton(android.R.string.ok,
	   							 			 new DialogInterface.OnClickListener() {
		   							 		 public void onClick(DialogInterface dialog, int which) {


		   							 			// On OK the request is sent if a Wi-Fi or mobile
		   							 			// network is active, using the same spinner,
		   							 			// six-second timer and worker sequence as the direct
		   							 			// path. Otherwise a socket error dialog exits.
		   							 			if(getConnectivityStatus(myActivity) != TYPE_NOT_CONNECTED){

		   							 				Log.d1(TAG,"qrcode - detect: true");

		   							 				mHandler.postDelayed(new Runnable(){
			   		   							            	public void run() {

				   	 		   								 		progress = new ProgressDialog(instance(), R.style.MyThemeProcessDialog1);
				   	 		   								    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				   	 		   								    	progress.setTitle(R.string.brand_logo_process_loading_dialogue_title);
				   	 		   								    	progress.setMessage(getResources().getString(R.string.brand_logo_process_loading_dialogue_message));
				   	 		   								    	progress.show();

				   	 		   								    	TimerTask myTask = new TimerTask() {
				   	 		   								    		@Override
				   	 		   								    		public void run() {

				   	 		   								    			Log.d(TAG, "message-id:0x05, timer-out");
				   	 		   						                		progress.dismiss();


				   	 		   						                		runOnUiThread(new Runnable(){
				   	 		   						                			public void run() {
				   	 		   						                				ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
				   	 		   						                				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

				   	 		   						                				builder.setTitle(R.string.app_name);
				   	 		   						                			    builder.setMessage(R.string.alert_message_socket_error);
				   	 		   						                				builder.setCancelable(false);
				   	 		   						                				builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
				   	 		   						                	 			public void onClick(DialogInterface dialog, int which) {
				   	 		   						                	 				dialog.dismiss();

				   	 		   						                	 				moveTaskToBack(true);
				   	 		   						                	 				finish();
				   	 		   						                	 			}
				   	 		   						                	 		});

				   	 		   						                			AlertDialog dialog = builder.show();

				   	 		   						                		    /*********************************************************************************************************
						   		   		  		 	        				*
						   		   		  		 	        				*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
						   		   		  		 	        				*
						   		   		  		 	        				*********************************************************************************************************/
				   	 		   						                        	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
				   	 		   						                        	titleText.setGravity(Gravity.CENTER);

				   	 		   						                        	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
				   	 		   						                        	messageText.setGravity(Gravity.CENTER);
				   	 		   						                        	int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
				   	 		   						                        	View divider = dialog.findViewById(titleDividerId);
				   	 		   						                        	if (divider != null)
				   	 		   						                        	{
				   	 		   						                        		divider.setBackgroundColor(Color.rgb(179, 7, 56));
				   	 		   						                        	}
				   	 		   						                            dialog.show();

				   	 		   						                            return;
				   	 		   						                		}
				   	 		   						            	});
				   	 		   								    		return;
				   	 		   								    	}
				   	 		   								    };

				   	 		   								    timer = new Timer();
				   	 		   								    // Same 6000 ms timeout as on the direct path.
				   	 		   								    timer.schedule(myTask, 6*1000);

				   	 		   								    /*********************************************************************************************************
				   	 		   								     *
				   	 		   					 	        	 * mblr05
				   	 		   					 	        	 *
				   	 		   					 	        	 **********************************************************************************************************/
				   	 		   								    Long tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
				   	 		   								    instance().BrandInfoStr = appPrefs.getString("alvoria_preferences_brand_info", "1");

				   	 		   								    		myThread = new Thread(new Runnable(){
				   	 		   								    			public void run() {

				   	 		       							    				// As on the direct path, the worker stores the
				   	 		       							    				// reply, cancels the timer and dismisses the spinner
				   	 		       							    				// before the main thread checks the reply.
				   	 		       							    				reply = jniInst.mblr05(tmpAppId, instance().BrandInfoStr);
				   	 		   								    				timer.cancel();
				   	 		       							    				progress.dismiss();

				   	 		       							    				Log.d(TAG, "mar05 - finish: "+reply);

				   	 		       							    				runOnUiThread(new Runnable(){
				   	 		       									    			public void run() {

				   	 		       							   					    		if(reply.equalsIgnoreCase("Socket from JNI1 - Error!") || reply.equalsIgnoreCase("Socket from JNI2 - Error!")){

				   	 		       							   					    			ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
				   	 		       							   				    				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

				   	 		       							   				    				builder.setTitle(R.string.app_name);
				   	 		       							   				    				builder.setMessage(R.string.alert_message_socket_error);
				   	 		       							   				    				builder.setCancelable(false);
				   	 		       							   				    				builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
				   	 		       							   				 				 	public void onClick(DialogInterface dialog, int which) {
				   	 		       							   				 				 		dialog.dismiss();
				   	 		       							   				 				 		moveTaskToBack(true);
				   	 		       							   				 				 		finish();
				   	 		       							   				 				 	}
				   	 		       							   				 			 	});

				   	 		       							   				    			AlertDialog dialog = builder.show();

				   	 		       							   				    			/*********************************************************************************************************
								   		   		  		 	        					*
								   		   		  		 	        					*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
								   		   		  		 	        					*
								   		   		  		 	        					*********************************************************************************************************/
				   	 		       							   				    	        TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
				   	 		       							   				    	        titleText.setGravity(Gravity.CENTER);

				   	 		       							   				    	        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
				   	 		       							   				    	        messageText.setGravity(Gravity.CENTER);
				   	 		       							   				    	        int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
				   	 		       							   				    	        View divider = dialog.findViewById(titleDividerId);
				   	 		       							   				    	        if (divider != null)
				   	 		       							   				    	        {
				   	 		       							   				    	        	divider.setBackgroundColor(Color.rgb(179, 7, 56));
				   	 		       							   				    	        }
				   	 		       							                        		dialog.show();

				   	 		       							                        		return;
				   	 		       							   						}

				   	 		       									    			}
				   	 		       								    			});
				   	 		       							    		}
				   	 		       							    	});

				   	 		       							    	myThread.start();
			   		   							            	}
			   		   							            }, 200);
		   							 			}else{
		   							 				Log.d1(TAG,"qrcode - detect: false");

		   							 				ContextThemeWrapper ctw1 = new ContextThemeWrapper( instance(), R.style.AlertDialogCustom1 );
		   							 				AlertDialog.Builder builder1 = new AlertDialog.Builder(ctw1);

		   							 				builder1.setTitle(R.string.app_name);
		   							 				builder1.setMessage(R.string.alert_message_socket_error);
		   							 				builder1.setCancelable(false);
		   							 				builder1.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
		   							 					public void onClick(DialogInterface dialog, int which) {
		   							 						dialog.dismiss();
		   							 						moveTaskToBack(true);
		   							 						finish();
		   							 					}
		   							 				});

		   							 				AlertDialog dialog1 = builder1.show();

		   							 				/*********************************************************************************************************
		   							 				*
		   							 				*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
		   							 				*
		   							 				*********************************************************************************************************/
		   							 				TextView titleText = (TextView) dialog1.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
		   							 				titleText.setGravity(Gravity.CENTER);

		   							 				TextView messageText = (TextView)dialog1.findViewById(android.R.id.message);
		   							 				messageText.setGravity(Gravity.CENTER);
		   							 				int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
		   							 				View divider = dialog1.findViewById(titleDividerId);
		   							 				if (divider != null)
		   							 				{
		   							 					divider.setBackgroundColor(Color.rgb(179, 7, 56));
		   							 				}
		   							 				dialog1.show();
		   							 			}
	   		   							}
	   		   					    });

	   		   					    // Cancel marks the scanner as started so it does not reopen,
	   		   					    // clears the result marker and exits.
	   		   					    builder.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
	   					         	public void onClick(DialogInterface dialog, int which) {
	   					         		SharedPreferences.Editor prefsEditorTmp = appPrefs.edit();
	   					         		prefsEditorTmp.putBoolean("alvoria_preferences_barcode_reader_start", true);
	   		   		                 	prefsEditorTmp.commit();
	   		   		                 	scannerResultFlag = 0;

	   		   		                 	dialog.dismiss();
	   		   						    moveTaskToBack(true);
	   						 			finish();
	   					         	}
	   					    	});

	   					    AlertDialog dialog = builder.show();

	   					    /*********************************************************************************************************
	   					   	 *
	   					   	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
	   					   	 *
	   					   	 *********************************************************************************************************/
	   		               	TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
	   		               	titleText.setGravity(Gravity.CENTER);

	   		               	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	   					    messageText.setGravity(Gravity.CENTER);

	   					    int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
	   					    View divider = dialog.findViewById(titleDividerId);
	   					    if (divider != null)
	   					    {
	   					    	divider.setBackgroundColor(Color.rgb(179, 7, 56));
	   					    }
	   					    dialog.show();

   		            	}
   		            	}
           	        		}else{
           	        			// Sends the brand request straight away on a worker thread, with
           	        			// no reachability check and no confirm dialog, and shows the same
           	        			// exit dialog on the two socket error replies.
           	        			Long tmpAppId = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "100"));
           	        			instance().BrandInfoStr = appPrefs.getString("alvoria_preferences_brand_info", "1");

           	        			myThread = new Thread(new Runnable(){
           	        				public void run() {

           	        					reply = jniInst.mblr05(tmpAppId, instance().BrandInfoStr);
           	        					timer.cancel();
           	        					progress.dismiss();

           	        					Log.d(TAG, "mar05 - finish: "+reply);

           	        					runOnUiThread(new Runnable(){
           	        						public void run() {

           	        							if(reply.equalsIgnoreCase("Socket from JNI1 - Error!") || reply.equalsIgnoreCase("Socket from JNI2 - Error!")){

           	        								ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
           	        								AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

           	        								builder.setTitle(R.string.app_name);
           	        								builder.setMessage(R.string.alert_message_socket_error);
           	        								builder.setCancelable(false);
           	        								builder.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
           	        									public void onClick(DialogInterface dialog, int which) {
           	        										dialog.dismiss();
           	        										moveTaskToBack(true);
           	        										finish();
           	        									}
           	        								});

           	        								AlertDialog dialog = builder.show();

           	        								/*********************************************************************************************************
           	        								*
           	        								*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
           	        								*
           	        								*********************************************************************************************************/
           	        								TextView titleText = (TextView) dialog.findViewById(getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
           	        								titleText.setGravity(Gravity.CENTER);

           	        								TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
           	        								messageText.setGravity(Gravity.CENTER);
           	        								int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
           	        								View divider = dialog.findViewById(titleDividerId);
           	        								if (divider != null)
           	        								{
           	        									divider.setBackgroundColor(Color.rgb(179, 7, 56));
           	        								}
           	        								dialog.show();
           	        							}
           	        						}
           	        					});
           	        				}
           	        			});

           	        			myThread.start();
           	        		}
           	        	}
   			      }
   			    } else {
   			    	// Scan cancelled or failed: marking the scanner as started keeps onStart from
   			    	// reopening it, so the main screen stays up.
   			    	Log.d(TAG, "dhkim - 005");
   			    	Log.d(TAG, "DHKIM DHKIM DHKIM - EXIT1");

   			    	prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", true);
   			    	prefsEditor.commit();
   			    }
   			} else {
   		 		// Results for other request codes get the same treatment.
   		 		Log.d(TAG, "DHKIM DHKIM DHKIM - EXIT2");

   		 		Log.d(TAG, "dhkim - 006");

   		 		prefsEditor.putBoolean("alvoria_preferences_barcode_reader_start", true);
   		 		prefsEditor.commit();
   			}
   			Log.d(TAG, "dhkim - 007");
   	    }

   		Log.d(TAG, "dhkim - 008");


   	 	super.onActivityResult(requestCode, resultCode, intent);
   	}


    /**
     * Returns myActivity as it is, since both branches give the same value; callers get null after
     * onDestroy.
     */
    public static MainActivity instance(){
      if(myActivity==null){
       return null;
      }else {
       return myActivity;
      }
    }

    /**
     * Sends the task to the back, then finishes the activity held in myActivity.
     */
    public void exitFn() {
    	moveTaskToBack(true);
    	myActivity.finish();
   	}

    /**
     * Shows a non-cancelable dialog listing the four arguments. It uses myActivity as context and
     * shows the dialog on the calling thread, so it needs a live activity and the main thread.
     */
    public static void testToast(int someint1, int someint2, String tmpStr1, String tmpStr2) {
		String message = "id1: " + someint1 + " id2: " + someint2 + " tmpStr1: "+tmpStr1+" tmpStr2: "+tmpStr2 + " Hello, Toast!";

		ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
			 AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

			 builder.setTitle(R.string.app_name);
			 builder.setMessage(message);
			 builder.setCancelable(false);
			 builder.setPositiveButton(android.R.string.ok,
					 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						  dialog.dismiss();
					 }
			 });

			 AlertDialog dialog = builder.show();

		    TextView titleText = (TextView) dialog.findViewById(myActivity.getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
		    titleText.setGravity(Gravity.CENTER);

		    TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		    messageText.setGravity(Gravity.CENTER);
		    int titleDividerId = myActivity.getResources().getIdentifier("titleDivider", "id", "android");
		    View divider = dialog.findViewById(titleDividerId);
		    if (divider != null)
		    {
		         divider.setBackgroundColor(Color.rgb(179, 7, 56));
		    }

		    dialog.show();
	    }



    /**
     * Applies a registration reply, with the checks in this order. A registerRequredFlag of 1
     * clears the agreement and registration flags and does nothing else. Otherwise a blockFlag of
     * 1 stores the block and shows the blocked dialog. Otherwise result 0 stores success and
     * closes the agreement screen, and any other result stores the appid and shows an error dialog
     * that exits. Example: appid 5, result 0, blockFlag 0 and registerRequredFlag 0 store appid
     * "5" and set both flags to true.
     */
    public static void MARR_02(long appid, int result, int blockFlag, int registerRequredFlag){
       	Log.d(TAG,"MARR_02->"+" appid: "+ appid+", result: "+result+", blockFlag: "+blockFlag+"registerRequredFlag: "+registerRequredFlag);

   		// instance() is used at once, so this needs a live activity.
   		SharedPreferences prefs = instance().getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);
   		SharedPreferences.Editor prefsEditor = prefs.edit();

   		if(registerRequredFlag == 1){
   			prefsEditor.putBoolean("alvoria_preferences_agreement_flag", false);				//license agreement flag
   			prefsEditor.putBoolean("alvoria_preferences_registration_flag", false); 			//application registration flag - 0(UNREGISTERED), 1(REGISTERED)
   			prefsEditor.commit();
   		}else{

       		// Storing the block flag makes every later onStart show the blocked dialog.
       		if(blockFlag == 1){
       			/*********************************************************************************************************
           		*
           		* Save appprefs - Block
           		*
           		*********************************************************************************************************/
           		prefsEditor.putBoolean("alvoria_preferences_block_flag", true);
       			prefsEditor.putBoolean("alvoria_preferences_registration_flag", false);
       			prefsEditor.commit();

       			/*********************************************************************************************************
           		*
           		*	block message display
           		*
           		*********************************************************************************************************/

       			if (instance() == null){
   			    } else {
   			    	// The dialog is built on the main thread, so this method can be called from
   			    	// any thread.
   			    	instance().runOnUiThread(new Runnable() {
   			    		public void run() {

   			    			ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
   			    			AlertDialog.Builder builder = new AlertDialog.Builder(ctw) ;

   			    			builder.setTitle(R.string.app_name) ;
   			    			builder.setMessage(R.string.app_blocked) ;

   			    			builder.setCancelable(false);
   				            builder.setPositiveButton(android.R.string.ok,
   									 new DialogInterface.OnClickListener() {
   									 public void onClick(DialogInterface dialog, int which) {
   										  dialog.dismiss();

   						                  instance().moveTaskToBack(true);
   						                  instance().finish();
   									 }
   				            });

   							AlertDialog dialog = builder.show();

   			    			/*********************************************************************************************************
   			   		  	 	*
   			   		  	 	*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
   			   		  	 	*
   			   		  	 	*********************************************************************************************************/
   			           	   	TextView titleText = (TextView) dialog.findViewById(instance().getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
   			           	   	titleText.setGravity(Gravity.CENTER);

   			           	   	TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
   			           	   	messageText.setGravity(Gravity.CENTER);
   			           	   	int titleDividerId = instance().getResources().getIdentifier("titleDivider", "id", "android");
   			           	    View divider = dialog.findViewById(titleDividerId);
   			           	   if (divider != null)
   				            {
   				                	divider.setBackgroundColor(Color.rgb(179, 7, 56));
   				            }

   			           	   dialog.show();

   			    		}
   			    	});
   			    }
   	       	}else{
   			    if(result == 0){

   			    	prefsEditor.putBoolean("alvoria_preferences_agreement_flag", true);						//license agreement flag
   		    		prefsEditor.putBoolean("alvoria_preferences_registration_flag", true);					//application registration flag - 0(UNREGISTERED), 1(REGISTERED)
   		    		prefsEditor.putString("alvoria_preferences_appid",String.valueOf(appid));
   		    		// A blockFlag of 1 was handled above; any other positive value, such as 2,
   		    		// still stores true here.
   		    		prefsEditor.putBoolean("alvoria_preferences_block_flag", blockFlag>0 ? true : false);
   	                prefsEditor.putBoolean("alvoria_preferences_register_required_flag", registerRequredFlag>0 ? true : false);
   		    		prefsEditor.commit();


   			    	/*********************************************************************************************************
            		*
            		*   Kill license agreerment activity
            		*
            		*********************************************************************************************************/
            		if(AgreementActivity.instance() != null){
            			// Closes the agreement screen if it is open, since registration succeeded.
            			AgreementActivity.instance().finish();
            		}
   			    }else{
   			    	// Failure keeps the registration and agreement flags as they were and clears
   			    	// the block and register-required flags.
   			    	prefsEditor.putString("alvoria_preferences_appid",String.valueOf(appid));
   		    		prefsEditor.putBoolean("alvoria_preferences_block_flag", false);
   		    		prefsEditor.putBoolean("alvoria_preferences_register_required_flag", false);
   		    		prefsEditor.commit();


   		    		if (instance() != null){
   			    		instance().runOnUiThread(new Runnable() {
   			    			public void run() {

   			    				ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
   			    				AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

   			    				builder.setTitle(R.string.app_name);
   			    				builder.setMessage(R.string.alert_message_exception_error);
   			    				builder.setCancelable(false);
   			    				builder.setPositiveButton(android.R.string.yes,
   				 							 new DialogInterface.OnClickListener() {
   				 							 public void onClick(DialogInterface dialog, int which) {
   				 								  dialog.dismiss();
   				 								  instance().moveTaskToBack(true);
   				 				 				  instance().finish();
   				 							 }
   				 				 });

   				 				 AlertDialog dialog = builder.show();

   				 				/*********************************************************************************************************
   			 	             *
   			 		  	 	 *  Alertdialog 타이틀 텍스트 가운데 정렬 함수
   			 		  	 	 *
   			 		  	 	 *********************************************************************************************************/
   			 		    	 TextView titleText = (TextView) dialog.findViewById(instance().getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
   			 		    	 titleText.setGravity(Gravity.CENTER);

   			 		    	 TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
   			 		    	 messageText.setGravity(Gravity.CENTER);
   			 		    	 int titleDividerId = instance().getResources().getIdentifier("titleDivider", "id", "android");
   			 		    	 View divider = dialog.findViewById(titleDividerId);
   			 		    	 if (divider != null)
   			 		    	 {
   			 		         	divider.setBackgroundColor(Color.rgb(179, 7, 56));
   			 		    	 }
   			 		    	dialog.show();


   			 			}
   			 		});
   			    	}
   	     		}
   	       	}
   		}
   	}

    /**
     * Applies a certification reply. On result 0 every value is stored, with numbers as decimal
     * strings, and the success screen opens. Otherwise only url is stored and the failure screen
     * opens without a back-stack entry. The screen is started through mHandler 200 ms later, so it
     * opens on the main thread whatever thread called this. It needs a live activity, since
     * instance() is used at once.
     */
    public static void MAR_04(int result, int blockFlag, int registerRequredFlag, int malc, int tac, String cs, String url){
    	Log.d(TAG,"MAR_04-> result: "+result+", blockFlag: "+blockFlag+", registerRequredFlag: "+registerRequredFlag+", malc: "+malc+", tac: "+tac+", cs: "+cs+", url: "+url);

    	SharedPreferences prefs = instance().getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = prefs.edit();

    	if(result== 0){
			/*********************************************************************************************************
    		 *
    		 * Save appprefs - Setting History
    		 *
    		 *********************************************************************************************************/
    		Log.d(TAG,"result: "+result+", CertificationSuccessActivity");

    		// Positive flags map to true and 0 or negative values to false; numbers are stored as
    		// decimal strings, so a malc of 3 is stored as "3".
    		prefsEditor.putBoolean("alvoria_preferences_block_flag", blockFlag>0 ? true : false);
    		prefsEditor.putBoolean("alvoria_preferences_register_required_flag", registerRequredFlag>0 ? true : false);
    		prefsEditor.putString("alvoria_preferences_malc",String.valueOf(malc));
    		prefsEditor.putString("alvoria_preferences_tac",String.valueOf(tac));
    		prefsEditor.putString("alvoria_preferences_cs",cs);
    		prefsEditor.putString("alvoria_preferences_url",url);
    		prefsEditor.putString("alvoria_preferences_mar04_result",String.valueOf(result));
    		prefsEditor.commit();



    		// Posted through mHandler so the screen starts on the main thread 200 ms later.
    		instance().mHandler.postDelayed(new Runnable(){
       			public void run() {
       				Intent intentC = new Intent(instance(), CertificationSuccessActivity.class);
  	            	instance().startActivity(intentC);
       			}
        	}, 200);

    	}else{
    		/*********************************************************************************************************
    		 *
    		 * Save appprefs - Setting History
    		 *
    		 *********************************************************************************************************/
    		Log.d(TAG,"result: "+result+", CertificationFailureActivity");

    		// On failure only the URL is kept; the other stored values stay as they were.
    		prefsEditor.putString("alvoria_preferences_url",url);
    		prefsEditor.commit();

    		instance().mHandler.postDelayed(new Runnable(){
       			public void run() {
       				Intent intentC = new Intent(instance(), CertificationFailureActivity.class);
       				intentC.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  	            	instance().startActivity(intentC);
       			}
        	}, 200);
    	}
    }

    /**
     * Applies a brand reply. While serialInputActivityViewFlag is 1 or 2 the reply is only logged.
     * On result 0 the flags, product id and logo URL are stored, and the serial input screen opens
     * 200 ms later. Any other result shows a mismatch dialog that exits.
     */
    public static void MBLR_06(int result, int blockFlag, int registerRequredFlag, long productId, String brandLogoUrl){
       	Log.d1(TAG,"MAR_06-> result: "+result+", blockFlag: "+blockFlag+", registerRequredFlag: "+registerRequredFlag+", productId: "+productId+", brandLogoUrl: "+brandLogoUrl);

   		SharedPreferences prefs = instance().getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);
   		SharedPreferences.Editor prefsEditor = prefs.edit();

   		// Checked before anything is stored, so a reply that arrives while this flag is 1 or 2
   		// changes no preferences.
   		if(instance().serialInputActivityViewFlag == 1 || instance().serialInputActivityViewFlag == 2){
   			Log.d1(TAG,"MAR_06-> retry");

   		}else{
       		if(result == 0){
       			/*********************************************************************************************************
           		*
           		* Save appprefs - Setting History
           		*
           		*********************************************************************************************************/

       			prefsEditor.putBoolean("alvoria_preferences_block_flag", blockFlag>0 ? true : false);
       			prefsEditor.putBoolean("alvoria_preferences_register_required_flag", registerRequredFlag>0 ? true : false);
       			prefsEditor.putString("alvoria_preferences_product_id",String.valueOf(productId));
       			prefsEditor.putString("alvoria_preferences_brand_logo_url",brandLogoUrl);
       			prefsEditor.commit();


       			instance().mHandler.postDelayed(new Runnable(){
         			public void run() {

         				// Checked again because the flag may change during the 200 ms before this
         				// runs.
         				if(instance().serialInputActivityViewFlag == 1 || instance().serialInputActivityViewFlag == 2){
         					Log.d1(TAG,"MAR_06-> retry");
         				}else{
             				Intent intentC = new Intent(instance(), SerialInputActivity.class);
             				intentC.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
             				instance().startActivity(intentC);
         				}
         			}
          	}, 200);
       		}else{

       			// Copied to a final local so the runnable can read it.
       			final int failureResult =result;

       			if(instance() != null){
       				instance().runOnUiThread(new Runnable() {
	       				 public void run() {

	   	    	   			  ContextThemeWrapper ctw = new ContextThemeWrapper( myActivity, R.style.AlertDialogCustom1 );
	   	    	   			  AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

	   	        			  builder.setCancelable(false);
	   	        			  builder.setPositiveButton(android.R.string.yes,
	   	        					 new DialogInterface.OnClickListener() {
	   	        					 public void onClick(DialogInterface dialog, int which) {
	   	        						  dialog.dismiss();
	   	        						  instance().moveTaskToBack(true);

	   	       				 			  instance().finish();
	   	        					 }
	   	        			  });

	   	        			  // Every result code maps to the same mismatch message.
	   	        			  if(failureResult == 1){
	   	        				  builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }else if(failureResult == 2){
	   	        				  builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }else if(failureResult == 3){
	   	        				  builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }else if(failureResult == 4){
	   	    	      				 builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }else if(failureResult == 5){
	   	        				  builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }else{
	   	        				  builder.setMessage(R.string.alert_message_mismatch);
	   	        			  }

	   	        			  AlertDialog dialog = builder.show();

	   	        			/*********************************************************************************************************
		   		  		 	*
		   		  		 	*  Alertdialog 타이틀 텍스트 가운데 정렬 함수
		   		  		 	*
		   		  		 	*********************************************************************************************************/
	   	    				TextView titleText = (TextView) dialog.findViewById(instance().getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
	   	    				titleText.setGravity(Gravity.CENTER);

	   	    				TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
	   	    				messageText.setGravity(Gravity.CENTER);
	   	    				int titleDividerId = instance().getResources().getIdentifier("titleDivider", "id", "android");
	   	    				View divider = dialog.findViewById(titleDividerId);
	   	    				if (divider != null)
	   	    				{
	   	    					divider.setBackgroundColor(Color.rgb(179, 7, 56));
	   	    				}
	   	    				dialog.show();
	                	}
           			});

       			}else{
       				Log.d1(TAG,"MainActivity.instance() is null");
       			}
       		}
   		}
   	}

    /**
     * Called for each entry of a history reply, entry 0 the newest. historyNum is the number of
     * entries the server returned; with none it is called once with historyNum 0, which saves only
     * the count.
     */
    public static void MRHR_08(int historyNum, int index, int genuineFlag, String date, String latitude, String longitude, String productName, String serialCode){
    	Log.d(TAG,"MRHR_08-> historyNum: "+historyNum+", index: "+index+", genuineFlag: "+genuineFlag+", date: "+date+", latitude: "+latitude+", longitude: "+longitude+", productName: "+productName+", serialCode: "+serialCode);

    	// Each call opens its own editor and commits, so entries build up across calls; it needs a
    	// live activity.
    	SharedPreferences prefs = instance().getSharedPreferences("alvoria_preferences", Context.MODE_PRIVATE);
    	SharedPreferences.Editor prefsEditor = prefs.edit();

		/*********************************************************************************************************
		 *
		 * Save appprefs - History
		 *
		 *********************************************************************************************************/
    	prefsEditor.putInt("alvoria_preferences_history_num", historyNum);

    	// Entry data is written only for an index inside the count. The count is written on every
    	// call, so the last call decides it.
    	if(index < historyNum){
    		// Keys carry the zero-padded index: index 3 gives the prefix ending "_history_03" and
    		// keys such as "_history_03_date", while index 12 gives "_history_12".
    		String keyPrefix = "alvoria_preferences_history_" + String.format("%02d", index);

    		prefsEditor.putInt(keyPrefix + "_genuineFlag", genuineFlag);
    		prefsEditor.putString(keyPrefix + "_date", date);
    		prefsEditor.putString(keyPrefix + "_latitude", latitude);
    		prefsEditor.putString(keyPrefix + "_longitude", longitude);
    		prefsEditor.putString(keyPrefix + "_productName", productName);
    		prefsEditor.putString(keyPrefix + "_serialCode", serialCode);
    	}
    	prefsEditor.commit();
    }

    /**
     * Stores the last known location from the provider chosen by an empty Criteria and returns
     * true. Because enabledOnly is false, the chosen provider may be switched off. A missing
     * location makes getLongitude throw NullPointerException, which is caught and gives false.
     */
    public Boolean getLocation() {
    	Boolean tmpRet = false;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String bestProvider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(bestProvider);


        try {
            String strCodeX = String.format("%+3.5f", location.getLongitude());
    		String strCodeY = String.format("%+2.5f", location.getLatitude());

    		SharedPreferences.Editor prefsEditor = appPrefs.edit();

    		prefsEditor.putString("alvoria_preferences_codex", strCodeX);
    	    prefsEditor.putString("alvoria_preferences_codey", strCodeY);
    		prefsEditor.commit();

            tmpRet = true;

        } catch (NullPointerException e) {
            e.printStackTrace();
            tmpRet = false;
        }

        return tmpRet;
    }

    /**
     * Derives an identifier from the device id, the SIM serial and the Android ID, and stores it
     * with its last character as the encryption key. The "" + prefix turns a null value into the
     * text "null", so hashCode never sees null. The UUID's high 64 bits come from the Android ID's
     * hash. The low 64 bits hold the device id's hash in their upper half, combined by OR with the
     * serial's hash.
     */
    public String GetDevicesUUID(Context mContext)
	{
		final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		// The last character of the UUID string is a hex digit; a UUID ending in "8d3b" gives "b".
		String encKey = deviceId.substring(deviceId.length()-1);


		SharedPreferences.Editor prefsEditor = appPrefs.edit();
		prefsEditor.putString("alvoria_preferences_enc_key", encKey);
		prefsEditor.putString("alvoria_preferences_device_uuid", deviceId);
		prefsEditor.commit();

		return deviceId;
	}

	/**
	 * Reads this package's version name and stores it; if the package lookup fails it stores and
	 * returns "NONE".
	 */
	public String GetAppVersionName(Context mContext)
	{
		String appVersionName;

		try {
			appVersionName = mContext.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

	    } catch (PackageManager.NameNotFoundException e) {
	    	appVersionName = "NONE";
			e.printStackTrace();
		}


		SharedPreferences.Editor prefsEditor = appPrefs.edit();
		prefsEditor.putString("alvoria_preferences_app_version", appVersionName);
		prefsEditor.commit();

		return appVersionName;
	}

	/**
	 * Builds the locale string sent with requests: the default locale, an underscore, then the
	 * network country code in upper case. Locale "en_US" with country "us" gives "en_US_US"; with
	 * no network country the result ends in a bare underscore, "en_US_".
	 */
	public String GetLocale(Context mContext)
	{
		String strLocale = Locale.getDefault().toString();

		TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String networkCountryCode = tel.getNetworkCountryIso();

	    networkCountryCode = networkCountryCode.toUpperCase(Locale.getDefault());

	    strLocale = strLocale + "_"+ networkCountryCode;

	    SharedPreferences.Editor prefsEditor = appPrefs.edit();
	    prefsEditor.putString("alvoria_preferences_request_locale", strLocale);
	    prefsEditor.commit();

	    Log.d6(TAG, "GetLocale: "+ strLocale+" , getCountry: "+Locale.getDefault().getCountry()+" , getLanguage: "
				+Locale.getDefault().getLanguage()+", ISO: "+tel.getNetworkCountryIso());

		return strLocale;
	}

	/**
	 * Saves the current RequestCodeType field as text and returns it, so 0 becomes "0".
	 */
	public String GetRequestCodeType(Context mContext)
	{
		String strRequestCodeType = String.valueOf(RequestCodeType);

	    SharedPreferences.Editor prefsEditor = appPrefs.edit();
	    prefsEditor.putString("alvoria_preferences_request_code_type", strRequestCodeType);
	    prefsEditor.commit();

	    return strRequestCodeType;
	}

	/**
	 * Maps the active network to the class's codes: Wi-Fi gives 1 and mobile gives 2, while no
	 * active network or any other type gives 0.
	 */
	public static int getConnectivityStatus(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if (null != activeNetwork) {
	        if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
	            return TYPE_WIFI;

	        if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
	            return TYPE_MOBILE;
	    }
	    return TYPE_NOT_CONNECTED;
	}

	/**
	 * For true, enables and shows every main button. For false, disables them and makes them fully
	 * transparent, so they keep their layout space but cannot be tapped.
	 */
	public void SetVisiableAllButton(boolean vflag){

		if(vflag == true){
			/*********************************************************************************************************
   		 * QRCode
   		 *********************************************************************************************************/
   			Button button = (Button) findViewById(R.id.button);
   			button.setEnabled(true);
   			button.setAlpha(1);

   			/*********************************************************************************************************
   		 * License agreement
   		 *********************************************************************************************************/
   			Button button1 = (Button) findViewById(R.id.button1);
   			button1.setEnabled(true);
   			button1.setAlpha(1);

   			/*********************************************************************************************************
   		 * Serial input
   		 *********************************************************************************************************/
   			Button button2 = (Button) findViewById(R.id.button2);
   			button2.setEnabled(true);
   			button2.setAlpha(1);

			  /*********************************************************************************************************
   		 * Settings Preferences
   		 *********************************************************************************************************/
   			Button button3 = (Button) findViewById(R.id.button3);
   			button3.setEnabled(true);
   			button3.setAlpha(1);


			  /*********************************************************************************************************
   		 * App Status Request
   		 *********************************************************************************************************/
   			Button button4 = (Button) findViewById(R.id.button4);
   			button4.setEnabled(true);
   			button4.setAlpha(1);

   			/*********************************************************************************************************
   		 * QR Code Request
   		 *********************************************************************************************************/
   			Button button5 = (Button) findViewById(R.id.button5);
   			button5.setEnabled(true);
   			button5.setAlpha(1);

   			/*********************************************************************************************************
   		 * Brand & Logo Request
   		 *********************************************************************************************************/
   			Button button6 = (Button) findViewById(R.id.button6);
   			button6.setEnabled(true);
   			button6.setAlpha(1);
		}else{
			/*********************************************************************************************************
   		 * QRCode 실행 막기
   		 *********************************************************************************************************/
   			Button button = (Button) findViewById(R.id.button);
   			button.setEnabled(false);
   			button.setAlpha(0);

   			/*********************************************************************************************************
   		 * License agreement 설정 막기
   		 *********************************************************************************************************/
   			Button button1 = (Button) findViewById(R.id.button1);
   			button1.setEnabled(false);
   			button1.setAlpha(0);

   			/*********************************************************************************************************
   		 * Serial input 실행 막기
   		 *********************************************************************************************************/
   			Button button2 = (Button) findViewById(R.id.button2);
   			button2.setEnabled(false);
   			button2.setAlpha(0);

			  /*********************************************************************************************************
   		 * Settings Preferences 설정 막기
   		 *********************************************************************************************************/
   			Button button3 = (Button) findViewById(R.id.button3);
   			button3.setEnabled(false);
   			button3.setAlpha(0);

			  /*********************************************************************************************************
   		 * App Status Request
   		 *********************************************************************************************************/
   			Button button4 = (Button) findViewById(R.id.button4);
   			button4.setEnabled(false);
   			button4.setAlpha(0);

   			/*********************************************************************************************************
   		 * QR Code Request
   		 *********************************************************************************************************/
   			Button button5 = (Button) findViewById(R.id.button5);
   			button5.setEnabled(false);
   			button5.setAlpha(0);

   			/*********************************************************************************************************
   		 * Brand & Logo Request
   		 *********************************************************************************************************/
   			Button button6 = (Button) findViewById(R.id.button6);
   			button6.setEnabled(false);
   			button6.setAlpha(0);
		}
	}


	/**
	 * Stores each fix as signed strings with five decimals, so latitude 37.4979 becomes
	 * "+37.49790". The location manager calls it on the main thread for the updates requested in
	 * onStart, and onActivityResult calls it directly.
	 */
	@Override
    public void onLocationChanged(Location location) {
        String strCodeX = String.format("%+3.5f", location.getLongitude());
		String strCodeY = String.format("%+2.5f", location.getLatitude());

		SharedPreferences.Editor prefsEditor = appPrefs.edit();

		prefsEditor.putString("alvoria_preferences_codex", strCodeX);
	    prefsEditor.putString("alvoria_preferences_codey", strCodeY);
		prefsEditor.commit();
    }

	/**
	 * Provider state changes need no handling here, because onStart reads the provider state each
	 * time it runs.
	 */
	@Override
    public void onProviderDisabled(String provider) {
    }

	@Override
    public void onProviderEnabled(String provider) {
    }

	@Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

	// Probes the server in the background; returns the result of the previous probe
	public boolean detectReachability(){

		// Each call starts a new thread that resolves the server name and opens a TCP connection
		// with a 2000 ms connect timeout. Success sets reachable to true and closes the socket;
		// any exception sets it to false. The name lookup is not bound by that timeout.
		new Thread(new Runnable() {
		    public void run() {
		      try {
		    	  InetAddress            ip = null;
		    	  SocketAddress sockaddr = null;
		    	  Socket client = null;

		    	  ip = InetAddress.getByName("auth.brand.example");
		          sockaddr = new InetSocketAddress(ip, 32000);

		          client = new Socket();
		          client.connect(sockaddr, 2000);

		          reachable = true;
		          Log.d1(TAG,"detectReachability1: "+reachable);

		          client.close();
		        } catch (Exception ex) {
		          ex.printStackTrace();

		          reachable = false;
		          Log.d1(TAG,"detectReachability2: "+reachable);
		     }
		  }
		}).start();

		return reachable;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		 // Only below API level 5 is the back key routed to onBackPressed by hand, since newer
		 // platforms call onBackPressed themselves. The key event is still passed to the
		 // superclass.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
         {
             onBackPressed();
         }
		 return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing. super.onBackPressed is not called, so
		// Cancel leaves the screen as it is.
		ContextThemeWrapper ctw = new ContextThemeWrapper( instance(), R.style.AlertDialogCustom1 );
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw) ;

		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.app_exit_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_exit,  new DialogInterface.OnClickListener() {
			// Exit finishes the activity, kills the process and calls System.exit(1), so the
			// process ends before onDestroy can run. onCreate resets the scanner flag on the next
			// launch anyway.
			public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
				  instance().finish();

				  moveTaskToBack(true);
				  finish();
				  android.os.Process.killProcess(android.os.Process.myPid());
	              System.exit(1);
			}
		});

		builder.setNegativeButton(android.R.string.cancel,
			 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
			 }
		});

		AlertDialog dialog = builder.show();
		TextView titleText = (TextView) dialog.findViewById(getApplicationContext()
                .getResources().getIdentifier("alertTitle", "id", "android"));
        titleText.setGravity(Gravity.CENTER);
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
		View divider = dialog.findViewById(titleDividerId);
		if (divider != null)
		{
			divider.setBackgroundColor(Color.rgb(179, 7, 56));
		}
		dialog.show();
	}
	/**
	 * Treats the device as a tablet when its short side is more than 2 inches. The division is
	 * between ints, so the inch value is a whole number: 1080 px at 480 dpi gives 2 (phone), and
	 * 1200 px at 320 dpi gives 3 (tablet).
	 */
	public boolean isTablet() {
	    int portrait_width_pixel = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	    int dots_per_virtual_inch = getResources().getDisplayMetrics().densityDpi;

	    float virtual_width_inch = portrait_width_pixel / dots_per_virtual_inch;

	    return (virtual_width_inch > 2.0f) ? true : false;

	}

	/**
	 * Returns true when the telephony service reports no phone radio type.
	 */
	public static boolean isTabletLF(Context context) {
	    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        return (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) ? true : false;

	}
}
