/*
 * Covers the drum's own behaviour. The menu's ad view must end up GONE. Touches go to the kit
 * activity at window coordinates taken from each piece's centre, and plays are read from the
 * static SoundPool on drumb_Instrument. A first finger on the snare and a second on the cowbell
 * must each play and animate their own piece. A touch on empty space must play none of the fifteen
 * sounds. The options menu must contain action_settings. A piece's hit area must accept points
 * only strictly inside the circle its width spans.
 */
package com.welvavan.allmusicalinstrument.drumb;

import static com.welvavan.allmusicalinstrument.Device.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.welvavan.allmusicalinstrument.Device;
import com.welvavan.allmusicalinstrument.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** The drum's own jobs: the banner, and the kit's round hit areas. */
@RunWith(RobolectricTestRunner.class)
public class DrumTest {
    @Before
    public void setUp() {
        Device.ready();
    }

    @Test
    public void menuLoadsTheBanner() {
        drumb_MainActivity menu = Robolectric.setupActivity(drumb_MainActivity.class);
        assertEquals(View.GONE, menu.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void aTouchOnAPiecePlaysItsSoundAndPulsesIt() throws Exception {
        drumb_Play_DrumActivity kit = Robolectric.setupActivity(drumb_Play_DrumActivity.class);
        // soundPool is static, so the class is passed instead of an instance, and clearing removes
        // plays recorded before this test's touches.
        ShadowSoundPool pool = shadowOf((SoundPool) field(drumb_Instrument.class, "soundPool"));
        pool.clearPlayed();
        ImageView snare = kit.findViewById(R.id.imgSnare);
        ImageView cowBell = kit.findViewById(R.id.imgCowBell);
        float[] s = centre(snare), c = centre(cowBell);

        long now = SystemClock.uptimeMillis();
        // Dispatching through the activity with window coordinates leaves the kit to decide which
        // piece, if any, was hit.
        kit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, s[0], s[1], 0));
        assertTrue(pool.wasResourcePlayed(R.raw.drumb_snare_side));
        assertNotNull(snare.getAnimation());
        assertFalse(pool.wasResourcePlayed(R.raw.drumb_cowbell));

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = s[0];
        at[0].y = s[1];
        at[1].x = c[0];
        at[1].y = c[1];
        // A two-pointer event: POINTER_DOWN with index 1 shifted into the pointer index bits marks
        // the second pointer, with id 1, on the cowbell as the new one, while pointer 0 stays on
        // the snare.
        kit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(pool.wasResourcePlayed(R.raw.drumb_cowbell));
        assertNotNull(cowBell.getAnimation());

        pool.clearPlayed();
        // Point (1, 460) is expected to fall on no piece's round area, so none of the listed
        // sounds may play.
        kit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 460, 0));
        for (int sound : new int[] {R.raw.drumb_crash_a, R.raw.drumb_crash_b, R.raw.drumb_splash, R.raw.drumb_ride_center,
                R.raw.drumb_tom_a, R.raw.drumb_tom_b, R.raw.drumb_tom_c, R.raw.drumb_hihat_closed, R.raw.drumb_hihat_open,
                R.raw.drumb_snare_side, R.raw.drumb_kick_a, R.raw.drumb_kick_b, R.raw.drumb_cowbell, R.raw.drumb_floor,
                R.raw.drumb_tambourine}) {
            assertFalse(pool.wasResourcePlayed(sound));
        }

        // A PopupMenu supplies a Menu to inflate into without an action bar.
        Menu menu = new PopupMenu(kit, snare).getMenu();
        assertTrue(kit.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
    }

    @Test
    public void hitAreaIsTheRoundInsideOfThePiece() throws Exception {
        drumb_Play_DrumActivity kit = Robolectric.setupActivity(drumb_Play_DrumActivity.class);
        ImageView snare = kit.findViewById(R.id.imgSnare);
        // A separate instrument over the snare view, with sound id -1, is used only to query its
        // geometry. calculateSizes is called after layout and before the hit checks.
        drumb_Instrument piece = new drumb_Instrument(kit, snare, -1);
        piece.calculateSizes();
        float[] c = centre(snare);
        // r is half the width by integer division. c + r - 1 must pass and c + r must fail, so the
        // edge itself is outside. The offset (0.8r, 0.8r) lies about 1.13r from the centre, inside
        // the square but outside the circle, so it must also fail.
        float r = snare.getWidth() / 2;
        assertTrue(piece.isInsideViewCoords(c[0] + r - 1, c[1]));
        assertFalse(piece.isInsideViewCoords(c[0] + r, c[1]));
        assertFalse(piece.isInsideViewCoords(c[0] + r * 0.8f, c[1] + r * 0.8f));
    }

    /**
     * The window location plus half the size, using integer division before widening to float.
     */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }
}
