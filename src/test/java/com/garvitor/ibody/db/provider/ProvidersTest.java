/*
 * Exercises the sport and group content providers through the application's ContentResolver.
 * Pedometer day rows go through insert, query, update and delete; waypoints are found by a
 * TRACK_ID held only by their segment row; a batch on the group authority must commit whole or not
 * at all; and an unknown table must be rejected.
 */
package com.garvitor.ibody.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local sport and group stores, reached through the authorities the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  /**
   * Builds ContentValues from alternating column and value arguments, so it needs an even count;
   * every value is put as its String.valueOf text, so 4321 goes in as "4321".
   */
  private static ContentValues values(Object... pairs) {
    ContentValues cv = new ContentValues();
    for (int i = 0; i < pairs.length; i += 2) {
      cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
    }
    return cv;
  }

  /**
   * Counts matching rows; try-with-resources closes the cursor.
   */
  private int count(Uri uri, String selection, String... args) {
    try (Cursor c = resolver.query(uri, null, selection, args, null)) {
      return c.getCount();
    }
  }

  @Test
  public void sportRowsAreWrittenReadUpdatedAndDeleted() {
    Uri row = resolver.insert(SportProvider.PEDOMETER_DAY_URI,
        values("user_id", "u1", "date", "20240301", "steps", 4321));
    // A positive id in the returned URI shows the row was stored.
    assertTrue(ContentUris.parseId(row) > 0);
    try (Cursor c = resolver.query(SportProvider.PEDOMETER_DAY_URI, new String[] {"steps"},
        "user_id=? AND date=?", new String[] {"u1", "20240301"}, null)) {
      assertTrue(c.moveToFirst());
      assertEquals(4321, c.getInt(0));
    }
    // update and delete return the number of affected rows, so 1 means exactly the one row
    // matched.
    assertEquals(1, resolver.update(SportProvider.PEDOMETER_DAY_URI, values("steps", 5000),
        "user_id=? AND date=?", new String[] {"u1", "20240301"}));
    assertEquals(1, resolver.delete(SportProvider.PEDOMETER_DAY_URI, "user_id=?",
        new String[] {"u1"}));
    assertEquals(0, count(SportProvider.PEDOMETER_DAY_URI, "user_id=?", "u1"));
  }

  @Test
  public void waypointsAreReadJoinedToTheirSegment() {
    // The segment goes in first so its generated id can fill each waypoint's SEGMENT_ID.
    long segment = ContentUris.parseId(resolver.insert(SportProvider.SEGMENTS_URI,
        values("TRACK_ID", 77)));
    for (int i = 0; i < 2; i++) {
      resolver.insert(SportProvider.WAYPOINTS_URI, values("SEGMENT_ID", segment, "LATITUDE", 30.1,
          "LONGITUDE", 120.2, "TIME", i, "SPEED", 1.5));
    }
    // The waypoints carry no TRACK_ID of their own, so finding both by 77 needs the query to join
    // each one to its segment.
    assertEquals(2, count(SportProvider.WAYPOINTS_URI, "TRACK_ID=?", "77"));
  }

  @Test
  public void aBatchIsAppliedAsOneTransaction() throws Exception {
    ArrayList<ContentProviderOperation> ops = new ArrayList<>();
    ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_CONTENT_URI)
        .withValues(values("GROUP_ID", "g1", "GROUP_NAME", "Runners")).build());
    ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_MEMBER_URI)
        .withValues(values("GROUP_ID", "g1", "USER_ID", "u2")).build());
    // applyBatch takes the authority rather than a URI; both operations go to the provider
    // registered under it.
    resolver.applyBatch("com.garvitor.ibody.group", ops);
    assertEquals(1, count(GroupProvider.GROUP_CONTENT_URI, "GROUP_ID=?", "g1"));
    assertEquals(1, count(GroupProvider.GROUP_MEMBER_URI, "GROUP_ID=?", "g1"));

    ops.clear();
    ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_CONTENT_URI)
        .withValues(values("GROUP_ID", "g2")).build());
    ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_CONTENT_URI)
        .withValues(values("NO_SUCH_COLUMN", "x")).build());
    // The second insert names a column the table lacks, so the batch is expected to throw;
    // catching it lets the test go on to check that the g2 insert did not stay.
    try {
      resolver.applyBatch("com.garvitor.ibody.group", ops);
    } catch (RuntimeException expected) {
      // the failing insert rolls the whole batch back
    }
    assertEquals(0, count(GroupProvider.GROUP_CONTENT_URI, "GROUP_ID=?", "g2"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void anUnknownTableIsRejected() {
    resolver.insert(Uri.parse("content://com.garvitor.ibody.sport/NO_SUCH_TABLE"), values("a", 1));
  }
}
