/*
 * Draws saved history entries on a Google map. onCreate stores the LIST_INDEX extra in position
 * and asks the map fragment for its map. onMapReady then reads the entries from MainActivity's
 * shared preferences. Position 0 plots every stored entry and centres on the box around them at a
 * wide zoom, while any other position plots only entry position-1 and zooms in close. Each entry
 * gets a marker titled with its product name and serial code plus a small circle, both coloured by
 * its genuine flag, red for counterfeit.
 */
package kr.co.alvoria.mtag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap = null;

    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        getSupportActionBar().setTitle(R.string.recents);

        Intent intent = getIntent();

        // When the extra is missing, position becomes 99, which onMapReady treats as a single
        // entry at index 98. If that key is not stored, every read falls back to its default and
        // the marker lands at 0,0 titled "NONE: NONE".
        position = intent.getIntExtra("LIST_INDEX", 99);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later with the ready map and reads position, so position has to be
        // set before this request.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Position 0 means all entries, and other positions are offset by one. This matches
        // ListviewAdapter, where row 0 is the all-results row.
        if( position == 0 ) {

            Double latitude = 0.0;
            Double longitude = 0.0;
            Double latitude_total = 0.0;
            Double longitude_total = 0.0;

            int genuineFlag =  1; // 0: counterfeit, 1: genuine
            String keyPrefix;
            String productName;
            String serialCode;
            String serialCode_str = null;

            // Collects every plotted point so the camera can later be centred on the box that
            // spans them.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Entries are keyed by a zero-padded two-digit index: i=3 gives
            // "alvoria_preferences_history_03". From 100 on the key has three digits.
            for(int i = 0; i < MainActivity.instance().appPrefs.getInt("alvoria_preferences_history_num", 0 ); i++) {
                keyPrefix = "alvoria_preferences_history_" + String.format("%02d", i);

                genuineFlag = MainActivity.instance().appPrefs.getInt(keyPrefix + "_genuineFlag", 1 );
                // Coordinates are stored as strings. A missing key gives "0.0", which puts the
                // entry at 0,0, and a stored value that is not a number makes parseDouble throw
                // NumberFormatException.
                latitude = Double.parseDouble(MainActivity.instance().appPrefs.getString(keyPrefix + "_latitude", "0.0"));
                longitude = Double.parseDouble(MainActivity.instance().appPrefs.getString(keyPrefix + "_longitude", "0.0"));
                latitude_total += latitude;
                longitude_total += longitude;

                productName = MainActivity.instance().appPrefs.getString(keyPrefix + "_productName", "NONE");
                serialCode = MainActivity.instance().appPrefs.getString(keyPrefix + "_serialCode", "NONE");

                // A 16-character code is split into four dashed groups, so "ABCD1234EFGH5678"
                // becomes "ABCD-1234-EFGH-5678". Any other length, including the default "NONE",
                // is shown unchanged.
                if(serialCode.length() == 16)
                    serialCode_str = serialCode.substring(0,4)+"-"+serialCode.substring(4,8)+"-"+serialCode.substring(8,12)+"-"+serialCode.substring(12,16);
                else
                    serialCode_str = serialCode;

                // Only flag 0 is red; any other value, including the default 1 for a missing flag,
                // gets a green marker and a blue circle. showInfoWindow is called for each marker,
                // and since the map keeps one info window open at a time, the last entry's title
                // stays shown.
                if (genuineFlag == 0) //Counterfeit
                {
                    map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(productName + ": " + serialCode_str).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).showInfoWindow();
                    map.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)).radius(10).strokeWidth(0).strokeColor(Color.RED).fillColor(0x55FF0000));
                } else {
                    map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(productName + ": " + serialCode_str).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))).showInfoWindow();
                    map.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)).radius(10).strokeWidth(0).strokeColor(Color.BLUE).fillColor(0x550000FF));
                }

                builder.include(new LatLng(latitude, longitude));
            }

            // With no history there is nothing to frame, so the camera stays where it is.
            if( MainActivity.instance().appPrefs.getInt("alvoria_preferences_history_num", 0) == 0 ) {
                return;
            }

            // build() throws IllegalStateException when no point was included, so it has to stay
            // after the empty-history return above.
            LatLngBounds bounds = builder.build();

            int historyNum = 0;
            historyNum = MainActivity.instance().appPrefs.getInt("alvoria_preferences_history_num", 0);

            if( historyNum > 0 ) {
                latitude_total = latitude_total / historyNum;
                longitude_total = longitude_total / historyNum;
            }

            // The camera jumps to the middle of the bounds, so latitudes 10 and 30 give 20. It
            // then animates to a fixed zoom 3, whatever the spread of the points.
            CameraUpdate center = CameraUpdateFactory.newLatLng(bounds.getCenter());
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(3);

            map.moveCamera(center);
            map.animateCamera(zoom);
        }
        else
        {
            int genuineFlag =  1; // 0: counterfeit, 1: genuine
            Double latitude = 0.0;
            Double longitude = 0.0;
            String keyPrefix;
            String productName;
            String serialCode;
            String serialCode_str = null;

            // Row position 3 reads the key prefix "alvoria_preferences_history_02".
            keyPrefix = "alvoria_preferences_history_" + String.format("%02d", position-1);

            genuineFlag = MainActivity.instance().appPrefs.getInt(keyPrefix + "_genuineFlag", 1 );
            latitude = Double.parseDouble(MainActivity.instance().appPrefs.getString(keyPrefix + "_latitude", "0.0"));
            longitude = Double.parseDouble(MainActivity.instance().appPrefs.getString(keyPrefix + "_longitude", "0.0"));

            productName = MainActivity.instance().appPrefs.getString(keyPrefix + "_productName", "NONE");
            serialCode = MainActivity.instance().appPrefs.getString(keyPrefix + "_serialCode", "NONE");

            if(serialCode.length() == 16)
                serialCode_str = serialCode.substring(0,4)+"-"+serialCode.substring(4,8)+"-"+serialCode.substring(8,12)+"-"+serialCode.substring(12,16);
            else
                serialCode_str = serialCode;

            if(genuineFlag == 0) //Counterfeit
            {
                map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(productName + ": " + serialCode_str).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).showInfoWindow();
                map.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)).radius(10).strokeWidth(0).strokeColor(Color.RED).fillColor(0x55FF0000));
            }else{
                map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(productName + ": " + serialCode_str).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))).showInfoWindow();
                map.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)).radius(10).strokeWidth(0).strokeColor(Color.BLUE).fillColor(0x550000FF));
            }

            // A single entry is centred directly and shown at the much closer zoom 14.
            CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);

            map.moveCamera(center);
            map.animateCamera(zoom);
        }
    }
}
