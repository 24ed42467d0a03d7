/*
 * Shows one vehicle contract from AppState.services as label and value rows in a two-line list.
 * The contract is chosen by the SELECTED_VEHICLE intent extra. When services is null or empty, no
 * adapter is set and details stays null.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class VehicleDetailsActivity extends Activity {

    public ArrayList<KeyValuePair> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.vehicle_details_activity);

        Intent intent = getIntent();
        // Index into AppState.services, 0 when the extra is absent. It must be below the list
        // size.
        int selectedVehicle = intent.getIntExtra("SELECTED_VEHICLE", 0);

        if ((AppState.services != null) && (AppState.services.size() > 0)) {

            details = new ArrayList<KeyValuePair>();

            ContractInfo vehicle = AppState.services.get(selectedVehicle);

            details.add(new KeyValuePair(getString(StringIds.license_plate), vehicle.licensePlate));
            details.add(new KeyValuePair(getString(StringIds.description), vehicle.description));
            details.add(new KeyValuePair(getString(StringIds.company), vehicle.company));

            String status = "";
            // Codes map "0" to Unkown, "1" to Draft, "2" to Valid and "4" to Expired. Any other
            // code, such as "3", leaves the status row empty.
            if (vehicle.contractStatus.equals("0"))
                status = getString(StringIds.Unkown);
            if (vehicle.contractStatus.equals("1"))
                status = getString(StringIds.Draft);
            if (vehicle.contractStatus.equals("2"))
                status = getString(StringIds.Valid);
            if (vehicle.contractStatus.equals("4"))
                status = getString(StringIds.Expired);

            details.add(new KeyValuePair(getString(StringIds.contract_status), status));
            details.add(new KeyValuePair(getString(StringIds.co2_emission), vehicle.co2Emission));
            details.add(new KeyValuePair(getString(StringIds.erp1), vehicle.erp1));
            details.add(new KeyValuePair(getString(StringIds.erp2), vehicle.erp2));
            details.add(new KeyValuePair(getString(StringIds.erp_unique), vehicle.erpUnique));

            // The list is drawn from details, so rows appear in the order they were added above.
            TwoLineRowAdapter twoLineRowAdapter = new TwoLineRowAdapter(this,
                    LayoutIds.list_item_2_rows_simple, details);

            ListView detailsListView = (ListView) findViewById(ViewIds.vehicleDetailsListView);
            detailsListView.setAdapter(twoLineRowAdapter);
        }

    }
}
