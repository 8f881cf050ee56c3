/*
 * Activity styled as an input dialog. It reads a message, prefilled text and two flags from the
 * launching intent, then hides the cancel button or the category spinner as those flags say. On
 * submit it returns the typed text, plus the chosen category when the spinner is shown, as
 * RESULT_OK extras. Cancel finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.elvania.and.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elvania.and.pinmyloc.util.AndroidAppConstants;
import com.elvania.pinmyloc.ui.R;

public class CustomInputAlertDialog extends Activity implements AndroidAppConstants{
	
	/**
	 * Kept from onCreate so the submit handler knows whether the spinner was shown and must be
	 * read.
	 */
	boolean isCategoryDisplay;
	EditText editTextInput=null;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.input_dialog);
		String msg=getIntent().getStringExtra("msg");
		String predefinedString=getIntent().getStringExtra("PredefinedString");
		// The launcher must always supply the msg extra; an empty message is replaced by a
		// fallback text.
		if(msg.equals("")){
			msg="Error Occured";
		}
		// Defaults to true, so the cancel button shows unless the caller explicitly passes false.
		boolean isCancelButtonSupport = getIntent().getBooleanExtra("isCancelButtonSupport", true);
		if(!isCancelButtonSupport){
			Button btnCancel = (Button) findViewById(R.id.btnCancel);
			btnCancel.setVisibility(View.GONE);
		}
		isCategoryDisplay=getIntent().getBooleanExtra("isCategoryDisplay", false);
		if(!isCategoryDisplay) {
			findViewById(R.id.spinnerCategory).setVisibility(View.GONE);	
		} else {
			Spinner spinner = (Spinner) findViewById(R.id.spinnerCategory);
			spinner.setPrompt("Select Category");
			// The spinner's entries come from the selectCategories array resource.
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
			    this, R.array.selectCategories, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
		}
		// setFinishOnTouchOutside exists only from Honeycomb. It stops an outside tap from closing
		// the dialog without a result.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
		TextView inputDialogMsg=(TextView)findViewById(R.id.msgTextView);
		inputDialogMsg.setText(msg);
		editTextInput=(EditText)findViewById(R.id.inputEditText);
		editTextInput.setText(predefinedString);
	}

	/**
	 * Accepts any non-empty text, including spaces only. Empty input shows a toast and leaves the
	 * dialog open. The result carries "InputText", plus "Category" when the spinner is shown.
	 */
	public void onClickOfSubmitButton(View view) {

		if(!editTextInput.getText().toString().equals("")) {
			Intent intent = new Intent();
			intent.putExtra("InputText", editTextInput.getText().toString());
			if(isCategoryDisplay) {
				Spinner spinner = (Spinner) findViewById(R.id.spinnerCategory);
				intent.putExtra("Category", spinner.getSelectedItem().toString());	
			}
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(CustomInputAlertDialog.this, "Please Enter Correct Input", Toast.LENGTH_SHORT).show();
		}
			
	}
	
	/**
	 * Finishing without setResult leaves RESULT_CANCELED for the caller.
	 */
	public void onClickOfCancelButton(View view) {
		finish();
	}
}
