/*
 * Starts the exhibition activities and checks which URL their WebView loads, and how the page
 * client reacts to finished and followed pages.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The exhibition pages load the page of that user id and user type. */
public class ZhantingTest extends AppTest {
	/**
	 * Each expected URL appends the shown user's id, then usertype and the logged-in userid.
	 */
	static final String PAGE = "http://app.logistics.example/560533/exhibition/GoodsList.html?exhiUserid=";

	@Test
	public void pagesLoadExhibitionOfIdAndUserType() throws Exception {
		login("13800000001");
		// The capacity screen sends usertype 2, while the goods screen and the company homepage
		// send usertype 1. The homepage takes its id from CompanyId.
		assertEquals(PAGE + "2&usertype=2&userid=1", url(start(YunliZhantingActivity.class, new Intent().putExtra("id", 2))));
		assertEquals(PAGE + "1&usertype=1&userid=1", url(start(HuoyuanZhantingActivity.class, new Intent().putExtra("id", 1))));
		Activity c = start(CompanyHomepageActivity.class, new Intent().putExtra("CompanyName", "南京顺达商贸有限公司")
				.putExtra("CompanyLogo", "").putExtra("CompanyId", 1));
		assertEquals(PAGE + "1&usertype=1&userid=1", url(c));
		assertEquals("南京顺达商贸有限公司", text(c, R.id.tv_title));
	}

	@Test
	public void followedLinksStayInPageAndSetTitleBar() throws Exception {
		Activity a = start(HuoyuanZhantingActivity.class, new Intent().putExtra("id", 1));
		WebView w = (WebView) a.findViewById(R.id.webView);
		WebViewClient c = shadowOf(w).getWebViewClient();
		// Finishing the list page hides the title bar. A followed link loads in the same WebView,
		// and finishing that page shows the bar again with the page's own title.
		c.onPageFinished(w, PAGE + "1");
		assertEquals(View.GONE, a.findViewById(R.id.include).getVisibility());
		String contact = "http://app.logistics.example/560533/exhibition/Contact.html?id=1";
		c.shouldOverrideUrlLoading(w, contact);
		assertEquals(contact, url(a));
		c.onPageFinished(w, contact);
		assertEquals(View.VISIBLE, a.findViewById(R.id.include).getVisibility());
		assertEquals("联系方式", text(a, R.id.tv_title));
	}

	static Activity start(Class<? extends Activity> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String url(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
