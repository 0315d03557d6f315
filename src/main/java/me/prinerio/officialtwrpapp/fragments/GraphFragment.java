package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Arrays;
import java.util.List;

import me.prinerio.officialtwrpapp.custom.DualBarGraph;
import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.custom.GraphHeader;
import me.prinerio.officialtwrpapp.custom.PercentageBar;
import me.prinerio.officialtwrpapp.custom.SegmentedBar;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.model.signal.DataSpeeds;
import me.prinerio.officialtwrpapp.model.signal.Operator;
import me.prinerio.officialtwrpapp.model.signal.OperatorList;
import me.prinerio.officialtwrpapp.model.signal.SignalStrengthCounts;
import me.prinerio.officialtwrpapp.presenter.UpdatePresenter;
import me.prinerio.officialtwrpapp.util.NetworkStatsCollector;
import me.prinerio.officialtwrpapp.util.UiUtils;
import me.prinerio.officialtwrpapp.views.SettingsView;
import me.prinerio.twrpapp.R;

/**
 * Shows graphs and gives the ability to reload them.
 */
public class GraphFragment extends Fragment implements SettingsView {
  @BindView(R.id.graph_download_container)
  LinearLayout mDownloadContainer;
  @BindView(R.id.graph_data_availability_container)
  LinearLayout mDataAvailabilityContainer;
  @BindView(R.id.graph_signal_container)
  LinearLayout mSignalContainer;
  @BindView(R.id.graph_header_download)
  GraphHeader mDownloadHeader;
  @BindView(R.id.graph_header_data_availability)
  GraphHeader mAvailabilityHeader;
  @BindView(R.id.graph_header_signal)
  GraphHeader mSignalHeader;
  @BindView(R.id.graph_empty_layout)
  EmptyLayout mEmptyLayout;
  UpdatePresenter presenter;
  ConfirmListener confirmListener;
  private Unbinder unbinder;

  /**
   * Constructor
   */
  public GraphFragment() {}

  /**
   * Add the download graphs
   * @param operators list of operators
   */
  private void addDownloadGraphs(List<Operator> operators) {
    // Evaluate scaling factors.
    int max3g = 0;
    int max4g = 0;
    // Finds the largest 3G and 4G download shares over all operators and skips operators without
    // dataSpeeds. For example, shares of 20 and 50 give max3g 50. If every share is zero, both
    // maxima stay 0.
    for (int i = 0; i < operators.size(); ++i) {
      if (operators.get(i).dataSpeeds != null && operators.get(i).dataSpeeds.share3gDl > max3g) {
        max3g = operators.get(i).dataSpeeds.share3gDl;
      }
      if (operators.get(i).dataSpeeds != null && operators.get(i).dataSpeeds.share4gDl > max4g) {
        max4g = operators.get(i).dataSpeeds.share4gDl;
      }
    }

    for (int i = 0; i < operators.size(); ++i) {
      Operator op = operators.get(i);
      DataSpeeds speeds = op.dataSpeeds;
      boolean hasData = false;
      // An operator has data when either share is non-zero. Otherwise the graph is built in its
      // empty form.
      if (speeds != null && (speeds.share3gDl != 0 || speeds.share4gDl != 0)) {
        hasData = true;
      }
      DualBarGraph dualBarGraph = new DualBarGraph(getActivity(), !hasData);
      dualBarGraph.setTitle(op.operatorName);
      // Speeds are set only when a share is positive. They are always set against the shared
      // maxima, so bars compare across operators.
      if (speeds != null && (speeds.share3gDl > 0 || speeds.share4gDl > 0)) {
        dualBarGraph.setSpeeds(speeds.share3gDl, speeds.share4gDl, max3g, max4g);
      }
      UiUtils.withTopMargin(dualBarGraph);
      mDownloadContainer.addView(dualBarGraph);
    }
  }

  /**
   * Add the bars for availability.
   * @param operators list of operators
   * @param container the graph container
   */
  private void addAvailabilityGraphs(List<Operator> operators, LinearLayout container) {
    for (int i = 0; i < operators.size(); ++i) {
      Operator op = operators.get(i);
      // A zero success value builds the bar in its empty form. Only a positive value sets a
      // percentage.
      PercentageBar percentageBar = new PercentageBar(getActivity(), op.ctMobileSuccess == 0);
      percentageBar.setTitle(op.operatorName);
      if (op.ctMobileSuccess > 0) {
        percentageBar.setPercentage(op.ctMobileSuccess);
      }
      UiUtils.withTopMargin(percentageBar);
      container.addView(percentageBar);
    }
  }

