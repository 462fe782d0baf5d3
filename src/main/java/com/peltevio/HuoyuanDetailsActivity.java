/*
 * Shows one goods-source record in a WebView page and lets the user share its link or, as a
 * carrier, go on to bid for it. initView reads the sid, isMap and record extras, loads the details
 * page, and adjusts the title and buttons as the page navigates. GetSupplyTradeInfo separately
 * fetches the record from the server. The state field links the two paths: both the server
 * callback and onPageFinished hide tv_qiangdan when state is 2. Page script can call back into the
 * app through the object registered as wl.
 */
package com.peltevio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.GoodsDetails;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "JavascriptInterface", "HandlerLeak" })
@SuppressWarnings("deprecation")
public class HuoyuanDetailsActivity extends BaseActivity {
	private Huoyuanjiaoyi huoyuanjiaoyi;
	private View include;
	private WebView webView;
	private int sid;
	private TextView tv_qiangdan;
	private Handler handler=new Handler();
	// Bidding state from the server; it stays 0 until the response arrives.
	private int state;
	private boolean isMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuan_details);

		BaseApplication.instance.addActivity(this);

		initView();
		
		GetSupplyTradeInfo();
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText("货源详情");
		isMap=getIntent().getBooleanExtra("isMap", false);
		sid = getIntent().getIntExtra("sid", 0);
		huoyuanjiaoyi = (Huoyuanjiaoyi) getIntent().getSerializableExtra("Huoyuanjiaoyi");

		include = findViewById(R.id.include);
		webView = (WebView) findViewById(R.id.webView);
		tv_qiangdan = (TextView) findViewById(R.id.tv_qiangdan);

		webView.getSettings().setJavaScriptEnabled(true);
		// Consuming long clicks suppresses the WebView's default long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		// Exposes a jsHd instance to page script under the name wl.
		webView.addJavascriptInterface(new jsHd(), "wl");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every followed link inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Title and button visibility follow the page named in the URL. The checks are
				// independent, so for a URL matching several of them the later check wins.
				if (url.indexOf("GoodsList") != -1) {
					tv_qiangdan.setVisibility(View.GONE);
					include.setVisibility(View.GONE);
					tv_submit.setVisibility(View.GONE);
				}
				if (url.indexOf("Information") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("基本信息");
					tv_qiangdan.setVisibility(View.GONE);
					tv_submit.setVisibility(View.GONE);
				}
				if (url.indexOf("Contact") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("联系方式");
					tv_qiangdan.setVisibility(View.GONE);
					tv_submit.setVisibility(View.GONE);
				}
				if (url.indexOf("GoodsDetails") != -1) {
					include.setVisibility(View.VISIBLE);
					tv_title.setText("货源详情");
					tv_qiangdan.setVisibility(View.VISIBLE);
					tv_submit.setVisibility(View.VISIBLE);
				}
				// Runs after the URL checks, so a state of 2 overrides the GoodsDetails branch
				// that just showed the button.
				if(state==2){
					tv_qiangdan.setVisibility(View.GONE);
				}else if (url.indexOf("GoodsDetails") != -1) {
					tv_qiangdan.setVisibility(View.VISIBLE);
				}
			}

		});
		// Loads the in-app view with app=1, while the link shared below uses app=0.
		webView.loadUrl("http://app.logistics.example/560533/details/GoodsDetails.html?sid=" + sid + "&app="+1+"&userid="+BaseApplication.UserId);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
				share_intent.setType("text/plain");// 设置分享内容的类型
				share_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));// 添加分享内容标题
				share_intent.putExtra(Intent.EXTRA_TEXT,
						"http://app.logistics.example/560533/details/GoodsDetails.html?sid=" + sid + "&app="+0+"&userid="+BaseApplication.UserId);// 添加分享内容
				// 创建分享的Dialog
				share_intent = Intent.createChooser(share_intent, "分享到");
				startActivity(share_intent);
			}
		});
	}

	class jsHd {
		@JavascriptInterface
		public void login(){
			// JavaScript interface methods are called off the main thread, so opening the login
			// screen is posted to the handler created on it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					openActivity(LoginActivity.class);
				}
			});
		}
	}
	
	private void GetSupplyTradeInfo(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("nodeType", BaseApplication.nodeType);
		map.put("resourcePlatform", BaseApplication.resourcePlatform);
		map.put("sid", ""+sid);
		Xutils.getInstance().postNoToken("http://app.logistics.example/Trade/GetSupplyTradeInfo", map, new Xutils.XCallBack() {
			@Override
			public void onResponse(int IsSucess, String message, String data, int total) {
				if(IsSucess==1){
					final GoodsDetails goodsDetails = JSON.parseObject(data, GoodsDetails.class);
					// Stored so that onPageFinished can apply the same hiding rule on later
					// navigations.
					state=goodsDetails.getI_bidding_state();
					if(state==2){
						tv_qiangdan.setVisibility(View.GONE);
					}
					// The listener is installed only after a successful response; until then
					// tapping the button does nothing.
					tv_qiangdan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only CooperationType 2 proceeds to QiangdanActivity with the parsed
							// details and the isMap flag; any other value only shows a toast.
							if(BaseApplication.CooperationType==2){
								Bundle bundle=new Bundle();
								bundle.putBoolean("isMap", isMap);
								bundle.putSerializable("GoodsDetails", goodsDetails);
								openActivity(QiangdanActivity.class,bundle);
							}else{
								CustomToast.showToast("只有承运方能抢单！");
							}
						}
					});
				}
			}
		});
	}
}
