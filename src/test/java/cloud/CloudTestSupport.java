package cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.api.http.HttpClient;
import com.ixdevia.iwan2.common.api.http.entity.handler.ResponseHandler;
import com.ixdevia.iwan2.common.api.http.entity.request.Register;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/** Runs the cloud stand-in on the port of the app's server_url setting for each test. */
public abstract class CloudTestSupport {

	protected Context context;
	protected CloudServer server;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = CloudServer.start(Uri.parse(context.getString(R.string.server_url)).getPort(), null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where the HTTP answers arrive, until the condition holds (30 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Registers an account on the server as the register form does (password digested). */
	public static void register(String username, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final boolean[] done = new boolean[1];
		Register register = new Register();
		register.setUsername(username);
		register.setPasswd(DigestUtils.md5Hex(password));
		HttpClient.post(context, register, new ResponseHandler(context) {
			@Override
			public void handleData(Context context, String data) {
				done[0] = true;
			}
		});
		await(() -> done[0]);
	}

	/** Serves one file on a free loopback port, as a download server does; the caller stops it. */
	public static HttpServer serveFile(String path, byte[] body) throws IOException {
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		files.start();
		return files;
	}
}
