/*
 * Runs a three-step form for publishing or editing a goods transaction: the panels huowuxinxi,
 * zhuangxiehuoxinxi and qita are shown one at a time, and tv_submit and tv_shangyibu move between
 * them. Unit, category, vehicle, address and contact choices are made in child activities, and
 * each result comes back through onActivityResult under its own request code (1 to 10). Unload
 * entries live in the xiehuos list, which MyAdapter shares by reference and renders. In edit mode,
 * GetSupplyTradeInfo pre-fills the form from the server. On the last step, SaveGoodsTransactionNew
 * posts every field together with xiehuos serialized as JSON.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.Condition;
import com.peltevio.Entity.Contact;
import com.peltevio.Entity.GoodsDetails;
import com.peltevio.Entity.LocalData;
import com.peltevio.Entity.Xiehuo;
import com.peltevio.Entity.Zhuanghuodizhi;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;
import com.peltevio.widget.CustomDatePicker;
import com.peltevio.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FabuhuoyuanActivity extends BaseActivity {

    private RadioGroup rd_group;
    private RadioButton rd_huowuxinxi, rd_zhuangxiehuoxinxi, rd_qita;
    private EditText et_goods_name, et_weight, et_volume, et_shuliang, et_price, et_content;
    private TextView tv_shuliangdanwei, tv_gengduodanwei, tv_send_time, tv_yunjiadanwei;
    private CheckBox cb_yikoujia, cb_kejian, cb_yuanjian, cb_dianzihuidan;
    private TextView tv_zhuanghuodizhi, tv_select_address, tv_contact, tv_zhuanghuo_time;
    private SimpleDateFormat sdf;
    private CustomDatePicker customDatePicker1, customDatePicker2, customDatePicker3;
    private String now;
    private MyListView listview;
    private RadioGroup radioGroup1;
    private RadioButton rd1, rd2;
    private MyAdapter adapter;
    private TextView tv_add, tv_goods_category, tv_goods_type;
    /**
     * Selections returned from SelectionOneActivity; each stays null until the user picks one. At
     * save time shuliangdanwei and yunjiadanwei fall back to a lookup of the visible label by
     * name, while the others are simply left out of the request.
     */
    private Condition shuliangdanwei, huowuleibie, huowuleixing, yunjiadanwei;
    /**
     * The three step panels; whichever one is VISIBLE decides what tv_submit and tv_shangyibu do
     * next.
     */
    private View huowuxinxi, zhuangxiehuoxinxi, qita;
    private TextView tv_car_type, tv_car_length, tv_count, tv_transportation_type;
    private Condition chexing, chechang, yunshuleixing;
    /**
     * Unload entries, seeded with one blank Xiehuo in initView so that index 0 exists for
     * validation and for replace-in-place. The adapter holds this same list object, and the whole
     * list is sent as the jsonstr parameter.
     */
    private List<Xiehuo> xiehuos = new ArrayList<>();
    /**
     * isEdit triggers the pre-fill request, and isAdd forces transaction id 0 on save. addXiehuo
     * tells the request-code-10 result whether to append a new unload entry or replace the entry
     * at index 0.
     */
    private boolean isEdit, isAdd, addXiehuo;
    /**
     * Transaction id from the "i_st_identifier" extra, 0 when absent; used both for loading and
     * for saving when isAdd is false.
     */
    private int sid;
    private GoodsDetails goodsDetails;
    /**
     * zhuanghuodizhi comes from request code 8 and supplies the origin fields on save; xiehuodizhi
     * holds the latest request-code-10 result before it is copied into a Xiehuo.
     */
    private Zhuanghuodizhi zhuanghuodizhi, xiehuodizhi;
    /**
     * Row position whose load time customDatePicker3 will write; set by the row's time click just
     * before the picker opens.
     */
    private int index;
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before GetSupplyTradeInfo, because the response callback writes into
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuhuoyuan);
        BaseApplication.instance.addActivity(this);
        initView();
        initDatePicker();
        if (isEdit) {
            GetSupplyTradeInfo();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("发布货源");
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("下一步");
        // The seed entry gives the list row 0 before any address is chosen; GetSupplyTradeInfo
        // removes it only when the server returns unload entries of its own.
        xiehuos.add(new Xiehuo());
        // The adapter is built before isEdit is read, and it holds the same list reference, so
        // later add, remove and set calls on xiehuos show up after notifyDataSetChanged.
        adapter = new MyAdapter(xiehuos);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        sid = getIntent().getIntExtra("i_st_identifier", 0);
        rd_group = (RadioGroup) findViewById(R.id.rd_group);
        rd_huowuxinxi = (RadioButton) findViewById(R.id.rd_huowuxinxi);
        rd_zhuangxiehuoxinxi = (RadioButton) findViewById(R.id.rd_zhuangxiehuoxinxi);
        rd_qita = (RadioButton) findViewById(R.id.rd_qita);
        // The step tabs only show progress: each one is disabled and checked from code whenever
        // the step changes.
        rd_huowuxinxi.setChecked(true);
        for (int i = 0; i < rd_group.getChildCount(); i++) {
            rd_group.getChildAt(i).setEnabled(false);
        }
        tv_add = (TextView) findViewById(R.id.tv_add);
        huowuxinxi = findViewById(R.id.huowuxinxi);
        zhuangxiehuoxinxi = findViewById(R.id.zhuangxiehuoxinxi);
        qita = findViewById(R.id.qita);
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        rd1 = (RadioButton) findViewById(R.id.rd1);
        rd2 = (RadioButton) findViewById(R.id.rd2);
        et_goods_name = (EditText) findViewById(R.id.et_goods_name);
        et_weight = (EditText) findViewById(R.id.et_weight);
        et_volume = (EditText) findViewById(R.id.et_volume);
        et_shuliang = (EditText) findViewById(R.id.et_shuliang);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_shuliangdanwei = (TextView) findViewById(R.id.tv_shuliangdanwei);
        tv_gengduodanwei = (TextView) findViewById(R.id.tv_gengduodanwei);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_yunjiadanwei = (TextView) findViewById(R.id.tv_yunjiadanwei);
        tv_goods_category = (TextView) findViewById(R.id.tv_goods_category);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
        cb_yikoujia = (CheckBox) findViewById(R.id.cb_yikoujia);
        // Switches the freight unit label between per-ton and per-kilogram, but only while a
        // weight has been entered; otherwise the label keeps the volume or quantity unit.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//监听单选框
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rd1:
                        if (!TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                            tv_yunjiadanwei.setText("元/吨");
                        }
                        break;
                    case R.id.rd2:
                        if (!TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                            tv_yunjiadanwei.setText("元/公斤");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Selecting the default here already runs the listener above, but the weight field is
        // still empty at this point, so the label is not touched.
        rd1.setChecked(true);
        // Request code 1; the chosen unit comes back in onActivityResult as shuliangdanwei.
        tv_gengduodanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "数量单位");
                startActivityForResult(intent, 1);
            }
        });
        tv_yunjiadanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers only the units that match the amounts already filled in. For example,
                // weight "5" with rd2 checked and quantity "10" with a quantity unit of 件 yields
                // the list [元/公斤, 元/件], and both empty yields an empty list.
                ArrayList<String> list = new ArrayList<>();
                if(!TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                    if (rd1.isChecked()) {
                        list.add("元/吨");
                    } else {
                        list.add("元/公斤");
                    }
                }
                if (!TextUtils.isEmpty(et_volume.getText().toString().trim())) {
                    list.add("元/方");
                }
                if (!TextUtils.isEmpty(et_shuliang.getText().toString().trim())) {
                    list.add("元/" + tv_shuliangdanwei.getText().toString().trim());
                }
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "运价单位");
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("isFabu", true);
                // Request code 2; the result is stored as yunjiadanwei, which takes priority over
                // the label lookup on save.
                startActivityForResult(intent, 2);
            }
        });
        tv_goods_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "货物类别");
                // Request codes 3 and 4 fill huowuleibie and huowuleixing respectively.
                startActivityForResult(intent, 3);
            }
        });
        tv_goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "货物类型");
                startActivityForResult(intent, 4);
            }
        });
        tv_send_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // customDatePicker1 is created in initDatePicker, which onCreate calls after
                // initView, so it exists by the time a click arrives.
                customDatePicker1.show(now);
            }
        });
        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (rd1.isChecked()) {
                        tv_yunjiadanwei.setText("元/吨");
                    } else {
                        tv_yunjiadanwei.setText("元/公斤");
                    }
                } else {
                    if (!TextUtils.isEmpty(et_volume.getText().toString().trim())) {
                        tv_yunjiadanwei.setText("元/方");
                    } else if (!TextUtils.isEmpty(et_shuliang.getText().toString().trim())) {
                        tv_yunjiadanwei.setText("元/" + tv_shuliangdanwei.getText().toString());
                    }
                }
            }
        });
        et_volume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(s)) {
                        tv_yunjiadanwei.setText("元/方");
                    } else if (!TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                        if (rd1.isChecked()) {
                            tv_yunjiadanwei.setText("元/吨");
                        } else {
                            tv_yunjiadanwei.setText("元/公斤");
                        }
                    } else if (!TextUtils.isEmpty(et_shuliang.getText().toString().trim())) {
                        tv_yunjiadanwei.setText("元/" + tv_shuliangdanwei.getText().toString());
                    }
                }
            }
        });
        et_shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_weight.getText().toString().trim()) && TextUtils.isEmpty(et_volume.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(s)) {
                        tv_yunjiadanwei.setText("元/" + tv_shuliangdanwei.getText().toString());
                    } else if (!TextUtils.isEmpty(et_weight.getText().toString().trim())) {
                        if (rd1.isChecked()) {
                            tv_yunjiadanwei.setText("元/吨");
                        } else {
                            tv_yunjiadanwei.setText("元/公斤");
                        }
                    } else if (!TextUtils.isEmpty(et_volume.getText().toString().trim())) {
                        tv_yunjiadanwei.setText("元/方");
                    }
                }
            }
        });
        cb_kejian = (CheckBox) findViewById(R.id.cb_kejian);
        tv_zhuanghuodizhi = (TextView) findViewById(R.id.tv_zhuanghuodizhi);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_zhuanghuo_time = (TextView) findViewById(R.id.tv_zhuanghuo_time);
        listview = (MyListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        tv_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 8 returns the chosen loading address; the "isClick" extra is passed
                // to every picker screen opened here.
                startActivityForResult(new Intent(FabuhuoyuanActivity.this, ZhuanghuodizhiActivity.class).putExtra("isClick", true), 8);
            }
        });
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9 returns the Contact whose id is sent as ContactID.
                startActivityForResult(new Intent(FabuhuoyuanActivity.this, ContactActivity.class).putExtra("isClick", true), 9);
            }
        });
        tv_zhuanghuo_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker2.show(now);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the coming request-code-10 result as a new entry to append, rather than a
                // replacement for index 0.
                addXiehuo = true;
                startActivityForResult(new Intent(FabuhuoyuanActivity.this, XiehuodizhiActivity.class).putExtra("isClick", true), 10);
            }
        });
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_transportation_type = (TextView) findViewById(R.id.tv_transportation_type);
        cb_yuanjian = (CheckBox) findViewById(R.id.cb_yuanjian);
        cb_dianzihuidan = (CheckBox) findViewById(R.id.cb_dianzihuidan);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "车型");
                // Request codes 5, 6 and 7 fill chexing, chechang and yunshuleixing.
                startActivityForResult(intent, 5);
            }
        });
        tv_car_length.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "车长");
                startActivityForResult(intent, 6);
            }
        });
        tv_transportation_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuhuoyuanActivity.this, SelectionOneActivity.class);
                intent.putExtra("source", "运输类型");
                startActivityForResult(intent, 7);
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was seen before the edit; afterTextChanged measures the
                // counter and the limit against it.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_content.getSelectionStart();
                editEnd = et_content.getSelectionEnd();
                // The counter shows the characters remaining out of 60, e.g. 45 typed gives "15".
                tv_count.setText("" + (60 - temp.length()));
                if (temp.length() > 60) {
                    Toast.makeText(FabuhuoyuanActivity.this,
                            "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    // Once the limit is passed, the character just before the cursor is removed,
                    // the text is written back, and the cursor is put back at the start position
                    // read before the deletion.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    et_content.setText(s);
                    et_content.setSelection(tempSelection);
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward navigation. From step one it requires a goods name, at least one of
                // weight, volume or quantity, and a non-empty end-time label. From step two it
                // requires a loading address, a chosen loading time and an unload address on entry
                // 0. On step three it saves.
                if (huowuxinxi.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(et_goods_name.getText().toString().trim())) {
                        CustomToast.showToast("请输入货物名称");
                    } else if (TextUtils.isEmpty(et_weight.getText().toString().trim()) && TextUtils.isEmpty(et_volume.getText().toString().trim()) && TextUtils.isEmpty(et_shuliang.getText().toString().trim())) {
                        CustomToast.showToast("请输入货量");
                    } else if (TextUtils.isEmpty(tv_send_time.getText().toString().trim())) {
                        CustomToast.showToast("请选择抢单截止时间");
                    } else {
                        huowuxinxi.setVisibility(View.GONE);
                        zhuangxiehuoxinxi.setVisibility(View.VISIBLE);
                        qita.setVisibility(View.GONE);
                        tv_shangyibu.setVisibility(View.VISIBLE);
                        img_back.setVisibility(View.GONE);
                        tv_submit.setText("下一步");
                        tv_add.setVisibility(View.VISIBLE);
                        rd_zhuangxiehuoxinxi.setChecked(true);
                    }
                } else if (zhuangxiehuoxinxi.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(tv_zhuanghuodizhi.getText().toString())) {
                        CustomToast.showToast("请选择装货地址");
                    } else if ("请选择装货时间".equals(tv_zhuanghuo_time.getText().toString())) {
                        CustomToast.showToast("请选择装货时间");
                    }else if (TextUtils.isEmpty(xiehuos.get(0).getUnloadaddress())) {
                        CustomToast.showToast("请选择卸货地址");
                    } else {
                        huowuxinxi.setVisibility(View.GONE);
                        zhuangxiehuoxinxi.setVisibility(View.GONE);
                        qita.setVisibility(View.VISIBLE);
                        tv_shangyibu.setVisibility(View.VISIBLE);
                        img_back.setVisibility(View.GONE);
                        tv_submit.setText("发布");
                        tv_add.setVisibility(View.GONE);
                        rd_qita.setChecked(true);
                    }
                } else if (qita.getVisibility() == View.VISIBLE) {
                    SaveGoodsTransactionNew();
                }
            }
        });
        // Back navigation mirrors tv_submit: step two returns to step one and brings back
        // img_back, and step three returns to step two and shows tv_add again.
        tv_shangyibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhuangxiehuoxinxi.getVisibility() == View.VISIBLE) {
                    huowuxinxi.setVisibility(View.VISIBLE);
                    zhuangxiehuoxinxi.setVisibility(View.GONE);
                    qita.setVisibility(View.GONE);
                    tv_shangyibu.setVisibility(View.GONE);
                    img_back.setVisibility(View.VISIBLE);
                    tv_submit.setText("下一步");
                    tv_add.setVisibility(View.GONE);
                    rd_huowuxinxi.setChecked(true);
                } else if (qita.getVisibility() == View.VISIBLE) {
                    huowuxinxi.setVisibility(View.GONE);
                    zhuangxiehuoxinxi.setVisibility(View.VISIBLE);
                    qita.setVisibility(View.GONE);
                    tv_shangyibu.setVisibility(View.VISIBLE);
                    img_back.setVisibility(View.GONE);
                    tv_submit.setText("下一步");
                    tv_add.setVisibility(View.VISIBLE);
                    rd_zhuangxiehuoxinxi.setChecked(true);
                }
            }
        });
    }

    private void SaveGoodsTransactionNew() {
        // Builds the request form from the current widget state and the selection fields, then
        // posts it. Keys whose source is unset (category, type, vehicle, origin, contact, receipt
        // type) are left out rather than sent empty.
        Map<String, String> map = new HashMap<>();
        map.put("i_node_type", BaseApplication.nodeType);
        map.put("nvc_resource_node", BaseApplication.resourcePlatform);
        map.put("i_ui_identifier", BaseApplication.UserId + "");//用户编号
        map.put("i_release_source", "2");
        // isAdd sends id 0 even when an sid was passed in, so the server receives the form as a
        // new record instead of an update to sid.
        if (isAdd) {
            map.put("i_st_identifier", "0");//交易编号
        } else {
            map.put("i_st_identifier", sid + "");//交易编号
        }
        map.put("nvc_commodity_name", et_goods_name.getText().toString().trim());//货物名称
        if (huowuleibie != null) {
            map.put("i_gc_identifier", huowuleibie.getId() + "");
        }
        if (huowuleixing != null) {
            map.put("i_gt_identifier", huowuleixing.getId() + "");
        }
        map.put("nvc_weight_volume", et_weight.getText().toString().trim());//货物重量
        map.put("d_volume_value", et_volume.getText().toString().trim());//货物体积
        map.put("d_number_value", et_shuliang.getText().toString().trim());//货物数量
        // The volume unit is always sent as 2; the weight unit is 1 when rd1 is checked and 3
        // otherwise.
        map.put("i_volume_unit_identifier", "2");
        if (rd1.isChecked()) {
            map.put("i_weight_unit_identifier", "1");
        } else {
            map.put("i_weight_unit_identifier", "3");
        }
        if (shuliangdanwei != null) {
            map.put("i_number_unit_identifier", shuliangdanwei.getId() + "");
        } else {
            // With no fresh selection, the unit id is looked up by matching the visible label
            // against the local list. The loop does not stop at a match, so if several names
            // match, the last one wins; no match leaves the key out.
            for (Condition c : LocalData.GetConditions(LocalData.ShuliangDanwei)) {
                if (c.getName().equals(tv_shuliangdanwei.getText().toString().trim())) {
                    map.put("i_number_unit_identifier", c.getId() + "");
                }
            }
        }
        if (chexing != null) {
            map.put("i_cm_identifier", chexing.getId() + "");
        }
        if (chechang != null) {
            map.put("i_cl_identifier", chechang.getId() + "");
        }
        if (yunshuleixing != null) {
            map.put("i_tt_identifier", yunshuleixing.getId() + "");
        }
        // The check shows the toast but does not return, so the request is still posted, just
        // without nvc_end_time.
        if ("请选择抢单截止时间".equals(tv_send_time.getText().toString())) {
            CustomToast.showToast("请选择抢单截止时间");
        } else {
            map.put("nvc_end_time", tv_send_time.getText().toString());
        }
        map.put("d_except_account", et_price.getText().toString().trim());
        if (yunjiadanwei != null) {
            map.put("i_tu_identifier", yunjiadanwei.getId() + "");
        } else {
            List<Condition> conditions = LocalData.GetConditions(LocalData.FreightUnit);
            for (Condition c : conditions) {
                if (c.getName().equals(tv_yunjiadanwei.getText().toString().trim())) {
                    map.put("i_tu_identifier", c.getId() + "");
                }
            }
        }
        if (cb_yikoujia.isChecked()) {
            map.put("is_end_price", "true");
        } else {
            map.put("is_end_price", "false");
        }
        // Receipt type encodes the two checkboxes: both checked gives 3, yuanjian only gives 1,
        // and dianzihuidan only gives 2. With neither checked the key is not sent.
        if (cb_yuanjian.isChecked() && cb_dianzihuidan.isChecked()) {
            map.put("i_receipt_type", "3");
        } else if (cb_yuanjian.isChecked() && !cb_dianzihuidan.isChecked()) {
            map.put("i_receipt_type", "1");
        } else if (!cb_yuanjian.isChecked() && cb_dianzihuidan.isChecked()) {
            map.put("i_receipt_type", "2");
        }
        map.put("nvc_supply_details", et_content.getText().toString().trim());
        if (zhuanghuodizhi != null) {
            map.put("i_originating_province_identifier", zhuanghuodizhi.getI_province() + "");
            map.put("i_originating_city_identifier", zhuanghuodizhi.getI_city() + "");
            map.put("i_originating_county_identifier", zhuanghuodizhi.getI_county() + "");
            map.put("nvc_originating_address", zhuanghuodizhi.getUnionaddr() + zhuanghuodizhi.getNvc_address());
        }
        map.put("nvc_send_time", tv_zhuanghuo_time.getText().toString().trim());
        // Visibility flag is sent as 1 when checked and -1 otherwise, never 0.
        if (cb_kejian.isChecked()) {
            map.put("isvisible", "1");
        } else {
            map.put("isvisible", "-1");
        }
        if (contact != null) {
            map.put("ContactID", contact.getI_ct_identifier() + "");
        }
        // The whole unload list is serialized, including entry 0 and any uid values loaded from
        // the server, so existing rows can be told apart from new ones.
        map.put("jsonstr", JSON.toJSONString(xiehuos));
        Xutils.getInstance().postNoToken("http://app.freight.example/Trade/SaveGoodsTransactionNew", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The server message is shown whatever the outcome; the screen closes only when
                // IsSucess is 1, so a failed save keeps all the input.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    finish();
                }
            }
        });
    }

    /**
     * Loads an existing transaction by sid and copies its fields into the form. The callback
     * writes into views, which is why onCreate calls this only after initView.
     */
    private void GetSupplyTradeInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("sid", sid + "");
        Xutils.getInstance().postNoToken("http://app.freight.example/Trade/GetSupplyTradeInfo", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    goodsDetails = JSON.parseObject(data, GoodsDetails.class);
                    if (goodsDetails != null) {
                        et_goods_name.setText(goodsDetails.getNvc_commodity_name());
                        et_weight.setText(goodsDetails.getNvc_weight_volume() + "");
                        // Weight unit 1 selects rd1; every other value selects rd2.
                        if (goodsDetails.getI_weight_unit_identifier() == 1) {
                            rd1.setChecked(true);
                        } else {
                            rd2.setChecked(true);
                        }
                        et_volume.setText(goodsDetails.getD_volume_value() + "");
                        et_shuliang.setText(goodsDetails.getD_number_value() + "");
                        tv_shuliangdanwei.setText(goodsDetails.getNvc_number_unit());
                        tv_send_time.setText(goodsDetails.getNvc_end_time());
                        et_price.setText(goodsDetails.getD_except_account() + "");
                        tv_yunjiadanwei.setText(goodsDetails.getNvc_tu_unit());
                        if (goodsDetails.is_end_price()) {
                            cb_yikoujia.setChecked(true);
                        } else {
                            cb_yikoujia.setChecked(false);
                        }
                        if (goodsDetails.getI_ct_identifier() == 1) {
                            cb_kejian.setChecked(true);
                        } else {
                            cb_kejian.setChecked(false);
                        }
                        tv_goods_category.setText(goodsDetails.getNvc_goodcate());
                        tv_goods_type.setText(goodsDetails.getNvc_goodtype());
                        tv_zhuanghuodizhi.setText(goodsDetails.getNvc_originating() + goodsDetails.getNvc_originating_address());
                        tv_contact.setText(goodsDetails.getNvc_contact() + " " + goodsDetails.getNvc_contact_phone());
                        tv_zhuanghuo_time.setText(goodsDetails.getNvc_send_time());
                        List<GoodsDetails.Unloadlist> unloadlists = goodsDetails.getUnloadlist();
                        // The blank seed is dropped only when the server has unload entries, so
                        // the first server entry becomes index 0; with none, the seed stays as the
                        // required first row.
                        if (unloadlists != null && !unloadlists.isEmpty()) {
                            xiehuos.remove(0);
                        }
                        if (goodsDetails.getUnloadlist() != null) {
                            for (GoodsDetails.Unloadlist unloadlist : unloadlists) {
                                Xiehuo xiehuo = new Xiehuo();
                                // The server uid is kept so that deleting the row goes through
                                // Delunload, and replacing row 0 in edit mode can carry the same
                                // uid forward.
                                xiehuo.setUid(unloadlist.getI_unload_identifier());
                                xiehuo.setProvinceid(unloadlist.getI_province());
                                xiehuo.setCityid(unloadlist.getI_city());
                                xiehuo.setCountyid(unloadlist.getI_county());
                                xiehuo.setLoadtime(unloadlist.getNvc_load_time());
                                xiehuo.setContact(unloadlist.getNvc_contact());
                                xiehuo.setPhone(unloadlist.getNvc_phone());
                                xiehuo.setMapxhx(unloadlist.getNvc_baidu_mapxh_x());
                                xiehuo.setMapxhy(unloadlist.getNvc_baidu_mapxh_y());
                                xiehuo.setUnloadaddress(unloadlist.getNvc_unload_address());
                                xiehuos.add(xiehuo);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        tv_car_type.setText(goodsDetails.getNvc_CarModel());
                        tv_car_length.setText(goodsDetails.getNvc_CarLong());
                        tv_transportation_type.setText(goodsDetails.getNvc_TransportType());
                        // Receipt type 1 checks only yuanjian and 2 checks only dianzihuidan; any
                        // other value, including 3, checks both.
                        if (goodsDetails.getI_receipt_type() == 1) {
                            cb_yuanjian.setChecked(true);
                            cb_dianzihuidan.setChecked(false);
                        } else if (goodsDetails.getI_receipt_type() == 2) {
                            cb_yuanjian.setChecked(false);
                            cb_dianzihuidan.setChecked(true);
                        } else {
                            cb_yuanjian.setChecked(true);
                            cb_dianzihuidan.setChecked(true);
                        }
                        et_content.setText(goodsDetails.getNvc_supply_details());
                    }
                }
            }
        });
    }

    /**
     * Deletes an unload entry on the server and removes the row locally only when IsSucess is 1,
     * so a failed call leaves the list unchanged. The position is captured when the delete button
     * is clicked.
     */
    private void Delunload(int uid, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid + "");
        Xutils.getInstance().postNoToken("http://app.freight.example/Trade/Delunload", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess == 1) {
                    xiehuos.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initDatePicker() {
        // Picker results use the "yyyy-MM-dd HH:mm" format, and now, taken once here, is both the
        // earliest selectable time and the initial selection for all three pickers.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        // customDatePicker1 fills the grab-deadline label, customDatePicker2 fills the
        // loading-time label, and customDatePicker3 writes the load time of the unload entry at
        // index.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_send_time.setText(time);
            }
        }, now, "2050-01-01 00:00:00");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_zhuanghuo_time.setText(time);
            }
        }, now, "2050-01-01 00:00:00");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
        customDatePicker3 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Uses the index set by the row's time click; the adapter refresh makes the new
                // time visible in that row.
                xiehuos.get(index).setLoadtime(time);
                adapter.notifyDataSetChanged();
            }
        }, now, "2050-01-01 00:00:00");
        customDatePicker3.showSpecificTime(true);
        customDatePicker3.setIsLoop(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and any null data, are ignored, so cancelling a picker
        // keeps the previous selection and label.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                shuliangdanwei = (Condition) data.getSerializableExtra("Condition");
                tv_shuliangdanwei.setText(shuliangdanwei.getName());
                // A new quantity unit updates the freight label only when quantity is the sole
                // amount filled. For example, weight and volume empty, quantity "10" and a new
                // unit 箱 give 元/箱.
                if (TextUtils.isEmpty(et_weight.getText().toString().trim()) && TextUtils.isEmpty(et_volume.getText().toString().trim()) && !TextUtils.isEmpty(et_shuliang.getText().toString().trim())) {
                    tv_yunjiadanwei.setText("元/" + tv_shuliangdanwei.getText().toString());
                }
            } else if (requestCode == 2 && data != null) {
                yunjiadanwei = (Condition) data.getSerializableExtra("Condition");
                tv_yunjiadanwei.setText(yunjiadanwei.getName());
            } else if (requestCode == 3 && data != null) {
                huowuleibie = (Condition) data.getSerializableExtra("Condition");
                tv_goods_category.setText(huowuleibie.getName());
            } else if (requestCode == 4 && data != null) {
                huowuleixing = (Condition) data.getSerializableExtra("Condition");
                tv_goods_type.setText(huowuleixing.getName());
            } else if (requestCode == 5 && data != null) {
                chexing = (Condition) data.getSerializableExtra("Condition");
                tv_car_type.setText(chexing.getName());
            } else if (requestCode == 6 && data != null) {
                chechang = (Condition) data.getSerializableExtra("Condition");
                tv_car_length.setText(chechang.getName());
            } else if (requestCode == 7 && data != null) {
                yunshuleixing = (Condition) data.getSerializableExtra("Condition");
                tv_transportation_type.setText(yunshuleixing.getName());
            } else if (requestCode == 8 && data != null) {
                zhuanghuodizhi = (Zhuanghuodizhi) data.getSerializableExtra("Zhuanghuodizhi");
                // The visible text joins the two address parts with no separator;
                // SaveGoodsTransactionNew sends the same joined form as nvc_originating_address.
                tv_zhuanghuodizhi.setText(zhuanghuodizhi.getUnionaddr() + zhuanghuodizhi.getNvc_address());
            } else if (requestCode == 9 && data != null) {
                contact = (Contact) data.getSerializableExtra("Contact");
                tv_contact.setText(contact.getNvc_contact() + " " + contact.getNvc_mobile());
            } else if (requestCode == 10 && data != null) {
                xiehuodizhi = (Zhuanghuodizhi) data.getSerializableExtra("Xiehuodizhi");
                // Copies the chosen address fields into a fresh Xiehuo; load time and uid are not
                // set here, so a new entry starts with neither.
                Xiehuo xiehuo = new Xiehuo();
                xiehuo.setProvinceid(xiehuodizhi.getI_province());
                xiehuo.setCityid(xiehuodizhi.getI_city());
                xiehuo.setCountyid(xiehuodizhi.getI_county());
                xiehuo.setContact(xiehuodizhi.getNvc_contact_name());
                xiehuo.setPhone(xiehuodizhi.getNvc_contact_phone());
                xiehuo.setMapxhx(xiehuodizhi.getNvc_baidu_map_x());
                xiehuo.setMapxhy(xiehuodizhi.getNvc_baidu_map_y());
                xiehuo.setUnloadaddress(xiehuodizhi.getUnionaddr() + xiehuodizhi.getNvc_address());
                // A request from tv_add appends the entry. Otherwise it came from row 0's selector
                // and replaces index 0; the flag is reset so that the next result defaults to
                // replacing.
                if (addXiehuo) {
                    addXiehuo = false;
                    xiehuos.add(xiehuo);
                } else {
                    // In edit mode the replacement inherits the uid of the entry it replaces, so a
                    // row loaded from the server keeps its identifier when only its address
                    // changes.
                    if (isEdit) {
                        xiehuo.setUid(xiehuos.get(0).getUid());
                    }
                    xiehuos.remove(0);
                    xiehuos.add(0, xiehuo);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders xiehuos as unload rows. Row 0 can only be re-selected, while the other rows can be
     * deleted, and its click handlers write back into the activity's flags and the shared list.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Same list object as the activity's field, not a copy, so edits made on either side are
         * seen by both.
         */
        List<Xiehuo> xiehuos;

        public MyAdapter(List<Xiehuo> xiehuos) {
            this.xiehuos = xiehuos;
        }

        @Override
        public int getCount() {
            return xiehuos == null ? 0 : xiehuos.size();
        }

        @Override
        public Object getItem(int position) {
            return xiehuos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; every child is looked up again and all click listeners
            // are reassigned on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(FabuhuoyuanActivity.this).inflate(R.layout.item_xiehuo, null);
            }
            TextView tv_xiehuodizhi = (TextView) convertView.findViewById(R.id.tv_xiehuodizhi);
            TextView tv_tv_select_address = (TextView) convertView.findViewById(R.id.tv_tv_select_address);
            TextView tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            TextView tv_xiehuo_time = (TextView) convertView.findViewById(R.id.tv_xiehuo_time);
            TextView tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
            // Row 0 shows the address selector and hides delete, so the first, required entry can
            // be replaced but never removed from the list.
            if (position == 0) {
                tv_tv_select_address.setVisibility(View.VISIBLE);
                tv_shanchu.setVisibility(View.GONE);
            } else {
                tv_tv_select_address.setVisibility(View.GONE);
                tv_shanchu.setVisibility(View.VISIBLE);
            }
            // Null or empty contact and phone are normalised to "" on the shared entry itself, so
            // the line below shows no literal "null", and the serialized JSON then carries empty
            // strings.
            if (TextUtils.isEmpty(xiehuos.get(position).getContact())) {
                xiehuos.get(position).setContact("");
            }
            if (TextUtils.isEmpty(xiehuos.get(position).getPhone())) {
                xiehuos.get(position).setPhone("");
            }
            tv_xiehuodizhi.setText(xiehuos.get(position).getUnloadaddress());
            tv_contact.setText(xiehuos.get(position).getContact() + " " + xiehuos.get(position).getPhone());
            tv_xiehuo_time.setText(xiehuos.get(position).getLoadtime());
            tv_tv_select_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag makes the coming request-code-10 result replace index 0
                    // rather than append.
                    addXiehuo = false;
                    startActivityForResult(new Intent(FabuhuoyuanActivity.this, XiehuodizhiActivity.class).putExtra("isClick", true), 10);
                }
            });
            tv_xiehuo_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which row the date picker result belongs to before opening
                    // customDatePicker3.
                    index = position;
                    customDatePicker3.show(now);
                }
            });
            tv_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-zero uid marks an entry loaded from the server, so it is deleted
                    // remotely first. Entries added locally have uid 0 and are removed at once.
                    if (xiehuos.get(position).getUid() != 0) {
                        Delunload(xiehuos.get(position).getUid(), position);
                    } else {
                        xiehuos.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }
}
