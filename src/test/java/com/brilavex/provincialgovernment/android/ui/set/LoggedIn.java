/*
 * Helpers shared by the settings tests. as stores a phone, org id, base URL and login record under
 * the AppConfig keys, runs AppConfig.init and points Retrofit at the base URL. The other helpers
 * grant or refuse permissions, type into fields and follow a screen to the activity it starts.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import static com.brilavex.provincialgovernment.android.TestSupport.idle;
import static com.brilavex.provincialgovernment.android.TestSupport.started;
import static com.brilavex.provincialgovernment.android.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.SaveAppLoginRecord;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.StandInServer;

/** What LoginActivity leaves stored after a login, and the steps a user takes on a screen. */
final class LoggedIn {

    /**
     * Returns the server so tests can read the requests it records.
     */
    static StandInServer as(String phone, String orgId, String baseUrl) {
        StandInServer server = TestSupport.server();
        SPUtils.getInstance().put(AppConfig.phoneKey, phone);
        SPUtils.getInstance().put(AppConfig.orgIdKey, orgId);
        SPUtils.getInstance().put(AppConfig.baseUrlKey, baseUrl);
        SPUtils.getInstance().put(AppConfig.saveLoginRecordKey, new Gson().toJson(
                new SaveAppLoginRecord(EncryptUtils.encryptMD5ToString(phone), "", "D01", baseUrl, orgId, "")));
        // Called after every key is written, so anything AppConfig.init reads from storage belongs
        // to this login.
        AppConfig.init(RuntimeEnvironment.getApplication());
        RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl);
        return server;
    }

    static StandInServer as(String phone, String orgId) {
        // Uses StandInServer.BASE as the base URL.
        return as(phone, orgId, StandInServer.BASE);
    }

    static void grant(String... names) {
        for (String name : names) {
            // Names omit the prefix: "CAMERA" becomes "android.permission.CAMERA".
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + name);
        }
    }

    /** The system's answer to the screen's last permission request: refused. */
    static void refuse(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED; the result array holds two denials whatever the
        // length of the request.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Builds the next screen from the intent the first one started, so its extras arrive.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** The screen a row of the settings page opens. */
    static <T extends Activity> T fromSettings(int row, Class<T> screen) {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // tap on the settings page's row is what starts the screen that next then builds.
        tap(set, row);
        return next(set, screen);
    }
}
