/*
 * Tests the buttons MainActivity shows when the scanner does not start by itself. The @Before
 * method turns auto-start off, registers the device and records its app id, and the @After method
 * turns auto-start back on. press checks that a button is enabled and fully opaque, clicks it and
 * returns the latest dialog's message. The tests check the settings screen and the buttons that
 * start screens. They also check that each request button's reply echoes the values it sent.
 */
package kr.co.alvoria.mtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 and 9: the buttons MainActivity shows when the scanner does not start by itself. */
public class MainButtonsTest extends AppTest {

    String appId;

    @Before
    public void showTheButtons() {
        // AppTest's @Before has already set the flag to true, because a superclass @Before runs
        // first. This turns it off again for these tests.
        MainActivity.LF_QRCODE_SCANNER_AUTO_START_FLAG = false;
        main = startRegisteredMain(null).get();
        appId = prefs().getString("alvoria_preferences_appid", "NONE");
    }

    @After
    public void autoStartAgain() {
        MainActivity.LF_QRCODE_SCANNER_AUTO_START_FLAG = true;
    }

    String press(int buttonId) {
        Button button = main.findViewById(buttonId);
        assertTrue(button.isEnabled());
        // An alpha of exactly 1 means the button is not shown dimmed.
        assertEquals(1f, button.getAlpha(), 0f);
        button.performClick();
        return message(latestDialog());
    }

    @Test
    public void settingsShowEveryStoredValue() {
        prefs().edit().putBoolean("alvoria_preferences_register_required_flag", true).commit();
        main.findViewById(R.id.button3).performClick();
        MyPreferencesActivity settings = Robolectric.buildActivity(MyPreferencesActivity.class, nextStarted(main)).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        assertEquals(appId, fragment.findPreference("alvoria_preferences_appid").getSummary());
        assertEquals(prefs().getString("alvoria_preferences_device_uuid", null),
                fragment.findPreference("alvoria_preferences_device_uuid").getSummary());
        // No location is simulated here; the test expects "+100.00000" as the stored codex.
        assertEquals("+100.00000", fragment.findPreference("alvoria_preferences_codex").getSummary());
        assertTrue(((CheckBoxPreference) fragment.findPreference("alvoria_preferences_registration_flag")).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference("alvoria_preferences_register_requried_flag")).isChecked());
    }

    @Test
    public void scanAgreementAndSerialButtons() {
        main.findViewById(R.id.button).performClick();
        // The scan button starts the scanner for a result with a SCAN_WIDTH extra of 300.
        assertEquals(300, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("SCAN_WIDTH", 0));
        main.findViewById(R.id.button1).performClick();
        assertEquals(AgreementActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.button2).performClick();
        // The serial button is expected to show a progress dialog rather than start a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void requestButtonsShowTheRepliesWithTheValuesSent() {
        assertTrue(press(R.id.button4).startsWith("MARR_02\t" + appId + "\t0\t0\t0, uuid:"));

        String reply = press(R.id.button5);
        assertTrue(reply, reply.startsWith("MAR_04\t1\t"));
        // The reply text ends with the values sent, including RequestCode 1234567890 and the
        // stored locale.
        assertTrue(reply, reply.endsWith("appId:" + appId + ", CodeX: +100.00000, CodeY: +10.00000, RequestCodeType: 0, RequestLocale: "
                + prefs().getString("alvoria_preferences_request_locale", null) + ", RequestCode: 1234567890"));

        // The first MBLR_06 press saves the reply's logo URL; the second shows that saved URL at
        // its end.
        assertTrue(press(R.id.button6).startsWith("MBLR_06\t0\t0\t0\t2001\thttp://auth.brand.example/logo/samplebrand.png appId:" + appId));
        // the logo url the reply saved is the one shown next time
        assertTrue(press(R.id.button6).endsWith("BrandLogoUrlStr: http://auth.brand.example/logo/samplebrand.png"));
    }
}
