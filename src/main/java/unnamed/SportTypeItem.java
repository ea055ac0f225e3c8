/*
 * Pairs one sport type's title with its icon for SportTypeAdapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class SportTypeItem {

	String title;
	Drawable icon;

	public SportTypeItem(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}
}
