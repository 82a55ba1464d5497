/*
 * Receives each non-null location fix forwarded by AppLocationListener.
 */
package com.gartenix.diandian;

import com.baidu.location.BDLocation;

public interface LocationCallback {
   void onLocation(BDLocation location);

}
