/*
 * Shows a server-check screen with a message, a refresh button and an exit button, and moves on to
 * the home route once the check URL returns status 1. Refresh starts a ServerCheckTask, which
 * disables the button and shows the progress bar, fetches the status off the main thread, and then
 * either re-enables refresh or records a version change and opens home. A CartStateS event
 * received while the fragment is registered shows a recover dialog; its click runs the same
 * version bookkeeping and navigation. The optional "desc" argument replaces the layout's message
 * text.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.file.DocFileHelper;
import com.valsaro.minebex.model2.CartStateS;
import com.valsaro.minebex.monitor.checkserver.CheckServerManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CheckServerFragment extends BaseFragment implements View.OnClickListener {
    private Button mRefreshButton;
    private Button mExitButton;
    private ProgressBar mProgressBar;
    private TextView mTVMessage;

    /**
     * Text from the "desc" argument; it is null when there are no arguments, and a null or empty
     * value keeps the layout's own text.
     */
    private String mDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDesc = getArguments().getString("desc");
        }

        // Registered here and removed in onDestroyView, so events reach onEventMainThread only
        // between those calls; the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_check_server, container, false);
        // Kept so onDestroyView can clear its background.
        mFragmentView = fragment;

        mRefreshButton = (Button) findViewById(R.id.btn_refresh);
        mExitButton = (Button) findViewById(R.id.btn_exit);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        mTVMessage = (TextView) findViewById(R.id.tv_message);
        if (!TextUtils.isEmpty(mDesc)) {
            mTVMessage.setText(mDesc);
        }

        mRefreshButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_refresh) {
            // A new task on each tap; onPreExecute disables this button, so another check cannot
            // start until the task ends without status 1.
            new ServerCheckTask().execute();
        } else if (id == R.id.btn_exit) {
            ActivityStack.finishAllAndKill();
        }
    }

    @Override
    public void onDestroyView() {
        // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            mFragmentView.setBackground(null);
        } else {
            mFragmentView.setBackgroundDrawable(null);
        }
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CartStateS; the event's fields are
     * not read. With no attached activity there is nowhere to show the dialog.
     */
    public void onEventMainThread(CartStateS cartStateS) {
        if (getActivity() == null) {
            return;
        }
        CheckServerManager.showRecoverDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A stored version_code (0 if never stored) that differs from the running app's
                // code means a first launch after install or upgrade. In that case the new code
                // and the encrypted version name are saved and DocFileHelper.update runs, so later
                // launches skip this block. Example: stored 0 and app code 42 saves 42; on the
                // next launch 42 equals 42 and nothing runs.
                if (PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "version_code", 0) != DeviceInfo.getAppVersionCode(MinebexApp.getApplication())) {
                    // 升级或者是安装后第一次打开
                    PreferenceUtils.putInt(MinebexApp.getApplication(), "version_code", DeviceInfo.getAppVersionCode(MinebexApp.getApplication()));
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "version_name", DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
                    DocFileHelper.update(MinebexApp.getApplication(), true);
                }
                // The fragment may have been detached while the dialog was open.
                if (getActivity() != null) {
                    HBRouter.open(getActivity(), "minebex://" + MinebexConfig.homeRoute);
                    getActivity().finish();
                }
            }
        });
    }

    final class ServerCheckTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            return fetchStatus();
        }

        @Override
        protected void onPostExecute(Integer status) {
            // Status 1 goes to the home page. Any other value, including the -1 failure value,
            // lets the user try again.
            if (status != 1) {
                mProgressBar.setVisibility(ProgressBar.GONE);
                mRefreshButton.setEnabled(true);
            } else if (status == 1) {
                // Same version bookkeeping as the recover dialog in onEventMainThread.
                if (PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "version_code", 0) != DeviceInfo.getAppVersionCode(MinebexApp.getApplication())) {
                    // 升级或者是安装后第一次打开
                    PreferenceUtils.putInt(MinebexApp.getApplication(), "version_code", DeviceInfo.getAppVersionCode(MinebexApp.getApplication()));
                    PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "version_name", DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
                    DocFileHelper.update(MinebexApp.getApplication(), true);
                }
                // Checked again because the fragment may have been detached while the request ran.
                if (getActivity() != null) {
                    HBRouter.open(getActivity(), "minebex://" + MinebexConfig.homeRoute);
                    getActivity().finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the button is disabled before the
            // request goes out.
            mRefreshButton.setEnabled(false);
            mProgressBar.setVisibility(ProgressBar.VISIBLE);
        }

        private Integer fetchStatus() {
            // Stays -1 whenever no valid status is parsed.
            int status = -1;
            try {
                StringRequest request = new StringRequest(ConfigManager2.getInstance().getCheckServerUrl());
                HashMap<String, String> map = (HashMap<String, String>) GsonUtils.fromJsonType(request.execute(), new TypeToken<HashMap<String, String>>() {
                }.getType());
                // A missing key gives null, and isDigitsOnly(null) throws; the exception is caught
                // below and leaves -1. An empty string passes isDigitsOnly but parseInt throws,
                // and so does a digit string too long for an int. Example: {"status":"1"} gives 1,
                // while {"status":"ok"} keeps -1.
                if (TextUtils.isDigitsOnly(map.get("status"))) {
                    status = Integer.parseInt(map.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }
    }
}
