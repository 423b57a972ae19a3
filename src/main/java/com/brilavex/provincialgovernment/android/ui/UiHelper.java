/*
 * Signs in to a Huawei account, silently first and through the interactive sign-in screen if that
 * fails. It then checks that the Health app has granted access and reads today's summed step count
 * into the "curr_step" entry of StepPreferences. Control passes through asynchronous task
 * listeners: signInSilently, checkOrAuthorizeHealth, readTodaySteps, then parseSteps. The host
 * activity's onActivityResult feeds request codes 1002 (sign-in) and 1003 (Health authorization)
 * back into that chain. All state is static, so initSettingController must run before either
 * authorization check, because both dereference settingController and the fallbacks write through
 * currentActivity.
 */
package com.brilavex.provincialgovernment.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.DataController;
import com.huawei.hms.hihealth.HiHealthOptions;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.brilavex.provincialgovernment.android.base.MyApp;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.step.StepPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UiHelper {
    /**
     * Set only by initSettingController; it is used as the Context for every "curr_step" write and
     * to launch the Health authorization screen.
     */
    public static Activity currentActivity;
    /**
     * Stays null until initSettingController runs, and checkOrAuthorizeHealth and
     * queryHealthAuthorization call it without a null check.
     */
    public static SettingController settingController;

    public static void signInSilently(Activity activity) {
        Log.i("HihealthKit", "begin sign in");
        List<Scope> scopeList = new ArrayList<>();
        // The only scope requested is for step data, which matches the single data type read in
        // readTodaySteps.
        scopeList.add(new Scope("https://www.huawei.com/healthkit/step.both"));

        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .setScopeList(scopeList)
                .createParams();

        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        // Success goes straight on to the Health authorization check, and failure may open the
        // interactive sign-in screen.
        authService.silentSignIn()
                .addOnSuccessListener(authHuaweiId ->
                        onSilentSignInSuccess(activity, authHuaweiId)
                )
                .addOnFailureListener(e ->
                        onSilentSignInFailure(authService, activity, e)
                );
    }

    private static void onSilentSignInSuccess(Activity activity, AuthHuaweiId authHuaweiId) {
        Log.i("HihealthKit", "silentSignIn success");
        checkOrAuthorizeHealth(activity);
    }

    private static void onSilentSignInFailure(
            HuaweiIdAuthService authService,
            Activity activity,
            Exception e
    ) {
        // Only an ApiException falls back to the sign-in intent; any other exception ends the flow
        // with nothing stored.
        if (e instanceof ApiException) {
            int code = ((ApiException) e).getStatusCode();
            Log.i("HihealthKit", "sign failed status:" + code);
            Log.i("HihealthKit", "begin sign in by intent");
            // Request code 1002 is the one handleSignInResult accepts, so the flow continues only
            // if the activity forwards its results to onActivityResult here.
            activity.startActivityForResult(authService.getSignInIntent(), 1002);
        }
    }

    public static void initSettingController(Activity activity){
        currentActivity=activity;
        HiHealthOptions hiHealthOptions = HiHealthOptions.builder().build();
        // Built with options that name no data types, so this takes the currently signed-in
        // account's extended result as it stands.
        AuthHuaweiId signInHuaweiId = HuaweiIdAuthManager.getExtendedAuthResult(hiHealthOptions);
        settingController=HuaweiHiHealth.getSettingController(currentActivity,signInHuaweiId);
    }

    public static void handleSignInResult(int requestCode, Intent data) {
        // onActivityResult passes every result to both handlers, so each one ignores request codes
        // other than its own.
        if(requestCode!=1002){
            return;
        }
        HuaweiIdAuthResult result=HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.parseHuaweiIdFromIntent(data);
        Log.d("HihealthKit","handleSignInResult status = "+result.getStatus()+", result = "+result.isSuccess());
        if (result.isSuccess()) {
            Log.d("HihealthKit","sign in is success");
            HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.parseHuaweiIdFromIntent(data);
            // This call passes the application context, while the denied branch of
            // onHealthAuthorizationResult still launches through currentActivity.
            checkOrAuthorizeHealth(MyApp.getContext());
        }else{
            ToastUtils.showLong("华为账号授权失败，无法获取步数信息");
            // A rejected or cancelled sign-in resets the stored step count to 0.
            StepPreferences.putPreference(currentActivity,"curr_step",0.0f);
        }
    }


    public static void checkOrAuthorizeHealth(Context context){
        Log.d("HihealthKit","begint to checkOrAuthorizeHealth");
        settingController.getHealthAppAuthorization()
                .addOnSuccessListener(
                        authorized ->
                                onHealthAuthorizationResult(context, authorized)
                )
                .addOnFailureListener(e ->
                        onCheckHealthAuthError(e)
                );
    }

    private static void onHealthAuthorizationResult(Context context, Boolean authorized) {
        // Boolean.TRUE.equals counts a null result as not authorized.
        if (Boolean.TRUE.equals(authorized)) {
            Log.i("HihealthKit", "checkOrAuthorizeHealth get result success");
            readTodaySteps(context);
        } else {
            //打开授权Activity
            Uri authUri = Uri.parse("huaweischeme://healthapp/achievement?module=kit");

            Intent intent = new Intent(Intent.ACTION_VIEW, authUri);

            // The screen opens only if some installed app handles this scheme; otherwise the check
            // ends with a warning and nothing is stored.
            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {

                // Request code 1003 is matched by handleHealthAuthResult, which queries
                // authorization again instead of reading the returned intent.
                currentActivity.startActivityForResult(intent, 1003);

            } else {

                Log.w("HihealthKit", "can not resolve HUAWEI Health Auth Activity");

            }
        }
    }

    private static void onCheckHealthAuthError(Exception e) {
        if (e != null) {
            Log.i("HihealthKit", "checkOrAuthorizeHealth has exception");
        }
    }

    /**
     * The resultCode is ignored; success is decided by parsing the sign-in intent (1002) or by a
     * fresh authorization query (1003).
     */
    public static void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {

        handleSignInResult(requestCode, data);
        handleHealthAuthResult(requestCode);
    }

    public static void handleHealthAuthResult(int requestCode) {
        if(requestCode!=1003){
            return;
        }
        // The authorization screen's own result is not inspected, so the granted state is read
        // back from the settings controller.
        queryHealthAuthorization();
    }

    public static void queryHealthAuthorization(){
        Log.d("HihealthKit","begint to queryHealthAuthorization");
        settingController.getHealthAppAuthorization()
                .addOnSuccessListener(authorized ->
                        onQueryAuthorizationResult(authorized)
                )
                .addOnFailureListener(e -> onQueryAuthError(e));
    }

    private static void onQueryAuthorizationResult(Boolean authorized) {
        if (Boolean.TRUE.equals(authorized)) {
            Log.i("HihealthKit", "queryHealthAuthorization get result is authorized");
            readTodaySteps(MyApp.getContext());
        } else {
            // Unlike onHealthAuthorizationResult, which reopens the authorization screen on
            // denial, a denial here after the screen has been shown stores 0 and stops.
            ToastUtils.showLong("华为运动健康授权失败，无法获取步数信息");
            StepPreferences.putPreference(currentActivity,"curr_step",0.0f);
            Log.i("HihealthKit", "queryHealthAuthorization get result is unauthorized");
        }
    }

    private static void onQueryAuthError(Exception e) {
        if (e != null) {
            Log.i("HihealthKit", "queryHealthAuthorization has exception");
        }
    }

    public static void readTodaySteps(Context context){
        HiHealthOptions hiHealthOptions = HiHealthOptions.builder()
                .addDataType(DataType.DT_CONTINUOUS_STEPS_DELTA, 0)
                .build();

        AuthHuaweiId signInHuaweiId = HuaweiIdAuthManager.getExtendedAuthResult(hiHealthOptions);

        DataController dataController = HuaweiHiHealth.getDataController(context, signInHuaweiId);
        // Asks for today's total of the step delta type as a single summed sample set, delivered
        // asynchronously to the listeners below.
        Task<SampleSet> sampleSetTask = dataController.readTodaySummation(DataType.DT_CONTINUOUS_STEPS_DELTA);

        sampleSetTask.addOnSuccessListener(sampleSet -> onTodaySummationRead(sampleSet));
        sampleSetTask.addOnFailureListener(e -> onReadStepsError(e));
    }

    private static void onTodaySummationRead(SampleSet sampleSet) {
        Log.d("HihealthKit","Success read today summation from HMS core");
        // A null set stores nothing, so the previously saved "curr_step" value is kept.
        if (sampleSet != null) {
            Log.d("HihealthKit",""+sampleSet.toString());
            Log.d("HihealthKit",""+sampleSet.getSamplePoints().size());
            parseSteps(sampleSet);
        }
    }

    public static void parseSteps(SampleSet sampleSet) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // No sample points means no steps recorded today, stored as 0; the loop below then does
        // nothing.
        if (sampleSet.getSamplePoints().size() == 0) {
            StepPreferences.putPreference(currentActivity,"curr_step",0.0f);
        }

        // Every point whose type has a "steps" field overwrites "curr_step", so the last one wins:
        // points of 120 and then 340 leave 340 stored.
        for(SamplePoint dot : sampleSet.getSamplePoints()) {

            Log.d("HihealthKit","Sample point type: " + dot.getDataType().getName());
            Log.d("HihealthKit","Start: " + dateFormat.format(new Date(dot.getStartTime(TimeUnit.MILLISECONDS))));
            Log.d("HihealthKit","End: " + dateFormat.format(new Date(dot.getEndTime(TimeUnit.MILLISECONDS))));

            for(Field field : dot.getDataType().getFields()){
                Log.d("HihealthKit","Field: " + field.getName() + " Value: " + dot.getFieldValue(field));
                if (field.getName().equals("steps")) {
                    PgLog.info("steps = "+dot.getFieldValue(field));
                    try{
                        // The value is parsed from its string form, so "1234" is stored as
                        // 1234.0f; a string that is not a number stores 0 instead.
                        StepPreferences.putPreference(currentActivity,"curr_step",Float.parseFloat(dot.getFieldValue(field).toString()));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        StepPreferences.putPreference(currentActivity,"curr_step",0.0f);
                    }
                    // Stops scanning this point's fields once "steps" is handled and moves on to
                    // the next point.
                    break;
                }
            }
        }
    }

    private static void onReadStepsError(Exception e) {

    }
}
