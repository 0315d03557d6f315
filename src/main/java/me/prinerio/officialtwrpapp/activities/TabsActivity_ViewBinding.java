/*
 * Butter Knife binding for TabsActivity. The constructor finds six required views in the source
 * view by id, checks each against the expected class and writes it into the activity field of the
 * same name. unbind can run only once: it nulls those fields so the activity stops holding the
 * views, and a repeat call throws.
 */
package me.prinerio.officialtwrpapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import me.prinerio.twrpapp.R;

public class TabsActivity_ViewBinding implements Unbinder {
  private TabsActivity target;

  public TabsActivity_ViewBinding(TabsActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw with the field named in the
    // string, so a layout without these ids fails as soon as it is bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    target.mToolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'mToolbarIcon'", ImageView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'mPagerTabStrip'", PagerTabStrip.class);
  }

  @Override
  public void unbind() {
    TabsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitleTextView = null;
    target.mToolbarIcon = null;
    target.mToolbarLayout = null;
    target.mViewPager = null;
    target.mPagerTabStrip = null;
  }
}
