/*
 * Lists work articles for the current operator and opens a tapped article's url in
 * ZDDWebViewActivity. initView sets up the list, the refresh listener and the item click handler,
 * then calls getData. getData is also the path for retry and pull-to-refresh, and each response
 * refills the shared items list in place. The content layout stays hidden until the first
 * successful load; after that, later failures no longer bring up the retry button.
 */
package com.pelralia.operator.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.ZDDWebViewActivity;
import com.pelralia.operator.me.adapter.WorkProfileAdapter;
import com.pelralia.operator.model.WorkProfileBean;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WorkProfileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.pb_loading)
  ContentLoadingProgressBar mProgressBar;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  /**
   * The ll_content view is itself the SwipeRefreshLayout. Its visibility serves as the loaded-once
   * flag, and it also drives the refresh indicator.
   */
  @BindView(R.id.ll_content)
  SwipeRefreshLayout mLayoutContent;
  @BindView(R.id.tv_retry)
  TextView mTvRetry;

  private List<WorkProfileBean> items = new ArrayList<>();
  private WorkProfileAdapter adapter;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_work_profile);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mLayoutContent.setColorSchemeResources(R.color.colorPrimary);
    mLayoutContent.setOnRefreshListener(this);
    adapter = new WorkProfileAdapter(getApplicationContext(),items);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new WorkProfileAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View v, WorkProfileBean bean) {
        // The web view receives the article's title and art_url under the keys title and url; the
        // bean comes straight from the adapter's click callback.
        Intent intent = new Intent(WorkProfileActivity.this,ZDDWebViewActivity.class);
        intent.putExtra("title",bean.getTitle());
        intent.putExtra("url",bean.getArt_url());
        startActivity(intent);
      }
    });
    getData();
  }


  public void getData() {
    // Requests the article list for the operator_id preference, falling back to -1 when it is
    // unset.
    api.getArticleList(tag, (int)PrefsUtil.getValue(getApplicationContext(),"operator_id",-1), new ListCallback<WorkProfileBean>(getApplicationContext(), WorkProfileBean.class){
      @Override
      public void onSuccess(List<WorkProfileBean> object) {
        items.clear();
        items.addAll(object);
        adapter.notifyDataSetChanged();

        mLayoutContent.setVisibility(View.VISIBLE);
      }

      @Override
      public void onError(Call call, Exception exception, int id) {
        super.onError(call, exception, id);
        // Retry appears only if nothing has been shown yet; a failed refresh keeps the previous
        // list on screen.
        if(mLayoutContent.getVisibility() != View.VISIBLE) {
          mTvRetry.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onRequestFailed() {
        super.onRequestFailed();
        if(mLayoutContent.getVisibility() != View.VISIBLE) {
          mTvRetry.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAfter(int id) {
        super.onAfter(id);
        // Hides the first-load progress bar and stops the refresh animation in the final step of
        // the request.
        mProgressBar.setVisibility(View.GONE);
        if (mLayoutContent.isRefreshing()) {
          mLayoutContent.setRefreshing(false);
        }
      }
    });
  }

  @OnClick(R.id.tv_retry)
  public void retry(View view) {
    mProgressBar.setVisibility(View.VISIBLE);
    mTvRetry.setVisibility(View.GONE);
    getData();
  }

  @Override
  public void onRefresh() {
    getData();
  }
}
