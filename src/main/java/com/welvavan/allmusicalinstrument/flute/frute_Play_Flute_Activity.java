/*
 * Plays eight flute notes from taps on image views through one SoundPool, and records the
 * microphone to a numbered file in a chosen folder. onCreate picks the folder and a first file
 * name, loads the sounds and wires the touch and button listeners. Start runs a five-second
 * countdown whose onFinish builds and starts the MediaRecorder. Stop ends it through stopRecord,
 * clears recorder and opens a dialog that either opens frute_Audio_play on outputFile or goes back
 * to frute_Main_Activity. The listeners, countdown and lifecycle methods share recorder,
 * outputFile and backclick, and onResume and onDestroy decide what to do by whether recorder is
 * null.
 */
package com.welvavan.allmusicalinstrument.flute;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class frute_Play_Flute_Activity extends Activity {

	static final String LOG_TAG = "InterstitialSample";
	static MediaPlayer butontikla;
	/**
	 * Path of the current or latest take: set in onCreate, moved to a free name in onFinish and
	 * sent to the player as the "path" extra.
	 */
	String outputFile;
	boolean isPresent;
	/**
	 * Folder for recordings, chosen once in onCreate and read again in onFinish when a free name
	 * is searched.
	 */
	File destination;
	/**
	 * Countdown length in milliseconds; with the one-second interval below the label counts down
	 * whole seconds before recording starts.
	 */
	private final long startTime = 5000;
	private final long interval = 1000;
	TextView text;
	/**
	 * Holds the eight notes; each soundIDn is the id that load returned for its raw resource.
	 */
	private SoundPool spool;
	private int soundID1;
	private int soundID2;
	private int soundID3;
	private int soundID4;
	private int soundID5;
	private int soundID6;
	private int soundID7;
	private int soundID8;
	private MediaPlayer mp;
	Button btnStartFlute;
	Button btnStopFlute;
	RecordCountDownTimer countDownTimer;
	/**
	 * Stays true until the first countdown finishes; onResume reads it together with recorder.
	 */
	boolean backclick = true;
	AlertDialog levelDialoggg;
	static final String AUDIO_RECORDER_FOLDER = "RecordsFlute";
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private MediaPlayer play;

	/**
	 * Stops and releases play; a released MediaPlayer cannot be started again, so play is no
	 * longer usable after this.
	 */
	public void stopPlayback() throws Exception {
		play.stop();
		play.release();
	}

	/**
	 * One listener shared by Start and Stop; it tells them apart by view id.
	 */
	private View.OnClickListener btnClick = new ButtonClickListener();
	private int currentFormat = 0;

	String durum = "0";

	/**
	 * Counts down from startTime in interval steps, showing the seconds left, then starts
	 * recording.
	 */
	public class RecordCountDownTimer extends CountDownTimer {
		public RecordCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onFinish() {
			// Marks that a recording has started at least once, so onResume can restore Start
			// after Stop has cleared recorder.
			backclick = false;

			Toast.makeText(frute_Play_Flute_Activity.this, "Recording...",
					Toast.LENGTH_SHORT).show();
			btnStartFlute.setVisibility(View.GONE);
			btnStopFlute.setVisibility(View.VISIBLE);

			// A new recorder for each take. Source, format, encoder and output file must be set in
			// this order before prepare and start, or MediaRecorder throws IllegalStateException.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The data is a 3GP container with AAC audio, whatever extension the file name
			// carries.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// A name taken since onCreate, by this screen's last take or a file that was there,
			// moves on to the first free number.
			for (int n = 1; new File(outputFile).exists(); n++) {
				outputFile = destination.getAbsolutePath() + "/audio" + n + ".mp3";
			}
			recorder.setOutputFile(outputFile);

			// If prepare or start fails, only the trace is printed; recorder stays non-null and
			// Stop stays visible, and stopRecord catches the later stop failure.
			try {
				recorder.prepare();
				recorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The countdown label is hidden once recording begins.
			text.setVisibility(View.GONE);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: 3999 ms left shows "3".
			text.setText(String.valueOf(millisUntilFinished / 1000));
		}
	}

	/**
	 * Casts the view to Button, so the id must name a Button in the current layout.
	 */
	private void enableButton(int id, boolean isEnable) {
		((Button) findViewById(id)).setEnabled(isEnable);
	}

	/**
	 * stop throws a RuntimeException when no valid audio was captured, for example when called
	 * right after start; catching it lets release still run. The caller clears the field
	 * afterwards.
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
	 * Queries the DATA column for the given URI and returns that column of the first row; the
	 * cursor from managedQuery is tied to this activity's lifecycle.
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
	 * Set anew by each recordDialog call and dismissed by both of its button listeners.
	 */
	Dialog localDialog;

	/**
	 * Builds a title-less dialog on a transparent window from frute_custom_dialog; Yes opens the
	 * player on outputFile, No returns to the main screen.
	 */
	@SuppressLint("ResourceType")
	public void recordDialog() {
		localDialog = new Dialog(frute_Play_Flute_Activity.this);
		localDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.frute_custom_dialog);

		TextView txtmsg = ((TextView) localDialog.findViewById(R.id.txtmsg));
		txtmsg.setText("Do you want to Play\n Recording?");

		((Button) localDialog.findViewById(R.id.btyes))
				.setOnClickListener(new PlayRecordingClickListener());
		((Button) localDialog.findViewById(R.id.btno))
				.setOnClickListener(new CancelRecordingClickListener());
		localDialog.show();
	}

	private void setButtonHandlers() {
		((Button) findViewById(R.id.btnStartFlute))
				.setOnClickListener(btnClick);
		((Button) findViewById(R.id.btnStopFlute)).setOnClickListener(btnClick);
	}

	private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4,
			AUDIO_RECORDER_FILE_EXT_3GP };

	static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";

	@SuppressLint({ "ClickableViewAccessibility", "WrongConstant" })
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Same ordering rule: the no-title feature is requested before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.frute_play_flute);

		// Recordings go to external storage when it is mounted, otherwise to an app-private
		// directory of the same two names, joined by '_' as getDir takes no '/'.
		try {
			// MEDIA_MOUNTED means external storage is present with read and write access.
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ getString(R.string.frute_account_name)
						+ "/"
						+ getString(R.string.frute_folder_name));

				if (!destination.exists()) {
					// mkdirs also creates the account folder if it is missing.
					destination.mkdirs();
				}
			} else {
				// getDir creates the directory under the app's own data area if it does not exist
				// yet.
				destination = getDir(getString(R.string.frute_account_name)
						+ "_" + getString(R.string.frute_folder_name), MODE_PRIVATE);
			}
		} catch (Exception e) {
			e.toString();
		}

		String[] fileNames = destination.list();
		// The name is numbered by how many entries the folder already holds: an empty or unreadable
		// folder gives "audio.mp3", three entries give "audio3.mp3".
		String name = "audio" + ".mp3";
		if (fileNames != null && fileNames.length != 0) {
			name = "audio" + fileNames.length + ".mp3";
		}
		final String path = destination.getAbsolutePath();
		// Only a starting name; onFinish moves it on if that file already exists.
		outputFile = path + "/" + name;

		play = new MediaPlayer();
		play.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The volume keys then act on the music stream, the stream the notes and player use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Up to ten notes can sound at once. load is asynchronous, so a tap before a sound has
		// finished loading plays nothing.
		spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundID1 = spool.load(this, R.raw.frute_d1, 1);
		soundID2 = spool.load(this, R.raw.frute_d2, 1);
		soundID3 = spool.load(this, R.raw.frute_d3, 1);
		soundID4 = spool.load(this, R.raw.frute_d4, 1);
		soundID5 = spool.load(this, R.raw.frute_d5, 1);
		soundID6 = spool.load(this, R.raw.frute_d6, 1);
		soundID7 = spool.load(this, R.raw.frute_d7, 1);
		soundID8 = spool.load(this, R.raw.frute_d8, 1);
		// The eight keys map in order to soundID1 through soundID8.
		final ImageView do1 = (ImageView) findViewById(R.id.do1Flute);
		final ImageView re = (ImageView) findViewById(R.id.reFlute);
		final ImageView mi = (ImageView) findViewById(R.id.miFlute);
		final ImageView fa = (ImageView) findViewById(R.id.faFlute);
		final ImageView sol = (ImageView) findViewById(R.id.solFlute);
		final ImageView la = (ImageView) findViewById(R.id.laFlute);
		final ImageView si = (ImageView) findViewById(R.id.siFlute);
		final ImageView do2 = (ImageView) findViewById(R.id.do2Flute);

		setButtonHandlers();

		// Looked up again after setButtonHandlers so onFinish and onResume can switch their
		// visibility.
		btnStartFlute = (Button) findViewById(R.id.btnStartFlute);
		btnStopFlute = (Button) findViewById(R.id.btnStopFlute);

		text = (TextView) findViewById(R.id.timer);
		// Built once here; each Start press reuses it.
		countDownTimer = new RecordCountDownTimer(startTime, interval);

		// Hidden until Start is pressed.
		text.setVisibility(View.GONE);

		// The first three keys use named listener classes, the rest anonymous ones; all behave the
		// same.
		do1.setOnTouchListener(new Sound1TouchListener());
		re.setOnTouchListener(new Sound2TouchListener());
		mi.setOnTouchListener(new Sound3TouchListener());
		// A note plays once, on the press; returning true keeps the rest of the gesture coming to
		// this listener.
		fa.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent paramMotionEvent) {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
				Sound4();
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.frute_drum_animation));
				return true;
			}
		});
		sol.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent paramMotionEvent) {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
				Sound5();
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.frute_drum_animation));
				return true;
			}
		});
		la.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent paramMotionEvent) {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
				Sound6();
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.frute_drum_animation));
				return true;
			}
		});
		si.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent paramMotionEvent) {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
				Sound7();
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.frute_drum_animation));
				return true;
			}
		});
		do2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent paramMotionEvent) {
				if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
				Sound8();
				view.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.frute_drum_animation));
				return true;
			}
		});

	}

	/**
	 * Reads the music stream's current volume step at each tap and passes it as both left and
	 * right volume; priority 1, loop 0 plays once, rate 1f keeps the normal pitch.
	 */
	public void Sound1() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID1, volume, volume, 1, 0, 1f);
	}

	/**
	 * Sound2 to Sound8 repeat Sound1, each with its own sound id.
	 */
	public void Sound2() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID2, volume, volume, 1, 0, 1f);
	}

	public void Sound3() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID3, volume, volume, 1, 0, 1f);
	}

	public void Sound4() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID4, volume, volume, 1, 0, 1f);
	}

	public void Sound5() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID5, volume, volume, 1, 0, 1f);
	}

	public void Sound6() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID6, volume, volume, 1, 0, 1f);
	}

	public void Sound7() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID7, volume, volume, 1, 0, 1f);
	}

	public void Sound8() {
		float volume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		spool.play(soundID8, volume, volume, 1, 0, 1f);
	}

	/**
	 * Kept across recreation: written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	int reklamdurum = 0;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt gives 0 when the bundle has no such key.
		reklamdurum = savedInstanceState.getInt("reklamdurum");
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onResume() {
		super.onResume();
		// On returning after a recording was started and stopped, show the start button again and
		// hide the stop button; a recording still running keeps Stop.
		if (backclick == false && recorder == null) {
			btnStartFlute.setVisibility(View.VISIBLE);
			btnStopFlute.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("reklamdurum", reklamdurum);
	}

	@Override
	public void onBackPressed() {
		// Back does not simply pop this screen: it opens the main activity and finishes this one.
		startActivity(new Intent(frute_Play_Flute_Activity.this,
				frute_Main_Activity.class));
		finish();
	}

	/** A countdown left running would start the microphone after the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
		// recorder is non-null only between the countdown's end and Stop, so a take still running
		// is stopped and released here.
		if (recorder != null) {
			stopRecord();
		}
		// Frees the loaded notes and the player's native resources.
		spool.release();
		play.release();
	}

	private int output_formats[] = { MediaRecorder.OutputFormat.MPEG_4,
			MediaRecorder.OutputFormat.THREE_GPP };
	/**
	 * Non-null only while a take is running; Stop and onDestroy release it, and onResume tests it.
	 */
	private MediaRecorder recorder = null;

	private MediaRecorder.OnInfoListener infoListener = new RecorderInfoListener();

	private MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener();

	class RecorderErrorListener implements MediaRecorder.OnErrorListener {
		public void onError(MediaRecorder mr, int what, int extra) {

		}
	}

	class RecorderInfoListener implements MediaRecorder.OnInfoListener {
		public void onInfo(MediaRecorder mr, int what, int extra) {

		}
	}

	/**
	 * Dismisses the dialog, then opens frute_Audio_play with the latest take's path under the
	 * "path" extra.
	 */
	class PlayRecordingClickListener implements View.OnClickListener {
		public void onClick(View paramView) {
			frute_Play_Flute_Activity.this.localDialog.dismiss();
			try {
				Intent intplay = new Intent(getApplicationContext(),
						frute_Audio_play.class);
				intplay.putExtra("path", outputFile);
				startActivity(intplay);
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * Dismisses the dialog and returns to the main screen, finishing this one.
	 */
	class CancelRecordingClickListener implements View.OnClickListener {
		public void onClick(View paramView) {
			frute_Play_Flute_Activity.this.localDialog.dismiss();
			Intent recordclick = new Intent(getApplicationContext(),
					frute_Main_Activity.class);
			startActivity(recordclick);
			finish();
		}
	}

	/**
	 * Start only launches the countdown; Stop ends the take and asks whether to play it.
	 */
	class ButtonClickListener implements View.OnClickListener {
		@SuppressLint("WrongConstant")
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.btnStartFlute: {
				// Recording itself begins in onFinish, five seconds later.
				countDownTimer.start();
				text.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.btnStopFlute: {
				try {
					Toast.makeText(frute_Play_Flute_Activity.this,
							"Record completed...", Toast.LENGTH_LONG).show();

					try {
						// On a second press the recorder is already null; the NullPointerException
						// is caught by the RuntimeException branch and the dialog still opens.
						// stopRecord releases the recorder even when stop fails.
						stopRecord();
						// Cleared so onResume shows Start again and onDestroy does not stop this
						// recorder a second time.
						recorder = null;
						Toast.makeText(getApplicationContext(),
								"Stop recording...", Toast.LENGTH_SHORT).show();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					// The dialog opens whether or not stopping succeeded.
					recordDialog();
				} catch (Exception paramException) {
					paramException.toString();
				}
			}
			}
		}
	}

	/**
	 * Like the other note listeners, this plays on the press and consumes the whole gesture.
	 */
	class Sound3TouchListener implements View.OnTouchListener {
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
			if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
			frute_Play_Flute_Activity.this.Sound3();
			paramView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.frute_drum_animation));
			return true;
		}
	}

	/**
	 * Plays the second note on the press, as the other key listeners do.
	 */
	class Sound2TouchListener implements View.OnTouchListener {
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
			if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
			frute_Play_Flute_Activity.this.Sound2();
			paramView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.frute_drum_animation));
			return true;
		}
	}

	/**
	 * Plays the first note on the press, as the other key listeners do.
	 */
	class Sound1TouchListener implements View.OnTouchListener {
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
			if (paramMotionEvent.getAction() != MotionEvent.ACTION_DOWN) return true;
			frute_Play_Flute_Activity.this.Sound1();
			paramView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.frute_drum_animation));
			return true;
		}
	}
}
