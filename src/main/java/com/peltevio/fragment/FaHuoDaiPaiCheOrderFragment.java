/*
 * Shows a paged, pull-to-refresh list of orders waiting for dispatch, and lets the user cancel an
 * order once its loading time has been reached. onResume and pull-down set page to 1 before
 * calling GetOrder, while pull-up increments page first. GetOrder posts the page to the order
 * service and replaces or extends daiPaiCheList depending on whether the list footer is showing.
 * The fragment and its adapter hold the same list object, so the adapter shows each change after
 * notifyDataSetChanged. A cancel tap goes through UpdateOrder, which reloads from page 1 when the
 * server reports success.
 */
package com.peltevio.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.OrderList;
import com.peltevio.OrderListDetailActivity;
import com.peltevio.R;
import com.peltevio.YunliZhantingActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.DataTime;
import com.peltevio.utils.Xutils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaHuoDaiPaiCheOrderFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private PullToRefreshListView listViewFaHuoDaiPeiChe;
    private DaiPaiCheAdapter daiPaiCheAdapter;

    /**
     * This same list object is handed to DaiPaiCheAdapter, so clearing or filling it here changes
     * what the adapter renders.
     */
    private List<OrderList> daiPaiCheList = new ArrayList<>();
    /**
     * Page number sent as currentPage, starting at 1; pull-down, onResume and a successful cancel
     * reset it to 1, and pull-up adds one.
     */
    private int page = 1;


    public static FaHuoDaiPaiCheOrderFragment newInstance(String param1, String param2) {
        FaHuoDaiPaiCheOrderFragment fragment = new FaHuoDaiPaiCheOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FaHuoDaiPaiCheOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fa_huo_dai_pai_che_order, container, false);

        listViewFaHuoDaiPeiChe = view.findViewById(R.id.listViewFaHuoDaiPeiChe);
        // BOTH enables pull-down and pull-up, which the refresh listener maps to reloading page 1
        // and loading the next page.
        listViewFaHuoDaiPeiChe.setMode(PullToRefreshBase.Mode.BOTH);
        listViewFaHuoDaiPeiChe.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null));
        listViewFaHuoDaiPeiChe.setVisibility(View.GONE);
        daiPaiCheAdapter = new DaiPaiCheAdapter(daiPaiCheList);
        listViewFaHuoDaiPeiChe.setAdapter(daiPaiCheAdapter);
        // OnRefreshListener2 gives separate callbacks for the two pull directions, so each can set
        // page differently before sharing GetOrder.
        listViewFaHuoDaiPeiChe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                GetOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so after a first load on page 1 the next pull-up
                // asks for page 2, and GetOrder appends those rows because the footer is showing.
                page++;
                GetOrder();
            }
        });
        listViewFaHuoDaiPeiChe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted by one from the list index, so position 1 opens
                // daiPaiCheList index 0; the order id is read from the list because getItem
                // returns null.
                startActivity(new Intent(getActivity(), OrderListDetailActivity.class).putExtra("id",daiPaiCheList.get(position-1).getI_o_identifier()));
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the first page, so a cancelled or changed order
        // appears with its current state.
        page=1;
        GetOrder();
    }

    /**
     * Builds the form fields for the order query, with i_orderstate fixed to the dispatch-pending
     * state, and posts them; the response handler runs against the shared list.
     */
    private void GetOrder(){
        Map<String,String> map=new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform",BaseApplication.resourcePlatform);
        // The page number travels as a string, like every value in this form map.
        map.put("currentPage",page+"");
        map.put("userid", BaseApplication.UserId+"");
        map.put("usertype", BaseApplication.CooperationType+"");
        map.put("i_orderstate", "1"); //待派车


        Xutils.getInstance().postNoToken(listViewFaHuoDaiPeiChe, "http://app.wuliu.example/Order/GetOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data,int total) {
                // Only an IsSucess of 1 changes the list; any other result leaves the rows as they
                // were.
                if (IsSucess == 1) {
                    // An empty or null data string is turned into an empty JSON array, so parsing
                    // yields an empty list instead of failing.
                    data = TextUtils.isEmpty(data)?"[]":data;
                    JSONArray array = JSONArray.parseArray(data);
                    // The parsed array is serialized again and mapped into OrderList objects by
                    // fastjson.
                    List<OrderList> lists = JSON.parseArray(array.toJSONString(), OrderList.class);
                    // A visible footer means a pull-up started this request, so rows are appended;
                    // otherwise (pull-down, onResume or after a cancel) the list is replaced by
                    // page 1.
                    if(!listViewFaHuoDaiPeiChe.isFooterShown()){
                        daiPaiCheList.clear();
                        daiPaiCheList.addAll(lists);
                        daiPaiCheAdapter.notifyDataSetChanged();
                        // The refresh indicator is closed one second (1000 ms) after the data is
                        // shown, not at once.
                        listViewFaHuoDaiPeiChe.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiPeiChe.onRefreshComplete();
                            }
                        }, 1000);
                    }else{
                        // addLast appends to the fragment's own list, because the adapter holds
                        // that same list object.
                        daiPaiCheAdapter.addLast(lists);
                        daiPaiCheAdapter.notifyDataSetChanged();
                        listViewFaHuoDaiPeiChe.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiPeiChe.onRefreshComplete();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Sends the cancel state 12 for one order id along with the user's id and phone; it is called
     * only from the cancel button in getView.
     */
    private void UpdateOrder(int orderid){
        Map<String,String> map=new HashMap<>();
        map.put("orderid", orderid+"");
        map.put("orderstate", "12"); //已取消
        map.put("userid", BaseApplication.UserId+"");
        map.put("userphone", BaseApplication.PhoneNumber+"");
        map.put("nodeType", BaseApplication.nodeType+"");
        map.put("resourcePlatform", BaseApplication.resourcePlatform+"");


        Xutils.getInstance().post("http://app.wuliu.example/Order/UpdateOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data,int total) {
                // The server's message is shown whatever the outcome; only success triggers the
                // reload.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
//                    已取消订单后从第一页刷新列表
                    page=1;
                    GetOrder();

                }
            }
        });
    }

    /**
     * Renders rows straight from the list it was given and reads each field from the OrderList at
     * the row's position.
     */
    class DaiPaiCheAdapter extends BaseAdapter{
        /**
         * The initial empty list is replaced by the constructor's argument, the fragment's
         * daiPaiCheList.
         */
        private List<OrderList> daiPaiCheList=new ArrayList<>();

        public DaiPaiCheAdapter(List<OrderList> lists) {
           this.daiPaiCheList=lists;
        }

        public void addLast(List<OrderList> lists){
            daiPaiCheList.addAll(lists);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which lets the list view show its empty view.
            return daiPaiCheList==null?0:daiPaiCheList.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object is returned; callers index the list directly, as the item click
            // handler does.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and builds a new holder for it before binding the
            // data.
            View view1= LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daipaiche,viewGroup,false);
            MyViewHolder holder=new MyViewHolder(view1);
            holder.txtComName.setText(daiPaiCheList.get(position).getNvc_carrier_name());
            holder.txtGoodName.setText(daiPaiCheList.get(position).getNvc_goods_name());
            holder.txtZhuangHuoTime.setText(daiPaiCheList.get(position).getNvc_send_time());
            // The computed amount is freight times weight/volume, formatted to two decimals: 120.5
            // × 3 = 361.5 becomes "361.50".
            DecimalFormat df = new DecimalFormat("0.00");
            String strings=df.format(daiPaiCheList.get(position).getD_freight() * daiPaiCheList.get(position).getD_weight_volume());
            // A positive old order amount takes precedence and is shown as its raw number;
            // otherwise the formatted computed amount is used.
            if(daiPaiCheList.get(position).getD_oldorder_account()>0){
                holder.txtOrderMoney.setText(daiPaiCheList.get(position).getD_oldorder_account()+"元");
            }else{
                holder.txtOrderMoney.setText(strings+"元");
            }
            //运价是否改变
            if(daiPaiCheList.get(position).getD_oldfreight() == daiPaiCheList.get(position).getD_freight()){
                holder.txtYuJiaChange.setVisibility(View.GONE);
                holder.txtYuJia.setText(daiPaiCheList.get(position).getD_freight()+daiPaiCheList.get(position).getNvc_tu_identifier());
            }else{
                holder.txtYuJiaChange.setVisibility(View.VISIBLE);
                holder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.txtYuJiaChange.setText(daiPaiCheList.get(position).getD_oldfreight()+daiPaiCheList.get(position).getNvc_oldtu_identifier());
                holder.txtYuJia.setText(daiPaiCheList.get(position).getD_freight()+daiPaiCheList.get(position).getNvc_tu_identifier());
            }
            //货物重量是否改变
            if(daiPaiCheList.get(position).getD_weight_volume() == daiPaiCheList.get(position).getD_oldweight_volume()){
                holder.txtGoodNumChange.setVisibility(View.GONE);
                holder.txtGoodNum.setText(daiPaiCheList.get(position).getD_weight_volume()+daiPaiCheList.get(position).getNvc_wvu_identifier());
            }else{
                holder.txtGoodNumChange.setVisibility(View.VISIBLE);
                holder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                holder.txtGoodNumChange.setText(daiPaiCheList.get(position).getD_oldweight_volume()+daiPaiCheList.get(position).getNvc_oldwvu_identifier());
                holder.txtGoodNum.setText(daiPaiCheList.get(position).getD_weight_volume()+daiPaiCheList.get(position).getNvc_wvu_identifier());
            }
            // Minor state 12 is the same value UpdateOrder sends, so a cancelled order hides the
            // cancel button and its button area.
            if(daiPaiCheList.get(position).getI_minor_state() == 12){
                holder.txtOrderRight.setVisibility(View.GONE);
                holder.txtOrderType.setText("待派车-已取消");
                holder.txtTiShi.setText("您已取消订单");
                holder.relativeLayoutBtn.setVisibility(View.GONE);
                holder.txtRemainingTime.setText(DataTime.DataCha(daiPaiCheList.get(position).getNvc_send_time()));
            }else{
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setText("取消订单");
                holder.txtOrderType.setText("待派车");
                holder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                holder.txtRemainingTime.setText(DataTime.DataCha(daiPaiCheList.get(position).getNvc_send_time()));
                // The zero-duration text from DataCha selects the active blue style for the cancel
                // button; any other text gives it the gray hint style.
                if("0天0小时0分".equals(DataTime.DataCha(daiPaiCheList.get(position).getNvc_send_time()))){
                    holder.txtTiShi.setText("已到装货时间,您可无责取消订单");
                    holder.txtOrderRight.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderRight.setTextColor(getResources().getColor(R.color.colorBlueText));
                }else{
                    holder.txtTiShi.setText("到达装货时间承运方未进行派车，您可无责取消订单");
                    holder.txtOrderRight.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderRight.setTextColor(getResources().getColor(R.color.colorHintText));
                }

            }

            // The condition is checked again at tap time, so a row drawn before the loading time
            // can still cancel once DataCha returns the zero-duration text.
            holder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any other result nothing is sent; only a toast explains that the order
                    // cannot be cancelled yet.
                    if ("0天0小时0分".equals(DataTime.DataCha(daiPaiCheList.get(position).getNvc_send_time()))) {
//                        已到装货时间：取消订单；未到装货时间：提示不可取消
                        UpdateOrder(daiPaiCheList.get(position).getI_o_identifier());
                    }else{
                        CustomToast.showToast("未到装货时间不能取消订单");
                    }
                }
            });
            // Tapping the company name opens the carrier page, passing the carrier identifier
            // instead of the order identifier.
            holder.txtComName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    id是承运商identifier
                    startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id",daiPaiCheList.get(position).getI_carrier_identifier()));

                }
            });

            return view1;
        }

        /**
         * Looks up the row's child views once, so getView can bind each one without further
         * lookups.
         */
        class MyViewHolder{
            private TextView txtComName, txtOrderType, txtGoodName, txtGoodNum, txtYuJia, txtGoodNumChange, txtYuJiaChange,txtOrderMoney,txtTiShi
                    ,txtZhuangHuoTime,txtRemainingTime,txtOrderRight;
            private ImageView imgLogo;
            private LinearLayout linearLayoutTime;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Each field is found by id within the row passed in; views the layout lacks would
             * come back null and fail when getView binds them.
             */
            public MyViewHolder(View itemView) {
                txtComName=itemView.findViewById(R.id.txtComName);
                txtOrderType=itemView.findViewById(R.id.txtOrderType);
                txtGoodName=itemView.findViewById(R.id.txtGoodName);
                txtGoodNum=itemView.findViewById(R.id.txtGoodNum);
                txtGoodNumChange=itemView.findViewById(R.id.txtGoodNumChange);
                txtYuJia=itemView.findViewById(R.id.txtYuJia);
                txtYuJiaChange=itemView.findViewById(R.id.txtYuJiaChange);
                txtZhuangHuoTime=itemView.findViewById(R.id.txtZhuangHuoTime);
                txtTiShi=itemView.findViewById(R.id.txtTiShi);
                txtOrderMoney=itemView.findViewById(R.id.txtOrderMoney);
                txtOrderRight=itemView.findViewById(R.id.txtOrderRight);
                txtRemainingTime=itemView.findViewById(R.id.txtRemainingTime);

                linearLayoutTime=itemView.findViewById(R.id.linearLayoutTime);
                relativeLayoutBtn=itemView.findViewById(R.id.relativeLayoutBtn);
            }
        }
    }
}
