/*
 * Offers a reboot to recovery or to the system behind a confirmation dialog. The buttons are shown
 * only when the injected allowRoot preference is set and true; otherwise an error text is shown.
 * onAttach takes the MainView host and injects allowRoot, onCreateView binds the views, and
 * onResume decides visibility. A confirmed choice becomes a shell command string sent in an Intent
 * to SUCommandService.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.services.SUCommandService;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.twrpapp.R;

public class RebootFragment extends Fragment {
  private static final String LOG_TAG = RebootFragment.class.getSimpleName();
  @BindView(R.id.reboot_error_text) TextView mRebootError;
  @BindView(R.id.reboot_recovery_button) Button mRebootRecovery;
  @BindView(R.id.reboot_system_button) Button mRebootSystem;
  @Inject BooleanPreference allowRoot;

  private MainView navigation;
  private Unbinder unbinder;

  private void rebootTo(String dest) {
    Intent mServiceCommand;
    Context context = getContext();

    String command;
    // For example, null, "" or "system" give "reboot", while "recovery" gives "reboot recovery".
    if ((dest == null) || (dest.isEmpty()) || (dest.equals("system"))) {
      command = "reboot";
    } else {
      command = "reboot " + dest;
    }

    mServiceCommand = new Intent(context, SUCommandService.class);
    mServiceCommand.putExtra("SUCommand", command);
    context.startService(mServiceCommand);
  }

  /**
   * The dialog and button arguments are ignored. The confirm dialog's positive listener calls
   * this.
   */
  public void onRecoveryConfirmed(DialogInterface dialog, int id) {
    rebootTo("recovery");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Visibility is evaluated again each time onResume runs.
    updateButtonVisibility();
  }

  private void updateButtonVisibility() {
    // This runs on every resume, so coming back to this screen always re-allows flash back through
    // the host.
    navigation.setFlashBackAllowed(true);
    boolean rootAccess = false;
    // All three checks must pass. A null preference, an unset one, or a false value all count as
    // no root.
    if (allowRoot != null && allowRoot.isSet() && allowRoot.get()) rootAccess = true;
    // Views are only ever made VISIBLE here, so a view shown on one resume stays shown on later
    // ones.
    if (rootAccess) {
      // The null checks log instead of throwing, so a call with unbound views only writes to the
      // log.
      if (mRebootRecovery == null) {
        Log.e(LOG_TAG, "mRebootRecovery is null during setViews");
      } else {
        mRebootRecovery.setVisibility(View.VISIBLE);
      }
      if (mRebootSystem == null) {
        Log.e(LOG_TAG, "mRebootSystem is null during setViews");
      } else {
        mRebootSystem.setVisibility(View.VISIBLE);
      }
    } else {
      if (mRebootError == null) {
        Log.e(LOG_TAG, "mRebootError is null during setViews");
      } else {
        mRebootError.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.app_name);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainView) {
      navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
    // allowRoot stays null until this runs, and updateButtonVisibility treats null as no root.
    InjectorProvider.getAppComponent(context).inject(this);
  }

  @OnClick(R.id.reboot_recovery_button)
  public void onRebootRecoveryClicked() {
    // The positive button reboots to recovery through onRecoveryConfirmed, and the negative one
    // only dismisses.
    DialogUtils.showTwoButtonDialog(getActivity(), R.string.reboot_confirm_title, getString(R.string.reboot_confirm), R.string.dialog_okay,
        R.string.dialog_cancel, (dialog, id) -> onRecoveryConfirmed(dialog, id), (dialog, id) -> dialog.dismiss());
  }

  @OnClick(R.id.reboot_system_button)
  public void onRebootSystemClicked() {
    // The system choice passes "system", which rebootTo turns into a plain "reboot".
    DialogUtils.showTwoButtonDialog(getActivity(), R.string.reboot_confirm_title, getString(R.string.reboot_confirm), R.string.dialog_okay,
        R.string.dialog_cancel, (dialog, id) -> rebootTo("system"), (dialog, id) -> dialog.dismiss());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_reboot, container, false);
    // unbinder is kept so onDestroyView can release these bindings.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
