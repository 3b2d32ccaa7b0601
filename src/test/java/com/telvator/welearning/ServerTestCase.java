package com.telvator.welearning;

import android.accounts.AuthenticatorException;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.welearning.api.HttpModule;
import com.telvator.welearning.bean.WrapUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        server = StubServer.start(URI.create(BuildConfig.END_POINT).getPort());
    }

    @After
    public void stopServer() {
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

    /** What the server holds, read over its own API. */
    public static JsonObject get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.END_POINT + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
