package com.tallalia.assioma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.features.navigation.SplashScreenActivity;

import mainscreen.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenAfterAppSetUp() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TallaliaApplication);
        assertTrue(app.getSharedPreferences(FirebaseCrashlytics.PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(FirebaseCrashlytics.KEY, false));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, main.tabButtons.length);
        assertTrue(main.tabButtons[0].isSelected());
    }

    @Test
    public void surveyResultFollowsTheResultCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel model = (MainViewModel) main.viewModel.getValue();

        main.onActivityResult(1000, Activity.RESULT_CANCELED,
                new Intent().putExtra("smError", new SMError("SurveyMonkeySDK_ClientError", "client")));
        assertNull(model.surveyResult.getValue());
        main.onActivityResult(1000, 7, null);
        assertNull(model.surveyResult.getValue());

        main.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(Boolean.FALSE, model.surveyResult.getValue());
        main.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("smRespondent", "{}"));
        assertEquals(Boolean.TRUE, model.surveyResult.getValue());
    }
}
