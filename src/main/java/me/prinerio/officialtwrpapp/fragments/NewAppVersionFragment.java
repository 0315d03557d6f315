package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

/**
 * Offers two ways to get a new app build. The host Context must implement MainView, or onAttach throws.
 */
public class NewAppVersionFragment extends Fragment {
  private MainView navigation;

  private void setUpViews() {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    requireActivity().setTitle(R.string.app_name);
  }

  @OnClick(R.id.new_app_version_play_store)
  public void downloadPlayStore() {
    // The market URI is passed to openUrl unchanged, like the website URL below.
    navigation.openUrl("market://details?id=me.twrp.twrpapp");
  }

  @OnClick(R.id.new_app_version_download_button)
  public void downloadWebsite() {
    navigation.openUrl("https://dl.twrp.me/twrpapp");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The check is made here so that the click handlers can use navigation without a null check.
    if (context instanceof MainView) {
      navigation = (MainView) context;
    } else {
      throw new RuntimeException("The context must implement MainNavigation");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_new_app_version, container, false);
    // The returned Unbinder is not kept, so these bindings are never cleared.
    ButterKnife.bind(this, view);

    setUpViews();

    return view;
  }
}
