package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import me.prinerio.officialtwrpapp.custom.EmptyLayout;
import me.prinerio.officialtwrpapp.receivers.ResultCallbackReceiver;
import me.prinerio.officialtwrpapp.services.SUCommandService;
import me.prinerio.officialtwrpapp.util.TwrpUtils;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.officialtwrpapp.views.BaseView;
import me.prinerio.twrpapp.R;

/**
 * Fragment showing the result of the partition flashing operation.
 */
public class FlashPartitionFragment extends Fragment implements ResultCallbackReceiver.ResultListener, BaseView {
    private static final String TAG = FlashPartitionFragment.class.getSimpleName();
    /**
     * Empty means no custom wait text. It is filled in onAttach from the "waitmsg" argument and
     * shown once onCreateView runs.
     */
    private String waitMessage = "";
    /**
     * The receiver handed to the service. Its listener is set in onAttach and onResume and cleared
     * in onPause and onDestroyView.
     */
    public ResultCallbackReceiver commandReceiver;
    @BindView(R.id.flash_partition_layout)
    LinearLayout mFlashPartitionLinearLayout;
    @BindView(R.id.flash_partition_result_label)
    TextView mResultTextView;
    @BindView(R.id.flash_partition_back_button)
    Button mBackButton;
    @BindView(R.id.flash_partition_empty_layout)
    EmptyLayout mEmptyLayout;

    private Unbinder unbinder;
    private MainView navigation;

    /**
     * Create a flash partition fragment for the given command and messages
     * @return the FlashPartitionFragment
     */
    public static FlashPartitionFragment newInstance(String cmd, String waitMessage, String successMessage, String failMessage) {
        // All three messages must be non-null because isEmpty is called on them. Empty messages
        // are left out of the bundle, so onAttach treats them as absent and passes no matching
        // extra to the service.
        Bundle bundle = new Bundle();
        bundle.putString("cmd", cmd);
        if (!waitMessage.isEmpty()) {
            bundle.putString("waitmsg", waitMessage);
        }
        if (!successMessage.isEmpty()) {
            bundle.putString("successmsg", successMessage);
        }
        if (!failMessage.isEmpty()) {
            bundle.putString("failmsg", failMessage);
        }
        FlashPartitionFragment flashPartitionFragment = new FlashPartitionFragment();
        flashPartitionFragment.setArguments(bundle);
        return flashPartitionFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the receiver holds a result back; onResume passes it on.
        commandReceiver.setListener(null);
    }

    /**
     * Update the loading screen text
     * @param text the text to show
     */
    public void showWaitText(String text) {
        mEmptyLayout.setWaitText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver that the service was handed passes on a result that came while paused.
        commandReceiver.setListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.app_name);
    }

    public void showLoading() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.showProgress();
        // Navigation stays disabled until onResult enables it again.
        navigation.setDrawerEnabled(false);
    }

    /**
     * Hide the loading layout
     */
    private void hideEmptyLayout() {
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity doubles as navigation, so attaching to any other host fails at once.
        if (!(context instanceof MainView)) {
            throw new RuntimeException("The context must implement MainNavigation");
        }
        navigation = (MainView) context;
        // The receiver must exist before it is put into the service intent below.
        commandReceiver = new ResultCallbackReceiver(new Handler());
        commandReceiver.setListener(this);

        // The fragment must be created through newInstance. Without "cmd" there is nothing to run.
        if (getArguments() == null || !getArguments().containsKey("cmd")) {
            throw new RuntimeException("Argument must be set prior to using it");
        }

        String cmd = getArguments().getString("cmd");
        String waitmsg = getArguments().getString("waitmsg");
        if (waitmsg != null && !waitmsg.isEmpty()) {
            // Stored here and shown in onCreateView, which runs after onAttach.
            waitMessage = waitmsg;
        }
        Intent intent = new Intent(context, SUCommandService.class);

        // The waitmsg variable is reused for the success and fail texts. A missing or empty text
        // adds no extra.
        waitmsg = getArguments().getString("successmsg");
        if (waitmsg != null && !waitmsg.isEmpty()) {
            intent.putExtra("SUResultSuccess", waitmsg);
        }

        waitmsg = getArguments().getString("failmsg");
        if (waitmsg != null && !waitmsg.isEmpty()) {
            intent.putExtra("SUResultFail", waitmsg);
        }

        intent.putExtra("SUCommand", cmd);
        intent.putExtra("receiver", commandReceiver);
        // The command starts as soon as the fragment attaches, before any view exists. The
        // arguments mark it started, so a fragment made again from them (after a rotation) does
        // not run it a second time.
        if (!getArguments().getBoolean("started")) {
            getArguments().putBoolean("started", true);
            context.startService(intent);
        }
    }

    @OnClick(R.id.flash_partition_back_button)
    public void onFlashPartitionBackClicked() {
        navigation.goBack();
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        Log.i(TAG, "received result: " + resultData.getString("Result"));

        // After onDestroyView the bindings are null, so the result goes to a snackbar instead of
        // the layout.
        if (mFlashPartitionLinearLayout != null) {
            hideEmptyLayout();
            navigation.setFlashBackAllowed(true);
            navigation.setDrawerEnabled(true);
            mFlashPartitionLinearLayout.setVisibility(View.VISIBLE);
            // mResultTextView is bound as optional and may be null.
            if (mResultTextView != null) {
                mResultTextView.setText(resultData.getString("Result"));
            }
        } else {
            TwrpUtils.showSnackbar(getView(), resultData.getString("Result"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flash_partition, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Relies on onAttach having run first: navigation is used here and waitMessage is already
        // filled.
        showLoading();
        if (!waitMessage.isEmpty()) {
            showWaitText(waitMessage);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before unbinding, so a late result no longer reaches the
        // fragment through this receiver.
        commandReceiver.setListener(null);
        unbinder.unbind();
    }
}
