/*
 * Declares one callback that receives an update status code and its UpdateResponse.
 */
package com.valsaro.android.update;

import com.valsaro.android.update.model.UpdateResponse;

public interface UpdateListener {

	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo);
}
