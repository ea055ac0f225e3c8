/*
 * Presents a ListAdapter of Contact items through the Cursor interface, with only position and
 * sort-key reads doing real work. getCount forwards to the adapter, moveToPosition stores a
 * position, and getString returns the sortKey of the Contact at that position whatever column is
 * asked for. Every other method returns a fixed default (0, null or false) or does nothing. As a
 * result the cursor never closes, never moves by relative steps and never notifies observers.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.garvitor.ibody.model.group.Contact;

public final class ContactCursor implements Cursor {

    /**
     * Items must be Contact instances, since getString casts them.
     */
    private ListAdapter adapter;
    /**
     * Holds the contact last read by getString; nothing else reads it.
     */
    private Contact contact;
    /**
     * Starts at 0, so getString before any move reads the first item.
     */
    private int position;

    public ContactCursor(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void close() {

    }

    @Override
    public final void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {

    }

    @Override
    public final void deactivate() {

    }

    @Override
    public final byte[] getBlob(int columnIndex) {
        return null;
    }

    @Override
    public final int getColumnCount() {
        return 0;
    }

    @Override
    public final int getColumnIndex(String columnName) {
        return 0;
    }

    @Override
    public final int getColumnIndexOrThrow(String columnName) {
        return 0;
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return null;
    }

    @Override
    public final String[] getColumnNames() {
        return null;
    }

    @Override
    public final int getCount() {
        // Asks the adapter on each call, so the count follows changes to the adapter's data.
        return adapter.getCount();
    }

    @Override
    public final double getDouble(int columnIndex) {
        return 0;
    }

    @Override
    public final Bundle getExtras() {
        return null;
    }

    @Override
    public final void setExtras(Bundle extras) {
    }

    @Override
    public final float getFloat(int columnIndex) {
        return 0;
    }

    @Override
    public final int getInt(int columnIndex) {
        return 0;
    }

    @Override
    public final long getLong(int columnIndex) {
        return 0;
    }

    @Override
    public final Uri getNotificationUri() {
        return null;
    }

    @Override
    public final int getPosition() {
        return position;
    }

    @Override
    public final short getShort(int columnIndex) {
        return 0;
    }

    @Override
    public final String getString(int columnIndex) {
        // columnIndex is ignored: any column yields the sort key of the row at the stored
        // position.
        contact = (Contact) adapter.getItem(position);
        return contact.sortKey;
    }

    @Override
    public final int getType(int columnIndex) {
        return 0;
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public final boolean isAfterLast() {
        // Like the other state queries, this answers false whatever the position, so walking the
        // cursor works only through moveToPosition and getCount.
        return false;
    }

    @Override
    public final boolean isBeforeFirst() {
        return false;
    }

    @Override
    public final boolean isClosed() {
        return false;
    }

    @Override
    public final boolean isFirst() {
        return false;
    }

    @Override
    public final boolean isLast() {
        return false;
    }

    @Override
    public final boolean isNull(int columnIndex) {
        return false;
    }

    @Override
    public final boolean move(int offset) {
        return false;
    }

    @Override
    public final boolean moveToFirst() {
        return false;
    }

    @Override
    public final boolean moveToLast() {
        return false;
    }

    @Override
    public final boolean moveToNext() {
        // Relative moves never succeed and leave the stored position unchanged.
        return false;
    }

    @Override
    public final boolean moveToPosition(int position) {
        // Accepts -1 through getCount inclusive. With 5 items, 5 or -1 is stored and true is
        // returned, while 6 or -2 returns false and keeps the old position.
        if ((position < -1) || (position > this.getCount())) {
            return false;
        } else {
            this.position = position;
        }
        return true;
    }

    @Override
    public final boolean moveToPrevious() {
        return false;
    }

    @Override
    public final void registerContentObserver(ContentObserver observer) {

    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public final boolean requery() {
        return false;
    }

    @Override
    public final Bundle respond(Bundle extras) {
        return null;
    }

    @Override
    public final void setNotificationUri(ContentResolver cr, Uri uri) {

    }

    @Override
    public final void unregisterContentObserver(ContentObserver observer) {

    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {

    }

}
