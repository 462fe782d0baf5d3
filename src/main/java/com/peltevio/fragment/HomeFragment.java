/*
 * Lists open goods-supply entries on the home screen and keeps a search bar pinned while
 * scrolling. GetList posts a fixed filter (not matched-only, state 1) on every resume and every
 * pull-to-refresh. It replaces huoyuanjiayis with the parsed reply and sets a fresh HuoyunAdapter,
 * which reads that list directly for each row. Tapping a row opens HuoyuanDetailsActivity with
 * that entry and its id, and tapping the search bar opens SearchActivity. The scroll listener
 * moves the single search view ll_sousuo between an inline container and a pinned one once the
 * scroll offset passes the inline container's top.
 */
package com.peltevio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltevio.Entity.Huoyuanjiaoyi;
import com.peltevio.HuoyuanDetailsActivity;
import com.peltevio.R;
import com.peltevio.SearchActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.base.BaseFragment;
import com.peltevio.utils.Timber;
import com.peltevio.widget.MyListView;
import com.peltevio.widget.MyScrollView;
import com.peltevio.widget.PullScrollView;
import com.peltevio.widget.ScrollViewListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private LinearLayout ll_to_search,ll_to_search2,ll_sousuo;
    private MyScrollView sc_main;
    private MyListView myListView;
    private PullScrollView pullScrollView;
    /**
     * Replaced wholesale by each successful fetch. The adapter and the item-click handler both
     * index into it by position, so rows and clicks line up because the adapter is rebuilt right
     * after each assignment.
     */
    private List<Huoyuanjiaoyi> huoyuanjiayis=new ArrayList<>();

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        myListView=view.findViewById(R.id.myListView);
        ll_to_search=view.findViewById(R.id.ll_to_search);
        ll_to_search2=view. findViewById(R.id.ll_to_search2);
        ll_sousuo=view. findViewById(R.id.ll_sousuo);
        pullScrollView=view. findViewById(R.id.pullScrollView);
        sc_main=view. findViewById(R.id.sc_main);

        // Only ll_sousuo is wired to onClick; it is the one view that moves between the two search
        // containers, so the listener travels with it.
        ll_sousuo.setOnClickListener(this);

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle=new Bundle();
                // Position i is used directly as a list index, which holds because the adapter
                // shows huoyuanjiayis one row per entry, in order.
                bundle.putSerializable("Huoyuanjiaoyi",huoyuanjiayis.get(i));
                // The detail screen gets both the whole serialized entry and its numeric id under
                // "sid".
                bundle.putInt("sid",huoyuanjiayis.get(i).getI_st_identifier());
                openActivity(HuoyuanDetailsActivity.class,bundle);
            }
        });

        // Pulling down refetches the same list; GetList's callbacks stop the indicator.
        pullScrollView.setOnRefreshListener(new PullScrollView.onRefreshListener() {
            @Override
            public void refresh() {
                GetList();
            }
        });

        sc_main.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: with ll_to_search at top 200, scrolling to y 250 hides the inline
                // container and shows the pinned one; scrolling back to 200 or less reverses this.
                if (y>ll_to_search.getTop()){
                    ll_to_search.setVisibility(View.GONE);
                    ll_to_search2.setVisibility(View.VISIBLE);
                    // Both containers are emptied before addView because a view that already has a
                    // parent cannot be added to another; addView would throw
                    // IllegalStateException. This runs on every scroll event, re-adding the view
                    // even when it stays on the same side.
                    ll_to_search.removeAllViews();
                    ll_to_search2.removeAllViews();
                    ll_to_search2.addView(ll_sousuo);
                }else {
                    ll_to_search.setVisibility(View.VISIBLE);
                    ll_to_search2.setVisibility(View.GONE);
                    ll_to_search.removeAllViews();
                    ll_to_search2.removeAllViews();
                    ll_to_search.addView(ll_sousuo);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume keeps the list current after returning from the detail or search
        // screens.
        GetList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_sousuo:
                Bundle bundle=new Bundle();
                // SearchActivity receives type 1 from this screen.
                bundle.putInt("type",1);
                openActivity(SearchActivity.class,bundle);
                break;
        }
    }


    /**
     * Sends the list query and updates the list only when IsSucess is 1. Every outcome schedules
     * stopRefresh, so the pull indicator also closes after an error or a cancel.
     */
    private void GetList(){
        String url="http://logistics.example/Trade/GetSupplyTradeList";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("nodeType", BaseApplication.nodeType); //节点类型
        params.addBodyParameter("resourcePlatform", BaseApplication.resourcePlatform); //资源标识
        params.addBodyParameter("isMatch", "false"); //是否只匹配 true/false
        params.addBodyParameter("i_supply_state", "1"); //货源信息状态
        Timber.d("打印：" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The same reply string is parsed once per field. getIntValue yields 0 for a
                // missing field, so a reply without IsSucess counts as a failure.
                int IsSucess= JSON.parseObject(result).getIntValue("IsSucess");
                String message= JSON.parseObject(result).getString("message");
                String data=JSON.parseObject(result).getString("data");
                int total=JSON.parseObject(result).getIntValue("total");
                Timber.d("打印："+result);
                if (IsSucess==1){
                    // A new adapter is set rather than notifying the old one, since the list
                    // object itself was replaced.
                    huoyuanjiayis=JSON.parseArray(data,Huoyuanjiaoyi.class);
                    myListView.setAdapter(new HuoyunAdapter());
                }
                // The one-second delay keeps the refresh indicator on screen briefly after the
                // reply.
                pullScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullScrollView.stopRefresh();
                    }
                },1000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pullScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullScrollView.stopRefresh();
                    }
                },1000);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                pullScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullScrollView.stopRefresh();
                    }
                },1000);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so stopRefresh is also
                // posted here at the end of every request.
                pullScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullScrollView.stopRefresh();
                    }
                },1000);
            }
        });
    }

    /**
     * An inner class so it can read huoyuanjiayis and getActivity directly; it must be recreated
     * whenever that list is replaced.
     */
    class HuoyunAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // fastjson's parseArray can return null for empty data, so a null list shows as zero
            // rows.
            return huoyuanjiayis==null?0:huoyuanjiayis.size();
        }

        @Override
        public Object getItem(int i) {
            return huoyuanjiayis.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view==null){
                // Inflates only when no recycled row is passed in; the child views are looked up
                // again on every call.
                view= LayoutInflater.from(getActivity()).inflate(R.layout.item_search_result_huoyuanjiaoyi,null);
            }
            LinearLayout ll_item=view.findViewById(R.id.ll_item);
            TextView tv_name=view.findViewById(R.id.tv_name);
            TextView tv_start_address=view.findViewById(R.id.tv_start_address);
            TextView tv_end_address=view.findViewById(R.id.tv_end_address);
            TextView tv_weight_volume=view.findViewById(R.id.tv_weight_volume);
            TextView tv_time=view.findViewById(R.id.tv_time);

            tv_name.setText(huoyuanjiayis.get(i).getNvc_commodity_name());
            tv_start_address.setText(huoyuanjiayis.get(i).getNvc_originating());
            tv_end_address.setText(huoyuanjiayis.get(i).getNvc_dumping_ground_address());
            // The numeric value and the unit text are joined with no space; for example, 12.5 and
            // unit "t" give "12.5t".
            tv_weight_volume.setText(huoyuanjiayis.get(i).getD_value()+huoyuanjiayis.get(i).getNvc_unit());

            // Alternates row backgrounds by position: i 0 gives 1, which is odd, so the first
            // drawable; i 1 gives 2, which is even, so the second.
            if ((i+1)%2!=0){
                ll_item.setBackgroundResource(R.drawable.tiaokuail);
            }else {
                ll_item.setBackgroundResource(R.drawable.tiaokuai);
            }
            // Cleared first because a recycled row may still show the previous entry's time.
            tv_time.setText("");
            // Keeps only the text before the first space, so "day time" becomes "day"; a value
            // that is empty or has no space leaves the field blank.
            if (!TextUtils.isEmpty(huoyuanjiayis.get(i).getNvc_send_time())&&huoyuanjiayis.get(i).getNvc_send_time().indexOf(" ")!=-1){
                tv_time.setText(huoyuanjiayis.get(i).getNvc_send_time().split(" ")[0]);
            }

            return view;
        }
    }

}
