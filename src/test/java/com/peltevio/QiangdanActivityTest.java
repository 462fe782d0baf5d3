/*
 * Places bids as the carrier: the details screen is opened, its bid button tapped, and
 * QiangdanActivity built from the recorded intent. bidOn waits until the service-fee line is
 * filled, which marks the screen as loaded. affirm types a price, clears earlier toasts and waits
 * for the next toast, which carries either the refusal or the server's answer. The first test then
 * logs in as the shipper and finds the new bid in that source's bid list.
 */
package com.peltevio;

import android.view.View;
import android.widget.EditText;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing a bid: the service-fee line, typed or fixed price, an empty price refused, the saved bid listed. */
public class QiangdanActivityTest extends AppTest {

	static QiangdanActivity bidOn(int sid) throws Exception {
		HuoyuanDetailsActivity d = HuoyuanDetailsActivityTest.open(sid);
		d.findViewById(R.id.tv_qiangdan).performClick();
		final QiangdanActivity a = Robolectric.buildActivity(QiangdanActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		until("service fee", new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.tv_shuoming).length() > 0;
			}
		});
		return a;
	}

	static void affirm(final QiangdanActivity a, String price) throws Exception {
		((EditText) a.findViewById(R.id.et_price)).setText(price);
		// Without this reset, a toast from the earlier bid would end the wait at once.
		ShadowToast.reset();
		a.findViewById(R.id.tv_affirm).performClick();
		until("bid answer", new Callable<Boolean>() {
			public Boolean call() {
				return toast() != null;
			}
		});
	}

	@Test
	public void carrierBidAppearsInTheShippersList() throws Exception {
		login("13800000002");
		QiangdanActivity a = bidOn(101);
		assertEquals("成交后，需向平台支付订单总额3.0%的服务费", text(a, R.id.tv_shuoming));
		assertEquals(View.VISIBLE, a.findViewById(R.id.et_price).getVisibility());
		assertEquals("元/吨", text(a, R.id.tv_price_danwei));
		// A price of one space is refused as empty, and the screen stays open.
		affirm(a, " ");
		assertEquals("请输入运价", toast());
		assertFalse(a.isFinishing());
		affirm(a, "118");
		assertEquals("抢单成功", toast());
		assertTrue(a.isFinishing());

		login("13800000001");
		QIangdanshuliangActivity list = QIangdanshuliangActivityTest.open(101);
		// The count goes from three to four, and the new 118 bid shows as row 1.
		assertEquals("4", text(list, R.id.tv_count));
		assertEquals("江苏快运物流有限公司 118.0元/吨", QIangdanshuliangActivityTest.row(list, 1));
	}

	@Test
	public void fixedPriceNeedsNoTypingAndARefusedBidStays() throws Exception {
		login("13800000002");
		QiangdanActivity a = bidOn(103);
		// Source 103 has a fixed price: the price field is hidden, 300.0 is shown, and tapping it
		// is refused.
		assertEquals(View.GONE, a.findViewById(R.id.et_price).getVisibility());
		assertEquals("300.0", text(a, R.id.tv_price));
		a.findViewById(R.id.tv_price).performClick();
		assertEquals("一口价货源不可修改运价", toast());
		// Empty typed text still succeeds here, because the fixed price is sent instead.
		affirm(a, "");
		assertEquals("抢单成功", toast());

		QiangdanActivity b = bidOn(101);
		stub("http://app.logistics.example/Trade/SaveOrder?bid=202");
		affirm(b, "118");
		// With the save stubbed, the bid is refused because the source has already confirmed
		// another bid. The screen stays open until the reset button closes it.
		assertEquals("该货源已确认其他抢单信息", toast());
		assertFalse(b.isFinishing());
		b.findViewById(R.id.tv_reset).performClick();
		assertTrue(b.isFinishing());
	}
}
