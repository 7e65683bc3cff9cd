/*
 * Main screen: a ViewPager of four fragments with a row of clickable tabs kept in step with it.
 * initView first handles runtime permissions and push setup, then binds views, wires listeners and
 * builds the pager. Tab state is updated from both sides: a tab click calls selectTab and moves
 * the pager without animation, and a swipe reaches selectTab through onPageSelected. Leaving takes
 * two Back presses within two seconds, and the permission results chain the storage request into
 * the location request.
 */
package com.pelralia.operator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.log.util.LogUtils;
import com.pelralia.operator.me.MeFragment;
import com.pelralia.operator.service.DemoIntentService;
import com.pelralia.operator.service.DemoPushService;
import com.pelralia.operator.shop.apply.ShopApplyFragment;
import com.pelralia.operator.shop.distribute.ShopDistributeFragment;
import com.pelralia.operator.shop.manage.OrderManagerFragment;
import com.pelralia.operator.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.rb_shop_distribute)
    RadioButton rbShopDistribute;
    @BindView(R.id.rb_shop_apply)
    RadioButton rbShopApply;
    @BindView(R.id.rb_shop_manage)
    RadioButton rbOrderManage;
    @BindView(R.id.rb_me)
    RadioButton rbMe;

    private long lastBackPressTime = 0;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        PackageManager pkgManager = getPackageManager();

        // Both grants are checked through PackageManager for this package, and together they
        // decide whether the storage and phone-state request is shown.
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        boolean readPhoneStatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // WRITE_EXTERNAL_STORAGE only counts from API 23 on, while a missing READ_PHONE_STATE
        // triggers the request at any level. For example, on API 22 with phone state granted this
        // is false, so push is initialised at once.
        boolean storageRequested = (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission) || !readPhoneStatePermission;
        if (storageRequested) {
            requestStoragePermissions();
        } else {
            // Push is initialised here only when nothing needs asking. Otherwise case 0 of
            // onRequestPermissionsResult initialises it after the user answers.
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        }
        // The intent service is registered on both paths, even when push initialisation is
        // deferred to the permission callback.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        // Binding must come before setListeners and initFragments, which use the bound ViewPager
        // and radio buttons.
        ButterKnife.bind(this);

        // One permission request runs at a time: while the storage one is open, location is asked
        // for from its result.
        if (!storageRequested) {
            requestLocationPermission();
        }
        setListeners();
        initFragments();
    }

    private void requestStoragePermissions() {
        // Request code 0 is the code onRequestPermissionsResult matches to initialise push and
        // then ask for location.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                0);
    }

    private void requestLocationPermission() {
        // Nothing happens if location is already granted. When a rationale should be shown, only a
        // toast explaining the need is shown and no request is made this time; otherwise the
        // request uses code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ToastUtil.show(this.getApplicationContext(), "获取定位权限是为了得到你当前的位置");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        }
    }

    private void setListeners() {
        // A limit of 3 with four pages keeps every page alive, so switching tabs does not recreate
        // fragment views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);

        // Clicks go to the rl_* tab containers rather than the radio buttons, and onClick routes
        // them by view id.
        this.findViewById(R.id.rl_shop_distribute).setOnClickListener(this);
        this.findViewById(R.id.rl_shop_apply).setOnClickListener(this);
        this.findViewById(R.id.rl_shop_manage).setOnClickListener(this);
        this.findViewById(R.id.rl_me).setOnClickListener(this);
    }

    /**
     * The order of this list is the page index used by selectTab and onClick: 0 distribute, 1
     * apply, 2 order manage, 3 me.
     */
    private void initFragments() {
        ShopDistributeFragment shopDistributeFragment = new ShopDistributeFragment();
        ShopApplyFragment shopApplyFragment = new ShopApplyFragment();
        OrderManagerFragment orderManagerFragment = new OrderManagerFragment();
        MeFragment meFragment = new MeFragment();

        fragments.add(shopDistributeFragment);
        fragments.add(shopApplyFragment);
        fragments.add(orderManagerFragment);
        fragments.add(meFragment);

        // The adapter reads the shared fragments list, so the list must be filled before
        // setAdapter.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };
        mViewPager.setAdapter(pagerAdapter);
        // Page 0 is already current, so setting it does not fire onPageSelected. The tab and title
        // are therefore set directly here.
        selectTab(0);
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * Checks exactly one of the four radio buttons and sets the matching title. Any position
     * outside 0–3 changes nothing.
     */
    private void selectTab(int position) {
        if (position == 0) {
            rbShopDistribute.setChecked(true);
            rbShopApply.setChecked(false);
            rbOrderManage.setChecked(false);
            rbMe.setChecked(false);
            setTitle(getString(R.string.title_shop_distribute));
        } else if (position == 1) {
            rbShopDistribute.setChecked(false);
            rbShopApply.setChecked(true);
            rbOrderManage.setChecked(false);
            rbMe.setChecked(false);
            setTitle(getString(R.string.title_shop_apply));
        } else if (position == 2) {
            rbShopDistribute.setChecked(false);
            rbShopApply.setChecked(false);
            rbOrderManage.setChecked(true);
            rbMe.setChecked(false);
            setTitle(getString(R.string.title_shop_manage));
        } else if (position == 3) {
            rbShopDistribute.setChecked(false);
            rbShopApply.setChecked(false);
            rbOrderManage.setChecked(false);
            rbMe.setChecked(true);
            setTitle(getString(R.string.title_me));
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch updates the tab first and then jumps without animation. If the page changes,
        // onPageSelected then applies the same selectTab state again.
        switch (v.getId()) {
            case R.id.rl_shop_distribute:
                selectTab(0);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rl_shop_apply:
                selectTab(1);
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rl_shop_manage:
                selectTab(2);
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rl_me:
                selectTab(3);
                mViewPager.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs and the title in step when the user swipes between pages.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last recorded one only shows a toast and records
            // the time; a press within that window finishes with the zoom animation. For example,
            // presses at t=0 and t=1500 ms exit, while at t=0 and t=2500 ms the second press just
            // shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(getApplicationContext(), "再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                overridePendingTransition(R.anim.close_zoom_enter, R.anim.close_zoom_exit);
            }
            // Back is always consumed here, so the default Back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Push is initialised whether or not both grants came back; a denial or a result
                // of any other length only adds an error log.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
                } else {
                    LogUtils.error("We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                    PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
                }
                requestLocationPermission();
                break;
            case 1:
                // A grant needs no action, and an empty or denied result shows a toast. Both paths
                // return without calling super.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                ToastUtil.show(this.getApplicationContext(), getString(R.string.error_location_permission_deny));
                return;
            default:
                break;
        }
        // Only request codes other than 0 and 1 reach super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
