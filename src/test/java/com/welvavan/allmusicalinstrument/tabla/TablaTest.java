/*
 * Tests the tabla screen, its microphone recording and the list of saved recordings. setUp points
 * folder at Device.storage("Play Tabla") and empties the static tabla_Glob.IMAGEALLARY, which the
 * listing fills and every test would otherwise share. Touches on the two drums choose a sound by
 * where they land, while the six side images each play their own sound; assertPlays checks that
 * exactly one sound of the twelve plays. Shadowed MediaRecorder and SoundPool classes make start
 * fail or make a released pool go silent. Other tests cover permission requests, the size and
 * extension filter for files and the options dialog in the recordings grid.
 */
package com.welvavan.allmusicalinstrument.tabla;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.welvavan.allmusicalinstrument.Device.field;
import static com.welvavan.allmusicalinstrument.Device.nextStarted;
import static com.welvavan.allmusicalinstrument.Device.startedClass;
import static com.welvavan.allmusicalinstrument.Device.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.Device;
import com.welvavan.allmusicalinstrument.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TablaTest {
    private File folder;

    @Before
    public void setUp() {
        Device.ready();
        folder = Device.storage("Play Tabla");
        // Cleared here because IMAGEALLARY is static; a list filled in one test would otherwise
        // show up in the next.
        tabla_Glob.IMAGEALLARY.clear();
    }

    @Test
    public void drumsPlayByWhereTheTouchLandsAndTheImagesPlayTheirOwnSound() throws Exception {
        tabla_MainActivity tabla = Robolectric.setupActivity(tabla_MainActivity.class);
        ShadowSoundPool pool = shadowOf((SoundPool) field(tabla, "soundPool"));
        // No load-complete notice has come yet, so a touch must play nothing.
        touch(tabla.tabla_big, MotionEvent.ACTION_DOWN, 400, 400);
        assertFalse(pool.wasResourcePlayed(R.raw.tabla_tablasoundl3));

        // The test expects one load-complete notice, for tablasoundr3, to be enough for every
        // sound below to play.
        pool.notifyResourceLoaded(R.raw.tabla_tablasoundr3, true);
        assertPlays(pool, tabla.tabla_big, 400, 400, R.raw.tabla_tablasoundl3);
        assertPlays(pool, tabla.tabla_big, 300, 600, R.raw.tabla_tablasoundl2);
        assertPlays(pool, tabla.tabla_big, 100, 100, R.raw.tabla_tablasoundl1);
        // Near the big drum's corner, at (50, 50), nothing plays; the small drum's (700, 700)
        // below is the same case.
        assertPlays(pool, tabla.tabla_big, 50, 50, 0);
        assertPlays(pool, tabla.tabla_small, 300, 400, R.raw.tabla_tablasoundr3);
        assertPlays(pool, tabla.tabla_small, 230, 220, R.raw.tabla_tablasoundr2);
        assertPlays(pool, tabla.tabla_small, 60, 30, R.raw.tabla_tablasoundr1);
        assertPlays(pool, tabla.tabla_small, 700, 700, 0);
        assertPlays(pool, tabla.imageViewA, 5, 5, R.raw.tabla_chinesegong2);
        assertPlays(pool, tabla.imageViewB, 5, 5, R.raw.tabla_harp1);
        assertPlays(pool, tabla.imageViewC, 5, 5, R.raw.tabla_symphonycymbals);
        assertPlays(pool, tabla.imageViewD, 5, 5, R.raw.tabla_bongos3);
        assertPlays(pool, tabla.imageViewE, 5, 5, R.raw.tabla_tambourine);
        assertPlays(pool, tabla.imageViewF, 5, 5, R.raw.tabla_sarod);
    }

    /**
     * All twelve sounds the screen plays, so assertPlays can check that every one other than the
     * expected sound stayed silent.
     */
    private static final int[] SOUNDS = {R.raw.tabla_tablasoundr3, R.raw.tabla_tablasoundr2, R.raw.tabla_tablasoundr1,
            R.raw.tabla_tablasoundl3, R.raw.tabla_tablasoundl2, R.raw.tabla_tablasoundl1, R.raw.tabla_chinesegong2,
            R.raw.tabla_harp1, R.raw.tabla_symphonycymbals, R.raw.tabla_bongos3, R.raw.tabla_tambourine, R.raw.tabla_sarod};

    /** A press at (x, y) plays only the given sound (0: none) and zooms the image. */
    private static void assertPlays(ShadowSoundPool pool, View image, float x, float y, int sound) {
        // Clears earlier plays and animations so the checks see only this press.
        pool.clearPlayed();
        image.clearAnimation();
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        // A sound of 0 matches no entry, so every check must then be false.
        for (int each : SOUNDS) {
            assertEquals(x + "," + y, each == sound, pool.wasResourcePlayed(each));
        }
        // Even a press that plays nothing must still start the image's animation.
        assertNotNull(image.getAnimation());
    }

    @Test
    public void recordStartsAndStopsTheMicrophoneAndPlayOpensTheList() {
        tabla_MainActivity tabla = Robolectric.setupActivity(tabla_MainActivity.class);
        long before = System.currentTimeMillis();
        tabla.record.performClick();
        ShadowMediaRecorder recorder = shadowOf(tabla.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The take must be MPEG_4 with AAC, one channel, 44100 Hz and 128000 bit/s.
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
        assertEquals(1, recorder.getAudioChannels());
        assertEquals(44100, recorder.getAudioSamplingRate());
        assertEquals(128000, recorder.getAudioEncodingBitRate());
        File take = new File(recorder.getOutputPath());
        assertEquals(folder, take.getParentFile());
        assertTrue(take.getName().endsWith("_ak.mp3"));
        // The name is the current time in milliseconds plus "_ak.mp3", so the number must lie
        // between the times taken before and after the click.
        long millis = Long.parseLong(take.getName().replace("_ak.mp3", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        assertEquals(R.drawable.apk_btn_pause, shadowOf(tabla.record.getBackground()).getCreatedFromResId());

        tabla.record.performClick();
        // The second press must release the recorder and put the record image back.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(R.drawable.tabla_record, shadowOf(tabla.record.getBackground()).getCreatedFromResId());

        tabla.play.performClick();
        assertEquals(tabla_MyCreationActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    @Config(shadows = RecorderWithABusyMicrophone.class)
    public void aRecordingThatCannotStartLeavesRecReadyForTheNextPress() {
        tabla_MainActivity tabla = Robolectric.setupActivity(tabla_MainActivity.class);
        for (int press = 0; press < 2; press++) {
            // Both presses hit a start that throws. Each must leave rec_s false, the record image
            // shown and the recorder released, so the second press tries to record again rather
            // than acting as a stop.
            tabla.record.performClick();
            assertFalse(tabla.rec_s);
            assertEquals(R.drawable.tabla_record, shadowOf(tabla.record.getBackground()).getCreatedFromResId());
            assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(tabla.mediaRecorder).getState());
        }
    }

    /** A recorder whose microphone another app holds, so start fails as it does on a phone. */
    @Implements(MediaRecorder.class)
    public static class RecorderWithABusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("start failed");
        }
    }

    @Test
    @Config(shadows = PoolThatEndsAtRelease.class)
    public void theSoundsStillPlayAfterTheScreenComesBack() throws Exception {
        ActivityController<tabla_MainActivity> controller = Robolectric.buildActivity(tabla_MainActivity.class).setup();
        ShadowSoundPool pool = shadowOf((SoundPool) field(controller.get(), "soundPool"));
        pool.notifyResourceLoaded(R.raw.tabla_tablasoundr3, true);
        // The full pause, stop, restart, start and resume cycle must leave the sounds playing.
        // With this shadow, the check passes only if the play goes to a pool that has not been
        // released.
        controller.pause().stop().restart().start().resume();
        assertPlays(pool, controller.get().imageViewA, 5, 5, R.raw.tabla_chinesegong2);
    }

    /** A pool that, as on a phone, plays nothing once released. */
    @Implements(SoundPool.class)
    public static class PoolThatEndsAtRelease extends ShadowSoundPool {
        /**
         * Kept per pool instance, so only the pool that was released goes silent.
         */
        private boolean released;

        @Implementation
        protected void release() {
            released = true;
        }

        @Implementation
        @Override
        protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int player) {
            // Returning 0 means no stream started, and the parent's record of the play is skipped.
            return released ? 0 : super._play(soundID, left, right, priority, loop, rate, player);
        }
    }

    @Test
    public void recordWithoutPermissionOnlyAsksAndAfterTheGrantOnePressRecords() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        tabla_MainActivity tabla = Robolectric.setupActivity(tabla_MainActivity.class);
        tabla.record.performClick();
        String[] asked = shadowOf(tabla).getLastRequestedPermission().requestedPermissions;
        // The first press must only ask, for WRITE_EXTERNAL_STORAGE and then RECORD_AUDIO, with no
        // toast and no recording started.
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, asked);
        assertEquals(R.drawable.tabla_record, shadowOf(tabla.record.getBackground()).getCreatedFromResId());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(tabla.rec_s);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        tabla.onRequestPermissionsResult(tabla_MainActivity.RequestPermissionCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tabla.record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(tabla.mediaRecorder).getState());
        assertEquals(folder, new File(shadowOf(tabla.mediaRecorder).getOutputPath()).getParentFile());
        // A toast count of exactly 1 shows that the earlier denied press showed no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        tabla.record.performClick();
        assertFalse(tabla.rec_s);
        assertEquals("Recording Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listKeepsOnlyMp3FilesOverOneKilobyte() throws IOException {
        // 2000 and 1025 bytes are kept, exactly 1024 is not, and a .txt file is not kept at any
        // size.
        File kept = file("1_ak.mp3", 2000), alsoKept = file("2_ak.mp3", 1025);
        file("3_ak.mp3", 1024);
        file("notes.txt", 2000);
        tabla_Glob.listAllImages(folder);
        List<String> paths = new ArrayList<>();
        for (tabla_MyDataList item : tabla_Glob.IMAGEALLARY) {
            paths.add(item.getPath());
        }
        // Sorted because the order the listing returns is not checked.
        paths.sort(null);
        assertEquals(Arrays.asList(kept.getPath(), alsoKept.getPath()), paths);
    }

    @Test
    public void myCreationsListsRecordingsAndARowPlaysSharesOrDeletes() throws IOException {
        File take = file("1700000000000_ak.mp3", 2000), other = file("1700000001000_ak.mp3", 2000);
        tabla_MyCreationActivity list = Robolectric.setupActivity(tabla_MyCreationActivity.class);
        GridView grid = list.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(2, grid.getCount());
        // The grid's order is not fixed, so the row that holds take is looked up in IMAGEALLARY.
        int row = tabla_Glob.IMAGEALLARY.get(0).getPath().equals(take.getPath()) ? 0 : 1;
        View view = grid.getAdapter().getView(row, null, grid);
        assertEquals(take.getName(), ((TextView) view.findViewById(R.id.row_title)).getText().toString());

        view.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Play).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(take), play.getData());
        assertEquals("audio/*", play.getType());

        view.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser whose EXTRA_INTENT is the SEND intent carrying the file's
        // URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(take), share.getParcelableExtra(Intent.EXTRA_STREAM));

        view.findViewById(R.id.options_button).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.close).performClick();
        assertFalse(options.isShowing());

        // Cancel runs first and must keep the file and both rows; OK runs next and must delete it
        // and leave one row.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            view.findViewById(R.id.options_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_Delete).performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are You Sure to Delete " + take.getPath() + " ?", shadowOf(confirm).getMessage().toString());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "OK" : "Cancel", confirm.getButton(button).getText());
            confirm.getButton(button).performClick();
            // Idling runs any work the button posted before the file and the row count are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean deleted = button == DialogInterface.BUTTON_POSITIVE;
            assertEquals(!deleted, take.exists());
            assertEquals(deleted ? 1 : 2, grid.getAdapter().getCount());
        }
        // Only the chosen take is deleted; the other recording stays.
        assertTrue(other.exists());

        list.findViewById(R.id.ivBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void myCreationsShowsTheEmptyViewOrAsksForPermissionAndShowsTheRecordingsAfterTheGrant() throws IOException {
        tabla_MyCreationActivity list = Robolectric.setupActivity(tabla_MyCreationActivity.class);
        // With an empty folder, the no-recordings text shows and the grid is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.gridview).getVisibility());

        file("1_ak.mp3", 2000);
        file("2_ak.mp3", 2000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        list = Robolectric.setupActivity(tabla_MyCreationActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, asked);
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial shows "Permission Denied" and must not ask again, so the last request is still
        // the same object.
        assertSame(request, shadowOf(list).getLastRequestedPermission());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // After the grant, the same result callback must list both recordings and hide the empty
        // text.
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, list.findViewById(R.id.txtNoImageFound).getVisibility());
        GridView grid = list.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getCount());
    }

    private File file(String name, int bytes) throws IOException {
        // Writes a file of the given byte count into the tabla folder, and the filter test relies
        // on that size.
        return Device.audio(new File(folder, name), bytes, 1000);
    }
}
