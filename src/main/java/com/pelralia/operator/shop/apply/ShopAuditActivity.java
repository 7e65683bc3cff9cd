/*
 * Shows the audit screen, started from ShopApplyFragment's check menu item. It has two tabs, shop
 * and brand, over a ViewPager of two ShopAuditStatusFragment pages that differ only by their
 * "type" argument. The cursor under the tabs is half the screen wide and follows swipes. initView
 * sets the content view and binds the views, then sets up the cursor, the tabs and the pager in
 * that order. PageChangeListener reads the cursor fields that initCursor fills.
 */
package com.pelralia.operator.shop.apply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;

import java.util.ArrayList;
import java.util.List;

public class ShopAuditActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mPager;

    private List<Fragment> fragments;
    @BindView(R.id.rb_brand)
    RadioButton rbBrand;
    @BindView(R.id.cursor)
    View cursor;
    @BindView(R.id.rb_shop)
    RadioButton rbShop;

    private int cursorWidth;
    private RelativeLayout.LayoutParams cursorParams;
    private int screenWidth;
    private int pageWidth;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_audit);
        ButterKnife.bind(this);
        // Shows the up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Cursor sizing comes first, because the pager listener added in initPager reads
        // cursorWidth, pageWidth and cursorParams.
        initCursor();

        initTabs();
        initPager();
    }

    private void initTabs() {
        rbShop.setOnClickListener(new TabClickListener(0));
        rbBrand.setOnClickListener(new TabClickListener(1));
        // Starts with the shop tab checked to match page 0, which the pager shows first.
        rbShop.setChecked(true);
    }

    private void initCursor() {
        cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pageWidth = metrics.widthPixels;

        screenWidth = metrics.widthPixels;
        // Half the width for two tabs, for example 1080 / 2 = 540 pixels.
        cursorWidth = screenWidth / 2;

        cursorParams.width = cursorWidth;
        cursor.setLayoutParams(cursorParams);
        cursor.setVisibility(View.VISIBLE);

    }

    private void initPager() {
        fragments = new ArrayList<>();
        ShopAuditStatusFragment shopAuditFragment = new ShopAuditStatusFragment();
        Bundle bundle0 = new Bundle();
        // Type "1" is the shop page and type "2" is the brand page, in tab order.
        bundle0.putString("type", "1");
        shopAuditFragment.setArguments(bundle0);
        ShopAuditStatusFragment brandAuditFragment = new ShopAuditStatusFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "2");
        brandAuditFragment.setArguments(bundle1);

        fragments.add(shopAuditFragment);
        fragments.add(brandAuditFragment);

        // The activity's own fragment manager hosts the pages directly, unlike ShopApplyFragment,
        // which uses its child manager.
        mPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // With two pages, a limit of 1 keeps the other page alive at all times.
        mPager.setOffscreenPageLimit(1);
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new PageChangeListener());
    }


    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 设置顶部选项卡点击事件监听器
     */
    public class TabClickListener implements View.OnClickListener{
        private int tabIndex = 0;

        public TabClickListener(int tabIndex){
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Smooth scrolling keeps onPageScrolled firing during the move, so the cursor slides
            // with the page.
            mPager.setCurrentItem(tabIndex, true);
        }
    }

    /**
     * 页面切换事件
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateCursor(position, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int index) {
            checkTab(index);
        }

        // 更新下标显示位置
        private void updateCursor(int position, int offsetPixels){
            // Example: on a 1080-pixel screen cursorWidth is 540; at position 0 with a 270-pixel
            // swipe, 0 + 270 / 1080 × 540 = 135.
            int leftMargin = (int) (position * cursorWidth + offsetPixels / (double)(pageWidth) * cursorWidth);
            cursorParams.leftMargin = leftMargin;
            cursor.setLayoutParams(cursorParams);
        }

        /**
         * Only indices 0 and 1 change the checked tab.
         */
        private void checkTab(int index){
            if(index == 0){
                rbShop.setChecked(true);
            }else if(index == 1){
                rbBrand.setChecked(true);
            }
        }
    }
}
