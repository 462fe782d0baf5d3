/*
 * Wraps xUtils HTTP posts for the app. Every public post method funnels into send, which copies
 * the map into form body parameters and optionally adds the session token. It later reports the
 * server's JSON envelope through XCallBack as IsSucess, message, data and total. On a network
 * failure the callback is not invoked; a toast is shown instead. An optional pull-to-refresh list
 * is made visible when a reply or a failure arrives.
 */
package com.peltevio.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.base.BaseApplication;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class Xutils {
	private static Xutils instance;

	public interface XCallBack {
		void onResponse(int IsSucess, String message, String data, int total);
	}

	/**
	 * Lazily creates the one shared instance; synchronized keeps concurrent first calls from
	 * creating two.
	 */
	public static synchronized Xutils getInstance() {
		if (instance == null) {
			instance = new Xutils();
		}
		return instance;
	}

	/**
	 * post and both postNoToken overloads send withToken false; only the postToken overloads
	 * append the token.
	 */
	public void post(String url, Map<String, String> map, XCallBack callBack) {
		send(null, url, map, false, callBack);
	}

	public void postNoToken(String url, Map<String, String> map, XCallBack callBack) {
		send(null, url, map, false, callBack);
	}

	public void postNoToken(PullToRefreshListView listView, String url, Map<String, String> map, XCallBack callBack) {
		send(listView, url, map, false, callBack);
	}

	public void postToken(PullToRefreshListView listView, String url, Map<String, String> map, XCallBack callBack) {
		send(listView, url, map, true, callBack);
	}

	public void postToken(Activity activity, String url, Map<String, String> map, XCallBack callBack) {
		send(null, url, map, true, callBack);
	}

	private void send(final PullToRefreshListView listView, String url, Map<String, String> map, boolean withToken,
			final XCallBack callBack) {
		RequestParams params = new RequestParams(url);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		if (withToken) {
			// Read at send time, so a later change to BaseApplication.token applies to the
			// requests that follow.
			params.addBodyParameter("token", BaseApplication.token);
		}
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
				}
				// getIntValue reads missing fields as 0, so a reply without IsSucess fails the
				// IsSucess == 1 checks in callers. data is handed on as a string, which for an
				// object or array is its JSON text for the caller to parse.
				JSONObject json = JSON.parseObject(result);
				callBack.onResponse(json.getIntValue("IsSucess"), json.getString("message"), json.getString("data"),
						json.getIntValue("total"));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Timber.d("@@@ " + ex);
				if (listView != null) {
					listView.setVisibility(View.VISIBLE);
					// Ends the list's refreshing state here, since no callback runs on this path.
					listView.onRefreshComplete();
				}
				CustomToast.showToast("网络连接失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
