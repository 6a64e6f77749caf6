// Stand-in for the Cocos2d-x engine's helper: hands out the running activity and opens URLs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Cocos2dxHelper {
	private static Activity sActivity;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void openURL(String url) {
		sActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
