package services;

/** The component a service is injected from. */
public interface GeneratedServiceComponent {
}
