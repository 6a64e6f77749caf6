/*
 * Bridges native game code to Android device services: static entry points either act directly or
 * delegate to the single shared CommonConnector instance. getAppConfig gathers package name, a
 * packed version number, a carrier tag and a device identifier, then hands them back to native
 * code through the getAppConfigResult callback rather than returning them. The other methods open
 * the dialer, messaging app, browser or store, report the SIM operator as a small integer, prepare
 * a log folder and read an account name, each through the current Cocos2dx activity.
 */
package org.cocos2dx.cpp.common;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CommonConnector {
	/**
	 * Implemented in native code; invoked once at the end of getDeviceInfo with the collected
	 * values.
	 */
	public native void getAppConfigResult(String pkgName, int version, String tag, String androidId);

	/**
	 * Shared receiver for the static wrappers, so the native callback always arrives on this one
	 * object.
	 */
	private static final CommonConnector Instance = new CommonConnector();
	/**
	 * Collects the app configuration and passes it to getAppConfigResult instead of returning it.
	 */
	private void getDeviceInfo() {
		Activity app = Cocos2dxHelper.getActivity();
		String versionName = "1.0";
		int build = 0;
		try {
			versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			build = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Stays 10000 unless the version name has at least two dot-separated parts.
		int version = 10000;
		String[] versionParts = versionName.split("\\.");
		if (versionParts.length >= 2) {
			int major = Integer.parseInt(versionParts[0]);
			int minor = Integer.parseInt(versionParts[1]);
			// Packs major, minor and build into one integer, e.g. versionName "2.3" with
			// versionCode 5 gives 2*10000 + 3*100 + 5 = 20305.
			version = major * 10000 + minor * 100 + build;
		}

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId = getDeviceId(app);

		String operator = tm.getSimOperator();
		// every operator currently uses the same tag
		String carrier = "a";
		// Whatever the operator string, carrier ends up as "a".
		if (operator != null) {
			if (operator.equals("45204")) {
			} else if (operator.equals("45201")) {
			} else {
				if (operator.equals("45202")) {
				} else if (operator.equals("45205")) {
				} else if (operator.equals("45203")) {
					carrier = "a";
				}
			}
		}

		getAppConfigResult(app.getApplicationContext().getPackageName(), version, carrier, androidId);
	}

	/**
	 * Prefers the telephony device ID, read only when the phone-state permission is granted;
	 * otherwise, or when it comes back null or empty, falls back to the secure ANDROID_ID setting.
	 */
	public String getDeviceId(Activity app) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (ContextCompat.checkSelfPermission(app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			deviceId = tm.getDeviceId();
		}

		if (deviceId == null || deviceId.length() == 0) {
			deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	public void callNumber(String phoneNumber) {
		try {
			// Whitespace is removed so a number such as "012 345 678" becomes "012345678" before
			// forming the tel: URI.
			String _phoneNumber = phoneNumber.replaceAll("\\s","");
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + _phoneNumber));
			Cocos2dxHelper.getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void sendSMSMessage(String content, String phoneNumber) {
		try {
			String _phoneNumber = phoneNumber.replaceAll("\\s","");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", _phoneNumber);
			sendIntent.putExtra("sms_body", content);
			// This type together with the address and sms_body extras opens the messaging app with
			// recipient and text prefilled.
			sendIntent.setType("vnd.android-dir/mms-sms");

			Cocos2dxHelper.getActivity().startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendMessage(String content, String phoneNumber) {
		Instance.sendSMSMessage(content, phoneNumber);
	}
	
	public static void call(String phoneNumber) {
		Instance.callNumber(phoneNumber);
	}
	
	public static void getAppConfig() {
		Instance.getDeviceInfo();
	}
	
	public static void openURL(String url) {
		Cocos2dxHelper.openURL(url);
	}

    /**
     * Maps known SIM operator codes to a small integer; any other code, a null operator or a
     * caught NullPointerException yields 0.
     */
    public static int getCurrentOperatorType() {
        TelephonyManager tm = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String operator = tm.getSimOperator();
            if (operator != null) {
                if (operator.equals("45204")) {
                    return 4;
                } else if (operator.equals("45201")) {
                    return 1;
                } else if (operator.equals("45202")) {
                    return 2;
                } else if (operator.equals("45205")) {
                    return 5;
                } else if (operator.equals("45203")) {
                    return 3;
                } else if(operator.equals("45207")){
                    return 7;
                }
            }
        } catch(NullPointerException e) {
            //operator cannot be found
            e.printStackTrace();
        }
        return 0;
    }


    public static String getExternalStoragePath()
    {
        // The folder sits under the public Documents directory; the path is returned even if
        // mkdirs fails.
        String externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "GBLog";
        File dir = new File(externalPath);
        if(!dir.exists() && !dir.isDirectory()) {
            if(dir.mkdirs()){
                Log.i("CreateDir", "Log directory is created");
            }
        }

        return externalPath;
    }

    public static void openPlayStoreWithApp(String packageName) {
        Activity app = Cocos2dxHelper.getActivity();
        // The market: scheme is handled by an installed store app; if none exists the exception is
        // caught and nothing opens.
        String urlShow = "market://details?id=" + packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlShow));
            // no history + new document
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            app.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static String getInstalledAccountName() {
        Activity app = Cocos2dxHelper.getActivity();
        AccountManager accountManager = AccountManager.get(app);
        Account[] accounts = accountManager.getAccountsByType("com.google");

        // Stays null when no account of this type is registered; otherwise the first account's
        // name is returned.
        String finalEmail = null;
        if(accounts.length > 0) {
            finalEmail = accounts[0].name;
        }
        return finalEmail;
    }

}
