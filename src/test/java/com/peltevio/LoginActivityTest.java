/*
 * Fills the phone and password fields, taps login and reads the outcome from BaseApplication's
 * static fields and the last toast. The server's answer comes back asynchronously, so success is
 * awaited by polling islogin and a wrong password by polling for its toast. Empty fields are
 * refused with a toast straight away, before any request.
 */
package com.peltevio;

import android.app.Activity;
import android.widget.EditText;

import com.peltevio.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login sets who the user is; empty fields and a wrong password are refused. */
public class LoginActivityTest extends AppTest {

	static Activity submit(Activity a, String phone, String password) {
		((EditText) a.findViewById(R.id.et_phone)).setText(phone);
		((EditText) a.findViewById(R.id.et_password)).setText(password);
		// submit returns the same activity so one screen can be submitted several times, as the
		// refusal test does.
		a.findViewById(R.id.tv_login).performClick();
		return a;
	}

	@Test
	public void loginSetsTheUser() throws Exception {
		Activity a = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		until("login", new Callable<Boolean>() {
			public Boolean call() {
				return BaseApplication.islogin;
			}
		});
		assertEquals("登录成功", toast());
		assertTrue(a.isFinishing());
		assertEquals(1, BaseApplication.UserId);
		assertEquals(1, BaseApplication.CooperationType);
		assertEquals("13800000001", BaseApplication.nvc_contact_phone);
		// Only checks that the role includes this department, not the role's full value.
		assertTrue(BaseApplication.UserRole.contains("财务部"));
		assertFalse(BaseApplication.token.isEmpty());
	}

	@Test
	public void emptyFieldOrWrongPasswordRefused() throws Exception {
		// A lone space is refused as a missing phone, so the field is trimmed before it is
		// checked.
		Activity a = submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), " ", "123456");
		assertEquals("请输入手机号", toast());
		submit(a, "13800000001", "");
		assertEquals("请输入密码", toast());
		submit(a, "13800000001", "654321");
		// The refusal for a wrong password arrives later, so the toast is polled. After it the
		// user is still logged out and the screen stays open.
		until("refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "手机号或密码错误".equals(toast());
			}
		});
		assertFalse(BaseApplication.islogin);
		assertFalse(a.isFinishing());
	}
}
