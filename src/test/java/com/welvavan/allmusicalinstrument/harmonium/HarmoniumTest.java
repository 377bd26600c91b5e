/*
 * Robolectric tests drive the harmonium's menu, keyboard and accordion activities through clicks
 * and touch events. They then read Robolectric shadows to check which activity was started, which
 * SoundPool resources were played, which drawable each key shows and where MediaRecorder writes
 * its take. Every test first runs Device.ready and makes paused AsyncTasks run inline on the
 * calling thread, so sound loading finishes without waiting; tearDown undoes that. Shared helpers
 * slide a finger between views, record and then save or cancel a take, read a view's drawable
 * resource id and read the note resource arrays. A MediaRecorder shadow whose stop throws covers a
 * stop pressed right after the start.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import static com.welvavan.allmusicalinstrument.Device.field;
import static com.welvavan.allmusicalinstrument.Device.nextStarted;
import static com.welvavan.allmusicalinstrument.Device.startedClass;
import static com.welvavan.allmusicalinstrument.Device.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welvavan.allmusicalinstrument.Device;
import com.welvavan.allmusicalinstrument.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Pattern;

/** The harmonium's menu, keyboard and accordion, each with its recording. */
@RunWith(RobolectricTestRunner.class)
public class HarmoniumTest {

    @Before
    public void setUp() {
        Device.ready();
        // Runnable::run makes each AsyncTask's background work run at once on the caller's thread,
        // so loading that an activity starts in onCreate is done before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores Robolectric's default AsyncTask executor so the inline override set in setUp
        // does not carry into the next test.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void menuOpensKeyboardAccordionAndRecordings() {
        Activity menu = Robolectric.setupActivity(harmonium_MainActivity.class);
        menu.findViewById(R.id.btn_MainPiano).performClick();
        assertEquals(harmonium_Main_Harmonium_Activity.class.getName(), startedClass(nextStarted()));
        menu.findViewById(R.id.btn_MainAccordian).performClick();
        assertEquals(harmonium_Accordian_Harmonium_Activity.class.getName(), startedClass(nextStarted()));
        // Opening the keyboard or the accordion leaves the menu running; only the recordings
        // button below finishes it.
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.btn_folder).performClick();
        assertEquals(harmonium_MainPagerActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void keyboardLoadsBehindADialogAndEachKeyPlaysItsNoteWhileLit() throws Exception {
        ActivityController<harmonium_Main_Harmonium_Activity> controller =
                Robolectric.buildActivity(harmonium_Main_Harmonium_Activity.class).create();
        // Only create() has run here, so the loading dialog must already be showing before start
        // and resume.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Wait for sound Loading", shadowOf(loading).getMessage().toString());
        harmonium_Main_Harmonium_Activity keyboard = controller.start().resume().visible().get();
        // Idling the main looper runs the work posted once loading ends; the dialog must be gone
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        // The keyboard has 36 note resources; the test maps white key 1 to entry 0 and black key 1
        // to entry 21.
        int[] notes = notes(keyboard, R.array.harmonium_notes);
        assertEquals(36, notes.length);
        ShadowSoundPool pool = shadowOf((SoundPool) field(keyboard, "mSoundPool"));
        ImageView white = keyboard.findViewById(R.id.white_k1_piano);
        touch(white, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(pool.wasResourcePlayed(notes[0]));
        assertEquals(R.drawable.harmonium_white_hover, drawableOf(white));
        touch(white, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(R.drawable.harmonium_white_normal, drawableOf(white));

        ImageView black = keyboard.findViewById(R.id.black_k1_piano);
        // Checked as not yet played first, so the true result after the press shows this press
        // played it.
        assertFalse(pool.wasResourcePlayed(notes[21]));
        touch(black, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(pool.wasResourcePlayed(notes[21]));
        assertEquals(R.drawable.harmonium_black_hover, drawableOf(black));
        // ACTION_CANCEL must restore the normal image just as ACTION_UP does.
        touch(black, MotionEvent.ACTION_CANCEL, 5, 5);
        assertEquals(R.drawable.harmonium_black_normal, drawableOf(black));

        touch(white, MotionEvent.ACTION_DOWN, 5, 5);
        // Moving to x = -200 takes the finger off the key while it is still down, and that alone
        // must turn the key back to normal.
        touch(white, MotionEvent.ACTION_MOVE, -200, 5);
        assertEquals(R.drawable.harmonium_white_normal, drawableOf(white));

        // Window focus is when the test expects the seek bar to be sized from the keyboard width.
        // For example, a board 1000 px wide gives a maximum of 1000 - 320 = 680, and progress 200
        // then scrolls the board to x = 200.
        controller.windowFocusChanged(true);
        View board = keyboard.findViewById(R.id.pianokeyboard);
        SeekBar seekBar = keyboard.findViewById(R.id.seekBar1);
        assertTrue(board.getWidth() > 320);
        assertEquals(board.getWidth() - 320, seekBar.getMax());
        seekBar.setProgress(200);
        assertEquals(200, board.getScrollX());

        // Back must start the menu with FLAG_ACTIVITY_CLEAR_TOP set and finish the keyboard.
        keyboard.onBackPressed();
        Intent back = nextStarted();
        assertEquals(harmonium_MainActivity.class.getName(), startedClass(back));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void aSlideFromKeyToKeyPlaysAndLightsTheNextKey() throws Exception {
        harmonium_Main_Harmonium_Activity keyboard = Robolectric.setupActivity(harmonium_Main_Harmonium_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        int[] notes = notes(keyboard, R.array.harmonium_notes);
        ShadowSoundPool pool = shadowOf((SoundPool) field(keyboard, "mSoundPool"));
        ImageView white6 = keyboard.findViewById(R.id.white_k6_piano), white7 = keyboard.findViewById(R.id.white_k7_piano);
        // The slide runs at 95% of white key 6's height and must light white key 7 and play
        // notes[6], its zero-based index, while key 6 goes back to normal.
        slide(keyboard, white6, white7, 0.95f, 1);
        assertTrue(pool.wasResourcePlayed(notes[6]));
        assertEquals(R.drawable.harmonium_white_hover, drawableOf(white7));
        assertEquals(R.drawable.harmonium_white_normal, drawableOf(white6));
        // Black key 5 plays notes[25], which is 21 + 4, the same offset that maps black key 1 to
        // entry 21.
        slide(keyboard, keyboard.findViewById(R.id.black_k4_piano), keyboard.findViewById(R.id.black_k5_piano), 0.9f, 1);
        assertTrue(pool.wasResourcePlayed(notes[25]));

        harmonium_Accordian_Harmonium_Activity accordion =
                Robolectric.setupActivity(harmonium_Accordian_Harmonium_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        notes = notes(accordion, R.array.button_harmonium_notes);
        // mKeyIds lists the accordion's buttons in note order, so the index of row3_btn5 is also
        // its note index. If that id were missing, the loop would run off the array and throw.
        int[] keys = field(accordion, "mKeyIds");
        int note = 0;
        while (keys[note] != R.id.row3_btn5) {
            note++;
        }
        pool = shadowOf((SoundPool) field(accordion, "mSoundPool"));
        ImageView from = accordion.findViewById(R.id.row3_btn4), to = accordion.findViewById(R.id.row3_btn5);
        // A 1 px step sends many small moves and a 40 px step may jump straight to the end; both
        // must land on the next button and play it.
        for (int step : new int[] {1, 40}) {
            // Clears earlier plays so each pass checks only its own slide.
            pool.clearPlayed();
            slide(accordion, from, to, 0.5f, step);
            assertTrue("step " + step, pool.wasResourcePlayed(notes[note]));
            assertEquals(R.drawable.harmonium_circle2_hover, drawableOf(to));
            // Lifts the finger so the second pass starts from a released button.
            touch(to, MotionEvent.ACTION_UP, 5, 5);
        }
    }

    /** A finger on the screen goes down on from's centre, at height part of from, and moves in steps to to's centre. */
    private static void slide(Activity screen, View from, View to, float part, int step) {
        // Coordinates are taken in the window because the events go to the activity's
        // dispatchTouchEvent, not to either view.
        int[] a = new int[2], b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        // y stays fixed at part of from's height, while x runs from from's centre to to's centre.
        // For example, from at x = 100 and to at x = 160, both 60 wide, give x = 130 and end =
        // 190; a step of 40 then sends moves at 170 and 190, the last one clamped by Math.min.
        float y = a[1] + from.getHeight() * part, x = a[0] + from.getWidth() / 2f, end = b[0] + to.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves only go rightwards, so if to lies left of from, only the down event is sent.
        while (x < end) {
            x = Math.min(x + step, end);
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    @Test
    public void keyboardRecordsAndItsDialogPlaysSavesOrCancels() throws Exception {
        Activity keyboard = Robolectric.setupActivity(harmonium_Main_Harmonium_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        recordPlaySaveAndCancel(keyboard, R.id.record, "HarmoniumRecords",
                R.drawable.harmonium_ic_rec_stop, R.drawable.harmonium_ic_rec);
    }

    @Test
    public void accordionButtonsPlayTheirNotesWithCircleImages() throws Exception {
        harmonium_Accordian_Harmonium_Activity accordion =
                Robolectric.setupActivity(harmonium_Accordian_Harmonium_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The accordion's loading dialog must be dismissed once the looper has idled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int[] notes = notes(accordion, R.array.button_harmonium_notes);
        int[] keys = field(accordion, "mKeyIds");
        // The accordion has 40 notes, and its key order starts at row1_btn6 and ends at row5_btn1.
        assertEquals(40, notes.length);
        assertEquals(R.id.row1_btn6, keys[0]);
        assertEquals(R.id.row5_btn1, keys[39]);
        ShadowSoundPool pool = shadowOf((SoundPool) field(accordion, "mSoundPool"));
        for (int i = 0; i < 40; i++) {
            ImageView key = accordion.findViewById(keys[i]);
            // isWhiteKey decides whether a button uses the circle1 images or the circle2 images.
            boolean circle1 = accordion.isWhiteKey(key);
            // The pool is never cleared in this loop, so this also checks that no earlier button
            // played note i.
            assertFalse(pool.wasResourcePlayed(notes[i]));
            touch(key, MotionEvent.ACTION_DOWN, 5, 5);
            assertTrue("key " + i, pool.wasResourcePlayed(notes[i]));
            assertEquals(circle1 ? R.drawable.harmonium_circle1_hover : R.drawable.harmonium_circle2_hover,
                    drawableOf(key));
            touch(key, MotionEvent.ACTION_UP, 5, 5);
            assertEquals(circle1 ? R.drawable.harmonium_circle1_normal : R.drawable.harmonium_circle2_normal,
                    drawableOf(key));
        }
        assertTrue(accordion.isWhiteKey(accordion.findViewById(R.id.row1_btn1)));
        assertFalse(accordion.isWhiteKey(accordion.findViewById(R.id.row1_btn2)));
    }

    @Test
    public void accordionRecordsAndItsDialogPlaysSavesOrCancels() throws Exception {
        Activity accordion = Robolectric.setupActivity(harmonium_Accordian_Harmonium_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        recordPlaySaveAndCancel(accordion, R.id.Record, "AccordionRecords",
                R.drawable.harmonium_btn_stop, R.drawable.harmonium_btn_rec);
    }

    @Test
    @Config(shadows = RecorderThatCaughtNothing.class)
    public void aStopRightAfterTheStartReleasesTheRecorderAndStillOffersTheTake() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(harmonium_Main_Harmonium_Activity.class,
                harmonium_Accordian_Harmonium_Activity.class)) {
            Activity screen = Robolectric.setupActivity(type);
            shadowOf(Looper.getMainLooper()).idle();
            // Looking the button up by its "Record" tag finds it in both activities, even though
            // their ids differ (record and Record).
            ImageView record = (ImageView) screen.getWindow().getDecorView().findViewWithTag("Record");
            record.performClick();
            // Read after the first click, because that click is what sets up the recorder being
            // recording.
            MediaRecorder recorder = field(screen, "myRecorder");
            record.performClick();
            // Even though stop threw, the recorder must end up released, the take dialog must show
            // and the button must be back to "Record".
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Record", record.getTag());
        }
    }

    /** A recorder that, as on a phone, fails to stop when it has caught no audio yet. */
    @Implements(MediaRecorder.class)
    public static class RecorderThatCaughtNothing extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    public void leavingTheKeyboardGivesBackTheVolumeItRaised() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starts below the maximum so the test can see the keyboard raise the volume and then set
        // it back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ActivityController<harmonium_Main_Harmonium_Activity> keyboard =
                Robolectric.buildActivity(harmonium_Main_Harmonium_Activity.class).setup();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        keyboard.get().onBackPressed();
        // Runs the lifecycle all the way to destroy before checking that the volume is 3 again.
        keyboard.pause().stop().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutMountedStorageKeyboardAndAccordionRecordIntoTheirOwnPrivateFolders() throws Exception {
        // With external storage removed, each activity must record under the app's data directory,
        // and the two must use different folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File keyboard = recordingFolder(harmonium_Main_Harmonium_Activity.class, R.id.record);
        File accordion = recordingFolder(harmonium_Accordian_Harmonium_Activity.class, R.id.Record);
        assertNotEquals(keyboard, accordion);
    }

    private static File recordingFolder(Class<? extends Activity> type, int recordId) throws Exception {
        Activity screen = Robolectric.setupActivity(type);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(recordId).performClick();
        File take = new File(shadowOf((MediaRecorder) field(screen, "myRecorder")).getOutputPath());
        // The take's path must lie under the activity's data directory; its parent folder is
        // returned for the comparison.
        assertTrue(take.getPath().startsWith(screen.getDataDir().getPath()));
        return take.getParentFile();
    }

    /** Records twice with the tagged record button: the first take is played and saved, the second cancelled. */
    private static void recordPlaySaveAndCancel(Activity screen, int recordId, String folder, int stopImage,
                                                int recordImage) throws Exception {
        ImageView record = screen.findViewById(recordId);
        // The first pass saves its take and the second cancels it; both start from the "Record"
        // tag.
        for (boolean save : new boolean[] {true, false}) {
            assertEquals("Record", record.getTag());
            record.performClick();
            assertEquals("End", record.getTag());
            assertEquals(stopImage, drawableOf(record));
            // Read again on each pass so the second take's recorder is the one checked.
            ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(screen, "myRecorder"));
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
            File take = new File(recorder.getOutputPath());
            assertEquals(Device.storage("AllMusicalInstrument", folder), take.getParentFile());
            // The take is named eight digits, an underscore, six digits and ".mp3".
            assertTrue(take.getName(), Pattern.matches("\\d{8}_\\d{6}\\.mp3", take.getName()));
            // Device.audio puts audio into the take file before the stop, so the dialog's player
            // has a file to open.
            Device.audio(take, 10, 3000);

            record.performClick();
            assertEquals("Record", record.getTag());
            assertEquals(recordImage, drawableOf(record));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ImageView play = dialog.findViewById(R.id.play);
            play.performClick();
            // The activity's "play" MediaPlayer must be playing after the first tap, and the
            // second tap swaps the pause image back to play.
            MediaPlayer player = field(screen, "play");
            assertTrue(player.isPlaying());
            assertEquals(R.drawable.apk_btn_pause, drawableOf(play));
            play.performClick();
            assertEquals(R.drawable.apk_btn_audio_play, drawableOf(play));

            dialog.findViewById(save ? R.id.save : R.id.cancle).performClick();
            assertFalse(dialog.isShowing());
            // The file is left on disk only when Save was tapped; Cancel must remove it.
            assertEquals(save, take.exists());
            // The name's finest unit is the six-digit part, so waiting a second keeps the second
            // take from getting the first one's name.
            Thread.sleep(1000);
        }
    }

    /**
     * Returns the resource id the view's drawable was built from; RecordingsPagerTest uses it too,
     * which is why it is not private.
     */
    static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int[] notes(Activity activity, int arrayId) {
        TypedArray array = activity.getResources().obtainTypedArray(arrayId);
        int[] notes = new int[array.length()];
        for (int i = 0; i < notes.length; i++) {
            // getResourceId returns the default 0 for an entry that is not a resource reference.
            notes[i] = array.getResourceId(i, 0);
            // getResourceEntryName throws for an id it cannot resolve, so each entry must name a
            // real resource.
            assertNotNull(activity.getResources().getResourceEntryName(notes[i]));
        }
        // Recycles the TypedArray once the ids have been copied out, as the TypedArray API
        // requires.
        array.recycle();
        return notes;
    }
}
