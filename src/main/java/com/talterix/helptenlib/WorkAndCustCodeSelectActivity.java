/*
 * Edits one of three codes, chosen by the WORK_OR_CUST_CODE_SELECT extra: "1" work code, "2"
 * journey purpose, anything else customer code. onResume runs populateFields, which fills the text
 * field and the permanent or single-journey choice from AppState. It then runs loadHistory to
 * request earlier codes, retrying once a second while the contract list is empty. The save menu
 * item runs saveCode, which in standalone mode writes preferences and closes the screen. Otherwise
 * saveCode starts one or two background tasks, counted in pendingSaves; each task reports through
 * saveDone, and the screen closes when all have answered without a refusal.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class WorkAndCustCodeSelectActivity extends ActionBarActivity {

    private TextView titleTextView;
    EditText codeEditText;
    RadioGroup permOrSingleRadioGroup;
    private String codeType;
    ProgressBar progressBar;
    ArrayList<String> history;
    private boolean firstLoad = true;

    protected int retryCount;
    Runnable retryRunnable = new WorkAndCustCodeRefresher(this);
    /**
     * Kept as a field so onDestroy can remove a retry posted through this same handler.
     */
    private final Handler handler = new Handler();
    /**
     * code and permanentFlag are set by saveCode and read by submitPurpose when it builds the
     * request URLs.
     */
    private String code;
    private String permanentFlag;
    /**
     * Number of save tasks that have not yet called saveDone.
     */
    private int pendingSaves;
    /**
     * Becomes true when any task of the current save reports a refusal.
     */
    private boolean saveRefused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.work_and_cust_code_select_activity);
        Intent intent = getIntent();
        codeType = intent.getStringExtra("WORK_OR_CUST_CODE_SELECT");
        titleTextView = (TextView) findViewById(ViewIds.workOrCustomerTextView);
        codeEditText = (EditText) findViewById(ViewIds.workOrCustCodeEditText);

        codeEditText.addTextChangedListener(new CodeTextWatcher(this));

        Button clearCodeButton = (Button) findViewById(ViewIds.clearCodeButton);
        clearCodeButton.setOnClickListener(new ClearTextClickListener(this));

        permOrSingleRadioGroup = (RadioGroup) findViewById(ViewIds.permOrSingleJourneyCodeRadiogroup);

        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every onResume, so returning to the screen reloads the field from AppState and
     * requests the history again.
     */
    final void populateFields() {
	AppState.setupVehicleList(this);
	if (codeType.equals("2")) {
	    TextView codeHistoryTextView = (TextView) findViewById(ViewIds.codeHistoryTextView);
	    codeHistoryTextView.setText(getString(StringIds.Earlier_Purposes_To_Select_));
	}

	if (codeType.equals("1")) {
	    titleTextView.setText(getString(StringIds.work_code_));
	    String code = AppState.workCode;
	    // With no current code the permanent or single choice is hidden; INVISIBLE keeps its space
	    // in the layout.
	    if ((code == null) || (code.length() == 0)) {
		permOrSingleRadioGroup.setVisibility(View.INVISIBLE);
	    } else {
		codeEditText.setText(code);
	    }
	    // default is not permanent
	    if ((AppState.workCodePermanent != null) && (AppState.workCodePermanent.equals("true"))) {
		((RadioButton) findViewById(ViewIds.permanentCodeRadioButton))
		.toggle();
	    } else {
		((RadioButton) findViewById(ViewIds.singleJourneyRadioButton))
		.toggle();
	    }
	} else if (codeType.equals("2")) {
	    // journey purpose
            setTitle(getString(StringIds.purpose));
	    titleTextView.setText(getString(StringIds.journey_purpose));
	    String code = AppState.journeyPurpose;
	    if ((code == null) || (code.length() == 0)) {
		permOrSingleRadioGroup.setVisibility(View.INVISIBLE);
	    } else {
		codeEditText.setText(code);
	    }
	    // default is not permanent
	    if ((AppState.journeyPurposePermanent != null) && (AppState.journeyPurposePermanent.equals("true"))) {
		((RadioButton) findViewById(ViewIds.permanentCodeRadioButton))
		.toggle();
	    } else {
		((RadioButton) findViewById(ViewIds.singleJourneyRadioButton))
		.toggle();
	    }
	} else {
	    titleTextView.setText(getString(StringIds.customer_code_));
	    String code = AppState.customerCode;
	    if ((code == null) || (code.length() == 0)) {
		permOrSingleRadioGroup.setVisibility(View.INVISIBLE);
	    } else {
		codeEditText.setText(code);
	    }
	    // default is not permanent
	    if ((AppState.customerCodePermanent != null) && (AppState.customerCodePermanent.equals("true"))) {
		((RadioButton) findViewById(ViewIds.permanentCodeRadioButton))
		.toggle();
	    } else {
		((RadioButton) findViewById(ViewIds.singleJourneyRadioButton))
		.toggle();
	    }
        }

	loadHistory();
	// Keeps the soft keyboard hidden when the screen opens.
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void loadHistory() {
	// Cleared on each call so results from an earlier resume are not mixed with the new request.
	if (history == null) {
	    history = new ArrayList<String>();
	} else {
	    history.clear();
	}

	// In standalone mode or without a network no history is requested.
	if (AppState.standaloneMode || !AppState.isNetworkAvailable(this)) {
	    progressBar.setVisibility(View.GONE);
	    return;
	}

	if ((AppState.services == null) || (AppState.services.size() <= 0)) {
	    // Retries while retryCount is at most 5; onDestroy removes a retry that is still waiting.
	    if (retryCount <= 5) {
		// try again in a second
		handler.postDelayed(retryRunnable, 1000);
	    } else {
		// give up
		progressBar.setVisibility(View.GONE);
	    }
	    return;
	}

	CodeHistoryLoadTask codeHistoryTask = new CodeHistoryLoadTask(this);
	if (codeType.equals("2")) {

	    String journeyType = "2";
	    // A professional contract at AppState.selectedIndex asks for purpose history of journey
	    // type "3", any other contract for type "2".
	    if (AppState.services.get(AppState.selectedIndex).professional) {
		journeyType = "3";
	    }

	    // purpose history is requested per journey type
	    codeHistoryTask
	    .execute(AppState.baseUrl
		    + "getPurposeHistory?contractId="
		    + URLEncoder.encode(
			    AppState.services.get(AppState.selectedIndex).contractId)
			    .replace("+", "%20") + "&journeyType="
			    + journeyType
			    + "&text="
			    + "&limit=100");
	} else {
	    // Work and customer codes share one endpoint; codeType goes out as the type, with empty
	    // search text and at most 100 entries.
	    codeHistoryTask
	    .execute(AppState.baseUrl
		    + "getCodeHistory?contractId="
		    + URLEncoder.encode(
			    AppState.services.get(AppState.selectedIndex).contractId)
			    .replace("+", "%20") + "&type="
			    + codeType + "&text=" + "&limit=100");
	}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.work_and_customer_code_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void saveCode() {
	code = codeEditText.getText().toString();
	permanentFlag = "";
	// The flag goes out as the text "true" or "false", matching the values populateFields compares
	// against.
	if (permOrSingleRadioGroup.getCheckedRadioButtonId() == ViewIds.permanentCodeRadioButton) {
	    permanentFlag = "true";
	} else {
	    permanentFlag = "false";
	}

	// Standalone mode stores the code and flag under per-type keys in the TOTAL_STANDALONE_DATA
	// preferences and closes at once, without any request.
	if (AppState.standaloneMode) {
	    SharedPreferences prefs = this.getSharedPreferences(
		    "TOTAL_STANDALONE_DATA",
		    Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefEditor = prefs.edit();
	    if (codeType.equals("1")) {
		prefEditor.putString("workCode", code);
		prefEditor.putString("workCodePermanent", permanentFlag);
	    } else if (codeType.equals("2")) {
		prefEditor.putString("journeyPurpose", code);
		prefEditor.putString("journeyPurposePermanent",
			permanentFlag);
	    } else {
		prefEditor.putString("customerCode", code);
		prefEditor
		.putString("customerCodePermanent", permanentFlag);
	    }
	    prefEditor.commit();
	    this.finish();
	    return;
	}

	// Without a network or contracts nothing is sent and pendingSaves is not set here.
	if (AppState.isNetworkAvailable(this)
		&& ((AppState.services != null) && (AppState.services.size() > 0))) {
	    // A purpose is sent through two tasks, each of which calls saveDone, so two answers are
	    // awaited.
	    pendingSaves = codeType.equals("2") ? 2 : 1;
	    saveRefused = false;
	    if (codeType.equals("2")) {
		// for a purpose, send it through both setProfJourneyPurpose and
		// setJourneyPurpose
		submitPurpose(true);
		// The request for the non-professional endpoint is started right after the professional
		// one, without waiting for it to finish.
		submitPurpose(false);
	    } else {
		CodeSetTask codeSetTask = new CodeSetTask(this);
		codeSetTask
		.execute(AppState.baseUrl
			+ "setCode?contractId="
			+ URLEncoder.encode(
				AppState.services.get(AppState.selectedIndex).contractId)
				.replace("+", "%20") + "&type="
				+ codeType + "&code="
				+ URLEncoder.encode(code).replace("+", "%20")
				+ "&isPermanent=" + permanentFlag
				+ "&breakCurrentJourney=" + "false");
	    }
	}
    }

    /**
     * professional picks the endpoint: setProfJourneyPurpose for true, setJourneyPurpose for
     * false. The isPermanent query value comes from permanentFlag instead.
     */
    private void submitPurpose(Boolean professional) {
	// saveCode has already checked the contract list before calling this. If the check here ever
	// returns, no task runs, so saveDone is not called for it.
	if ((AppState.services == null) || (AppState.services.size() == 0)) {
	    // no contracts found
	    return;
	}
	JourneyPurposeSaveTask setPurposeTask = new JourneyPurposeSaveTask(
	        this);
	// The Boolean is passed to the task along with the URL, so the task receives which of the two
	// requests it is answering.
	if (professional) {
	    setPurposeTask
                    .execute(AppState.baseUrl
                            + "setProfJourneyPurpose?contractId="
                            + URLEncoder.encode(
                                    AppState.services.get(AppState.selectedIndex).contractId)
                                    .replace("+", "%20") + "&purpose="
                                    + URLEncoder.encode(code).replace("+", "%20")
                                    + "&isPermanent=" + permanentFlag
                                    + "&breakCurrentJourney=" + "false", professional);

	} else {
	    setPurposeTask
                    .execute(AppState.baseUrl
                            + "setJourneyPurpose?contractId="
                            + URLEncoder.encode(
                                    AppState.services.get(AppState.selectedIndex).contractId)
                                    .replace("+", "%20") + "&purpose="
                                    + URLEncoder.encode(code).replace("+", "%20")
                                    + "&isPermanent=" + permanentFlag
                                    + "&breakCurrentJourney=" + "false", professional);
	}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	if (item.getItemId() == ViewIds.save) {
	    saveCode();
	    // Finishes at once when nothing was sent; otherwise saveDone closes the screen.
	    if (pendingSaves == 0)
		finish();
	    return true;
	} else {
	    return super.onOptionsItemSelected(item);
	}
    }

    /**
     * Each save task reports here; the screen closes once all have answered and none showed a
     * refusal alert.
     */
    final void saveDone(boolean refused) {
	// Example for a purpose: pendingSaves starts at 2. saveDone(false) brings it to 1 and the
	// screen stays. saveDone(true) then brings it to 0 with saveRefused set, so the screen stays
	// open. Two false answers close it on the second.
	saveRefused |= refused;
	if (--pendingSaves == 0 && !saveRefused)
	    finish();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Refills the field and the history each time the screen comes back, as the populateFields
	// comment notes.
	populateFields();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// a retry still waiting for the contracts is not run on a closed screen
	handler.removeCallbacks(retryRunnable);
    }

}
