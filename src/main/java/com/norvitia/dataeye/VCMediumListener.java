/*
 * Callback for one paid-item outcome: success, failure with a message, or cancellation.
 */
package com.norvitia.dataeye;

public interface VCMediumListener {
	public void onSuccess(String exData);

	public void onFailed(String exData,String message);

	public void onCanceled(String exData);
}
