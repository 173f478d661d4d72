/*
 * Shows the screen titled "领取设备": a banner that cycles three local images above a list of products
 * loaded from the server, each row with a buy button. onCreateView inflates the layout, initView
 * wires the list to MyListAdapter, init starts the banner, and only then is GetDataAsyncTask run,
 * because its result goes through the adapter built before it. The task sends the customer number
 * as a GET to "posProductQuery" off the UI thread. It then clears listItems, refills it through
 * doProcressOrder when the reply code is "00", and refreshes the adapter. The adapter reads
 * listItems directly, so that list alone decides which rows show.
 */
package com.zh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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

/**
 * 领取设备
 */
public class EShopFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Tapping it opens PosEquipmentOrderActivity through onClick.
     */
    private ImageView findMore;
    private ListView mListView;
    /**
     * Product list taken from the last "00" reply; used only as the argument handed to
     * doProcressOrder.
     */
    private ArrayList<CommonModel> details;

    private MyListAdapter adapter;
    /**
     * Shared by every row's image load; built in initView before the adapter can draw any row.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in currView because initView and init look up all their views through it.
        currView = inflater.inflate(R.layout.eshop_fragment, null);
        initView();
        init();

        // Runs after the adapter exists, since onPostExecute calls adapter.notifyDataSetChanged;
        // the task's constructor shows the loading dialog here on the UI thread.
        new GetDataAsyncTask().execute();

        return currView;
    }

    private void initView() {
        // Images are cached in memory and on disk and decoded downsampled by an integer factor, so
        // a URL already cached is not fetched again.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        findMore = (ImageView) currView.findViewById(R.id.find_more);
        findMore.setOnClickListener(this);

        mListView = (ListView) currView.findViewById(R.id.mListView);

        adapter = new MyListAdapter(getActivity());
        // A zero cache colour hint and zero divider height remove the list's scrolling background
        // tint and its row separators.
        mListView.setCacheColorHint(0);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);

        CurrentAppOption.fixViewSizeDesign(
                currView
                        .findViewById(R.id.home_main_page_fragment_gridview_convenientBanner),
                320, 0, null, new int[]{0, 0, 0, 0});

        CurrentAppOption.setViewString(
                currView.findViewById(R.id.bar_title_text), "领取设备");
        currView.findViewById(R.id.mer_detial_back).setOnClickListener(this);
    }

    /**
     * Root view from onCreateView; it is null until then, and every findViewById in initView and
     * init goes through it.
     */
    View currView = null;
    private ArrayList<Integer> localImages = new ArrayList<Integer>();
    /**
     * Rows shown by MyListAdapter; cleared at the start of each onPostExecute and appended to by
     * doProcressOrder, so one load never stacks on an earlier one.
     */
    private List<CommonModel> listItems = new ArrayList<CommonModel>();
    private ConvenientBanner convenientBanner;

    /**
     * Universal Image Loader's process-wide instance, used for the row images and handed to each
     * banner page holder.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance(); // 加载图片工具

    /**
     * Three local drawables feed the banner; its holder gets the shared imageLoader and a fixed
     * tag string. The list is refilled, so a recreated view shows the three pages once.
     */
    private void init() {
        localImages.clear();
        localImages.add(R.drawable.zhuguanggao_one);
        localImages.add(R.drawable.zhuguanggao_two);
        localImages.add(R.drawable.zhuguanggao_three);

        convenientBanner = (ConvenientBanner) currView
                .findViewById(R.id.home_main_page_fragment_gridview_convenientBanner);
        // 本地图片轮播
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView("newEquipment", imageLoader);
            }
        }, localImages)
                .setPageIndicator(
                        new int[]{R.drawable.ic_page_indicator,
                                R.drawable.ic_page_indicator_focused});
        // Pages turn every 5000 ms until onDestroyView stops them; of the two indicator drawables,
        // the second marks the current page.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onDestroyView() {
        // Stops the timed turning before the view is torn down, so the banner does not keep
        // turning pages of a view the fragment no longer shows.
        convenientBanner.stopTurning();
        super.onDestroyView();
    }

    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        Intent intentOne;
        switch (v.getId()) {
            case R.id.mer_detial_back:
                onBackPressed();
                break;
            case R.id.find_more:
                // 点击更多，查看历史设备订单
                intentOne = new Intent(this.getActivity(),
                        PosEquipmentOrderActivity.class);
                this.startActivity(intentOne);
                break;
        }
    }

    /**
     * 处理商品列表
     */
    public void doProcressOrder(ArrayList<CommonModel> ss) {
        // Appends without clearing, relying on onPostExecute to clear first; a null list adds
        // nothing, so the adapter then shows no rows.
        if (ss != null) {
            for (CommonModel pd : ss) {
                listItems.add(pd);// 保存完整商品对象
            }
        }
    }

    /**
     * Works over the fragment's listItems rather than a copy of its own, so changes to that list
     * show after notifyDataSetChanged.
     */
    class MyListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
        private String refreshday = "";

        public MyListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            this.refreshday = "";
        }

        @Override
        public int getCount() {
            return EShopFragment.this.listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return EShopFragment.this.listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                ViewHolder vh = null;
                // Only a new row inflates the layout and looks up its views; a recycled row reuses
                // the ViewHolder stored in its tag.
                if (convertView == null) {
                    vh = new ViewHolder();
                    convertView = layoutInflater.inflate(
                            R.layout.posproduct_list_item, null);
                    vh.header_tv = (TextView) convertView
                            .findViewById(R.id.header_tv);
                    vh.price_tv = (TextView) convertView
                            .findViewById(R.id.price_tv);
                    vh.name_tv = (TextView) convertView
                            .findViewById(R.id.name_tv);
                    vh.description_tv = (TextView) convertView
                            .findViewById(R.id.description_tv);
                    vh.proimg_iv = (ImageView) convertView
                            .findViewById(R.id.proimg_iv);

                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // map is final so the buy listener can capture it; each getView call binds a fresh
                // listener, so a recycled row never keeps the product it showed before.
                final CommonModel map = EShopFragment.this.listItems.get(position);

                // Log.e is given the product URL; + "" keeps a missing URL from throwing there.
                Log.e("productIMG", map.getProductUrl() + "");
                // A recycled ImageView is pointed at this row's URL by the loader; all four
                // listener callbacks do nothing.
                imageLoader.displayImage(map.getProductUrl(), vh.proimg_iv,
                        options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                // The price gets the fullwidth yuan sign in front; with + "", a null price, name
                // or description shows as the text "null".
                vh.price_tv.setText("￥" + map.getPrice());
                vh.name_tv.setText(map.getName() + "");
                vh.description_tv.setText(map.getDescription() + "");

                // buy_tv is not held in the ViewHolder, so it is looked up on every call.
                TextView buy_tv = (TextView) convertView
                        .findViewById(R.id.buy_tv);
                buy_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(EShopFragment.this.getActivity(),
                                PosOrderConfirmActivity.class);
                        // The whole product goes to PosOrderConfirmActivity as the
                        // "posProductDetail" extra, which compiles because CommonModel is
                        // Serializable or Parcelable.
                        intent.putExtra("posProductDetail", map);
                        EShopFragment.this.startActivity(intent);
                    }
                });

            } catch (Exception e) {
                // Any failure while binding is printed, and the row is returned as far as it was
                // filled.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    class ViewHolder {
        public TextView header_tv;
        public TextView name_tv;
        public ImageView proimg_iv;
        public TextView description_tv;
        public TextView price_tv;

    }

    class GetDataAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Built on the UI thread in onCreateView, so the blocking dialog appears before any
         * network work starts; onPostExecute dismisses it.
         */
        public GetDataAsyncTask() {
            MyToast.showDialog(getActivity(), "loading....",
                    R.layout.mydialog_network_load); // 阻塞等待框
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Stays "" if building or sending the request throws, so onPostExecute always gets a
            // string.
            String str = "";
            try {

                Map<String, Object> requestData = new HashMap<String, Object>();
                // The application's current customer number is the only parameter of the
                // "posProductQuery" GET.
                requestData.put("customerNo", MyApplication.getInstance().customerno);
                HttpPostUtil doConn = new HttpPostUtil(HttpPostUtil.HttpMethod.GET,
                        "posProductQuery");
                RequestParamsUtil.genRequestData(doConn, requestData);
                str = doConn.doSend();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            MyToast.dismissDialog();
            // Cleared before parsing, so a failed or non-"00" reply leaves an empty list rather
            // than stale rows.
            EShopFragment.this.listItems.clear();
            ResultData r = JacsonUtils.json2T(result, ResultData.class);
            // Only a parsed reply with code "00" fills the list; its responseData is decoded by
            // RequestParamsUtil before the second JSON parse into CommonModel, which is also kept
            // in the application object under "PosProduct".
            if (r != null && "00".equals(r.getResponseCode())) {
                String reqData = RequestParamsUtil.parseResponseData(r
                        .getResponseData());
                CommonModel p = JacsonUtils.json2T(reqData, CommonModel.class);
                MyApplication.getInstance().put("PosProduct", p);
                details = p.getList();
                doProcressOrder(details);
            }
            // Called on every outcome, so the list always redraws from the just-cleared or
            // refilled listItems.
            EShopFragment.this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
