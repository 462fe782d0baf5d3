/*
 * Shows the shipper's orders as a pull-to-refresh list with five row layouts chosen by order
 * state, and lets the user act on an order from its row: cancel, pay, extend the receipt period,
 * raise an objection, confirm receipt or leave a review. Every load goes through GetOrder, which
 * either replaces the shared order list (pull down, resume, reload after an action) or appends to
 * it (pull up), then tells AllAdapter to redraw. UpdateOrder, UpdateLongTime, PayOrder,
 * SurePayOrder, UpdateObjection and SaveEvaluate each post a form map through Xutils and, on
 * IsSucess 1, reset page to 1 and call GetOrder so the rows are rebuilt from the server's new
 * states. Popups open below the activity's title bar. The two popups that ask for an SMS code
 * share txtSendYanZheng with the single TimeCount countdown, which onDestroy cancels.
 */
package com.peltevio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.peltevio.utils.Timber;
import com.peltevio.utils.Xutils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the order list, the page counter and the popup state that several methods share. The
 * adapter reads the same list object, so every change to it must be followed by
 * notifyDataSetChanged before the rows show it.
 */
public class FaHuoOrderAllFragment extends Fragment {

    // 储存一些常量
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes and onCreate reads. Both sides must use the same
     * constants, or the values come back null.
     */
    private static final String ARG_PARAM2 = "param2";

    // 当前页面参数
    private String mParam1;
    /**
     * Copied from the arguments in onCreate. They stay null when the fragment was created without
     * arguments.
     */
    private String mParam2;

    // 储存订单信息
    private List<OrderList> faHuoListAll = new ArrayList<>();
    /**
     * Pull-to-refresh wrapper around a ListView. It adds a header row, which is why item clicks
     * subtract one from the position, and its footer state tells GetOrder whether a load appends
     * or replaces.
     */
    private PullToRefreshListView listViewFaHuoAll;
    /**
     * Taken from the hosting activity's layout, not this fragment's. Every popup uses it as its
     * drop-down anchor, so the activity must contain linearLayoutTitle.
     */
    private LinearLayout linearLayoutTitle;
    /**
     * Points at the send-code button of whichever code popup was opened last. TimeCount writes to
     * this view, so opening the other popup moves the countdown display to the new button.
     */
    private TextView txtSendYanZheng;
    /**
     * At most one countdown runs. Each successful code request cancels the previous timer before
     * starting a new 60-second one, and onDestroy cancels the last one.
     */
    private TimeCount timeCount;
    /**
     * Built in onCreateView around faHuoListAll and reused for every load. Data changes reach the
     * screen only through its notifyDataSetChanged.
     */
    private AllAdapter allAdapter;
    /**
     * Page number sent as currentPage. Pull down, onResume and every successful order change set
     * it to 1, and pull up adds one. For example, two pull-ups after a fresh load request pages 2
     * and then 3.
     */
    private int page = 1;
    /**
     * Payment style for PayOrder. It is reset to "1" each time the payment popup opens and set to
     * "1" or "4" by that popup's radio buttons.
     */
    private String type = "1";


