/*
 * Launches the app under Robolectric the way a launcher would, then follows the chain of
 * activities it opens until it reaches the one whose simple class name is MainActivity. start
 * builds and sets up each activity from an intent, and the loop in the test takes each activity's
 * next started intent. On the home screen, each bottom navigation item is selected in turn and the
 * main looper is drained. save then renders the window's decor view into a PNG, and printTexts
 * writes every visible, non-empty text to standard output.
 */
package com.velvania.irecorder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvania.app.iscreenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host (Robolectric): starts the launcher activity named in the manifest, follows
 * it to the home screen, prints the texts each home page shows and saves screenshots under target/.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The overlay setting and the granted permissions are set before the first activity
        // starts, so every screen started afterwards already sees them.
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: the user has allowed drawing over other apps, storage and the microphone.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        // getLaunchIntentForPackage resolves the manifest's launcher activity; it returns null
        // when none is declared, and start then fails on the null intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        // Each screen before the home screen must start another activity; one that starts nothing
        // fails the test with an AssertionError instead of looping forever.
        while (!"MainActivity".equals(activity.getClass().getSimpleName())) {
            System.out.println("Started " + activity.getClass().getSimpleName());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError(activity.getClass().getSimpleName() + " opened no further screen");
            }
            activity = start(next);
        }
        System.out.println("Home screen: " + activity.getClass().getSimpleName());

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The main looper is idled after each selection so that work posted by the selection runs
        // before the screenshot and the text dump.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            shadowOf(Looper.getMainLooper()).idle();
            // A title such as "My Videos" at index 1 gives "home-1-My Videos" and, with every
            // non-word character replaced, the file target/app-start-home_1_My_Videos.png.
            String page = "home-" + i + "-" + navigation.getMenu().getItem(i).getTitle();
            System.out.println("== " + page + " (pager page " + pager.getCurrentItem() + ")");
            View root = activity.getWindow().getDecorView();
            save(root, new File("target/app-start-" + page.replaceAll("\\W", "_") + ".png"));
            printTexts(root);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity; an intent without an explicit component fails here with a
        // NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, and idling then
        // runs work already posted to the main looper, so a next started activity is recorded
        // before the caller looks for it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children, which cannot be on
        // screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect returns false for a view clipped wholly out of its parents, such as
        // a pager page scrolled out of view, so only texts actually on screen are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // The decor view is measured and laid out again at its current size with EXACTLY specs
        // before drawing; a width or height of zero would make createBitmap throw
        // IllegalArgumentException.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ when it is missing; the relative path resolves against the
        // working directory, the project root when run through mvn.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
