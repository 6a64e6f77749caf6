/*
 * Robolectric tests for CommonConnector's static entry points: app config reporting, dialer, SMS,
 * URL and Play Store intents, SIM operator type, storage folder and account lookup. Before each
 * test, start() builds a fresh AppActivity and fixes ANDROID_ID and the IMEI. Config results are
 * read back from the log, and intents are read back from the activity's started-activity queue.
 */
package org.cocos2dx.cpp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CommonConnectorTest {
	private AppActivity app;
	private ShadowTelephonyManager telephony;

	@Before
	public void start() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Pins ANDROID_ID so expected config strings can end in the literal "android-id".
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The IMEI appears in the config only once READ_PHONE_STATE is granted; otherwise the
		// Android ID is reported.
		telephony.setDeviceId("imei");
	}

	private String appConfig() {
		// Clearing first makes get(0) the entry from this call; if nothing was logged, get(0)
		// throws.
		ShadowLog.clear();
		CommonConnector.getAppConfig();
		// ShadowCommonConnector logs package, version, tag and device id joined by single spaces
		// under this tag.
		return ShadowLog.getLogsForTag("getAppConfigResult").get(0).msg;
	}

	private Intent started(String action, String data) {
		// Each call consumes one started intent; if none was started, getAction throws
		// NullPointerException.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
		return intent;
	}

	@Test
	public void getAppConfigHandsPackageVersionTagAndDeviceId() {
		assertEquals("org.cocos2dx.cpp 20305 a android-id", appConfig());
	}

	@Test
	public void versionNameWithFewerThanTwoPartsGives10000() {
		// A single-part version name such as "7" yields 10000 instead of the default 20305.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("org.cocos2dx.cpp").versionName = "7";
		assertEquals("org.cocos2dx.cpp 10000 a android-id", appConfig());
	}

	@Test
	public void deviceIdIsTelephonyIdWhenPhoneStateIsGranted() {
		shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("org.cocos2dx.cpp 20305 a imei", appConfig());
	}

	@Test
	public void callDialsNumberWithoutWhitespace() {
		// Both the space and the tab are stripped before building the tel: URI.
		CommonConnector.call("012 345\t678");
		started(Intent.ACTION_DIAL, "tel:012345678");
	}

	@Test
	public void sendMessageOpensSmsWithAddressAndBody() {
		CommonConnector.sendMessage("hello", "012 345");
		// Data is null because the SMS intent carries its address and body as extras and not as a
		// URI.
		Intent intent = started(Intent.ACTION_VIEW, null);
		assertEquals("vnd.android-dir/mms-sms", intent.getType());
		assertEquals("012345", intent.getStringExtra("address"));
		assertEquals("hello", intent.getStringExtra("sms_body"));
	}

	@Test
	public void openURLViewsTheUrl() {
		CommonConnector.openURL("https://example.com/a");
		started(Intent.ACTION_VIEW, "https://example.com/a");
	}

	@Test
	public void operatorTypeIsLastDigitOfListedOperatorElseZero() {
		// "45207" yields 7, while "45206" yields 0.
		telephony.setSimOperator("45207");
		assertEquals(7, CommonConnector.getCurrentOperatorType());
		telephony.setSimOperator("45206");
		assertEquals(0, CommonConnector.getCurrentOperatorType());
	}

	@Test
	public void externalStoragePathIsCreatedGBLogInDocuments() {
		String path = CommonConnector.getExternalStoragePath();
		assertTrue(path.endsWith("Documents" + File.separator + "GBLog"));
		assertTrue(new File(path).isDirectory());
	}

	@Test
	public void openPlayStoreViewsMarketDetailsWithFlags() {
		CommonConnector.openPlayStoreWithApp("com.example.game");
		Intent intent = started(Intent.ACTION_VIEW, "market://details?id=com.example.game");
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT, intent.getFlags());
	}

	@Test
	public void installedAccountNameIsFirstGoogleAccountElseNull() {
		// A non-Google account type is ignored, giving null until a com.google account is added.
		shadowOf(AccountManager.get(app)).addAccount(new Account("other@example.com", "com.other"));
		assertNull(CommonConnector.getInstalledAccountName());
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
		assertEquals("player@example.com", CommonConnector.getInstalledAccountName());
	}
}
