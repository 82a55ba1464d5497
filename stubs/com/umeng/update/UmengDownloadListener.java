// Stands in for the Umeng update SDK's UmengDownloadListener (com.umeng.update), which no registry
// serves: the download callbacks the app's AppDownloadListener implements.
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int percent);

	void OnDownloadEnd(int result, String file);
}
