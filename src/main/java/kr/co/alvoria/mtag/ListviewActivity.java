/*
 * Shows a list of recent results: onCreate fills the list with one fixed sample row, binds it
 * through ListviewAdapter, and then asks in a non-cancelable dialog whether to load the results.
 * Cancel finishes the activity; OK shows a spinner dialog and, on a background thread, calls
 * jniInst.mrhr07 through MainActivity's instance with the stored app id, then reads a history
 * count and up to ten entries from the shared "alvoria_preferences" file. After onCreate, every
 * change to the list is made on the UI thread, and the step for the last entry refreshes the
 * adapter and closes the spinner. Tapping a row opens GoogleMapActivity with the row's position,
 * and onDestroy sets the stored history count back to 0.
 */
package kr.co.alvoria.mtag;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListviewActivity
        extends AppCompatActivity {

    /**
     * Tag for the package's Log calls; getSimpleName yields "ListviewActivity".
     */
    private static final String TAG = ListviewActivity.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy. Dialogs and the click listener use it as their
     * context.
     */
    private static ListviewActivity myActivity = null;

    /**
     * Handle on the "alvoria_preferences" file. It is null until onCreate opens it, is read for
     * the app id when OK is pressed, and is written in onDestroy.
     */
    public SharedPreferences							appPrefs = null;

    /**
     * Rows handed to the adapter in onCreate; a load clears and refills this list on the UI
     * thread, then calls notifyDataSetChanged so the list shows the change.
     */
    private ArrayList<Listviewitem> data = null;
    /**
     * listView and adapter are set in onCreate and are touched later only from steps posted to the
     * UI thread.
     */
    private ListView listView = null;
    private ListviewAdapter adapter = null;

    public Thread myThread = null;

    /**
     * Spinner dialog. It is built on the UI thread after OK is pressed and dismissed by whichever
     * posted step finishes the load.
     */
    private ProgressDialog progressBar = null;
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);

	    // This must be set before showRecentsPrompt at the end of onCreate, which builds its
	    // dialog on myActivity and reaches this activity again through instance() for the spinner.
	    myActivity = this;

        // MODE_PRIVATE limits the file to this app. The loader opens the same file name through
        // MainActivity, so both handles read and write the same keys.
        appPrefs = getSharedPreferences("alvoria_preferences", MODE_PRIVATE);

        listView = (ListView) findViewById(R.id.listview);

        // The activity needs a theme with an action bar, because getSupportActionBar returns null
        // otherwise.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.recents);

        //어댑터에 연결할 데이터
        data = new ArrayList<Listviewitem>();
		//-------BEGIN-NEW ITEM GENERATION-------------------------
		int id = R.drawable.lion;
		// A sample row with fixed values. It appears until the loader replaces it after OK is
		// pressed; with no history it stays and shows the no-history message.
		String name = "Lion";
		// Origin 1 is the number the first history entry gets, and the summary row uses 0.
		int origin = 1;
		int genuineFlag = 0;
		String date = "2016-03-01 12:12:12";
		Double latitude = 37.1234567;
		Double longitude = 127.1234567;
		String productName = "ProuductName";

		String country = "Country";
		String adminArea = "AdminArea";
		String locality = "Locality";
		String thoroughFare = "ThoroughFare";
		String subThoroughFare = "SubThoroughFare";
		String serialCode = "SerialCode";

		Listviewitem lion = new Listviewitem(id,
				name,
				origin,
				genuineFlag,
				date,
				latitude,
				longitude,
				productName,
				country,
				adminArea,
				locality,
				thoroughFare,
				subThoroughFare,
				serialCode
		);
		// When the adapter is attached, the list holds just this one row.
		data.add(lion);
		//-------END---NEW ITEM GENERATION-------------------------

		//어댑터 생성
        adapter = new ListviewAdapter(this, R.layout.item, data);

        //어댑터 연결
        listView.setAdapter(adapter);

        //리스트뷰의 아이템을 터치 했을때 이벤트 처리 하기
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    //id에는 클릭된 아이템의 id가 넘어온다.

			    Intent intentG = new Intent(myActivity, GoogleMapActivity.class);
			    // position is the row's index in data. After a load, row 0 is the summary and row
			    // k is entry k-1, so the position equals the row's origin number. For example,
			    // tapping the third row sends LIST_INDEX 2, which is entry 01 with origin 2.
			    intentG.putExtra("LIST_INDEX", position);
			    startActivity(intentG);
		    }
	    });

		// Called last in onCreate, so the prompt opens over the single sample row each time the
		// activity is created.
		showRecentsPrompt(1, 10, "Sample", "User");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "The onStart() event");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "The onResume() event");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "The onPause() event");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "The onDestroy() event");

		// Setting the count to 0 means a later load finds no entries unless the count is stored
		// again. commit writes to disk before onDestroy returns, unlike apply.
		SharedPreferences.Editor prefsEditor = appPrefs.edit();
		prefsEditor.putInt("alvoria_preferences_history_num",0);
		prefsEditor.commit();

		// The static reference is cleared only if no newer instance has replaced it, so destroying
		// an older instance after a new onCreate leaves instance() returning the live one.
		if (myActivity == this)
			myActivity = null;

	}

    /**
     * Returns the most recently created instance, or null before any onCreate and once that
     * instance is destroyed.
     */
    public static ListviewActivity instance() {

        if(myActivity == null)
            return null;

        return myActivity;
    }

	/**
	 * Builds and shows the load prompt. OK starts two threads: the first only posts the spinner's
	 * creation to the UI thread; the second makes the native call and then posts the row changes.
	 * Cancel finishes the activity. After show, the title and message are centred and the title
	 * divider is recoloured.
	 */
	public void showRecentsPrompt(int id1, int id2, String tmpStr1, String tmpStr2) {

		// ContextThemeWrapper applies AlertDialogCustom1 to this dialog alone and leaves the
		// activity's theme as it is.
		ContextThemeWrapper ctw = new ContextThemeWrapper(myActivity, R.style.AlertDialogCustom1);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setTitle(R.string.recents_result_title);
		builder.setMessage(R.string.do_you_want_get_your_certification_10_results_from_the_server);

		// Back and outside taps cannot close the prompt, so the user must press OK or Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// This thread does nothing but post back to the UI thread, because the
				// ProgressDialog has to be built and shown there.
				new Thread(new Runnable() {
					public void run() {
						// Called from a worker thread, runOnUiThread queues the runnable on the
						// main thread instead of running it at once.
						runOnUiThread(new Runnable() {
							public void run() {

								progressBar = new ProgressDialog(ListviewActivity.instance(), R.style.AlertDialogCustom3);
								progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressBar.setTitle(R.string.app_name);
								progressBar.setMessage("Loading ...");
								// A transparent window background leaves only the themed content
								// visible.
								progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								progressBar.setOnShowListener(new DialogInterface.OnShowListener() {
									@Override
									public void onShow(DialogInterface dialog) {
										// The progress view exists only once the dialog is shown,
										// which is why it is looked up here. MULTIPLY tints the
										// indeterminate drawable with the given ARGB colour.
										final ProgressBar v = (ProgressBar) progressBar.findViewById(android.R.id.progress);
										v.getIndeterminateDrawable().setColorFilter(0xFFcc0000, PorterDuff.Mode.MULTIPLY);

										// ObjectAnimator drives the bar's setProgress through the
										// "progress" property, from 0 to 500 over 5000 ms. The
										// DecelerateInterpolator makes it move fast at first and
										// slow toward the end.
										final ObjectAnimator animation = ObjectAnimator.ofInt (v, "progress", 0, 500);
										animation.setDuration (5000); //in milliseconds
										animation.setInterpolator (new DecelerateInterpolator());
										animation.start ();

										// The divider has no public id, so it is looked up by name
										// in the android package. The null check covers platforms
										// where no such view is found.
										int titleDividerId = ListviewActivity.this.getResources().getIdentifier("titleDivider", "id", "android");
										View titleDivider = progressBar.findViewById(titleDividerId);
										if (titleDivider != null)
											titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));


									}
								});
								progressBar.show();

							}
						});
					}
				}).start();

				// The app id is stored as a string and parsed here on the UI thread. The default
				// "0" gives 0, and a non-numeric value makes Long.valueOf throw
				// NumberFormatException.
				Long appid = Long.valueOf(appPrefs.getString("alvoria_preferences_appid", "0"));

				new Thread(new Runnable() {
					public void run() {

						// The native call blocks this loader thread until it returns, and the
						// reply is only logged. It goes through MainActivity.instance(), so that
						// activity must exist at this point.
						String reply = MainActivity.instance().jniInst.mrhr07(appid);
						Log.d6(TAG, "mar07 - finish: " + reply);

						// The file is read only after mrhr07 returns, so the count and entries are
						// whatever the file holds at that moment.
						SharedPreferences prefs = MainActivity.instance().getSharedPreferences("alvoria_preferences", MODE_PRIVATE);

						// Placeholder values for the summary row: empty strings and 0.0
						// coordinates.
						String date = "";
						Double latitude = 0.0;
						Double longitude = 0.0;
						String productName = "";
						String serialCode = "";

						// History count written elsewhere under the same preferences file. A value
						// of k adds one summary row plus entries 00 through k-1. Each entry's
						// origin number is its suffix plus one, so a count of 3 reads suffixes 00,
						// 01 and 02 as origins 1, 2 and 3. Only ten suffixes are read, so counts
						// above 10 still produce ten entry rows, and the tenth refreshes the list.
						int i = prefs.getInt("alvoria_preferences_history_num", 0);

						// summary row, followed by one row per stored history entry (00..09)
						if (i >= 1) {
							// The summary row has origin 0, genuine flag 1 and the placeholder
							// date and coordinates above. Once the posted step runs, it becomes
							// row 0.
							Listviewitem data_total = new Listviewitem(R.drawable.cat,
									"Cat",
									0,
									1,
									date,
									latitude,
									longitude,
									productName,
									"Country",
									"AdminArea",
									"Locality",
									"ThoroughFare",
									"SubThoroughFare",
									serialCode
							);
							// The list backing the adapter is changed only on the UI thread: the
							// sample row gives way to the summary row there.
							runOnUiThread(new Runnable() {
								public void run() {
									// Worked case: with a count of 2 the list ends as summary,
									// entry 00, entry 01. Positions 0, 1 and 2 are what a tap
									// sends as LIST_INDEX.
									data.clear();
									data.add(data_total);
								}
							});
						} else {
							// With no history the sample row stays as the no-history row.
							runOnUiThread(new Runnable() {
								public void run() {
									// A count of 0 or less runs no entry block, so this is the
									// only step that refreshes the list and closes the spinner.
									adapter.notifyDataSetChanged();
									progressBar.dismiss();
								}
							});
						}

						if (i >= 1) {
							// Each entry's block is run on this thread in turn and posts its row to
							// the UI thread, so the rows land in data in the order of the entries.
							new Thread(new Runnable() {
								public void run() {
									// These posts come from the loader thread after the summary
									// step was posted. The main queue runs them in posting order,
									// so each entry row is added after the clear.
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Missing keys fall back to genuine flag 1 and "NONE"
											// for text. This code runs on the UI thread, as do the
											// parses and the lf lookup below.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_00_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_00_date", "NONE");
											// Coordinates are stored as strings. A missing key
											// yields "NONE", on which Double.parseDouble throws
											// NumberFormatException here on the UI thread.
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_00_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_00_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_00_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_00_serialCode", "NONE");
											// lf reverse-geocodes this entry's coordinates and
											// logs the address. It runs synchronously, and the
											// empty locals passed to it stay empty here.
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											// Origin 1 is suffix 00 plus one. The address fields
											// are the fixed label strings, not the geocoder
											// result.
											Listviewitem data_00 = new Listviewitem(R.drawable.cat,
													"Cat",
													1,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_00);

											// Only the block whose number equals the count
											// refreshes the list. With a count of 1 this is the
											// last row posted, so the list shows two rows: the
											// summary and entry 00.
											if (i == 1) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}

						if (i >= 2) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Same steps as the 00 block, with suffix 01 and
											// origin 2.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_01_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_01_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_01_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_01_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_01_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_01_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_01 = new Listviewitem(R.drawable.cat,
													"Cat",
													2,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_01);

											// A count of 2 finishes here with three rows: the
											// summary and origins 1 and 2.
											if (i == 2) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 3) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 02, which becomes origin 3.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_02_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_02_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_02_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_02_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_02_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_02_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_02 = new Listviewitem(R.drawable.cat,
													"Cat",
													3,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_02);

											// A count of 3 finishes here with four rows: the
											// summary and origins 1 to 3.
											if (i == 3) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 4) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 03, which becomes origin 4.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_03_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_03_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_03_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_03_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_03_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_03_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_03 = new Listviewitem(R.drawable.cat,
													"Cat",
													4,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_03);

											// A count of 4 finishes here with five rows.
											if (i == 4) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 5) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 04, which becomes origin 5.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_04_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_04_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_04_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_04_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_04_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_04_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_04 = new Listviewitem(R.drawable.cat,
													"Cat",
													5,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_04);

											// A count of 5 finishes here with six rows.
											if (i == 5) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 6) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 05, which becomes origin 6.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_05_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_05_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_05_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_05_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_05_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_05_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_05 = new Listviewitem(R.drawable.cat,
													"Cat",
													6,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_05);

											// A count of 6 finishes here with seven rows.
											if (i == 6) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 7) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 06, which becomes origin 7.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_06_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_06_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_06_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_06_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_06_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_06_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_06 = new Listviewitem(R.drawable.cat,
													"Cat",
													7,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_06);

											// A count of 7 finishes here with eight rows.
											if (i == 7) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 8) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 07, which becomes origin 8.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_07_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_07_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_07_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_07_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_07_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_07_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_07 = new Listviewitem(R.drawable.cat,
													"Cat",
													8,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_07);

											// A count of 8 finishes here with nine rows.
											if (i == 8) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 9) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 08, which becomes origin 9.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_08_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_08_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_08_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_08_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_08_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_08_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_08 = new Listviewitem(R.drawable.cat,
													"Cat",
													9,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_08);

											// A count of 9 finishes here with ten rows.
											if (i == 9) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}


						if (i >= 10) {
							new Thread(new Runnable() {
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											Double latitude = 0.0;
											Double longitude = 0.0;

											String country = "";
											String adminArea = "";
											String locality = "";
											String thoroughFare = "";
											String subThoroughFare = "";

											// Suffix 09, the last one read, which becomes origin
											// 10.
											int genuineFlag = prefs.getInt("alvoria_preferences_history_09_genuineFlag", 1);
											String date = prefs.getString("alvoria_preferences_history_09_date", "NONE");
											latitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_09_latitude", "NONE"));
											longitude = Double.parseDouble(prefs.getString("alvoria_preferences_history_09_longitude", "NONE"));
											String productName = prefs.getString("alvoria_preferences_history_09_productName", "NONE");
											String serialCode = prefs.getString("alvoria_preferences_history_09_serialCode", "NONE");
											lf(latitude, longitude, country, adminArea, locality, thoroughFare, subThoroughFare);
											Listviewitem data_09 = new Listviewitem(R.drawable.cat,
													"Cat",
													10,
													genuineFlag,
													date,
													latitude,
													longitude,
													productName,
													"Country",
													"AdminArea",
													"Locality",
													"ThoroughFare",
													"SubThoroughFare",
													serialCode
											);
											data.add(data_09);

											// Worked case: a count of 12 still ends with eleven
											// rows, the summary and origins 1 to 10.
											if (i >= 10) {
												adapter.notifyDataSetChanged();
												listView.invalidateViews();
												listView.refreshDrawableState();
												progressBar.dismiss();
											}
										}
									});
								}
							}).run();
						}

					}
				}).start();

				// This runs on the UI thread right after both threads start and does not wait for
				// them.
				Log.d6(TAG, "mar07 - start: ");


			}
		});


		// cancel button onClick listener
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Leaves without loading. finish ends the activity, which leads to onDestroy and
				// its reset of the stored count.
				myActivity.finish();
			}
		});
		// show() creates the dialog's views, so the findViewById lookups below work only after it.
		AlertDialog dialog = builder.show();
		// alert message center
		TextView alert_title = (TextView) dialog.findViewById(MainActivity.instance().getApplicationContext().getResources().getIdentifier("alertTitle", "id", "android"));
		alert_title.setGravity(Gravity.CENTER);
		TextView alert_message = (TextView) dialog.findViewById(android.R.id.message);
		alert_message.setGravity(Gravity.CENTER);
		// alert title divider color customize
		int titleDividerId = MainActivity.instance().getResources().getIdentifier("titleDivider", "id", "android");
		View titleDivider = dialog.findViewById(titleDividerId);
		if (titleDivider != null)
			titleDivider.setBackgroundColor(Color.rgb(179, 7, 56));
		dialog.show();

	}

	/**
	 * Reverse-geocodes one coordinate pair and returns an eight-line text of the first address. It
	 * returns "NONE" when no geocoder is present, the lookup throws IOException, or no address
	 * comes back. The string parameters are reassigned from the address, but Java passes
	 * references by value, so the caller's variables keep their values; the address reaches the
	 * caller only through the returned text and the log.
	 */
	public String lf(double latitude, double longitude, String country, String adminArea, String locality, String thoroughFare, String subThoroughFare) {

		// The Geocoder is built on MainActivity's context, so that activity must exist when this
		// runs.
		Geocoder gc = new Geocoder(MainActivity.instance());

		List<Address> list = null;
		// isPresent is false when the device has no geocoding backend, and then no lookup is
		// tried.
		if (Geocoder.isPresent()) {

			try {
				// A limit of 1 asks for at most one address, and the call blocks until the service
				// answers.
				list = gc.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
				return "NONE";
			}

			Log.d6(TAG, "list num: " + list.size());

			// An empty result falls through to "NONE".
			if (list.size() >= 1) {
				Address address = list.get(0);

				StringBuffer str = new StringBuffer();
				// Each line is a label followed by the field. A field the address lacks prints as
				// "null", for example "Locality:null".
				str.append("Sub-Admin Ares: " + address.getSubAdminArea() + "\n");
				str.append("Admin Area: " + address.getAdminArea() + "\n");
				str.append("Country: " + address.getCountryName() + "\n");
				str.append("Country Code: " + address.getCountryCode() + "\n");
				str.append("SubThoroughfare:" + address.getSubThoroughfare() + "\n");

				str.append("Thoroughfare:" + address.getThoroughfare() + "\n");
				str.append("Locality:" + address.getLocality() + "\n");
				
				str.append("PostalCode:" + address.getPostalCode() + "\n");
				
				
				country = address.getCountryName();
				adminArea = address.getAdminArea();
				locality = address.getLocality();
				thoroughFare = address.getThoroughfare();
				subThoroughFare = address.getSubThoroughfare();
				String dataList = str.toString();

				Log.d6(TAG, dataList);
				return dataList;
			}

			// The lookup succeeded but found no address for these coordinates.
			return "NONE";
		}

		// No geocoder is available on this device.
		return "NONE";
	}

}
