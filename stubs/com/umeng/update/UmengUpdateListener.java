// Stands in for the Umeng update SDK's UmengUpdateListener (com.umeng.update), which no registry
// serves: the update-check callback the app's UpdateCheckListener implements.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
