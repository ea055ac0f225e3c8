package unnamed;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Part of the sliding-menu stand-in (the library is not served by any registry): the helper an
 * activity keeps for its menu, with the menu and the view set behind the content.
 */
public class SlidingMenuController {

  public SlidingMenu slidingMenu;
  public View behindView;

  public SlidingMenuController(Activity activity) {
    slidingMenu = new SlidingMenu(activity);
  }
}
