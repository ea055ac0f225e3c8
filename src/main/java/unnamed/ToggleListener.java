package unnamed;

/**
 * Told when the user flips a {@link com.garvitor.ibody.widget.group.SlideButton}; the new state is
 * passed. Setting the state from code does not call it.
 */
public interface ToggleListener {
    void onToggle(boolean checked);
}
