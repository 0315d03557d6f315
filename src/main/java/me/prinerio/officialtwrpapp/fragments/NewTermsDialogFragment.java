package me.prinerio.officialtwrpapp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

/**
 * Dialog that tells the host when the new terms are accepted. The host must implement MainView, or
 * n0 throws.
 */
public class NewTermsDialogFragment extends DialogFragment {
  private MainView navigation;
  private Unbinder unbinder;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void P0(View view, Bundle savedInstanceState) {
    super.P0(view, savedInstanceState);
  }

  @Override
  public void n0(Context context) {
    super.n0(context);
    if (context instanceof MainView) {
      navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
  }

  @OnClick(R.id.new_terms_ok_button)
  void onOkClicked() {
    // G1 is called before onTermsAccepted. Keep this order when changing the handler.
    G1();
    navigation.onTermsAccepted();
  }

  @Override
  public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_terms_dialog, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void x0() {
    // unbinder is set only in u0, so this relies on u0 having run first.
    super.x0();
    unbinder.unbind();
  }
}
