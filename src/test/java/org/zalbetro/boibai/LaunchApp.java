/*
 * Starts the app as the launcher would. It queries the package manager for this package's
 * MAIN/LAUNCHER activity and builds that activity through setup(). It then advances the main
 * looper's clock two seconds so posted work and animations can run. Finally it prints the title
 * and the text of every Button in the window, and draws the window into a PNG file.
 */
package org.zalbetro.boibai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher does: run with
 * mvn -q test -Dtest=LaunchApp (the test suite leaves it out). Prints the first screen's title and
 * buttons, and writes a picture of its window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first matching activity. get(0) throws if the manifest declares no launcher
        // activity.
        String launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        // Runs everything posted to the paused main looper within the next two seconds of
        // simulated time, including the menu's slide-in animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("Screen: " + activity.getTitle());
        printButtons(activity.getWindow().getDecorView());

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which follows the w360dp-h800dp
        // qualifiers on the class.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Writing fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch.png");
    }

    /**
     * Walks the view tree depth-first in child order. The text of each Button is printed, and the
     * children of each ViewGroup are visited.
     */
    private static void printButtons(View view) {
        if (view instanceof Button)
            System.out.println("Button: " + ((Button) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printButtons(((ViewGroup) view).getChildAt(i));
    }
}
