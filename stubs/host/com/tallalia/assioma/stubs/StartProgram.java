// The start command's host side: runs the app under Robolectric from its launcher activity, beside the stand-ins, and writes a screenshot.
package com.tallalia.assioma.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Run by `mvn -q test -Dtest=StartProgram` (README); not part of the test suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer();
        api.start();
        // Two stand-in pedals on the air, and the scan permissions a user would grant.
        PedalRegistry.addPair("C0:FF:EE:00:00:01", "SN1", "22222", "C0:FF:EE:00:00:02", "SN2", "22223", "04.00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PedalRegistry.SCAN_PERMISSIONS);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Each activity is started the way the system would, then the one it starts, until one stays.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            PedalRegistry.settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        api.stop();
        System.out.println("Showing " + activity.getClass().getName() + "; screenshot: " + out.getAbsolutePath());
    }
}
