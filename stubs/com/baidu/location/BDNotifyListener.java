// Stands in for the Baidu location SDK's BDNotifyListener (com.baidu.location), which no registry
// serves: the base class the app's NotifyVibrateListener extends.
package com.baidu.location;

public abstract class BDNotifyListener {

	public abstract void onNotify(BDLocation location, float distance);
}
