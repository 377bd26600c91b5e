package com.welvavan.allmusicalinstrument;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/** The device's part in the tests: a phone as its user has it, and what it shows of the app. */
public final class Device {

    /** External storage mounted and the app's permissions granted, as on a phone in use. */
    public static void ready() {
        // A mounted state makes the app see usable external storage. Tests that need removed
        // storage set another state after this call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /**
     * Joins the parts under the external storage root. For example, storage("a", "b") gives
     * root/a/b, and no parts give the root itself.
     */
    public static File storage(String... parts) {
        File file = Environment.getExternalStorageDirectory();
        for (String part : parts) {
            file = new File(file, part);
        }
        return file;
    }

    /** Writes a file of the given size that the media player knows as lasting ms. */
    public static File audio(File file, int bytes, int ms) throws IOException {
        // Missing parent folders are made first, or the stream cannot open. The content is zero
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // The shadow media player knows only the durations registered here. The second argument is
        // the preparation delay, kept at 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    /**
     * Each call takes one started intent off the queue. It returns null once none is left, which
     * the back-press check relies on.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Dispatches a touch with the given action at (x, y) in the view's own coordinates. */
    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    /** Reads a field the app keeps to itself; owner is an object, or a class for a static field. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver reads the static field when owner is a class.
        return (T) field.get(owner instanceof Class ? null : owner);
    }
}
