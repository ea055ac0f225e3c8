/*
 * Marker interface that only inherits the standard BaseColumns row id column names.
 */
package unnamed;

import android.provider.BaseColumns;

public interface SportColumns extends BaseColumns {
}