    /**
     * Creates the fragment with both strings stored in its argument Bundle. The system keeps that
     * Bundle when it recreates the fragment, so onCreate can always read the values back.
     */
    public static FaHuoOrderAllFragment newInstance(String param1, String param2) {
        FaHuoOrderAllFragment fragment = new FaHuoOrderAllFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the no-argument constructor
        // instead of newInstance. In that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fa_huo_order_all, container, false);
        listViewFaHuoAll = (PullToRefreshListView) view.findViewById(R.id.listViewFaHuoAll);
        // Looked up through getActivity, so this works only once the fragment is attached to an
        // activity whose layout has linearLayoutTitle.
        linearLayoutTitle = (LinearLayout) getActivity().findViewById(R.id.linearLayoutTitle);
        // The adapter receives the fragment's own list object, not a copy. Later clear and addAll
        // calls on faHuoListAll are therefore exactly what the adapter displays.
        allAdapter = new AllAdapter(faHuoListAll);
        listViewFaHuoAll.setAdapter(allAdapter);
        // Pull down restarts from page 1 and pull up asks for the next page. GetOrder then reads
        // isFooterShown to decide whether the result replaces the list or extends it.
        listViewFaHuoAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                GetOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                GetOrder();
            }
        });
        listViewFaHuoAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header row, so index position - 1 is the order:
                // tapping the first order gives position 1 and reads index 0. The order's
                // i_o_identifier goes to the detail screen as the "id" extra.
                startActivity(new Intent(getActivity(), OrderListDetailActivity.class)
                        .putExtra("id", faHuoListAll.get(position - 1).getI_o_identifier()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the detail, carrier or image
        // screens shows fresh order states. Any pages loaded by pull-up are dropped here.
        page = 1;
        GetOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful code request, so it may still be null here.
        // Cancelling stops further onTick calls that would write to txtSendYanZheng after the
        // fragment is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    // 获取订单列表
    private void GetOrder() {
        // Loads one page of orders with i_orderstate 11 for the current user, user type and
        // platform. The request is asynchronous, and the list changes only inside the callback.
        // Both pull directions are enabled before each request.
        listViewFaHuoAll.setMode(PullToRefreshBase.Mode.BOTH);
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        // The shared page counter is sent as text; for example, page 3 sends "3".
        map.put("currentPage", page + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("usertype", BaseApplication.CooperationType + "");
        map.put("i_orderstate", "11");
        Xutils.getInstance().postNoToken(listViewFaHuoAll, "http://app.wuliu.example/Order/GetOrder", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // Only a response with IsSucess 1 changes the list. Any other code leaves the
                // current rows as they are.
                if (IsSucess == 1) {
                    // A null or empty data string is parsed as "[]", so a success with no data
                    // gives an empty list instead of a parse failure. The array is serialized back
                    // to a string and parsed again into OrderList objects.
                    List<OrderList> orderList = JSON.parseArray(JSONArray.parseArray(TextUtils.isEmpty(data) ? "[]" : data).toJSONString(), OrderList.class);
                    // A visible footer means this load came from pull-up, so the page is appended.
                    // Otherwise (pull down, resume, or a reload after an action) the list is
                    // replaced by the result for page 1.
                    if (!listViewFaHuoAll.isFooterShown()) {
                        // Clearing and refilling the same list object keeps the adapter's
                        // reference valid. Assigning a new list to the field would leave the
                        // adapter showing the old one.
                        faHuoListAll.clear();
                        faHuoListAll.addAll(orderList);
                        allAdapter.notifyDataSetChanged();
                        // The refresh indicator closes one second after the data is set, not
                        // immediately.
                        listViewFaHuoAll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoAll.onRefreshComplete();
                            }
                        }, 1000);
                    } else {
                        // Appends through the adapter, which adds to the same shared list. An
                        // empty page appends nothing, and the footer still closes after the delay.
                        allAdapter.addLast(orderList);
                        allAdapter.notifyDataSetChanged();
                        listViewFaHuoAll.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listViewFaHuoAll.onRefreshComplete();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    // 延长收货
    private void UpdateLongTime(int orderid, String dt_send_time) {
        // Asks the server to extend the receipt period of one order. The caller in the receipt row
        // fills dt_send_time from the order's dt_confirm_arrive_time. The server message is shown
        // whatever the result, and a success reloads page 1 so the row is redrawn with its delayed
        // state.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber);
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("dt_send_time", dt_send_time);
        Xutils.getInstance().post("http://app.wuliu.example/Order/UpdateLongTime", map, new Xutils.XCallBack() {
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

    // 订单评价信息
    private void GetEvaluateModel(int orderid) {
        // Fetches the stored review for one order as usertype 1 and shows its content in a plain
        // dialog with one confirm button. Nothing is shown on failure or when data is empty.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("usertype", "1");
        map.put("userid", BaseApplication.UserId + "");
        Xutils.getInstance().postNoToken("http://app.wuliu.example/Order/GetEvaluateModel", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    if (!TextUtils.isEmpty(data)) {
                        // data is read as a JSON object, and only its content string is used; a
                        // missing content key gives a null dialog message.
                        String content = JSON.parseObject(data).getString("content");
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(getActivity());
                        normalDialog.setMessage(content);
                        normalDialog.setNegativeButton("确定", null);
                        normalDialog.show();
                    }
                }
            }
        });
    }

    // 取消订单型操作
    private void UpdateOrder(int orderid, String orderstate) {
        // Sends a new order state for one order. The waiting-for-vehicle rows call it with "12"
        // and the payment rows with "32". The server message is always toasted, and a success
        // reloads page 1.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("orderstate", orderstate);
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");
        Xutils.getInstance().post("http://app.wuliu.example/Order/UpdateOrder", map, new Xutils.XCallBack() {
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

    // 获取确认收货验证码
    private void PayMoneyCode_(int orderid) {
        // Requests the code used when confirming receipt, sent to the contact phone and role
        // stored in BaseApplication. On success the 60-second countdown restarts on
        // txtSendYanZheng.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("mobile", BaseApplication.nvc_contact_phone);
        map.put("role", BaseApplication.UserRole);
        Xutils.getInstance().post("http://app.wuliu.example/Order/PayMoneyCode_", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    // Cancelling first stops two timers from writing different numbers to the same
                    // button when the code is requested again before the first countdown ends.
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // 60000 ms in total with 1000 ms ticks, so the button counts down about once
                    // per second before onFinish makes it clickable again.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
            }
        });
    }

    // 确认收货并付款
    private void SurePayOrder(int orderid, String code, int paystyle) {
        // Confirms receipt and pays in one request. It sends the typed code, the account-based
        // paystyle taken from the row and the user role, and it goes through postToken with the
        // activity, unlike most posts here. A success reloads page 1.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");
        map.put("code", code);
        map.put("paystyle", paystyle + "");
        map.put("role", BaseApplication.UserRole);
        Xutils.getInstance().postToken(getActivity(), "https://app.wuliu.example/Order/SurePayOrder", map, new Xutils.XCallBack() {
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

    // 评价接口
    private void SaveEvaluate(int orderid, String evaluate, String isanonymous, final PopupWindow popupWindow) {
        // Posts a review with a fixed txtStarScore of 100 and evaluatetype 1, using the user id as
        // eid. isanonymous is "1" or "-1" from the checkbox.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("evaluate", evaluate);
        map.put("eid", BaseApplication.UserId + "");
        map.put("evaluatetype", "1");
        map.put("isanonymous", isanonymous);
        map.put("txtStarScore", "100");
        Xutils.getInstance().post("http://app.wuliu.example/Order/SaveEvaluate", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                // The popup is dismissed only on success, so after a failed post the typed text
                // stays in place for another try.
                if (IsSucess == 1) {
                    popupWindow.dismiss();
                    page = 1;
                    GetOrder();
                }
            }
        });
    }

    // 评价弹出框
    private void Pingjia(final int orderid) {
        //获取LayoutInflater实例
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_yiwancheng_pingjia, null);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Gives the full-screen popup a transparent background; on older platform versions a
        // PopupWindow needs a background to react to the back key and outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Opens right below the activity's title bar; MATCH_PARENT in both directions makes it
        // fill the rest of the screen.
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);

        final EditText et_content = (EditText) view.findViewById(R.id.et_content);
        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);
        final CheckBox cb_nimingpingjia = (CheckBox) view.findViewById(R.id.cb_nimingpingjia);
        // Caps the review at 60 characters. The counter shows 60 minus the current length, and a
        // character that pushes the length past 60 is removed again.
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // temp keeps the sequence passed in before the change, and its length is read
                // again in afterTextChanged.
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                // For example, 45 characters shows "15". The value can reach -1 for a moment
                // before the trim below runs.
                tv_count.setText("" + (60 - temp.length()));

                // Trimming starts only above 60, so exactly 60 characters is allowed and shows
                // "0".
                if (temp.length() > 60) {
                    Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    // Removes the character just before the cursor, which is the one that pushed
                    // the length past 60, then writes the shortened text back.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        });

        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox maps to isanonymous "1" when checked and "-1" otherwise. The text
                // is trimmed before posting, and an empty review is still sent.
                if (cb_nimingpingjia.isChecked()) {
                    SaveEvaluate(orderid, et_content.getText().toString().trim(), "1", popupWindow);
                } else {
                    SaveEvaluate(orderid, et_content.getText().toString().trim(), "-1", popupWindow);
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

    // 确认收货的弹出框
    private void showPopupWindowShouHuo(final int orderid, String money, final int paystyle) {
        //获取LayoutInflater实例
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fahuo_shouhuo, null);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Same transparent background and full-screen drop-down as the review popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);

        TextView txtMoney = (TextView) view.findViewById(R.id.txtMoney);
        final EditText editYanZhengMa = (EditText) view.findViewById(R.id.editYanZhengMa);
        // Rebinds the shared field, so a running countdown now updates this popup's button instead
        // of any earlier one.
        txtSendYanZheng = (TextView) view.findViewById(R.id.txtSendYanZheng);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);

        // money is the row's displayed amount text, which already ends in 元; for example "361.50元"
        // is shown as "¥361.50元".
        txtMoney.setText("¥" + money);

        txtSendYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the receipt-confirmation code through PayMoneyCode_, not the payment
                // code.
                PayMoneyCode_(orderid);
            }
        });

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty code is rejected here; any other check happens on the server. The
                // popup stays open after the request is sent, so the user can retry after an error
                // toast.
                if (TextUtils.isEmpty(editYanZhengMa.getText().toString())) {
                    CustomToast.showToast("请输入验证码");
                } else {
                    SurePayOrder(orderid, editYanZhengMa.getText().toString(), paystyle);
                }
            }
        });
    }

    // 确认付款弹出框
    private void showPopupWindow(final int orderid, String money) {
        // Payment popup: wraps its content height, closes on an outside touch, and sends the
        // payment-code request and then PayOrder with the selected payment style.
        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_fahuo_fukuan, null, false);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is needed for setOutsideTouchable to dismiss the popup on touches
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable is set before showAsDropDown, so the code field can take keyboard input; the
        // constructor here does not pass focusable itself.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(linearLayoutTitle);

        TextView txtMoney = (TextView) view.findViewById(R.id.txtMoney);
        RadioGroup radioGroupFuKuan = (RadioGroup) view.findViewById(R.id.radioGroupFuKuan);
        final EditText editYanZhengMa = (EditText) view.findViewById(R.id.editYanZhengMa);
        // Rebinds the shared send-code button, so the countdown from PayMoneyCode is drawn on this
        // popup.
        txtSendYanZheng = (TextView) view.findViewById(R.id.txtSendYanZheng);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);

        // Shown as given; both callers pass the amount already joined with 元.
        txtMoney.setText(money);
        // Resets the shared field so a choice made in an earlier popup does not carry over into
        // this payment; "1" is the value tied to radioButtonQiYe.
        type = "1";

        radioGroupFuKuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button to the paystyle that is sent: radioButtonQiYe gives "1"
                // and radioButtonGeRen gives "4". Any other id keeps the previous value.
                switch (i) {
                    case R.id.radioButtonQiYe:
                        type = "1";
                        break;
                    case R.id.radioButtonGeRen:
                        type = "4";
                        break;
                }
                Timber.d("打印  type=" + type);
            }
        });

        txtSendYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the payment code through PayMoneyCode, a different endpoint from the
                // receipt-confirmation code.
                PayMoneyCode(orderid);
            }
        });

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a code present, the payment is sent and the popup closes at once without
                // waiting for the server. The toast from PayOrder then reports the result.
                if (TextUtils.isEmpty(editYanZhengMa.getText().toString())) {
                    CustomToast.showToast("请输入验证码");
                } else {
                    PayOrder(orderid, editYanZhengMa.getText().toString(), type);
                    popupWindow.dismiss();
                }
            }
        });
    }

    // 异议原因
    String reason = "货损、丢失";

    // 提交货物异议
    private void UpdateObjection(int orderid, String nvc_abnormal_reason, String nvc_abnormal_introduction) {
        // Files an objection with the chosen reason text and the free description. The message is
        // toasted, and a success reloads page 1 so the row is rebuilt from the server's state,
        // including is_objhandle.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber + "");
        map.put("nodeType", BaseApplication.nodeType + "");
        map.put("resourcePlatform", BaseApplication.resourcePlatform + "");
        map.put("nvc_abnormal_reason", nvc_abnormal_reason);
        map.put("nvc_abnormal_introduction", nvc_abnormal_introduction + "");
        Xutils.getInstance().postToken(getActivity(), "http://app.wuliu.example/Order/UpdateObjection", map, new Xutils.XCallBack() {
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

    // 货物异议弹出框
    private void showPopupWindowYiYiChuLi(final int orderid, String money, String paystyle) {
        //获取LayoutInflater实例
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fahuo_yiychuli, null);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Same transparent full-screen setup as the other drop-down popups.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(linearLayoutTitle);
        popupWindow.setFocusable(true);

        RadioGroup radioGroupFuKuan = (RadioGroup) view.findViewById(R.id.radioGroupFuKuan);
        final EditText editContent = (EditText) view.findViewById(R.id.editContent);
        final TextView txtZiFu = (TextView) view.findViewById(R.id.txtZiFu);
        TextView txtQuXiao = (TextView) view.findViewById(R.id.txtQuXiao);
        TextView txtQueDing = (TextView) view.findViewById(R.id.txtQueDing);
        // Resets the shared reason to the first option each time the popup opens, so an earlier
        // choice does not leak into a new objection.
        reason = "货损、丢失";

        txtQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        txtQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current reason and the description, which may be empty, and closes the
                // popup without waiting for the response.
                UpdateObjection(orderid, reason, editContent.getText().toString());
                popupWindow.dismiss();
            }
        });

        radioGroupFuKuan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each radio id maps to the reason text posted to the server. An unknown id keeps
                // the previous reason.
                switch (i) {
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

        // Same 60-character cap as the review popup, with the remainder written as "剩余N个字符"; for
        // example, 50 characters shows "剩余10个字符".
        editContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            public void afterTextChanged(Editable editable) {
                editStart = editContent.getSelectionStart();
                editEnd = editContent.getSelectionEnd();
                txtZiFu.setText("剩余" + (60 - temp.length()) + "个字符");

                if (temp.length() > 60) {
                    Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    editContent.setText(editable);
                    editContent.setSelection(tempSelection);
                }
            }
        });
    }

    // 支付
    private void PayOrder(int orderid, String code, String paystyle) {
        // Sends the payment with the typed code and the paystyle chosen in the popup, together
        // with the user's role, phone and platform fields. A success reloads page 1 so the rows
        // are rebuilt.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("role", BaseApplication.UserRole);
        map.put("code", code);
        map.put("paystyle", paystyle);
        map.put("userid", BaseApplication.UserId + "");
        map.put("userphone", BaseApplication.PhoneNumber);
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        Xutils.getInstance().post("https://app.wuliu.example/Order/PayOrder", map, new Xutils.XCallBack() {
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

    // 获取付款验证码
    private void PayMoneyCode(int orderid) {
        // Works like PayMoneyCode_ but calls the payment-code endpoint. Both methods share
        // timeCount and whichever button txtSendYanZheng currently points to.
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid + "");
        map.put("mobile", BaseApplication.nvc_contact_phone);
        map.put("role", BaseApplication.UserRole);
        Xutils.getInstance().post("http://app.wuliu.example/Order/PayMoneyCode", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }
            }
        });
    }

    // 获取验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Countdown shown on txtSendYanZheng. Only the two code-request callbacks create it, each
         * time with 60000 ms and 1000 ms.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is made unclickable on every tick, so no second request can start during
            // the countdown. For example, 42500 ms left shows "42秒后重试" through integer division.
            txtSendYanZheng.setClickable(false);
            txtSendYanZheng.setText(millisUntilFinished / 1000 + "秒后重试");
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setTextSize(14);
        }

        @Override
        public void onFinish() {
            // Restores the retry label, the larger text size and clickability once the time is up.
            txtSendYanZheng.setText("重新获取");
            txtSendYanZheng.setTextSize(16);
            txtSendYanZheng.setTextColor(getResources().getColor(R.color.colorBlueText));
            txtSendYanZheng.setClickable(true);
        }
    }

    // 所有订单Adapter
    class AllAdapter extends BaseAdapter {
        /**
         * The initializer is overwritten by the constructor argument. The fragment passes its own
         * list here, so both classes work on one ArrayList.
         */
        private List<OrderList> faHuoListAll = new ArrayList<>();
        /**
         * View-type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount()
         * - 1, which is why they run from 0 to 4.
         */
        final int DAIPAICHE = 0;
        final int DAIFUKUAN = 1;
        final int DAIJIAOHUO = 2;
        final int DAISHOUHUO = 3;
        final int JIAOYICHENGGONG = 4;

        public AllAdapter(List<OrderList> faHuoListAll) {
            this.faHuoListAll = faHuoListAll;
        }

        /**
         * Adds to the shared list. The caller must still call notifyDataSetChanged, as GetOrder
         * does.
         */
        public void addLast(List<OrderList> allOrderList) {
            faHuoListAll.addAll(allOrderList);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return faHuoListAll == null ? 0 : faHuoListAll.size();
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType can return, which is five.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps i_order_state to a layout: 1 to DAIPAICHE, 3 to DAIFUKUAN, 4 to DAIJIAOHUO, 5
            // to DAISHOUHUO, and every other value, such as 2 or 6, to JIAOYICHENGGONG.
            return faHuoListAll.get(position).getI_order_state() == 1 ? DAIPAICHE :
                    faHuoListAll.get(position).getI_order_state() == 3 ? DAIFUKUAN :
                            faHuoListAll.get(position).getI_order_state() == 4 ? DAIJIAOHUO :
                                    faHuoListAll.get(position).getI_order_state() == 5 ? DAISHOUHUO : JIAOYICHENGGONG;
        }

        @Override
        public Object getItem(int i) {
            return faHuoListAll.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final DaipaicheHolder daipaicheHolder;
            final DaifukuanHolder daifukuanHolder;
            final DaijiaohuoHolder daijiaohuoHolder;
            final DaishouhuoHolder daishouhuoHolder;
            final JiaoyichenggongHolder jiaoyichenggongHolder;
            View view;
            // A new row is inflated on every call for each of the five types, so convertView is
            // not reused. Each row therefore starts from its layout's defaults and gets fresh
            // listeners, and nothing from an earlier order carries over.
            switch (getItemViewType(position)) {
                case DAIPAICHE:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daipaiche, viewGroup, false);
                    break;
                case DAIFUKUAN:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daifukuan, viewGroup, false);
                    break;
                case DAIJIAOHUO:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daijiaohuo, viewGroup, false);
                    break;
                case DAISHOUHUO:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_daishouhuo, viewGroup, false);
                    break;
                case JIAOYICHENGGONG:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list_jiaoyichenggong, viewGroup, false);
                    break;
                // Not reached in practice, since getItemViewType only returns 0 to 4.
                default:
                    view = convertView;
                    break;
            }
            //在这里显示每个页面的不同的内容，下边实现加载或订单状态改变之后的按钮操作等状态改变
            switch (getItemViewType(position)) {
                case DAIPAICHE:
                    daipaicheHolder = new DaipaicheHolder(view);
                    // 向每个item中填充数据
                    daipaicheHolder.txtComName.setText(faHuoListAll.get(position).getNvc_carrier_name());
                    daipaicheHolder.txtGoodName.setText(faHuoListAll.get(position).getNvc_goods_name());
                    daipaicheHolder.txtZhuangHuoTime.setText(faHuoListAll.get(position).getNvc_send_time());
                    // Order total is freight times weight or volume, formatted with two decimals;
                    // for example, 120.5 × 3 gives "361.50".
                    DecimalFormat df = new DecimalFormat("0.00");
                    String strings = df.format(faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume());
                    // A positive old order account takes precedence and is shown as is, without
                    // the two-decimal format. Zero or a negative value falls back to the computed
                    // total.
                    if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                        daipaicheHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_oldorder_account() + "元");
                    } else {
                        daipaicheHolder.txtOrderMoney.setText(strings + "元");
                    }
                    // When old and new freight differ, the old value with its old unit is shown
                    // struck through beside the new one. When they are equal, only the new value
                    // shows. The comparison uses exact equality.
                    if (faHuoListAll.get(position).getD_oldfreight() == faHuoListAll.get(position).getD_freight()) {
                        daipaicheHolder.txtYuJiaChange.setVisibility(View.GONE);
                        daipaicheHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    } else {
                        daipaicheHolder.txtYuJiaChange.setVisibility(View.VISIBLE);
                        daipaicheHolder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daipaicheHolder.txtYuJiaChange.setText(faHuoListAll.get(position).getD_oldfreight() + faHuoListAll.get(position).getNvc_oldtu_identifier());
                        daipaicheHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    }
                    // Same rule for weight or volume: a changed value shows the old amount and
                    // unit struck through next to the new one.
                    if (faHuoListAll.get(position).getD_weight_volume() == faHuoListAll.get(position).getD_oldweight_volume()) {
                        daipaicheHolder.txtGoodNumChange.setVisibility(View.GONE);
                        daipaicheHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    } else {
                        daipaicheHolder.txtGoodNumChange.setVisibility(View.VISIBLE);
                        daipaicheHolder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daipaicheHolder.txtGoodNumChange.setText(faHuoListAll.get(position).getD_oldweight_volume() + faHuoListAll.get(position).getNvc_oldwvu_identifier());
                        daipaicheHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    }
                    // Minor state 12 is drawn with the cancelled label and notice, with the action
                    // area hidden; the remaining-time text is still filled.
                    if (faHuoListAll.get(position).getI_minor_state() == 12) {
                        daipaicheHolder.txtOrderRight.setVisibility(View.GONE);
                        daipaicheHolder.txtOrderType.setText("待派车-已取消");
                        daipaicheHolder.txtTiShi.setText("您已取消订单");
                        daipaicheHolder.relativeLayoutBtn.setVisibility(View.GONE);
                        daipaicheHolder.txtRemainingTime.setText(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()));
                    } else {
                        daipaicheHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        daipaicheHolder.txtOrderRight.setText("取消订单");
                        daipaicheHolder.txtOrderType.setText("待派车");
                        daipaicheHolder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                        daipaicheHolder.txtRemainingTime.setText(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()));
                        // The cancel button gets the active blue style only when DataTime.DataCha
                        // returns exactly "0天0小时0分" for the send time. Any other text gets the
                        // grey style and the waiting hint.
                        if ("0天0小时0分".equals(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()))) {
                            daipaicheHolder.txtTiShi.setText("已到装货时间,您可无责取消订单");
                            daipaicheHolder.txtOrderRight.setBackgroundResource(R.drawable.blue_bg);
                            daipaicheHolder.txtOrderRight.setTextColor(getResources().getColor(R.color.colorBlueText));
                        } else {
                            daipaicheHolder.txtTiShi.setText("到达装货时间承运方未进行派车，您可无责取消订单");
                            daipaicheHolder.txtOrderRight.setBackgroundResource(R.drawable.text_order_gray);
                            daipaicheHolder.txtOrderRight.setTextColor(getResources().getColor(R.color.colorHintText));
                        }
                    }

                    daipaicheHolder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The same check runs again at tap time, so a row drawn earlier still
                            // refuses to cancel until the helper returns the zero string. Only
                            // then is state "12" sent through UpdateOrder.
                            if ("0天0小时0分".equals(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()))) {
                                UpdateOrder(faHuoListAll.get(position).getI_o_identifier(), "12");
                            } else {
                                CustomToast.showToast("未到装货时间不能取消订单");
                            }
                        }
                    });

                    // Tapping the carrier name opens the carrier's page with i_carrier_identifier
                    // as "id". Every layout wires this the same way.
                    daipaicheHolder.txtComName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id", faHuoListAll.get(position).getI_carrier_identifier()));
                        }
                    });
                    return view;
                case DAIFUKUAN:
                    // Payment-waiting rows fill the same name, goods, time, amount, freight and
                    // weight fields as the first layout, then choose buttons by minor state.
                    daifukuanHolder = new DaifukuanHolder(view);
                    daifukuanHolder.txtComName.setText(faHuoListAll.get(position).getNvc_carrier_name());
                    daifukuanHolder.txtGoodName.setText(faHuoListAll.get(position).getNvc_goods_name());
                    daifukuanHolder.txtZhuangHuoTime.setText(faHuoListAll.get(position).getNvc_send_time());
                    DecimalFormat dffukuan = new DecimalFormat("0.00");
                    String stringfukuan = dffukuan.format(faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume());
                    if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                        daifukuanHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_oldorder_account() + "元");
                    } else {
                        daifukuanHolder.txtOrderMoney.setText(stringfukuan + "元");
                    }
                    if (faHuoListAll.get(position).getD_oldfreight() == faHuoListAll.get(position).getD_freight()) {
                        daifukuanHolder.txtYuJiaChange.setVisibility(View.GONE);
                        daifukuanHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    } else {
                        daifukuanHolder.txtYuJiaChange.setVisibility(View.VISIBLE);
                        daifukuanHolder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daifukuanHolder.txtYuJiaChange.setText(faHuoListAll.get(position).getD_oldfreight() + faHuoListAll.get(position).getNvc_oldtu_identifier());
                        daifukuanHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    }
                    if (faHuoListAll.get(position).getD_weight_volume() == faHuoListAll.get(position).getD_oldweight_volume()) {
                        daifukuanHolder.txtGoodNumChange.setVisibility(View.GONE);
                        daifukuanHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    } else {
                        daifukuanHolder.txtGoodNumChange.setVisibility(View.VISIBLE);
                        daifukuanHolder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daifukuanHolder.txtGoodNumChange.setText(faHuoListAll.get(position).getD_oldweight_volume() + faHuoListAll.get(position).getNvc_oldwvu_identifier());
                        daifukuanHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    }
                    // Minor 32 shows the user-cancelled state with all buttons and the timer
                    // hidden. 31 and 36 show cancel and promise-to-pay with the time row. 33 to 35
                    // show the carrier-cancelled notice. Other values keep the layout's default
                    // visibility.
                    if (faHuoListAll.get(position).getI_minor_state() == 32) {
                        daifukuanHolder.txtTiShi.setText("您已取消订单");
                        daifukuanHolder.txtOrderLeft.setVisibility(View.GONE);
                        daifukuanHolder.txtOrderRight.setVisibility(View.GONE);
                        daifukuanHolder.relativeLayoutBtn.setVisibility(View.GONE);
                        daifukuanHolder.linearLayoutTime.setVisibility(View.GONE);
                        daifukuanHolder.txtOrderType.setText("待付款-已取消");
                    } else if (faHuoListAll.get(position).getI_minor_state() == 31 || faHuoListAll.get(position).getI_minor_state() == 36) {
                        daifukuanHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        daifukuanHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        daifukuanHolder.txtOrderLeft.setText("取消订单");
                        daifukuanHolder.txtOrderRight.setText("承诺付款");
                        daifukuanHolder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                        daifukuanHolder.linearLayoutTime.setVisibility(View.VISIBLE);
                        daifukuanHolder.txtOrderType.setText("待付款");
                        daifukuanHolder.txtRemainingTime.setText(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()));
                        // As in the first layout, the cancel button looks active only when the
                        // helper returns the zero-time string.
                        if ("0天0小时0分".equals(DataTime.DataCha(faHuoListAll.get(position).getNvc_send_time()))) {
                            daifukuanHolder.txtTiShi.setText("已到装货时间，若承运方车辆未到装货地点，您可取消订单");
                            daifukuanHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daifukuanHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                        } else {
                            daifukuanHolder.txtTiShi.setText("到达装货时间承运方车辆未到装货地点，您可取消订单。");
                            daifukuanHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daifukuanHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                        }
                    } else if (faHuoListAll.get(position).getI_minor_state() == 33
                            || faHuoListAll.get(position).getI_minor_state() == 34
                            || faHuoListAll.get(position).getI_minor_state() == 35) {
                        daifukuanHolder.txtOrderLeft.setVisibility(View.GONE);
                        daifukuanHolder.txtOrderRight.setVisibility(View.GONE);
                        daifukuanHolder.relativeLayoutBtn.setVisibility(View.GONE);
                        daifukuanHolder.linearLayoutTime.setVisibility(View.GONE);
                        daifukuanHolder.txtTiShi.setText("由于您的订单信息与实际不符，承运方已取消订单");
                        daifukuanHolder.txtOrderType.setText("待付款-已取消");
                    }

                    daifukuanHolder.txtOrderLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends state "32" for this order on each tap, and the row reloads
                            // after a success.
                            UpdateOrder(faHuoListAll.get(position).getI_o_identifier(), "32");
                        }
                    });

                    daifukuanHolder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only users whose UserRole contains "财务部" may pay; others get a
                            // toast. The popup amount is the old account if positive, otherwise
                            // freight × weight joined without the two-decimal format, so 120.5 × 3
                            // gives "361.5元".
                            if (BaseApplication.UserRole.indexOf("财务部") != -1) {
                                if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                                    showPopupWindow(faHuoListAll.get(position).getI_o_identifier(), faHuoListAll.get(position).getD_oldorder_account() + "元");
                                } else {
                                    showPopupWindow(faHuoListAll.get(position).getI_o_identifier(), faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume() + "元");
                                }
                            } else {
                                CustomToast.showToast("您未开通财务权限，无法操作");
                            }
                        }
                    });

                    daifukuanHolder.txtComName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id", faHuoListAll.get(position).getI_carrier_identifier()));
                        }
                    });
                    return view;
                case DAIJIAOHUO:
                    // Delivery-waiting rows show the amounts and labels but hide the action
                    // buttons and the time row; only the carrier link reacts to taps.
                    daijiaohuoHolder = new DaijiaohuoHolder(view);
                    DecimalFormat dfjiahuo = new DecimalFormat("0.00");
                    String stringjiaohuo = dfjiahuo.format(faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume());
                    if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                        daijiaohuoHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_oldorder_account() + "元");
                    } else {
                        daijiaohuoHolder.txtOrderMoney.setText(stringjiaohuo + "元");
                    }
                    if (faHuoListAll.get(position).getD_oldfreight() == faHuoListAll.get(position).getD_freight()) {
                        daijiaohuoHolder.txtYuJiaChange.setVisibility(View.GONE);
                        daijiaohuoHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    } else {
                        daijiaohuoHolder.txtYuJiaChange.setVisibility(View.VISIBLE);
                        daijiaohuoHolder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daijiaohuoHolder.txtYuJiaChange.setText(faHuoListAll.get(position).getD_oldfreight() + faHuoListAll.get(position).getNvc_oldtu_identifier());
                        daijiaohuoHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    }
                    if (faHuoListAll.get(position).getD_weight_volume() == faHuoListAll.get(position).getD_oldweight_volume()) {
                        daijiaohuoHolder.txtGoodNumChange.setVisibility(View.GONE);
                        daijiaohuoHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    } else {
                        daijiaohuoHolder.txtGoodNumChange.setVisibility(View.VISIBLE);
                        daijiaohuoHolder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daijiaohuoHolder.txtGoodNumChange.setText(faHuoListAll.get(position).getD_oldweight_volume() + faHuoListAll.get(position).getNvc_oldwvu_identifier());
                        daijiaohuoHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    }
                    daijiaohuoHolder.txtComName.setText(faHuoListAll.get(position).getNvc_carrier_name());
                    daijiaohuoHolder.txtGoodName.setText(faHuoListAll.get(position).getNvc_goods_name());
                    daijiaohuoHolder.txtZhuangHuoTime.setText(faHuoListAll.get(position).getNvc_send_time());
                    daijiaohuoHolder.relativeLayoutBtn.setVisibility(View.GONE);
                    daijiaohuoHolder.linearLayoutTime.setVisibility(View.GONE);
                    daijiaohuoHolder.txtTiShi.setText("等待承运方交货");
                    daijiaohuoHolder.txtOrderType.setText("待交货");

                    daijiaohuoHolder.txtComName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id", faHuoListAll.get(position).getI_carrier_identifier()));
                        }
                    });
                    return view;
                case DAISHOUHUO:
                    // Receipt-waiting rows carry the most actions: extend receipt, objection,
                    // confirm receipt, and the receipt image viewer.
                    daishouhuoHolder = new DaishouhuoHolder(view);
                    daishouhuoHolder.txtComName.setText(faHuoListAll.get(position).getNvc_carrier_name());
                    daishouhuoHolder.txtGoodName.setText(faHuoListAll.get(position).getNvc_goods_name());
                    daishouhuoHolder.txtZhuangHuoTime.setText(faHuoListAll.get(position).getNvc_send_time());
                    DecimalFormat dfshouhuo = new DecimalFormat("0.00");
                    String stringshouhuo = dfshouhuo.format(faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume());
                    if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                        daishouhuoHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_oldorder_account() + "元");
                    } else {
                        daishouhuoHolder.txtOrderMoney.setText(stringshouhuo + "元");
                    }
                    if (faHuoListAll.get(position).getD_oldfreight() == faHuoListAll.get(position).getD_freight()) {
                        daishouhuoHolder.txtYuJiaChange.setVisibility(View.GONE);
                        daishouhuoHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    } else {
                        daishouhuoHolder.txtYuJiaChange.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daishouhuoHolder.txtYuJiaChange.setText(faHuoListAll.get(position).getD_oldfreight() + faHuoListAll.get(position).getNvc_oldtu_identifier());
                        daishouhuoHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    }
                    if (faHuoListAll.get(position).getD_weight_volume() == faHuoListAll.get(position).getD_oldweight_volume()) {
                        daishouhuoHolder.txtGoodNumChange.setVisibility(View.GONE);
                        daishouhuoHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    } else {
                        daishouhuoHolder.txtGoodNumChange.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        daishouhuoHolder.txtGoodNumChange.setText(faHuoListAll.get(position).getD_oldweight_volume() + faHuoListAll.get(position).getNvc_oldwvu_identifier());
                        daishouhuoHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    }
                    // The extend-receipt button is greyed out and set unclickable once is_delayd
                    // is set. Each minor-state branch below applies this styling again.
                    if (faHuoListAll.get(position).isIs_delayd()) {
                        daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                        daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                        daishouhuoHolder.txtOrderLeft.setClickable(false);
                    } else {
                        daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                        daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                        daishouhuoHolder.txtOrderLeft.setClickable(true);
                    }
                    // Minor 51 shows extend and confirm, shows the objection button only while
                    // is_objhandle is false, and shows the payment countdown row. The receipt
                    // button appears for receipt types 2 and 3.
                    if (faHuoListAll.get(position).getI_minor_state() == 51) {
                        if (faHuoListAll.get(position).getI_minor_state() == 51) {
                            daishouhuoHolder.txtTiShi.setText("4天未确认收货，系统将自动默认付款");
                            daishouhuoHolder.txtOrderType.setText("待收货");
                        } else if (faHuoListAll.get(position).getI_minor_state() == 53) {
                            daishouhuoHolder.txtTiShi.setText("延时收货中");
                            daishouhuoHolder.txtOrderType.setText("待收货-延时收货");
                        }
                        if (faHuoListAll.get(position).isIs_delayd()) {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                            daishouhuoHolder.txtOrderLeft.setClickable(false);
                        } else {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                            daishouhuoHolder.txtOrderLeft.setClickable(true);
                        }
                        daishouhuoHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        if (faHuoListAll.get(position).isIs_objhandle()) {
                            daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        } else {
                            daishouhuoHolder.txtOrderCenter.setVisibility(View.VISIBLE);
                        }
                        // Receipt types 2 and 3 show the receipt button, and any other type hides
                        // it. Each minor-state branch repeats this rule.
                        if (faHuoListAll.get(position).getI_receipt_type() == 2 || faHuoListAll.get(position).getI_receipt_type() == 3) {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.VISIBLE);
                        } else {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.GONE);
                        }
                        daishouhuoHolder.txtOrderLeft.setText("延时收货");
                        daishouhuoHolder.txtOrderCenter.setText("异议处理");
                        daishouhuoHolder.txtOrderRight.setText("确认收货");
                        daishouhuoHolder.txtTimeTiShi.setText("付款剩余时间：");
                        daishouhuoHolder.linearLayoutTime.setVisibility(View.VISIBLE);
                        // The remaining-time text comes from DataTime.auto applied to
                        // nvc_confirm_arrive_time. The time row is made visible only in this
                        // minor-51 branch.
                        daishouhuoHolder.txtRemainingTime.setText(DataTime.auto(faHuoListAll.get(position).getNvc_confirm_arrive_time()));
                    } else if (faHuoListAll.get(position).getI_minor_state() == 52) {
                        if (faHuoListAll.get(position).getI_minor_state() == 52) {
                            daishouhuoHolder.txtTiShi.setText("异议处理中");
                            daishouhuoHolder.txtOrderType.setText("待收货—异议处理");
                        } else if (faHuoListAll.get(position).getI_minor_state() == 53) {
                            daishouhuoHolder.txtTiShi.setText("延时收货中");
                            daishouhuoHolder.txtOrderType.setText("待收货-延时收货");
                        }
                        if (faHuoListAll.get(position).isIs_delayd()) {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                            daishouhuoHolder.txtOrderLeft.setClickable(false);
                        } else {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                            daishouhuoHolder.txtOrderLeft.setClickable(true);
                        }
                        daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        daishouhuoHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        if (faHuoListAll.get(position).getI_receipt_type() == 2 || faHuoListAll.get(position).getI_receipt_type() == 3) {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.VISIBLE);
                        } else {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.GONE);
                        }
                        daishouhuoHolder.txtOrderLeft.setText("延时收货");
                        daishouhuoHolder.txtOrderRight.setText("确认收货");
                        daishouhuoHolder.linearLayoutTime.setVisibility(View.GONE);
                    } else if (faHuoListAll.get(position).getI_minor_state() == 53) {
                        daishouhuoHolder.txtTiShi.setText("延时收货中");
                        daishouhuoHolder.txtOrderType.setText("待收货-延时收货");
                        daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        daishouhuoHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        if (faHuoListAll.get(position).getI_receipt_type() == 2 || faHuoListAll.get(position).getI_receipt_type() == 3) {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.VISIBLE);
                        } else {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.GONE);
                        }
                        if (faHuoListAll.get(position).isIs_delayd()) {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                            daishouhuoHolder.txtOrderLeft.setClickable(false);
                        } else {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                            daishouhuoHolder.txtOrderLeft.setClickable(true);
                        }
                        if (faHuoListAll.get(position).isIs_objhandle()) {
                            daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        } else {
                            daishouhuoHolder.txtOrderCenter.setVisibility(View.VISIBLE);
                        }
                        daishouhuoHolder.txtOrderLeft.setText("延时收货");
                        daishouhuoHolder.txtOrderCenter.setText("异议处理");
                        daishouhuoHolder.txtOrderRight.setText("确认收货");
                    } else if (faHuoListAll.get(position).getI_minor_state() == 54) {
                        daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        daishouhuoHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        if (faHuoListAll.get(position).getI_receipt_type() == 2 || faHuoListAll.get(position).getI_receipt_type() == 3) {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.VISIBLE);
                        } else {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.GONE);
                        }
                        if (faHuoListAll.get(position).getI_minor_state() == 54) {
                            daishouhuoHolder.txtTiShi.setText("平台介入中");
                            daishouhuoHolder.txtOrderType.setText("待收货—平台介入");
                        } else if (faHuoListAll.get(position).getI_minor_state() == 53) {
                            daishouhuoHolder.txtTiShi.setText("延时收货中");
                            daishouhuoHolder.txtOrderType.setText("待收货-延时收货");
                        }
                        if (faHuoListAll.get(position).isIs_delayd()) {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                            daishouhuoHolder.txtOrderLeft.setClickable(false);
                        } else {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                            daishouhuoHolder.txtOrderLeft.setClickable(true);
                        }
                        daishouhuoHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtOrderLeft.setText("延时收货");
                        daishouhuoHolder.txtOrderRight.setText("确认收货");
                        daishouhuoHolder.linearLayoutTime.setVisibility(View.GONE);
                    } else if (faHuoListAll.get(position).getI_minor_state() == 55) {
                        daishouhuoHolder.txtOrderCenter.setVisibility(View.GONE);
                        if (faHuoListAll.get(position).getI_minor_state() == 55) {
                            daishouhuoHolder.txtTiShi.setText("承运方已修正金额，请确认付款");
                            daishouhuoHolder.txtOrderType.setText("待收货—已修正");
                        } else if (faHuoListAll.get(position).getI_minor_state() == 53) {
                            daishouhuoHolder.txtTiShi.setText("延时收货中");
                            daishouhuoHolder.txtOrderType.setText("待收货-延时收货");
                        }
                        daishouhuoHolder.txtOrderLeft.setVisibility(View.VISIBLE);
                        daishouhuoHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        if (faHuoListAll.get(position).getI_receipt_type() == 2 || faHuoListAll.get(position).getI_receipt_type() == 3) {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.VISIBLE);
                        } else {
                            daishouhuoHolder.txtHuiDan.setVisibility(View.GONE);
                        }
                        daishouhuoHolder.txtOrderLeft.setText("延时收货");
                        daishouhuoHolder.txtOrderRight.setText("确认收货");
                        daishouhuoHolder.linearLayoutTime.setVisibility(View.GONE);
                        if (faHuoListAll.get(position).isIs_delayd()) {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.text_order_gray);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorHintText));
                            daishouhuoHolder.txtOrderLeft.setClickable(false);
                        } else {
                            daishouhuoHolder.txtOrderLeft.setBackgroundResource(R.drawable.blue_bg);
                            daishouhuoHolder.txtOrderLeft.setTextColor(getResources().getColor(R.color.colorBlueText));
                            daishouhuoHolder.txtOrderLeft.setClickable(true);
                        }
                    }
                    daishouhuoHolder.txtHuiDan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ArrayList<String> pic_paths = new ArrayList<String>();
                            // nvc_receipt_images holds one path, or several joined by "|", which
                            // are split into a list; for example, "a.jpg|b.jpg" gives [a.jpg,
                            // b.jpg]. Because "|" is first turned into ",", commas also split. A
                            // value without "|" goes in as a single entry.
                            if (faHuoListAll.get(position).getNvc_receipt_images().indexOf("|") != -1) {
                                String[] s = faHuoListAll.get(position).getNvc_receipt_images().replace("|", ",").split(",");
                                for (int i = 0; i < s.length; i++) {
                                    pic_paths.add(s[i]);
                                }
                            } else {
                                pic_paths.add(faHuoListAll.get(position).getNvc_receipt_images());
                            }

                            Intent intent = new Intent(getActivity(), NetImageTouchActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("pic_paths", pic_paths);
                            // The image viewer opens at the first image of the list.
                            bundle.putInt("index", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                    daishouhuoHolder.txtOrderLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The handler checks is_delayd again, so an order that was already
                            // extended only shows a toast and never reaches UpdateLongTime.
                            // Otherwise a confirm dialog stands between the tap and the request.
                            if (faHuoListAll.get(position).isIs_delayd()) {
                                CustomToast.showToast("已经延时收货3天");
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("提示");
                                builder.setMessage("确定要延时收货3天吗？");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes the order's dt_confirm_arrive_time as the
                                        // dt_send_time form field.
                                        UpdateLongTime(faHuoListAll.get(position).getI_o_identifier(), faHuoListAll.get(position).getDt_confirm_arrive_time());
                                    }
                                }).setNegativeButton("取消", null);
                                //创建并显示对话框窗口
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                    });

                    daishouhuoHolder.txtOrderCenter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the objection form only while is_objhandle is false, matching
                            // the visibility rule above.
                            if (!faHuoListAll.get(position).isIs_objhandle()) {
                                showPopupWindowYiYiChuLi(faHuoListAll.get(position).getI_o_identifier(), daishouhuoHolder.txtOrderMoney.getText().toString(), "");
                            }
                        }
                    });

                    daishouhuoHolder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the confirm-receipt popup with the row's displayed amount text
                            // and i_account_type, which SurePayOrder later sends as paystyle.
                            showPopupWindowShouHuo(faHuoListAll.get(position).getI_o_identifier(), daishouhuoHolder.txtOrderMoney.getText().toString(), faHuoListAll.get(position).getI_account_type());
                        }
                    });

                    daishouhuoHolder.txtComName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id", faHuoListAll.get(position).getI_carrier_identifier()));
                        }
                    });
                    return view;
                case JIAOYICHENGGONG:
                    jiaoyichenggongHolder = new JiaoyichenggongHolder(view);
                    // Completed rows fill the plain fields first; the freight, weight and amount
                    // texts set here are replaced further down, so what shows is the unit-suffixed
                    // freight and weight and the old-account-or-computed amount.
                    jiaoyichenggongHolder.txtComName.setText(faHuoListAll.get(position).getNvc_carrier_name());
                    jiaoyichenggongHolder.txtGoodName.setText(faHuoListAll.get(position).getNvc_goods_name());
                    jiaoyichenggongHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + "");
                    jiaoyichenggongHolder.txtZhuangHuoTime.setText(faHuoListAll.get(position).getNvc_send_time());
                    jiaoyichenggongHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + "");
                    jiaoyichenggongHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_order_account()  + "元");
                    jiaoyichenggongHolder.txtOrderType.setText("交易成功");
                    DecimalFormat dfchenggong = new DecimalFormat("0.00");
                    String stringchenggong = dfchenggong.format(faHuoListAll.get(position).getD_freight() * faHuoListAll.get(position).getD_weight_volume());
                    if (faHuoListAll.get(position).getD_oldorder_account()>0) {
                        jiaoyichenggongHolder.txtOrderMoney.setText(faHuoListAll.get(position).getD_oldorder_account() + "元");
                    } else {
                        jiaoyichenggongHolder.txtOrderMoney.setText(stringchenggong + "元");
                    }
                    if (faHuoListAll.get(position).getD_oldfreight() == faHuoListAll.get(position).getD_freight()) {
                        jiaoyichenggongHolder.txtYuJiaChange.setVisibility(View.GONE);
                        jiaoyichenggongHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    } else {
                        jiaoyichenggongHolder.txtYuJiaChange.setVisibility(View.VISIBLE);
                        jiaoyichenggongHolder.txtYuJiaChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        jiaoyichenggongHolder.txtYuJiaChange.setText(faHuoListAll.get(position).getD_oldfreight() + faHuoListAll.get(position).getNvc_oldtu_identifier());
                        jiaoyichenggongHolder.txtYuJia.setText(faHuoListAll.get(position).getD_freight() + faHuoListAll.get(position).getNvc_tu_identifier());
                    }
                    if (faHuoListAll.get(position).getD_weight_volume() == faHuoListAll.get(position).getD_oldweight_volume()) {
                        jiaoyichenggongHolder.txtGoodNumChange.setVisibility(View.GONE);
                        jiaoyichenggongHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    } else {
                        jiaoyichenggongHolder.txtGoodNumChange.setVisibility(View.VISIBLE);
                        jiaoyichenggongHolder.txtGoodNumChange.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        jiaoyichenggongHolder.txtGoodNumChange.setText(faHuoListAll.get(position).getD_oldweight_volume() + faHuoListAll.get(position).getNvc_oldwvu_identifier());
                        jiaoyichenggongHolder.txtGoodNum.setText(faHuoListAll.get(position).getD_weight_volume() + faHuoListAll.get(position).getNvc_wvu_identifier());
                    }
                    // i_isevaluate 0 or 2 shows the review button and prompt. 1 or 3 hides the
                    // button and turns the hint into a "查看评价" link. Other values keep the layout
                    // defaults.
                    if (faHuoListAll.get(position).getI_isevaluate() == 0 || faHuoListAll.get(position).getI_isevaluate() == 2) {
                        jiaoyichenggongHolder.txtOrderRight.setVisibility(View.VISIBLE);
                        jiaoyichenggongHolder.txtOrderRight.setText("评价");
                        jiaoyichenggongHolder.txtTiShi.setText("请对本次承运方的服务进行评价");
                        jiaoyichenggongHolder.relativeLayoutBtn.setVisibility(View.VISIBLE);
                    } else if (faHuoListAll.get(position).getI_isevaluate() == 1 || faHuoListAll.get(position).getI_isevaluate() == 3) {
                        jiaoyichenggongHolder.txtOrderRight.setVisibility(View.GONE);
                        jiaoyichenggongHolder.relativeLayoutBtn.setVisibility(View.GONE);
                        jiaoyichenggongHolder.txtTiShi.setText("查看评价");
                    }

                    jiaoyichenggongHolder.txtOrderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Pingjia(faHuoListAll.get(position).getI_o_identifier());
                        }
                    });

                    jiaoyichenggongHolder.txtTiShi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The hint fetches the stored review only for states 1 and 3. In the
                            // other states it is plain prompt text and a tap does nothing.
                            if (faHuoListAll.get(position).getI_isevaluate() == 3 ||
                                    faHuoListAll.get(position).getI_isevaluate() == 1) {
                                GetEvaluateModel(faHuoListAll.get(position).getI_o_identifier());
                            }
                        }
                    });

                    jiaoyichenggongHolder.txtComName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), YunliZhantingActivity.class).putExtra("id", faHuoListAll.get(position).getI_carrier_identifier()));
                        }
                    });

                    return view;
            }
            // Reached only when the type is outside the five cases, and then returns convertView.
            return view;
        }
