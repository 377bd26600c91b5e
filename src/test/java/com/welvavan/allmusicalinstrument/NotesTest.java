/*
 * For each instrument, every note view is pressed in turn. The activity's SoundPool shadow must
 * then report that only the matching raw sound played, with notes[i] paired to sounds[i]. The view
 * must carry an animation after the press, and a following move and release must not play the note
 * again.
 */
package com.welvavan.allmusicalinstrument;

import static com.welvavan.allmusicalinstrument.Device.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.welvavan.allmusicalinstrument.flute.frute_Play_Flute_Activity;
import com.welvavan.allmusicalinstrument.gitar.gitar_Play_ViolinAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;

/** Flute and guitar: each of the eight note images plays its own note and pulses. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NotesTest {

    /**
     * Two rows, labelled flute and guitar through {0}. In each row the two int arrays must keep
     * the same length and the same note order, because the test pairs them by index.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> instruments() {
        return Arrays.asList(
                new Object[] {"flute", frute_Play_Flute_Activity.class,
                        new int[] {R.id.do1Flute, R.id.reFlute, R.id.miFlute, R.id.faFlute, R.id.solFlute, R.id.laFlute,
                                R.id.siFlute, R.id.do2Flute},
                        new int[] {R.raw.frute_d1, R.raw.frute_d2, R.raw.frute_d3, R.raw.frute_d4, R.raw.frute_d5,
                                R.raw.frute_d6, R.raw.frute_d7, R.raw.frute_d8}},
                new Object[] {"guitar", gitar_Play_ViolinAvtivity.class,
                        new int[] {R.id.do1, R.id.re, R.id.mi, R.id.fa, R.id.sol, R.id.la, R.id.si, R.id.do2},
                        new int[] {R.raw.gitar_dok, R.raw.gitar_re, R.raw.gitar_m, R.raw.gitar_fa, R.raw.gitar_sol,
                                R.raw.gitar_la, R.raw.gitar_si, R.raw.gitar_doi}});
    }

    private final Class<? extends Activity> screen;
    private final int[] notes, sounds;

    public NotesTest(String name, Class<? extends Activity> screen, int[] notes, int[] sounds) {
        this.screen = screen;
        this.notes = notes;
        this.sounds = sounds;
    }

    @Test
    public void eachNoteImagePlaysItsOwnNoteOncePerPressAndPulses() throws Exception {
        Device.ready();
        Activity play = Robolectric.setupActivity(screen);
        // spool is read by reflection, so renaming that field in either activity breaks this
        // lookup.
        ShadowSoundPool pool = shadowOf((SoundPool) field(play, "spool"));
        for (int i = 0; i < notes.length; i++) {
            View note = play.findViewById(notes[i]);
            // Clearing before every press means the check sees only the sounds this touch played.
            pool.clearPlayed();
            Device.touch(note, MotionEvent.ACTION_DOWN, 5, 5);
            for (int j = 0; j < sounds.length; j++) {
                // For i = 2, sounds[2] must show as played while sounds[0], sounds[1] and
                // sounds[3] to sounds[7] must not.
                assertEquals("note " + i + " sound " + j, i == j, pool.wasResourcePlayed(sounds[j]));
            }
            assertNotNull(note.getAnimation());

            // Clearing again here means a play caused by the move or the release at the shifted
            // point would show up below.
            pool.clearPlayed();
            Device.touch(note, MotionEvent.ACTION_MOVE, 6, 6);
            Device.touch(note, MotionEvent.ACTION_UP, 6, 6);
            assertEquals("note " + i + " after the press", false, pool.wasResourcePlayed(sounds[i]));
        }
    }
}
