/*
 * Shows the chosen sound with its background image and title, a play/pause button, a slider for
 * the system music volume, one shared slider for up to three secondary sound volumes, a countdown
 * timer display and a banner ad. The activity binds to MusicService in onStart and unbinds in
 * onStop, and the play, volume and timer actions all call through mService, which is set only once
 * the binding connects. Countdown ticks arrive as broadcasts, with the receiver registered in
 * onResume and removed in onPause. Secondary volume labels and the timer index are kept in
 * ServiceVariables, so they can be restored when the screen returns.
 */
package com.solnobex.maakalichalisa.kalimaaarti;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnobex.maakalichalisa.kalimaaarti.Databases.TimerItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.Fragments.DialogInteractor;
import com.solnobex.maakalichalisa.kalimaaarti.Fragments.TimerDialogFragment;
import com.solnobex.maakalichalisa.kalimaaarti.Models.SoundItem;
import com.solnobex.maakalichalisa.kalimaaarti.Models.TimerItem;
import com.solnobex.maakalichalisa.kalimaaarti.Services.MusicService;
import com.solnobex.maakalichalisa.kalimaaarti.Services.ServiceVariables;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SoundActivity extends Activity implements View.OnClickListener, DialogInteractor {

    /**
     * Starts true, so the first press on btnPlay calls pause() rather than play().
     */
    private boolean isPlaying = true;

    private RelativeLayout timer;
    private ImageView btnTimer;

    private AdView mAdView;

    private SoundItem currentSoundItem;

    /**
     * volumeSeekbar mirrors the system music stream; secondarySeekbar is a single control reused
     * for all three secondary sounds by swapping its listener.
     */
    SeekBar volumeSeekbar, secondarySeekbar;

    private MusicService mService;
    /**
     * Holds the three secondary listeners in slot order, so index 0..2 lines up with
     * SOUND_ONE..SOUND_THREE and with mService.volumes.
     */
    ArrayList<SeekBar.OnSeekBarChangeListener> seekBarChangeListeners;

    private SoundItem currentSecondarySoundItem;

    /**
     * True between onServiceConnected and onStop or a disconnect, so onStop unbinds only while a
     * binding is held.
     */
    boolean bound = false;

    private boolean isSeekbarVisible = false;

    private static final String TAG = "SoundActivityTAG";

    /**
     * Last tapped secondary slot; onClick sets it before toggleSeekbar reads it to pick the listener
     * and stored volume.
     */
    CurrentSecondarySound currentSecondarySound = CurrentSecondarySound.SOUND_ONE;


    private enum CurrentSecondarySound {
        SOUND_ONE, SOUND_TWO, SOUND_THREE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        // All three images get listeners, although slots two and three become visible only when
        // the sound has that many secondary sounds.
        findViewById(R.id.imgSecodarySound).setOnClickListener(this);
        findViewById(R.id.imgSecodarySound2).setOnClickListener(this);
        findViewById(R.id.imgSecodarySound3).setOnClickListener(this);

        Log.d(TAG,"OnCReate");

        // initCurrentItem must run before setUpUI, because setUpUI reads currentSoundItem.
        initCurrentItem();
        setUpUI();
        setUpAdView();
        initSeekbar();
        initSecondarySeekBar();

        findViewById(R.id.btnPlay).setOnClickListener(this);

        timer = (RelativeLayout) findViewById(R.id.layoutTvTimer);
        timer.setOnClickListener(this);

        btnTimer = (ImageView) findViewById(R.id.btnTimer);
        btnTimer.setOnClickListener(this);


    }


    private void initSeekbar(){
        // Tells the system that hardware volume keys on this screen belong to the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        final AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeSeekbar = (SeekBar)findViewById(R.id.skSound);
        // The range comes from the stream's own maximum, so slider progress is the stream volume
        // index itself; if the maximum is 15, progress runs 0..15.
        volumeSeekbar.setMax(
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekbar.setProgress(
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Also fires for setProgress calls made in onKeyDown, so key presses reach
                        // the system volume through this listener; flags of 0 show no system
                        // volume panel.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }


    /**
     * Builds one listener per secondary slot but attaches only one at a time; toggleSeekbar swaps
     * them when another slot is chosen.
     */
    public void initSecondarySeekBar(){
        secondarySeekbar = (SeekBar)findViewById(R.id.skSecondarySound);
        // Progress 0..100 is handed unchanged to the service and shown as the label text.
        secondarySeekbar.setMax(100);
        SeekBar.OnSeekBarChangeListener seekBarListener1= new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setSecondarySoundVolume(progress);
                // Stored as a string so onResume can put the same text back into the label.
                ServiceVariables.setSeekbarProgress(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        SeekBar.OnSeekBarChangeListener seekBarListener2= new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setSecondarySoundVolume2(progress);
                ServiceVariables.setSeekbarProgress2(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        SeekBar.OnSeekBarChangeListener seekBarListener3= new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setSecondarySoundVolume3(progress);
                ServiceVariables.setSeekbarProgress3(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        seekBarChangeListeners = new ArrayList<>();
        seekBarChangeListeners.add(seekBarListener1);
        seekBarChangeListeners.add(seekBarListener2);
        seekBarChangeListeners.add(seekBarListener3);

        // Slot one's listener is attached until toggleSeekbar selects another slot.
        secondarySeekbar.setOnSeekBarChangeListener(seekBarListener1);


    }


    private void setSecondarySoundVolume(int progress){
        // The raw progress goes to the service, and the label shows the same number.
        mService.setBackgroundVolume(progress);
        ((TextView)findViewById(R.id.tvVolumeSecondary)).setText(progress+"");
    }

    private void setSecondarySoundVolume2(int progress){
        mService.setBackgroundVolume2(progress);
        ((TextView)findViewById(R.id.tvVolumeSecondary2)).setText(progress+"");
    }

    private void setSecondarySoundVolume3(int progress){
        mService.setBackgroundVolume3(progress);
        ((TextView)findViewById(R.id.tvVolumeSecondary3)).setText(progress+"");
    }



    /**
     * The volume keys move the slider instead of the system handling them, and returning true
     * consumes the event. Progress 7 plus volume up gives setProgress(8), whose listener sets the
     * stream to 8. setProgress clamps to 0..max, so at either end the value does not change and no
     * listener call follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index + 1);
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int index = volumeSeekbar.getProgress();
            volumeSeekbar.setProgress(index - 1);
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding is asynchronous, so mService stays unset until onServiceConnected runs.
        Intent intent = new Intent(this, MusicService.class);
        bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding only when bound keeps a second unbind from happening after a disconnect has
        // already cleared the flag.
        if (bound) {
            unbindService(mConnection);
            bound = false;
        }
        // onPause has normally already removed the receiver, and unregistering one that is not
        // registered throws, which this catch absorbs.
        try {
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so ticks are handled only while the screen is
        // in front.
        unregisterReceiver(broadcastReceiver);
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each broadcast with this action carries the remaining time and may carry a stop flag.
        registerReceiver(broadcastReceiver, new IntentFilter(MusicService.COUNTDOWN_BR));


        // If the timer ran out while the screen was away, the countdown view is hidden and the
        // timer button comes back.
        if (ServiceVariables.isTimerIsFinished()){
            pauseTimer();
        }


        if (mAdView != null) {
            mAdView.resume();
        }

        ((TextView)findViewById(R.id.tvVolumeSecondary)).setText(ServiceVariables.getSeekbarProgress());
        ((TextView)findViewById(R.id.tvVolumeSecondary2)).setText(ServiceVariables.getSeekbarProgress2());
        ((TextView)findViewById(R.id.tvVolumeSecondary3)).setText(ServiceVariables.getSeekbarProgress3());

    }

    /**
     * Initializes {@link AdView} for banner ads
     */
    private void setUpAdView() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Set up current item from {@link ServiceVariables} object.
     */
    private void initCurrentItem() {
        // setUpUI reads this item at once, so ServiceVariables must already hold it when the
        // activity is created.
        currentSoundItem = ServiceVariables.getCurrentSoundItem();
    }


    /**
     * Sets up the background image, the title and the secondary sound images of current sound item.
     */
    private void setUpUI() {
        // Index 0 is read without a size check, so the item needs at least one secondary sound;
        // slots two and three appear only when the list has that many entries.
        ArrayList<SoundItem> secondarySounds = currentSoundItem.getSecondarySounds();

        findViewById(R.id.layout_sound).setBackgroundResource(currentSoundItem.getBmpId());
        ((TextView) findViewById(R.id.tvSongTitle)).setText(currentSoundItem.getTitle());
        ((ImageView) findViewById(R.id.imgSecodarySound)).setImageResource(secondarySounds.get(0).getSmallBmpId());
        if (secondarySounds.size() > 1) {
            findViewById(R.id.imgSecodarySound2).setBackgroundResource(secondarySounds.get(1).getSmallBmpId());
            findViewById(R.id.layoutSecondaryImage2).setVisibility(View.VISIBLE);
        }
        if (secondarySounds.size() > 2) {
            findViewById(R.id.imgSecodarySound3).setBackgroundResource(secondarySounds.get(2).getSmallBmpId());
            findViewById(R.id.layoutSecondaryImage3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops playing the sound in the service and changes image to play button
     */
    public void pause() {
        // The service stops first, and then the flag and icon switch so the next press on btnPlay
        // calls play().
        mService.stopMusic();
        isPlaying = false;
        ((ImageView) findViewById(R.id.btnPlay)).setImageResource(R.drawable.btn_play);
    }

    /**
     * Starts playing the sound in the service and changes image to pause button
     */
    public void play() {
        mService.playMusic();
        isPlaying = true;
        ((ImageView) findViewById(R.id.btnPlay)).setImageResource(R.drawable.btn_pause);
    }

    /**
     * When user presses back, the music service is stopped before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        // stopService ends a started service only once no client is bound, so it takes full effect
        // after onStop unbinds.
        stopMusicService();

        super.onBackPressed();
    }

    private void stopMusicService() {
        Intent stopIntent = new Intent(SoundActivity.this, MusicService.class);
        stopService(stopIntent);
    }

    /**
     * Each tick refreshes the countdown text first; when the stop flag is set, stopTimer also
     * pauses playback and restores the timer button.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTimerText(intent);

            // The flag defaults to false, so plain tick broadcasts never stop the timer.
            boolean stopTimer = intent.getBooleanExtra(MusicService.STOP_TIMER, false);
            if (stopTimer) {
                stopTimer();
            }
        }
    };

    /**
     * Turns the remaining milliseconds into clock text. For 3,725,000 ms, hours = 1, minutes = 62
     * % 60 = 2 and seconds = 3725 % 60 = 5, giving "01:02:05". For 125,000 ms, hours = 0, so only
     * "02:05" is shown.
     */
    private void updateTimerText(Intent intent) {
        // Every tick swaps the timer button for the countdown layout, so the countdown shows even
        // if the screen was rebuilt.
        btnTimer.setVisibility(View.GONE);
        timer.setVisibility(View.VISIBLE);
        TextView tvTimer = (TextView)findViewById(R.id.tvTimer);
        // A missing extra reads as 0 and shows "00:00".
        long timerCount = intent.getLongExtra(MusicService.COUNTDOWN, 0);
        // Hours are taken modulo 24.
        long hours = (timerCount / (1000*60*60)) % 24;
        String hoursString;
        if(hours < 10){
            hoursString = "0" + hours;
        }else{
            hoursString = hours + "";
        }
        long minutes = (timerCount / (1000*60)) % 60;
        String minutesString;
        if(minutes < 10){
            minutesString = "0" + minutes;
        }else{
            minutesString = minutes + "";
        }
        long seconds   = (timerCount / 1000) % 60;
        String secondsString;
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = seconds + "";
        }

        // The hours field is left out entirely when it is zero.
        if (hours>0){
            tvTimer.setText(hoursString+":"+minutesString+":"+secondsString);
        }else {
            tvTimer.setText(minutesString+":"+secondsString);
        }

    }

    private ServiceConnection mConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The service runs in our own process, so its IBinder can be cast to the local binder.
            MusicService.LocalBinder localBinder = ((MusicService.LocalBinder) service);
            // From here on, calls through mService are served by the bound service.
            mService = localBinder.getService();
            bound = true;
        }

        // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; mService keeps its last reference.
            bound = false;
        }
    };

    /**
     * Toggles the secondary slider panel for the tapped image. Both the panel and the title are
     * hidden first; if the tapped image was already selected, the title comes back and the panel
     * stays closed, otherwise the panel opens with that sound's title. For example, tapping slot
     * two while slot one is open opens the panel and selects only image two. The slider then gets
     * listener 1 and the progress stored in volumes[1].
     */
    private void toggleSeekbar(int btnId) {
        LinearLayout layoutSecondarySound = (LinearLayout)findViewById(R.id.layoutSecondarySound);
        TextView songTitle = (TextView)findViewById(R.id.tvSongTitle);
        layoutSecondarySound.setVisibility(View.GONE);
        songTitle.setVisibility(View.GONE);
        if(findViewById(btnId).isSelected()) {
            songTitle.setVisibility(View.VISIBLE);
            isSeekbarVisible = false;
            findViewById(btnId).setSelected(false);
        }else{
            layoutSecondarySound.setVisibility(View.VISIBLE);
            isSeekbarVisible = true;
            findViewById(btnId).setSelected(true);
            ((TextView)findViewById(R.id.tvSecondarySongTitle)).setText(currentSecondarySoundItem.getTitle());
        }

        findViewById(R.id.imgSecodarySound).setSelected(false);
        findViewById(R.id.imgSecodarySound2).setSelected(false);
        findViewById(R.id.imgSecodarySound3).setSelected(false);


        // All images were just cleared, so at most one is reselected here, and only while the
        // panel is open.
        if (currentSecondarySound==CurrentSecondarySound.SOUND_ONE && isSeekbarVisible){
            findViewById(R.id.imgSecodarySound).setSelected(true);
            // The listener is swapped before setProgress, so the restored value reaches this
            // slot's listener and not the previous slot's. If the value changes, that listener
            // writes it back to the service and updates this slot's label and stored text.
            secondarySeekbar.setOnSeekBarChangeListener(seekBarChangeListeners.get(0));
            secondarySeekbar.setProgress(mService.volumes[0]);

        }
        if (currentSecondarySound==CurrentSecondarySound.SOUND_TWO && isSeekbarVisible){
            findViewById(R.id.imgSecodarySound2).setSelected(true);
            secondarySeekbar.setOnSeekBarChangeListener(seekBarChangeListeners.get(1));
            secondarySeekbar.setProgress(mService.volumes[1]);

        }

        if (currentSecondarySound==CurrentSecondarySound.SOUND_THREE && isSeekbarVisible){
            findViewById(R.id.imgSecodarySound3).setSelected(true);
            secondarySeekbar.setOnSeekBarChangeListener(seekBarChangeListeners.get(2));
            secondarySeekbar.setProgress(mService.volumes[2]);

        }

    }

    private void showDialog() {
        // Passes the current timer index and this activity as the DialogInteractor, whose
        // onTimerItemClick handles the chosen position.
        TimerDialogFragment timerDialogFragment = new TimerDialogFragment(this, ServiceVariables.getTimerIndex());
        timerDialogFragment.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSecodarySound:
                // The item and slot are set before toggleSeekbar, because it reads both to set the
                // title and pick the listener.
                currentSecondarySoundItem = currentSoundItem.getSecondarySounds().get(0);
                currentSecondarySound = CurrentSecondarySound.SOUND_ONE;
                toggleSeekbar(R.id.imgSecodarySound);
               Log.d(TAG,"Pressed");
                break;
            case R.id.imgSecodarySound2:
                currentSecondarySoundItem = currentSoundItem.getSecondarySounds().get(1);
                currentSecondarySound = CurrentSecondarySound.SOUND_TWO;
                toggleSeekbar(R.id.imgSecodarySound2);
                Log.d(TAG,"Pressed1");
                break;
            case R.id.imgSecodarySound3:
                currentSecondarySoundItem = currentSoundItem.getSecondarySounds().get(2);
                currentSecondarySound = CurrentSecondarySound.SOUND_THREE;
                toggleSeekbar(R.id.imgSecodarySound3);
                break;



            case R.id.btnPlay:
                // Chooses the action from isPlaying, which pause() and play() flip.
                if (isPlaying) {
                    pause();
                } else {
                    play();
                }
                break;
            // Tapping either the countdown or the timer button opens the same dialog.
            case R.id.layoutTvTimer:
                showDialog();
                break;
            case R.id.btnTimer:
                showDialog();
                break;

        }
    }

    /**
     * Both timer views are hidden first, and then the branch decides which one reappears. Position
     * 0 stops the timer, pausing playback and bringing back the button. Any other position shows
     * the countdown layout. In both cases the service timer is started with the chosen item's
     * duration.
     */
    @Override
    public void onTimerItemClick(int position) {
        btnTimer.setVisibility(View.GONE);
        timer.setVisibility(View.GONE);
        ServiceVariables.setTimerIndex(position);
        if(position == 0) {
            stopTimer();
        }
        else{
            timer.setVisibility(View.VISIBLE);
        }
        // A 1000 ms interval matches the whole-second resolution of updateTimerText.
        mService.initTimer(TimerItemProvider.getTimerItems().get(position).getDuration(), 1000);
    }

    /**
     * Resets only the timer views and stored index, without touching playback or the service;
     * onResume uses it after the timer has already run out.
     */
    private void pauseTimer(){
        timer.setVisibility(View.GONE);
        btnTimer.setVisibility(View.VISIBLE);
        ServiceVariables.setTimerIndex(0);
    }

    /**
     * Besides resetting the views, this pauses playback and stops the service timer; index 0 is
     * the position onTimerItemClick treats as stopping.
     */
    private void stopTimer(){
        pause();
        timer.setVisibility(View.GONE);
        btnTimer.setVisibility(View.VISIBLE);
        ServiceVariables.setTimerIndex(0);
        mService.stopTimer();
    }
}
