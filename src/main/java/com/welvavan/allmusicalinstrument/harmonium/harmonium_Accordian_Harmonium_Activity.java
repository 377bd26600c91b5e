/*
 * Plays a 40-key harmonium from touch and records the microphone to a timestamped file that the
 * user can play back, keep or delete. onCreate picks the recordings folder. SoundLoaderTask then
 * reads the note resources, loads every note into a SoundPool keyed by key view id, and only then
 * attaches the key and record listeners, while a progress dialog is up. KeyTouchListener plays a
 * note on press; when the finger slides off a key it cancels that key and re-sends the press to
 * the parent layout. Recording state lives in the Record button's tag and playback state in the
 * dialog's play button tag, while outputFile links the recorder, the player and the delete action.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class harmonium_Accordian_Harmonium_Activity extends Activity {

    private static final String TAG = "HarmoniumAppMain";
    /**
     * Must equal the length of mKeyIds and of R.array.button_harmonium_notes; it also sizes the
     * SoundPool stream count and mNoteResourceIds.
     */
    private static final int NUM_KEYS = 40;
    int layoutHeight;
    File destination;
    File folder;
    TypedArray mArr;
    boolean isPresent;
    Context context;
    Activity activity;
    ImageView Record,play1;
    /**
     * Path of the latest recording, set by StartRecord and read by playback and by the dialog's
     * cancel action, which deletes it.
     */
    private String outputFile;
    private MediaRecorder myRecorder;
    private MediaPlayer play;
    private LinearLayout tableRow1;
    private RelativeLayout mParent;
    Typeface typeface;
    /**
     * True between StartRecord and StopRecord.
     */
    Boolean flag = false;
    /**
     * Bounds of the last pressed key in its parent's coordinates, set on ACTION_DOWN and read on
     * ACTION_MOVE.
     */
    private Rect mRect;
    private SoundPool mSoundPool;
    /**
     * Holds only the most recent note's stream, the one BackScreen stops.
     */
    int streamId;
    ProgressDialog progressDialog;
    private int[] mNoteResourceIds;
    /**
     * Order matters: entry i is paired with entry i of R.array.button_harmonium_notes, so this
     * array must hold exactly NUM_KEYS ids in the same order as that resource.
     */
    private final int[] mKeyIds = {R.id.row1_btn6,R.id.row2_btn9, R.id.row3_btn8, R.id.row4_btn9, R.id.row5_btn8,
            R.id.row1_btn4, R.id.row2_btn7, R.id.row3_btn6, R.id.row4_btn7, R.id.row5_btn6,
            R.id.row2_btn5,R.id.row3_btn4, R.id.row4_btn5, R.id.row5_btn4,
            R.id.row1_btn3,R.id.row2_btn3, R.id.row3_btn2, R.id.row4_btn3, R.id.row5_btn2,
            R.id.row1_btn1, R.id.row2_btn1, R.id.row4_btn1,

            R.id.row1_btn5, R.id.row2_btn8, R.id.row3_btn7, R.id.row4_btn8, R.id.row5_btn7,
            R.id.row2_btn6, R.id.row3_btn5, R.id.row4_btn6, R.id.row5_btn5,
            R.id.row2_btn4, R.id.row3_btn3, R.id.row4_btn4, R.id.row5_btn3,
            R.id.row1_btn2, R.id.row2_btn2, R.id.row3_btn1, R.id.row4_btn2, R.id.row5_btn1,};


    private Map<Integer, Integer> mKeyMidiMap = null;
    private final View.OnTouchListener mOnTouchListener = new KeyTouchListener();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.harmonium_activity_accordian_harmonium);
        // With external storage mounted, recordings go to the same path
        // harmonium_Accordian_Harmonium_Fragment lists; otherwise they go to app-private storage.
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isPresent)
        {
            destination = new File(Environment.getExternalStorageDirectory() + "/" +getString(R.string.harmonium_account_name)+"/"+getString(R.string.harmonium_folder_name));
            if (!destination.exists())
            {
                destination.mkdirs();
            }
        }
        else
        {
            // getDir takes one directory name with no '/', so the two names are joined by '_'.
            destination = getDir(getString(R.string.harmonium_account_name)+"_"+getString(R.string.harmonium_folder_name), Context.MODE_PRIVATE);
        }

        context = getApplicationContext();
        activity=this;

        // Created up front so StartPlayback finds a player to stop and release before making its
        // own.
        play = new MediaPlayer();
        play.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mParent = (RelativeLayout) findViewById(R.id.parent_view);
        tableRow1 = (LinearLayout)findViewById(R.id.tableRow1);
        Record = (ImageView) findViewById(R.id.Record);
        // Font for the title of the post-recording dialog.
        typeface = Typeface.createFromAsset(getAssets(), "harmonium_RENEE.TTF");
		// Loading runs off the main thread; keys get no listeners until doInBackground attaches
		// them.
		new SoundLoaderTask().execute();
    }
    private class SoundLoaderTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            mNoteResourceIds = new int[NUM_KEYS];
            mArr = getResources().obtainTypedArray(R.array.button_harmonium_notes);
            // getNoteRawResources must fill mNoteResourceIds before loadMIDISounds reads it, so
            // this order is required.
            getNoteRawResources();

            // Sounds are loaded only once; a non-null map means they are already loaded. They
            // are loaded before a key can be touched.
            if (mKeyMidiMap == null) {
                loadMIDISounds();

            }
            for (int i = 0; i < NUM_KEYS; i++) {
                final View v = findViewById(mKeyIds[i]);
                v.setOnTouchListener(mOnTouchListener);
            }

            Record.setOnClickListener(new RecordClickListener());
            return null;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute or onPause closes it.
            progressDialog = ProgressDialog.show(activity,
                    "ProgressDialog", "Wait for Sound Loading");

        }
        @Override
        protected void onPostExecute(String result) {
            closeDialog();
        }
        @Override
        protected void onProgressUpdate(String... text) {
        }
        /**
         * Toggles on the Record view's tag, which the layout must set, since getTag().toString()
         * is called on it. "Record" starts a recording; any other tag stops it and opens the
         * review dialog.
         */
        class RecordClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (Record.getTag().toString().equals("Record")) {
                    try {
                        StartRecord();
                        // Only a recording that started switches the button to the stop state.
                        Record.setTag("End");
                        Record.setImageResource(R.drawable.harmonium_btn_stop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    StopRecord();
                    // The dialog ignores back and outside touches, so the user must pick save,
                    // which keeps the file, or cancel, which deletes it; both stop playback first.
                    final Dialog dialog = new Dialog(harmonium_Accordian_Harmonium_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.harmonium_dialog_with_cancle);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    dialog.setCancelable(false);
                    play1 = (ImageView) dialog.findViewById(R.id.play);
                    ImageView save = (ImageView) dialog.findViewById(R.id.save);
                    ImageView cancle = (ImageView) dialog.findViewById(R.id.cancle);
                    TextView txt = (TextView) dialog.findViewById(R.id.title1);
                    txt.setTypeface(typeface);
                    play1.setOnClickListener(new PlayClickListener());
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
                            new File(outputFile).delete();
                            StopPlayback();
                            dialog.dismiss();
                        }
                    });
                    // The button returns to the record state as soon as the dialog opens, whatever
                    // is chosen in it.
                    Record.setTag("Record");
                    Record.setImageResource(R.drawable.harmonium_btn_rec);
                }
            }
            private void StartRecord() throws Exception {

                flag = true;
                Toast.makeText(getApplicationContext(),"Recording Started", Toast.LENGTH_SHORT).show();
                if (myRecorder != null) {
                    myRecorder.release();
                }
                // The name comes from the local start time as yyyyMMdd_HHmmss.mp3 under
                // destination. The content is 3GPP with AAC, as set below, whatever the suffix.
                outputFile = destination+"/"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp3";
                myRecorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then output format, then encoder and
                // output file, then prepare before start. A throw here reaches onClick, which
                // leaves the button in the record state.
                myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                myRecorder .setOutputFormat (MediaRecorder.OutputFormat.THREE_GPP);
                myRecorder .setAudioEncoder (MediaRecorder.AudioEncoder.AAC);
                myRecorder .setOutputFile(outputFile);
                myRecorder.prepare();
                myRecorder.start();
            }
            private void StopRecord() {
                try {
                    flag = false;
                    // stop throws if the recorder never started or caught no audio yet; that is
                    // caught here, and the recorder is released either way.
                    myRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                myRecorder.release();
            }
            /**
             * Each start builds a fresh player on outputFile, so playback begins at the start of
             * the newest recording; prepare is synchronous and throws if the file can't be read.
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
             * Nulls play so a later StartPlayback or onDestroy skips the released player.
             */
            private void StopPlayback() {
                if (play != null) {
                    play.stop();
                    play.release();
                    play = null;
                }
            }
            class PlayClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Same tag rule as the record button: the layout must tag play1 "play", and
                    // only a playback that started flips it to "stop".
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
            /**
             * Resets the button when a take plays to its end, so the next tap starts playback
             * again rather than stopping it.
             */
            class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    play1.setTag("play");
                    play1.setImageResource(R.drawable.apk_btn_audio_play);
                }
            }
        }
    }
    @Override
    protected void onPause() {
        // The progress dialog closes when the screen pauses, even mid-load; onPostExecute then
        // finds it not showing.
        closeDialog();
        super.onPause();
    }
    private void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Prevents crash from not attaching view.
            }
        }
    }


    private void loadMIDISounds() {
        // Up to NUM_KEYS streams can sound at once, so every key can play together.
        mSoundPool = new SoundPool(NUM_KEYS, AudioManager.STREAM_MUSIC, 0);

        // map each key's view id to its loaded sound id
        mKeyMidiMap = new HashMap<Integer, Integer>(NUM_KEYS);

        // SoundPool.load returns a sound id at once while decoding continues; index i pairs
        // mKeyIds[i] with mNoteResourceIds[i].
        for (int i=0; i < NUM_KEYS; i++) {
            mKeyMidiMap.put(mKeyIds[i], mSoundPool.load(this, mNoteResourceIds[i], 0));
        }
    }
    /**
     * Index i of the typed array gives the sound for mKeyIds[i], and a missing entry yields 0. The
     * array is recycled once read.
     */
    private void getNoteRawResources() {
        mArr = getResources().obtainTypedArray(R.array.button_harmonium_notes);
        for (int i = 0; i < NUM_KEYS; i++) {
            mNoteResourceIds[i] = mArr.getResourceId(i, 0);
        }
        mArr.recycle();
    }

    /**
     * Returning true consumes every event, so this listener keeps receiving MOVE and UP for the
     * key it got DOWN on.
     */
    class KeyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                {
                    Log.e(TAG, "Action down at (" + event.getX() + "," + event.getY() + ")");
                    // Full left and right volume, priority 1, no loop, normal rate. Release does
                    // not stop the note, so it plays out.
                    streamId = mSoundPool.play(mKeyMidiMap.get(v.getId()), 1, 1, 1, 0,	1f);

                    if (isWhiteKey(v)) {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_circle1_hover));
                    } else {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_circle2_hover));
                    }

                    // Stored in parent coordinates so MOVE can test the finger against it.
                    mRect = new Rect(v.getLeft(), v.getTop(), v.getRight(),	v.getBottom());

                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {

                    // Restores the normal image for the key type; the synthetic cancel from the
                    // MOVE branch ends here too.
                    if (!isWhiteKey(v)) {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_circle2_normal));
                    } else {
                        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.harmonium_circle1_normal));
                    }

                }
                break;
                case MotionEvent.ACTION_MOVE:
                    layoutHeight=tableRow1.getHeight();
                    // Event coordinates are relative to the key, so adding its left and top
                    // converts them. Example: a key spanning 100 to 200 and a move to local x 120
                    // give parent x 220, outside because Rect excludes its right edge.
                    if (!mRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), 0);

                        v.dispatchTouchEvent(cancel);
                        cancel.recycle();

						/* re-dispatch as a new press on the parent layout */
                        MotionEvent touchevent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN, v.getLeft() + event.getX(), event.getRawY(), 0);
                        // The new press uses the key's left plus local x and the raw screen y; the
                        // parent routes a DOWN to the child at that point, so sliding can start
                        // another key.
                        mParent.dispatchTouchEvent(touchevent);
                        touchevent.recycle();

                    }
                    break;
            }
            return true;
        }
    }

    /**
     * True for exactly the 22 ids listed first in mKeyIds; those keys use the circle1 images and
     * the other 18 use circle2.
     */
    protected boolean isWhiteKey(View v) {
        switch (v.getId()) {
            case R.id.row1_btn1:
            case R.id.row2_btn1:
            case R.id.row4_btn1:

            case R.id.row1_btn3:
            case R.id.row2_btn3:
            case R.id.row3_btn2:
            case R.id.row4_btn3:
            case R.id.row5_btn2:

            case R.id.row1_btn4:
            case R.id.row2_btn5:
            case R.id.row3_btn4:
            case R.id.row4_btn5:
            case R.id.row5_btn4:

            case R.id.row1_btn6:
            case R.id.row2_btn7:
            case R.id.row3_btn6:
            case R.id.row4_btn7:
            case R.id.row5_btn6:

            case R.id.row2_btn9:
            case R.id.row3_btn8:
            case R.id.row4_btn9:
            case R.id.row5_btn8:
                return true;

        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity first; BackScreen then stops the last note, releases the
        // pool and opens harmonium_MainActivity.
        super.onBackPressed();
        BackScreen();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen ends, the sounds, the player and the recorder are freed.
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

    @SuppressLint("WrongConstant")
    protected void BackScreen()
    {
        mSoundPool.stop(streamId);
        mSoundPool.release();
        Intent intent = new Intent(harmonium_Accordian_Harmonium_Activity.this, harmonium_MainActivity.class);
        // With CLEAR_TOP, an existing harmonium_MainActivity in the task is reused and the
        // activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
