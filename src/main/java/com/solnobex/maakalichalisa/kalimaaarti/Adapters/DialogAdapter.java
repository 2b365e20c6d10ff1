/*
 * Shows a list of timer choices, one row per TimerItem, with its text and a radio button. A row's
 * button is checked only when its position equals the position given to the constructor. Each row
 * reuses the recycled view the list passes in and inflates a new layout only when none is given.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Models.TimerItem;
import com.solnobex.maakalichalisa.kalimaaarti.R;

import java.util.ArrayList;

public class DialogAdapter extends BaseAdapter {

    private static final String TAG = "DialogAdapterTAG";
    private int currentItemPosition = -1;
    private ArrayList<TimerItem> timerItems;
    private Context mContext;

    public DialogAdapter(Context mContext, ArrayList<TimerItem> timerItems,int currentItemPosition) {
        this.mContext = mContext;
        this.timerItems = timerItems;
        // A value of -1, or any position outside the list, leaves every radio button unchecked.
        this.currentItemPosition = currentItemPosition;
    }

    @Override
    public int getCount() {
        return timerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return timerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids run from 0 to getCount() - 1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimerItem timerItem = timerItems.get(position);
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(mContext).inflate(R.layout.item_timer, parent, false);
        }
        TextView tvTimer = (TextView) item.findViewById(R.id.tvTimer);
        tvTimer.setText(timerItem.getText());
        RadioButton rbTimer = (RadioButton) item.findViewById(R.id.rbTimer);
        // Both branches are needed because a recycled row may still be checked from the row it
        // showed before.
        if(currentItemPosition == position){
            rbTimer.setChecked(true);
        }else{
            rbTimer.setChecked(false);
        }
        return item;
    }
}
