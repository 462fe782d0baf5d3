/*
 * Shows a paged, searchable list of goods-source trade records fetched from a server. Users can
 * search by keyword, pull down to reload and pull up to load more. onCreate wires the views and
 * listeners and makes the first request. Every load then goes through GetList, which posts the
 * current page and keyword and, on success, either replaces or extends the shared huoyuanjiayis
 * list. That same list object is held by MyAdapter, so GetList's changes appear once
 * notifyDataSetChanged is called. Tapping a row opens DetailsActivity with that record's
 * identifier.
 */
package com.peltevio;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSourceActivity extends BaseActivity {
	private LinearLayout ll_count;
	/**
	 * Chooses where GetList reads the keyword: true means the edit box, false means the key extra
	 * from the intent. It is false only when the source extra equals "Search", and the search
	 * button switches it to true.
	 */
	private boolean isShowShaixuan;

	private ImageView img_delete;
	private ImageView img_back;
	private ImageView img_search;
	private EditText et_search_content;
	private TextView tv_shaixuan;
	private TextView tv_count;
	private String key;
	private String source;
	private PullToRefreshListView listview;

	private MyAdapter adapter;
	/**
	 * Backing list shared by reference with MyAdapter; GetList clears and refills it on a fresh
	 * load or appends to it on a pull-up.
	 */
	private List<Huoyuanjiaoyi> huoyuanjiayis = new ArrayList<Huoyuanjiaoyi>();
	/**
	 * Page number sent as currentPage, starting at 1; reset to 1 by pull-down and search,
	 * incremented by pull-up.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_cangyuan);
		BaseApplication.instance.addActivity(this);
		key=getIntent().getStringExtra("key");
		source=getIntent().getStringExtra("source");
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		img_search = (ImageView) findViewById(R.id.img_search);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.setHint("请输入货源名称关键字");
		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		tv_count = (TextView) findViewById(R.id.tv_count);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		et_search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the box holds text, so clearing it hides
				// the button again.
				if (s.length() > 0) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.GONE);
				}
			}
		});
		if("Search".equals(source)){
			isShowShaixuan=false;
		}else{
			isShowShaixuan=true;
		}
		// When opened from search, the filter label is hidden and the incoming keyword is
		// prefilled with the cursor placed after its last character.
		if(!isShowShaixuan){
			tv_shaixuan.setVisibility(View.GONE);
			et_search_content.setText(key);
			et_search_content.setSelection(key.length());
		}

		adapter = new MyAdapter(huoyuanjiayis);
		listview.setAdapter(adapter);
		// The list shows this no-data view whenever the adapter has no rows.
		listview.setEmptyView(LayoutInflater.from(BaseApplication.instance).inflate(R.layout.view_no_data, null));
		listview.setVisibility(View.GONE);

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 means the response arrives with no footer showing, so
				// GetList replaces the list instead of appending.
				page = 1;
				GetList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the next page; because the footer is showing during a pull-up, GetList
				// appends the result to the rows already loaded.
				page++;
				GetList();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Click positions are one ahead of the data list, so the first record arrives as
				// position 1 and is read at index 0.
				bundle.putInt("id", huoyuanjiayis.get(position - 1).getI_st_identifier());
				bundle.putString("title", "货源详情");
				openActivity(DetailsActivity.class, bundle);
			}
		});
		
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the keyword source to the edit box and restarts at page 1, e.g. typing
				// "steel" and tapping sends key=steel and currentPage=1.
				isShowShaixuan = true;
				page = 1;
				GetList();
			}
		});

		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search_content.setText("");
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		GetList();
	}
	
	/**
	 * 货源交易列表
	 */
	private void GetList() {
		// Re-enables both pull directions before each request.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		Map<String, String> map = new HashMap<String, String>();
		map.put("nodeType", BaseApplication.nodeType);
		map.put("resourcePlatform", BaseApplication.resourcePlatform);
		map.put("currentPage", "" + page);
		map.put("pageSize", BaseApplication.pageSize);
		// Trims the typed keyword when searching from the box; otherwise sends the intent's key
		// unchanged.
		if(isShowShaixuan){
			map.put("key", et_search_content.getText().toString().trim());
		}else{
			map.put("key", key);	
		}
		Xutils.getInstance().postNoToken(listview, "http://app.logistics.example/Trade/GetSupplyTradeList", map, new Xutils.XCallBack() {
			@Override
			public void onResponse(int IsSucess, String message, String data, int total) {
				if (IsSucess == 1) {

					// A total of 0 hides the count bar; a total of 37 shows the bar with "37".
					if (total == 0) {
						ll_count.setVisibility(View.GONE);
					} else {
						ll_count.setVisibility(View.VISIBLE);
						tv_count.setText("" + total);
					}

					// Null or empty data is parsed as an empty array, so an empty page yields an
					// empty list.
					List<Huoyuanjiaoyi> lists = JSON.parseArray(TextUtils.isEmpty(data) ? "[]" : data,
							Huoyuanjiaoyi.class);
					// No footer showing means a fresh load (initial, search or pull-down), so the
					// contents are replaced; a showing footer means a pull-up, so the page is
					// appended.
					if (!listview.isFooterShown()) {
						huoyuanjiayis.clear();
						huoyuanjiayis.addAll(lists);
						adapter.notifyDataSetChanged();
						// The refresh indicator is closed after a one-second delay.
						listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 1000);
					} else {
						adapter.addLast(lists);
						adapter.notifyDataSetChanged();
						listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 1000);
					}
				}
			}
		});
	}
	
	
	/**
	 * Renders each record as a row. It reads the same list object the activity owns, so it always
	 * shows what GetList last wrote.
	 */
	class MyAdapter extends BaseAdapter {
		List<Huoyuanjiaoyi> huoyuanjiayis;

		public MyAdapter(List<Huoyuanjiaoyi> huoyuanjiayis) {
			super();
			this.huoyuanjiayis = huoyuanjiayis;
		}

		/**
		 * Appends straight into the shared list; the caller must still call notifyDataSetChanged
		 * to redraw.
		 */
		public void addLast(List<Huoyuanjiaoyi> huoyuanjiayis) {
			this.huoyuanjiayis.addAll(huoyuanjiayis);
		}

		@Override
		public int getCount() {
			return huoyuanjiayis == null ? 0 : huoyuanjiayis.size();
		}

		@Override
		public Object getItem(int position) {
			return huoyuanjiayis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and only a missing one is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(GoodsSourceActivity.this)
						.inflate(R.layout.item_huoyuanjiaoyi, null);
			}

			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			TextView tv_weight_volume = (TextView) convertView.findViewById(R.id.tv_weight_volume);
			TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			tv_name.setText(huoyuanjiayis.get(position).getNvc_commodity_name());
			tv_start_address.setText(huoyuanjiayis.get(position).getNvc_originating()
					+ huoyuanjiayis.get(position).getNvc_originating_address());
			tv_end_address.setText(huoyuanjiayis.get(position).getNvc_destination()
					+ huoyuanjiayis.get(position).getNvc_destination_address());

			// Quantity suffix: unit identifier 1 picks one label, and any other value picks the
			// other.
			if (huoyuanjiayis.get(position).getI_wvu_identifier() == 1) {
				tv_weight_volume.setText(huoyuanjiayis.get(position).getNvc_weight_volume() + "吨");
			} else {
				tv_weight_volume.setText(huoyuanjiayis.get(position).getNvc_weight_volume() + "方");
			}

			// Cleared first because row views are recycled; without it, an unit identifier outside
			// 1..9 would keep the previous row's price text.
			tv_price.setText("");
			// An amount of 0 shows a fixed text instead of a number. Otherwise the unit identifier
			// 1..9 picks the suffix; for example, identifier 2 shows the amount followed by 元/方.
			if (huoyuanjiayis.get(position).getD_except_account() == 0) {
				tv_price.setText("电议");
			} else {
				if (huoyuanjiayis.get(position).getI_tu_identifier() == 1) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/吨");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 2) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/方");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 3) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/千克");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 4) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/千米");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 5) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/GP");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 6) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/20GP");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 7) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/40GP");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 8) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/件");
				} else if (huoyuanjiayis.get(position).getI_tu_identifier() == 9) {
					tv_price.setText(huoyuanjiayis.get(position).getD_except_account() + "元/箱");
				}
			}
			// Keeps only the text before the first space, e.g. "A B" shows "A"; a value with no
			// space leaves the field empty.
			tv_time.setText("");
			if(!TextUtils.isEmpty(huoyuanjiayis.get(position).getNvc_send_time())){
				if(huoyuanjiayis.get(position).getNvc_send_time().indexOf(" ")!=-1){
					tv_time.setText(huoyuanjiayis.get(position).getNvc_send_time().split(" ")[0]);
				}
			}
			return convertView;
		}

	}

}
