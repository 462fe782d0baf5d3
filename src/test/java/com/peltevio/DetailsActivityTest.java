/*
 * Exercises DetailsActivity for goods 101 and 105. Before login the contact field reads 查看, and
 * tapping it opens LoginActivity. The company link opens CompanyHomepageActivity with the company
 * id and name. After logging in, the phone appears both on the resumed screen and on a newly
 * opened one. controller starts the screen with id and title extras and waits until the goods name
 * has loaded.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** DetailsActivity shows a goods source in native views; the phone only after login, also on returning from it; the company page. */
public class DetailsActivityTest extends AppTest {

	@Test
	public void showsDetailsAndPhoneOnlyAfterLogin() throws Exception {
		final ActivityController<DetailsActivity> c = controller(101);
		Activity a = c.get();
		assertEquals("货源详情", text(a, R.id.tv_title));
		assertEquals("钢材", text(a, R.id.tv_name));
		assertEquals("重货", text(a, R.id.tv_category));
		assertEquals("冶金矿产", text(a, R.id.tv_type));
		assertEquals("120.0元/吨", text(a, R.id.tv_price));
		assertEquals("查看", text(a, R.id.tv_contact_phone));
		// Each getNextStartedActivity call takes the next recorded intent off the queue, so this
		// check and the homepage check below see different starts.
		a.findViewById(R.id.tv_contact_phone).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.tv_go_homepage).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(CompanyHomepageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("CompanyId", 0));
		assertEquals("南京顺达商贸有限公司", home.getStringExtra("CompanyName"));
		login("13800000001");
		// Pausing and resuming the same controller simulates coming back from login; until then
		// waits for the phone to replace 查看.
		c.pause().resume();
		until("phone after login", new Callable<Boolean>() {
			public Boolean call() {
				return "13800000001".equals(text(c.get(), R.id.tv_contact_phone));
			}
		});
		// A freshly opened screen shows the phone once its details load, and tapping it then
		// starts nothing.
		a = open(101);
		assertEquals("13800000001", text(a, R.id.tv_contact_phone));
		a.findViewById(R.id.tv_contact_phone).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// Goods 105 yields 电议 in the price field rather than an amount with a unit.
		assertEquals("电议", text(open(105), R.id.tv_price));
	}

	static Activity open(int id) throws Exception {
		return controller(id).get();
	}

	static ActivityController<DetailsActivity> controller(int id) throws Exception {
		// setup() runs create, start and resume. The screen's request is answered on the main
		// looper, so until waits for a non-empty name.
		final ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class,
				new Intent().putExtra("id", id).putExtra("title", "货源详情")).setup();
		until("details", new Callable<Boolean>() {
			public Boolean call() {
				return text(c.get(), R.id.tv_name).length() > 0;
			}
		});
		return c;
	}
}
