package com.welvavan.allmusicalinstrument.gitar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;

/**
 * Screen with eight note images played through a SoundPool, plus a microphone recorder that starts
 * after a five-second countdown and then offers to replay the file.
 */
public class gitar_Play_ViolinAvtivity extends Activity
{
    private SoundPool spool;
    private int soundID1;
    private int soundID2;
    private int soundID3;
    private int soundID4;
    private int soundID5;
    private int soundID6;
    private int soundID7;
    private int soundID8;

    private MediaPlayer play;

    /**
     * backclick goes false once recording begins, and onResume uses it to swap the Stop button
     * back to Start.
     */
    boolean isPresent, backclick = true;
    File destination;

    Button start, stopy;
    TextView text;

    Dialog localDialog;

    /**
     * Tick period of the countdown in milliseconds, so the on-screen number changes once a second.
     */
    private final long interval = 1 * 1000;
    RecordCountDownTimer countDownTimer;

    private MediaRecorder recorder = null;

    String durum = "0";

    int reklamdurum = 0;

    static MediaPlayer butontikla;

    // Audio
    private View.OnClickListener btnClick = new RecordButtonClickListener();

    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

    private int currentFormat = 0;
    /**
     * Parallel to file_exts: entry i of each array belongs together, and currentFormat indexes
     * both.
     */
    private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP };

    AlertDialog levelDialoggg;
    /**
     * Countdown length in milliseconds; with a 1000 ms interval the timer shows roughly 4, 3, 2, 1
     * before onFinish starts recording.
     */
    private final long startTime = 5 * 1000;
    private MediaPlayer mp;
    String outputFile;

    /**
     * Both listeners ignore every event, so recorder errors and info events have no effect on the
     * screen.
     */
    private MediaRecorder.OnErrorListener errorListener = new NoOpErrorListener();

    private MediaRecorder.OnInfoListener infoListener = new NoOpInfoListener();

    class NoOpErrorListener implements MediaRecorder.OnErrorListener
    {
        public NoOpErrorListener()
        {

        }

        @Override
        public void onError(MediaRecorder mr, int what, int extra)
        {
        }
    }

    class NoOpInfoListener implements MediaRecorder.OnInfoListener
    {
        public NoOpInfoListener()
        {

        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
        }
    }

    /**
     * Builds the "play recording?" prompt shown after Stop; Yes opens the player with outputFile,
     * and No returns to the main screen and closes this one.
     */
    @SuppressLint("ResourceType")
    public void recordDialog()
    {

        localDialog = new Dialog(this);
        localDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // It must be requested before setContentView or the dialog throws.
        localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        localDialog.setContentView(R.layout.gitar_custom_dialog);

        TextView txtmsg = (TextView) localDialog.findViewById(R.id.txtmsg);
        txtmsg.setText("Do you want to Play\n Recording?");

        Button bt_yes = (Button) localDialog.findViewById(R.id.btyes);

        bt_yes.setOnClickListener(new PlayRecordingClickListener());

        Button bt_no = (Button) localDialog.findViewById(R.id.btno);

        bt_no.setOnClickListener(new NoReplayClickListener());

        localDialog.show();

    }

    class PlayRecordingClickListener implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            localDialog.dismiss();
            try
            {
                Intent playInt = new Intent(getApplicationContext(),
                        gitar_Audio_play.class);
                // The player receives the same path the recorder wrote to, so outputFile must not
                // change between recording and this click.
                playInt.putExtra("path", outputFile);
                startActivity(playInt);
            }
            catch (Exception e)
            {
                // If the player cannot be started, this screen closes rather than staying on a
                // dismissed dialog.
                finish();
            }
        }
    }

    class NoReplayClickListener implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            localDialog.dismiss();
            startActivity(new Intent(getApplicationContext(), gitar_MainActivity.class));
            finish();
        }
    }

    /**
     * Throws if play is null; after release the same MediaPlayer cannot be used again.
     */
    public void stopPlayback() throws Exception
    {
        play.stop();
        play.release();

    }

    /**
     * stop throws when the recorder was never started or caught no audio; release runs either way.
     */
    public void stopRecord()
    {
        try
        {
            recorder.stop();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        recorder.release();
    }

    /**
     * Returns the DATA column of the first row; the cursor is managed by the activity, and an
     * empty result makes getString throw.
     */
    public String getRealPathFromURI(Uri contentUri)
    {
        String[] proj = { MediaStore.Audio.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void enableButton(int id, boolean isEnable)
    {
        ((Button) findViewById(id)).setEnabled(isEnable);
    }

    private void setButtonHandlers()
    {
        ((Button) findViewById(R.id.btnStart)).setOnClickListener(btnClick);
        ((Button) findViewById(R.id.btnStop)).setOnClickListener(btnClick);
    }

    @SuppressLint({ "WrongConstant", "ClickableViewAccessibility" })
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gitar_play_violin_activity);

        try
        {
            // Stores recordings on external storage when it is mounted, otherwise in an
            // app-private directory.
            isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            /**
             * In case of SDcard is present then record file stored in SDcard else stored in internal storage
             * */
            if (isPresent)
            {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.gitar_account_name) + "/"
                        + getString(R.string.gitar_folder_name);

                destination = new File(path);

                if (!destination.exists()) // If not exists then make directory
                    destination.mkdirs();

            }
            else
            // Internal Storage
            {
                destination = getDir(getString(R.string.gitar_account_name) + "_" + getString(R.string.gitar_folder_name), MODE_PRIVATE);
            }
        }
        catch (Exception e)
        {
            // Any failure here leaves destination null, and destination.list() below then throws.
            e.toString();
        }

        /**
         * Set record file name; the number of files already in the destination folder is appended
         * */

        String filesInName[] = destination.list();

        // list() returns null when destination is not a readable directory, which counts as
        // empty.
        if (filesInName == null || filesInName.length == 0) // If file list is empty
        {
            outputFile = destination.getAbsolutePath() + "/" + "audio.mp3";
        }
        else
        {

            // The name carries the count of files already present, e.g. 3 files gives audio3.mp3;
            // a name taken after a deleted file moves on when recording starts.
            outputFile = destination.getAbsolutePath() + "/" + "audio" + filesInName.length + ".mp3";
        }

        play = new MediaPlayer();

        play.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to 10 notes can sound at once; a further play stops the lowest-priority stream.
        spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // load is asynchronous, so a touch before loading finishes may play nothing.
        soundID1 = spool.load(this, R.raw.gitar_dok, 1);// Let make sound variable (integer) and load a sound
        soundID2 = spool.load(this, R.raw.gitar_re, 1);
        soundID3 = spool.load(this, R.raw.gitar_m, 1);
        soundID4 = spool.load(this, R.raw.gitar_fa, 1);
        soundID5 = spool.load(this, R.raw.gitar_sol, 1);
        soundID6 = spool.load(this, R.raw.gitar_la, 1);
        soundID7 = spool.load(this, R.raw.gitar_si, 1);
        soundID8 = spool.load(this, R.raw.gitar_doi, 1);

        final ImageView do1 = findViewById(R.id.do1);
        final ImageView re = findViewById(R.id.re);
        final ImageView mi = findViewById(R.id.mi);
        final ImageView fa = findViewById(R.id.fa);
        final ImageView sol = findViewById(R.id.sol);
        final ImageView la = findViewById(R.id.la);
        final ImageView si = findViewById(R.id.si);
        final ImageView do2 = findViewById(R.id.do2);

        // Registers btnClick on both buttons; start and stopy below are the same views looked up
        // again.
        setButtonHandlers();

        start = findViewById(R.id.btnStart);
        stopy = findViewById(R.id.btnStop);
        text = findViewById(R.id.timer);

        // One timer is shared; pressing Start again while it runs restarts it from five seconds.
        countDownTimer = new RecordCountDownTimer(startTime, interval);
        text.setVisibility(View.GONE);

        do1.setOnTouchListener(new Sound1TouchListener());
        re.setOnTouchListener(new Sound2TouchListener());
        mi.setOnTouchListener(new Sound3TouchListener());

        // Only the press calls Sound4, so a drag across the image does not retrigger the note;
        // returning true consumes the whole gesture.
        fa.setOnTouchListener(new OnTouchListener()
        {
            @Override

            public boolean onTouch(View v, MotionEvent event)
            {
                //This part will be happend when the drum image is clicked up or down.

                int action = event.getAction();

                if (action != MotionEvent.ACTION_DOWN) return true;

                Sound4();

                v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                        getApplicationContext(), R.anim.gitar_drum_animation));
                return true;
            }
        });

        sol.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //This part will be happend when the drum image is clicked up or down.

                int action = event.getAction();

                if (action != MotionEvent.ACTION_DOWN) return true;

                Sound5();

                v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                        getApplicationContext(), R.anim.gitar_drum_animation));
                return true;
            }
        });

        la.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //This part will be happend when the drum image is clicked up or down.

                int action = event.getAction();

                if (action != MotionEvent.ACTION_DOWN) return true;

                Sound6();

                v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                        getApplicationContext(), R.anim.gitar_drum_animation));
                return true;
            }
        });

        si.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //This part will be happend when the drum image is clicked up or down.

                int action = event.getAction();

                if (action != MotionEvent.ACTION_DOWN) return true;

                Sound7();

                v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                        getApplicationContext(), R.anim.gitar_drum_animation));
                return true;
            }
        });

        do2.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //This part will be happend when the drum image is clicked up or down.

                int action = event.getAction();

                if (action != MotionEvent.ACTION_DOWN) return true;

                Sound8();

                v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                        getApplicationContext(), R.anim.gitar_drum_animation));
                return true;
            }
        });

    }

    public void Sound1()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getStreamVolume returns an integer step (e.g. 0 to 15), while SoundPool expects 0.0 to
        // 1.0, so any step of 1 or above plays at full volume and 0 mutes.
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Arguments after the volumes: priority 1, loop 0 (play once), rate 1f (normal pitch).
        spool.play(soundID1, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound2()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID2, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound3()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID3, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound4()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID4, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound5()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID5, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound6()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID6, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound7()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID7, streamVolume, streamVolume, 1, 0, 1f);

    }

    public void Sound8()
    {
        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        spool.play(soundID8, streamVolume, streamVolume, 1, 0, 1f);

    }

    /**
     * As with the inline listeners, only the press plays the note and starts the press animation.
     */
    class Sound1TouchListener implements OnTouchListener
    {
        //This runs our code when the drum on the screen is touched.

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            //This part will be happend when the drum image is clicked up or down.

            int action = event.getAction();

            if (action != MotionEvent.ACTION_DOWN) return true;
            Sound1();

            v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                    getApplicationContext(), R.anim.gitar_drum_animation));
            return true;

        }
    }
    class Sound2TouchListener implements OnTouchListener
    {
        //This runs our code when the drum on the screen is touched.

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            //This part will be happend when the drum image is clicked up or down.

            int action = event.getAction();

            if (action != MotionEvent.ACTION_DOWN) return true;

            Sound2();

            v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                    getApplicationContext(), R.anim.gitar_drum_animation));
            return true;

        }
    }
    class Sound3TouchListener implements OnTouchListener
    {
        //This runs our code when the drum on the screen is touched.

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            //This part will be happend when the drum image is clicked up or down.

            int action = event.getAction();

            if (action != MotionEvent.ACTION_DOWN) return true;

            Sound3();

            v.startAnimation(AnimationUtils.loadAnimation(  // load the new animation
                    getApplicationContext(), R.anim.gitar_drum_animation));
            return true;

        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Reads back the value saved in onSaveInstanceState; the key must match there.
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        reklamdurum = savedInstanceState.getInt("reklamdurum");
    }

    public class RecordCountDownTimer extends CountDownTimer
    {
        public RecordCountDownTimer(long startTime, long interval)
        {
            super(startTime, interval);
        }

        @Override
        public void onFinish()
        {
            // Marks recording as started so onResume can reset the buttons when the user comes
            // back.
            backclick = false;
            Toast.makeText(gitar_Play_ViolinAvtivity.this, "Recording...", Toast.LENGTH_SHORT).show();

            start.setVisibility(View.GONE);
            stopy.setVisibility(View.VISIBLE);

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The container is 3GPP even though the file name ends in .mp3, and output_formats is
            // not used here.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Format, encoder and output file must all be set before prepare, or prepare fails. A
            // name taken since onCreate, by the last take or a file that was there, moves on to the
            // first free number.
            for (int n = 1; new File(outputFile).exists(); n++)
                outputFile = destination.getAbsolutePath() + "/audio" + n + ".mp3";
            recorder.setOutputFile(outputFile);

            try
            {

                // If prepare or start fails the exception is only logged; the Stop button is still
                // shown and Stop then hits the failure path.
                recorder.prepare();
                recorder.start();

            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            text.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates, e.g. 4999 ms shows 4.
            text.setText("" + millisUntilFinished / 1000);

        }
    }

    class RecordButtonClickListener implements OnClickListener
    {
        @Override
        @SuppressLint("WrongConstant") public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnStart:
                {
                    countDownTimer.start();

                    text.setVisibility(View.VISIBLE);

                    break;
                }
                case R.id.btnStop:
                {

                    try
                    {
                        // The completion toast and the replay dialog appear even when stop fails.
                        Toast.makeText(gitar_Play_ViolinAvtivity.this, "Record completed...",
                                Toast.LENGTH_LONG).show();

                        try
                        {
                            // stopRecord releases the recorder even when stop fails.
                            stopRecord();
                            // Cleared so that a later stop on the same object is not attempted; a
                            // second Stop press then throws NullPointerException, which the
                            // RuntimeException catch absorbs.
                            recorder = null;

                            Toast.makeText(getApplicationContext(), "Stop recording...",
                                    Toast.LENGTH_SHORT).show();
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                        catch (RuntimeException e)
                        {
                            e.printStackTrace();
                        }

                        recordDialog();

                    }
                    catch (Exception e)
                    {
                        e.toString();
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Returning from the replay screen resets the buttons to the Start state for a new
        // recording; a recording still running keeps Stop.
        if (backclick == false && recorder == null)
        {
            start.setVisibility(View.VISIBLE);
            stopy.setVisibility(View.GONE);

            backclick = true;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
        // Saved value that onRestoreInstanceState reads back under the same key.
        savedInstanceState.putInt("reklamdurum", reklamdurum);

    }

    @Override
    public void onBackPressed()
    {
        // Closes the screen; onDestroy stops an active recorder and releases the sounds.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A countdown left running would start the microphone after the screen is gone.
        countDownTimer.cancel();
        if (recorder != null)
            stopRecord();
        spool.release();
        play.release();
    }

}
