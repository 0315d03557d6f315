/*
 * Home screen that routes button taps to the hosting MainView and, once per pending flag, checks a
 * server for the lowest app version. onAttach requires a MainView host and runs injection,
 * onCreateView binds the click handlers, and onViewCreated may start VersionCheckTask. That task
 * reads the server reply on a background thread and, back on the main thread, offers a dialog that
 * leads to the new-version screen.
 */
package me.prinerio.officialtwrpapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvonia.insight.InsightCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.prinerio.officialtwrpapp.activities.MainActivity;
import me.prinerio.officialtwrpapp.di.InjectorProvider;
import me.prinerio.officialtwrpapp.settings.BooleanPreference;
import me.prinerio.officialtwrpapp.util.DialogUtils;
import me.prinerio.officialtwrpapp.view.MainView;
import me.prinerio.twrpapp.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fragment used for home screen. consists of some buttons.
 */
public class HomeFragment extends Fragment {
    /**
     * Consent preference read by onNetworkStatisticsClicked; nothing here assigns it, so the
     * injection in onAttach must fill it before any tap.
     */
    BooleanPreference enabledInsightcoreGdpr;
    private Unbinder unbinder;
    private MainView navigation;

    /**
     * Constructor
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The static flag is cleared before the task starts, so recreating the view, as after a
        // rotation, does not fetch again; it stays false even when the request fails.
        if (MainActivity.appVersionCheckPending) {
            MainActivity.appVersionCheckPending = false;
            new VersionCheckTask().execute();
        }
    }

    @OnClick(R.id.home_imprint)
    void imprintClicked() {
        navigation.showLegalInformation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host here makes a wrong host fail at attach rather than at the first tap.
        if (!(context instanceof MainView)) {
            throw new RuntimeException("The context must implement MainNavigation");
        }
        navigation = (MainView) context;
        InjectorProvider.getAppComponent(context).inject(this);
    }

    /**
     * Click listener for network statistics.
     */
    @OnClick(me.prinerio.twrpapp.R.id.home_network_statistics)
    public void onNetworkStatisticsClicked() {
        // Statistics open only when the preference has been set and is true; an unset preference
        // is treated like a refusal and shows the consent screen.
        if (!enabledInsightcoreGdpr.isSet() || !enabledInsightcoreGdpr.get()) {
            navigation.showConsent();
        } else {
            navigation.showNetworkStatistics();
            // The GUID is logged at verbose level after navigating.
            Log.v("HomeFrag", "InsightCore GUID: " + InsightCore.getGUID());
        }
    }

    /**
     * Click listener for twrp backup.
     */
    @OnClick(me.prinerio.twrpapp.R.id.home_twrp_backup)
    public void onTwrpBackupImageButtonClicked() {
        navigation.showBackupImage();
    }

    /**
     * Click listener for twrp flash.
     */
    @OnClick(me.prinerio.twrpapp.R.id.home_twrp_flash)
    public void onTwrpFlashButtonClicked() {
        navigation.showFlash();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(me.prinerio.twrpapp.R.layout.fragment_home, container, false);
        // Binding connects the four click handlers; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles the OK button of the new-app-version dialog: it opens the new-app-version screen.
     */
    class HomeDialogHandler {
        public void handleClick(DialogInterface dialog, int id) {
            navigation.showNewAppVersion();
        }
    }

    class VersionCheckTask extends AsyncTask<Void, Void, String> {
        private Context context = HomeFragment.this.getActivity();

        private VersionCheckTask() {}

        @Override
        protected String doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();

            Request.Builder builder = new Request.Builder();
            builder.url("https://dl.recovery-app.example/app/minappver");

            Request request = builder.build();

            // Try-with-resources closes the response on every exit, including the early return for
            // an error status.
            try (Response response = client.newCall(request).execute()) {
                // An error status counts as a failed request; its page is no version.
                if (!response.isSuccessful()) {
                    return "";
                }
                InputStream stream = response.body().byteStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                // The first line seeds the result; an empty body makes readLine return null here,
                // so the task returns null, which onPostExecute ignores like a failure.
                String cat = reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a body of "3" and then "6" on two
                    // lines yields "36".
                    cat = cat + line;
                }

                response.body().close();

                return cat;
            } catch (IOException e) {
                // Network and read errors end as the empty string, which onPostExecute ignores.
                return "";
            }
        }

        /**
         * OK button of the dialog; the cancel button only dismisses it.
         */
        public void installClicked(DialogInterface dialog, int id) {
            navigation.showNewAppVersion();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Versions are compared as numbers: the longer one is greater, and of the same length
            // the later string. "36" and "100" open the dialog, while "35" itself does not.
            String thisVersion = 35 + "";
            // A fragment that was detached meanwhile (the screen closed or rotated) shows nothing.
            if (result == null || result.isEmpty() || getActivity() == null) {
                return;
            }

            // Example: for "100", length 3 exceeds 2 and the dialog opens; for "34", the lengths
            // match and "35".compareTo("34") is positive, so nothing is shown.
            if (thisVersion.length() < result.length()
                    || thisVersion.length() == result.length() && thisVersion.compareTo(result) < 0) {
                DialogUtils.showTwoButtonDialog(
                        getActivity(),
                        R.string.new_app_version_dialog_title,
                        getString(R.string.new_app_version_dialog_content),
                        R.string.dialog_okay,
                        R.string.dialog_cancel,
                        this::installClicked,
                        (dialog, which) -> dialog.dismiss());
            }
        }
    }
}
