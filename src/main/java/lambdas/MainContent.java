package lambdas;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.tallalia.assioma.features.navigation.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The root composable: the main screen's views (tab bar and tabs) hosted in the Compose content. */
public final class MainContent implements Function2<Composer, Integer, Unit> {
    private final MainActivity activity;

    public MainContent(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        Function1<Context, View> factory = context -> activity.createMainScreen();
        // Bits 1 and 2 of the last argument: the modifier and update arguments take their defaults.
        AndroidView_androidKt.AndroidView(factory, null, null, composer, 0, 6);
        return Unit.INSTANCE;
    }
}
