/*
 * Shows one shop's details from the server, keyed by the shop id in the launching intent and the
 * operator id stored in preferences, and marks the shop's coordinates on a Baidu map.
 * loadShopDetail is the single fetch path. It runs from initView, swipe-to-refresh, the retry text
 * and an IdNamePair event with id 2. Each success stores the whole ShopDetail, fills the text
 * views, replaces the map marker and reveals the content block. The stored ShopDetail is what
 * later gets handed to AddShopActivity and UpdateShopDetailActivity. The map view's lifecycle
 * calls are forwarded from the activity's own.
 */
package com.pelralia.operator.shop.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.log.util.LogUtils;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.ShopDetail;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.shop.manage.AddShopActivity;
import com.pelralia.operator.util.PrefsUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Intent extra key under which the stored ShopDetail is passed to both AddShopActivity and
   * UpdateShopDetailActivity.
   */
  public static final String KEY_SHOP_DETAIL = "key_shop_detail";

  // 详情栏
  @BindView(R.id.pb_loading)
  ContentLoadingProgressBar mProgressBar;
  /**
   * Its visibility doubles as a "loaded at least once" flag: the error callbacks offer retry only
   * while this block is still hidden.
   */
  @BindView(R.id.ll_content)
  LinearLayout mLayoutContent;
  /**
   * Shown only when a load fails before any success; clicking it runs retry().
   */
  @BindView(R.id.tv_retry)
  TextView mTvRetry;

  @BindView(R.id.tv_shop_city)
  TextView tvShopCity;
  @BindView(R.id.tv_shop_type)
  TextView tvShopType;

  @BindView(R.id.tv_shop_name)
  TextView tvShopName;
  @BindView(R.id.tv_shop_address)
  TextView tvShopAddress;

  @BindView(R.id.tv_linkman)
  TextView tvLinkMan;
  @BindView(R.id.tv_link_mobile)
  TextView tvLinkMobile;

  @BindView(R.id.refresh)
  SwipeRefreshLayout mRefreshLayout;

  @BindView(R.id.mapView)
  TextureMapView mMapView;

  private BaiduMap baiduMap;
  /**
   * The single shop marker, kept so each reload can remove the previous one before adding its own.
   */
  private Marker marker;

  /**
   * Null until the first successful load; the edit menu item checks for this, while openShop
   * passes whatever is held.
   */
  private ShopDetail shopDetail;
  /**
   * Read from the "key_shop_id" extra and reused for the request and for ReserveOrderListActivity.
   */
  private String shopId;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_shop_detail);
    ButterKnife.bind(this);
    // Paired with unregister in onDestroy; without that the bus would keep delivering to a
    // destroyed activity.
    EventBus.getDefault().register(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    shopId = intent.getStringExtra("key_shop_id");

    mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    mRefreshLayout.setOnRefreshListener(this);

    baiduMap = mMapView.getMap();
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

    // 拖动地图时禁止父布局拦截触摸事件
    mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            // During a drag, ancestor views are told not to intercept, so the gesture pans the map
            // rather than being taken by a scrolling parent.
            mMapView.requestDisallowInterceptTouchEvent(true);
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            mMapView.requestDisallowInterceptTouchEvent(false);
            break;
        }
        // Returning false leaves the event to the map itself; this listener only toggles parent
        // interception.
        return false;
      }
    });

    findViewById(R.id.btn_reserve_order).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(ShopDetailInfoActivity.this, ReserveOrderListActivity.class).putExtra("key_shop_id", shopId));
      }
    });
    // Initial fetch; later ones come from refresh, retry or the update event.
    loadShopDetail();
  }

  private void loadShopDetail() {
    Context context = getApplicationContext();
    // Falls back to -1 when no operator id is stored; the cast expects the stored value to be an
    // int.
    int operatorId = (Integer) PrefsUtil.getValue(context, "operator_id", -1);
    api.getShopInfo(
        tag, operatorId, shopId, new ObjectCallback<ShopDetail>(context, ShopDetail.class) {
          @Override
          public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            // Once data has been shown, a failed refresh keeps the old content and does not offer
            // retry.
            if (mLayoutContent.getVisibility() != View.VISIBLE) {
              mTvRetry.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onRequestFailed() {
            super.onRequestFailed();
            if (mLayoutContent.getVisibility() != View.VISIBLE) {
              mTvRetry.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onSuccess(ShopDetail response) {
            // Kept whole so the open-shop and edit actions can forward it.
            shopDetail = response;
            ShopDetail.ShopBean shopBean = response.getShop();
            setTitle(shopBean.getName());
            // City and country are joined with a single space, e.g. "Hangzhou China".
            tvShopCity.setText(shopBean.getCity() + " " + shopBean.getCountry());
            tvShopType.setText(shopBean.getGrade());
            tvShopName.setText(shopBean.getName());
            tvShopAddress.setText(shopBean.getAddress());
            tvLinkMan.setText(shopBean.getLinkman());
            tvLinkMobile.setText(shopBean.getMobile());

            // update map
            if (marker != null) {
              marker.remove();
            }
            LatLng location = new LatLng(shopBean.getLatitude(), shopBean.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_cooperated);
            MarkerOptions option = new MarkerOptions()
                .position(location)
                .icon(bitmap)
                .draggable(false);
            option.animateType(MarkerOptions.MarkerAnimateType.none);
            marker = (Marker) baiduMap.addOverlay(option);

            // Same coordinates as the marker; the camera animates there at zoom level 17.
            LatLng ll = new LatLng(shopBean.getLatitude(), shopBean.getLongitude());
            // mapView 生成之后刷新的地图状态
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(17.0f);

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // Revealing the content is also what switches off the retry path in the error
            // callbacks.
            mLayoutContent.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAfter(int id) {
            super.onAfter(id);
            // Clears both loading indicators once the request ends, so neither the retry progress
            // bar nor the swipe spinner is left running.
            mProgressBar.setVisibility(View.GONE);
            if (mRefreshLayout.isRefreshing()) {
              mRefreshLayout.setRefreshing(false);
            }
          }
        });
  }

  @OnClick(R.id.tv_retry)
  public void retry(View view) {
    // The progress bar shows again until onAfter hides it.
    mProgressBar.setVisibility(View.VISIBLE);
    mTvRetry.setVisibility(View.GONE);
    loadShopDetail();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(IdNamePair idNamePair) {
    LogUtils.log(idNamePair.id);
    // Only id 2 triggers a reload; any other id is just logged.
    if (idNamePair.id == 2) {
      loadShopDetail();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    // The map view must get onDestroy before the activity finishes tearing down, matching the
    // onResume and onPause forwarding above.
    mMapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onRefresh() {
    loadShopDetail();
  }

  @OnClick(R.id.btn_open_shop)
  public void openShop(View view) {
    Intent intent = new Intent(this, AddShopActivity.class);
    // If no load has succeeded yet, this puts a null extra.
    intent.putExtra(KEY_SHOP_DETAIL, shopDetail);
    startActivity(intent);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_shop_view, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // 修改商户信息：UpdateShopDetailActivity 修改成功后发出 IdNamePair(2)，本页随之刷新
    if (item.getItemId() == R.id.change && shopDetail != null) {
      startActivity(new Intent(this, UpdateShopDetailActivity.class)
          .putExtra(UpdateShopDetailActivity.KEY_ACTION_SHOP, UpdateShopDetailActivity.ACTION_UPDATE)
          .putExtra(KEY_SHOP_DETAIL, shopDetail));
      return true;
    }
    // Any other item, or the change item before details exist, goes to the superclass.
    return super.onOptionsItemSelected(item);
  }

}
