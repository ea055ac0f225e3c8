package unnamed;

/**
 * Told by GroupListCursorAdapter when the content under its cursor has changed, so the owner can
 * query again (the adapter does not requery by itself).
 */
public interface GroupAdapterListener {
    void onGroupsChanged();
}
