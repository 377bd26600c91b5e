/*
 * Runs the tabla screen: touching two drum images or six instrument images plays a short sample
 * from a SoundPool and starts a zoom animation. A record button toggles a MediaRecorder that
 * captures microphone audio into a timestamped file in a folder on external storage. onCreate must
 * run first: it finds the views, loads one animation per view, computes a single playback gain
 * from the music stream, loads twelve samples and attaches the listeners. Every touch handler goes
 * through playSound, which stays silent until the pool reports a loaded sample. Recording needs
 * both storage and microphone permission, and the play button opens the screen that lists saved
 * recordings.
 */
package com.welvavan.allmusicalinstrument.tabla;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class tabla_MainActivity extends AppCompatActivity {

    Button record, play;
    MediaPlayer mediaPlayer;
    MediaRecorder mediaRecorder;
    /**
     * Built when recording starts; MediaRecorderReady reads it as the output file, so it must be
     * set before that call.
     */
    String AudioSavePathInDevice = null;
    String RandomAudioFileName = "aa";
    Random random;
    public static final int RequestPermissionCode = 1;
    // Animation
    Animation anim_tablab, anim_tablas, anima, animb, animc, animd, anime, animf;

    // Sound
    private SoundPool soundPool;
    /**
     * Each ID holds the value SoundPool.load returned; the touch handlers play them by these fields.
     */
    private int soundID1, soundID2, soundID3, soundID4, soundID5, soundID6, soundID7, soundID8, soundID9, soundID10, soundID11, soundID12;
    /**
     * Turned true by the first load-complete callback, for any sample and whatever its status;
     * until then playSound does nothing.
     */
    private boolean loaded = false;

    boolean play_s;
    /**
     * True while a recording is running; RecordClickListener reads it to choose between stopping
     * and starting, and flips it only after a stop or a successful start.
     */
    boolean rec_s;
    MediaPlayer mp1, mp2, mp3, mp4, mp5;
    ImageView tabla_big, tabla_small;


    /**
     * Folder under the external storage root that receives each recording; it is created on demand
     * when recording starts.
     */
    String newFolder = "Play Tabla";
    private boolean plays = false;
    String sep = File.separator;

    /**
     * volume is actVolume divided by maxVolume, taken once in onCreate and passed as both the left
     * and the right gain of every sample.
     */
    private float volume, actVolume, maxVolume;
    private int counter;
    private AudioManager audioManager;
    ImageView imageViewA, imageViewB, imageViewC, imageViewD, imageViewE, imageViewF;

    private String addsonse;
    ArrayList<String> addsonseid;
    ArrayAdapter adapter;
    ListView mListView;

    String[] thePathOfFiles;
    String[] theNamesOfFiles;

    InterstitialAd mInterstitialAd;

    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabla_activity_main);
        // Set after setContentView so the window hides the status bar while this screen is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        record = (Button) findViewById(R.id.rec);
        play = (Button) findViewById(R.id.play);

        imageViewA = (ImageView) findViewById(R.id.imageViewa);
        imageViewB = (ImageView) findViewById(R.id.imageViewb);
        imageViewC = (ImageView) findViewById(R.id.imageViewc);
        imageViewD = (ImageView) findViewById(R.id.imageViewd);
        imageViewE = (ImageView) findViewById(R.id.imageViewe);
        imageViewF = (ImageView) findViewById(R.id.imageViewf);

        tabla_big = (ImageView) findViewById(R.id.imageTabla_big);
        tabla_small = (ImageView) findViewById(R.id.imageTablasmall);


        // Each view gets its own Animation instance from the same resource, so every view runs its
        // own copy of the zoom.
        anim_tablab = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        anim_tablas = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        anima = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);


        animb = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        animc = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        animd = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        anime = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);

        animf = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.tabla_zoom_in);


