/*
 * Butter Knife binding for MainActivity. The constructor looks up seven views in the source view
 * by resource id, checks each one's class and stores it in the activity field of the same name. It
 * also puts a debounced click listener on the toolbar icon that calls onSettingClicked. unbind
 * undoes all of this once: it nulls the fields and detaches the listener.
 */
package me.prinerio.officialtwrpapp.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import me.prinerio.twrpapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on.
   */
  private View viewToolbarIcon;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // description string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    // The icon is first fetched without a type because the same view serves both the field and the
    // click handler; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.toolbar_icon, "field 'mToolbarIconImageView' and method 'onSettingClicked'");
    target.mToolbarIconImageView = Utils.castView(view, R.id.toolbar_icon, "field 'mToolbarIconImageView'", ImageView.class);
    viewToolbarIcon = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap opens settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked();
      }
    });
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", AppBarLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mDrawerList'", NavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before nulling the views makes the binding single-use, so a second unbind
    // hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitleTextView = null;
    target.mToolbarIconImageView = null;
    target.mToolbarLayout = null;
    target.mMainContainer = null;
    target.mDrawerLayout = null;
    target.mDrawerList = null;

    viewToolbarIcon.setOnClickListener(null);
    viewToolbarIcon = null;
  }
}
