/*
 * Feeds a RecyclerView in which row 0 always shows a settings button and every later row shows a
 * sound. Row n binds soundItems.get(n), so list element 0 is never shown as a sound, while the row
 * count still equals the list size. Tapping a sound row sends a start-service intent to
 * MusicService carrying that row's position. Tapping the settings button opens SettingsActivity.
 * The nested decorator draws a shadow drawable under each visible row.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;
import com.solnobex.maakalichalisa.kalimaaarti.R;
import com.solnobex.maakalichalisa.kalimaaarti.Services.MusicService;
import com.solnobex.maakalichalisa.kalimaaarti.SettingsActivity;

import java.util.ArrayList;

public class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.SoundHolder>{


    private static final String TAG = "SoundsAdapterTAG";
    private static int VIEW_TYPE_SETTINGS = 0;
    private static int VIEW_TYPE_SOUND = 1;
    private Context mContext;
    private ArrayList<SoundItem> soundItems;
    /**
     * Row backgrounds cycle through these colors by position; for example, row 6 uses index 6 % 5
     * = 1, which is teal1.
     */
    private int[] colorId = {R.color.teal5,R.color.teal1,R.color.teal2,R.color.teal3,R.color.teal4};

    public SoundsAdapter(Context context,ArrayList<SoundItem> soundItems){
        mContext = context;
        this.soundItems = soundItems;
    }

    @Override
    public SoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        // Only the settings layout gets its click listener here, because that listener needs no
        // per-row data.
        if(viewType == VIEW_TYPE_SOUND)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound,parent,false);
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings,parent,false);
            LinearLayout imgSettings = (LinearLayout) view.findViewById(R.id.btnSettings);
            imgSettings.setOnClickListener(new SettingsItemClickListener());
        }

        return new SoundHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The first row holds the settings button instead of a sound
        if(position == 0){
            return VIEW_TYPE_SETTINGS;
        }
        return VIEW_TYPE_SOUND;
    }

    @Override
    public void onBindViewHolder(SoundHolder holder, int position) {
        // The settings row has nothing to bind.
        if(getItemViewType(position) != VIEW_TYPE_SETTINGS){
            SoundItem currentItem = soundItems.get(position);
            holder.tvSoundName.setText(currentItem.getTitle());
            holder.imgSound.setImageResource(currentItem.getSmallBmpId());
            holder.setBackgroundColor(colorId[position%colorId.length]);
            // A new listener is attached on every bind, so a recycled holder always reports the
            // position it now shows.
            holder.root.setOnClickListener(new SoundItemClickListener(position));
        }
    }

    @Override
    public int getItemCount() {
        return soundItems.size();
    }

    class SoundHolder extends RecyclerView.ViewHolder{

        TextView tvSoundName;
        ImageView imgSound;
        View root;

        public SoundHolder(View itemView) {
            super(itemView);
            // The whole row is the click target for a sound.
            root = itemView;
            tvSoundName = (TextView) itemView.findViewById(R.id.tvSoundName);
            imgSound = (ImageView) itemView.findViewById(R.id.imgSound);
        }



        /**
         * Takes a color resource id, not a color value, and resolves it through ContextCompat
         * before applying it to the row's CardView.
         */
        public void setBackgroundColor(int colorId){
            CardView rootLayout = (CardView) itemView.findViewById(R.id.color_layout_item_sound);
            rootLayout.setBackgroundColor(ContextCompat.getColor(mContext,colorId));
        }
    }


    /**
     * Sends ACTION_FOREGROUND to MusicService with the adapter position as the ITEM_SOUND extra,
     * which is the same index used in soundItems.
     */
    private class SoundItemClickListener implements View.OnClickListener{

        int position;
        public SoundItemClickListener(int position){
            this.position = position;

        }
        @Override
        public void onClick(View view) {
            Intent foregoundIntent = new Intent(MusicService.ACTION_FOREGROUND);
            foregoundIntent.putExtra(MusicService.ITEM_SOUND, position);
            foregoundIntent.setClass(mContext, MusicService.class);
            mContext.startService(foregoundIntent);
        }
    }

    private class SettingsItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent settingIntent = new Intent(mContext,SettingsActivity.class);
            mContext.startActivity(settingIntent);
        }
    }



    /**
     * Draws over the list after the rows are drawn, placing a strip of the drawable's intrinsic
     * height directly below each visible child.
     */
    public static class VerticalSpaceDecorator extends  RecyclerView.ItemDecoration {

        Drawable shadowDrawable;
        private int itemSpacing;
        private Context mContext;

        public VerticalSpaceDecorator(Drawable shadowDrawable){
            // mutate() gives this decorator its own copy of the drawable's shared state, so other
            // drawables loaded from the same resource are not affected.
            this.shadowDrawable =shadowDrawable.mutate();
        }
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for(int i = 0 ; i<childCount;i++){
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                // For example, a child whose bottom is 200 with a bottom margin of 8 and a
                // drawable height of 4 gets a strip from 208 to 212.
                int topDivider = child.getBottom() + params.bottomMargin;
                int bottomDivider = topDivider + shadowDrawable.getIntrinsicHeight();

                // The strip spans the parent's width inside its left and right padding. The same
                // drawable is rebounded for each child before it is drawn.
                shadowDrawable.setBounds(parent.getPaddingLeft(),topDivider,parent.getWidth() - parent.getPaddingRight(),bottomDivider);
                shadowDrawable.draw(c);

            }
        }
    }

}
