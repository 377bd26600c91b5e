/*
 * Tests the recordings pager, whose two action bar tabs list the harmonium's takes and the
 * accordion's takes. setUp writes three harmonium takes whose last-modified times are one minute
 * apart, plus one accordion take, into the storage folders that the pager reads. The tests check
 * tab titles, newest-first order with numbered display names, the empty-folder text, and per-row
 * play, stop, share and delete. Playback is followed through the row adapter's static play_song,
 * which holds the playing player and is null when none is playing. The page helper finds each
 * tab's view by matching its list adapter against the static adapters the two fragments keep.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import static com.welvavan.allmusicalinstrument.Device.nextStarted;
import static com.welvavan.allmusicalinstrument.Device.startedClass;
import static com.welvavan.allmusicalinstrument.harmonium.HarmoniumTest.drawableOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.Device;
import com.welvavan.allmusicalinstrument.R;
import com.welvavan.allmusicalinstrument.harmonium.adapter.harmonium_Piano_Record_Adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The recordings pager: a tab for the harmonium's takes and one for the accordion's. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsPagerTest {
    private File[] harmonium;

    @Before
    public void setUp() throws Exception {
        Device.ready();
        harmonium = new File[3];
        for (int i = 0; i < 3; i++) {
            harmonium[i] = Device.audio(Device.storage("AllMusicalInstrument", "HarmoniumRecords", "take" + i + ".mp3"), 10, 3000);
            // Each take is one minute newer than the last, so harmonium[2] is the newest and must
            // show in the first row.
            harmonium[i].setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        Device.audio(Device.storage("AllMusicalInstrument", "AccordionRecords", "take.mp3"), 10, 3000);
    }

    @Test
    public void tabsListEachInstrumentsRecordingsNewestFirst() {
        harmonium_MainPagerActivity pager = Robolectric.setupActivity(harmonium_MainPagerActivity.class);
        ActionBar bar = pager.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("HARMONIUM", bar.getTabAt(0).getText());
        assertEquals("ACCORDIAN", bar.getTabAt(1).getText());
        TextView title = (TextView) bar.getCustomView().findViewById(R.id.action_title);
        assertEquals("HARMONIUM", title.getText().toString());

        ListView list = page(pager, 0).findViewById(R.id.lvitem);
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are named by counting down: row 0 shows "Harmonium3.mp3" and row 2 shows
            // "Harmonium1.mp3".
            assertEquals("Harmonium" + (3 - i) + ".mp3", name(row));
        }
        // txt_data is the empty-folder text, so it must be hidden while the list has rows.
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.txt_data).getVisibility());

        bar.setSelectedNavigationItem(1);
        // Idling lets the tab change reach the ViewPager before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("ACCORDIAN", title.getText().toString());
        ListView accordion = page(pager, 1).findViewById(R.id.lvitem);
        // The accordion's single take is listed as "Accordian_Harmonium1.mp3".
        assertEquals("Accordian_Harmonium1.mp3", name(accordion.getAdapter().getView(0, null, accordion)));

        pager.onBackPressed();
        assertEquals(harmonium_MainActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyText() {
        // Only the harmonium folder is emptied; the accordion take stays, and only page 0 is
        // checked.
        for (File take : harmonium) {
            take.delete();
        }
        harmonium_MainPagerActivity pager = Robolectric.setupActivity(harmonium_MainPagerActivity.class);
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.txt_data).getVisibility());
    }

    @Test
    public void aRowPlaysStopsSharesAndDeletesAfterAConfirm() {
        harmonium_MainPagerActivity pager = Robolectric.setupActivity(harmonium_MainPagerActivity.class);
        ListView list = page(pager, 0).findViewById(R.id.lvitem);
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        ImageView play1 = first.findViewById(R.id.play), play2 = second.findViewById(R.id.play);

        play1.performClick();
        MediaPlayer playing = harmonium_Piano_Record_Adapter.play_song;
        assertTrue(playing.isPlaying());
        assertEquals(R.drawable.apk_btn_pause, drawableOf(play1));
        // A second tap on the same row stops playback and clears play_song to null.
        play1.performClick();
        assertNull(harmonium_Piano_Record_Adapter.play_song);
        assertEquals(R.drawable.apk_btn_audio_play, drawableOf(play1));

        play1.performClick();
        playing = harmonium_Piano_Record_Adapter.play_song;
        // Tapping another row must stop the first player, start a new one and swap each row's
        // image.
        play2.performClick();
        assertFalse(playing.isPlaying());
        assertTrue(harmonium_Piano_Record_Adapter.play_song.isPlaying());
        assertEquals(R.drawable.apk_btn_audio_play, drawableOf(play1));
        assertEquals(R.drawable.apk_btn_pause, drawableOf(play2));

        playing = harmonium_Piano_Record_Adapter.play_song;
        // Switching tabs must stop the player and clear play_song.
        pager.getActionBar().setSelectedNavigationItem(1);
        assertFalse(playing.isPlaying());
        assertNull(harmonium_Piano_Record_Adapter.play_song);

        first.findViewById(R.id.share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/mp3", share.getType());
        // The first row is the newest take, harmonium[2], so its file URI is what gets shared.
        assertEquals(Uri.fromFile(harmonium[2]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        first.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Rejecting must close the dialog and keep both the file and the row count of 3.
        confirm.findViewById(R.id.reject).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(harmonium[2].exists());
        assertEquals(3, list.getAdapter().getCount());

        first.findViewById(R.id.btn_delete).performClick();
        // Confirming deletes the newest take and drops the list to 2 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertFalse(harmonium[2].exists());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRowThatPlayedToItsEndPlaysAgainOnOneTap() {
        harmonium_MainPagerActivity pager = Robolectric.setupActivity(harmonium_MainPagerActivity.class);
        ListView list = page(pager, 0).findViewById(R.id.lvitem);
        ImageView play = list.getAdapter().getView(0, null, list).findViewById(R.id.play);
        play.performClick();
        MediaPlayer finished = harmonium_Piano_Record_Adapter.play_song;
        // Four seconds on the main looper let the take play to its end and its completion be
        // handled, which must reset the row's image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(finished.isPlaying());
        assertEquals(R.drawable.apk_btn_audio_play, drawableOf(play));

        // After a take has finished, one tap must start it again rather than act as a stop.
        play.performClick();
        assertTrue(harmonium_Piano_Record_Adapter.play_song.isPlaying());
        assertEquals(R.drawable.apk_btn_pause, drawableOf(play));
    }

    /**
     * The ViewPager's children are not kept in tab order, so a page is picked by which fragment's
     * static adapter its list uses. The method throws if no child matches, for example when that
     * page has not been created yet.
     */
    private static ViewGroup page(harmonium_MainPagerActivity pager, int position) {
        ViewPager viewPager = pager.findViewById(R.id.pager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (((ListView) child.findViewById(R.id.lvitem)).getAdapter() == (position == 0
                    ? Harmonium_Fragment.record_item_adapter : harmonium_Accordian_Harmonium_Fragment.record_item_adapter)) {
                return (ViewGroup) child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.item_row_txt_name)).getText().toString();
    }
}
