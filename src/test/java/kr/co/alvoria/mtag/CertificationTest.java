/*
 * Tests the path from a scanned QR code to the verdict page. Each test starts a registered
 * MainActivity, usually with a location, then feeds the scanner result. The QR constant holds four
 * fields and a trailing comma, so QR + "0,0" makes six fields. The tests follow the started
 * intents into the serial input, success, failure and linked web screens. They also cover the
 * error dialogs for an empty scan, five fields, no location, an unknown brand, a wrong serial
 * length and a closed server.
 */
package kr.co.alvoria.mtag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 4 to 7: from a scanned QR code to the server's verdict page. */
public class CertificationTest extends AppTest {

    @Test
    public void aKnownBrandOpensTheSerialInput() throws Exception {
        // With true, start simulates a fix at 37.56654, 126.97797 and waits until MainActivity
        // finds the server reachable.
        start(true);
        scan(QR + "0,0");
        // the brand is asked for once, so the serial input is started once
        waitFor(() -> main.myThread != null);
        // Joining the brand request's thread, then idling 300 ms, runs all the work it posted
        // before the intents are counted.
        main.myThread.join();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        List<Intent> serialInputs = new ArrayList<>();
        // Every started intent is drained and only serial input screens are kept, so a duplicate
        // start would make the count 2.
        for (Intent intent; (intent = nextStarted(main)) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SerialInputActivity.class.getName())) {
                serialInputs.add(intent);
            }
        }
        assertEquals(1, serialInputs.size());
        // Building the screen runs onStart, which sets MainActivity's serialInputActivityViewFlag
        // to 1; the last assertion checks it.
        Robolectric.buildActivity(SerialInputActivity.class, serialInputs.get(0)).setup();
        assertEquals("Alvoria Corp", prefs().getString("alvoria_preferences_corp_info", null));
        assertEquals("Sample Bag", prefs().getString("alvoria_preferences_product_info", null));
        assertEquals("samplebrand", prefs().getString("alvoria_preferences_brand_info", null));
        assertEquals("2001", prefs().getString("alvoria_preferences_product_id", null));
        assertEquals("http://auth.brand.example/logo/samplebrand.png", prefs().getString("alvoria_preferences_brand_logo_url", null));
        // The longitude 126.97797 is stored with a sign and five decimals as "+126.97797".
        assertEquals("+126.97797", prefs().getString("alvoria_preferences_codex", null));
        assertEquals(1, main.serialInputActivityViewFlag);
    }

    @Test
    public void aGenuineSerialShowsTheResultPageWhoseLinksOpenInTheirOwnScreen() throws Exception {
        start(true);
        scan(QR + "1,0");
        SerialInputActivity serialInput = openStarted(main, SerialInputActivity.class);
        // With fifth field 1, the test expects the confirm dialog, showing the serial as typed
        // followed by a newline.
        enter(serialInput, "1234-5678-9012-3456");
        AlertDialog confirm = latestDialog();
        assertTrue(message(confirm).startsWith("1234-5678-9012-3456\n"));
        // Cancel sends nothing, so MainActivity has started no further screen.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(serialInput.isFinishing());
        assertNull(nextStarted(main));

        enter(serialInput, "1234-5678-9012-3456");
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        CertificationSuccessActivity success = openStarted(main, CertificationSuccessActivity.class);
        // The request code keeps the dashes, while the result URL carries the 16 digits without
        // them.
        assertEquals("1234-5678-9012-3456", prefs().getString("alvoria_preferences_request_code", null));
        assertEquals("0", prefs().getString("alvoria_preferences_mar04_result", null));
        String url = prefs().getString("alvoria_preferences_url", "");
        assertTrue(url, url.startsWith("http://auth.brand.example/result?serial=1234567890123456&malc="));
        WebView page = success.findViewById(R.id.webViewCertificationSuccess);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // A link followed inside the result page is expected to open in a separate web view
        // screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://auth.brand.example/product/2001");
        CertificationWebViewActivity linked = openStarted(main, CertificationWebViewActivity.class);
        WebView linkedPage = linked.findViewById(R.id.webViewCertificationUrl);
        assertEquals("http://auth.brand.example/product/2001", shadowOf(linkedPage).getLastLoadedUrl());

        // Back on the result page asks before leaving, with the exit message.
        success.onBackPressed();
        assertEquals(app.getString(R.string.app_exit_message), message(latestDialog()));
    }

    @Test
    public void anUnknownSerialShowsTheReportPageWhoseAlertSaysReported() throws Exception {
        start(true);
        scan(QR + "0,0");
        // With fifth field 0, no confirm dialog is expected, so entering the serial sends it
        // straight away.
        enter(openStarted(main, SerialInputActivity.class), "9999999999999999");
        CertificationFailureActivity failure = openStarted(main, CertificationFailureActivity.class);
        WebView page = failure.findViewById(R.id.webViewCertificationFailure);
        assertEquals("http://auth.brand.example/report?serial=9999999999999999", shadowOf(page).getLastLoadedUrl());

        boolean[] confirmed = {false};
        // The JsResult callback records the confirm so the test can see the alert answered the
        // page.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "reported", new JsResult(result -> confirmed[0] = true));
        AlertDialog reported = latestDialog();
        assertEquals("It is reported.", message(reported));
        // OK on the alert both confirms the JavaScript result and finishes the failure screen.
        press(reported, DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);
        assertTrue(failure.isFinishing());
    }

    @Test
    public void anEmptyScanShowsTheReaderError() throws Exception {
        start(true);
        // A null SCAN_RESULT is expected to give the reader contents error.
        scan(null);
        assertEquals(app.getString(R.string.qrcode_reader_contents_error), message(latestDialog()));
    }

    @Test
    public void emptyLastFieldsTakeTheirDefaults() throws Exception {
        start(true);
        // Six fields with the last three empty still open the serial input, and the confirm flag
        // falls back to "1".
        scan("Alvoria Corp,Sample Bag,samplebrand,,,");
        openStarted(main, SerialInputActivity.class);
        assertEquals("1", prefs().getString("alvoria_preferences_serial_number_confirm_dialogue_display_flag", null));
    }

    @Test
    public void fiveFieldsAreNotAProductCode() throws Exception {
        start(true);
        // Only five fields: the format error is shown and no brand is stored.
        scan("Alvoria Corp,Sample Bag,samplebrand,1,0");
        assertEquals(app.getString(R.string.qrcode_reader_contents_error1), message(latestDialog()));
        assertNull(prefs().getString("alvoria_preferences_brand_info", null));
    }

    @Test
    public void noLocationShowsTheGpsDialog() throws Exception {
        // With no location fix, the GPS dialog is expected, and its OK closes MainActivity.
        start(false);
        scan(QR + "0,0");
        waitForDialog(R.string.gps_alram_dialog_message3);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnknownBrandShowsTheMismatchDialog() throws Exception {
        start(true);
        scan("Alvoria Corp,Sample Bag,nobrand,1,0,0");
        waitForDialog(R.string.alert_message_mismatch);
        assertNull(prefs().getString("alvoria_preferences_product_id", null));
    }

    @Test
    public void aSerialOfTheWrongLengthIsNotSent() throws Exception {
        start(true);
        scan(QR + "1,0");
        SerialInputActivity serialInput = openStarted(main, SerialInputActivity.class);
        // Eighteen characters with three dashes leave 15, so only the length dialog appears and
        // nothing is stored.
        enter(serialInput, "1234-5678-9012-345");
        assertEquals(app.getString(R.string.serial_number_length_mismatch_dialogue_message), message(latestDialog()));
        assertNull(prefs().getString("alvoria_preferences_request_code", null));
    }

    @Test
    public void serverDownShowsTheSocketError() throws Exception {
        start(true);
        // The serial screen is built while the server is still up; the send later runs against the
        // closed port.
        SerialInputActivity serialInput = Robolectric.buildActivity(SerialInputActivity.class).setup().get();
        server.close();
        try {
            // onResume makes MainActivity probe again, and the test waits until it reports the
            // server unreachable.
            main.onResume();
            waitFor(() -> !main.reachable);
            scan(QR + "0,0");
            waitForDialog(R.string.alert_message_socket_error);
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(main.isFinishing());

            // With the flag "0", entering the serial skips the confirm and calls sendSerial
            // directly.
            prefs().edit().putString("alvoria_preferences_serial_number_confirm_dialogue_display_flag", "0").commit();
            enter(serialInput, "1234567890123456");
            // The error comes from either the JNI error reply or the 6 s timer, both within
            // waitFor's 10 s.
            waitForDialog(R.string.alert_message_socket_error);
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(serialInput.isFinishing());
        } finally {
            startServer();
        }
    }
}
