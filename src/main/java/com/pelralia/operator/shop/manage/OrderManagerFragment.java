/*
 * Hosts two order pages, an OrderTodayFragment and an OrderMonthFragment, in a ViewPager under two
 * radio-button tabs, with a cursor view sliding beneath them. createContentView binds views, then
 * sizes the cursor, then wires the tabs and builds the pager. The pager and tabs drive each other.
 * Dragging moves the cursor in step with the scroll and checks the matching tab, and tapping a tab
 * scrolls the pager. The options menu adds a search item that opens SearchOrderActivity.
 */
package com.pelralia.operator.shop.manage;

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

import java.util.ArrayList;
import java.util.List;

public class OrderManagerFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager mPager;
    @BindView(R.id.cursor)
    View cursor;
    @BindView(R.id.rb_today)
    RadioButton rb_today;
    @BindView(R.id.rb_two_month)
    RadioButton rb_two_month;

    /**
     * The cursor's own layout params object, edited in place and reapplied on every scroll frame
     * to move it.
     */
    private RelativeLayout.LayoutParams cursorParams;
    private int screenWidth;
    private int cursorWidth;
    private int pageWidth;
    private List<Fragment> pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(getActivity(), SearchOrderActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_manager, null);
        ButterKnife.bind(this, rootView);
        // The cursor sizes must be set before initPager adds the page listener, because
        // updateCursor divides by pageWidth and scales by cursorWidth.
        initCursor();
        initTabs();
        initPager();
        return rootView;
    }

    @Override
    public void loadData() {

    }

    /**
     * Each tab's listener carries its page index: today is 0 and two-month is 1, matching the
     * order pages are added in initPager.
     */
    private void initTabs() {
        rb_today.setOnClickListener(new TabClickListener(0));
        rb_two_month.setOnClickListener(new TabClickListener(1));
        rb_today.setChecked(true);
    }

    private void initCursor() {
        cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        pageWidth = dm.widthPixels;
        screenWidth = dm.widthPixels;
        // Two tabs share the width, so the cursor spans half the screen, e.g. 540px on a
        // 1080px-wide display.
        cursorWidth = screenWidth / 2;
        cursorParams.width = cursorWidth;
        cursor.setLayoutParams(cursorParams);
        cursor.setVisibility(View.VISIBLE);
    }

    private void initPager() {
        pages = new ArrayList<>();
        OrderTodayFragment todayFragment = new OrderTodayFragment();
        OrderMonthFragment monthFragment = new OrderMonthFragment();
        pages.add(todayFragment);
        pages.add(monthFragment);
        mPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // recreate either page.
        mPager.setOffscreenPageLimit(1);
        mPager.setCurrentItem(0);
        mPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Hands out the prebuilt fragments from pages by index, so the pager always shows the
     * instances created in initPager.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateCursor(position, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        private void updateCursor(int position, int positionOffsetPixels) {
            // Moves the cursor one cursorWidth per page plus the dragged fraction of a page. With
            // cursorWidth 540, pageWidth 1080, position 0 and a 540px offset, the margin is 0 +
            // 540/1080 × 540 = 270. The double cast keeps 540/1080 from truncating to 0.
            int leftMargin = (int) (cursorWidth * position + (double) positionOffsetPixels /  pageWidth * cursorWidth);
            cursorParams.leftMargin = leftMargin;
            cursor.setLayoutParams(cursorParams);
        }

        /**
         * Only positions 0 and 1 have tabs; any other position leaves the checked tab as it is.
         */
        private void selectTab(int position) {
            if (position == 0) {
                rb_today.setChecked(true);
            } else if (position == 1) {
                rb_two_month.setChecked(true);
            }
        }
    }

    /**
     * Scrolls the pager to its fixed page with animation. The pager's listener then moves the
     * cursor and checks the tab.
     */
    public class TabClickListener implements View.OnClickListener {

        private int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(position, true);
        }
    }
}
