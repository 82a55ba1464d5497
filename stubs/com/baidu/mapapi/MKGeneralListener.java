// Stands in for the Baidu map SDK's MKGeneralListener (com.baidu.mapapi), which no registry
// serves: the network and permission callbacks the app's MapGeneralListener implements.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
