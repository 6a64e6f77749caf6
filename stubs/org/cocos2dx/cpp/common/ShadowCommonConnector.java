// Stand-in for the game's native (C++) side of getAppConfigResult: a Robolectric shadow that logs
// the four values it is handed, space-separated, under the tag getAppConfigResult.
package org.cocos2dx.cpp.common;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CommonConnector.class)
public class ShadowCommonConnector {
	@Implementation
	protected void getAppConfigResult(String pkgName, int version, String tag, String androidId) {
		Log.i("getAppConfigResult", pkgName + " " + version + " " + tag + " " + androidId);
	}
}
