/*
 * Shows a searchable, pageable list of either goods or car trade entries, lets the user switch
 * between the two through a drop-down, and narrows the list with place and filter screens. The
 * source field decides which list is live: it picks the adapter, the page counter and whether
 * GetGoodsList or GetCarsList runs. Those two methods build a parameter map from the search box
 * and the stored place and filter fields, post it, and then either replace or append the parsed
 * rows. The rows go into a list that the matching adapter holds by reference. Place and filter
 * picks come back through onActivityResult, which stores them and refetches from page one.
 */
package com.peltevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Condition;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.Entity.Yunlijiaoyi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.Xutils;
import com.peltevio.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity{
	private LinearLayout ll_title_bar;
	private ImageView img_back;
	private ImageView img_delete;
	private ImageView img_search;
	private EditText et_search_content;
	private LinearLayout ll_count;
	private LinearLayout ll_start_address;
	private LinearLayout ll_end_address;
	private LinearLayout ll_more;
	private TextView tv_count;
	private TextView tv_condition;
	private TextView tv_start_address;
	private TextView tv_end_address;
	private PullToRefreshListView listview;
	/**
	 * Labels for the drop-down, filled in onCreate. Index 0 must stay the goods label and index 1
	 * the car label, because showPopWindow maps the tapped position straight to a source.
	 */
	private List<String> conditions = new ArrayList<String>();
	/**
	 * Initial search text from the launching intent. A missing or empty value becomes "", and
	 * later requests read the edit box rather than this field.
	 */
	private String key;
	/**
	 * Only the exact value "car" selects the car list. Null, "" or any other value selects the
	 * goods list.
	 */
	private String source;
	/**
	 * Origin province, city and county, set together from request 1. Requests check only sheng
	 * before reading shi and qu, so all three must be assigned together.
	 */
	private Condition sheng;
	private Condition shi;
	private Condition qu;
	/**
	 * Destination province, city and county, set together from request 2 under the same rule as
	 * the origin trio.
	 */
	private Condition sheng2;
	private Condition shi2;
	private Condition qu2;
	/**
	 * page counts goods pages and page2 counts car pages. Each starts at 1, and each is reset to 1
	 * by its own pull-down, search, filter, place pick or source switch.
	 */
	private int page = 1;
	private int page2 = 1;
	private List<Huoyuanjiaoyi> huoyuanjiayis = new ArrayList<Huoyuanjiaoyi>();
	private List<Yunlijiaoyi> yunlijiaoyis = new ArrayList<Yunlijiaoyi>();
	private MyGoodsAdapter goodsAdapter;
	private MyCarsAdapter carsAdapter;
	/**
	 * Goods filter ids from request 3. Each defaults to 0 until the filter screen returns and is
	 * sent as a string, so 0 goes out as "0".
	 */
	private int i_gc_identifier = 0;
	private int i_gt_identifier = 0;
	private int i_tt_identifier = 0;
	private int i_cl_identifier = 0;
	private int i_cm_identifier = 0;
	private String SendStart;
	private String SendEnd;
	private String MinWeight;
	private String MaxWeight;
	private int i_unit_identifier = 0;
	/**
	 * Car filter ids from request 4. They are kept apart from the goods ids because both lists
	 * send them under the same parameter names.
	 */
	private int i_tt_identifier2 = 0;
	private int i_cl_identifier2 = 0;
	private int i_cm_identifier2 = 0;
	private String nvc_capacity_unit;
	private String StartTime;
	private String EndTime;
	private String Minresidual;
	private String Maxresidual;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		BaseApplication.instance.addActivity(this);
		
		// Insertion order fixes positions: 0 is goods and 1 is car.
		conditions.add("货源");
		conditions.add("运力");
		
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		img_search = (ImageView) findViewById(R.id.img_search);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		ll_start_address = (LinearLayout) findViewById(R.id.ll_start_address);
		ll_end_address = (LinearLayout) findViewById(R.id.ll_end_address);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		
		key  = getIntent().getStringExtra("key");
		source  = getIntent().getStringExtra("source");
		
		// An empty key is normalised so that the setSelection(key.length()) call below has a
		// non-null string.
		if(TextUtils.isEmpty(key)){
			key = "";
		}
		
		goodsAdapter = new MyGoodsAdapter(huoyuanjiayis);
		carsAdapter = new MyCarsAdapter(yunlijiaoyis);
		// BOTH enables pull-down, which reloads page one, and pull-up, which loads the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setEmptyView(LayoutInflater.from(BaseApplication.instance).inflate(R.layout.view_no_data, null));
		listview.setVisibility(View.GONE);
		// The initial source picks the adapter and the labels. In the goods case only the
		// condition label is set here.
		if("car".equals(source)){
			listview.setAdapter(carsAdapter);
			tv_condition.setText("运力");
			tv_start_address.setText("始发地");
			tv_end_address.setText("目的地");
		}else{
			listview.setAdapter(goodsAdapter);
			tv_condition.setText("货源");
		}
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if("car".equals(source)){
					page2 = 1;
					GetCarsList();
				}else{
					page = 1;
					GetGoodsList();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if("car".equals(source)){
					// The counter is incremented before the request. With page 1 shown, a pull-up
					// sends currentPage "2".
					page2 ++;
					GetCarsList();
				}else{
					page ++;
					GetGoodsList();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if("car".equals(source)){
					Bundle bundle = new Bundle();
					// Row positions run one ahead of the backing list, so row 1 maps to element 0.
					bundle.putInt("cid", yunlijiaoyis.get(position - 1).getI_ct_identifier());
					openActivity(YunliDetailsActivity.class, bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("Huoyuanjiaoyi", huoyuanjiayis.get(position - 1));
					bundle.putInt("sid", huoyuanjiayis.get(position - 1).getI_st_identifier());
					openActivity(HuoyuanDetailsActivity.class, bundle);
				}
			}
		});
		
		et_search_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.GONE);
				}
			}
		});
		// Setting the text fires the watcher above, so the delete icon starts visible only when
		// the key is non-empty.
		et_search_content.setText(key);
		et_search_content.setSelection(key.length());
		img_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_search_content.setText("");
			}
		});
		
		tv_condition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		
		
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A search restarts the live source at page one. The result handler then replaces the list
		// rather than appending.
		img_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("car".equals(source)){
					page2 = 1;
					GetCarsList();
				}else{
					page = 1;
					GetGoodsList();
				}
			}
		});
		
		ll_start_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 stores the origin and 2 the destination. onActivityResult tells
				// them apart by this code.
				startActivityForResult(new Intent(SearchResultActivity.this,SelectAddressActivity.class), 1);
			}
		});
		ll_end_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SearchResultActivity.this,SelectAddressActivity.class), 2);
			}
		});
		ll_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 4 opens the car filter and 3 the goods filter. onActivityResult stores each
				// set in separate fields.
				if("car".equals(source)){
					startActivityForResult(new Intent(SearchResultActivity.this,FiltrateCheYuanActivity.class), 4);
				}else{
					startActivityForResult(new Intent(SearchResultActivity.this,FiltrateHuoYuanActivity.class), 3);
				}
			}
		});
		// First load for the initial source, using page 1 and the key placed in the box.
		if("car".equals(source)){
			GetCarsList();
		}else{
			GetGoodsList();
		}
	}

	/**
	 * 获取承运商货源列表
	 */
	private void GetGoodsList() {
		// Sends the goods query for the current page and fills the goods list when the response
		// succeeds. Any other result leaves the list and the count as they were.
		Map<String,String> map = new HashMap<String,String>();
		map.put("nodeType", BaseApplication.nodeType);
		map.put("resourcePlatform", BaseApplication.resourcePlatform);
		map.put("currentPage", page + "");
		map.put("pageSize", BaseApplication.pageSize);
		// The key comes from the edit box at call time, so text typed after the first load is what
		// gets searched.
		map.put("key", et_search_content.getText().toString().trim());
		// Origin parameters are sent only once a place has been picked. Otherwise they are left
		// out of the map entirely.
		if(sheng != null){
			map.put("i_originating_province_identifier",sheng.getId()+"");
			map.put("i_originating_city_identifier",shi.getId()+"");
			map.put("i_originating_county_identifier",qu.getId()+"");
		}
		if(sheng2 != null){
			map.put("i_destination_province_identifier",sheng2.getId()+"");
			map.put("i_destination_city_identifier",shi2.getId()+"");
			map.put("i_destination_county_identifier",qu2.getId()+"");
		}
		map.put("i_gc_identifier", i_gc_identifier + "");
		map.put("i_gt_identifier", i_gt_identifier + "");
		map.put("i_tt_identifier", i_tt_identifier + "");
		map.put("i_cl_identifier", i_cl_identifier + "");
		map.put("i_cm_identifier", i_cm_identifier + "");
		// These string filters are null until the goods filter screen has returned once.
		map.put("SendStart", SendStart);
		map.put("SendEnd", SendEnd);
		map.put("MinWeight", MinWeight);
		map.put("MaxWeight", MaxWeight);
		map.put("i_unit_identifier", i_unit_identifier + "");
		map.put("isMatch", "false");
		map.put("i_supply_state", "1");
		Xutils.getInstance().postToken(listview, "https://app.logistics.example/Trade/GetSupplyTradeList", map, new Xutils.XCallBack() {
			
			@Override
			public void onResponse(int IsSucess, String message, String data, int total) {
				if(IsSucess == 1){
					// A total of 0 hides the count row. Any other value shows it as text.
					if(total == 0){
						ll_count.setVisibility(View.GONE);
					}else{
						ll_count.setVisibility(View.VISIBLE);
						tv_count.setText(total + "");
					}
					// Empty or null data is parsed as "[]". That makes lists an empty list, never
					// null, so the addAll calls below can rely on it.
					List<Huoyuanjiaoyi> lists=JSON.parseArray(TextUtils.isEmpty(data)?"[]":data, Huoyuanjiaoyi.class);
					// With no footer shown, the call came from a pull-down, a search or a first
					// load, so the list is replaced. A visible footer means a pull-up, so rows are
					// appended.
					if(!listview.isFooterShown()){
						huoyuanjiayis.clear();
						huoyuanjiayis.addAll(lists);
						goodsAdapter.notifyDataSetChanged();
						// The refresh indicator is cleared one second after the data change.
						listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 1000);
					}else{
						goodsAdapter.addLast(lists);
						goodsAdapter.notifyDataSetChanged();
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
	 *  获取运力交易车源列表
	 */
	private void GetCarsList() {
		// Mirrors GetGoodsList for the car list. It uses page2, the car filter fields and a
		// different endpoint and state flag.
		Map<String,String> map = new HashMap<String,String>();
		map.put("nodeType", BaseApplication.nodeType);
		map.put("resourcePlatform", BaseApplication.resourcePlatform);
		map.put("currentPage", page2 + "");
		map.put("pageSize", BaseApplication.pageSize);
		map.put("key", et_search_content.getText().toString().trim());
		if(sheng != null){
			map.put("i_originating_province_identifier",sheng.getId()+"");
			map.put("i_originating_city_identifier",shi.getId()+"");
			map.put("i_originating_county_identifier",qu.getId()+"");
		}
		if(sheng2 != null){
			map.put("i_destination_province_identifier",sheng2.getId()+"");
			map.put("i_destination_city_identifier",shi2.getId()+"");
			map.put("i_destination_county_identifier",qu2.getId()+"");
		}
		map.put("nvc_capacity_unit", nvc_capacity_unit);
		// The car filter fields ending in 2 go out under the same keys that the goods request
		// uses.
		map.put("i_tt_identifier", i_tt_identifier2 + "");
		map.put("i_cl_identifier", i_cl_identifier2 + "");
		map.put("i_cm_identifier", i_cm_identifier2 + "");
		map.put("StartTime", StartTime);
		map.put("EndTime", EndTime);
		map.put("Minresidual", Minresidual);
		map.put("Maxresidual", Maxresidual);
		map.put("isMatch", "false");
		map.put("i_capacity_state", "1");
		Xutils.getInstance().postToken(listview, "https://app.logistics.example/Trade/GetCapacityTradeList", map, new Xutils.XCallBack() {
			
			@Override
			public void onResponse(int IsSucess, String message, String data, int total) {
				if(IsSucess == 1){
					if(total == 0){
						ll_count.setVisibility(View.GONE);
					}else{
						ll_count.setVisibility(View.VISIBLE);
						tv_count.setText(total + "");
					}
					// Empty or null data is parsed as an empty array here too, so the addAll below
					// never receives null.
					List<Yunlijiaoyi> lists=JSON.parseArray(TextUtils.isEmpty(data)?"[]":data, Yunlijiaoyi.class);
					if(!listview.isFooterShown()){
						yunlijiaoyis.clear();
						yunlijiaoyis.addAll(lists);
						carsAdapter.notifyDataSetChanged();
						listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								listview.onRefreshComplete();
							}
						}, 1000);
					}else{
						carsAdapter.addLast(lists);
						carsAdapter.notifyDataSetChanged();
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
	 * 显示筛选小窗口
	 */
	private void showPopWindow(){
		View view = getLayoutInflater().inflate(R.layout.view_search_list, null, false);
		final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and back presses can dismiss the
		// window along with the focus and outside-touch flags.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(ll_title_bar);
		MyListView lv = (MyListView) view.findViewById(R.id.listview);
		lv.setAdapter(new MyAdapter2());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// The tapped position selects the source. Position 0 reloads goods and 1 reloads
				// cars, each from page one with its list cleared first.
				tv_condition.setText(conditions.get(position));
				// Switching source drops both place filters. The stored filter-screen values for
				// each source are kept.
				sheng = null;
				sheng2 = null;
				if(position == 0){
					huoyuanjiayis.clear();
					listview.setAdapter(goodsAdapter);
					page = 1;
					GetGoodsList();
					tv_start_address.setText("装货地");
					tv_end_address.setText("卸货地");
					// An empty string is enough for goods, because every check compares only
					// against "car".
					source = "";
				}else{
					yunlijiaoyis.clear();
					listview.setAdapter(carsAdapter);
					page2 = 1;
					GetCarsList();
					tv_start_address.setText("始发地");
					tv_end_address.setText("目的地");
					source = "car";
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other result codes change nothing and trigger no reload.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1&&data!=null){
				sheng = (Condition) data.getSerializableExtra("sheng");
				shi = (Condition) data.getSerializableExtra("shi");
				qu = (Condition) data.getSerializableExtra("qu");
				// The label shows only the county name, while all three ids are sent.
				tv_start_address.setText(qu.getName());
			}else if(requestCode == 2&&data!=null){
				sheng2 = (Condition) data.getSerializableExtra("sheng");
				shi2 = (Condition) data.getSerializableExtra("shi");
				qu2 = (Condition) data.getSerializableExtra("qu");
				tv_end_address.setText(qu2.getName());
			}else if(requestCode == 3&&data!=null){
				i_gc_identifier = data.getIntExtra("i_gc_identifier", 0);
				i_gt_identifier = data.getIntExtra("i_gt_identifier", 0);
				i_tt_identifier = data.getIntExtra("i_tt_identifier", 0);
				i_cl_identifier = data.getIntExtra("i_cl_identifier", 0);
				i_cm_identifier = data.getIntExtra("i_cm_identifier", 0);
				SendStart = data.getStringExtra("SendStart");
				SendEnd = data.getStringExtra("SendEnd");
				MinWeight = data.getStringExtra("MinWeight");
				MaxWeight = data.getStringExtra("MaxWeight");
				i_unit_identifier = data.getIntExtra("i_unit_identifier", 0);
				// An empty value or the fixed label text both become "", so neither is sent as a
				// date.
				if(TextUtils.isEmpty(SendStart) || "请选择日期".equals(SendStart)){
					SendStart = "";
				}
				if(TextUtils.isEmpty(SendEnd) || "请选择日期".equals(SendEnd)){
					SendEnd = "";
				}
			}else if(requestCode == 4&&data!=null){
				i_tt_identifier2 = data.getIntExtra("i_tt_identifier", 0);
				i_cl_identifier2 = data.getIntExtra("i_cl_identifier", 0);
				i_cm_identifier2 = data.getIntExtra("i_cm_identifier", 0);
				nvc_capacity_unit = data.getStringExtra("nvc_capacity_unit");
				StartTime = data.getStringExtra("StartTime");
				EndTime = data.getStringExtra("EndTime");
				Minresidual = data.getStringExtra("Minresidual");
				Maxresidual = data.getStringExtra("Maxresidual");
				if(TextUtils.isEmpty(StartTime) || "请选择日期".equals(StartTime)){
					StartTime = "";
				}
				if(TextUtils.isEmpty(EndTime) || "请选择日期".equals(EndTime)){
					EndTime = "";
				}
				// Null residual bounds become "", unlike the weight bounds in request 3, which
				// stay as returned.
				if(TextUtils.isEmpty(Minresidual)){
					Minresidual = "";
				}
				if(TextUtils.isEmpty(Maxresidual)){
					Maxresidual = "";
				}
				
			}
			// Any OK result refetches the current source's list from its first page.
			if("car".equals(source)){
				page2 = 1;
				GetCarsList();
			}else{
				page = 1;
				GetGoodsList();
			}
		}
	}
	/**
	 * Feeds the drop-down from the shared conditions list, one text row per label.
	 */
	class MyAdapter2 extends BaseAdapter{


		@Override
		public int getCount() {
			return conditions.size();
		}

		@Override
		public Object getItem(int position) {
			return conditions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_search, null);
			}
			TextView tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			tv_condition.setText(conditions.get(position));
			return convertView;
		}
	}
	/**
	 * Wraps the same list object as the activity field, so clear() in the activity and addLast
	 * here act on one list.
	 */
	class MyCarsAdapter extends BaseAdapter{
		List<Yunlijiaoyi> yunlijiaoyis;
		public MyCarsAdapter(List<Yunlijiaoyi> yunlijiaoyis){
			this.yunlijiaoyis = yunlijiaoyis;
		}
		/**
		 * Appends a page of rows. The caller must call notifyDataSetChanged afterwards, as
		 * GetCarsList does.
		 */
		public void addLast(List<Yunlijiaoyi> yunlijiaoyis){
			this.yunlijiaoyis.addAll(yunlijiaoyis);
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows. The constructor is only ever given the activity's
			// non-null list.
			return yunlijiaoyis == null ? 0 : yunlijiaoyis.size();
		}

		@Override
		public Object getItem(int position) {
			return yunlijiaoyis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_search_result_yunlijiaoyi, null);
			}
			LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			TextView tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			TextView tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
			TextView tv_car_length = (TextView) convertView.findViewById(R.id.tv_car_length);
			TextView tv_transport_capacity = (TextView) convertView.findViewById(R.id.tv_transport_capacity);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// Rows alternate backgrounds: odd positions get one drawable, even positions the
			// other.
			if(position%2!=0){
				ll_item.setBackgroundResource(R.drawable.tiaokuai);
			}else{
				ll_item.setBackgroundResource(R.drawable.tiaokuail);	
			}
			tv_start_address.setText(yunlijiaoyis.get(position).getNvc_originating());
			tv_end_address.setText(yunlijiaoyis.get(position).getNvc_destination());
			tv_car_type.setText(yunlijiaoyis.get(position).getNvc_CarModel());
			tv_car_length.setText(yunlijiaoyis.get(position).getNvc_CarLong());
			// The capacity value and its unit are joined with no separator.
			tv_transport_capacity.setText(yunlijiaoyis.get(position).getD_residual_capacity() + yunlijiaoyis.get(position).getNvc_capacity_unit());
			tv_time.setText("");
			// Only text before the first space is shown. For example, "part1 part2" shows "part1",
			// and a value with no space leaves the field blank.
			if(!TextUtils.isEmpty(yunlijiaoyis.get(position).getNvc_depart_time()) && yunlijiaoyis.get(position).getNvc_depart_time().indexOf(" ")!=-1){
				tv_time.setText(yunlijiaoyis.get(position).getNvc_depart_time().split(" ")[0]);
			}
			return convertView;
		}
	}
	/**
	 * Goods counterpart of MyCarsAdapter, sharing the activity's goods list by reference.
	 */
	class MyGoodsAdapter extends BaseAdapter{
		List<Huoyuanjiaoyi> huoyuanjiayis;
		public MyGoodsAdapter(List<Huoyuanjiaoyi> huoyuanjiayis){
			this.huoyuanjiayis = huoyuanjiayis;
		}
		public void addLast(List<Huoyuanjiaoyi> huoyuanjiayis){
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
			if(convertView == null){
				convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_search_result_huoyuanjiaoyi, null);
			}
			LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
			TextView tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			TextView tv_weight_volume = (TextView) convertView.findViewById(R.id.tv_weight_volume);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_name.setText(huoyuanjiayis.get(position).getNvc_commodity_name());
			tv_start_address.setText(huoyuanjiayis.get(position).getNvc_originating());
			tv_end_address.setText(huoyuanjiayis.get(position).getNvc_dumping_ground_address());
			// The value and its unit are joined with no separator, as in the car rows.
			tv_weight_volume.setText(huoyuanjiayis.get(position).getD_value() + huoyuanjiayis.get(position).getNvc_unit());
			if(position%2!=0){
				ll_item.setBackgroundResource(R.drawable.tiaokuai);
			}else{
				ll_item.setBackgroundResource(R.drawable.tiaokuail);	
			}
			tv_time.setText("");
			// Send time follows the same rule as depart time: the text before the first space, or
			// a blank field when there is no space.
			if(!TextUtils.isEmpty(huoyuanjiayis.get(position).getNvc_send_time()) && huoyuanjiayis.get(position).getNvc_send_time().indexOf(" ")!=-1){
				tv_time.setText(huoyuanjiayis.get(position).getNvc_send_time().split(" ")[0]);
			}
			return convertView;
		}
	}
	
}
