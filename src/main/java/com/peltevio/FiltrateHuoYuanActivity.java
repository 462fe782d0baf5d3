/*
 * Variant of the filter screen with six pickers. An instance initializer swaps in its own layout,
 * sources, ids and result keys before onCreate runs. result() then adds the ids picked at indexes
 * 3 to 5 to the parent's extras.
 */
package com.peltevio;

import android.content.Intent;

public class FiltrateHuoYuanActivity extends FiltrateCheYuanActivity {

    {
        layout = R.layout.activity_filtrate_huo_yuan;
        sources = new String[]{"运输类型", "车长", "车型", "单位", "货物类别", "货物类型"};
        ids = new int[]{R.id.tv_transportation_type, R.id.tv_car_length, R.id.tv_car_type, R.id.tv_danwei, R.id.tv_goods_category, R.id.tv_goods_type};
        keys = new String[]{"SendStart", "SendEnd", "MinWeight", "MaxWeight"};
    }

    @Override
    protected Intent result() {
        Intent intent = super.result();
        // Index 3 also fills nvc_capacity_unit in the parent, so the unit is sent both as a name
        // and as an id.
        intent.putExtra("i_unit_identifier", id(3));
        intent.putExtra("i_gc_identifier", id(4));
        intent.putExtra("i_gt_identifier", id(5));
        return intent;
    }
}
