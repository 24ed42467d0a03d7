/*
 * Lists the vehicle contracts in AppState.services so one can be picked, with a search box whose
 * watcher filters the list. loadVehicles sets the adapter once contracts exist. Until then it
 * posts retryRunnable one second later while retryCount is at most 5, and after that it only hides
 * the spinner. The parent_info_type extra is passed on to the adapter. Leaving by back or
 * destroying the screen resets the filter to empty text.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

public class VehicleSelectActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.vehicle_select_activity);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        parentInfoType = intent.getIntExtra("parent_info_type", 0);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        EditText vehicleSearchEditText = (EditText) findViewById(ViewIds.vehicleSearchEditText);
        vehicleSearchEditText.addTextChangedListener(new VehicleSearchTextWatcher(this));
        loadVehicles();
    }

    VehicleListAdapter adapter;

    final void loadVehicles() {
        if ((AppState.services != null) && (AppState.services.size() > 0)) {
            adapter = new VehicleListAdapter(this, LayoutIds.list_item_select_simple,
                    AppState.services, parentInfoType);
            ListView vehicleContracsListView = (ListView) findViewById(ViewIds.vehicle_contracts_list_view);
            vehicleContracsListView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        } else {
            if (retryCount <= 5) {
                // try again in a second
                Handler handler = new Handler();
                // onCreate runs on the main thread, so this handler posts retryRunnable to the
                // main looper.
                handler.postDelayed(retryRunnable, 1000);
            } else {
                // give up
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // adapter is null when the contracts never arrived, so there is no filter to reset.
        if (adapter != null) {
            adapter.getFilter().filter("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.getFilter().filter("");
        }
    }

    protected int retryCount;
    Runnable retryRunnable = new VehicleSelectRefresher(this);
    private ProgressBar progressBar;
    private int parentInfoType;
}
