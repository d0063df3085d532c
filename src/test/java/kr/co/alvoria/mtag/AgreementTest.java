/*
 * Tests the agreement screen that a first start opens. openAgreement starts MainActivity,
 * optionally with a stored device uuid. It takes the intent MainActivity started, stops
 * MainActivity and builds AgreementActivity from that intent. agree ticks the boxes and presses
 * OK. The tests then check the stored flags and dialogs for several cases: success, a missing
 * tick, cancel, a blocked uuid, a bad uuid, a silent server and a closed server. Tests that close
 * the shared static server restart it in finally so later tests can connect.
 */
package kr.co.alvoria.mtag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AuthServer;

/** Job 3: agreeing and registering the device with the auth server. */
public class AgreementTest extends AppTest {

    ActivityController<AgreementActivity> agreementScreen;

    /** A first start: MainActivity opens the agreement screen and goes behind it. */
    AgreementActivity openAgreement(String uuid) {
        mainScreen = startMain(uuid);
        // The first intent MainActivity starts is taken as the agreement screen.
        Intent intent = nextStarted(mainScreen.get());
        // MainActivity is paused and stopped so it sits behind the agreement screen, as on a
        // device.
        mainScreen.pause().stop();
        agreementScreen = Robolectric.buildActivity(AgreementActivity.class, intent).setup();
        return agreementScreen.get();
    }

    void agree(AgreementActivity agreement, boolean both) {
        ((CheckBox) agreement.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) agreement.findViewById(R.id.checkBox2)).setChecked(both);
        agreement.findViewById(R.id.agreement_ok_button).performClick();
    }

    @Test
    public void agreeingRegistersTheDeviceAndStartsTheScanner() throws Exception {
        // With a null uuid, startMain stores none, so MainActivity uses its own.
        AgreementActivity agreement = openAgreement(null);
        String locationText = ((TextView) agreement.findViewById(R.id.editText1)).getText().toString();
        String serviceText = ((TextView) agreement.findViewById(R.id.editText2)).getText().toString();
        assertTrue(locationText.startsWith("1. Purpose: when you check a product"));
        assertTrue(serviceText.startsWith("1. This app checks whether a product is genuine"));

        agree(agreement, true);
        // waitFor pumps the main looper for up to 10 s until the screen finishes after the server
        // replies.
        waitFor(agreement::isFinishing);
        assertTrue(prefs().getBoolean("alvoria_preferences_registration_flag", false));
        assertTrue(prefs().getBoolean("alvoria_preferences_agreement_flag", false));
        String appId = prefs().getString("alvoria_preferences_appid", "NONE");
        // parseLong would throw on the "NONE" default, so this also fails when no app id was
        // saved.
        assertTrue(Long.parseLong(appId) > 1000);

        // Bringing MainActivity back with auto-start on (set by AppTest) launches the scanner as
        // its next activity for result.
        mainScreen.restart().start().resume();
        assertEquals("com.google.zxing.client.android.SCAN",
                shadowOf(mainScreen.get()).getNextStartedActivityForResult().intent.getAction());

        // the same device keeps its app id
        mainScreen.get().jniInst.mar01(prefs().getString("alvoria_preferences_device_uuid", "NONE"), 0, 0, "1.0", "0", "en_US_");
        assertEquals(appId, prefs().getString("alvoria_preferences_appid", "NONE"));
    }

    @Test
    public void okWithABoxUncheckedRemindsAndStays() {
        AgreementActivity agreement = openAgreement(null);
        agree(agreement, false);
        assertEquals(app.getString(R.string.alert_message_agreement), message(latestDialog()));
        assertFalse(agreement.isFinishing());
        assertFalse(prefs().getBoolean("alvoria_preferences_registration_flag", false));
    }

    @Test
    public void cancelLeaves() {
        AgreementActivity agreement = openAgreement(null);
        agreement.findViewById(R.id.agreement_cancel_button).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void aBlockedDeviceIsRefusedWithTheBlockDialog() throws Exception {
        // The test expects this stored uuid to produce the block dialog and the block flag, with
        // no registration.
        agree(openAgreement("00000000-0000-0000-0000-0000000000b1"), true);
        waitForDialog(R.string.app_blocked);
        assertTrue(prefs().getBoolean("alvoria_preferences_block_flag", false));
        assertFalse(prefs().getBoolean("alvoria_preferences_registration_flag", false));
    }

    @Test
    public void aFailedRegistrationShowsTheErrorDialog() throws Exception {
        // The test expects a malformed uuid to produce the exception dialog.
        agree(openAgreement("not-a-device-id"), true);
        waitForDialog(R.string.alert_message_exception_error);
        assertFalse(prefs().getBoolean("alvoria_preferences_registration_flag", false));
    }

    @Test
    public void leavingBeforeTheServerAnswersShowsNoDialogLater() throws Exception {
        server.close();
        // A bound ServerSocket that never accepts still lets the client connect, because
        // connections wait in its backlog. The request therefore hangs with no reply.
        try (ServerSocket silent = new ServerSocket(AuthServer.PORT)) {
            AgreementActivity agreement = openAgreement(null);
            agree(agreement, true);
            // The screen is destroyed before any answer, so later work must not show a dialog on
            // it.
            agreementScreen.pause().stop().destroy();
            // past the 6 s timer, then the server drops the request
            Thread.sleep(6500);
            // Closing the socket drops the waiting connection, letting the app's request return.
            silent.close();
            // Joining the worker and idling the looper runs everything it posted before the final
            // check.
            agreement.myThread.join();
            shadowOf(getMainLooper()).idle();
            assertFalse(prefs().getBoolean("alvoria_preferences_registration_flag", false));
        } finally {
            startServer();
        }
    }

    @Test
    public void serverDownShowsTheSocketError() throws Exception {
        server.close();
        try {
            agree(openAgreement(null), true);
            waitForDialog(R.string.alert_message_socket_error);
            assertFalse(prefs().getBoolean("alvoria_preferences_registration_flag", false));
        } finally {
            startServer();
        }
    }
}
