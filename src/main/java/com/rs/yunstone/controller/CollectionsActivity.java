package com.rs.yunstone.controller;

import android.os.Bundle;
import android.view.View;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.fragment.CommodityCollectionsFragment;
import com.rs.yunstone.model.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The user's commodity collections, opened from a chat to send one. A confirmed pick is posted as
 * a CollectionsEvent, which the chat below sends; this screen then closes without a result, so the
 * link is sent only once.
 */
public class CollectionsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collections;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new CommodityCollectionsFragment()).commitAllowingStateLoss();
    }

    @Subscribe
    public void onEventMainThread(Events.CollectionsEvent event) {
        finish();
    }
}
