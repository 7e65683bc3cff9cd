/*
 * Base for the app's activities: onCreate fetches the shared ClerkApi and then calls the
 * subclass's initView before it touches the action bar, so each subclass must set its content view
 * inside initView. Requests sent with the tag field are cancelled in onStop, and the Up button
 * finishes the activity.
 */
package com.pelralia.operator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pelralia.operator.net.ClerkApi;
import com.zhy.http.okhttp.OkHttpUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected ClerkApi api = null;
    /**
     * Holds the simple class name, for example "SplashActivity". Subclasses send their requests
     * under this tag so that onStop can cancel them.
     */
    protected String tag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = ClerkApi.getInstance();
        initView(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
        }
    }

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onStop() {
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.b.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.b.b_2.a(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
