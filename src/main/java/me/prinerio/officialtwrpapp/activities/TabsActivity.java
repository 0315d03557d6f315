/*
 * Screen that shows legal information as swipeable tabs. onCreate inflates the pager layout, binds
 * the views with Butter Knife and sets up the toolbar. It then gives the ViewPager a
 * LegalPagerAdapter, opens the first page and colours the tab strip text and indicator white. The
 * toolbar hides its icon and shows only the custom title text.
 */
package me.prinerio.officialtwrpapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import me.prinerio.officialtwrpapp.custom.LegalPagerAdapter;
import me.prinerio.twrpapp.R;

public class TabsActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitleTextView;
  @BindView(R.id.toolbar_icon)
  ImageView mToolbarIcon;
  @BindView(R.id.toolbar_layout)
  AppBarLayout mToolbarLayout;
  @BindView(R.id.vpPager)
  ViewPager mViewPager;
  @BindView(R.id.pager_header)
  PagerTabStrip mPagerTabStrip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_pager);
    // Binding must come after setContentView, because setupToolbar and the pager calls below read
    // the bound fields.
    ButterKnife.bind(this);

    setupToolbar();

    mViewPager.setAdapter(new LegalPagerAdapter(this, getSupportFragmentManager()));
    mViewPager.setCurrentItem(0);
    mPagerTabStrip.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    mPagerTabStrip.setTabIndicatorColorResource(R.color.colorWhite);
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    // The empty string goes to the inherited CharSequence overload, which this class does not
    // override, so it clears the activity's own title; the int overload below writes to the custom
    // TextView instead.
    setTitle("");
    mToolbarIcon.setVisibility(View.GONE);
    setTitle(R.string.imprint_legal_information);
  }

  /**
   * Only the resource-id form is overridden, and it goes to the toolbar TextView; if it were
   * called before binding, mToolbarTitleTextView would still be null.
   */
  @Override
  public void setTitle(int titleRes) {
    mToolbarTitleTextView.setText(titleRes);
  }
}
