/*
 * Shows a vertical list of seven SeikoDataInfo groups built in memory, with no network call. Group
 * i gets a title formatted from the x_seiko string with i, plus i + 5 empty SeikoStoneItem
 * entries. The groups therefore hold 5, 6, up to 11 items, 56 in all. The back button closes the
 * screen.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.SeikoListAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.model.SeikoDataInfo;
import com.rs.yunstone.model.SeikoStoneItem;
import com.rs.yunstone.view.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SeikoListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with a null list; setData below supplies the groups once they are
        // built.
        SeikoListAdapter adapter = new SeikoListAdapter(mContext, null);
        recyclerView.setAdapter(adapter);
        List<SeikoDataInfo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            SeikoDataInfo seikoDataInfo = new SeikoDataInfo();
            // Numbering starts at 0, since i does.
            seikoDataInfo.title = String.format(getString(R.string.x_seiko), i);

            seikoDataInfo.list = new ArrayList<>();

            for (int j = 0; j < i + 5; j++) {
                SeikoStoneItem seikoStoneItem = new SeikoStoneItem();
                seikoDataInfo.list.add(seikoStoneItem);
            }

            list.add(seikoDataInfo);
        }

        adapter.setData(list);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_seiko_list;
    }

    @OnClick(R.id.btn_title_left)
    public void onClick() {
        finish();
    }
}
