/*
 * Filter screen that builds a result Intent for its caller. Each picker TextView in ids opens
 * SelectionOneActivity with the matching entry of sources, using its array index as the request
 * code. The returned Condition is stored at that same index in conditions, and its name is shown
 * on the picker. Two date fields use CustomDatePicker, and two EditTexts take a min and max.
 * Confirming packs every choice through result(), sets RESULT_OK and finishes. A subclass changes
 * the screen by swapping the protected arrays and layout before onCreate reads them.
 */
package com.peltevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltevio.Entity.Condition;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.widget.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FiltrateCheYuanActivity extends BaseActivity {

    /**
     * Protected and non-final so a subclass instance initializer can replace it; that runs during
     * construction, before onCreate and initView read it.
     */
    protected int layout = R.layout.activity_filtrate_che_yuan;
    //SelectionOneActivity source of each picker; its index is the requestCode
    protected String[] sources = {"运输类型", "车长", "车型", "单位"};
    /**
     * Parallel to sources: ids[i], sources[i], conditions[i] and tvs[i] all describe the same
     * picker, so the arrays must keep the same length and order.
     */
    protected int[] ids = {R.id.tv_transportation_type, R.id.tv_car_length, R.id.tv_car_type, R.id.tv_danwei};
    //result keys of the two dates and the two numbers
    protected String[] keys = {"StartTime", "EndTime", "Minresidual", "Maxresidual"};
    /**
     * Holds one chosen Condition per picker, or null until a pick returns; it is sized in initView
     * so that it follows a subclass's ids.
     */
    protected Condition[] conditions;
    private TextView[] tvs;
    private TextView tv_start_time, tv_end_time, tv_affirm;
    private EditText et_min, et_max;
    /**
     * Captured once in initView as yyyy-MM-dd HH:mm; it is passed to each picker as its lower
     * bound and as the time it opens on.
     */
    private String now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("筛选");
        conditions = new Condition[ids.length];
        tvs = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each listener captures its own index rather than the
            // loop variable.
            final int code = i;
            tvs[i] = (TextView) findViewById(ids[i]);
            tvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FiltrateCheYuanActivity.this, SelectionOneActivity.class);
                    intent.putExtra("source", sources[code]);
                    // The request code is the picker's index, which is how onActivityResult knows
                    // which slot and TextView to fill.
                    startActivityForResult(intent, code);
                }
            });
        }
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_min = (EditText) findViewById(R.id.et_min);
        et_max = (EditText) findViewById(R.id.et_max);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        setDatePicker(tv_start_time);
        setDatePicker(tv_end_time);
        tv_affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, result());
                finish();
            }
        });
    }

    /**
     * Builds one picker per TextView, bounded from now to the fixed end time, and writes the
     * chosen time string straight back into that TextView, which result() later reads.
     */
    private void setDatePicker(final TextView tv) {
        final CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, now, "2050-01-01 00:00:00");
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker.show(now);
            }
        });
    }

    /**
     * Unpicked selectors send 0 through id(), and an unpicked unit sends "". Dates still showing
     * the placeholder are sent as "". The min and max go out as trimmed strings that may be empty,
     * so the receiver must parse them. The date and number keys come from keys, which a subclass
     * can replace.
     */
    protected Intent result() {
        Intent intent = new Intent();
        intent.putExtra("i_tt_identifier", id(0));
        intent.putExtra("i_cl_identifier", id(1));
        intent.putExtra("i_cm_identifier", id(2));
        intent.putExtra("nvc_capacity_unit", conditions[3] == null ? "" : conditions[3].getName());
        intent.putExtra(keys[0], date(tv_start_time));
        intent.putExtra(keys[1], date(tv_end_time));
        intent.putExtra(keys[2], et_min.getText().toString().trim());
        intent.putExtra(keys[3], et_max.getText().toString().trim());
        return intent;
    }

    /**
     * A null slot means the picker was never used, so 0 stands for "no filter".
     */
    protected int id(int index) {
        return conditions[index] == null ? 0 : conditions[index].getId();
    }

    private String date(TextView tv) {
        String s = tv.getText().toString();
        // The TextView holds the placeholder "请选择日期" until a date is picked, so that exact text is
        // mapped to "" and an unset bound is sent empty.
        return "请选择日期".equals(s) ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the earlier choice and its label
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            conditions[requestCode] = (Condition) data.getSerializableExtra("Condition");
            tvs[requestCode].setText(conditions[requestCode].getName());
        }
    }
}
