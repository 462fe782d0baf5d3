/*
 * Shows the full record of one goods-supply entry, identified by the first string argument, and
 * reloads it from the server on every resume. newInstance stores the arguments, onCreate reads
 * them back, onCreateView binds the text fields through initView, and onResume calls
 * GetSupplyTradeInfo. That method posts the id with the app-wide node type and platform and, when
 * the success flag is 1, parses the reply into GoodsDetails and fills the fields. The contact
 * phone appears only when BaseApplication.islogin is set; otherwise tapping it opens
 * LoginActivity, and the reload on the next resume then shows the number.
 */
package com.peltevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.CompanyHomepageActivity;
import com.peltevio.Entity.GoodsDetails;
import com.peltevio.LoginActivity;
import com.peltevio.R;
import com.peltevio.base.BaseApplication;
import com.peltevio.base.BaseFragment;
import com.peltevio.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class GoodsSourcesDetailsFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate; they must match exactly or the value reads
     * back as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Holds the supply id sent as "sid"; it stays null if the fragment was built without
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Bound in initView and only written by GetSupplyTradeInfo, so initView must run before any
     * reply is applied, which onCreateView running before onResume ensures.
     */
    private TextView tv_name,tv_particulars,tv_category,tv_weight_volume,tv_destination_address,tv_car_type,
            tv_send_time,tv_end_time,tv_contact,tv_company_name,
            tv_type,tv_transportation_type,tv_originating_address,tv_car_length,
            tv_price,tv_contact_phone,tv_go_homepage;

    public GoodsSourcesDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the arguments in a Bundle so they survive the system recreating the fragment; use this
     * rather than the bare constructor.
     */
    public static GoodsSourcesDetailsFragment newInstance(String param1, String param2) {
        GoodsSourcesDetailsFragment fragment = new GoodsSourcesDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null and the request goes out with a null sid.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view=inflater.inflate(R.layout.fragment_goods_sources, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreateView means that returning from the login
        // screen picks up the new login state and shows the phone number.
        GetSupplyTradeInfo();
    }

    private void initView(View view){
        tv_name=view.findViewById(R.id.tv_name);
        tv_category=view.findViewById(R.id.tv_category);
        tv_type=view.findViewById(R.id.tv_type);
        tv_weight_volume=view.findViewById(R.id.tv_weight_volume);
        tv_transportation_type=view.findViewById(R.id.tv_transportation_type);
        tv_originating_address=view.findViewById(R.id.tv_originating_address);
        tv_destination_address=view.findViewById(R.id.tv_destination_address);
        tv_car_type=view.findViewById(R.id.tv_car_type);
        tv_car_length=view.findViewById(R.id.tv_car_length);
        tv_send_time=view.findViewById(R.id.tv_send_time);
        tv_price=view.findViewById(R.id.tv_price);
        tv_end_time=view.findViewById(R.id.tv_end_time);
        tv_contact=view.findViewById(R.id.tv_contact);
        tv_contact_phone=view.findViewById(R.id.tv_contact_phone);
        tv_particulars=view.findViewById(R.id.tv_particulars);
        tv_company_name=view.findViewById(R.id.tv_company_name);
        tv_go_homepage=view.findViewById(R.id.tv_go_homepage);
        // Only the logged-out case reacts; once logged in, the tap does nothing because the field
        // already holds the number.
        tv_contact_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseApplication.islogin){
                    openActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Builds the form parameters and posts them; the reply is handled in the callback, and nothing
     * on screen changes unless IsSucess is 1 and data parses to a non-null object.
     */
    private void GetSupplyTradeInfo(){
        Map<String,String> map=new HashMap<>();
        map.put("nodeType",BaseApplication.nodeType);
        map.put("resourcePlatform",BaseApplication.resourcePlatform);
        map.put("sid",mParam1);
        Xutils.getInstance().postNoToken("http://logistics.example/Trade/GetSupplyTradeInfo", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                if (IsSucess==1){
                    // Declared final so the homepage click listener below can capture this
                    // particular record.
                    final GoodsDetails goodsDetails=JSON.parseObject(data,GoodsDetails.class);
                    if (goodsDetails!=null){
                        tv_name.setText(goodsDetails.getNvc_commodity_name());

                        tv_category.setText(goodsDetails.getNvc_goodcate());
                        tv_type.setText(goodsDetails.getNvc_goodtype());
                        // An identifier of exactly 1 selects the first unit suffix; every other
                        // value, including 0 and unknown codes, gets the second.
                        if (goodsDetails.getI_wvu_identifier()==1){
                            tv_weight_volume.setText(goodsDetails.getNvc_weight_volume()+"吨");
                        }else {
                            tv_weight_volume.setText(goodsDetails.getNvc_weight_volume()+"方");
                        }
                        tv_transportation_type.setText(goodsDetails.getNvc_TransportType());
                        // Region and detailed address are joined with no separator, so "A" and "B"
                        // show as "AB".
                        tv_originating_address.setText(goodsDetails.getNvc_originating()+goodsDetails.getNvc_originating_address());
                        tv_destination_address.setText(goodsDetails.getNvc_destination()+goodsDetails.getNvc_destination_address());
                        tv_car_type.setText(goodsDetails.getNvc_CarModel());
                        tv_car_length.setText(goodsDetails.getNvc_CarLong());
                        tv_send_time.setText(goodsDetails.getNvc_send_time());

                        // An expected amount of exactly 0.0 is shown as fixed text instead of a
                        // number. A nonzero amount is printed through Java's double-to-string
                        // conversion, so 120 appears as "120.0".
                        if (goodsDetails.getD_except_account()==0.0){
                            tv_price.setText("电议");
                        }else {
                            // Codes 1 to 9 each append their own per-unit suffix; for example,
                            // 120.0 with code 2 shows "120.0" followed by the second suffix. Any
                            // other code leaves tv_price with its previous text.
                            if (goodsDetails.getI_tu_identifier()==1){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/吨");
                            }else if (goodsDetails.getI_tu_identifier()==2){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/方");
                            }else if (goodsDetails.getI_tu_identifier()==3){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/千克");
                            }else if (goodsDetails.getI_tu_identifier()==4){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/千米");
                            }else if (goodsDetails.getI_tu_identifier()==5){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/GP");
                            }else if (goodsDetails.getI_tu_identifier()==6){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/20GP");
                            }else if (goodsDetails.getI_tu_identifier()==7){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/40GP");
                            }else if (goodsDetails.getI_tu_identifier()==8){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/件");
                            }else if (goodsDetails.getI_tu_identifier()==9){
                                tv_price.setText(goodsDetails.getD_except_account()+"元/箱");
                            }
                        }

                        tv_end_time.setText(goodsDetails.getNvc_end_time());
                        tv_contact.setText(goodsDetails.getNvc_contact());
                        // Login state is read when the reply arrives, not when the request was
                        // sent.
                        if (BaseApplication.islogin){
                            tv_contact_phone.setText(goodsDetails.getNvc_contact_phone());
                        }else {
                            tv_contact_phone.setText("查看");
                        }
                        tv_particulars.setText(goodsDetails.getNvc_supply_details());
                        tv_company_name.setText(goodsDetails.getNvc_Company());
                        // The listener is attached only after a successful load, so until then
                        // tapping the homepage link does nothing. Each reload replaces it with one
                        // bound to the newest record.
                        tv_go_homepage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("CompanyName", goodsDetails.getNvc_Company());
                                bundle.putString("CompanyLogo", "");
                                // CompanyHomepageActivity receives the company name and the
                                // numeric id from this record under these keys.
                                bundle.putInt("CompanyId", goodsDetails.getI_ui_identifier());
                                openActivity(CompanyHomepageActivity.class, bundle);
                            }
                        });
                    }
                }
            }
        });
    }
}
