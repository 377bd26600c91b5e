/*
 * Every launcher entry is run through its full lifecycle with the intent a home screen would send.
 * Each must end up resumed and must show at least two clickable image or text views under the
 * content root. Each is then drawn from its decor view into an ARGB bitmap and saved as a PNG
 * named after its label.
 */
package com.welvavan.allmusicalinstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: resolves the launcher activities from the manifest as a launcher does, starts each one,
 * prints its label and the views it shows, and saves a picture of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void eachLauncherScreenOpensAndShowsItsButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> entries = pm.queryIntentActivities(launcher, 0);
        // The manifest must declare exactly five activities in this package that match MAIN and
        // LAUNCHER, so adding or removing one changes this count.
        assertEquals(5, entries.size());

        for (ResolveInfo entry : entries) {
            String label = entry.loadLabel(pm).toString();
            // Copying the launcher intent keeps its action and category, so each activity gets the
            // same intent a launcher would deliver.
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
            // setup drives create, start, post-create, resume and visible, so views are laid out
            // and have real sizes before they are printed and drawn.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertTrue(label, activity.isResumed());

            System.out.println("== " + label + " (" + entry.activityInfo.name + ")");
            int buttons = printViews(activity.findViewById(android.R.id.content), "  ");
            assertTrue(label + " shows its buttons", buttons >= 2);

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and createBitmap throws if either
            // side is zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream fails if the target directory does not exist, and a label
            // containing a path separator would change where the file goes.
            try (FileOutputStream out = new FileOutputStream(new File("target", label + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Prints each shown view with its id and text; returns how many clickable ones it shows. */
    private int printViews(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree, so nothing
        // under it is printed or counted.
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        // A view counts only if it has a click listener and is an ImageView or TextView. Button
        // subclasses TextView and ImageButton subclasses ImageView, so both count.
        int buttons = view.hasOnClickListeners() && (view instanceof ImageView || view instanceof TextView) ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons += printViews(group.getChildAt(i), indent + "  ");
            }
        }
        return buttons;
    }
}
