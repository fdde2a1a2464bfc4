package com.gy.peichebaocar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gy.peichebaocar.ui.StartAPPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn -B test -Dtest=RunApp): the host's part only. It starts the back-end
 * stand-in on loopback (AppTest points the app's network setting at it), launches StartAPPActivity,
 * follows the screen it opens, prints that screen's texts and saves a picture of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("[RunApp] back end at " + server.url());
        Activity start = Robolectric.buildActivity(StartAPPActivity.class).setup().get();
        Intent next = next(start);
        // The start screen only names the next screen; building that screen from the same intent
        // passes its extras along.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        idle();
        System.out.println("[RunApp] screen: " + type.getSimpleName());
        View root = screen.getWindow().getDecorView();
        if (printTexts(root) == 0) {
            System.out.println("[RunApp]   (no text: the screen shows pictures only)");
        }
        // Real pixels are drawn only because of the native graphics mode; a zero width or height
        // makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the run must start where target/
        // exists.
        try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[RunApp] picture: target/" + type.getSimpleName() + ".png");
    }

    /** Prints the texts shown under the view and returns how many there were. */
    private static int printTexts(View view) {
        int count = 0;
        // isShown also leaves out views under a hidden parent, and empty texts are skipped, so
        // zero means no visible text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("[RunApp]   " + ((TextView) view).getText());
            count++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
