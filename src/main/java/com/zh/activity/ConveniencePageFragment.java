/*
 * Builds the convenience page inside HomePageFragmentActivity: a draggable grid of service tiles,
 * a banner of three local images that turns by itself, a head image and icon buttons. onCreateView
 * fills the tile list, then init sets up the banner and initViews sizes views and loads the
 * avatar, before any click listener is attached. Icon clicks pass through ordered gates (a
 * logged-in customer number, the operator's open-auth flag, then the customer's ID auth state),
 * and each gate either shows an alert or starts another screen and finishes the host.
 * addGuideImage chains overlay images from GuidImageList, and Clear empties the lists and stops
 * the banner.
 */
package com.zh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.amulyakhare.textdrawable.DrawableProvider;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.LocalImageHolderView;
import com.example.topnewgrid.view.ChannelItem;
import com.example.topnewgrid.view.DragAdapter;
import com.example.topnewgrid.view.DragGrid;
import com.lx.helper.CurrentAppOption;
import com.lx.helper.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zh.R;
import com.zh.common.utils.AndroidSessionUtils;
import com.zh.model.message.CustomerInfo;
import com.zh.model.message.OperatorLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConveniencePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Each entry is read by addGuideImage as {image resource, left margin, top margin}.
     */
    ArrayList<int[]> GuidImageList = new ArrayList<int[]>();

    /**
     * Set by a cast in onCreateView, so the fragment must be hosted by HomePageFragmentActivity or
     * that cast throws.
     */
    private HomePageFragmentActivity content;

    private DisplayImageOptions options;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.convenience_page_fragment_gridview, container, false);
        DragGrid dg = (DragGrid) v.findViewById(R.id.home_main_page_fragment_gridview_draggrid);
        // Rebuilt on each onCreateView: five named tiles with icons, then three tiles with empty
        // names.
        channelList = new ArrayList<ChannelItem>();
        channelList.add(new ChannelItem(1, "手机充值", 1, 0,R.drawable.shoujichongzhi));
        channelList.add(new ChannelItem(2, "信用卡还款", 2, 0,R.drawable.xinyongkahuankuan));
        channelList.add(new ChannelItem(3, "转账", 3, 0,R.drawable.zhuanzhang));
        channelList.add(new ChannelItem(4, "余额查询", 4, 0,R.drawable.yuechaxun));
        channelList.add(new ChannelItem(5, "敬请期待", 5, 0,R.drawable.shangpinguanli));
        channelList.add(new ChannelItem(6, "", 6, 0,0));
        channelList.add(new ChannelItem(7, "", 7, 0,0));
        channelList.add(new ChannelItem(8, "", 0));
        mAdapter = new DragAdapter(getActivity(), channelList);
        dg.setAdapter(mAdapter);

        content = (HomePageFragmentActivity) getActivity();

        init(v);
        //页面视图初始化
        initViews(v);

        dg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // tagName comes from tags found in the tapped tile's views; if both were present,
                // the later check wins and the value is 手机充值.
                String tagName = "";
                if (arg1.findViewWithTag("转账") != null) {
                    tagName = "转账";
                }

                if (arg1.findViewWithTag("手机充值") != null) {
                    tagName = "手机充值";
                }

                    // A missing customer number means no logged-in user, so the login screen
                    // starts and the host finishes instead of acting on the tile.
                    if (MyApplication.getInstance().customerno == null || MyApplication.getInstance().customerno == "" || MyApplication.getInstance().customerno.length() == 0) {
                        startActivity(new Intent(content, LoginMGActivity.class));
                        content.mainFinish();
                    } else {
                        if (tagName == null || tagName.length() <= 0 || "转账".equals(tagName)) {

                        } else if ("手机充值".equals(tagName)) {

                        }
                    }
            }
        });

        // The head image and four icons all route to this fragment's onClick.
        v.findViewById(R.id.home_main_page_fragment_login_head_img).setOnClickListener(this);
        v.findViewById(R.id.icon_home_main_page_scan).setOnClickListener(this);
        v.findViewById(R.id.icon_home_main_page_receipt).setOnClickListener(this);
        v.findViewById(R.id.icon_home_main_page_moneybag).setOnClickListener(this);
        v.findViewById(R.id.icon_home_main_page_setup_shop).setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private ConvenientBanner convenientBanner;
    private List<ChannelItem> channelList;
    /**
     * Page source for the banner; init clears it before adding the three images, so a repeated
     * onCreateView does not duplicate pages.
     */
    private ArrayList<Integer> localImages = new ArrayList<Integer>();
    BaseAdapter mAdapter;
    ListView mListView;
    /**
     * Holds the latest alert so its button listener can dismiss it; each new alert replaces the
     * reference.
     */
    private AlertView mAlertView;



    private void initViews(View view) {

        CurrentAppOption.setViewImage(view.findViewById(R.id.home_main_page_fragment_login_head_img),R.drawable.touxiang);

        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_login_head_img), 60, 60, null, new int[]{0, 0, 0, 0});

        DrawableProvider drawableprovider = new DrawableProvider(getActivity());
        // #77FFFFFF is white at alpha 0x77 (about 47% opaque); this back view gets 64 where the
        // head image above gets 60.
        CurrentAppOption.setViewImage(view.findViewById(R.id.home_main_page_fragment_login_head_back), drawableprovider.getRoundAndColor(" ", Color.parseColor("#77FFFFFF")));
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_login_head_back), 64, 64, null, new int[]{0, 0, 0, 0});

        CurrentAppOption.setViewImage(view.findViewById(R.id.icon_home_main_page_scan), R.drawable.goumaitubiao);

        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_scan), 45, 45, null, new int[]{0, 0, 24, 0});

        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_head_back_ground), 272, 0, null, null);

        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.home_main_page_fragment_gridview_convenientBanner), 370, 0, null, new int[]{0, 24, 0, 0});

        // Convenience Page Fragment element size.
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.tableRow1), 180, 0, null, new int[]{24, 0, 24, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_setup_shop), 100, 100, null, new int[]{0, 0, 0, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_receipt), 100, 100, null, new int[]{0, 0, 0, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_moneybag), 100, 100, null, new int[]{0, 0, 0, 0});

        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.tableRow2), 92, 0, null, new int[]{24, 0, 24, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_shop_text), 0, 0, null, new int[]{0, 0, 0, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_receipt_text), 0, 0, null, new int[]{0, 0, 0, 0});
        CurrentAppOption.fixViewSizeDesign(view.findViewById(R.id.icon_home_main_page_moneybag_text), 0, 0, null, new int[]{0, 0, 0, 0});

        CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_shop_text), 30, 0, Color.WHITE);
        CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_receipt_text), 30, 0, Color.WHITE);
        CurrentAppOption.fixTextSize(view.findViewById(R.id.icon_home_main_page_moneybag_text), 30, 0, Color.WHITE);


        // Avatar loads are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel, no
        // alpha) and drawn with rounded corners of radius 90.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90)).build();

        // The URL replaces the touxiang drawable set above only when the application holds a
        // non-empty one.
        if (MyApplication.getInstance().url != null && MyApplication.getInstance().url.length() > 0) {
            CurrentAppOption.displayURL((ImageView) view.findViewById(R.id.home_main_page_fragment_login_head_img), imageLoader, options, MyApplication.getInstance().url);
        }
    }

    /**
     * Initialized when the fragment is constructed, so it is ready before init and initViews use
     * it even though it is declared below them.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Must run after inflation, since it looks the banner up in the given view.
     */
    private void init(View view) {

        localImages.clear();
        localImages.add(R.drawable.zhuguanggao_one);
        localImages.add(R.drawable.zhuguanggao_two);
        localImages.add(R.drawable.zhuguanggao_three);

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.home_main_page_fragment_gridview_convenientBanner);

        convenientBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        // A fresh holder is made for each page, each given the same "convenience"
                        // tag and the shared image loader.
                        return new LocalImageHolderView("convenience", imageLoader);
                    }
                }, localImages);
        //设置指示器图标
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // Pages advance every 5000 ms until Clear stops them.
        convenientBanner.startTurning(5000);//自动滚动
    }



    /**
     * Reads a static int field by name through reflection, e.g. getResId("touxiang",
     * R.drawable.class) returns R.drawable.touxiang; getInt ignores its argument for a static
     * field. Any failure, such as an unknown name, prints the stack trace and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Shows entry beginsit as an overlay on the fragment root; a tap removes it and shows the
     * next. With three entries starting at 0, taps show 1, then 2, then remove the overlay since 2
     * + 1 equals the size. beginsit must be a valid index of GuidImageList.
     */
    public void addGuideImage(final int beginsit) {

        View view = getActivity().getWindow().getDecorView().findViewById(R.id.convenience_page_fragment_root);
        if (view != null) {

            ViewParent viewParent = view.getParent();
            // The overlay needs a FrameLayout parent to stack above the root; any other parent, or
            // a missing root, shows nothing.
            if (viewParent instanceof FrameLayout) {


                final FrameLayout frameLayout = (FrameLayout) viewParent;

                final ImageView guideImage = new ImageView(getActivity());
                final FrameLayout layout = new FrameLayout(getActivity());
                ViewGroup.LayoutParams frameparams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The outer layout fills the parent so a tap anywhere on it advances; the image
                // inside is placed by the entry's margins.
                layout.setLayoutParams(frameparams);
                layout.setBackgroundResource(R.drawable.all_page_transparent_shape);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.leftMargin = GuidImageList.get(beginsit)[1];
                params.topMargin = GuidImageList.get(beginsit)[2];
                final int li_sit = beginsit;
                guideImage.setLayoutParams(params);
                guideImage.setImageResource(GuidImageList.get(beginsit)[0]);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameLayout.removeView(layout);
                        if (li_sit + 1 != GuidImageList.size()) {
                            addGuideImage(li_sit + 1);
                        }
                    }
                });
                layout.addView(guideImage);
                frameLayout.addView(layout);
            }
        }
    }

    /**
     * After this the banner field is null, so init must run again before the banner is used.
     */
    public void Clear() {

        channelList.clear();
        localImages.clear();
        convenientBanner.notifyDataSetChanged();
        convenientBanner.stopTurning();//停止自动滚动
        convenientBanner = null;
    }

    @Override
    public void onClick(View v) {

        // Handled before the login check, so the head image works without a logged-in user.
        if (v.getId() == R.id.home_main_page_fragment_login_head_img) {
            HomePageFragmentActivity hpfa = (HomePageFragmentActivity) v.getContext();
            hpfa.dl.open();
            return;
        }

        // Every other view needs a logged-in user; without one the login screen opens and the host
        // finishes.
        if (MyApplication.getInstance().customerno == null || MyApplication.getInstance().customerno.length() == 0) {
            Intent intent = new Intent(v.getContext(), LoginMGActivity.class);
            startActivity(intent);
            content.mainFinish();
            return;
        }

        // The shop setup icon skips both auth checks below.
        if (v.getId() == R.id.icon_home_main_page_setup_shop) {
            Intent intent = new Intent(v.getContext(), PartnerActivity.class);
            startActivity(intent);
            content.mainFinish();
        }else if(!"Y".equals(((OperatorLogin)AndroidSessionUtils.get("operatorLogin")).getIsOpenAuth())){
            Intent intent = new Intent(content, AuthenticationShopIdActivity.class);
            startActivity(intent);
            content.mainFinish();
        }else {
            CustomerInfo info = (CustomerInfo) AndroidSessionUtils.get("customerInfo");
            // ID auth state "N" opens the detailed auth page, with backActivity naming the screen
            // to return to.
            if ("N".equals(info.getIsIdAuth())) {
                Intent intent = new Intent(content, AuthenticationDetailedActivity.class);
                intent.putExtra("backActivity", "HomePageFragmentActivity");
                startActivity(intent);
                content.mainFinish();
            } else if ("REJECT".equals(info.getIsIdAuth())) {
                // The alert is built anew each time, so it shows the current state and reason.
                    mAlertView = new AlertView("审核拒绝", "" + info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new
                            OnItemClickListener() {
                                public void onItemClick(Object o, int position) {
                                    // Confirming the rejection goes straight to the detailed auth
                                    // page, as in the "N" case.
                                    mAlertView.dismiss();
                                    Intent intent = new Intent(content, AuthenticationDetailedActivity.class);
                                    intent.putExtra("backActivity", "HomePageFragmentActivity");
                                    startActivity(intent);
                                    content.mainFinish();
                                }
                            });
                mAlertView.show();
            } else {
                // Reached only when the ID auth state is neither "N" nor "REJECT", WAIT_AUDIT
                // included.
                switch (v.getId()) {
                    case R.id.icon_home_main_page_scan:
                        // The scan icon opens the transaction screen in any of these states.
                        startActivity(new Intent(v.getContext(), OrderTranscactionActivity.class));
                        content.mainFinish();
                        break;
                    case R.id.icon_home_main_page_receipt:
                        // While ID auth is WAIT_AUDIT the receipt icon only shows a notice and
                        // stays on this page; in the remaining states the pay screen opens.
                        if ("WAIT_AUDIT".equals(info.getIsIdAuth())) {
                                mAlertView = new AlertView("", "身份证审核中请稍候", null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new
                                        OnItemClickListener() {
                                            public void onItemClick(Object o, int position) {
                                                mAlertView.dismiss();
                                            }
                                        });
                            mAlertView.show();
                        }else if("REJECT".equals(info.getIsIdAuth())){
                                mAlertView = new AlertView("审核拒绝", "" + info.getRejectReason(), null, new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new
                                        OnItemClickListener() {
                                            public void onItemClick(Object o, int position) {
                                                mAlertView.dismiss();
                                                Intent intent = new Intent(content, AuthenticationDetailedActivity.class);
                                                intent.putExtra("backActivity", "HomePageFragmentActivity");
                                                startActivity(intent);
                                                content.mainFinish();
                                            }
                                        });
                            mAlertView.show();
                        } else {
                            startActivity(new Intent(v.getContext(), PayFragmentPageActivity.class));
                            content.mainFinish();
                        }
                        break;
                    case R.id.icon_home_main_page_moneybag:
                        // The money bag icon opens MoneyBagActivity with no further state check.
                        startActivity(new Intent(v.getContext(), MoneyBagActivity.class));
                        content.mainFinish();
                        break;
                }
            }
        }
    }
}
