package components;

/** Implemented by the application and the activities that hand out their generated component. */
public interface ComponentManager {
    Object generatedComponent();
}
