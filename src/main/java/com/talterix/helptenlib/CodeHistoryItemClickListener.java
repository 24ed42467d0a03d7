package com.talterix.helptenlib;

import android.view.View;
import android.widget.AdapterView;

class CodeHistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final CodeHistoryLoadTask task;
	
	CodeHistoryItemClickListener(CodeHistoryLoadTask task) {
		this.task = task;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// pos indexes the same history list that backs the history adapter.
		task.activity.codeEditText.setText(task.activity.history.get(pos));
	}
}
