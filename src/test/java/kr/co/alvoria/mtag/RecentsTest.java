/*
 * Certifies two serials through the app's screens, then opens the recents list, answers its prompt
 * and checks the rows and the maps that tapping a row opens. certifyTwo leaves the app with two
 * results, a genuine one and an unknown one, and the first two tests build on it. recents waits
 * until the list's adapter holds the expected number of rows, counting the summary row at position
 * 0. tap clicks a row, opens the map screen it started and returns the GoogleMap that screen
 * filled, so its markers, circles and camera updates can be read back. The last test declines the
 * prompt once, then accepts it with no history at all.
 */
package kr.co.alvoria.mtag;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11 and 12: the last results from the server, listed and on the map. */
public class RecentsTest extends AppTest {

    /** A genuine serial certified in Seoul, then an unknown one in Busan, through the app's chain. */
    void certifyTwo() throws Exception {
        start(true);
        scan(QR + "0,0");
        // Entered as 16 plain digits; the list later shows the serial in groups of four,
        // 1234-5678-9012-3456.
        enter(openStarted(main, SerialInputActivity.class), "1234567890123456");
        // The success screen here and the failure screen below are what the later genuine flags,
        // map icons and marker hues are checked against.
        openStarted(main, CertificationSuccessActivity.class);
        // StartTest's location test shows that this round trip through the background removes the
        // screen's location listener and then registers it again, so the second certification
        // starts with a listener in place.
        mainScreen.pause().stop().restart().start().resume();
        // Busan's coordinates, which the map test expects on the counterfeit marker; it expects
        // the first result's position, 37.56654 and 126.97797, on the genuine marker.
        locate(35.17944, 129.07556);
        scan(QR + "0,0");
        enter(openStarted(main, SerialInputActivity.class), "9999999999999999");
        openStarted(main, CertificationFailureActivity.class);
    }

