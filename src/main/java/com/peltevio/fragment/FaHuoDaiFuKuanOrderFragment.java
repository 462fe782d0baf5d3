/*
 * Shows the orders awaiting payment in a pull-to-refresh list and lets the user cancel an order or
 * commit to paying it. GetOrder fills the list that the fragment and DaiFuKuanAdapter share: a
 * pull-down or onResume reloads page 1, and a pull-up appends the next page. Each row's buttons
 * call UpdateOrder, or open showPopupWindow, which calls PayMoneyCode to request a verification
 * code and then PayOrder with that code. After each successful cancel or payment, page 1 is loaded
 * again. The TimeCount countdown drives the code button of whichever popup opened last, and
 * onDestroy stops it.
 */
package com.peltevio.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import android.widget.RadioGroup;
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
import com.peltevio.utils.Timber;
import com.peltevio.utils.Xutils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FaHuoDaiFuKuanOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FaHuoDaiFuKuanOrderFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PullToRefreshListView listViewFaHuoDaiFuKuan;
    /**
     * Owned by the fragment and passed into the adapter by reference, so clearing or appending
     * here changes what the adapter shows.
     */
    private List<OrderList> daiFuKuanList = new ArrayList<>();
    //控制刷新
    private int page = 1;
    /**
     * Created once in onCreateView over daiFuKuanList, and then told to redraw after each load.
     */
    private DaiFuKuanAdapter daiFuKuanAdapter;
    /**
     * Taken from the host activity's layout, not from this fragment's view, and used only as the
     * anchor below which the payment popup drops down.
     */
    private LinearLayout linearLayoutTitle;
    private Dialog mCameraDialog;
    /**
     * Payment style sent to PayOrder as "paystyle": "1" or "4", set by the popup's radio buttons
     * and reset to "1" each time a popup opens.
     */
    private String type = "1";
    private TextView txtSendYanZheng;
    /**
     * At most one countdown runs at a time: PayMoneyCode cancels the old one before starting a new
     * one, and onDestroy cancels whatever is left.
     */
    private TimeCount timeCount;


    private String mParam1;
    private String mParam2;

    public FaHuoDaiFuKuanOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FaHuoDaiFuKuanOrderFragment.
     */
    public static FaHuoDaiFuKuanOrderFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than the constructor, so the fragment can be recreated
        // later through the empty constructor.
        FaHuoDaiFuKuanOrderFragment fragment = new FaHuoDaiFuKuanOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, such as when the empty constructor is used directly, both parameters
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fa_huo_dai_fu_kuan_order, container, false);
        listViewFaHuoDaiFuKuan = (PullToRefreshListView) view.findViewById(R.id.listViewFaHuoDaiFuKuan);
        // The empty view is shown whenever the adapter reports zero rows, for example after a load
        // that returns an empty array.
        listViewFaHuoDaiFuKuan.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null));
        listViewFaHuoDaiFuKuan.setVisibility(View.GONE);
        // This needs the activity's view tree to be in place already, because the lookup goes
        // through getActivity() and not through the inflated fragment layout.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);

        // The fragment and the adapter now hold the same list object, which is why GetOrder can
        // clear and refill daiFuKuanList directly.
        daiFuKuanAdapter = new DaiFuKuanAdapter(daiFuKuanList);
        listViewFaHuoDaiFuKuan.setAdapter(daiFuKuanAdapter);

        // OnRefreshListener2 separates the two gestures: pulling down restarts from page 1, and
        // pulling up asks for the next page. Both paths go through GetOrder, which later checks
        // which end is showing.
        listViewFaHuoDaiFuKuan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                GetOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent. A failed response does not
                // roll it back, so the next pull-up asks for the page after that one.
                page = page + 1;
                GetOrder();
            }
        });

        listViewFaHuoDaiFuKuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than the order index, so position 1 opens
                // daiFuKuanList.get(0). The order's identifier is passed as the "id" extra.
                startActivity(new Intent(getActivity(), OrderListDetailActivity.class).
                        putExtra("id", daiFuKuanList.get(position - 1).getI_o_identifier()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 every time the fragment resumes, for example when the
        // user returns from the detail screen, so changes made elsewhere show up.
        page = 1;
        GetOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so that it does not keep updating the popup's button after
        // the fragment is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    //获取待付款订单
    private void GetOrder() {
        // Request for one page of orders with i_orderstate "3", using the node, platform and user
        // values held in BaseApplication. The list view is passed to postNoToken along with the
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("currentPage", page + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("usertype", BaseApplication.CooperationType + "");
        map.put("i_orderstate", "3");
        Xutils.getInstance().postNoToken(listViewFaHuoDaiFuKuan, "http://app.logistics.example/Order/GetOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    // An empty or null data string is treated as "[]". It parses to an empty list,
                    // so a pull-down clears the rows and the empty view shows.
                    String result = TextUtils.isEmpty(data) ? "[]" : data;
                    List<OrderList> lists = JSON.parseArray(JSONArray.parseArray(result).toJSONString(), OrderList.class);
                    // The footer is only visible during a pull-up, so this test picks the mode:
                    // replace the whole list for a pull-down or onResume, or append for a pull-up.
                    if (!listViewFaHuoDaiFuKuan.isFooterShown()) {
                        daiFuKuanList.clear();
                        daiFuKuanList.addAll(lists);
                        daiFuKuanAdapter.notifyDataSetChanged();
                        // The refresh indicator is closed one second after the data is applied.
                        // Responses where IsSucess is not 1 never reach this line, so they leave
                        // both the rows and the indicator as they were.
                        listViewFaHuoDaiFuKuan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiFuKuan.onRefreshComplete();
                            }
                        }, 1000);

                    } else {
                        // Appends through the adapter, which writes into the same list the
                        // fragment owns. The rows from earlier pages are kept.
                        daiFuKuanAdapter.addLast(lists);
                        daiFuKuanAdapter.notifyDataSetChanged();
                        listViewFaHuoDaiFuKuan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiFuKuan.onRefreshComplete();
                            }
                        }, 1000);
                    }

                }
            }
        });
    }

    //待付款-取消订单
    private void UpdateOrder(int orderid) {
        // Cancels the order by sending orderstate "32", the same minor state that getView shows as
        // "待付款-已取消". A successful reply reloads page 1, so the row redraws in that state.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("orderstate", "32");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");

        Xutils.getInstance().post("http://app.logistics.example/Order/UpdateOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    //代付款-承诺付款
    private void PayOrder(int orderid, String code, String paystyle) {
        // Sends the payment commitment with the verification code the user typed and the payment
        // style from the popup. This one goes through postToken with the activity, while the other
        // calls here use post or postNoToken.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("role", BaseApplication.UserRole);
        map.put("code", code);
        map.put("paystyle", paystyle);  //1对公  4个人
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber);
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        Xutils.getInstance().postToken(getActivity(), "https://app.logistics.example/Order/PayOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The server's message is shown whether the call succeeds or fails. Only a success
                // reloads page 1.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    //代付款-获取验证码
    private void PayMoneyCode(int orderid) {
        // Asks for a payment verification code for the order, using the contact phone and role
        // held in BaseApplication. A success starts the resend countdown on the popup's button.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("mobile", BaseApplication.nvc_contact_phone);
        map.put("role", BaseApplication.UserRole);
        Xutils.getInstance().post("http://app.logistics.example/Order/PayMoneyCode", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    // Cancelling the previous timer first stops two countdowns from writing to the
                    // same button when the code is requested again.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // Runs for 60 seconds and ticks every second, so the button counts down from
                    // about 59 to 0 and then becomes clickable again.
                    timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
                    timeCount.start();//开始计时
                }
            }
        });

    }
    /**
     * Countdown that writes straight to txtSendYanZheng, the code button of the most recently
     * opened popup. It needs showPopupWindow to have set that field before it starts.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture,long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button shows "重新获取" in size 16 text again and can be
            // clicked to request a new code.
            txtSendYanZheng.setText("重新获取");
            txtSendYanZheng.setTextSize(16);
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            txtSendYanZheng.setClickable(false);
            // Integer division drops the fraction. A tick with 45800 ms left shows "45秒后重试". The
            // button stays unclickable for the whole countdown.
            txtSendYanZheng.setText(millisUntilFinished /1000+"秒后重试");
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setTextSize(14);
        }
    }

    /**
     * Opens the payment popup for one order, showing the amount string the row passed in, a choice
     * of payment style, a code field and buttons to request a code, cancel or confirm.
     */
    private void showPopupWindow(final int orderid, String money) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fahuo_fukuan, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it and lets the code field take keyboard input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(linearLayoutTitle);

        TextView txtMoney = (TextView) view.findViewById(R.id.txtMoney);
        RadioGroup radioGroupFuKuan = (RadioGroup) view.findViewById(R.id.radioGroupFuKuan);
        final EditText editYanZhengMa = (EditText) view.findViewById(R.id.editYanZhengMa);
        // This assigns the fragment-level field, not a local variable, so TimeCount updates the
        // button of this popup.
        txtSendYanZheng = (TextView) view.findViewById(R.id.txtSendYanZheng);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);

        txtMoney.setText(money);
        // The field outlives earlier popups, so it is reset here. Otherwise a new popup would
        // start with whatever style the last one chose.
        type = "1";
        radioGroupFuKuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radioButtonQiYe:
                        type = "1";
                        break;
                    case R.id.radioButtonGeRen:
                        type = "4";
                        break;
                }
                Timber.d("打印  type="+type);
            }
        });

        // Each tap requests a new code. Taps are blocked only while the countdown has made the
        // button unclickable.
        txtSendYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMoneyCode(orderid);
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
                // An empty code is refused with a toast and the popup stays open. Otherwise
                // PayOrder is sent and the popup closes at once, without waiting for the reply.
                if (TextUtils.isEmpty(editYanZhengMa.getText().toString())) {
                    CustomToast.showToast("请输入验证码");
                }else{
                    PayOrder(orderid,editYanZhengMa.getText().toString(),type);
                    popupWindow.dismiss();
                }
            }
        });
    }

    //代付款适配器
    class DaiFuKuanAdapter extends BaseAdapter {
        /**
         * After construction this is the fragment's own list object, not the empty list created
         * here, so both classes see every change.
         */
        private List<OrderList> daiFuKuanList = new ArrayList<>();

        public DaiFuKuanAdapter(List<OrderList> daiFuKuanList) {
            this.daiFuKuanList = daiFuKuanList;
        }

        /**
         * Appends one loaded page to the shared list. The caller has to call notifyDataSetChanged
         * afterwards, as GetOrder does.
         */
        public void addLast(List<OrderList> daiPaiCheList) {
            this.daiFuKuanList.addAll(daiPaiCheList);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return daiFuKuanList == null ? 0 : daiFuKuanList.size();
        }

        @Override
        public Object getItem(int position) {
            return daiFuKuanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated and bound on every call. The recycled view that is passed in
            // is ignored, so no earlier row's state is reused.
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daifukuan, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(rowView);
            holder.txtComName.setText(daiFuKuanList.get(position).getNvc_carrier_name());
            holder.txtGoodName.setText(daiFuKuanList.get(position).getNvc_goods_name());
            holder.txtZhuangHuoTime.setText(daiFuKuanList.get(position).getNvc_send_time());

            //订单金额
            DecimalFormat df = new DecimalFormat("0.00");
            // The freight rate times the quantity, rounded to two decimals. For example, 120.5 ×
            // 10 gives "1205.00". It is shown only when there is no positive old order amount.
            String freightTotal = df.format(daiFuKuanList.get(position).getD_freight() *
                    daiFuKuanList.get(position).getD_weight_volume());
            // A positive d_oldorder_account is shown as it is, without two-decimal formatting.
            // Zero or a negative value falls back to the computed freight total.
            if (daiFuKuanList.get(position).getD_oldorder_account() > 0) {
                holder.txtOrderMoney.setText(daiFuKuanList.get(position).getD_oldorder_account() + "元");
            } else {
                holder.txtOrderMoney.setText(freightTotal + "元");
            }

            //预计运价
            if (daiFuKuanList.get(position).getD_oldfreight() == daiFuKuanList.get(position).getD_freight()) {
                // Freight is unchanged (the doubles are compared exactly), so only the current
                // rate and its unit are shown.
                holder.txtYuJiaChange.setVisibility(View.GONE);
                holder.txtYuJia.setText(daiFuKuanList.get(position).getD_freight() +
                        daiFuKuanList.get(position).getNvc_tu_identifier());
            } else {
                // Freight has changed: the old rate and unit are shown struck through next to the
                // current ones.
                holder.txtYuJiaChange.setVisibility(View.VISIBLE);
                holder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                holder.txtYuJiaChange.setText(daiFuKuanList.get(position).getD_oldfreight() +
                        daiFuKuanList.get(position).getNvc_oldtu_identifier());
                holder.txtYuJia.setText(daiFuKuanList.get(position).getD_freight() +
                        daiFuKuanList.get(position).getNvc_tu_identifier());
            }

            //货源数量
            if (daiFuKuanList.get(position).getD_weight_volume() ==
                    daiFuKuanList.get(position).getD_oldweight_volume()) {
                // Quantity is unchanged, so only the current weight or volume and its unit are
                // shown.
                holder.txtGoodNumChange.setVisibility(View.GONE);
                holder.txtGoodNum.setText(daiFuKuanList.get(position).getD_weight_volume() +
                        daiFuKuanList.get(position).getNvc_wvu_identifier());
            } else {
                // Quantity has changed: the old value is struck through and the new value is shown
                // beside it.
                holder.txtGoodNumChange.setVisibility(View.VISIBLE);
                holder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                holder.txtGoodNumChange.setText(daiFuKuanList.get(position).getD_oldweight_volume() +
                        daiFuKuanList.get(position).getNvc_oldwvu_identifier());
                holder.txtGoodNum.setText(daiFuKuanList.get(position).getD_weight_volume() +
                        daiFuKuanList.get(position).getNvc_wvu_identifier());
            }

            // Minor state 32 is the user's own cancellation. All buttons and the time block are
            // hidden.
            if (daiFuKuanList.get(position).getI_minor_state() == 32) {
                holder.txtTiShi.setText("您已取消订单");
                holder.txtOrderLeft.setVisibility(View.GONE);
                holder.txtOrderRight.setVisibility(View.GONE);
                holder.relativeLayoutBtn.setVisibility(View.GONE);
                holder.linearLayoutTime.setVisibility(View.GONE);
                holder.txtOrderType.setText("待付款-已取消");

            } else if (daiFuKuanList.get(position).getI_minor_state() == 31 ||
                    daiFuKuanList.get(position).getI_minor_state() == 36) {
                // States 31 and 36 can still be acted on: the cancel and pay buttons show, along
                // with the time left until the send time.
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                holder.txtOrderLeft.setText("取消订单");
                holder.txtOrderRight.setText("承诺付款");
                holder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                holder.linearLayoutTime.setVisibility(View.VISIBLE);
                holder.txtOrderType.setText("待付款");
                // DataCha is called again on the next line. When its result is exactly "0天0小时0分",
                // the send time counts as reached, and the cancel button is drawn in its blue,
                // active style.
                holder.txtRemainingTime.setText(DataTime.DataCha(daiFuKuanList.get(position).getNvc_send_time()));
                if ("0天0小时0分".equals(DataTime.DataCha(daiFuKuanList.get(position).getNvc_send_time()))) {
                    holder.txtTiShi.setText("已到装货时间，若承运方车辆未到装货地点，您可取消订单");
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                } else {
                    holder.txtTiShi.setText("到达装货时间承运方车辆未到装货地点，您可取消订单。");
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                }

            } else if (daiFuKuanList.get(position).getI_minor_state() == 33
                    || daiFuKuanList.get(position).getI_minor_state() == 34
                    || daiFuKuanList.get(position).getI_minor_state() == 35) {
                // States 33, 34 and 35 mean the carrier cancelled, so the row is read-only. Any
                // other state keeps whatever the layout shows by default.
                holder.txtOrderLeft.setVisibility(View.GONE);
                holder.txtOrderRight.setVisibility(View.GONE);
                holder.relativeLayoutBtn.setVisibility(View.GONE);
                holder.linearLayoutTime.setVisibility(View.GONE);
                holder.txtTiShi.setText("由于您的订单信息与实际不符，承运方已取消订单");
                holder.txtOrderType.setText("待付款-已取消");
            }

            // Listeners are attached to every row whatever its state. They only take effect where
            // the buttons were made visible above.
            holder.txtOrderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling is allowed only once the countdown reads exactly "0天0小时0分". Any
                    // other text from DataCha produces the toast instead.
                    if (!"0天0小时0分".equals(DataTime.DataCha(daiFuKuanList.get(position).getNvc_send_time()))) {
                        CustomToast.showToast("未到装货时间不能取消订单");
                    } else {
                        UpdateOrder(daiFuKuanList.get(position).getI_o_identifier());
                    }
                }
            });

            // Paying needs the UserRole string to contain "财务部". Both an empty role and a role
            // without it show the same permission toast.
            holder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(BaseApplication.UserRole)){
                        CustomToast.showToast("您未开通财务权限，无法操作");
                    }else if (BaseApplication.UserRole.indexOf("财务部") != -1) {
                        // The popup gets the same amount choice as the row. On the fallback path
                        // the product is joined to the string as a raw double, so 120.5 × 10 shows
                        // as "1205.0元", not "1205.00元".
                        if (daiFuKuanList.get(position).getD_oldorder_account() > 0) {
                            showPopupWindow(daiFuKuanList.get(position).getI_o_identifier(),
                                    daiFuKuanList.get(position).getD_oldorder_account() + "元");
                        } else {
                            showPopupWindow(daiFuKuanList.get(position).getI_o_identifier(),
                                    daiFuKuanList.get(position).getD_freight() *
                                            daiFuKuanList.get(position).getD_weight_volume() + "元");
                        }

                    } else {
                        CustomToast.showToast("您未开通财务权限，无法操作");
                    }
                }
            });

            // Tapping the company name opens the carrier's page, with the carrier identifier as
            // the "id" extra.
            holder.txtComName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), YunliZhantingActivity.class).
                            putExtra("id", daiFuKuanList.get(position).getI_carrier_identifier()));
                }
            });
            return rowView;
        }

        /**
         * Holds the views of one inflated row. Since getView builds a new holder for every row,
         * nothing is stored on the row view itself.
         */
        class MyViewHolder {
            private ImageView imgLogo;
            private TextView txtComName;
            private TextView txtOrderType;
            private TextView txtGoodName;
            private TextView txtGoodNum;
            private TextView txtGoodNumChange;
            private TextView txtYuJia;
            private TextView txtYuJiaChange;
            private TextView txtZhuangHuoTime;
            private TextView txtTiShi;
            private TextView txtOrderMoney;
            private LinearLayout linearLayoutTime;
            private TextView txtRemainingTime;
            private RelativeLayout relativeLayoutBtn;
            private TextView txtOrderLeft;
            private TextView txtOrderRight;

            public MyViewHolder(View itemView) {

                // Every lookup runs against the row passed in, so the layout must contain each of
                // these ids. A missing one leaves its field null.
                txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);

                //剩余时间
                txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
                linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);


                //操作按钮
                txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);


            }
        }

    }

}
