/*
 * Each test runs three times, once for each Section row, which bundles an instrument's activity
 * classes, view ids, folder name, behaviour flags and utility functions. setUp mounts storage,
 * grants permissions and points folder at that instrument's directory under AllMusicalInstrument.
 * The tests cover the menu, the recording countdown and recorder lifecycle, how take names are
 * chosen, the fallbacks when storage is missing or broken, the list and player screens, and the
 * time and percent helpers. Private activity fields are read by name (outputFile, recorder, play,
 * mHandler, mUpdateTimeTask, fileAll), so renaming any of them breaks these tests.
 */
package com.welvavan.allmusicalinstrument;

import static com.welvavan.allmusicalinstrument.Device.field;
import static com.welvavan.allmusicalinstrument.Device.nextStarted;
import static com.welvavan.allmusicalinstrument.Device.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.drumb.*;
import com.welvavan.allmusicalinstrument.flute.*;
import com.welvavan.allmusicalinstrument.gitar.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Drum, flute and guitar share their menu, recording, list and player jobs; each runs here for all three. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SectionsTest {

    /**
     * One instrument's configuration. startHiddenAs is the visibility the start button takes while
     * recording: INVISIBLE for drum and GONE for flute and guitar. The two flags hold where guitar
     * differs.
     */
    static class Section {
        final String name, folder;
        final Class<? extends Activity> menu, play, list, player;
        final int playButton, recordsButton, start, stop, startHiddenAs;
        final boolean menuFinishes, listBackOpensMenu;
        final Function<Long, String> timer;
        /**
         * timer and percent are method references bound to a new utilities instance for each
         * instrument, so the helper tests call that instrument's own code.
         */
        final BiFunction<Long, Long, Integer> percent;

        Section(String name, String folder, Class<? extends Activity> menu, Class<? extends Activity> play,
                Class<? extends Activity> list, Class<? extends Activity> player, int playButton, int recordsButton,
                int start, int stop, int startHiddenAs, boolean menuFinishes,
                boolean listBackOpensMenu, Function<Long, String> timer, BiFunction<Long, Long, Integer> percent) {
            this.name = name;
            this.folder = folder;
            this.menu = menu;
            this.play = play;
            this.list = list;
            this.player = player;
            this.playButton = playButton;
            this.recordsButton = recordsButton;
            this.start = start;
            this.stop = stop;
            this.startHiddenAs = startHiddenAs;
            this.menuFinishes = menuFinishes;
            this.listBackOpensMenu = listBackOpensMenu;
            this.timer = timer;
            this.percent = percent;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> sections() {
        return Arrays.asList(
                new Object[] {new Section("drum", "DrumRecords", drumb_MainActivity.class, drumb_Play_DrumActivity.class,
                        drumb_FolderActivity.class, drumb_Audio_play.class, R.id.buttonPlay, R.id.btnRecords,
                        R.id.imgStartReco, R.id.imgStopReco, View.INVISIBLE, true, true,
                        new drumb_Utilities()::milliSecondsToTimer, new drumb_Utilities()::getProgressPercentage)},
                new Object[] {new Section("flute", "FluteRecords", frute_Main_Activity.class,
                        frute_Play_Flute_Activity.class, frute_Folder_Activity.class, frute_Audio_play.class,
                        R.id.btn_playFlute, R.id.btn_recordsFlute, R.id.btnStartFlute, R.id.btnStopFlute, View.GONE,
                        true, true,
                        new frute_Utilities()::milliSecondsToTimer, new frute_Utilities()::getProgressPercentage)},
                new Object[] {new Section("guitar", "GuitarRecords", gitar_MainActivity.class,
                        gitar_Play_ViolinAvtivity.class, gitar_FolderActivity.class, gitar_Audio_play.class,
                        R.id.buttonPlay, R.id.btnRecords, R.id.btnStart, R.id.btnStop, View.GONE, false,
                        false, new gitar_Utilities()::milliSecondsToTimer, new gitar_Utilities()::getProgressPercentage)});
    }

    private final Section section;
    /**
     * Set again in setUp for every run, from the external storage directory that Device.storage
     * resolves.
     */
    private File folder;

    public SectionsTest(Section section) {
        this.section = section;
    }

    @Before
    public void setUp() {
        Device.ready();
        folder = Device.storage("AllMusicalInstrument", section.folder);
    }

    @Test
    public void menuOpensPlayAndRecords() {
        Activity menu = Robolectric.setupActivity(section.menu);
        menu.findViewById(section.playButton).performClick();
        // nextStarted takes the next started intent off the application shadow, so each click is
        // checked against its own intent.
        assertEquals(section.play.getName(), startedClass(nextStarted()));
        // Drum and flute menus finish when they open another screen, while guitar's stays open.
        assertEquals(section.menuFinishes, menu.isFinishing());

        // A new menu is built for the second button because the first one may already be
        // finishing.
        menu = Robolectric.setupActivity(section.menu);
        menu.findViewById(section.recordsButton).performClick();
        assertEquals(section.list.getName(), startedClass(nextStarted()));
        assertEquals(section.menuFinishes, menu.isFinishing());
    }

    @Test
    public void recordingCountsDownRecordsAndOffersToPlayIt() throws Exception {
        // Keeping the controller lets the test pause and resume this same instance later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(section.play).setup();
        Activity play = controller.get();
        String outputFile = field(play, "outputFile");
        // With the folder empty, the planned take is audio.mp3.
        assertEquals(new File(folder, "audio.mp3").getAbsolutePath(), outputFile);
        TextView timer = play.findViewById(R.id.timer);
        View start = play.findViewById(section.start), stop = play.findViewById(section.stop);

        start.performClick();
        assertEquals(View.VISIBLE, timer.getVisibility());
        // idleFor moves the main looper's fake clock forward and runs the messages that fall due.
        // Two seconds in, the countdown shows 3 or less, and six seconds in, recording has
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Integer.parseInt(timer.getText().toString()) <= 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field(play, "recorder"));
        // Once the countdown is over the recorder must be recording, from the microphone, into the
        // planned path.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(outputFile, recorder.getOutputPath());
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(section.startHiddenAs, start.getVisibility());
        // A pause and resume while recording must leave stop shown and start hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(section.startHiddenAs, start.getVisibility());

        stop.performClick();
        // Stopping must null the recorder field and open the dialog, whose text is matched
        // exactly, line break included.
        assertNull(field(play, "recorder"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Play\n Recording?",
                ((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
        dialog.findViewById(R.id.btyes).performClick();
        // Yes must start that instrument's player with the take's path in the path extra.
        Intent player = nextStarted();
        assertEquals(section.player.getName(), startedClass(player));
        assertEquals(outputFile, player.getStringExtra("path"));

        // With recording over, a resume shows start again. recordDialog is called by reflection
        // because play is typed only as Activity.
        controller.pause().resume();
        assertEquals(View.VISIBLE, start.getVisibility());
        play.getClass().getMethod("recordDialog").invoke(play);
        // No must open the menu and finish the play screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertEquals(section.menu.getName(), startedClass(nextStarted()));
        assertTrue(play.isFinishing());
    }

    @Test
    public void withoutMountedStorageThePlayScreenRecordsIntoAPrivateFolderThatTheListShows() throws Exception {
        // With external storage removed, the take is planned under the app's data directory and is
        // still named audio.mp3.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity play = Robolectric.setupActivity(section.play);
        File take = new File((String) field(play, "outputFile"));
        assertEquals("audio.mp3", take.getName());
        assertTrue(take.getPath().startsWith(play.getDataDir().getPath()));
        play.findViewById(section.start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(take.getPath(), shadowOf((MediaRecorder) field(play, "recorder")).getOutputPath());

        // A file written at that path must show as the list's only row, so the list reads the same
        // fallback folder.
        Device.audio(take, 10, 1000);
        ListView rows = Robolectric.setupActivity(section.list).findViewById(R.id.listview_song);
        assertEquals(1, rows.getCount());
        assertEquals("audio.mp3", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.txt_song_name)).getText().toString());
    }

    @Test
    public void aTakeIsNumberedByTheFilesThereAndOverwritesNone() throws Exception {
        // Two files already exist, and the planned outputFile after setup is audio2.mp3. The path
        // the recorder gets on the first start must be audio1.mp3. After that take is written
        // there are three files, and the next one must be audio3.mp3.
        Device.audio(new File(folder, "audio.mp3"), 10, 1000);
        Device.audio(new File(folder, "audio2.mp3"), 10, 1000);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(section.play).setup();
        Activity play = controller.get();
        assertEquals(new File(folder, "audio2.mp3").getAbsolutePath(), field(play, "outputFile"));
        for (String take : new String[] {"audio1.mp3", "audio3.mp3"}) {
            play.findViewById(section.start).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            File file = new File(shadowOf((MediaRecorder) field(play, "recorder")).getOutputPath());
            assertEquals(new File(folder, take), file);
            // Writing each take makes it one of the files counted for the next pick.
            Device.audio(file, 10, 1000);
            play.findViewById(section.stop).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
            assertEquals(file.getPath(), nextStarted().getStringExtra("path"));
            // Pause and resume bring the start button back for the next take.
            controller.pause().resume();
        }
    }

    @Test
    public void leavingEndsTheCountdownAndTheRecording() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(section.play).setup();
        controller.get().findViewById(section.start).performClick();
        // Back is pressed during the countdown and the activity is then destroyed. Six seconds
        // later the recorder field must still be null, so the pending countdown must not start
        // recording.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(field(controller.get(), "recorder"));

        controller = Robolectric.buildActivity(section.play).setup();
        controller.get().findViewById(section.start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Second case: back is pressed while recording, and the recorder and player the screen
        // held must end up released and ended.
        MediaRecorder recorder = field(controller.get(), "recorder");
        MediaPlayer player = field(controller.get(), "play");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aFileWhereTheFolderGoesCountsAsAnEmptyFolder() throws Exception {
        // A plain file sits where the folder belongs. The play screen still plans audio.mp3 inside
        // it, and the list shows zero rows.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Activity play = Robolectric.setupActivity(section.play);
        assertEquals(new File(folder, "audio.mp3").getAbsolutePath(), field(play, "outputFile"));
        Activity list = Robolectric.setupActivity(section.list);
        assertEquals(0, ((ListView) list.findViewById(R.id.listview_song)).getCount());
    }

    @Test
    public void listShowsTheFolderAndATapOpensThePlayer() throws Exception {
        Device.audio(new File(folder, "first.mp3"), 10, 1000);
        Device.audio(new File(folder, "second.mp3"), 10, 1000);
        Activity list = Robolectric.setupActivity(section.list);
        ListView rows = list.findViewById(R.id.listview_song);
        assertEquals(2, rows.getCount());
        // fileAll is static on the list class, so the class itself is passed. Rows map to it by
        // index, so row i must open files[i].
        File[] files = field(section.list, "fileAll");
        for (int i = 0; i < 2; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(files[i].getName(), ((TextView) row.findViewById(R.id.txt_song_name)).getText().toString());
            // The click must start the player with that row's file path.
            rows.performItemClick(row, i, i);
            Intent player = nextStarted();
            assertEquals(section.player.getName(), startedClass(player));
            assertEquals(files[i].getPath(), player.getStringExtra("path"));
        }

        // Back finishes the list. Drum and flute then open their menu, while guitar starts
        // nothing, so back is null for guitar.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        Intent back = nextStarted();
        assertEquals(section.listBackOpensMenu ? section.menu.getName() : null, back == null ? null : startedClass(back));
    }

    @Test
    public void anEmptyFolderGivesAnEmptyList() {
        Activity list = Robolectric.setupActivity(section.list);
        assertEquals(0, ((ListView) list.findViewById(R.id.listview_song)).getCount());
    }

    @Test
    public void playerPlaysPausesShowsTimeAndToastsTheEnd() throws Exception {
        // 65000 ms is 1 minute 5 seconds, so the total time label reads 1:05.
        File file = Device.audio(new File(folder, "audio.mp3"), 10, 65000);
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        Activity player = Robolectric.buildActivity(section.player, intent).setup().get();
        View button = player.findViewById(R.id.imageButton1);
        assertEquals(R.drawable.apk_btn_audio_play, shadowOf(button.getBackground()).getCreatedFromResId());
        // This is the player the screen holds before the first press. The press must end it and
        // replace it with a new one.
        MediaPlayer unused = field(player, "play");

        long pressed = System.nanoTime();
        button.performClick();
        // The click must return in under one second of real time.
        assertTrue("the press holds the screen", System.nanoTime() - pressed < 1_000_000_000L);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(unused).getState());
        assertEquals(R.drawable.apk_btn_pause, shadowOf(button.getBackground()).getCreatedFromResId());
        MediaPlayer media = field(player, "play");
        assertTrue(media.isPlaying());
        // 1100 ms after the start the update task has run once: elapsed shows 0:01, and the seek
        // bar shows 1, since 1 s of 65 s is 1 percent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1:05", ((TextView) player.findViewById(R.id.textView2)).getText().toString());
        assertEquals("0:01", ((TextView) player.findViewById(R.id.textView1)).getText().toString());
        assertEquals(1, ((SeekBar) player.findViewById(R.id.seekBar1)).getProgress());

        // The second press pauses playback and switches the icon back to play.
        button.performClick();
        assertEquals(R.drawable.apk_btn_audio_play, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(media.isPlaying());

        // The third press resumes. Sixty-six seconds passes the 65 s end, which must raise the
        // Finished toast.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals("Finished", ShadowToast.getTextOfLatestToast());

        // Two more presses and then back: the latest player must be ended and no update task left
        // pending on mHandler.
        button.performClick();
        button.performClick();
        media = field(player, "play");
        player.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        assertFalse(((Handler) field(player, "mHandler")).hasCallbacks(field(player, "mUpdateTimeTask")));
        assertTrue(player.isFinishing());
    }

    @Test
    public void playAfterPauseOrASeekGoesOnFromThereAndAfterTheEndStartsOver() throws Exception {
        // The file lasts 95 s. Twelve seconds of play and then a pause: five idle seconds must
        // leave elapsed at 0:12.
        File file = Device.audio(new File(folder, "audio.mp3"), 10, 95000);
        Activity player = Robolectric.buildActivity(section.player,
                new Intent().putExtra("path", file.getAbsolutePath())).setup().get();
        View button = player.findViewById(R.id.imageButton1);
        TextView elapsed = player.findViewById(R.id.textView1);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0:12", elapsed.getText().toString());
        SeekBar bar = player.findViewById(R.id.seekBar1);
        // A seek to 50 percent of 95 s is 47.5 s, which shows as 0:47 because the seconds are cut
        // to whole numbers.
        bar.setProgress(50);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:47", elapsed.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds of play give 49.5 s, shown as 0:49. Progress is 51 because 49 whole
        // seconds of 95 is 51.57, cut to 51.
        assertEquals("0:49", elapsed.getText().toString());
        assertEquals(51, bar.getProgress());
        // Forty-seven more seconds passes the end at 95 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(47));
        assertEquals("Finished", ShadowToast.getTextOfLatestToast());

        button.performClick();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After the end, two presses and 1.1 s show 0:01, so playback starts again from the
        // beginning.
        assertEquals("0:01", elapsed.getText().toString());
    }

    @Test
    public void aFileThatCannotPlayIsToldAndLeavesTheButtonOnPlay() throws Exception {
        String path = new File(folder, "audio.mp3").getAbsolutePath();
        // addException makes setDataSource throw for this path. The screen must toast, keep the
        // play icon and schedule no updates.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        Activity player = Robolectric.buildActivity(section.player, new Intent().putExtra("path", path)).setup().get();
        View button = player.findViewById(R.id.imageButton1);
        button.performClick();
        assertEquals("Cannot play this file", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.apk_btn_audio_play, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(((Handler) field(player, "mHandler")).hasCallbacks(field(player, "mUpdateTimeTask")));
    }

    @Test
    public void timerShowsHoursOnlyWhenThereAndPadsSecondsAndMinutesAfterHours() {
        // 65000 ms gives 1:05 with unpadded minutes. 3725000 ms is 1 h 2 min 5 s, which gives
        // 1:02:05 with minutes padded after hours. 5000 ms gives 0:05 and 630000 ms gives 10:30.
        assertEquals("1:05", section.timer.apply(65000L));
        assertEquals("1:02:05", section.timer.apply(3725000L));
        assertEquals("0:05", section.timer.apply(5000L));
        assertEquals("10:30", section.timer.apply(630000L));
    }

    @Test
    public void progressCountsWholeSeconds() {
        // 1500 of 3000 ms gives 33, not 50: both values are cut to whole seconds first, so 1 of 3.
        // 30000 of 60000 gives 50.
        assertEquals(33, (int) section.percent.apply(1500L, 3000L));
        assertEquals(50, (int) section.percent.apply(30000L, 60000L));
    }
}
