package com.welvavan.allmusicalinstrument.drumb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays the file whose path arrives in the "path" extra, with a seek bar and elapsed and total
 * time labels refreshed every 100 ms.
 */
@SuppressLint("NewApi")
public class drumb_Audio_play extends Activity implements SeekBar.OnSeekBarChangeListener {

    public static int oneTimeOnly = 0;

    public TextView startTimeField, endTimeField;
    Button button, stop;
    Context mContext;
    String path;
    private MediaPlayer play;
    private ImageButton playButton;
    private SeekBar seekbar;
    private drumb_Utilities utils;
    boolean isplay = true;
    boolean paused;
    private Handler mHandler = new Handler();
    private Runnable mUpdateTimeTask = new ProgressUpdater();

    /**
     * Afterwards play is released and must not be used again; a new MediaPlayer is needed to play
     * anything further.
     */
    public void stopPlayback() throws Exception {

        play.stop();
        play.release();

    }

    public void startPlayback() {
        try {

            if (play == null) {

            } else if (paused) {
                // A paused player goes on from where it paused.
                play.start();
            } else {
                // The first play, and a play after the end, release the old player and build a
                // fresh MediaPlayer from path that starts the file from the beginning.
                File f = new File(path);

                play.release();
                play = new MediaPlayer();
                play.setDataSource(f.getAbsolutePath());
                play.prepare();
                play.start();
            }
            // Skipped when prepare or setDataSource throws, because the IOException jumps straight
            // to the catch.
            play.setOnCompletionListener(new PlaybackCompletionListener());

        } catch (IOException e) {

            // A file that can't be opened or prepared is told to the user.
            Toast.makeText(getApplicationContext(), "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumb_activity_audio_play);
        mContext = this;
        // path may be null if the starting intent did not supply the "path" extra.
        path = getIntent().getStringExtra("path");

        // Created here so play is non-null when startPlayback checks it and when pause or stop
        // run.
        play = new MediaPlayer();
        startTimeField = (TextView) findViewById(R.id.textView1);
        endTimeField = (TextView) findViewById(R.id.textView2);
        seekbar = (SeekBar) findViewById(R.id.seekBar1);

        playButton = (ImageButton) findViewById(R.id.imageButton1);

        utils = new drumb_Utilities();

        seekbar.setOnSeekBarChangeListener(this);
        playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);

        playButton.setOnClickListener(new PlayPauseClickListener());


    }

    /**
     * Schedules one ProgressUpdater run in place of any pending one; that runnable re-posts itself,
     * so after one call updates continue every 100 ms until removed.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops label and bar updates while the user drags so they do not overwrite the thumb
        // position.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The bar shows a percentage of the file, so the player moves to that share of it.
        play.seekTo((int) (play.getDuration() * (long) seekBar.getProgress() / 100));

        // Removing first ensures only one update chain runs before a new one is scheduled.
        updateProgressBar();
    }


    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

    }

    /**
     * Refreshes both time labels and the seek bar from the player, then re-posts itself 100 ms
     * later.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            long totalDuration = play.getDuration();
            long currentDuration = play.getCurrentPosition();

            endTimeField.setText(utils.milliSecondsToTimer(totalDuration));
            startTimeField.setText(utils
                    .milliSecondsToTimer(currentDuration));


            int progress = utils.getProgressPercentage(currentDuration,
                    totalDuration);


            seekbar.setProgress(progress);


            mHandler.postDelayed(this, 100);
        }
    }

    class PlayPauseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // isplay true means the next tap starts playback; false means it pauses.
            if (isplay) {
                playButton.setBackgroundResource(R.drawable.apk_btn_pause);
                startPlayback();
                if (!play.isPlaying()) {
                    // A file that didn't start leaves the button on play, with no updates.
                    playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
                    return;
                }
                updateProgressBar();
                isplay = false;
            } else if (!isplay) {
                playButton.setBackgroundResource(R.drawable.apk_btn_audio_play);
                paused = play.isPlaying();
                play.pause();
                isplay = true;
            }
        }
    }


    class PlaybackCompletionListener
            implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

            Toast.makeText(getApplicationContext(), "Finished", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
        // Runs after super.onBackPressed, which has already begun finishing the activity; the
        // updates end before the player is released.
        play.stop();
        mHandler.removeCallbacks(mUpdateTimeTask);
        play.release();
    }
}
