/*
 * Shows a list of reports for the phone number passed in the launching intent's "phone" extra,
 * with pull-to-refresh and load-more. init wires up the list, the adapter and both actions, then
 * loads the first page. getData posts the next page number with that phone and appends the
 * returned rows to the adapter. onFinally stops the refresh spinner, marks when no more data is
 * left, and shows the server message when the request does not succeed. The page counter is shared
 * state: load-more advances it, and refresh resets it to 0 so the next request asks for page 1.
 */
package com.wh.taeranmofashaodds.tice;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lemon.view.RefreshRecyclerView;
import cn.lemon.view.adapter.Action;

import com.wh.taeranmofashaodds.BaseActivity;
import com.wh.taeranmofashaodds.R;
import com.wh.taeranmofashaodds.adapter.TiCeBaoGaoListAdapter;
import com.wh.taeranmofashaodds.http.CallServer;
import com.wh.taeranmofashaodds.http.CustomHttpListener;
import com.wh.taeranmofashaodds.model.TiCeBaoGaoListM;
import com.wh.taeranmofashaodds.share.Params;
import com.wh.taeranmofashaodds.utils.Utils;
import com.wh.taeranmofashaodds.utils.WrapContentLinearLayoutManager;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaoGaoListActivity extends BaseActivity {

   @BindView(R.id.lv_list)
    RefreshRecyclerView lvList;
    private TiCeBaoGaoListAdapter adapter;
    /**
     * Holds only the rows of the most recent response, because getData clears it first; onFinally
     * reads its size to decide whether more pages remain.
     */
    private List<TiCeBaoGaoListM.DataBean>Temp_List = new ArrayList<>();
    /**
     * The last page requested; it is 0 before any load, so the first getData call sends Page=1.
     */
    private int page = 0;
    private WrapContentLinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_gao_list);
        ButterKnife.bind(this);
        changTitle("查询结果");
        init();
    }

    private void init() {
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        adapter = new TiCeBaoGaoListAdapter(this);
        lvList.setSwipeRefreshColors(0xff437845, 0xffe44f98, 0xff2fac21);
        //设置上下拉刷新的layoutManager,布局方式
        lvList.setLayoutManager(linearLayoutManager);
        //设置adapter
        lvList.setAdapter(adapter);
        //上拉加载更多的事件
        lvList.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {

                getData();
            }
        });

        //下拉刷新的事件
        lvList.addRefreshAction(new Action() {
            @Override
            public void onAction() {

                // Refresh empties the shown rows and resets the counter to 0, so the getData call
                // below requests page 1 again.
                if (adapter!=null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                Temp_List.clear();
                page=0;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        Temp_List.clear();
        // The counter goes up before the request is sent; for example, after page 2 has loaded, a
        // load-more sends Page=3.
        page = page + 1;
        mRequest = NoHttp.createStringRequest(Params.GetBaoGao, Params.POST);
        mRequest.add("Page",page);
        mRequest.add("bgPhone",getIntent().getStringExtra("phone"));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<TiCeBaoGaoListM>(this, true, TiCeBaoGaoListM.class) {
            @Override
            public void doWork(TiCeBaoGaoListM data, String code, String jsonStr) {

                System.out.print(jsonStr);
                try {

                    Temp_List.addAll(data.getData());
                    adapter.addAll(Temp_List);
                    // Only the first page scrolls the list back to the top, so pages added later
                    // keep the current scroll position.
                    if (page == 1) {
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onFinally(JSONObject obj,String code, boolean isSucceed) {
                super.onFinally(obj,code, isSucceed);
                lvList.dismissSwipeRefresh();
                try {
                    // A batch with fewer than 10 rows, for example 7, stops further load-more.
                    // This also runs after a failed request, when the batch is empty.
                    if (Temp_List.size() < 10) {
                        lvList.showNoMore();
                    }
                    // Any code other than "1" shows the response's msg field as a toast.
                    if (!code.equals("1"))
                    {
                        Utils.showToast(BaoGaoListActivity.this,obj.getString("msg"));
                    }

                }
                catch (Exception e)
                {

                }
            }


            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                super.onFailed(what, url, tag, exception, responseCode, networkMillis);

            }
        }, true, false);

    }
}
