/*
 * Runs an on-screen harmonium keyboard, with recording of the microphone. onCreate raises the
 * music stream to full volume, picks a folder for recordings and starts a background task. That
 * task maps each key view id to a SoundPool sample taken from the harmonium_notes array, then
 * gives every key one shared touch listener. A press plays the key's sample and shows a pressed
 * image; release or cancel restores the normal image. Sliding off a key cancels it and sends a new
 * down event to the parent layout, and a seek bar scrolls the keyboard sideways. The record button
 * toggles recording, then a dialog offers playback, keep or delete.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class harmonium_Main_Harmonium_Activity extends Activity {
    private static final String TAG = "HarmoniumAppMain";
    /**
     * Holds 21 white ids, then 15 black ones. Index i is paired with item i of the harmonium_notes
     * array, so this order must match the order of that resource array.
     */
    public static final int mKeyIds[] = new int[]{
            R.id.white_k1_piano, R.id.white_k2_piano, R.id.white_k3_piano,
            R.id.white_k4_piano, R.id.white_k5_piano, R.id.white_k6_piano,
            R.id.white_k7_piano, R.id.white_k8_piano, R.id.white_k9_piano,
            R.id.white_k10_piano, R.id.white_k11_piano, R.id.white_k12_piano,
            R.id.white_k13_piano, R.id.white_k14_piano, R.id.white_k15_piano,
            R.id.white_k16_piano, R.id.white_k17_piano, R.id.white_k18_piano,
            R.id.white_k19_piano, R.id.white_k20_piano, R.id.white_k21_piano,
            R.id.black_k1_piano, R.id.black_k2_piano, R.id.black_k3_piano,
            R.id.black_k4_piano, R.id.black_k5_piano, R.id.black_k6_piano,
            R.id.black_k7_piano, R.id.black_k8_piano, R.id.black_k9_piano,
            R.id.black_k10_piano, R.id.black_k11_piano, R.id.black_k12_piano,
            R.id.black_k13_piano, R.id.black_k14_piano, R.id.black_k15_piano };

    /**
     * 36 keys; this count sizes the note id array, the SoundPool's stream limit and the key map.
     */
    private static final int NUM_KEYS = mKeyIds.length;
    private int[] mNoteResourceIds;

    private SoundPool mSoundPool;
    /**
     * Maps a key's view id to its SoundPool sample id. It stays null until loadMIDISounds runs,
     * and the loader only builds it while it is null.
     */
    private Map<Integer, Integer> mKeyMidiMap = null;

    private final View.OnTouchListener mOnTouchListener = new KeyTouchListener();

    /**
     * True from StartRecord until StopRecord.
     */
    Boolean flag = false;

    AudioManager mAudioManager;
    /**
     * Music stream volume from before onCreate raised it; onDestroy puts it back.
     */
    int originalVolume;
    int lay_width;
    int width;
    /**
     * Bounds of the last pressed key in its parent's coordinates, set on ACTION_DOWN and tested on
     * ACTION_MOVE.
     */
    private Rect mRect;
    Rect mPrevBlackKeyRect;
    Rect mNextBlackKeyRect;
    TypedArray mArr;
    ImageView imageView=null;

    ImageView Record;
    SeekBar sk;
    private MediaRecorder myRecorder;
    MediaPlayer player1, play ;
    private String outputFile = null;
    ImageView play1;
    RelativeLayout mParent, pianokeyboard;
    LinearLayout mlinear_black, mlinear_white;
    ProgressDialog progressDialog ;
    /**
     * Last seek bar progress, which is also the keyboard's horizontal scroll in pixels.
     */
    int pro = 0;
    Typeface typeface;

    Boolean isPresent;

    File destination;

    /**
     * Stream of the most recent key press only, since each press overwrites it; BackScreen stops
     * it.
     */
    int streamId;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harmonium_activity_main_harmonium);

        mAudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Flags 0 change the volume without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);
        flag = false;

        Display display = getWindowManager().getDefaultDisplay();
        // Screen width; onWindowFocusChanged subtracts it from the keyboard width to get the
        // scroll range.
        width = display.getWidth();

        Record = findViewById(R.id.record);
        sk = findViewById(R.id.seekBar1);
        pianokeyboard = findViewById(R.id.pianokeyboard);
        mParent = findViewById(R.id.parent_view);
        mlinear_white = findViewById(R.id.white_keys_piano1);
        mlinear_black = findViewById(R.id.black_keys_piano1);

        // Font for the save dialog's title.
        typeface = Typeface.createFromAsset(getAssets(), "harmonium_RENEE.TTF");

        // With external storage mounted, recordings go to <external>/<account name>/<folder name>.
        // Otherwise they go to an app-private directory named account_folder, which getDir
        // creates.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.harmonium_account_name) + "/" + getString(R.string.harmonium_folder_name1));
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            destination = getDir(getString(R.string.harmonium_account_name) + "_" + getString(R.string.harmonium_folder_name1), MODE_PRIVATE);
        }

        // Sounds load off the main thread behind a progress dialog, and the keys get their touch
        // listener only inside that task.
        new SoundLoaderTask().execute();

        // Starts non-null; StartPlayback replaces this player and StopPlayback sets the field to
        // null.
        play = new MediaPlayer();
        play.setAudioStreamType(AudioManager.STREAM_MUSIC);

        Record.setOnClickListener(new RecordClickListener());
        sk.setOnSeekBarChangeListener(new KeyboardScrollListener());
    }

    @Override
    protected void onPause() {
        // Dismisses the loading dialog if the screen pauses while sounds are still loading.
        closeDialog();
        super.onPause();
    }

    /**
     * Acts only on a dialog that is showing. The IllegalArgumentException from dismissing a window
     * no longer attached is swallowed.
     */
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * The button's tag holds the state: "Record" means idle, anything else means recording. The
     * layout must give it a tag, or getTag().toString() fails on the first click.
     */
    class RecordClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (Record.getTag().toString().equals("Record")) {

                try {
                    StartRecord();
                    // Only a recording that started turns the button to stop.
                    Record.setTag("End");
                    Record.setImageResource(R.drawable.harmonium_ic_rec_stop);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Recording ends before the dialog opens, so the file is complete before it can be
                // played or deleted.
                StopRecord();

                final Dialog dialog = new Dialog(harmonium_Main_Harmonium_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.harmonium_dialog_with_cancle);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
                // Not cancelable, so only save or cancel can close it, and each of them stops
                // playback first.
                dialog.setCancelable(false);

                // Kept in a field because PlayButtonClickListener and PlaybackCompletionListener
                // both read and reset its tag, where "play" means idle.
                play1 = dialog.findViewById(R.id.play);
                final ImageView save = dialog.findViewById(R.id.save);
                final ImageView cancle = dialog.findViewById(R.id.cancle);
                TextView dialogTitle = dialog.findViewById(R.id.title1);

                dialogTitle.setTypeface(typeface);
                play1.setOnClickListener(new PlayButtonClickListener());

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StopPlayback();
                        dialog.dismiss();
                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel removes the file just recorded at outputFile; save leaves it in
                        // place.
                        new File(outputFile).delete();
                        StopPlayback();
                        dialog.dismiss();
                    }
                });
                // The button goes back to idle at once, while the dialog is still open.
                Record.setTag("Record");
                Record.setImageResource(R.drawable.harmonium_ic_rec);

            }
        }

        @SuppressLint("WrongConstant")
        private void StartRecord() throws Exception {

            // Any earlier recorder is released before a new one replaces it.
            flag = true;
            Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_SHORT).show();
            if (myRecorder != null) {
                myRecorder.release();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is a timestamp to the second, placed in destination.
            outputFile = destination + "/" + sdf.format(new Date()) + ".mp3";

            myRecorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare before start.
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myRecorder.setOutputFile(outputFile);
            myRecorder.prepare();
            myRecorder.start();

        }

        private void StopRecord() {

            try {
                flag = false;
                myRecorder.stop();

            } catch (RuntimeException e) {
                // stop throws when no audio was caught yet; the recorder is released either way.
                e.printStackTrace();
            }
            myRecorder.release();
        }

        /**
         * Swaps in a fresh player for outputFile. prepare is synchronous, so start follows at
         * once, and the completion listener resets the play button.
         */
        private void StartPlayback() throws Exception {
            if (play != null) {
                play.stop();
                play.release();
            }
            play = new MediaPlayer();
            play.setDataSource(outputFile);
            play.prepare();
            play.start();
            play.setOnCompletionListener(new PlaybackCompletionListener());
        }

        /**
         * Setting play to null makes later calls a no-op and lets onDestroy skip it.
         */
        private void StopPlayback() {
            if (play != null) {
                play.stop();
                play.release();
                play = null;
            }

        }

        /**
         * Toggles on play1's tag. If StartPlayback throws, the tag stays "play", so the next tap
         * tries again.
         */
        class PlayButtonClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                if (play1.getTag().toString().equals("play")) {
                    try {
                        StartPlayback();
                        play1.setTag("stop");
                        play1.setImageResource(R.drawable.apk_btn_pause);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    StopPlayback();
                    play1.setTag("play");
                    play1.setImageResource(R.drawable.apk_btn_audio_play);
                }
            }


        }

        class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends the button returns to "play", so the next tap starts from the
                // beginning.
                play1.setTag("play");
                play1.setImageResource(R.drawable.apk_btn_audio_play);
            }
        }

    }

    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground loads the notes and
     * wires up the keys, and onPostExecute dismisses the dialog.
     */
    private class SoundLoaderTask extends AsyncTask<Uri, Void, Void> {

        @Override
        protected Void doInBackground(Uri... params) {
            // The note resource ids have to be filled in before loadMIDISounds reads
            // mNoteResourceIds, and the sounds loaded before a key can be touched.
            mNoteResourceIds = new int[NUM_KEYS];
            mArr = getResources().obtainTypedArray(R.array.harmonium_notes);
            getNoteRawResources();

            // Skipped when the map already exists, so the samples are not loaded twice.
            if (mKeyMidiMap == null) {
                loadMIDISounds();
            }

            // Every key, white and black, shares the one KeyTouchListener.
            for (int i = 0; i < NUM_KEYS; i++) {
                imageView = (ImageView) findViewById(mKeyIds[i]);
                imageView.setOnTouchListener(mOnTouchListener);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            closeDialog();

        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(harmonium_Main_Harmonium_Activity.this,
                    "ProgressDialog", "Wait for sound Loading");
        }
    }

    /**
     * The pool allows NUM_KEYS streams, so all 36 keys can sound together. Each key view id maps
     * to the sample id that load returns for note i.
     */
    private void loadMIDISounds() {
        mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);
        mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);
        for (int i = 0; i < NUM_KEYS; i++) {
            mKeyMidiMap.put(
                    mKeyIds[i],
                    mSoundPool.load(this, mNoteResourceIds[i], 0));
        }
    }

    /**
     * Copies item i of harmonium_notes into mNoteResourceIds[i]. An item that is missing or not a
     * resource gives 0, and the TypedArray is recycled once read.
     */
    private void getNoteRawResources() {
        mArr = getResources().obtainTypedArray(R.array.harmonium_notes);
        for (int i = 0; i < NUM_KEYS; i++) {
            mNoteResourceIds[i] = mArr.getResourceId(i, 0);
        }

        mArr.recycle();
    }

    class KeyboardScrollListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            pro = progress;
            // Progress is used as a pixel offset; for example, progress 150 scrolls the keyboard
            // 150 px to the left.
            pianokeyboard.scrollTo(progress, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The keyboard's width is only known after layout, so the range is set here. For example,
        // a 2400 px keyboard on a 1080 px screen gives max 1320, which lines its right edge up
        // with the screen's edge. This runs on every focus change and resets progress to 150 each
        // time.
        lay_width = pianokeyboard.getWidth();
        sk.setMax(lay_width - width);
        sk.setProgress(150);
    }

    /**
     * Returns true only for the 21 white ids; any other view counts as a black key.
     */
    protected boolean isWhiteKey(View v) {
        switch (v.getId()) {
            case R.id.white_k1_piano:
            case R.id.white_k2_piano:
            case R.id.white_k3_piano:
            case R.id.white_k4_piano:
            case R.id.white_k5_piano:
            case R.id.white_k6_piano:
            case R.id.white_k7_piano:
            case R.id.white_k8_piano:
            case R.id.white_k9_piano:
            case R.id.white_k10_piano:
            case R.id.white_k11_piano:
            case R.id.white_k12_piano:
            case R.id.white_k13_piano:
            case R.id.white_k14_piano:
            case R.id.white_k15_piano:
            case R.id.white_k16_piano:
            case R.id.white_k17_piano:
            case R.id.white_k18_piano:
            case R.id.white_k19_piano:
            case R.id.white_k20_piano:
            case R.id.white_k21_piano:

                return true;
            default:
                return false;
        }
    }

    class KeyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.e(TAG, "Action down at (" + event.getX() + "," + event.getY() + ")");
                    // Looks up the sample by the touched view's id and plays it at full left and
                    // right volume, priority 1, no loop and normal rate.
                    streamId = mSoundPool.play(mKeyMidiMap.get(v.getId()), 1, 1, 1, 0, 1);
                    if (isWhiteKey(v)) {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_white_hover));
                    } else {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_black_hover));
                    }

                    // Stored in parent coordinates so the MOVE check can compare against it.
                    mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                            v.getBottom());

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Log.e(TAG, "cancle at (" + event.getX() + "," + event.getY() + ")");
                    if (!isWhiteKey(v)) {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_black_normal));
                    } else {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_white_normal));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // finger slid off this key: release it and send a fresh down event to the parent
                    if (!mRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        MotionEvent meCancel = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_CANCEL,
                                event.getX(),
                                event.getY(),
                                0);
                        // Sent to this same key, where the CANCEL case restores its normal image.
                        v.dispatchTouchEvent(meCancel);

                        meCancel.recycle();
                        // Uses the raw screen position, and mParent dispatches it as a new press
                        // to whichever child takes that point.
                        MotionEvent meDown = MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                (int) event.getRawX(),
                                event.getRawY(),
                                0);

                        mParent.dispatchTouchEvent(meDown);
                        meDown.recycle();
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every event keeps MOVE and UP coming to the key that got the
            // press.
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has started finishing the activity.
        BackPressedAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The music stream gets back the volume that onCreate raised, and the sounds, the player
        // and the recorder are freed however the screen ends.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        if (play != null) {
            play.release();
        }
        if (myRecorder != null) {
            myRecorder.release();
        }
    }

    private void BackPressedAd() {
        BackScreen();
    }

    @SuppressLint("WrongConstant")
    protected void BackScreen() {
        mSoundPool.stop(streamId);
        mSoundPool.release();

        Intent i = new Intent(harmonium_Main_Harmonium_Activity.this, harmonium_MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
