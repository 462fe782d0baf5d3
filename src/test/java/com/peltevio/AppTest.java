/*
 * Base for the Robolectric tests. Before each test it waits until the stub server's port accepts
 * connections, resets the stub over HTTP and clears the static login state in BaseApplication. The
 * helpers drive screens as a user would. until waits for network answers by idling the main
 * looper, where replies are delivered. Subclasses combine login, pull, smsCode and the text and
 * toast readers to assert on what the screens show.
 */
package com.peltevio;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.base.BaseApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the platform stand-in (reached through the proxy setting). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetPlatform() throws Exception {
		// Tries to connect up to 102 times, 200 ms apart, about 20 seconds in all, and rethrows
		// the last error once i passes 100. The port defaults to 18080 unless the stub.port system
		// property is set.
		for (int i = 0; ; i++) {
			try (Socket ignored = new Socket("127.0.0.1", Integer.getInteger("stub.port", 18080))) {
				break;
			} catch (Exception e) {
				if (i > 100) throw e;
				Thread.sleep(200);
			}
		}
		// Sent only once the port answers, so every test begins after a reset request.
		stub("http://stub.local/reset");
		// Static session fields survive between tests in the same process, so they are cleared
		// here by hand.
		BaseApplication.islogin = false;
		BaseApplication.UserId = 0;
		BaseApplication.CooperationType = 0;
		BaseApplication.UserRole = "";
		BaseApplication.PhoneNumber = "";
	}

	/** Idles the main looper until the condition holds (answers from the platform arrive there). */
	public static void until(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds. Each pass idles the main looper first, so pending callbacks
		// run before the condition is checked. It then sleeps 20 ms so background network work can
		// progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Logs in through LoginActivity as the seeded shipper (…01) or carrier (…02); password 123456. */
	public static void login(String phone) throws Exception {
		// Cleared first, so until waits for this login rather than passing on an earlier one.
		BaseApplication.islogin = false;
		// setup() takes the activity through create, start and resume, so its views exist and can
		// be clicked.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		until("login", new Callable<Boolean>() {
			public Boolean call() {
				return BaseApplication.islogin;
			}
		});
	}

	/** A pull released past the threshold: the list's own touch handling calls the screen's listener. */
	public static void pull(PullToRefreshListView list, PullToRefreshBase.Mode mode) throws Exception {
		// Runs main-looper work that falls due within the next two seconds before the gesture is
		// faked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Pairs of private PullToRefreshBase field name and value, set by reflection to put the
		// list into a release-to-refresh drag in the given mode.
		Object[] set = {"mCurrentMode", mode, "mIsBeingDragged", true, "mState", PullToRefreshBase.State.RELEASE_TO_REFRESH};
		for (int i = 0; i < set.length; i += 2) {
			Field f = PullToRefreshBase.class.getDeclaredField((String) set[i]);
			f.setAccessible(true);
			f.set(list, set[i + 1]);
		}
		// An ACTION_UP at 0,0 then lets the library's own release handling fire the refresh
		// listener.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The latest SMS code the platform sent to that phone (the stand-in's outbox). */
	public static String smsCode(String phone) throws Exception {
		// Returns the data field of the outbox reply, read with fastjson.
		return JSON.parseObject(stub("http://sms.stub/outbox?phone=" + phone)).getString("data");
	}

	static String stub(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads 4096-byte chunks until read returns -1 at end of stream, then decodes the
			// bytes as UTF-8.
			for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
			return out.toString("UTF-8");
		}
	}

	/**
	 * Casts to TextView, so the id must name a TextView or a subclass such as EditText.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String toast() {
		// Text of the latest toast, such as those shown through CustomToast.
		return ShadowToast.getTextOfLatestToast();
	}
}
