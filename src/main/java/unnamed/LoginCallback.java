package unnamed;

/**
 * Hook told about a finished login; LoginActivity keeps one in a static field.
 */
public interface LoginCallback {
}
