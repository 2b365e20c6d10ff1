package com.solnobex.maakalichalisa.kalimaaarti.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnobex.maakalichalisa.kalimaaarti.Adapters.DialogAdapter;
import com.solnobex.maakalichalisa.kalimaaarti.Databases.TimerItemProvider;

/*
 * Lists the timer items with the current one checked; a tap on a row hands its position to the
 * activity, which is the DialogInteractor, and closes the dialog.
 */
public class TimerDialogFragment extends Dialog {

    public TimerDialogFragment(final Activity activity, int currentItemPosition) {
        super(activity);
        ListView timerList = new ListView(activity);
        timerList.setAdapter(new DialogAdapter(activity, TimerItemProvider.getTimerItems(), currentItemPosition));
        timerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((DialogInteractor) activity).onTimerItemClick(position);
                dismiss();
            }
        });
        setContentView(timerList);
    }
}
