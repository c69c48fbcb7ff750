/*
 * Renders the error dialog layout under the dialog theme using Robolectric's native graphics. The
 * test fills the title, description and OK button from the settings-error strings, draws the
 * window into a bitmap and saves it as a PNG. It then checks each of the three text views pixel by
 * pixel. Each view must be shown with non-empty text, and its area must hold more than 20 dark
 * pixels and more light pixels than dark ones. The check fails when the text colour and the
 * background are too close in brightness.
 */
package com.tallalia.assioma;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** dialog_error in a BeProTheme_Dialog, filled the way the screens fill it; writes target/screenshots/dialog_error.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ResourcesDialogTest {
    @Test
    public void errorDialogShowsReadableText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity, R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_error);
        ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.alert_cant_change_settings_title);
        ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.alert_cant_change_settings_description);
        TextView ok = dialog.findViewById(R.id.dialog_error_btn_ok);
        // The layout hides the OK button by default; this assertion pins that before the test
        // shows the button as a screen would.
        assertEquals(View.GONE, ok.getVisibility());
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.alert_cant_change_settings_action_ok);
        dialog.show();
        // Idling the main looper lets the show finish its layout pass, so the decor view has a
        // width and height for the bitmap.
        shadowOf(getMainLooper()).idle();

        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY); // what shows around the dialog window
        decor.draw(canvas);
        File out = new File("target/screenshots/dialog_error.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // compress returns false when the PNG cannot be written, and that fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }

        // every text view is shown and has dark text pixels on a light background
        for (int id : new int[] {R.id.dialog_error_title, R.id.dialog_error_description, R.id.dialog_error_btn_ok}) {
            TextView v = dialog.findViewById(id);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getText().length() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int dark = 0, light = 0;
            // Scans only the view's rectangle, offset by its position in the window; this matches
            // bitmap coordinates because the bitmap has the decor view's size.
            for (int y = at[1]; y < at[1] + v.getHeight(); y++) {
                for (int x = at[0]; x < at[0] + v.getWidth(); x++) {
                    int lum = luminance(bitmap.getPixel(x, y));
                    // Pixels with luminance from 110 to 230 inclusive count as neither dark nor
                    // light, so antialiased edges do not tip the balance.
                    if (lum < 110) dark++; else if (lum > 230) light++;
                }
            }
            assertTrue("text pixels in " + v.getText(), dark > 20 && light > dark);
        }
    }

    private static int luminance(int c) {
        // Weighted sum with weights 299, 587 and 114 out of 1000. For example, white (255,255,255)
        // gives 255 and an even grey of 128 gives 128.
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }
}
