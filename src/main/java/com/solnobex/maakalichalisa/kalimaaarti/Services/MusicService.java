/*
 * Plays a looping main sound and up to three looping secondary sounds for one SoundItem, and runs
 * an optional countdown that pauses them when it ends. An ACTION_FOREGROUND start intent picks the
 * item, stores it in ServiceVariables, resets shared state, opens SoundActivity and shows a
 * foreground notification, then replaces the media players. Each player's field is filled only
 * inside its prepared callback. Bound clients reach the instance through LocalBinder and call
 * playMusic, stopMusic, the volume setters and the timer methods, and timer progress leaves the
 * service as broadcasts on COUNTDOWN_BR.
 */
package com.solnobex.maakalichalisa.kalimaaarti.Services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solnobex.maakalichalisa.kalimaaarti.Databases.SoundItemProvider;
import com.solnobex.maakalichalisa.kalimaaarti.R;
import com.solnobex.maakalichalisa.kalimaaarti.SoundActivity;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Broadcast action for timer updates; COUNTDOWN carries the remaining milliseconds as a long,
     * and STOP_TIMER is set to true when the countdown ends.
     */
    public static final String COUNTDOWN_BR = "com.example.countdown_br";
    public static final String COUNTDOWN = "com.example.countdown";
    public static final String STOP_TIMER = "com.example.stoptimer";
    /**
     * Int extra of the start intent that selects the item from SoundItemProvider.getSoundItems().
     */
    public static final String ITEM_SOUND = "com.example.item.SOUNDITEM";
    /**
     * The only start action that onStartCommand acts on; for any other action it just returns.
     */
    public static final String ACTION_FOREGROUND = "com.example.action.FOREGROUND";
    public static final String ACTIVITY_CREATED = "com.example.action.CREATED";
    private static String TAG = "MusicServiceTAG";
    private static final int NOTIFICATION_ID = 123;
    MediaPlayer mediaPlayer = null;
    MediaPlayer mediaPlayerSecondary = null;
    MediaPlayer mediaPlayerSecondary2 = null;
    MediaPlayer mediaPlayerSecondary3 = null;
    /**
     * Last slider progress (0 to 100) of the first, second and third secondary player, reset to 0
     * when each player is prepared muted.
     */
    public int[] volumes = new int[3];
    private CountDownTimer timer;
    private LocalBinder mBinder = new LocalBinder();
    /**
     * Built in onStartCommand before createNotification, which wraps it in the notification's
     * PendingIntent.
     */
    private Intent soundIntent;

    public MusicService() {
    }

    /*
        Broadcasts the remaining time on each tick and a stop flag when finished.
         */
    public void initTimer(int timeSpan, int spacing) {
        // One Intent is reused for every broadcast, so each tick overwrites COUNTDOWN. stopTimer
        // runs first so an earlier countdown cannot keep ticking; it may mark the timer finished,
        // which the next line reverts.
        final Intent broadcastIntent = new Intent(COUNTDOWN_BR);
        stopTimer();
        ServiceVariables.setTimerIsFinished(false);
        // Example: initTimer(60000, 1000) broadcasts about 59000, 58000 and so on once a second,
        // then runs onFinish after one minute.
        timer = new CountDownTimer(timeSpan, spacing) {

            @Override
            public void onTick(long millisUntilFinished) {
                broadcastIntent.putExtra(COUNTDOWN, millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }

            @Override
            public void onFinish() {
                // Guarded because stopMusic dereferences mediaPlayer without a null check.
                if (mediaPlayer != null) {
                    stopMusic();
                }
                ServiceVariables.clearVariables();
                broadcastIntent.putExtra(STOP_TIMER, true);
                sendBroadcast(broadcastIntent);
                Log.d(TAG, "finish");
            }
        };
        timer.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            ServiceVariables.setTimerIsFinished(true);
        }
    }

    private void createPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // The new player is not stored here; mediaPlayer is assigned in onPrepared.
        MediaPlayer tempPlayer = MediaPlayer.create(getApplicationContext(), ServiceVariables.getCurrentSoundItem().getSoundId());
        tempPlayer.setLooping(true);
        tempPlayer.setVolume(1, 1);
        tempPlayer.setOnPreparedListener(this);
    }

    private void createSecondaryPlayer() {
        if (mediaPlayerSecondary != null) {
            mediaPlayerSecondary.release();
        }

        // Uses the first secondary sound; ArrayList.get(0) throws IndexOutOfBoundsException when
        // the item has none.
        MediaPlayer tempPlayer = MediaPlayer.create(getApplicationContext(), ServiceVariables.getCurrentSoundItem().getSecondarySounds().get(0).getSoundId());
        tempPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayerSecondary = mp;
                // Starts muted, with volumes[0] set to match, until setBackgroundVolume raises it.
                mediaPlayerSecondary.setVolume(0, 0);
                volumes[0] = 0;
                mediaPlayerSecondary.setLooping(true);
                mediaPlayerSecondary.start();
            }
        });

    }

    private void createSecondaryPlayer2() {
        if (mediaPlayerSecondary2 != null) {
            mediaPlayerSecondary2.release();
        }

        // Second secondary sound; onStartCommand calls this only when the list has at least two
        // entries.
        MediaPlayer tempPlayer = MediaPlayer.create(getApplicationContext(), ServiceVariables.getCurrentSoundItem().getSecondarySounds().get(1).getSoundId());
        tempPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayerSecondary2 = mp;
                mediaPlayerSecondary2.setVolume(0, 0);
                volumes[1] = 0;
                mediaPlayerSecondary2.setLooping(true);
                mediaPlayerSecondary2.start();
            }
        });

    }

    private void createSecondaryPlayer3() {
        if (mediaPlayerSecondary3 != null) {
            mediaPlayerSecondary3.release();
        }

        // Third secondary sound; called only when the list has at least three entries.
        MediaPlayer tempPlayer = MediaPlayer.create(getApplicationContext(), ServiceVariables.getCurrentSoundItem().getSecondarySounds().get(2).getSoundId());
        tempPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayerSecondary3 = mp;
                mediaPlayerSecondary3.setVolume(0, 0);
                volumes[2] = 0;
                mediaPlayerSecondary3.setLooping(true);
                mediaPlayerSecondary3.start();
            }
        });

    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent.getAction().equals(ACTION_FOREGROUND)) {
            ServiceVariables.setCurrentSoundItem(SoundItemProvider.getSoundItems().get(intent.getIntExtra(ITEM_SOUND, -1)));
            // Runs after the new item is stored, because clearVariables resets the timer and
            // slider state but keeps currentSoundItem; it does not cancel a running
            // CountDownTimer.
            ServiceVariables.clearVariables();

            // Must exist before createNotification, a few lines below, builds its PendingIntent
            // from it.
            soundIntent = new Intent(this, SoundActivity.class);
            soundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(soundIntent);
            // Keeps the service in the foreground with notification id 123; a repeat call with the
            // same id replaces that notification.
            startForeground(NOTIFICATION_ID, createNotification());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (mediaPlayerSecondary != null) {
                mediaPlayerSecondary.release();
            }
            if (mediaPlayerSecondary2 != null) {
                mediaPlayerSecondary2.release();
            }
            if (mediaPlayerSecondary3 != null) {
                mediaPlayerSecondary3.release();
            }
            createPlayer();
            createSecondaryPlayer();
            // Example: an item with two secondary sounds gets players for indices 0 and 1 only,
            // and an item with one gets just the first.
            if (ServiceVariables.getCurrentSoundItem().getSecondarySounds().size() > 1) {
                createSecondaryPlayer2();
            }
            if (ServiceVariables.getCurrentSoundItem().getSecondarySounds().size() > 2) {
                createSecondaryPlayer3();
            }
        }
        // The system will not recreate the service after killing it unless start intents are
        // pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Pauses rather than stops, so playMusic resumes each player where it was. mediaPlayer must be
     * set; the secondary players are null-checked because an item may have fewer of them.
     */
    public void stopMusic() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mediaPlayerSecondary != null && mediaPlayerSecondary.isPlaying()) {
            mediaPlayerSecondary.pause();
        }
        if (mediaPlayerSecondary2 != null && mediaPlayerSecondary2.isPlaying()) {
            mediaPlayerSecondary2.pause();
        }
        if (mediaPlayerSecondary3 != null && mediaPlayerSecondary3.isPlaying()) {
            mediaPlayerSecondary3.pause();
        }


    }

    /**
     * Starts only the players that are not already playing, so a second call has no further
     * effect.
     */
    public void playMusic() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (mediaPlayerSecondary != null && !mediaPlayerSecondary.isPlaying()) {
            mediaPlayerSecondary.start();
        }
        if (mediaPlayerSecondary2 != null && !mediaPlayerSecondary2.isPlaying()) {
            mediaPlayerSecondary2.start();
        }
        if (mediaPlayerSecondary3 != null && !mediaPlayerSecondary3.isPlaying()) {
            mediaPlayerSecondary3.start();
        }

    }

    public void setBackgroundVolume(int progress) {
        //Maps the 0-100 progress onto a logarithmic volume curve
        final int MAX_VOLUME = 100;
        // Example: progress 0 gives log(101)/log(101) = 1, so volume 0; 50 gives about 0.852, so
        // about 0.148; 90 gives about 0.520, so 0.480; 100 gives log(1) = 0, so volume 1. Progress
        // must stay within 0 to 100, since 101 would take log(0).
        float log1 = (float) (Math.log(MAX_VOLUME + 1 - progress) / Math.log(MAX_VOLUME + 1));
        log1 = 1 - log1;
        mediaPlayerSecondary.setVolume(log1, log1);
        // Stores the raw slider progress, not the computed gain.
        volumes[0] = progress;

    }

    private Notification createNotification() {

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and updates it with the latest soundIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                soundIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // The text shows the current item's title, so the item must be stored before this is
        // called.
        return new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_notification) // required
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(ServiceVariables.getCurrentSoundItem().getTitle())
                .setContentIntent(pendingIntent)
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder, and getService hands back this instance
        // directly, which works for callers in the same process.
        return mBinder;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // The main player is stored and started here rather than in createPlayer.
        mediaPlayer = mp;
        mediaPlayer.start();
    }

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer directly instead of through stopTimer, so
        // ServiceVariables.timerIsFinished is not changed here.
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayerSecondary != null) {
            mediaPlayerSecondary.release();
            mediaPlayerSecondary = null;
        }
        if (mediaPlayerSecondary2 != null) {
            mediaPlayerSecondary2.release();
            mediaPlayerSecondary2 = null;
        }
        if (mediaPlayerSecondary3 != null) {
            mediaPlayerSecondary3.release();
            mediaPlayerSecondary3 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setBackgroundVolume2(int progress) {
        //Maps the 0-100 progress onto a logarithmic volume curve
        final int MAX_VOLUME = 100;
        float log1 = (float) (Math.log(MAX_VOLUME + 1 - progress) / Math.log(MAX_VOLUME + 1));
        log1 = 1 - log1;
        // Same curve as setBackgroundVolume, applied to the second secondary player and
        // volumes[1].
        mediaPlayerSecondary2.setVolume(log1, log1);
        volumes[1] = progress;


    }

    public void setBackgroundVolume3(int progress) {
        //Maps the 0-100 progress onto a logarithmic volume curve
        final int MAX_VOLUME = 100;
        float log1 = (float) (Math.log(MAX_VOLUME + 1 - progress) / Math.log(MAX_VOLUME + 1));
        log1 = 1 - log1;
        // Same curve for the third secondary player and volumes[2]; requires that player to be
        // set.
        mediaPlayerSecondary3.setVolume(log1, log1);
        volumes[2] = progress;


    }
}