  /**
   * Adds the segmented bar for signal graph
   * @param op the operator
   * @param container the graph container
   */
  private void addSignalGraph(Operator op, LinearLayout container) {
    // If share data is missing at either level, the bar is built in its empty form.
    SignalStrengthCounts counts = op.signalStrengthShares == null ? null :
        op.signalStrengthShares.shareMobileCombined;
    SegmentedBar segmentedBar = new SegmentedBar(getActivity(), counts == null);
    // A null or empty name becomes an empty title.
    segmentedBar.setTitle(TextUtils.isEmpty(op.operatorName) ? "" : op.operatorName);
    if (counts != null) {
      // Counts are treated as percentages and passed as fractions in this fixed order. For
      // example, good 40 becomes 0.4.
      segmentedBar.setPercentages(Arrays.asList(
          counts.excellent / 100f, counts.good / 100f, counts.fair / 100f, counts.poor / 100f,
          counts.bad / 100f
      ));
    }
    UiUtils.withTopMargin(segmentedBar);
    container.addView(segmentedBar);
  }

  /**
   * Set the visibility of all 3 graphs
   * @param visible true if you wish visible, or false if they are to be gone.
   */
  private void setGraphsVisible(boolean visible) {
    // Headers and containers are toggled together, so a header never shows without its graph.
    int state = visible ? View.VISIBLE : View.GONE;
    mDownloadContainer.setVisibility(state);
    mDataAvailabilityContainer.setVisibility(state);
    mSignalContainer.setVisibility(state);
    mDownloadHeader.setVisibility(state);
    mAvailabilityHeader.setVisibility(state);
    mSignalHeader.setVisibility(state);
  }

  /**
   * Click listeners for when the user presses the Retry button on the network failure screen.
   * @param view the button
   */
  public void onRetryClicked(View view) {
    confirmListener.loadOperators();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getActivity().setTitle(R.string.graph_title);
    // The presenter is attached before the first request. confirmListener must already be set
    // through setConfirmListener, or the call below throws.
    presenter.attachView(this);
    mEmptyLayout.setOnTryAgainClickListener(this::onRetryClicked);
    confirmListener.loadOperators();
  }

  /**
   * Hides the graphs and shows the loading layout.
   */
  @Override
  public void showProgress() {
    setGraphsVisible(false);
    mEmptyLayout.setVisibility(View.VISIBLE);
    mEmptyLayout.showProgress();
  }

  /**
   * Shows the fetch error together with the retry option.
   */
  @Override
  public void showError() {
    // Only the empty layout switches to the error state. Graph visibility is left as it was.
    mEmptyLayout.setErrorText(getString(R.string.err_failed_to_fetch));
    mEmptyLayout.showRetry();
  }

  /**
   * Shows that no SIM is available, without the retry option.
   */
  @Override
  public void showNoSim() {
    mEmptyLayout.setErrorText(getString(R.string.no_sim));
    mEmptyLayout.showRetry();
    // This runs after showRetry, so the retry button ends up hidden.
    mEmptyLayout.setRetryVisible(false);
  }

  @Override
  public Context getContext() {
    return super.getContext();
  }

  @Override
  public void setConfirmListener(ConfirmListener listener) {
    confirmListener = listener;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Injection fills presenter before onViewCreated uses it.
    InjectorProvider.getGraphInjector(context).inject(this);
  }

  /**
   * Shows the graphs for the given operators.
   * @param operatorList the operators to show
   */
  @Override
  public void showOperators(OperatorList operatorList) {
    mEmptyLayout.setVisibility(View.GONE);
    setGraphsVisible(true);
    // Adds this device's collected summary to the given list, so it appears as one more operator
    // in all three graphs.
    operatorList.operators.add(NetworkStatsCollector.collectStatsSummary());

    // Add the explanation for the download speed graphs.
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Explanations are added before the bars so they sit at the top of their containers.
    View download2Colors = inflater.inflate(R.layout.ui_graph_2colors_description, mDownloadContainer, false);
    mDownloadContainer.addView(download2Colors);

    // Add download speeds.
    addDownloadGraphs(operatorList.operators);

    // Add data availability.
    addAvailabilityGraphs(operatorList.operators, mDataAvailabilityContainer);

    // Add the explanation for the segmented bars in the signal graph.
    View signal5Colors = LayoutInflater.from(getActivity()).inflate(R.layout.ui_graph_5colors_description, mSignalContainer, false);
    mSignalContainer.addView(signal5Colors);

    // Add the signal graph.
    for (int i = 0; i < operatorList.operators.size(); ++i) {
      addSignalGraph(operatorList.operators.get(i), mSignalContainer);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_graph, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are unbound before the presenter detaches.
    unbinder.unbind();
    presenter.detachView();
  }
}
