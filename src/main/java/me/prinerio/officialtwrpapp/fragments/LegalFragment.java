package me.prinerio.officialtwrpapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;

import me.prinerio.twrpapp.R;

/**
 * Shows either a URL or an HTML string in a WebView. A non-empty url always wins over html.
 */
public class LegalFragment extends Fragment {
  @BindView(R.id.webview) WebView mWebView;

  private String url = "";
  private String html = "";
  private Unbinder unbinder;

  /**
   * Creates a new instance of {@link LegalFragment} for use when a URL is known.
   *
   * @param url of the content to load in a {@link WebView}
   * @return A new instance of fragment LegalFragment.
   */
  public static LegalFragment newUrlInstance(String url) {
    // The content goes into the arguments Bundle under "url", which is the key onAttach checks and reads
    // back.
    Bundle args = new Bundle();
    args.putString("url", url);
    LegalFragment fragment = new LegalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Creates a new instance of {@link LegalFragment} for use when HTML content is given.
   *
   * @param html to load in a {@link WebView}
   * @return A new instance of fragment LegalFragment.
   */
  public static LegalFragment newHtmlInstance(String html) {
    Bundle args = new Bundle();
    args.putString("html", html);
    LegalFragment fragment = new LegalFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new ActivityWebViewClient(requireActivity()));
    // A null or empty url falls through to the HTML branch.
    if (!TextUtils.isEmpty(url)) {
      mWebView.loadUrl(url);
    } else {
      // Relative links in the HTML resolve against the app's asset folder.
      mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Throws only when neither key is present; either key alone is enough. A missing key leaves
    // its field null.
    if (getArguments() == null || !getArguments().containsKey("url") & !getArguments().containsKey("html")) {
      throw new RuntimeException("Argument must be set prior to using it");
    }

    url = getArguments().getString("url");
    html = getArguments().getString("html");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_legal, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    // These calls use mWebView, so they must run before unbinder.unbind() sets that field to null.
    mWebView.setWebViewClient(null);
    mWebView.destroy();
    unbinder.unbind();
    super.onDestroyView();
  }

  private class ActivityWebViewClient extends WebViewClient {

    /**
     * Holds the Activity weakly so that this client does not keep it reachable.
     */
    private final WeakReference<Activity> activityRef;

    ActivityWebViewClient(Activity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      activityRef.get();
      super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // This reads the fragment's mWebView, so it depends on that field still being bound.
      super.onPageFinished(view, url);
      // Displays the WebView once the page has loaded
      mWebView.setVisibility(View.VISIBLE);
    }
  }
}
