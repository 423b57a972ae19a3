package com.brilavex.provincialgovernment.android.net;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.bean.SaveAppLoginRecord;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private StandInServer server;
    private final String[] reply = new String[1];
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            reply[0] = response.body();
        }
    };

    @Before
    public void setUp() {
        server = TestSupport.server();
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
        SPUtils.getInstance().put(AppConfig.saveLoginRecordKey, new Gson().toJson(new SaveAppLoginRecord(
                EncryptUtils.encryptMD5ToString("13800000001"), "138****0001", "D01", StandInServer.BASE, "1001", "省直机关第一食堂")));
    }

    private BaseBean awaitReply() {
        await(() -> reply[0] != null);
        return new Gson().fromJson(reply[0], BaseBean.class);
    }

    @Test
    public void queryCloudAccountStatusIsSignedAndAnswered() {
        String tag = ApiService.queryCloudAccountStatus(EncryptUtils.encryptMD5ToString("13800000001"), "D01", "1001", callback);
        assertEquals("qryCloudAccStat", tag);
        assertEquals(0, awaitReply().rtn);
        JsonObject sent = server.last("qryCloudAccStat");
        assertEquals(EncryptUtils.encryptMD5ToString(new Gson().toJson(sent.get("content"))), sent.get("sign").getAsString());
    }

    @Test
    public void addCloudUserAddsTheUser() {
        ApiService.addCloudUser("13900000009", EncryptUtils.encryptSHA256ToString("123456"), "D01", "1001", callback);
        assertEquals(0, awaitReply().rtn);
        assertEquals(EncryptUtils.encryptSHA256ToString("123456"), server.user("13900000009").get("password").getAsString());
    }

    @Test
    public void cancelAccountRemovesTheUser() {
        ApiService.cancelAccount(callback);
        assertEquals(0, awaitReply().rtn);
        assertNull(server.user("13800000001"));
    }

    @Test
    public void sendFeedbackKeepsTextAndFiles() throws Exception {
        File photo = new File(System.getProperty("java.io.tmpdir"), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ApiService.sendFeedback("菜太咸", "13800000001", new ArrayList<>(Collections.singletonList(photo)), callback);
        assertEquals(0, awaitReply().rtn);
        JsonObject kept = server.feedback().get(0).getAsJsonObject();
        assertEquals("菜太咸", kept.get("advice").getAsString());
        assertEquals(1, kept.getAsJsonArray("files").size());
    }

    @Test
    public void wrongSignIsRefused() {
        OkGo.<String>post(AppConfig.serverHost + "/WisDining/RouteCloudInfo.do")
                .upJson("{\"method\":\"qryCloudAccStat\",\"content\":{\"phoneHash\":\"A\"},\"sign\":\"B\"}")
                .execute(callback);
        BaseBean bean = awaitReply();
        assertEquals(-1, bean.rtn);
        assertEquals("签名错误", bean.msg);
    }

    @Test
    public void retrofitFollowsTheGlobalDomain() {
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"method\":\"upGradeApp2\",\"content\":{\"type\":\"1\"}}");
        RetrofitUrlManager.getInstance().setGlobalDomain("http://localhost:1");
        Observable<BaseBean> refused = RetrofitClient.getService().postDevice(body);
        refused.test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertError(java.io.IOException.class);
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        TestObserver<BaseBean> answered = RetrofitClient.getService().postDevice(body).test();
        answered.awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertValue(b -> b.rtn == 0);
    }
}
