/*
 * Shows the owning SportPage's overlay view while an animation runs and hides it with GONE when
 * the animation ends. A repeat changes nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class CenterAnimationListener implements Animation.AnimationListener {

    final SportPage owner;

    CenterAnimationListener(SportPage sportpage) {
        owner = sportpage;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.overlayView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.overlayView.setVisibility(View.VISIBLE);
    }
}
