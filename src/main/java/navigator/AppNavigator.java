package navigator;

/** The main screen's navigator. */
public final class AppNavigator {
}
