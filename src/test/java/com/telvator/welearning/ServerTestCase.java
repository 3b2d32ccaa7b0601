package com.telvator.welearning;

import android.accounts.AuthenticatorException;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.WrapUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server replacement at BuildConfig.END_POINT, as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class ServerTestCase {

    private StubServer server;

    @Before
    public void startServer() {
        URI endPoint = URI.create(BuildConfig.END_POINT);
        // the app's own server is not to be reached from here: build with -Dend.point=http://127.0.0.1:PORT
        if (!"127.0.0.1".equals(endPoint.getHost())) {
            throw new IllegalStateException("END_POINT is not this machine: " + endPoint);
        }
        server = StubServer.start(endPoint.getPort());
    }

    /** The server goes down in the middle of a test, as a network does: the app's next requests fail. */
    protected void serverDown() {
        server.stop();
    }

    @After
    public void stopServer() {
        // runs what a last click posted: ButterKnife turns every bound click off until then, in later tests too
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Signs in as LoginActivity does once the server has accepted the member. */
    public static WrapUserModel.User signIn(int memberId) throws AuthenticatorException {
        WrapUserModel.User user = new WrapUserModel.User();
        user.id = memberId;
        user.MemberId = memberId;
        user.login = "SSPC" + memberId;
        user.NickName = "member" + memberId;
        new HttpModule(RuntimeEnvironment.getApplication()).providesAccountManager().save(user);
        return user;
    }

    /**
     * Runs FileDownloader's download service as Android would, on a device with room: created, and bound through its
     * binder. In its own process the service could not take the app's receiver of download messages, as its
     * constructor does in the test's one process, so the app's receiver is put back. Unbind it at the test's end
     * (FileDownloader.getImpl().unBindService()): the connection outlives the test.
     */
    public static void startDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class),
                Robolectric.buildService(SeparateProcessService.class).create().get().onBind(null));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ShadowStatFs.registerStats(FileDownloadUtils.getDefaultSaveRootPath(), 1000, 1000, 1000);
    }

    /** What the server holds, read over its own API. */
    public static JsonObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.END_POINT + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
