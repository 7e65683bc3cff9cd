/*
 * Shows three shop-status pages in a ViewPager under a row of three radio-button tabs, with a
 * cursor view that slides beneath the tabs. createContentView binds the views, sizes the cursor to
 * a third of the screen width, wires the tabs, and then builds the pages. A tab click moves the
 * pager to that page. A swipe moves the cursor through onPageScrolled and checks the matching tab
 * through onPageSelected. The cursor state (cursorParams, cursorWidth, pageWidth) is set once in
 * initCursor and is then read by PageChangeListener. The options menu has an audit entry shown
 * only for one stored level, plus an add-shop entry.
 */
package com.pelralia.operator.shop.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopApplyFragment extends BaseFragment {
    /**
     * Screen width in pixels, used only to derive cursorWidth.
     */
    private int screenWidth;

    /**
     * Pages in tab order, so list index equals tab index; FragmentAdapter reads this list.
     */
    private List<Fragment> fragments;

    @BindView(R.id.cursor)
    View cursor;

    @BindView(R.id.viewpager)
    ViewPager mPager;

    @BindView(R.id.rb_opened)
    RadioButton rb_opened;

    @BindView(R.id.rb_open_check)
    RadioButton rb_open_check;

    @BindView(R.id.rb_brand_check)
    RadioButton rb_brand_check;

    private int cursorWidth;
    /**
     * The cursor's own LayoutParams object, which updateCursor changes and applies again on every
     * scroll callback.
     */
    private RelativeLayout.LayoutParams cursorParams;


    /**
     * Pixel width of one page, used to turn the pixel swipe offset into a fraction of a page.
     */
    private int pageWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls the menu callbacks below.
        setHasOptionsMenu(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_status, null);
        ButterKnife.bind(this, rootView);

        // initCursor must run before initPager, so that cursorWidth, pageWidth and cursorParams
        // are set before any pager callback reads them.
        initCursor();
        bindTabListeners();
        initPager();

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item_check = menu.findItem(R.id.check);
        // A missing "level" value falls back to the empty string, which hides the audit item.
        String mLevel = (String) PrefsUtil.getValue(getActivity().getApplicationContext(), "level", "");
        // Runs each time the menu is prepared, so a changed stored level takes effect the next
        // time the menu is shown.
        if ("24".equals(mLevel)){
            item_check.setVisible(true);
        }else{
            item_check.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_check, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // The two handled items return true; any other item is passed to the superclass.
        switch (item.getItemId()) {
            case R.id.check:
                Intent intent_check = new Intent(getActivity(), ShopAuditActivity.class);
                startActivity(intent_check);
                flag = true;
                break;
            case R.id.add_shop:
                // The extra tells UpdateShopDetailActivity to open in add mode.
                startActivity(new Intent(getActivity(), UpdateShopDetailActivity.class)
                        .putExtra(UpdateShopDetailActivity.KEY_ACTION_SHOP, UpdateShopDetailActivity.ACTION_ADD));
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    @Override
    public void loadData() {

    }

    /**
     * Each listener holds its page index; rb_opened starts checked to match page 0, which is shown
     * first.
     */
    private void bindTabListeners(){
        rb_opened.setOnClickListener(new TabClickListener(0));
        rb_open_check.setOnClickListener(new TabClickListener(1));
        rb_brand_check.setOnClickListener(new TabClickListener(2));
        rb_opened.setChecked(true);
    }

    private void initCursor() {
        cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        pageWidth = metrics.widthPixels;

        screenWidth = metrics.widthPixels;
        // Integer division, for example 1080 / 3 = 360; on a 1081-pixel screen the leftover pixel
        // is dropped.
        cursorWidth = screenWidth / 3;

        cursorParams.width = cursorWidth;
        cursor.setLayoutParams(cursorParams);
        cursor.setVisibility(View.VISIBLE);
    }

    private void initPager() {
        fragments = new ArrayList<>();
        ShopStatusFragment openedFragment = new ShopStatusFragment();
        Bundle bundle0 = new Bundle();
        // The "type" argument sets what each page shows: the two check pages share one class and
        // differ only by "1" versus "2".
        bundle0.putString("type", "1");
        openedFragment.setArguments(bundle0);
        ShopCheckStatusFragment openCheckFragment = new ShopCheckStatusFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        openCheckFragment.setArguments(bundle1);
        ShopCheckStatusFragment brandCheckFragment = new ShopCheckStatusFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        brandCheckFragment.setArguments(bundle2);
        fragments.add(openedFragment);
        fragments.add(openCheckFragment);
        fragments.add(brandCheckFragment);

        mPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so no page is
        // destroyed when switching tabs.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new PageChangeListener());
    }


    /**
     * Returns the same fragment instances from the outer list, so the page count always equals
     * fragments.size().
     */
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
            // Smooth scrolling makes the pager report onPageScrolled during the move, so the
            // cursor slides with the page instead of jumping.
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
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            updateCursor(position, offsetPixels);
        }

        @Override
        public void onPageSelected(int index) {
            checkTab(index);
        }

        // 更新下标显示位置
        private void updateCursor(int position, int offsetPixels){
            // Dividing the offset in pixels by pageWidth gives the swipe fraction. Example: a
            // 1080-pixel screen with cursorWidth 360, at position 1 swiped 540 pixels, gives
            // 360 + 0.5 × 360 = 540.
            int leftMargin = (int) (position * cursorWidth + offsetPixels / (double)(pageWidth) * cursorWidth);
            // The changed params must be set on the view again for the new margin to be laid out.
            cursorParams.leftMargin = leftMargin;
            cursor.setLayoutParams(cursorParams);
        }

        /**
         * Any index other than 0, 1 or 2 leaves the tabs unchanged.
         */
        private void checkTab(int index){
            if(index == 0){
                rb_opened.setChecked(true);
            }else if(index == 1){
                rb_open_check.setChecked(true);
            }else if(index == 2){
                rb_brand_check.setChecked(true);
            }
        }
    }
}
