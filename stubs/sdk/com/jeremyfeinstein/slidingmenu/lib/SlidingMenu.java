package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library's menu (not served by any registry), with the short
 * member names the app calls. A small working one: it lies over the activity's content as a
 * layer holding a left menu panel and a right (secondary) menu panel. Showing a menu shows its
 * panel, with the rest of the screen dimmed; a tap on the dimmed part shows the content again.
 */
public class SlidingMenu extends FrameLayout {

  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public static final int LEFT_RIGHT = 2;

  /** Id name of the right panel's container, which the app fills with a fragment. */
  private static final String SECONDARY_CONTAINER_ID = "right_content_id";

  private final Activity activity;
  private final FrameLayout menuPanel;
  private final FrameLayout secondaryPanel;
  private int mode = LEFT;
  private int touchModeAbove;
  private boolean fadeEnabled;
  private float fadeDegree;

  public SlidingMenu(Activity activity) {
    super(activity);
    this.activity = activity;
    menuPanel = panel(Gravity.LEFT);
    secondaryPanel = panel(Gravity.RIGHT);
    setVisibility(View.GONE);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        g();
      }
    });
  }

  private FrameLayout panel(int gravity) {
    FrameLayout panel = new FrameLayout(getContext());
    // A panel takes its own taps, so only the dimmed part outside it closes the menu.
    panel.setClickable(true);
    panel.setVisibility(View.GONE);
    addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
    return panel;
  }

  /** Puts this layer over the activity's content, once the content is there. */
  public void attach() {
    if (getParent() == null) {
      ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
      if (content != null) {
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
  }

  /** Which sides have a menu: {@link #LEFT}, {@link #RIGHT} or {@link #LEFT_RIGHT}. */
  public void a(int mode) {
    this.mode = mode;
  }

  /** Touch mode of the content (kept; menus open through e() and f() only). */
  public void c(int touchMode) {
    this.touchModeAbove = touchMode;
  }

  /** Drawable (or colour) resource behind both menu panels. */
  public void d(int resId) {
    menuPanel.setBackgroundResource(resId);
    secondaryPanel.setBackgroundResource(resId);
  }

  /** Dims the content while a menu is shown, by the degree given to a(float). */
  public void j() {
    fadeEnabled = true;
    updateDim();
  }

  /** Dim degree, 0 (none) to 1 (black). */
  public void a(float degree) {
    fadeDegree = degree;
    updateDim();
  }

  private void updateDim() {
    int alpha = fadeEnabled ? Math.round(Math.max(0f, Math.min(1f, fadeDegree)) * 255) : 0;
    setBackgroundColor(Color.argb(alpha, 0, 0, 0));
  }

  /** Width of the menu panels in pixels. */
  public void b(int widthPx) {
    for (FrameLayout panel : new FrameLayout[] {menuPanel, secondaryPanel}) {
      ViewGroup.LayoutParams params = panel.getLayoutParams();
      params.width = widthPx;
      panel.setLayoutParams(params);
    }
  }

  /** Sets the left menu's view. */
  public void a(View menu) {
    attach();
    menuPanel.removeAllViews();
    if (menu.getParent() instanceof ViewGroup) {
      ((ViewGroup) menu.getParent()).removeView(menu);
    }
    menuPanel.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** Gives the right menu an empty container with the id right_content_id, for a fragment. */
  public void c() {
    attach();
    int id = getResources().getIdentifier(SECONDARY_CONTAINER_ID, "id",
        getContext().getPackageName());
    if (id != 0 && secondaryPanel.findViewById(id) != null) {
      return;
    }
    FrameLayout container = new FrameLayout(getContext());
    if (id != 0) {
      container.setId(id);
    }
    secondaryPanel.removeAllViews();
    secondaryPanel.addView(container,
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** Shows the left menu, or the content when the left menu is already shown. */
  public void e() {
    toggle(menuPanel, mode != RIGHT);
  }

  /** Shows the right menu, or the content when the right menu is already shown. */
  public void f() {
    toggle(secondaryPanel, mode != LEFT);
  }

  private void toggle(FrameLayout panel, boolean allowed) {
    if (!allowed) {
      return;
    }
    if (getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE) {
      g();
      return;
    }
    attach();
    menuPanel.setVisibility(panel == menuPanel ? View.VISIBLE : View.GONE);
    secondaryPanel.setVisibility(panel == secondaryPanel ? View.VISIBLE : View.GONE);
    setVisibility(View.VISIBLE);
    bringToFront();
  }

  /** Whether a menu (either side) is shown. */
  public boolean h() {
    return getVisibility() == View.VISIBLE;
  }

  /** Shows the content: hides both menus. */
  public void g() {
    menuPanel.setVisibility(View.GONE);
    secondaryPanel.setVisibility(View.GONE);
    setVisibility(View.GONE);
  }
}
