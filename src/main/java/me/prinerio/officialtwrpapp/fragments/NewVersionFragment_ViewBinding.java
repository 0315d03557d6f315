/*
 * Sets mNewVersionTextView and routes the download and no-notification buttons to
 * downloadNewVersion and setNoNotification when NewVersionFragment.onCreateView calls
 * ButterKnife.bind. unbind nulls the text view field and detaches both listeners. A second call
 * throws because target is already null.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class NewVersionFragment_ViewBinding implements Unbinder {
  private NewVersionFragment target;

  private View downloadButton;
  private View noNotificationButton;

  public NewVersionFragment_ViewBinding(NewVersionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView.
    target.mNewVersionTextView = Utils.findRequiredViewAsType(source, R.id.new_version_text, "field 'mNewVersionTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.new_version_download_button, "method 'downloadNewVersion'");
    downloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNewVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_version_no_notification_button, "method 'setNoNotification'");
    noNotificationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoNotification();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local first, so the fragment's view field can still be cleared
    // after this.target is set to null.
    NewVersionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewVersionTextView = null;

    downloadButton.setOnClickListener(null);
    downloadButton = null;
    noNotificationButton.setOnClickListener(null);
    noNotificationButton = null;
  }
}
