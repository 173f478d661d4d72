/*
 * Lists POS devices the customer can claim. onCreate builds the list and its adapter, starts a
 * three-page auto-scrolling banner, then runs GetDataAsyncTask. That task shows a loading dialog
 * and sends a "posProductQuery" request with the customer number off the main thread. Back on the
 * main thread, it refills listItems from the response and refreshes the list. MyListAdapter draws
 * straight from listItems. Each row's buy button passes that row's CommonModel to
 * PosOrderConfirmActivity and closes this screen.
 */
package com.zh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.LocalImageHolderView;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zh.R;
import com.zh.common.MyToast;
import com.zh.common.ResultData;
import com.zh.common.utils.CommonUtil;
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.message.CommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//领取设备

public class PosEquipmentGetActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Drawable ids for the banner pages, added in init before setPages hands the list to the
     * banner.
     */
    private ArrayList<Integer> localImages = new ArrayList<Integer>();
    /**
     * Backing data for MyListAdapter; the task's onPostExecute clears and refills it on the main
     * thread.
     */
    private List<CommonModel> listItems = new ArrayList<CommonModel>();
    private DisplayImageOptions options;
    private MyListAdapter adapter;
    /**
     * Holds the list returned by the last successful query; its items are copied one by one into
     * listItems.
     */
    private ArrayList<CommonModel> details;
    private ListView mListView;
    private ImageView findMore;
    /**
     * One loader serves both the banner page holders and the product images in the rows.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_get_activity);
        // initView runs before the task starts, so adapter and mListView exist by the time
        // onPostExecute uses them.
        initView();
        init();
        // Creating the task shows the loading dialog at once, on the main thread; onPostExecute
        // dismisses it.
        new GetDataAsyncTask().execute();
    }

    private void initView() {

        options = new DisplayImageOptions.Builder().cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        findMore = (ImageView) findViewById(R.id.find_more);
        findMore.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mListView);
        adapter = new MyListAdapter(this);
        // A cache colour hint of 0 is transparent, so the list keeps its own background while
        // scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);

        CurrentAppOption.fixViewSizeDesign(
                findViewById(R.id.home_main_page_fragment_gridview_convenientBanner), 320, 0, null,
                new int[]{0, 0, 0, 0});

        //标题栏
        CurrentAppOption.setViewString(findViewById(R.id.bar_title_text), "领取设备");


        findViewById(R.id.mer_detial_back).setOnClickListener(this);
    }

    private void init() {
        localImages.add(R.drawable.zhuguanggao_one);
        localImages.add(R.drawable.zhuguanggao_two);
        localImages.add(R.drawable.zhuguanggao_three);

        convenientBanner = (ConvenientBanner) findViewById(R.id.home_main_page_fragment_gridview_convenientBanner);
        // Each banner page gets a LocalImageHolderView tagged "newEquipment" that shares the
        // activity's image loader; the indicator pair gives the unselected and selected dot.
        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView("newEquipment", imageLoader);
                    }
                }, localImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // 开始自动翻页
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The back control goes through onBackPressed. find_more opens the order screen without
        // finishing this one, so back returns here.
        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;
            case R.id.find_more:
                Intent intentOne = new Intent(this, PosEquipmentOrderActivity.class);
                startActivity(intentOne);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Appends each item of ss to listItems in order and leaves the list unchanged when ss is null.
     * It does not clear first, so the caller must clear the list to avoid repeats.
     */
    public void doProcressOrder(ArrayList<CommonModel> ss) {
        if (ss != null) {
            for (CommonModel pd : ss) {
                listItems.add(pd);
            }
        }
    }

    //查询领取设备列表
    class GetDataAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * The dialog is raised in the constructor, so it appears as soon as onCreate builds the
         * task, before execute.
         */
        public GetDataAsyncTask() {
            MyToast.showDialog(PosEquipmentGetActivity.this, "loading....", R.layout.mydialog_network_load);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries one field, the customer number read from the application
            // singleton.
            Map<String, Object> requestData = new HashMap<String, Object>();
            requestData.put("customerNo", MyApplication.getInstance().customerno);

            String s = "";
            // Any exception while building or sending the request is printed, and s stays "", so
            // onPostExecute gets an empty string rather than null on failure.
            try {
                HttpPostUtil httpPostUtil = new HttpPostUtil(HttpPostUtil.HttpMethod.GET, "posProductQuery");
                RequestParamsUtil.genRequestData(httpPostUtil, requestData);
                s = httpPostUtil.doSend();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            MyToast.dismissDialog();

            // Clearing before parsing means a failed request or a non-"00" code leaves an empty
            // list instead of stale rows; notifyDataSetChanged below still runs either way.
            listItems.clear();
            ResultData r = JacsonUtils.json2T(result, ResultData.class);
            // Only a parsed result whose response code is "00" fills the list.
            if (r != null && "00".equals(r.getResponseCode())) {
                // The responseData payload is decoded by RequestParamsUtil before it is parsed
                // into a CommonModel whose list holds the products.
                String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
                CommonModel p = JacsonUtils.json2T(reqData, CommonModel.class);
                // The whole parsed result is also kept in the application singleton under the key
                // "PosProduct".
                MyApplication.getInstance().put("PosProduct", p);
                details = p.getList();
                doProcressOrder(details);
            }
            adapter.notifyDataSetChanged();
            // Called after notifyDataSetChanged so the helper works from the refreshed rows.
            CommonUtil.setListViewHeightBasedOnChildren(mListView);
        }
    }

    class MyListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private String refreshday = "";

        public MyListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            refreshday = "";
        }

        @Override
        public int getCount() {
            // The count is read straight from listItems, so any change to that list must happen on
            // the main thread and be followed by notifyDataSetChanged.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // An exception while binding a row is printed, and convertView is returned as it
            // stands.
            try {
                ViewHolder vh = null;
                // A new row is inflated once and its views are cached in a ViewHolder in the tag;
                // recycled rows reuse those views instead of calling findViewById again.
                if (convertView == null) {
                    vh = new ViewHolder();
                    convertView = layoutInflater.inflate(R.layout.posproduct_list_item, null);
                    vh.header_tv = (TextView) convertView.findViewById(R.id.header_tv);
                    vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
                    vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    vh.description_tv = (TextView) convertView.findViewById(R.id.description_tv);
                    vh.proimg_iv = (ImageView) convertView.findViewById(R.id.proimg_iv);
                    convertView.setTag(vh);
                } else
                    vh = (ViewHolder) convertView.getTag();

                final CommonModel map = listItems.get(position);
                // Prefixing "" or "￥" turns a null field into the text "null" instead of throwing.
                vh.price_tv.setText("￥" + map.getPrice());
                vh.name_tv.setText("" + map.getName());
                vh.description_tv.setText("" + map.getDescription());
                imageLoader.displayImage(map.getProductUrl(), vh.proimg_iv, options);

                // The listener is set again on every bind, so a recycled row always opens the
                // product now at its position.
                TextView buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);
                buy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PosEquipmentGetActivity.this, PosOrderConfirmActivity.class);
                        // This putExtra overload takes only Serializable or Parcelable values, so
                        // CommonModel must be one of these.
                        intent.putExtra("posProductDetail", map);
                        startActivity(intent);
                        // Finishing here means back from the confirmation screen skips this list.
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Caches one row's views so getView can rebind recycled rows without searching the layout
     * again.
     */
    class ViewHolder {
        TextView header_tv;
        TextView price_tv;
        TextView name_tv;
        TextView description_tv;
        ImageView proimg_iv;
    }
}
