/*
 * Opens the goods source details screen with an sid extra and waits until the bid button has a
 * click listener, which marks the source data as loaded. The embedded WebView loads nothing under
 * Robolectric, so the test calls its WebViewClient's onPageFinished itself. Passing null replays
 * the last loaded url, which is the main page. Other urls stand in for sub-pages that change the
 * title bar. The JavaScript bridge registered as "wl" is called directly in place of page script
 * to check login from the page.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.peltevio.Entity.GoodsDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods source's page, its 抢单 button (carriers only, hidden once confirmed), share and the page's login. */
public class HuoyuanDetailsActivityTest extends AppTest {

	static HuoyuanDetailsActivity open(int sid) throws Exception {
		final HuoyuanDetailsActivity a = Robolectric.buildActivity(HuoyuanDetailsActivity.class,
				new Intent().putExtra("sid", sid)).setup().get();
		until("goods source " + sid, new Callable<Boolean>() {
			public Boolean call() {
				// The test waits on the listener, not on visibility, because a confirmed source
				// keeps the button GONE even after it has loaded.
				return a.findViewById(R.id.tv_qiangdan).hasOnClickListeners();
			}
		});
		return a;
	}

	static void pageFinished(HuoyuanDetailsActivity a, String url) {
		WebView w = (WebView) a.findViewById(R.id.webView);
		// The shadow keeps the client the screen set and the url it last asked to load.
		shadowOf(w).getWebViewClient().onPageFinished(w, url == null ? shadowOf(w).getLastLoadedUrl() : url);
	}

	static int shown(HuoyuanDetailsActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void carrierBidsAfterLoggingInFromThePage() throws Exception {
		HuoyuanDetailsActivity a = open(101);
		pageFinished(a, null);
		assertEquals(View.VISIBLE, shown(a, R.id.tv_qiangdan));
		a.findViewById(R.id.tv_qiangdan).performClick();
		// Before any login the user is not a carrier, so the bid is refused with a toast and no
		// screen starts.
		assertEquals("只有承运方能抢单！", toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		WebView w = (WebView) a.findViewById(R.id.webView);
		((HuoyuanDetailsActivity.jsHd) shadowOf(w).getJavascriptInterface("wl")).login();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Once logged in as the carrier, the same button opens the bid screen and passes the
		// source as a Serializable GoodsDetails whose identifier is the sid.
		login("13800000002");
		a.findViewById(R.id.tv_qiangdan).performClick();
		Intent bid = shadowOf(a).getNextStartedActivity();
		assertEquals(QiangdanActivity.class.getName(), bid.getComponent().getClassName());
		assertEquals(101, ((GoodsDetails) bid.getSerializableExtra("GoodsDetails")).getI_st_identifier());

		assertEquals(View.VISIBLE, shown(a, R.id.tv_submit));
		a.findViewById(R.id.tv_submit).performClick();
		// Sharing wraps an ACTION_SEND in a chooser, and the shared text carries the details page
		// link with this sid.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("GoodsDetails.html?sid=101&"));
	}

	@Test
	public void confirmedSourceHidesBidAndSubpagesSwitchTheBar() throws Exception {
		HuoyuanDetailsActivity a = open(113);
		// Source 113 is confirmed, so the bid button stays hidden both before and after the main
		// page finishes, while share stays visible.
		assertEquals(View.GONE, shown(a, R.id.tv_qiangdan));
		pageFinished(a, null);
		assertEquals(View.GONE, shown(a, R.id.tv_qiangdan));
		assertEquals(View.VISIBLE, shown(a, R.id.tv_submit));
		pageFinished(a, "http://app.logistics.example/560533/details/Information.html");
		assertEquals("基本信息", text(a, R.id.tv_title));
		assertEquals(View.GONE, shown(a, R.id.tv_submit));
		pageFinished(a, "http://app.logistics.example/560533/details/Contact.html");
		assertEquals("联系方式", text(a, R.id.tv_title));
		pageFinished(a, "http://app.logistics.example/560533/details/GoodsList.html");
		// The goods-list sub-page hides the whole included title bar. Finishing the main page
		// again brings back the bar and the default title.
		assertEquals(View.GONE, shown(a, R.id.include));
		pageFinished(a, null);
		assertEquals(View.VISIBLE, shown(a, R.id.include));
		assertEquals("货源详情", text(a, R.id.tv_title));
	}
}