//           Sound
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division gives a gain in the range 0 to 1: with the stream at 9 of 15 steps,
        // volume is 0.6. The shown code does not refresh it when the user changes the volume
        // later.
        volume = actVolume / maxVolume;

        // The hardware volume keys then adjust the music stream, the same stream the pool plays
        // on, while this screen has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        counter = 0;


        // At most 11 streams sound at once; one more overlapping tap makes the pool stop a running
        // stream. The load listener is attached before any load so no completion callback is
        // missed.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener());
        // IDs 1 to 3 serve the small drum's zones and 4 to 6 the big drum's, innermost zone first;
        // IDs 7 to 12 serve imageViewA through imageViewF in order.
        soundID1 = soundPool.load(this, R.raw.tabla_tablasoundr3, 1);
        soundID2 = soundPool.load(this, R.raw.tabla_tablasoundr2, 2);
        soundID3 = soundPool.load(this, R.raw.tabla_tablasoundr1, 3);


        soundID4 = soundPool.load(this, R.raw.tabla_tablasoundl3, 4);
        soundID5 = soundPool.load(this, R.raw.tabla_tablasoundl2, 5);
        soundID6 = soundPool.load(this, R.raw.tabla_tablasoundl1, 6);

        soundID7 = soundPool.load(this, R.raw.tabla_chinesegong2, 7);
        soundID8 = soundPool.load(this, R.raw.tabla_harp1, 8);
        soundID9 = soundPool.load(this, R.raw.tabla_symphonycymbals, 9);
        soundID10 = soundPool.load(this, R.raw.tabla_bongos3, 10);
        soundID11 = soundPool.load(this, R.raw.tabla_tambourine, 11);
        soundID12 = soundPool.load(this, R.raw.tabla_sarod, 12);

        imageViewA.setOnTouchListener(new ImageATouchListener());
        imageViewB.setOnTouchListener(new ImageBTouchListener());
        imageViewC.setOnTouchListener(new ImageCTouchListener());
        imageViewD.setOnTouchListener(new ImageDTouchListener());
        imageViewE.setOnTouchListener(new ImageETouchListener());
        imageViewF.setOnTouchListener(new ImageFTouchListener());


        tabla_big.setOnTouchListener(new TablaBigTouchListener());
        tabla_small.setOnTouchListener(new TablaSmallTouchListener());

        record.setOnClickListener(new RecordClickListener());
        play.setOnClickListener(new PlayClickListener());

    }

    /**
     * Plays on both channels at the stored gain, priority 1, loop 0 (play once) and rate 1f.
     * Because one flag covers all samples, an ID still loading is passed to the pool as it is once
     * any other sample has finished.
     */
    public void playSound(int soundID) {
        if (loaded) {
            Log.i("sound", "sound loaded");
            soundPool.play(soundID, volume, volume, 1, 0, 1f);
            counter++;
            plays = true;

        }
    }

    class TablaBigTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the finger-down event triggers a sound; moves and lifts are ignored. getX and
            // getY are pixel positions relative to this view.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();

                tabla_big.startAnimation(anim_tablab);

                // The boxes nest, so the smallest is tested first and wins on overlap: x=400,
                // y=400 hits it and plays soundID4, while x=300, y=260 fails it (x not above 346)
                // and plays soundID5 from the second. A touch outside all three plays nothing,
                // though the animation has already started.
                if (x > 346 && x < 593
                        && y > 306 && y < 575) {
                    playSound(soundID4);

                } else if (x > 260 && x < 631
                        && y > 250 && y < 691) {
                    playSound(soundID5);
                } else if (x > 72 && x < 803
                        && y > 53 && y < 777) {
                    playSound(soundID6);
                }

            }
            // Returning false leaves the event unconsumed, so the view's own touch handling sees
            // it as well.
            return false;
        }
    }

    class TablaSmallTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();

                tabla_small.startAnimation(anim_tablas);


                // Same nested scheme as the big drum: x=300, y=400 plays soundID1, while x=240,
                // y=250 misses the inner box (x not above 262) and plays soundID2.
                if (x > 262 && x < 534
                        && y > 303 && y < 526) {
                    playSound(soundID1);

                } else if (x > 226 && x < 574
                        && y > 214 && y < 607) {
                    playSound(soundID2);
                } else if (x > 48 && x < 699
                        && y > 21 && y < 698) {
                    playSound(soundID3);
                }


            }
            return false;
        }
    }


    /**
     * All six side images follow one pattern: on finger down, play that image's sample and start
     * its own zoom; this one uses soundID12.
     */
    class ImageFTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID12);
                imageViewF.startAnimation(animf);

            }
            return false;
        }
    }


    class ImageETouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID11);
                imageViewE.startAnimation(anime);
            }
            return false;
        }
    }

    class ImageDTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID10);
                imageViewD.startAnimation(animd);
            }
            return false;
        }
    }

    class ImageCTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID9);
                imageViewC.startAnimation(animc);
            }
            return false;
        }
    }

    class ImageBTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID8);
                imageViewB.startAnimation(animb);
            }
            return false;
        }
    }

    class ImageATouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playSound(soundID7);
                imageViewA.startAnimation(anima);

            }
            return false;
        }
    }


    /**
     * Called once per finished sample; only the first call changes anything, since a single flag
     * is kept for the whole pool.
     */
    class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            loaded = true;
        }
    }


    /**
     * Builds a fresh recorder in the order MediaRecorder requires: source, then output format,
     * then encoder and its settings, then the output file. It records mono AAC at 128 kbit/s and
     * 44.1 kHz in an MPEG-4 container; prepare and start are left to the caller.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioEncodingBitRate(128000);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }


    //Click listener for record
    class RecordClickListener implements OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            // Three paths: a running recording is stopped; otherwise, with both permissions, a new
            // one starts; without them only the request is made, so the user must tap again after
            // granting.
            if (rec_s) {
                record.setBackgroundResource(R.drawable.tabla_record);
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        // stop throws when no audio was caught yet; the recorder is released
                        // either way, freeing the microphone.
                        e.printStackTrace();
                    }
                    mediaRecorder.release();
                }
                Toast.makeText(tabla_MainActivity.this, "Recording Completed", Toast.LENGTH_LONG).show();
                rec_s = false;
                return;

            } else if (checkPermission()) {

                // The result of mkdir is not checked, and a folder that already exists is fine.
                // Each name is the current time in milliseconds followed by _ak.mp3, so successive
                // recordings get distinct files.
                new File(Environment.getExternalStorageDirectory().toString() + sep + newFolder).mkdir();
                AudioSavePathInDevice =
                        Environment.getExternalStorageDirectory().toString() + sep + newFolder
                                + sep + System.currentTimeMillis() + "_ak.mp3";

                MediaRecorderReady();

                // Only a recorder that started switches the button and toast to the recording
                // state; one that failed is released.
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();

                    record.setBackgroundResource(R.drawable.apk_btn_pause);

                    Toast.makeText(tabla_MainActivity.this, "Recording started", Toast.LENGTH_LONG).show();
                    rec_s = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                }

            } else {

                requestPermission();

            }
        }
    }


    class PlayClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the list of saved recordings; this screen stays underneath it on the back
            // stack.
            Intent playListIntent = new Intent(getApplicationContext(), tabla_MyCreationActivity.class);
            startActivity(playListIntent);
        }
    }


    /**
     * Storage is index 0 and microphone index 1; onRequestPermissionsResult reads the grant array
     * in that same order.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // A grant starts nothing by itself; recording begins on the next tap of the record
                // button, when checkPermission passes.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (!(StoragePermission && RecordPermission)) {
                        Toast.makeText(tabla_MainActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Both permissions must be granted; if either is missing the record button calls
     * requestPermission instead of recording.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&

                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is stopped, released and cleared only while it is playing; a player that
        // exists but is not playing is left as it is.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
        // The pool is released on back and again in onDestroy; a screen that only stopped keeps
        // its sounds for when it returns.
        soundPool.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        // Frees the microphone if a recorder was ever created on this screen.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops playback; the sound pool is kept, so taps still work when the
        // screen returns.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }
}
