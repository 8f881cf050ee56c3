/*
 * Opens CustomInputAlertDialog as an activity for a result, passing the prompt, prefilled text and
 * two display flags as intent extras. The extra keys must match those the dialog reads, and the
 * entered text comes back to the caller under the given request code.
 */
package com.elvania.and.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvania.and.pinmyloc.util.AndroidAppConstants;

public class AndroidDialogUtil implements AndroidAppConstants{
	
	public AndroidDialogUtil(Context context){
		this.context=context;
	}
	/**
	 * Set by the constructor and used only to build the explicit intent.
	 */
	Context context=null;

	public void inputDialog(String msg,String predefinedstring,Activity activity, int requestCode, boolean isCancelButtonSupport, boolean isCategoryDisplay ){
		
		Intent intent = new Intent(context, CustomInputAlertDialog.class);
		intent.putExtra("msg", msg);
		intent.putExtra("PredefinedString", predefinedstring);
		intent.putExtra("isCancelButtonSupport", isCancelButtonSupport);
		intent.putExtra("isCategoryDisplay", isCategoryDisplay);				
		// Launched from the passed activity rather than the stored context, so that activity's
		// onActivityResult receives the result with requestCode.
		activity.startActivityForResult(intent, requestCode);
		
	}
}
