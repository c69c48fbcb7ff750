/*
 * Runs the app under Robolectric from its launcher. The first test checks the application class
 * and a Crashlytics flag written at start-up, follows the splash screen's intent into
 * MainActivity, and exercises the Support tab. The second test feeds survey results to
 * MainActivity's onActivityResult and checks how MainViewModel's surveyResult follows the result
 * code and the extras.
 */
package com.tallalia.assioma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
        // The application must have stored true under the Crashlytics key before any activity
        // starts; the false default makes an unwritten key fail the test.
        assertTrue(app.getSharedPreferences(FirebaseCrashlytics.PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(FirebaseCrashlytics.KEY, false));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen starts MainActivity and finishes itself during setup; its started
        // intent is reused to launch MainActivity as a real launch would.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Four tab buttons exist, and the first one is selected on a fresh start.
        assertEquals(4, main.tabButtons.length);
        assertTrue(main.tabButtons[0].isSelected());

        // Support tab: the version line from the package info, and a help link opened in the browser
        main.tabButtons[3].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the Device tab is kept, hidden, so what its pedals answer late still finds it attached
        androidx.fragment.app.Fragment deviceTab = main.getSupportFragmentManager().findFragmentByTag("DeviceFragment");
        assertTrue(deviceTab.isAdded() && deviceTab.isHidden());
        TextView version = main.findViewById(R.id.fragment_support_item_version);
        // The version text is the string resource followed by " 1.0 (1)" taken from the package
        // info of the test build.
        assertEquals(main.getString(R.string.support_tallalia_app_version) + " 1.0 (1)", version.getText().toString());
        main.findViewById(R.id.fragment_support_item_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks through again in later tests
        // The FAQ item starts a VIEW intent whose data is the FAQ URL string resource.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(main.getString(R.string.support_visit_faq_url), link.getDataString());
    }

    @Test
    public void surveyResultFollowsTheResultCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The MainViewModel is read through the activity's viewModel holder, so the asserts
        // observe the instance the activity itself uses.
        MainViewModel model = (MainViewModel) main.viewModel.getValue();

        // Request code 1000 is the survey's. A cancel that carries an SDK error extra leaves the
        // result null, and so does an unrecognised result code such as 7.
        main.onActivityResult(1000, Activity.RESULT_CANCELED,
                new Intent().putExtra("smError", new SMError("SurveyMonkeySDK_ClientError", "client")));
        assertNull(model.surveyResult.getValue());
        main.onActivityResult(1000, 7, null);
        assertNull(model.surveyResult.getValue());

        // Without an error extra, a cancel becomes false; RESULT_OK with a respondent extra
        // becomes true.
        main.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(Boolean.FALSE, model.surveyResult.getValue());
        main.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("smRespondent", "{}"));
        assertEquals(Boolean.TRUE, model.surveyResult.getValue());
    }
}
