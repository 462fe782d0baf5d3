/*
 * Shows the current user's orders in the awaiting-receipt state as a paged pull-to-refresh list,
 * and lets the user act on each order from its row. GetOrder fetches one page from the server. A
 * pull-down or onResume resets page to 1 and replaces the shared list; a pull-up increments page
 * and appends to it. Each row's buttons lead to three actions: extend the receipt period through a
 * confirmation dialog, raise an objection through a popup, or confirm receipt with an SMS code
 * through a payment popup. Every action that succeeds reloads page 1. The countdown timer and the
 * reason field are fragment state shared between the popups and their callbacks.
 */
package com.peltevio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltevio.Entity.OrderList;
import com.peltevio.NetImageTouchActivity;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FaHuoDaiShouHuoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FaHuoDaiShouHuoFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Pull-to-refresh list with both pull directions enabled. Its footer state decides whether a
     * loaded page replaces the list or is appended to it.
     */
    private PullToRefreshListView listViewFaHuoDaiShouHuo;
    /**
     * The only list instance. The adapter keeps this same reference, so clearing or appending here
     * changes what the adapter shows.
     */
    private List<OrderList> daiShouHuoList = new ArrayList<>();
    private DaiShouHuoAdapter daiShouHuoAdapter;

    /**
     * 1-based page number sent as currentPage. Pull-up increments it; pull-down, onResume and
     * every successful action reset it to 1.
     */
    private int page = 1;

    /**
     * Title bar that belongs to the hosting activity, not to this fragment. Both popups drop down
     * beneath it.
     */
    private LinearLayout linearLayoutTitle;

    /**
     * Send-code button of the most recently opened payment popup. TimeCount writes its countdown
     * text here, so a new popup takes over the countdown display.
     */
    private TextView txtSendYanZheng;
    /**
     * At most one countdown runs at a time. It is replaced on each successful code request and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;

    /**
     * Objection reason sent by UpdateObjection. The radio group in the objection popup overwrites
     * it, and opening the popup resets it to the first option.
     */
    String reason = "货损、丢失";

    public FaHuoDaiShouHuoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FaHuoDaiShouHuoFragment.
     */
    public static FaHuoDaiShouHuoFragment newInstance(String param1, String param2) {
        // Packs both strings into the fragment arguments. The system restores these when it
        // re-creates the fragment, which is why they are not passed through a constructor.
        FaHuoDaiShouHuoFragment fragment = new FaHuoDaiShouHuoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the empty constructor rather than
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fa_huo_dai_shou_huo, container, false);
        listViewFaHuoDaiShouHuo = (PullToRefreshListView) view.findViewById(R.id.listViewFaHuoDaiShouHuo);
        // BOTH enables pull-down (refresh page 1) and pull-up (load the next page); the listener
        // below handles each direction.
        listViewFaHuoDaiShouHuo.setMode(PullToRefreshBase.Mode.BOTH);
        // Inflated without a parent and shown by the library whenever the adapter holds no rows,
        // for example after an empty first page.
        listViewFaHuoDaiShouHuo.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null));
        listViewFaHuoDaiShouHuo.setVisibility(View.GONE);

        // Looked up in the activity, so the activity layout must contain this id or showAsDropDown
        // later receives null.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);

        // The adapter gets daiShouHuoList itself, not a copy. GetOrder can therefore clear and
        // refill that list and just call notifyDataSetChanged.
        daiShouHuoAdapter = new DaiShouHuoAdapter(daiShouHuoList);
        listViewFaHuoDaiShouHuo.setAdapter(daiShouHuoAdapter);

        listViewFaHuoDaiShouHuo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1; GetOrder then replaces the list because
                // the footer is not shown.
                page = 1;
                GetOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the request. With the footer showing, GetOrder appends
                // the results, e.g. page 2 adds rows after those of page 1.
                page++;
                GetOrder();
            }
        });

        listViewFaHuoDaiShouHuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh header sits at position 0 of the wrapped ListView, so data
                // rows begin at 1 and position - 1 indexes daiShouHuoList. The order identifier is
                // passed as the "id" extra.
                startActivity(new Intent(getActivity(), OrderListDetailActivity.class)
                        .putExtra("id", daiShouHuoList.get(position - 1).getI_o_identifier()));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes, so changes made in the detail or
        // other screens show up on return.
        page = 1;
        GetOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not keep updating the popup's button or calling
        // getResources after the fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * 延时收货
     */
    private void UpdateLongTime(int orderid, String dt_send_time) {
        // Asks the server to extend the receipt period of one order. The order's confirm-arrive
        // time travels in the dt_send_time field. The server message is always toasted; the list
        // reloads from page 1 only on success.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber);
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("dt_send_time", dt_send_time);
        String url = "http://app.freight.example/Order/UpdateLongTime";
        Xutils.getInstance().post(url, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                // A status of 1 is treated as success here and in every other callback in this
                // class; any other value only shows the message.
                if (IsSucess == 1) {
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void GetOrder() {
        // Requests one page of the user's orders filtered to state 5, using the current page
        // value. The response either replaces or extends daiShouHuoList depending on which pull
        // indicator is showing.
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("currentPage", page + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("usertype", BaseApplication.CooperationType + "");
        map.put("i_orderstate", "5");//5:待收货

        String url = "http://app.freight.example/Order/GetOrder";
        Xutils.getInstance().postNoToken(listViewFaHuoDaiShouHuo, url, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {

                    // A null or empty data string is parsed as an empty JSON array. Page 1 with no
                    // orders therefore clears the list instead of failing to parse.
                    JSONArray array = JSONArray.parseArray(TextUtils.isEmpty(data) ? "[]" : data);
                    List<OrderList> lists = JSON.parseArray(array.toJSONString(), OrderList.class);

                    // With no pull-up footer showing (pull-down refresh or a plain reload from
                    // onResume or an action), the list is replaced. Otherwise this is a load-more
                    // request and the page is appended.
                    if (!listViewFaHuoDaiShouHuo.isFooterShown()) {
                        daiShouHuoList.clear();
                        daiShouHuoList.addAll(lists);
                        daiShouHuoAdapter.notifyDataSetChanged();

                        // Ends the refresh indicator one second after the data is applied, not
                        // immediately.
                        listViewFaHuoDaiShouHuo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiShouHuo.onRefreshComplete();
                            }
                        }, 1000);
                    } else {

                        // Appends through the adapter. Because the adapter shares daiShouHuoList,
                        // the fragment's list grows too, and later row clicks index the combined
                        // list.
                        daiShouHuoAdapter.addLast(lists);
                        daiShouHuoAdapter.notifyDataSetChanged();

                        listViewFaHuoDaiShouHuo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoDaiShouHuo.onRefreshComplete();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void PayMoneyCode_(int orderid) {
        // Requests an SMS verification code for paying this order. The phone number and role come
        // from the static application fields. On success a new 60-second countdown starts on the
        // send button.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("mobile", BaseApplication.nvc_contact_phone);
        map.put("role", BaseApplication.UserRole);

        String url = "http://app.freight.example/Order/PayMoneyCode_";
        Xutils.getInstance().post(url, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    // Cancels any running countdown first, so two timers never write to the button
                    // at once when codes are requested again.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // 60000 ms total with a tick every 1000 ms. With 45500 ms left, onTick shows
                    // 45 seconds; onFinish re-enables the button.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
            }
        });
    }

    /**
     * 确认付款
     */
    private void SurePayOrder(int orderid, String code, int paystyle, final PopupWindow popupWindow) {
        // Submits the entered code and the order's account type as paystyle to confirm receipt and
        // payment. The popup is passed in so it closes only after a successful response.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");
        map.put("code", code);
        map.put("paystyle", paystyle + "");
        map.put("role", BaseApplication.UserRole);


        String url = "https://app.freight.example/Order/SurePayOrder";
        Xutils.getInstance().postToken(getActivity(), url, map, new Xutils.XCallBack() {

            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                // On failure the popup stays open, so the user can correct the code and tap
                // confirm again.
                if (IsSucess == 1) {
                    popupWindow.dismiss();
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    /**
     * 异议处理
     */
    private void UpdateObjection(int orderid, String nvc_abnormal_reason, String nvc_abnormal_introduction) {
        // Files an objection for one order with the chosen reason and the free-text description.
        // The description is concatenated with an empty string, so a null value would be sent as
        // the text "null".
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");
        map.put("nvc_abnormal_reason", nvc_abnormal_reason);
        map.put("nvc_abnormal_introduction", nvc_abnormal_introduction + "");

        String url = "http://app.freight.example/Order/UpdateObjection";
        Xutils.getInstance().postToken(getActivity(), url, map, new Xutils.XCallBack() {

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

    /**
     * 确认付款弹窗
     */
    private void showPopupWindow(final int orderid, String money, final int paystyle) {

        // Builds the confirm-payment popup for one order. The popup shows the amount, a send-code
        // button, a code field and cancel and confirm buttons. It is full screen, focusable and
        // anchored under the activity's title bar.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fahuo_shouhuo, null);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 透明背景
        // 显示在标题栏下方
        popupWindow.showAsDropDown(linearLayoutTitle);
        //获得焦点
        popupWindow.setFocusable(true);

        TextView txtMoney = (TextView) view.findViewById(R.id.txtMoney);
        final EditText editYanZhengMa = (EditText) view.findViewById(R.id.editYanZhengMa);
        // Stored in the field rather than a local, because TimeCount later updates this button
        // from outside the popup's scope.
        txtSendYanZheng = (TextView) view.findViewById(R.id.txtSendYanZheng);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);

        // The amount passed in is the row's displayed text, which already ends in the yuan
        // character. For example "7.50元" is shown as "¥7.50元".
        txtMoney.setText("\u00A5" + money);

        txtSendYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayMoneyCode_(orderid);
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
                // Blocks submission when the code field is empty; no request is sent and the popup
                // stays open.
                if (TextUtils.isEmpty(editYanZhengMa.getText().toString())) {
                    CustomToast.showToast("请输入验证码");
                    return;
                }

                SurePayOrder(orderid, editYanZhengMa.getText().toString(), paystyle, popupWindow);
            }
        });

    }

    /**
     * 异议处理弹窗
     */
    private void showPopupWindowYiYiChuLi(final int orderid) {
        // Builds the objection popup. It holds a three-way reason choice, a description field with
        // a 60-character counter, and cancel and confirm buttons. It is laid out and anchored the
        // same way as the payment popup.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fahuo_yiychuli, null);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 透明背景
        // 显示在标题栏下方
        popupWindow.showAsDropDown(linearLayoutTitle);
        //获得焦点
        popupWindow.setFocusable(true);

        RadioGroup radioGroupFuKuan = (RadioGroup) view.findViewById(R.id.radioGroupFuKuan);
        final EditText editContent = (EditText) view.findViewById(R.id.editContent);
        final TextView txtZiFu = (TextView) view.findViewById(R.id.txtZiFu);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);
        // Resets the shared reason so a choice made in an earlier popup does not carry over into
        // this one.
        reason = "货损、丢失";

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the request is sent, whatever the server answers;
                // only a success reloads the list.
                UpdateObjection(orderid, reason, editContent.getText().toString());
                popupWindow.dismiss();
            }
        });


        radioGroupFuKuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio button to the reason string sent to the server. An id
                // outside these three cases leaves the previous reason unchanged.
                switch (checkedId) {
                    case R.id.radioButtonSunShi:
                        reason = "货损、丢失";
                        break;
                    case R.id.radioButtonYanShi:
                        reason = "货到延时";
                        break;
                    case R.id.radioButtonQiTa:
                        reason = "其他";
                        break;
                }
            }
        });

        // 限制输入最多60个字符
        editContent.addTextChangedListener(new TextWatcher() {

            // temp holds the sequence captured in beforeTextChanged. editStart and editEnd hold
            // the selection at the time afterTextChanged runs.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                editStart = editContent.getSelectionStart();
                editEnd = editContent.getSelectionEnd();
                // The counter subtracts temp's length from 60. For example, 12 characters show 48
                // remaining; beyond 60 the shown number goes negative.
                txtZiFu.setText("剩余" + (60 - temp.length()) + "个字符");
                if (temp.length() > 60) {
                    Toast.makeText(getActivity(), "你输入的字数已经超过了限制！",
                            Toast.LENGTH_SHORT).show();
                    // Removes the character just before the cursor, or up to the selection end,
                    // then puts the text back and restores the cursor position.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    editContent.setText(s);
                    editContent.setSelection(tempSelection);
                }

            }
        });

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Drives the send-code button's countdown: each tick disables the button and shows the
         * seconds left, and onFinish restores a clickable retry label.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the larger text size and re-enables clicks, so another code can be
            // requested.
            txtSendYanZheng.setText("重新获取");
            txtSendYanZheng.setTextSize(16);
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disables clicks while counting down, so no second code request can be made until
            // onFinish.
            txtSendYanZheng.setClickable(false);
            txtSendYanZheng.setText(millisUntilFinished / 1000 + "秒后重试");
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setTextSize(14);
        }
    }

    /**********************************待收货Adapter**************************************/
    class DaiShouHuoAdapter extends BaseAdapter {

        /**
         * The initial empty list is replaced by the constructor's argument, which is the
         * fragment's daiShouHuoList.
         */
        private List<OrderList> daiShouHuo = new ArrayList<>();

        public DaiShouHuoAdapter(List<OrderList> daiShouHuo) {
            this.daiShouHuo = daiShouHuo;
        }

        /**
         * Appends to the shared list; the caller must still call notifyDataSetChanged.
         */
        public void addLast(List<OrderList> daiShouHuoList) {
            daiShouHuo.addAll(daiShouHuoList);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than throwing.
            return daiShouHuo == null ? 0 : daiShouHuo.size();
        }

        @Override
        public Object getItem(int position) {
            return daiShouHuo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView. Views a branch
            // below does not touch therefore keep the defaults from the row layout.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daishouhuo, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);

            holder.txtComName.setText(daiShouHuo.get(position).getNvc_carrier_name());
            holder.txtGoodName.setText(daiShouHuo.get(position).getNvc_goods_name());
            holder.txtZhuangHuoTime.setText(daiShouHuo.get(position).getNvc_send_time());

            // Estimated amount = freight × weight/volume, with two decimals. For example, 2.5 × 3
            // gives "7.50". It is used only when the stored order amount is not positive.
            DecimalFormat df = new DecimalFormat("0.00");
            String strings = df.format(daiShouHuo.get(position).getD_freight() * daiShouHuo.get(position).getD_weight_volume());

            //订单金额（预计）
            if (daiShouHuo.get(position).getD_oldorder_account() > 0) {
                // A positive stored amount is shown as is. Otherwise the estimate computed above
                // is shown, for example "7.50元".
                holder.txtOrderMoney.setText(daiShouHuo.get(position).getD_oldorder_account() + "元");
            } else {
                holder.txtOrderMoney.setText(strings + "元");
            }
            //预计运价
            if (daiShouHuo.get(position).getD_oldfreight() == daiShouHuo.get(position).getD_freight()) {
                // When the old freight equals the current freight, only the current value and its
                // unit are shown. Otherwise the old value appears struck through beside the new
                // one.
                holder.txtYuJiaChange.setVisibility(View.GONE);
                holder.txtYuJia.setText(daiShouHuo.get(position).getD_freight() + daiShouHuo.get(position).getNvc_tu_identifier());
            } else {
                holder.txtYuJiaChange.setVisibility(View.VISIBLE);
                holder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtYuJiaChange.setText(daiShouHuo.get(position).getD_oldfreight() + daiShouHuo.get(position).getNvc_oldtu_identifier());
                holder.txtYuJia.setText(daiShouHuo.get(position).getD_freight() + daiShouHuo.get(position).getNvc_tu_identifier());
            }
            //总重量
            if (daiShouHuo.get(position).getD_weight_volume() == daiShouHuo.get(position).getD_oldweight_volume()) {
                // Same pattern for weight/volume: the old quantity and unit are shown struck
                // through only when they differ from the current ones.
                holder.txtGoodNumChange.setVisibility(View.GONE);
                holder.txtGoodNum.setText(daiShouHuo.get(position).getD_weight_volume() + daiShouHuo.get(position).getNvc_wvu_identifier());
            } else {
                holder.txtGoodNumChange.setVisibility(View.VISIBLE);
                holder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtGoodNumChange.setText(daiShouHuo.get(position).getD_oldweight_volume() + daiShouHuo.get(position).getNvc_oldwvu_identifier());
                holder.txtGoodNum.setText(daiShouHuo.get(position).getD_weight_volume() + daiShouHuo.get(position).getNvc_wvu_identifier());
            }
            //订单状态
            //待收货-未处理
            if (daiShouHuo.get(position).getI_minor_state() == 51) {
                // State 51 (not yet handled) shows the automatic-payment notice, the payment time
                // row and all three buttons. The centre objection button is hidden once an
                // objection has been handled.
                if (daiShouHuo.get(position).getI_minor_state() == 51) {
                    holder.txtTiShi.setText("4天未确认收货，系统将自动默认付款");
                    holder.txtOrderType.setText("待收货");
                } else if (daiShouHuo.get(position).getI_minor_state() == 53) {
                    holder.txtTiShi.setText("延时收货中");
                    holder.txtOrderType.setText("待收货-延时收货");
                }

                //是否延时收货
                if (daiShouHuo.get(position).isIs_delayd()) {
                    // For an order whose receipt is already extended, the extend button is greyed
                    // out; otherwise it is shown in blue. This styling repeats in each state
                    // branch.
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                    holder.txtOrderLeft.setClickable(false);
                } else {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                    holder.txtOrderLeft.setClickable(true);
                }

                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);


                //异议处理
                if (daiShouHuo.get(position).isIs_objhandle()) {
                    // Hides the objection button when the order's objection flag is set, so an
                    // objection cannot be raised twice from this row.
                    holder.txtOrderCenter.setVisibility(View.GONE);
                } else {
                    holder.txtOrderCenter.setVisibility(View.VISIBLE);
                }

                // The receipt-image button appears only for receipt types 2 and 3. This check is
                // repeated in every state branch.
                if (daiShouHuo.get(position).getI_receipt_type() == 2 || daiShouHuo.get(position).getI_receipt_type() == 3) {
                    holder.txtHuiDan.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHuiDan.setVisibility(View.GONE);
                }
                holder.txtOrderLeft.setText("延时收货");
                holder.txtOrderCenter.setText("异议处理");
                holder.txtOrderRight.setText("确认收货");
                holder.txtTimeTiShi.setText("付款剩余时间：");

                // Only state 51 shows the remaining-time row; states 52, 54 and 55 hide it
                // explicitly.
                holder.linearLayoutTime.setVisibility(View.VISIBLE);
                //待收货-异议处理
            } else if (daiShouHuo.get(position).getI_minor_state() == 52) {
                // State 52 (objection in progress) always hides the objection button and the time
                // row, but keeps the extend and confirm buttons.
                if (daiShouHuo.get(position).getI_minor_state() == 52) {
                    holder.txtTiShi.setText("异议处理中");
                    holder.txtOrderType.setText("待收货—异议处理");
                } else if (daiShouHuo.get(position).getI_minor_state() == 53) {
                    holder.txtTiShi.setText("延时收货中");
                    holder.txtOrderType.setText("待收货-延时收货");
                }
                //是否延时收货
                if (daiShouHuo.get(position).isIs_delayd()) {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                    holder.txtOrderLeft.setClickable(false);
                } else {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                    holder.txtOrderLeft.setClickable(true);
                }
                holder.txtOrderCenter.setVisibility(View.GONE);
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);

                if (daiShouHuo.get(position).getI_receipt_type() == 2 || daiShouHuo.get(position).getI_receipt_type() == 3) {
                    holder.txtHuiDan.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHuiDan.setVisibility(View.GONE);
                }
                holder.txtOrderLeft.setText("延时收货");
                holder.txtOrderRight.setText("确认收货");
                holder.linearLayoutTime.setVisibility(View.GONE);
            //延时收货
            } else if (daiShouHuo.get(position).getI_minor_state() == 53) {
                // State 53 (receipt extended) shows the objection button depending on the
                // objection flag. It does not set the time row, which keeps its layout default
                // because the row is freshly inflated.
                holder.txtTiShi.setText("延时收货中");
                holder.txtOrderType.setText("待收货-延时收货");
                holder.txtOrderCenter.setVisibility(View.GONE);
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                if (daiShouHuo.get(position).getI_receipt_type() == 2 || daiShouHuo.get(position).getI_receipt_type() == 3) {
                    holder.txtHuiDan.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHuiDan.setVisibility(View.GONE);
                }
                //是否延时收货
                if (daiShouHuo.get(position).isIs_delayd()) {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                    holder.txtOrderLeft.setClickable(false);
                } else {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                    holder.txtOrderLeft.setClickable(true);
                }

                //异议处理
                if (daiShouHuo.get(position).isIs_objhandle()){
                    holder.txtOrderCenter.setVisibility(View.GONE);
                } else {
                    holder.txtOrderCenter.setVisibility(View.VISIBLE);
                }

                holder.txtOrderLeft.setText("延时收货");
                holder.txtOrderCenter.setText("异议处理");
                holder.txtOrderRight.setText("确认收货");
            } else if (daiShouHuo.get(position).getI_minor_state() == 54) {
                // State 54 shows platform intervention, with the objection button and time row
                // hidden and the extend and confirm buttons shown.
                holder.txtOrderCenter.setVisibility(View.GONE);
                holder.txtOrderLeft.setVisibility(View.VISIBLE);

                if (daiShouHuo.get(position).getI_receipt_type() == 2 || daiShouHuo.get(position).getI_receipt_type() == 3) {
                    holder.txtHuiDan.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHuiDan.setVisibility(View.GONE);
                }

                if (daiShouHuo.get(position).getI_minor_state() == 54) {
                    holder.txtTiShi.setText("平台介入中");
                    holder.txtOrderType.setText("待收货—平台介入");
                } else if (daiShouHuo.get(position).getI_minor_state() == 53) {
                    holder.txtTiShi.setText("延时收货中");
                    holder.txtOrderType.setText("待收货-延时收货");
                }

                //是否延时收货
                if (daiShouHuo.get(position).isIs_delayd()) {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                    holder.txtOrderLeft.setClickable(false);
                } else {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                    holder.txtOrderLeft.setClickable(true);
                }

                holder.txtOrderRight.setVisibility(View.VISIBLE);
                holder.txtOrderLeft.setText("延时收货");
                holder.txtOrderRight.setText("确认收货");
                holder.linearLayoutTime.setVisibility(View.GONE);
                //修正金额
            } else if (daiShouHuo.get(position).getI_minor_state() == 55 || daiShouHuo.get(position).getI_minor_state() == 53) {
                holder.txtOrderCenter.setVisibility(View.GONE);
                if (daiShouHuo.get(position).getI_minor_state() == 55) {
                    holder.txtTiShi.setText("承运方已修正金额，请确认付款");
                    holder.txtOrderType.setText("待收货—已修正");
                } else if (daiShouHuo.get(position).getI_minor_state() == 53) {
                    holder.txtTiShi.setText("延时收货中");
                    holder.txtOrderType.setText("待收货-延时收货");
                }
                holder.txtOrderLeft.setVisibility(View.VISIBLE);
                holder.txtOrderRight.setVisibility(View.VISIBLE);
                if (daiShouHuo.get(position).getI_receipt_type() == 2 || daiShouHuo.get(position).getI_receipt_type() == 3) {
                    holder.txtHuiDan.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHuiDan.setVisibility(View.GONE);
                }
                holder.txtOrderLeft.setText("延时收货");
                holder.txtOrderRight.setText("确认收货");
                holder.linearLayoutTime.setVisibility(View.GONE);
                //是否延时收货
                if (daiShouHuo.get(position).isIs_delayd()) {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                    holder.txtOrderLeft.setClickable(false);
                } else {
                    holder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                    holder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                    holder.txtOrderLeft.setClickable(true);
                }
            }

            // The remaining-time text is derived from the order's confirm-arrive time by
            // DataTime.auto.
            holder.txtRemainingTime.setText(DataTime.auto(daiShouHuo.get(position).getNvc_confirm_arrive_time()));

            // Receipt image paths for the viewer. "|" is first turned into "," and the string is
            // split on ",", so both characters separate paths. For example "a.jpg|b.jpg" gives two
            // entries. A null field yields an empty list.
            final ArrayList<String> pic_paths = new ArrayList<>();
            if (daiShouHuo.get(position).getNvc_receipt_images() != null) {
                if (daiShouHuo.get(position).getNvc_receipt_images().indexOf("|") != -1) {
                    // Reads from daiShouHuoList, which is the same list object as daiShouHuo, so
                    // the same order is used.
                    String[] s = daiShouHuoList.get(position).getNvc_receipt_images().replace("|", ",").split(",");
                    for (int i = 0; i < s.length; i++) {
                        pic_paths.add(s[i]);
                    }
                } else {
                    pic_paths.add(daiShouHuo.get(position).getNvc_receipt_images());
                }
            }

            // Opens the image viewer on the first of this order's receipt images.
            holder.txtHuiDan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NetImageTouchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("pic_paths", pic_paths);
                    bundle.putInt("index", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Setting a click listener makes the view clickable again even after the grey styling
            // above disabled it. An already extended order therefore reaches the toast branch
            // here.
            holder.txtOrderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order that is already extended only gets a toast; otherwise a
                    // confirmation dialog asks before UpdateLongTime is called.
                    if (daiShouHuo.get(position).isIs_delayd()) {
                        CustomToast.showToast("已经延时收货3天");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("确定要延时收货3天吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the order identifier and its confirm-arrive time. The list
                                // reloads only after the server reports success.
                                UpdateLongTime(daiShouHuo.get(position).getI_o_identifier(),daiShouHuo.get(position).getNvc_confirm_arrive_time());
                            }
                        }).setNegativeButton("取消", null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                }
            });

            // Opens the objection popup for this row's order.
            holder.txtOrderCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindowYiYiChuLi(daiShouHuo.get(position).getI_o_identifier());
                }
            });

            holder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the amount exactly as displayed, including its unit suffix, and the
                    // order's account type, which later becomes SurePayOrder's paystyle.
                    showPopupWindow(daiShouHuo.get(position).getI_o_identifier(), holder.txtOrderMoney.getText().toString(),daiShouHuo.get(position).getI_account_type());
                }
            });

            // Tapping the carrier name opens the carrier's page with the carrier identifier as the
            // "id" extra.
            holder.txtComName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), YunliZhantingActivity.class)
                            .putExtra("id", daiShouHuo.get(position).getI_carrier_identifier()));
                }
            });

            return view;
        }

        /*****************************MyViewHolder***************************/
        class MyViewHolder {

            /**
             * Views of one order row, looked up once per inflated row and used by getView's
             * branches and click handlers.
             */
            private TextView txtComName, txtOrderType, txtGoodName, txtGoodNum, txtYuJia, txtGoodNumChange, txtYuJiaChange
                    , txtZhuangHuoTime, txtTiShi, txtOrderMoney, txtOrderLeft, txtOrderCenter, txtOrderRight, txtHuiDan
                    , txtTimeTiShi, txtRemainingTime;

            private ImageView imgLogo;

            private LinearLayout linearLayoutTime;

            private RelativeLayout relativeLayoutBtn;

            /**
             * Every lookup targets the item_order_list_daishouhuo layout, so each id used here
             * must exist in that layout or the field stays null.
             */
            public MyViewHolder(View itemView) {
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

                txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                txtHuiDan = (TextView) itemView.findViewById(R.id.txtHuiDan);
                txtOrderCenter = (TextView) itemView.findViewById(R.id.txtOrderCenter);

                txtTimeTiShi = (TextView) itemView.findViewById(R.id.txtTimeTiShi);//时间提示
                txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);//剩余时间

                linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);

                relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
            }

        }
    }


}
