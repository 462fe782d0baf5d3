/*
 * Shows a paged, pull-to-refresh list of bids placed on one shipment, whose identifier comes from
 * the launching Intent, and lets the user turn a bid into an order. Every reload goes through
 * GetBidding, which builds its request from the shared fields page and d_freight and from the
 * search box text. Pull-down, sort toggling, search and a successful SaveOrder all reset page to 1
 * before calling it, while pull-up increments it. The response either replaces or extends the
 * single list that the activity and MyAdapter share. Each row's button opens an order, does
 * nothing, warns, or calls SaveOrder, depending on the item's order and bidding state.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Qiangdanshuliang;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QIangdanshuliangActivity extends BaseActivity {

    private LinearLayout ll_count, ll_paixu;
    private TextView tv_count;
    private EditText et_search_content;
    private ImageView img_paixu, img_delete, img_search;
    private PullToRefreshListView listview;
    /**
     * Backing list handed by reference to MyAdapter, so clearing or adding here changes what the
     * adapter shows without any copy.
     */
    private List<Qiangdanshuliang> qiangdanshuliangs = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * page is the 1-based page requested next; d_freight is the sort code sent with every request,
     * 1 by default and 2 after the first sort tap.
     */
    private int page = 1, d_freight = 1;
    /**
     * Shipment identifier from the Intent extra, 0 when the extra is missing, sent unchanged with
     * every list request.
     */
    private int i_st_identifier;
    /**
     * Sort toggle state; it starts false, so the first tap on ll_paixu switches to code 2 and the
     * upward icon.
     */
    private boolean paixu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiangdanshuliang);
        BaseApplication.instance.addActivity(this);
        // initView must run first, because GetBidding reads et_search_content and listview, which
        // are only assigned there.
        initView();
        GetBidding();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("抢单数量");
        i_st_identifier = getIntent().getIntExtra("i_st_identifier", 0);
        ll_count = (LinearLayout) findViewById(R.id.ll_count);
        ll_paixu = (LinearLayout) findViewById(R.id.ll_paixu);
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        img_paixu = (ImageView) findViewById(R.id.img_paixu);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_search = (ImageView) findViewById(R.id.img_search);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setVisibility(View.GONE);

        //设置上拉、下拉刷新
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // A result with zero rows shows the no-data layout in place of a blank list.
        listview.setEmptyView(LayoutInflater.from(BaseApplication.instance).inflate(R.layout.view_no_data, null));
        adapter = new MyAdapter(qiangdanshuliangs);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from the first page, and the response handler then replaces
                // the rows because the footer loader is not showing.
                page = 1;
                GetBidding();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, for example page 1 becomes 2, and the handler
                // appends those rows because the footer loader is showing.
                page++;
                GetBidding();
            }
        });

        ll_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between code 1 and code 2 and resets to page 1, so the re-sorted
                // result replaces the list instead of landing after rows in the old order.
                if (paixu) {
                    paixu = false;
                    img_paixu.setImageResource(R.mipmap.paixux);
                    d_freight = 1;
                    page = 1;
                    GetBidding();
                } else {
                    paixu = true;
                    img_paixu.setImageResource(R.mipmap.shangsheng);
                    d_freight = 2;
                    page = 1;
                    GetBidding();
                }

            }
        });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows or hides the clear icon; typing never sends a request, and searching
                // waits for a tap on img_search.
                if (s.length() > 0) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon again; the list
                // itself is not reloaded until the next search or refresh.
                et_search_content.setText("");
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts at page 1 so pages from an earlier filter are not mixed in.
                page = 1;
                GetBidding();
            }
        });
    }

    /**
     * Posts the current filter, page and sort state and passes listview to the Xutils helper; only
     * a success flag of 1 updates the count and rows, and any other result leaves the list as it
     * was.
     */
    private void GetBidding() {
        Map<String, String> map = new HashMap<>();
        map.put("i_st_identifier", i_st_identifier + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        // The search text is trimmed, so a blank box sends an empty company filter.
        map.put("nvc_company", et_search_content.getText().toString().trim());
        map.put("currentPage", page + "");
        map.put("pageSize", BaseApplication.pageSize);
        map.put("d_freight", d_freight + "");
        Xutils.getInstance().postNoToken(listview, "http://app.freight-platform.example/Trade/GetBidding", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {

                    // total is the server's overall match count, not the size of this page; a
                    // total of 0 hides the count row.
                    if (total == 0) {
                        ll_count.setVisibility(View.GONE);
                    } else {
                        ll_count.setVisibility(View.VISIBLE);
                        tv_count.setText("" + total);
                    }

                    // A null or empty data string is parsed as an empty array, so an empty page
                    // yields an empty list rather than null.
                    List<Qiangdanshuliang> lists = JSON.parseArray(TextUtils.isEmpty(data) ? "[]" : data, Qiangdanshuliang.class);
                    // Whether the footer loader is showing picks the mode: not shown means a fresh
                    // load that replaces the rows, shown means a pull-up that appends them.
                    if (!listview.isFooterShown()) {
                        qiangdanshuliangs.clear();
                        qiangdanshuliangs.addAll(lists);
                        adapter.notifyDataSetChanged();
                        // Completion is posted one second later, so the refresh indicator stays
                        // visible until then.
                        listview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.onRefreshComplete();
                            }
                        }, 1000);
                    } else {//上拉加载更多
                        // addLast adds to the same list object the activity holds.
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
     * Turns an unconfirmed bid into an order using that bid's own price and quantity; the server
     * message is always toasted, and on success the first page is reloaded so the row shows its
     * new order state.
     */
    private void SaveOrder(int bid, double price, double weight_volume) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bid + "");
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("price", price + "");
        map.put("weight_volume", weight_volume + "");
        map.put("i_isbidding", "1");
        Xutils.getInstance().postNoToken("http://app.freight-platform.example/Trade/SaveOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    page = 1;
                    GetBidding();
                }
            }
        });
    }

    /**
     * Adapter over the activity's list, received by reference; getItemId returns the position, so
     * ids change whenever rows shift.
     */
    class MyAdapter extends BaseAdapter {
        List<Qiangdanshuliang> qiangdanshuliangs;

        public MyAdapter(List<Qiangdanshuliang> qiangdanshuliangs) {
            this.qiangdanshuliangs = qiangdanshuliangs;
        }

        public void addLast(List<Qiangdanshuliang> qiangdanshuliangs) {
            this.qiangdanshuliangs.addAll(qiangdanshuliangs);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return qiangdanshuliangs == null ? 0 : qiangdanshuliangs.size();
        }

        @Override
        public Object getItem(int position) {
            return qiangdanshuliangs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but every child view is looked up again on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(QIangdanshuliangActivity.this).inflate(R.layout.item_qiangdanshuliang, null);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_huoliang = (TextView) convertView.findViewById(R.id.tv_huoliang);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_chakanxiangqing = (TextView) convertView.findViewById(R.id.tv_chakanxiangqing);
            TextView tv_queren = (TextView) convertView.findViewById(R.id.tv_queren);

            tv_name.setText(qiangdanshuliangs.get(position).getNvc_company());
            tv_huoliang.setText(qiangdanshuliangs.get(position).getD_weight_volume() + qiangdanshuliangs.get(position).getNvc_wvu_identifier());
            tv_time.setText(qiangdanshuliangs.get(position).getNvc_bidding_time());
            tv_price.setText(qiangdanshuliangs.get(position).getD_freight() + qiangdanshuliangs.get(position).getNvc_tu_identifier());

            // Button state checks i_isorder first: 1 means an order exists and 4 means cancelled.
            // Any other value falls through to i_bidding_state, where 2 means another bid has
            // already been chosen.
            if (qiangdanshuliangs.get(position).getI_isorder() == 1) {//已生成订单
                //查看订单
                tv_queren.setText("查看订单");
                tv_queren.setTextColor(getResources().getColor(R.color.colorBlueText));
                tv_queren.setBackgroundResource(R.drawable.blue_bg);
            } else if (qiangdanshuliangs.get(position).getI_isorder() == 4) {
                //已取消
                tv_queren.setText("已取消");
                tv_queren.setTextColor(getResources().getColor(R.color.colorHintText));
                tv_queren.setBackgroundResource(R.drawable.text_order_gray);
            } else {//没有生成订单
                if (qiangdanshuliangs.get(position).getI_bidding_state() == 2) {//已选定
                    tv_queren.setText("确认");
                    tv_queren.setTextColor(getResources().getColor(R.color.colorHintText));
                    tv_queren.setBackgroundResource(R.drawable.text_order_gray);
                    tv_queren.setClickable(false);
                } else {//未选定
                    //确认
                    tv_queren.setText("确认");
                    tv_queren.setTextColor(getResources().getColor(R.color.colorBlueText));
                    tv_queren.setBackgroundResource(R.drawable.blue_bg);
                    tv_queren.setClickable(true);
                }
            }

            // The listener is replaced on every bind and reads the row through the captured final
            // position, so it acts on whatever item holds that position when tapped.
            tv_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (qiangdanshuliangs.get(position).getI_isorder() == 1) {//已生成订单
                        //查看订单
                        startActivity(new Intent(QIangdanshuliangActivity.this, OrderListDetailActivity.class).putExtra("id", qiangdanshuliangs.get(position).getI_o_identifier()));

                    } else if (qiangdanshuliangs.get(position).getI_isorder() == 4) {
                        //已取消

                    } else {//没有生成订单
                        if (qiangdanshuliangs.get(position).getI_bidding_state() == 2) {//已选定
                            CustomToast.showToast("已确认其他抢单信息");
                        } else {//未选定
                            // Sends the bid id with its freight and weight/volume; the row changes
                            // only after the server reports success and the list reloads.
                            SaveOrder(qiangdanshuliangs.get(position).getI_bgo_identifier(), qiangdanshuliangs.get(position).getD_freight(), qiangdanshuliangs.get(position).getD_weight_volume());
                        }

                    }
                }
            });

            tv_chakanxiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole row object travels as a Serializable extra, so the entity class
                    // must keep implementing Serializable.
                    bundle.putSerializable("Qiangdanshuliang", qiangdanshuliangs.get(position));
                    openActivity(QiangdanshuliangDetailsActivity.class, bundle);
                }
            });

            return convertView;
        }
    }
}
