/*
 * Shows a pull-to-refresh list of the user's orders fetched with i_orderstate 3, and lets the user
 * cancel an order or change its weight and freight from popup dialogs. GetOrder posts the page
 * number plus user fields from BaseApplication; pull-down and onResume reset page to 1 and replace
 * the list, while pull-up increments page and appends. The inner adapter holds the same list
 * object as the fragment, so both the replace and append paths feed it, and each row's buttons
 * open QuxiaoDingdan or DingdanTiaojia. Those dialogs post UpdateOrder or ChangePrice, and a
 * successful reply reloads page 1. A unit picked in SelectionOneActivity comes back through
 * onActivityResult into huoliangdanwei, which ChangePrice prefers over matching the label text.
 */
package com.peltevio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.Condition;
import com.peltevio.Entity.LocalData;
import com.peltevio.Entity.OrderList;
import com.peltevio.HuoyuanZhantingActivity;
import com.peltevio.OrderListDetailActivity;
import com.peltevio.R;
import com.peltevio.SelectionOneActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.DataTime;
import com.peltevio.utils.Xutils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListDaiFuKuanFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private PullToRefreshListView listViewDaiFuKuan;
    /**
     * Single list instance shared with the adapter; it must never be reassigned, only cleared or
     * appended to, or the adapter would keep showing the old object.
     */
    private List<OrderList> daiFuKuanList = new ArrayList<>();
    private DaiFuKuanAdapter daiFuKuanAdapter;
    /**
     * 1-based page sent as currentPage; reset to 1 by pull-down, onResume and successful updates,
     * and incremented by pull-up.
     */
    private int page = 1;
    private LinearLayout linearLayoutTitle;
    private TextView tv_huoliangdanwei;
    private TextView tv_yunjiadanwei;
    /**
     * Unit chosen through SelectionOneActivity; null means none was picked for the open price
     * dialog, so ChangePrice falls back to the label text.
     */
    private Condition huoliangdanwei;
    /**
     * When non-null ChangePrice sends its id as i_tu_identifier; otherwise the id is found by
     * matching tv_yunjiadanwei's text.
     */
    private Condition yunjiadanwei;

    private String mParam1;
    private String mParam2;


    public OrderListDaiFuKuanFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderListDaiFuKuanFragment.
     */
    public static OrderListDaiFuKuanFragment newInstance(String param1, String param2) {
        OrderListDaiFuKuanFragment fragment = new OrderListDaiFuKuanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_list_dai_fu_kuan, container, false);
        listViewDaiFuKuan = (PullToRefreshListView) view.findViewById(R.id.listViewDaiFuKuan);
        // Looked up in the hosting activity, not in this fragment's view; both popups anchor to
        // it, so the activity layout must contain this id.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        // BOTH enables pull-down and pull-up, so both OnRefreshListener2 callbacks below can fire.
        listViewDaiFuKuan.setMode(PullToRefreshBase.Mode.BOTH);
        listViewDaiFuKuan.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null));
        listViewDaiFuKuan.setVisibility(View.GONE);
        // The adapter receives the fragment's list reference, so later changes to daiFuKuanList
        // show after notifyDataSetChanged.
        daiFuKuanAdapter = new DaiFuKuanAdapter(daiFuKuanList);
        listViewDaiFuKuan.setAdapter(daiFuKuanAdapter);
        listViewDaiFuKuan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from the first page; the callback then replaces the
                // list because the footer is not showing.
                page = 1;
                GetOrder();//获取订单信息
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, e.g. page 2 after the first load; the callback
                // appends because the footer is showing.
                page++;
                GetOrder();//获取订单信息
            }
        });
        listViewDaiFuKuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The pull-to-refresh list adds a header row, so the clicked position is one
                // higher than the index in daiFuKuanList.
                startActivity(new Intent(getActivity(), OrderListDetailActivity.class).putExtra("id", daiFuKuanList.get(position - 1).getI_o_identifier()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, including returning from the detail screen or from the unit
        // picker.
        page = 1;
        GetOrder();
    }

    /**
     * 获取订单信息
     */
    private void GetOrder() {
        // All values are sent as strings; numeric user fields are turned into text by
        // concatenating with "".
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("currentPage", page + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("usertype", BaseApplication.CooperationType + "");
        // Fixed filter value that limits the server reply to the orders this list shows.
        map.put("i_orderstate", "3");
        Xutils.getInstance().postNoToken(listViewDaiFuKuan, "http://app.example/Order/GetOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    // Null or empty data is treated as "[]", giving an empty list instead of a
                    // parse failure; any reply without IsSucess 1 leaves the list unchanged.
                    List<OrderList> lists = JSON.parseArray(JSONArray.parseArray(TextUtils.isEmpty(data) ? "[]" : data).toJSONString(), OrderList.class);
                    // The footer shows only during a pull-up, so this branch covers pull-down and
                    // onResume and replaces the whole list.
                    if (!listViewDaiFuKuan.isFooterShown()) {
                        daiFuKuanList.clear();
                        daiFuKuanList.addAll(lists);
                        daiFuKuanAdapter.notifyDataSetChanged();
                        // The refresh indicator is closed one second after the data change instead
                        // of at once.
                        listViewDaiFuKuan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewDaiFuKuan.onRefreshComplete();
                            }
                        }, 1000L);
                    } else {
                        // Pull-up path: the new page is appended after the rows already loaded.
                        daiFuKuanAdapter.addLast(lists);
                        daiFuKuanAdapter.notifyDataSetChanged();
                        listViewDaiFuKuan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewDaiFuKuan.onRefreshComplete();
                            }
                        }, 1000L);
                    }
                }
            }
        });
    }

    class DaiFuKuanAdapter extends BaseAdapter {
        /**
         * The empty initializer is replaced in the constructor by the fragment's list.
         */
        private List<OrderList> daiFuKuanList = new ArrayList<>();

        public DaiFuKuanAdapter(List<OrderList> daiFuKuanList) {
            // Keeps the caller's list reference, so clearing or filling it outside the adapter
            // changes what the adapter shows.
            this.daiFuKuanList = daiFuKuanList;
        }

        /**
         * Appends to the shared list; the caller still has to call notifyDataSetChanged.
         */
        public void addLast(List<OrderList> daiPaiCheList){
            this.daiFuKuanList.addAll(daiPaiCheList);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return daiFuKuanList == null ? 0 : daiFuKuanList.size();
        }

        @Override
        public Object getItem(int position) {
            return daiFuKuanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the id is just the row position.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so every row starts from
            // the layout's default visibility and text.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daifukuan, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            holder.txtComName.setText(daiFuKuanList.get(position).getNvc_sender_name());//公司名称
            holder.txtGoodName.setText(daiFuKuanList.get(position).getNvc_goods_name());//货物名称
            holder.txtZhuangHuoTime.setText(daiFuKuanList.get(position).getNvc_send_time());//装货时间
            // Two fixed decimals: freight 120.5 times weight 3.0 gives "361.50".
            DecimalFormat dffukuan = new DecimalFormat("0.00");// 设置保留位数
            String stringfukuan = dffukuan.format(daiFuKuanList.get(position).getD_freight()
                    * daiFuKuanList.get(position).getD_weight_volume());
            // A positive old order amount is shown as is; otherwise freight times weight is shown,
            // e.g. "361.50元".
            if(daiFuKuanList.get(position).getD_oldorder_account() > 0.0){
                holder.txtOrderMoney.setText(daiFuKuanList.get(position).getD_oldorder_account()+"元");//订单金额
            }else{
                holder.txtOrderMoney.setText(stringfukuan+"元");//订单金额
            }
            //预价
            if (daiFuKuanList.get(position).getD_oldfreight() == daiFuKuanList.get(position).getD_freight()) {
                // Doubles are compared exactly; equal old and current freight hides the
                // struck-through original and shows only the current value with its unit.
                holder.txtYuJiaChange.setVisibility(View.GONE);
                holder.txtYuJia.setText(daiFuKuanList.get(position).getD_freight()
                        + daiFuKuanList.get(position).getNvc_tu_identifier());//预价
            } else {
                holder.txtYuJiaChange.setVisibility(View.VISIBLE);
                // In the changed case the old freight and its old unit are shown crossed out next
                // to the new value.
                holder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtYuJiaChange.setText(daiFuKuanList.get(position).getD_oldfreight()
                        + daiFuKuanList.get(position).getNvc_oldtu_identifier());//原始预价

                holder.txtYuJia.setText(daiFuKuanList.get(position).getD_freight()
                        + daiFuKuanList.get(position).getNvc_tu_identifier());//预价
            }
            //货量
            if (daiFuKuanList.get(position).getD_weight_volume() == daiFuKuanList.get(position).getD_oldweight_volume()) {
                // Same pattern for weight: exactly equal old and new values hide the old-weight
                // view.
                holder.txtGoodNumChange.setVisibility(View.GONE);
                holder.txtGoodNum.setText(daiFuKuanList.get(position).getD_weight_volume()
                        + daiFuKuanList.get(position).getNvc_wvu_identifier());//货量
            } else {
                holder.txtGoodNumChange.setVisibility(View.VISIBLE);
                holder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtGoodNumChange.setText(daiFuKuanList.get(position).getD_oldweight_volume()
                        + daiFuKuanList.get(position).getNvc_oldwvu_identifier());//原始货量

                holder.txtGoodNum.setText(daiFuKuanList.get(position).getD_weight_volume()
                        + daiFuKuanList.get(position).getNvc_wvu_identifier());//货量
            }
            // The minor state picks the row's text and whether the buttons and countdown show; a
            // state matching no branch keeps the layout defaults.
            if (daiFuKuanList.get(position).getI_minor_state() == 32) {//发货方已取消
                holder.txtTiShi.setText("由于到装货时间后，您派出的车辆未到装货地点，发货方已取消订单");
                holder.txtOrderLeft.setVisibility(View.GONE);
                holder.txtOrderRight.setVisibility(View.GONE);
                holder.relativeLayoutBtn.setVisibility(View.GONE);
                holder.txtOrderType.setText("待付款-已取消");
                holder.linearLayoutTime.setVisibility(View.GONE);
            } else if (daiFuKuanList.get(position).getI_minor_state() == 31) {//待付款
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                holder.txtOrderLeft.setText("取消订单");
                holder.txtOrderRight.setText("订单调价");
                holder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                holder.txtTiShi.setText("到达装货时间车辆未到，发货方可取消订单；若发货方无货，实际信息与订单不符您可取消订单。");
                holder.txtOrderType.setText("待付款");
                holder.linearLayoutTime.setVisibility(View.VISIBLE);
                // The countdown text comes from DataTime.DataCha applied to the loading time
                // string.
                holder.txtRemainingTime.setText(DataTime.DataCha(daiFuKuanList.get(position).getNvc_send_time()));//计算剩余时间
            } else if ((daiFuKuanList.get(position).getI_minor_state() == 33)
                    || (daiFuKuanList.get(position).getI_minor_state() == 34)
                    || (daiFuKuanList.get(position).getI_minor_state() == 35)) {//已取消
                holder.txtOrderLeft.setVisibility(View.GONE);
                holder.txtOrderRight.setVisibility(View.GONE);
                holder.relativeLayoutBtn.setVisibility(View.GONE);
                holder.txtTiShi.setText("您已取消订单");
                holder.txtOrderType.setText("待付款-已取消");
                holder.linearLayoutTime.setVisibility(View.GONE);
            } else if (daiFuKuanList.get(position).getI_minor_state() == 36) {//已调价
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                holder.txtOrderLeft.setText("取消订单");
                holder.txtOrderRight.setText("订单调价");
                holder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                holder.txtOrderType.setText("待付款-已调价");
                holder.linearLayoutTime.setVisibility(View.VISIBLE);
                holder.txtRemainingTime.setText(DataTime.DataCha(daiFuKuanList.get(position).getNvc_send_time()));//计算剩余时间
            }
            /**
             * 取消订单
             */
            holder.txtOrderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final and captured, so the click reads the list entry at that
                    // index when tapped, not when the row was drawn.
                    QuxiaoDingdan(daiFuKuanList.get(position).getI_o_identifier());
                }
            });
            /**
             * 订单调价
             */
            holder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Weight and freight are passed as display strings, e.g. 3.0 followed by the
                    // weight unit identifier, plus the comma-separated allowed unit ids.
                    DingdanTiaojia(daiFuKuanList.get(position).getI_o_identifier(),
                            daiFuKuanList.get(position).getD_weight_volume() + daiFuKuanList.get(position).getNvc_wvu_identifier(),
                            daiFuKuanList.get(position).getD_freight() + daiFuKuanList.get(position).getNvc_tu_identifier(),
                            daiFuKuanList.get(position).getNvc_unitIds());
                }
            });
            /**
             * 公司详情
             */
            holder.txtComName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sender's page with the sender id, not the order id.
                    startActivity(new Intent(getActivity(),HuoyuanZhantingActivity.class).putExtra("id",daiFuKuanList.get(position).getI_sender_identifier()));
                }
            });

            return view;
        }

        /**
         * Built fresh for each row in getView and used only while filling that row; it is never
         * attached to the view as a tag.
         */
        class MyViewHolder {
            private ImageView imgLogo;//公司logo
            private TextView txtComName;//公司名称

            private TextView txtGoodName;//货物名称

            private TextView txtZhuangHuoTime;//装货时间

            private TextView txtOrderType;//订单状态
            private TextView txtTiShi;//提示信息
            private TextView txtOrderMoney;//订单金额
            private TextView txtOrderLeft;//左边按钮
            private TextView txtOrderRight;//右边按钮

            private TextView txtYuJia;//预价
            private TextView txtYuJiaChange;//原始预价

            private TextView txtGoodNumChange;//原始货量
            private TextView txtGoodNum;//货量

            private LinearLayout linearLayoutTime;//订单取消自动时间

            private TextView txtRemainingTime;//剩余时间
            private RelativeLayout relativeLayoutBtn;//点击后显示布局


            /**
             * Each field is bound by id from the row layout; a missing id would leave that field
             * null and fail when getView uses it.
             */
            public MyViewHolder(View itemView) {
                txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);//订单状态
                txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
                relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
                linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);
            }
        }
    }

    /**
     * 待付款取消订单
     */
    private void QuxiaoDingdan(final int orderid) {
        // Full-screen focusable popup for choosing a cancel reason; it posts UpdateOrder only when
        // the text is non-empty.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_daifukuan_quxiaodingdan, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // A transparent background lets the focusable popup be dismissed by back or an outside
        // touch.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the activity's title bar, so it covers the area under it.
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        RadioButton rd1 = (RadioButton) view.findViewById(R.id.rd1);
        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);
        // The first option starts selected, so a submit always has a choice.
        rd1.setChecked(true);
        et_content.addTextChangedListener(new TextWatcher() {
            // Text sequence captured in beforeTextChanged; the counter and length check below read
            // it rather than s.
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                // The shown count is 60 minus temp's length, e.g. 45 characters gives "剩余15个字符".
                tv_count.setText("剩余" + (60 - temp.length()) + "个字符");
                if (temp.length() > 60) {
                    Toast.makeText(getActivity(),
                            "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                            .show();
                    // Deletes from one before the cursor to the selection end; with 61 characters
                    // and the cursor at 61, this removes range 60 to 61.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_content.setText(s);
                    // The text is set again and the cursor put back at its old start so typing
                    // continues at the same place.
                    et_content.setSelection(tempSelection);
                }
            }
        });
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only reasons are rejected because the text is trimmed before the
                // check.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    CustomToast.showToast("请输入字符");
                } else {
                    // The selected option picks the order state sent: 33 when rd1 is checked, 34
                    // otherwise.
                    if (rd1.isChecked()) {
                        UpdateOrder(orderid, 33, et_content.getText().toString().trim());
                    } else {
                        UpdateOrder(orderid, 34, et_content.getText().toString().trim());
                    }
                    // The popup closes only after a valid submit; an empty reason keeps it open.
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 订单状态   取消原因
     *
     * @param orderid
     * @param orderstate
     * @param content
     */
    private void UpdateOrder(final int orderid, final int orderstate, String content) {
        // Sends the new order state and reason along with the user's id, phone and the
        // BaseApplication platform fields.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("orderstate", orderstate + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.nvc_contact_phone);
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("content", content);
        // Uses the token-bearing post with the activity, unlike GetOrder.
        Xutils.getInstance().postToken(getActivity(), "http://app.example/Order/UpdateOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The server message is shown on success and failure alike.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    // On success the list reloads from page 1 so the changed order shows its new
                    // state.
                    page = 1;
                    GetOrder();//获取订单信息
                }
            }
        });
    }

    /**
     * 待付款订单调价
     */
    private void DingdanTiaojia(final int i_o_identifier, String huoliang, String yunjia, String nvc_unitIds) {
        // Full-screen popup for entering a new weight and freight; the units start from the
        // order's first allowed unit id.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_daifukuan_tiaojia, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);
        final ArrayList<String> list = new ArrayList<>();
        list.clear();
        // Cleared so a unit picked for an earlier order does not carry over into this dialog.
        huoliangdanwei = null;
        // Splits the comma list of unit ids, e.g. "2,5" gives ["2","5"] and "2" gives ["2"]; null
        // or empty leaves the list empty.
        if (!TextUtils.isEmpty(nvc_unitIds)) {
            if (nvc_unitIds.indexOf(",") != -1) {
                for (int i = 0; i < nvc_unitIds.split(",").length; i++) {
                    list.add(nvc_unitIds.split(",")[i]);
                }
            } else {
                list.add(nvc_unitIds);
            }
        }
        EditText et_xiugaihouhuoliang = (EditText) view.findViewById(R.id.et_xiugaihouhuoliang);
        EditText et_xiugaihouyunjia = (EditText) view.findViewById(R.id.et_xiugaihouyunjia);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);
        TextView txtHuoliang = (TextView) view.findViewById(R.id.txtHuoliang);
        TextView txtYunjia = (TextView) view.findViewById(R.id.txtYunjia);
        tv_huoliangdanwei = (TextView) view.findViewById(R.id.tv_huoliangdanwei);
        tv_yunjiadanwei = (TextView) view.findViewById(R.id.tv_yunjiadanwei);
        // The unit whose id equals the first allowed id names both labels, e.g. a unit named N
        // gives "N" and "元/N"; an empty list leaves both labels unchanged.
        List<Condition> conditions = LocalData.GetConditions(LocalData.Danwei);
        for (Condition c : conditions) {
            String s = c.getId() + "";
            if (!list.isEmpty() && s.equals(list.get(0))) {
                tv_huoliangdanwei.setText(c.getName());
                tv_yunjiadanwei.setText("元/" + c.getName());
            }
        }
        // The order's current weight and freight are shown for reference next to the input fields.
        txtHuoliang.setText(huoliang);
        txtYunjia.setText(yunjia);
        tv_huoliangdanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectionOneActivity.class);
                intent.putExtra("source", "单位");
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("isFabu", true);
                // Request code 1 routes the picked unit back to onActivityResult, which fills
                // huoliangdanwei and both labels.
                startActivityForResult(intent, 1);
            }
        });
        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weight is checked before freight, so only the first empty field is reported.
                if (TextUtils.isEmpty(et_xiugaihouhuoliang.getText().toString().trim())) {
                    CustomToast.showToast("请输入货量");
                } else if (TextUtils.isEmpty(et_xiugaihouyunjia.getText().toString().trim())) {
                    CustomToast.showToast("请输入运价");
                } else {
                    // ChangePrice takes freight before weight, so the two texts are passed in that
                    // order.
                    ChangePrice(i_o_identifier,
                            et_xiugaihouyunjia.getText().toString().trim(),
                            et_xiugaihouhuoliang.getText().toString().trim());
                    popupWindow.dismiss();
                }
            }
        });
        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 订单改价
     */
    private void ChangePrice(int i_o_identifier, String d_freight, String d_weight_volume) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.nvc_contact_phone + "");
        // The weight unit id comes from the picked unit, or else from the Danwei unit whose name
        // equals the label text.
        if (huoliangdanwei != null) {
            map.put("i_wvu_identifier", huoliangdanwei.getId() + "");//货量单位
        } else {
            List<Condition> conditions = LocalData.GetConditions(LocalData.Danwei);
            for (Condition c : conditions) {
                // When several units share the name the last match wins, because put overwrites;
                // with no match the key is not sent.
                if (c.getName().equals(tv_huoliangdanwei.getText().toString().trim())) {
                    map.put("i_wvu_identifier", c.getId() + "");
                }
            }
        }
        if (yunjiadanwei != null) {
            map.put("i_tu_identifier", yunjiadanwei.getId() + "");//运输单位
        } else {
            // Freight units are matched against the full label text, including its "元/" prefix.
            List<Condition> conditions = LocalData.GetConditions(LocalData.FreightUnit);
            for (Condition c : conditions) {
                if (c.getName().equals(tv_yunjiadanwei.getText().toString().trim())) {
                    map.put("i_tu_identifier", c.getId() + "");
                }
            }
        }
        // Freight and weight are sent exactly as typed, apart from trimming.
        map.put("d_freight", d_freight);//运费
        map.put("d_weight_volume", d_weight_volume);//货量
        map.put("i_o_identifier", i_o_identifier + "");//订单ID
        // A successful change reloads page 1; the server message is shown in every case.
        Xutils.getInstance().postToken(getActivity(), "http://app.example/Order/ChangePrice", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled; a cancelled pick keeps the
        // previous labels.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // The picked unit updates huoliangdanwei and both labels, so the freight
                        // label follows the chosen weight unit.
                        huoliangdanwei = (Condition) data.getSerializableExtra("Condition");
                        tv_huoliangdanwei.setText(huoliangdanwei.getName());
                        tv_yunjiadanwei.setText("元/" + huoliangdanwei.getName());
                    }
                    break;
            }
        }
    }
}