// Holder类
        class DaipaicheHolder {
            private ImageView imgLogo;
            private TextView txtComName, txtOrderType, txtGoodName,
                    txtGoodNum, txtGoodNumChange, txtYuJia,
                    txtYuJiaChange, txtZhuangHuoTime, txtTiShi,
                    txtOrderMoney, txtOrderRight, txtRemainingTime;
            private LinearLayout linearLayoutTime;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Binds the waiting-for-vehicle row's views once per inflation. getView reads these
             * fields right after creating the holder.
             */
            public DaipaicheHolder(View itemView) {
                this.txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                this.txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                this.txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                this.txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                this.txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                this.txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                this.txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                this.txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                this.txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                this.txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                this.txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                this.txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
                this.linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);
                this.relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
            }
        }

        class DaifukuanHolder {
            private ImageView imgLogo;
            private TextView txtComName, txtOrderType, txtGoodName,
                    txtGoodNum, txtGoodNumChange, txtYuJia,
                    txtYuJiaChange, txtZhuangHuoTime, txtTiShi,
                    txtOrderMoney, txtOrderRight, txtOrderLeft, txtRemainingTime;
            private LinearLayout linearLayoutTime;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Binds the payment-waiting row, which adds a left button next to the right one for
             * cancelling.
             */
            public DaifukuanHolder(View itemView) {
                this.txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                this.txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                this.txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                this.txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                this.txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                this.txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                this.txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                this.txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                this.txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                this.txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                this.txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                this.txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                this.txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
                this.linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);
                this.relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
            }
        }

        class DaijiaohuoHolder {
            private ImageView imgLogo;
            private TextView txtComName, txtOrderType, txtGoodName,
                    txtGoodNum, txtGoodNumChange, txtYuJia,
                    txtYuJiaChange, txtZhuangHuoTime, txtTiShi,
                    txtOrderMoney, txtOrderRight, txtOrderLeft;
            private LinearLayout linearLayoutTime;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Binds the delivery-waiting row. getView uses its labels and hides its button area
             * and time row.
             */
            public DaijiaohuoHolder(View itemView) {
                this.txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                this.txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                this.txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                this.txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                this.txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                this.txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                this.txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                this.txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                this.txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                this.txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                this.txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                this.txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                this.relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
                this.linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);
            }
        }

        class DaishouhuoHolder {
            private ImageView imgLogo;
            private TextView txtComName, txtOrderType, txtGoodName,
                    txtGoodNum, txtGoodNumChange, txtYuJia,
                    txtYuJiaChange, txtZhuangHuoTime, txtTiShi,
                    txtOrderMoney, txtOrderRight, txtOrderLeft,
                    txtHuiDan, txtOrderCenter, txtTimeTiShi, txtRemainingTime;
            private LinearLayout linearLayoutTime;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Binds the receipt-waiting row, which adds the receipt, center objection and
             * time-hint views used by the minor-state branches.
             */
            public DaishouhuoHolder(View itemView) {
                this.txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                this.txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                this.txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                this.txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                this.txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                this.txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                this.txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                this.txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                this.txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                this.txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                this.txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                this.txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                this.txtHuiDan = (TextView) itemView.findViewById(R.id.txtHuiDan);
                this.txtOrderCenter = (TextView) itemView.findViewById(R.id.txtOrderCenter);
                this.txtTimeTiShi = (TextView) itemView.findViewById(R.id.txtTimeTiShi);
                this.txtRemainingTime = (TextView) itemView.findViewById(R.id.txtRemainingTime);
                this.linearLayoutTime = (LinearLayout) itemView.findViewById(R.id.linearLayoutTime);
                this.relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);

            }
        }

        class JiaoyichenggongHolder {
            private ImageView imgLogo;
            private TextView txtComName, txtOrderType, txtGoodName,
                    txtGoodNum, txtGoodNumChange, txtYuJia,
                    txtYuJiaChange, txtZhuangHuoTime, txtTiShi,
                    txtOrderMoney, txtOrderRight, txtOrderLeft;
            private RelativeLayout relativeLayoutBtn;

            /**
             * Binds the completed row. getView uses the right button for reviews and the hint text
             * as the view-review link.
             */
            public JiaoyichenggongHolder(View itemView) {
                this.txtComName = (TextView) itemView.findViewById(R.id.txtComName);
                this.txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
                this.txtGoodName = (TextView) itemView.findViewById(R.id.txtGoodName);
                this.txtGoodNum = (TextView) itemView.findViewById(R.id.txtGoodNum);
                this.txtGoodNumChange = (TextView) itemView.findViewById(R.id.txtGoodNumChange);
                this.txtYuJia = (TextView) itemView.findViewById(R.id.txtYuJia);
                this.txtYuJiaChange = (TextView) itemView.findViewById(R.id.txtYuJiaChange);
                this.txtZhuangHuoTime = (TextView) itemView.findViewById(R.id.txtZhuangHuoTime);
                this.txtTiShi = (TextView) itemView.findViewById(R.id.txtTiShi);
                this.txtOrderMoney = (TextView) itemView.findViewById(R.id.txtOrderMoney);
                this.txtOrderRight = (TextView) itemView.findViewById(R.id.txtOrderRight);
                this.txtOrderLeft = (TextView) itemView.findViewById(R.id.txtOrderLeft);
                this.relativeLayoutBtn = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutBtn);
            }
        }
    }
}
