package kr.co.alvoria.mtag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.AuthServer;

/**
 * The device around the app: the auth server stand-in in-process, the permissions a user grants,
 * location on, and the helpers that drive the app as the system and the user do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server on AuthServer.PORT serves every test; a test that closes it must call
     * startServer in a finally block.
     */
    static AuthServer server;

    Application app;

    @Before
    public void setUpDevice() throws IOException {
        if (server == null) {
            startServer();
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION,
                permission.READ_PHONE_STATE);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A static field, so it is set again before every test instead of keeping a value from an
        // earlier one.
        MainActivity.LF_QRCODE_SCANNER_AUTO_START_FLAG = true;
    }

    /**
     * Four fields and a trailing comma; tests append two more, so QR + "0,0" is the six-field code
     * "Alvoria Corp,Sample Bag,samplebrand,1,0,0".
     */
    static final String QR = "Alvoria Corp,Sample Bag,samplebrand,1,";

    ActivityController<MainActivity> mainScreen;
    MainActivity main;

    /** A registered start of a new device, with the location found or not, and the server probed. */
    void start(boolean located) throws Exception {
        // A fresh uuid makes each start a new device on the shared server.
        mainScreen = startRegisteredMain(UUID.randomUUID().toString());
        main = mainScreen.get();
        if (located) {
            locate(37.56654, 126.97797);
        }
        // The app probes the server after starting; tests wait for a positive answer before
        // scanning.
        waitFor(() -> main.reachable);
    }

    void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** The scanner's result for the scan MainActivity launched. */
    void scan(String contents) {
        Intent result = new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // getNextStartedActivityForResult removes the scan request, so each launched scan can be
        // answered once.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Types the serial and presses the complete button. */
    static void enter(SerialInputActivity serialInput, String serial) {
        ((EditText) serialInput.findViewById(R.id.editText1)).setText(serial);
        serialInput.findViewById(R.id.imageButton1).performClick();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void startServer() throws IOException {
        server = AuthServer.start(AuthServer.PORT, Paths.get("stubs/server/data.tsv"));
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the name matches the file the app uses.
        return app.getSharedPreferences("alvoria_preferences", 0);
    }

    /** Starts MainActivity as SplashActivity does; with a uuid, the device has that one stored. */
    ActivityController<MainActivity> startMain(String uuid) {
        if (uuid != null) {
            // commit() is synchronous, so the uuid is stored before MainActivity reads it.
            prefs().edit().putString("alvoria_preferences_device_uuid", uuid).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Registers the device through the app's own request, as agreeing does, then brings MainActivity
     * back to the front, which launches the scanner.
     */
    ActivityController<MainActivity> startRegisteredMain(String uuid) {
        ActivityController<MainActivity> screen = startMain(uuid);
        // Called on the test thread and waits for the server, so the device is registered before
        // MainActivity returns to the front.
        screen.get().jniInst.mar01(prefs().getString("alvoria_preferences_device_uuid", "NONE"), 0, 0, "1.0", "0", "en_US_");
        return screen.pause().stop().restart().start().resume();
    }

    /** The intent an activity started last, the scanner's included. */
    static Intent nextStarted(android.app.Activity activity) {
        // Each call removes and returns the next started intent, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the app has started the given screen, then creates it from that intent. */
    static <T extends android.app.Activity> T openStarted(android.app.Activity from, Class<T> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every started intent; if several match, the last one is used.
            for (Intent intent; (intent = nextStarted(from)) != null; ) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Lets the app's threads, timers and posted work run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 s; each round moves the main looper clock 100 ms and sleeps 10 ms of real
        // time so background threads can finish.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a dialog with the given message to show. */
    void waitForDialog(int messageId) throws InterruptedException {
        String expected = app.getString(messageId);
        // The latest dialog may be an earlier one, so the message must match too.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && message(latestDialog()).equals(expected));
    }
}
