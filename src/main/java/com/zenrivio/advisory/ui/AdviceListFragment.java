/*
 * Shows coupons in a RecyclerView that is built in code. onCreate points the shared static
 * RefreshHandler at this fragment and hands a CouponLoader to the background executor. The loader
 * stores the coupons on this fragment and messages the handler, which passes them to the adapter
 * on the handler's thread. onAttach must store the context before onCreateView and the loader use
 * it.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class AdviceListFragment extends Fragment{


    /**
     * Static, so every instance shares one handler, and only the most recently created fragment
     * receives loaded coupons.
     */
    static Handler refreshHandler=new RefreshHandler();
    List<Coupon> coupons;
    Context context;
    private RecyclerView recyclerView;
    final CouponListAdapter adapter = new CouponListAdapter();

    @Override
    public void onAttach(Context viewcontext) {
        super.onAttach(viewcontext);
        this.context = viewcontext;

    }

    private void loadCoupons() {

        BackgroundExecutor.submit2(new CouponLoader(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RefreshHandler) refreshHandler).fragment = this;
        coupons = new ArrayList<>();
        loadCoupons();

    }

    @Override
    public void onDestroy() {
        RefreshHandler handler = (RefreshHandler) refreshHandler;
        // Clears the handler only if no newer fragment has claimed it, so destroying an older
        // instance does not cut off the current one.
        if (handler.fragment == this) {
            handler.removeCallbacksAndMessages(null);
            handler.fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {





        // The view is built once and reused each time the view is recreated. On reuse it is first
        // removed from the container, so it can be returned and attached again.
        if(recyclerView==null) {
            recyclerView = new RecyclerView(context);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        else{
            container.removeView(recyclerView);
        }
        return recyclerView;
    }




}
