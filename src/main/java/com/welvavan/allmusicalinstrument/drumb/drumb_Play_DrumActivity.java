/*
 * Runs a drum kit screen with fifteen tappable instruments plus microphone recording of a take.
 * Each touch is hit-tested against the instruments in array order, and the matching image grows
 * and then shrinks while its sound plays. The Start button runs a five-second countdown, after
 * which a new MediaRecorder writes to outputFile in the destination folder that onCreate picks.
 * Stop releases the recorder and opens a dialog that either passes the file path to a playback
 * screen or returns to the main screen. A nested AsyncTask can publish instrument indexes at timed
 * moments, which taps them as if touched.
 */
package com.welvavan.allmusicalinstrument.drumb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;

@SuppressLint("WrongConstant")
public class drumb_Play_DrumActivity extends Activity {
	private static final String tag = "DrumsBeat";
	/**
	 * Number of instruments; initInstruments fills slots 0 to 14, and tapAtCoordinates and the
	 * layout listener visit all of them, so an empty slot would throw.
	 */
	private static final int INST_ARRAY_SIZE = 15;

	/**
	 * Attached to the floor view's tree observer and never removed, so every layout pass has each
	 * instrument recalculate its sizes before later hit tests.
	 */
	class SizeCalculatingLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			for (drumb_Instrument instrument : instrumentArray) {
				instrument.calculateSizes();
			}
		}
	}

	/**
	 * Countdown before a take: onTick shows the seconds left and onFinish builds and starts the
	 * recorder.
	 */
	public class RecordCountDownTimer extends CountDownTimer {

		public RecordCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		/**
		 * Swaps Start for Stop, then sets the recorder up in the order MediaRecorder requires:
		 * source, output format, encoder, file, prepare, start. Failures in prepare or start are
		 * only printed, so the Stop button still shows.
		 */
		@Override
		public void onFinish() {
			try {
				Toast.makeText(drumb_Play_DrumActivity.this, "Recording...",
						Toast.LENGTH_SHORT).show();
				imgStartReco.setVisibility(View.INVISIBLE);
				imgStopReco.setVisibility(View.VISIBLE);
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// outputFile is worked out in onCreate; a name taken since, by this screen's last
				// take or a file that was there, moves on to the first free number.
				for (int n = 1; new File(outputFile).exists(); n++) {
					outputFile = destination.getAbsolutePath() + "/audio" + n + ".mp3";
				}
				recorder.setOutputFile(outputFile);

				try {
					recorder.prepare();
					recorder.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				text.setVisibility(View.GONE);

			} catch (Exception e) {
				e.toString();
			}
		}

		/**
		 * Integer division by the 1,000 ms interval shows whole seconds left; for example, 4,990
		 * ms left shows 4.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			text.setText(String.valueOf(millisUntilFinished / interval));
		}
	}

	class RecorderErrorListener implements MediaRecorder.OnErrorListener {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
		}
	}

	class RecorderInfoListener implements MediaRecorder.OnInfoListener {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
		}
	}

	/**
	 * Runs a timed note sequence off the UI thread: doInBackground busy-waits for each note and
	 * publishes its instrument index, and onProgressUpdate taps it on the UI thread.
	 */
	private class PlayRecorder extends
			AsyncTask<drumb_Nota, Integer, Void> {
		/**
		 * Set true in onPreExecute and false only by stopPlaying; a plain cancel leaves it true.
		 */
		private boolean isPlaying;
		/**
		 * Wall-clock start in milliseconds; each note's moment is an offset from it.
		 */
		private long launchingMoment;
		private int size;
		private int it;

		public PlayRecorder(int size) {
			launchingMoment = 0;
			this.size = 0;
		}

		/**
		 * Notes fire in array order. With a launch at 10,000 ms, a note at moment 250 is published
		 * once the clock reaches 10,250. A note whose moment is earlier than the one before it
		 * fires right after that one.
		 */
		@Override
		protected Void doInBackground(drumb_Nota... params) {
			if (!isCancelled()) {
				launchingMoment = System.currentTimeMillis();
			}
			// Waits for each note's moment; stops entirely once cancelled
			notes:
			for (it = 0; it < size; it++) {
				do {
					if (System.currentTimeMillis() >= params[it].moment
							+ launchingMoment) {
						publishProgress(params[it].index);
						continue notes;
					}
				} while (!isCancelled());
				break;
			}
			return null;
		}

		public boolean isPlaying() {
			return this.isPlaying;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isPlaying = true;
		}

		/**
		 * Index -1 is skipped; any other index is tapped like a touch, so it is also stored as a
		 * note while isRecording is set.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			if (progress[0] != -1) {
				tapInstrument(progress[0]);
			}
		}

		/**
		 * The busy loop sees the cancellation on its next isCancelled check and ends the run.
		 */
		public void stopPlaying() {
			isPlaying = false;
			this.cancel(true);
		}
	}

	/**
	 * Leaves by the same route as the back key: it opens the main screen and finishes this one.
	 */
	class CancelDialogClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			localDialog.dismiss();
			startActivity(new Intent(getApplicationContext(),
					drumb_MainActivity.class));
			finish();
		}
	}

	/**
	 * Hands the take's path over under the extra "path"; this screen stays open beneath the
	 * playback screen.
	 */
	class PlayRecordingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			localDialog.dismiss();
			Intent i = new Intent(getApplicationContext(),
					drumb_Audio_play.class);
			i.putExtra("path", outputFile);
			startActivity(i);
		}
	}

	class StopRecordingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				Toast.makeText(drumb_Play_DrumActivity.this,
						"Record completed...", Toast.LENGTH_LONG).show();

				// The recorder is released and set to null even when stop fails, and Start comes
				// back for the next take; the dialog opens either way.
				try {
					stopRecord();
					recorder = null;
					imgStartReco.setVisibility(View.VISIBLE);
					imgStopReco.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(),
							"Stop recording...", Toast.LENGTH_SHORT).show();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				recordDialog();
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	class StartRecordingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts the 5 second countdown; recording itself begins in
			// RecordCountDownTimer.onFinish.
			countDownTimer.start();
			text.setVisibility(View.VISIBLE);
		}
	}

	private ImageView imgCowBell;
	private ImageView imgTom;
	private ImageView imgTom2;
	private ImageView imgTom3;
	private ImageView imgCrash1;
	private ImageView imgCrash2;
	private ImageView imgRide;
	private ImageView imgFloor;
	private ImageView imgSnare;
	private ImageView imgOpenHH;
	private ImageView imgClosedHH;
	private ImageView imgSwitch;
	private ImageView imgSplash;
	private ImageView imgKickDrum1;
	private ImageView imgKickDrum2;
	private ImageView imgTamburina;
	private MediaPlayer play;
	private boolean isRecording;
	/**
	 * Capacity of both note arrays; tapInstrument warns when notaArraySize reaches it.
	 */
	static public final int MAX_NOTA_ARRAY_SIZE = 1024;
	/**
	 * Array position is the instrument index that notes store and that the note sequence
	 * publishes.
	 */
	private drumb_Instrument instrumentArray[] = new drumb_Instrument[INST_ARRAY_SIZE];
	/**
	 * Static, so notes outlive this activity instance; notaArraySize counts the filled prefix.
	 */
	public static drumb_Nota notaArray[] = new drumb_Nota[MAX_NOTA_ARRAY_SIZE];
	public static drumb_Nota playArray[] = new drumb_Nota[MAX_NOTA_ARRAY_SIZE];
	public static int notaArraySize;
	public static int playArraySize;
	/**
	 * Countdown step; with startTime this gives five one-second ticks.
	 */
	private final long interval = 1 * 1000;
	private final long startTime = 5 * 1000;
	private ImageView imgLoad;
	ImageView imgStopReco, imgStartReco;
	TextView text;
	RecordCountDownTimer countDownTimer;
	/**
	 * Time base subtracted from the clock of each recorded tap.
	 */
	private long recordingMoment;
	private int currentFormat = 0;
	Dialog localDialog;

	private MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener();
	private String[] file_exts = { ".mp4", ".3gp" };
	private MediaRecorder.OnInfoListener infoListener = new RecorderInfoListener();
	private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4,
			MediaRecorder.OutputFormat.THREE_GPP };

	private MediaRecorder record;
	boolean isPresent;
	/**
	 * Folder for takes, set in onCreate; it stays null if that setup throws.
	 */
	File destination;
	private drumb_Play_DrumActivity.PlayRecorder playRecorder = null;
	private MediaRecorder recorder = null;

	/**
	 * Path of the next or latest take: onCreate proposes it, onFinish may move it to a free name,
	 * and the dialog's Yes button passes it on.
	 */
	String outputFile;

	String playbackPath;

	/**
	 * A released player cannot be used again; startPlayback creates a fresh one.
	 */
	public void stopPlayback() throws Exception {
		play.stop();
		play.release();

	}

	/**
	 * MediaRecorder.stop throws a RuntimeException when no audio was captured or recording never
	 * started. That is printed, and release still runs so the recorder is freed. Callers null the
	 * field afterwards.
	 */
	public void stopRecord() {
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
	}

	/**
	 * Queries the content URI for the DATA column and returns the first row's value.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Builds a new untitled dialog on each call and keeps it in localDialog, which both buttons
	 * dismiss. requestWindowFeature must come before setContentView, or the window throws.
	 */
	@SuppressLint("ResourceType")
	public void recordDialog() {
		localDialog = new Dialog(drumb_Play_DrumActivity.this);
		localDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.drumb_custom_dialog);

		TextView txt = (TextView) localDialog.findViewById(R.id.txtmsg);
		txt.setText("Do you want to Play" + "\n Recording?");

		((Button) localDialog.findViewById(R.id.btyes))
				.setOnClickListener(new PlayRecordingClickListener());

		((Button) localDialog.findViewById(R.id.btno))
				.setOnClickListener(new CancelDialogClickListener());

		localDialog.show();

	}

	/**
	 * Needs the content view set. One timer is created here and restarted by each Start tap.
	 */
	private void initControls() {
		// Loader Button
		imgLoad = (ImageView) findViewById(R.id.imgLoad);

		imgSwitch = (ImageView) findViewById(R.id.imgSwitch);
		imgStartReco = (ImageView) findViewById(R.id.imgStartReco);
		imgStopReco = (ImageView) findViewById(R.id.imgStopReco);
		text = (TextView) findViewById(R.id.timer);

		countDownTimer = new RecordCountDownTimer(startTime, interval);
		text.setVisibility(View.GONE);

		imgStartReco.setOnClickListener(new StartRecordingClickListener());
		imgStopReco.setOnClickListener(new StopRecordingClickListener());

	}

	/**
	 * Array position fixes each instrument's index. tapAtCoordinates tests them in this order and
	 * takes the first hit, so where images overlap the lower index wins.
	 */
	private void initInstruments() {
		imgTom = (ImageView) findViewById(R.id.imgTom);
		imgTom2 = (ImageView) findViewById(R.id.imgTom2);
		imgTom3 = (ImageView) findViewById(R.id.imgTom3);
		imgSnare = (ImageView) findViewById(R.id.imgSnare);
		imgKickDrum1 = (ImageView) findViewById(R.id.imgKickDrum1);
		imgKickDrum2 = (ImageView) findViewById(R.id.imgKickDrum2);
		imgCowBell = (ImageView) findViewById(R.id.imgCowBell);
		imgOpenHH = (ImageView) findViewById(R.id.imgOpenHH);
		imgSplash = (ImageView) findViewById(R.id.imgSplash);
		imgFloor = (ImageView) findViewById(R.id.imgFloor);

		imgTamburina = (ImageView) findViewById(R.id.imgTamburina);
		imgRide = (ImageView) findViewById(R.id.imgRide);
		imgCrash1 = (ImageView) findViewById(R.id.imgCrash1);
		imgCrash2 = (ImageView) findViewById(R.id.imgCrash2);
		imgClosedHH = (ImageView) findViewById(R.id.imgClosehh);

		instrumentArray[0] = new drumb_Instrument(this, imgCrash2,
				R.raw.drumb_crash_b);

		instrumentArray[1] = new drumb_Instrument(this, imgSplash,
				R.raw.drumb_splash);

		instrumentArray[2] = new drumb_Instrument(this, imgCrash1,
				R.raw.drumb_crash_a);

		instrumentArray[3] = new drumb_Instrument(this, imgRide,
				R.raw.drumb_ride_center);

		instrumentArray[4] = new drumb_Instrument(this, imgTom,
				R.raw.drumb_tom_a);

		instrumentArray[5] = new drumb_Instrument(this, imgTom2,
				R.raw.drumb_tom_b);

		instrumentArray[6] = new drumb_Instrument(this, imgTom3,
				R.raw.drumb_tom_c);

		instrumentArray[7] = new drumb_Instrument(this, imgClosedHH,
				R.raw.drumb_hihat_closed);

		instrumentArray[8] = new drumb_Instrument(this, imgOpenHH,
				R.raw.drumb_hihat_open);

		instrumentArray[9] = new drumb_Instrument(this, imgSnare,
				R.raw.drumb_snare_side);

		instrumentArray[10] = new drumb_Instrument(this, imgKickDrum1,
				R.raw.drumb_kick_a);

		instrumentArray[11] = new drumb_Instrument(this, imgKickDrum2,
				R.raw.drumb_kick_b);

		instrumentArray[12] = new drumb_Instrument(this, imgCowBell,
				R.raw.drumb_cowbell);

		instrumentArray[13] = new drumb_Instrument(this, imgFloor,
				R.raw.drumb_floor);

		instrumentArray[14] = new drumb_Instrument(this, imgTamburina,
				R.raw.drumb_tambourine);

		// Added after the array is filled because the listener walks every slot.
		imgFloor.getViewTreeObserver().addOnGlobalLayoutListener(
				new SizeCalculatingLayoutListener());
	}

	/**
	 * A touch that falls inside no instrument does nothing.
	 */
	private void tapAtCoordinates(float x, float y) {
		for (int i = 0; i < INST_ARRAY_SIZE; i++) {
			if (instrumentArray[i].isInsideViewCoords(x, y)) {
				tapInstrument(instrumentArray[i].getImageView(), i);
				break;
			}
		}
	}

	/**
	 * Index-only version used by the note sequence: it looks up the view, then behaves like the
	 * touch version.
	 */
	private void tapInstrument(int index) {
		final ImageView localImageView = instrumentArray[index].getImageView();
		final Animation animShrink = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.drumb_shrink);
		Animation animExpand = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.drumb_grow);

		// Grow runs first, and when it ends shrink is attached and started, so the image pulses
		// once. The listener set just after still catches the end because the animation runs on
		// later frames.
		localImageView.startAnimation(animExpand);
		animExpand.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				localImageView.setAnimation(animShrink);
				animShrink.start();
			}
		});

		// Each recorded tap stores its offset and index; a snare hit 1,250 ms after
		// recordingMoment stores (1250, 9).
		if (isRecording) {
			notaArray[notaArraySize] = new drumb_Nota(
					System.currentTimeMillis() - recordingMoment, index);
			notaArraySize++;

			if (notaArraySize == MAX_NOTA_ARRAY_SIZE) {
				Toast.makeText(this,
						"Reached maximum number of instrument beats",
						Toast.LENGTH_LONG).show();
				playRecorder.stopPlaying();
			}
		}
		// The sound plays whether or not the tap is recorded.
		instrumentArray[index].playSound();
	}

	/**
	 * Touch version: the view comes from the hit test, and index must be that view's slot in
	 * instrumentArray.
	 */
	private void tapInstrument(final ImageView localImageView, int index) {
		final Animation animShrink = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.drumb_shrink);
		Animation animExpand = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.drumb_grow);

		localImageView.startAnimation(animExpand);
		animExpand.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				localImageView.setAnimation(animShrink);
				animShrink.start();
			}
		});

		if (isRecording) {
			notaArray[notaArraySize] = new drumb_Nota(
					System.currentTimeMillis() - recordingMoment, index);
			notaArraySize++;

			if (notaArraySize == MAX_NOTA_ARRAY_SIZE) {
				Toast.makeText(this,
						"Reached maximum number of instrument beats",
						Toast.LENGTH_LONG).show();
				playRecorder.stopPlaying();
			}
		}
		instrumentArray[index].playSound();
	}

	/**
	 * Goes to the main screen instead of whatever lies below in the back stack, then closes this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, drumb_MainActivity.class));
		finish();
	}

	/**
	 * setContentView must run before both init methods because they look up views from this
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drumb_play_drumactivity);
		// Volume keys on this screen then adjust the music stream, which play also uses.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		initInstruments();
		initControls();

		// Created here so onDestroy and startPlayback find play non-null.
		play = new MediaPlayer();
		play.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try {
			// External storage is used only when mounted; otherwise a private app directory under
			// the same two names, joined by '_' as getDir takes no '/'.
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			if (isPresent) {
				String dateStr = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ getString(R.string.drumb_account_name)
						+ "/"
						+ getString(R.string.drumb_folder_name);
				destination = new File(dateStr);

				if (!destination.exists()) {
					destination.mkdirs();
				}

			} else {
				destination = getDir(
						getString(R.string.drumb_account_name)
								+ "_"
								+ getString(R.string.drumb_folder_name),
						Context.MODE_PRIVATE);

			}

		} catch (Exception ex) {
			ex.toString();
		}

		String name = "audio";

		// If the directory setup threw, destination stays null and this line throws; list()
		// returns null if the path is not a readable directory, which counts as empty.
		String names[] = destination.list();
		// Names count existing files: an empty folder gives audio.mp3, three files give
		// audio3.mp3; a name taken after a deleted file moves on when recording starts.
		if (names == null || names.length == 0) {
			name += ".mp3";
		} else {
			name += names.length + ".mp3";
		}

		outputFile = destination.getAbsolutePath() + "/" + name;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.drumb_main, menu);
		return true;
	}

	/**
	 * Cancels the note task and the countdown, frees any live recorder through stopRecord, and
	 * then releases the player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playRecorder != null) {
			playRecorder.cancel(true);
		}
		// A countdown left running would start the microphone after the screen is gone.
		countDownTimer.cancel();
		if (recorder != null) {
			stopRecord();
		}
		play.release();
	}

	/**
	 * A single-finger ACTION_DOWN, or an extra finger's ACTION_POINTER_DOWN, is tapped at that
	 * pointer's position. For a second finger the action index is 1, so its own coordinates are
	 * read. Moves and lifts are ignored, and returning false marks the event unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getPointerCount() == 1) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				tapAtCoordinates(motionEvent.getX(), motionEvent.getY());
			}
		}
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			int ptrIndex = motionEvent.getActionIndex();
			tapAtCoordinates(motionEvent.getX(ptrIndex),
					motionEvent.getY(ptrIndex));
		}
		return false;
	}

	/**
	 * Sleeps two seconds on the calling thread, then builds a new player on playbackPath and
	 * starts it. Every exception is swallowed.
	 */
	public void startPlayback() {
		try {

			Thread.sleep(2000);
			if (play != null) {
				// playbackPath must be set before this call; a null value makes new File throw, and
				// the catch below swallows it.
				File file = new File(playbackPath);
				play = new MediaPlayer();
				play.setDataSource(file.getAbsolutePath());
				play.start();
			}
			play.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					Toast.makeText(getApplicationContext(), "Finished",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception ex) {
			ex.toString();
		}
	}
}
