/*
 * Lists POS devices the customer can claim. onCreate sets up the list and adapter, starts a banner
 * that cycles three local images, then runs GetDataAsyncTask. That task shows a loading dialog and
 * fetches "posProductQuery" for the current customer in the background. On the main thread it
 * rebuilds listItems from the reply and refreshes the adapter. MyListAdapter reads listItems
 * directly. A row's buy button sends that row's CommonModel to PosOrderConfirmActivity and
 * finishes this activity.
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
import com.zh.common.utils.HttpPostUtil;
import com.zh.common.utils.JacsonUtils;
import com.zh.common.utils.RequestParamsUtil;
import com.zh.model.message.CommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//领取设备

public class PosEquipmentGetActivity_old extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Banner drawable ids; init fills this list before passing it to setPages.
     */
    private ArrayList<Integer> localImages = new ArrayList<Integer>();
    /**
     * Rows shown by MyListAdapter; replaced wholesale in onPostExecute on the main thread.
     */
    private List<CommonModel> listItems = new ArrayList<CommonModel>();
    private DisplayImageOptions options;
    private MyListAdapter adapter;
    /**
     * Product list from the last successful reply, copied item by item into listItems.
     */
    private ArrayList<CommonModel> details;
    private ListView mListView;
    private ImageView findMore;
    /**
     * Shared by the banner holders and the row images.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_get_activity);
        // initView must come first: it creates the adapter that the task's onPostExecute
        // refreshes.
        initView();
        init();
        // The task's constructor puts up the loading dialog immediately, before execute starts the
        // background work.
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
        // A transparent cache colour hint (0) keeps the list background visible during scrolling.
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
        // Every banner page is a LocalImageHolderView tagged "newEquipment" using the shared
        // loader; the two indicator drawables mark unselected and selected pages.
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
        // The back control goes through onBackPressed. find_more starts the order screen and
        // leaves this one open, so back returns here.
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
     * Adds each element of ss to the end of listItems and does nothing for null. Because nothing
     * is cleared here, calling it twice without clearing duplicates every row.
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
         * The dialog appears when onCreate constructs the task; onPostExecute dismisses it.
         */
        public GetDataAsyncTask() {
            MyToast.showDialog(PosEquipmentGetActivity_old.this, "loading....", R.layout.mydialog_network_load);
        }

        @Override
        protected String doInBackground(String... params) {
            // The only request field is customerNo, taken from the application singleton.
            Map<String, Object> requestData = new HashMap<String, Object>();
            requestData.put("customerNo", MyApplication.getInstance().customerno);

            String s = "";
            // Exceptions from building or sending are printed and s remains "", so a failed
            // request reaches onPostExecute as an empty string.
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

            // The list is emptied before parsing, so any reply other than a parsed "00" result
            // ends with no rows rather than old ones.
            listItems.clear();
            ResultData r = JacsonUtils.json2T(result, ResultData.class);
            // Only a response code of "00" counts as success here.
            if (r != null && "00".equals(r.getResponseCode())) {
                // responseData is first decoded by RequestParamsUtil, then parsed into a
                // CommonModel whose list holds the products.
                String reqData = RequestParamsUtil.parseResponseData(r.getResponseData());
                CommonModel p = JacsonUtils.json2T(reqData, CommonModel.class);
                // The parsed result is also stored in the application singleton under
                // "PosProduct".
                MyApplication.getInstance().put("PosProduct", p);
                details = p.getList();
                doProcressOrder(details);
            }
            // Runs on every outcome, so the list view always matches listItems after a query.
            adapter.notifyDataSetChanged();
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
            // listItems is read live, so it may only change on the main thread, followed by
            // notifyDataSetChanged.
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
            // A binding exception is printed and convertView is returned as it stands.
            try {
                ViewHolder vh = null;
                // The first use of a row inflates it and caches its views in a ViewHolder tag;
                // later recycled uses read them back from the tag.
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
                // Concatenating with "" or "￥" shows a null field as "null" instead of throwing.
                vh.price_tv.setText("￥" + map.getPrice());
                vh.name_tv.setText("" + map.getName());
                vh.description_tv.setText("" + map.getDescription());
                imageLoader.displayImage(map.getProductUrl(), vh.proimg_iv, options);

                // The click listener is reassigned on each bind, so a recycled row opens the
                // product now at its position.
                TextView buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);
                buy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PosEquipmentGetActivity_old.this, PosOrderConfirmActivity.class);
                        // putExtra accepts an object only as Serializable or Parcelable, so
                        // CommonModel must implement one of them.
                        intent.putExtra("posProductDetail", map);
                        startActivity(intent);
                        // Finishing this activity makes back from the confirmation screen skip the
                        // product list.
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
     * Per-row view cache stored in the row's tag so getView can rebind without repeated lookups.
     */
    class ViewHolder {
        TextView header_tv;
        TextView price_tv;
        TextView name_tv;
        TextView description_tv;
        ImageView proimg_iv;
    }
}
