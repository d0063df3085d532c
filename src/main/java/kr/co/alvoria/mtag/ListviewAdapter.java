/*
 * Fills the history list rows from an ArrayList of Listviewitem. getView reuses or inflates a row,
 * then reads the stored history count from the "alvoria_preferences" preferences through
 * MainActivity and picks one of three looks. With no history, every row shows the no-history text.
 * Otherwise row 0 shows the all-results text, and the other rows show their item's serial code,
 * date and product name, with an icon for counterfeits.
 */
package kr.co.alvoria.mtag;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Listviewitem> data;
    private int layout;

    public ListviewAdapter(Context context, int layout, ArrayList<Listviewitem> data) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // Row count is the list size, but what each row shows depends instead on the count stored
        // in preferences.
        return data.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the item's name string rather than the Listviewitem itself; the id below is just
        // the position.
        return data.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the visibility and text set for its last position, which is why
        // every branch below sets them again.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        SharedPreferences appPrefs = MainActivity.instance().getSharedPreferences("alvoria_preferences",Context.MODE_PRIVATE);

        Listviewitem listviewitem = data.get(position);

        TextView listviewitem_serialCode = (TextView)convertView.findViewById(R.id.textView_history_serial_code);
        ImageView listviewitem_genuineFlag = (ImageView)convertView.findViewById(R.id.imageView_history_genuineFlag);
        TextView listviewitem_date = (TextView)convertView.findViewById(R.id.textView_history_date);
        TextView listviewitem_temp = (TextView)convertView.findViewById(R.id.textView_history_temp);
        TextView listviewitem_index_0 = (TextView)convertView.findViewById(R.id.textView_history_index_0);

        String serialcode_str;

        // Case 1. No history
        if( appPrefs.getInt("alvoria_preferences_history_num", 0) == 0 ){
            // With a stored count of 0, every row, whatever its position, shows only the
            // no-history text in the index-0 view.
            listviewitem_serialCode.setText( R.string.no_history );
            listviewitem_date.setText( "" );
            listviewitem_temp.setText( "" );
            listviewitem_genuineFlag.setImageResource(android.R.color.transparent);
            listviewitem_temp.setVisibility(View.GONE);
            listviewitem_date.setVisibility(View.GONE);
            listviewitem_serialCode.setVisibility(View.GONE);
            listviewitem_index_0.setVisibility(View.VISIBLE);
            listviewitem_index_0.setText( R.string.no_history );
        }
        else if( appPrefs.getInt("alvoria_preferences_history_num", 0) >= 1 ) {
            // Visibilities are reset first because a recycled row may have hidden these views; row
            // 0 then hides them again.
            listviewitem_temp.setVisibility(View.VISIBLE);
            listviewitem_date.setVisibility(View.VISIBLE);
            listviewitem_serialCode.setVisibility(View.VISIBLE);
            listviewitem_index_0.setVisibility(View.GONE);
            // Case 2. Index 0
            if( position == 0  ){
                listviewitem_serialCode.setText( R.string.all_result );
                listviewitem_date.setText( "" );
                listviewitem_temp.setText( "" );

                listviewitem_temp.setVisibility(View.GONE);
                listviewitem_date.setVisibility(View.GONE);
                listviewitem_serialCode.setVisibility(View.GONE);
                listviewitem_index_0.setVisibility(View.VISIBLE);
                listviewitem_index_0.setText( R.string.all_result );
                listviewitem_genuineFlag.setImageResource(android.R.color.transparent);
            }
            // Case 3. History entry
            else if( appPrefs.getInt("alvoria_preferences_history_num", 0) >= 1 ){

                // Same grouping as the map screen: 16 characters become four dashed groups of
                // four, and other lengths pass through. A null serial code would throw here.
                serialcode_str = listviewitem.getSerialCode();
                if(serialcode_str.length() == 16)
                    serialcode_str = serialcode_str.substring(0,4)+"-"+serialcode_str.substring(4,8)+"-"+serialcode_str.substring(8,12)+"-"+serialcode_str.substring(12,16);

                listviewitem_serialCode.setText( serialcode_str );
                listviewitem_date.setText( listviewitem.getDate() );
                listviewitem_temp.setText( listviewitem.getProductName() );

                // Only flag 0 gets the map-mode icon; the transparent colour clears any icon left
                // on a recycled row.
                if(listviewitem.getGenuineFlag() == 0) { //Counterfeit
                    listviewitem_genuineFlag.setImageResource(android.R.drawable.ic_menu_mapmode);
                }
                else
                {
                    listviewitem_genuineFlag.setImageResource(android.R.color.transparent);
                }
            }
        }
        else
        {
            // Reached only when the stored count is negative, since 0 and every value from 1 up
            // are handled above.
            listviewitem_serialCode.setText( "" );
            listviewitem_genuineFlag.setImageResource(android.R.color.transparent);
        }

        return convertView;
    }

}
