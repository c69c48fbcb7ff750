package routes;

/** Marks the activity that hosts the main screen. */
public interface MainHost {
}
