/*
 * Builds the splash screen or MainActivity under Robolectric, with preferences, location providers
 * or the network set up beforehand. Each test then asserts on what the start checks lead to: the
 * screen started next, view states, stored preferences, registered location listeners or the
 * dialog shown. Tests that answer a dialog click its button and then idle the main looper, so the
 * click has been handled before they check whether the screen is finishing or look at the next
 * dialog. startMain(null) on its own leads to the agreement screen, while startRegisteredMain
 * leads to the scanner.
 */
package kr.co.alvoria.mtag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLocationManager;

/** Jobs 1, 2 and 10: the splash screen, MainActivity's start checks and leaving. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainActivityAfterOneSecond() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Still open straight after setup; the splash screen is only finishing once it has started
        // MainActivity.
        assertFalse(splash.isFinishing());
        // Polls until the splash screen has started something, rather than relying on a fixed
        // wait.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartOpensTheAgreementWithTheButtonsHidden() {
        MainActivity main = startMain(null).get();
        assertEquals(AgreementActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // On a first start the main button is disabled and button6 is hidden by alpha 0 rather
        // than by visibility, so it still keeps its place in the layout.
        assertFalse(main.findViewById(R.id.button).isEnabled());
        assertEquals(0f, main.findViewById(R.id.button6).getAlpha(), 0f);
    }

    @Test
    public void registeredStartLaunchesTheScannerSizedFromTheScreen() {
        MainActivity main = startRegisteredMain(null).get();
        // The scanner is started for a result, with request code 0.
        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(0, scan.requestCode);
        // Both sides are half the screen width, using integer division: a width of 1080 pixels
        // gives 540, and so does 1081.
        int half = main.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, scan.intent.getIntExtra("SCAN_WIDTH", 0));
        assertEquals(half, scan.intent.getIntExtra("SCAN_HEIGHT", 0));
        // The false default makes a missing key fail the check as well as a false value.
        assertTrue(prefs().getBoolean("alvoria_preferences_barcode_reader_start", false));
    }

    @Test
    public void locationUpdatesStopInTheBackgroundAndStartAgainOnReturn() {
        ActivityController<MainActivity> screen = startRegisteredMain(null);
        ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
        // Exactly one listener is registered on the GPS provider after start, and it is the
        // activity itself.
        assertEquals(List.of(screen.get()), location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
        screen.pause().stop();
        // Stopping removes every listener on every provider, not only the GPS one.
        assertTrue(location.getLocationUpdateListeners().isEmpty());
        screen.restart().start();
        // After the restart, the activity is checked on the network provider rather than GPS.
        assertEquals(List.of(screen.get()), location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
    }

    @Test
    public void screensStartOnAThemeWithoutTheActionBarTitle() {
        for (Class<? extends Activity> type : List.of(MainActivity.class, AgreementActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type);
            // The theme is set on the activity before setup runs onCreate, so the screen builds
            // under a theme with no action bar.
            screen.get().setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
            // Passes only if setup does not throw and the screen does not finish itself under that
            // theme.
            assertFalse(screen.setup().get().isFinishing());
        }
    }

    @Test
    public void blockedAppShowsADialogWhoseOkLeaves() {
        // commit writes synchronously, so the flag is stored before MainActivity reads its
        // preferences.
        prefs().edit().putBoolean("alvoria_preferences_block_flag", true).commit();
        MainActivity main = startMain(null).get();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.app_blocked), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handling run before the screen is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // A blocked app leaves without starting any screen.
        assertEquals(null, nextStarted(main));
    }

    @Test
    public void locationOffPromptsForTheLocationSettings() {
        // Only the network provider is switched off, and that alone brings up the location prompt.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = startMain(null).get();
        AlertDialog prompt = latestDialog();
        assertEquals(app.getString(R.string.gps_alram_dialog_message), message(prompt));

        // Declining the first prompt asks again with a second message instead of leaving.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog second = latestDialog();
        assertEquals(app.getString(R.string.gps_alram_dialog_message2), message(second));

        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Declining the second prompt opens the system location settings and finishes the screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        // A null active network reads as no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = startMain(null).get();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.network_alram_dialog_message), message(dialog));
        // Nothing is started while the network dialog is up.
        assertEquals(null, nextStarted(main));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheApp() {
        MainActivity main = startMain(null).get();
        // Back does not leave at once; it raises the exit dialog first.
        main.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.app_exit_message), message(dialog));
        // Declining dismisses the dialog and keeps MainActivity open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
