/*
 * Volley error handler that shows the error message as a tip and logs the error.
 */
package com.aldelin.mobile.library.framework.internet.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.ActivityUtils;
import com.aldelin.mobile.library.util.Utils;

public class DefaultErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		String errorMsg = error.getMessage();
		// A message rejected by Utils.validateString is replaced by the invalid-error string
		// resource, so the tip shows readable text.
		if (!Utils.validateString(errorMsg)) {
			errorMsg = Utils.getString(R.string.error_msg_invalid);
		}
		ActivityUtils.showTip(errorMsg, false);
		Debug.Log(error);
	}
}