    /** Opens the recents screen and answers its prompt with OK. */
    ListView recents(int rows) throws Exception {
        // setup drives the screen through create, start and resume, and its prompt is up by then;
        // press answers the newest dialog, so nothing may open another dialog in between.
        ListviewActivity recents = Robolectric.buildActivity(ListviewActivity.class).setup().get();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        ListView list = recents.findViewById(R.id.listview);
        // Three rows for two certifications: the summary row at position 0 plus one per result.
        // Waiting on the count rather than for a fixed time lets the results load at their own
        // pace.
        waitFor(() -> list.getAdapter().getCount() == rows);
        // Runs any work still queued on the main looper before the caller reads rows.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so each call gives a new view
        // rather than one the list recycled.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the map the map screen drew on. */
    static GoogleMap tap(ListView list, int position) throws Exception {
        // The row's position doubles as its item id; the click goes to the list's item-click
        // listener, which must start the map screen for openStarted to find it.
        list.performItemClick(row(list, position), position, position);
        // The list's context is the recents screen itself, and that screen is where the started
        // map intent is looked up.
        GoogleMapActivity screen = openStarted((ListviewActivity) list.getContext(), GoogleMapActivity.class);
        // SupportMapFragment's getMapAsync posts the map to the main looper, so the screen's
        // onMapReady only runs and draws once this idles.
        shadowOf(getMainLooper()).idle();
        // Reads the map through the platform fragment manager, which AppCompatActivity's
        // getSupportFragmentManager also returns.
        return ((SupportMapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).map;
    }

    @Test
    public void theRecentsListShowsEachCertification() throws Exception {
        certifyTwo();
        ListView list = recents(3);
        // Row 0 is the summary entry rather than a certification, so the loop below starts at 1.
        assertEquals(app.getString(R.string.all_result), text(row(list, 0), R.id.textView_history_index_0));
        // newest first
        List<String> rows = new ArrayList<>();
        for (int position = 1; position < 3; position++) {
            View row = row(list, position);
            // True when the row's flag image was made from the platform map-mode icon; the
            // expected list shows this holds for the counterfeit row and not for the genuine one.
            boolean mapIcon = shadowOf(((ImageView) row.findViewById(R.id.imageView_history_genuineFlag)).getDrawable())
                    .getCreatedFromResId() == android.R.drawable.ic_menu_mapmode;
            // Matches the yyyy-MM-dd HH:mm:ss format that AuthServer stamps on each certification.
            assertTrue(text(row, R.id.textView_history_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            rows.add(text(row, R.id.textView_history_serial_code) + " " + text(row, R.id.textView_history_temp) + " " + mapIcon);
        }
        // Both rows name Sample Bag because AuthServer names an unknown serial after the product
        // of the brand this app last looked up, so the counterfeit row borrows the genuine row's
        // product.
        assertEquals(List.of("9999-9999-9999-9999 Sample Bag true", "1234-5678-9012-3456 Sample Bag false"), rows);
    }

    @Test
    public void theMapShowsEveryResultOrTheTappedOne() throws Exception {
        certifyTwo();
        ListView list = recents(3);

        // Row 0 maps every result; row 2 below maps only the older, genuine one.
        GoogleMap all = tap(list, 0);
        // One marker and one circle per certification.
        assertEquals(2, all.markers.size());
        assertEquals(2, all.circles.size());
        // Markers come in the list's order, newest first, so index 0 is the counterfeit result
        // from Busan.
        Marker counterfeit = all.markers.get(0);
        assertEquals("Sample Bag: 9999-9999-9999-9999", counterfeit.options.getTitle());
        // Compared with a zero delta: the hue must be exactly red, 0, here, and exactly green,
        // 120, on the genuine marker.
        assertEquals(BitmapDescriptorFactory.HUE_RED, counterfeit.options.getIcon().hue, 0);
        assertEquals(35.17944, counterfeit.options.getPosition().latitude, 1e-9);
        Marker genuine = all.markers.get(1);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, genuine.options.getIcon().hue, 0);
        assertEquals(126.97797, genuine.options.getPosition().longitude, 1e-9);
        // The first camera update targets the midpoint of the two results: latitude (37.56654 +
        // 35.17944) / 2 = 36.37299 and longitude (126.97797 + 129.07556) / 2 = 128.026765.
        LatLng center = all.cameraUpdates.get(0).target;
        assertEquals((37.56654 + 35.17944) / 2, center.latitude, 1e-9);
        assertEquals((126.97797 + 129.07556) / 2, center.longitude, 1e-9);

        // Position 2 is the older, genuine result, because the list is newest first.
        GoogleMap second = tap(list, 2);
        assertEquals(1, second.markers.size());
        assertEquals("Sample Bag: 1234-5678-9012-3456", second.markers.get(0).options.getTitle());
        // With a single result, the camera goes straight to that result's own position instead of
        // a midpoint.
        assertEquals(37.56654, second.cameraUpdates.get(0).target.latitude, 1e-9);
    }

    @Test
    public void cancelClosesTheScreenAndNoHistoryIsSaid() throws Exception {
        // No certification happens here, so the server holds no history for this app.
        start(true);
        ListviewActivity declined = Robolectric.buildActivity(ListviewActivity.class).setup().get();
        // Declining the prompt finishes the screen without loading anything.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());

        // A second screen is built because the declined one is already finishing.
        ListviewActivity recents = Robolectric.buildActivity(ListviewActivity.class).setup().get();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        ListView list = recents.findViewById(R.id.listview);
        // Waits for the progress dialog shown while the history loads, then for it to close, which
        // marks the load as done.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor(() -> !spinner.isShowing());
        // The default of -1 makes the check fail if the count was never stored, not only if it is
        // wrong.
        assertEquals(0, prefs().getInt("alvoria_preferences_history_num", -1));
        assertEquals(1, list.getAdapter().getCount());
        // Reads the child the list itself laid out rather than a newly built row, so what is
        // actually on screen is checked.
        assertEquals(app.getString(R.string.no_history), text(list.getChildAt(0), R.id.textView_history_index_0));
        // The single no-history row still opens the map screen, which then draws no markers.
        assertTrue(tap(list, 0).markers.isEmpty());
    }
}
