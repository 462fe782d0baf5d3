/*
 * Shows a user's exhibited goods list in a WebView, built from the id and usertype extras
 * (usertype defaults to 1) plus the current UserId. As the user navigates inside the page,
 * onPageFinished hides the header on list pages and shows it, with a matching title, on the
 * information, contact and details pages.
 */
package com.peltevio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.Timber;

@SuppressWarnings("deprecation")
public class HuoyuanZhantingActivity extends BaseActivity {

	private View include;
	private WebView webView;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanting);

		BaseApplication.instance.addActivity(this);

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		id = getIntent().getIntExtra("id", 0);
		webView = (WebView) findViewById(R.id.webView);
		include = findViewById(R.id.include);

		webView.getSettings().setJavaScriptEnabled(true);
		// Consuming long clicks suppresses the WebView's default long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Keeps followed links inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The checks are independent, so for a URL matching several of them the later
				// title and visibility win.
				if (url.indexOf("GoodsList") != -1) {
					include.setVisibility(View.GONE);
				}
				if (url.indexOf("Information") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("基本信息");
				}

				if (url.indexOf("Contact") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("联系方式");
				}
				if (url.indexOf("GoodsDetails") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("货源详情");
				}
			}

		});
		
		webView.loadUrl("http://app.logistics.example/560533/exhibition/GoodsList.html?exhiUserid=" + id
				+ "&usertype=" + getIntent().getIntExtra("usertype", 1) + "&userid="+BaseApplication.UserId);
		// Logs the same URL that was just loaded.
		Timber.d("@@@  url=http://app.logistics.example/560533/exhibition/GoodsList.html?exhiUserid=" + id
				+ "&usertype=" + getIntent().getIntExtra("usertype", 1) + "&userid="+BaseApplication.UserId);
	}
}
