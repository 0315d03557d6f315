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
 * onAttach throws.
 */
public class NewTermsDialogFragment extends DialogFragment {
  private MainView navigation;
  private Unbinder unbinder;

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MainView) {
      navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
  }

  @OnClick(R.id.new_terms_ok_button)
  void onOkClicked() {
    // dismiss is called before onTermsAccepted. Keep this order when changing the handler.
    dismiss();
    navigation.onTermsAccepted();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_terms_dialog, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // unbinder is set only in onCreateView, so this relies on onCreateView having run first.
    super.onDestroyView();
    unbinder.unbind();
  }
}
