/*
 * Wires FlashPartitionFragment's view fields and back-button click to views in its inflated
 * layout, and undoes that on unbind. The constructor does all the lookups at once, and an instance
 * serves one bind followed by one unbind.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.twrpapp.R;

public class FlashPartitionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FlashPartitionFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View backButtonView;

  @UiThread
  public FlashPartitionFragment_ViewBinding(final FlashPartitionFragment target, View source) {
    this.target = target;

    View view;
    target.mFlashPartitionLinearLayout = Utils.findRequiredViewAsType(source, R.id.flash_partition_layout, "field 'mFlashPartitionLinearLayout'", LinearLayout.class);
    // The result label is looked up as optional, so the field is null when the layout lacks that
    // ID; onResult in the fragment checks for this before setting the text.
    target.mResultTextView = Utils.findOptionalViewAsType(source, R.id.flash_partition_result_label, "field 'mResultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flash_partition_back_button, "field 'mBackButton' and method 'onFlashPartitionBackClicked'");
    target.mBackButton = Utils.castView(view, R.id.flash_partition_back_button, "field 'mBackButton'", Button.class);
    backButtonView = view;
    // The debouncing listener drops a tap that follows too quickly after one it handled, so a fast
    // double tap calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashPartitionBackClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.flash_partition_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashPartitionFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlashPartitionLinearLayout = null;
    target.mResultTextView = null;
    target.mBackButton = null;
    target.mEmptyLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
