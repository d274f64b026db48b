/*
 * Shows the search screen's recent-history and hot-term chips in two FlowLayouts and turns a chip
 * tap into a search on the hosting GlobalSearchActivity. Hot terms arrive as a parcelable in the
 * arguments set by newFragment, or later through setHots, and are flattened into one list. History
 * is read from SearchHistory under the type key. clearHistory asks for confirmation, deletes the
 * stored history, then calls refreshHistoryContent so the chips match storage.
 */
package com.rs.yunstone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.GlobalSearchActivity;
import com.rs.yunstone.model.HotSearchLetters;
import com.rs.yunstone.model.SearchHistory;
import com.rs.yunstone.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchFragment extends BaseFragment {
    @BindView(R.id.flowRecent)
    FlowLayout flowRecent;
    @BindView(R.id.flowHot)
    FlowLayout flowHot;
    @BindView(R.id.flHistory)
    FrameLayout flHistory;
    @BindView(R.id.tvEmptyHistory)
    TextView tvEmptyHistory;
    @BindView(R.id.llHistory)
    LinearLayout llHistory;
    /**
     * Replaced on each refreshHistoryContent call; the adapter and click listener read this field
     * when used, so they see the latest list.
     */
    List<SearchHistory> recents;
    /**
     * Holds commodity hots followed by shop hots, so a chip position indexes straight into this
     * combined list.
     */
    List<String> hots;
    HotSearchLetters mHotSearchLetters;

    /**
     * Key under which history is both read and deleted.
     */
    String type = "All";

    /**
     * onViewCreated calls getArguments().getParcelable("hots"), so the fragment needs the
     * arguments Bundle built here.
     */
    public static GlobalSearchFragment newFragment(HotSearchLetters hots) {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("hots", hots);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_global_search, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If the "hots" entry is absent this yields null; initHots then does nothing, and the hot
        // chips stay unpopulated until setHots supplies data.
        mHotSearchLetters = getArguments().getParcelable("hots");
        refreshHistoryContent();
        initHots();
    }

    private void initHots() {
        if (mHotSearchLetters != null) {
            hots = new ArrayList<>();
            // Example: commodityHots [a, b] and shopHots [c] give hots [a, b, c], and tapping
            // position 2 searches for c.
            hots.addAll(mHotSearchLetters.commodityHots);
            hots.addAll(mHotSearchLetters.shopHots);
            flowHot.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowLayout parent, int position) {
                    // Taps are ignored unless the host context is a GlobalSearchActivity.
                    if (mContext instanceof GlobalSearchActivity) {
                        ((GlobalSearchActivity) mContext).startSearch(hots.get(position));
                    }
                }
            });
            flowHot.setAdapter(new FlowLayout.Adapter() {
                @Override
                public int getCount() {
                    return hots == null ? 0 : hots.size();
                }

                @Override
                public View getView(FlowLayout parent, int position) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.global_item_flow, null);
                    TextView tvFlow = view.findViewById(R.id.tvFlow);
                    tvFlow.setText(hots.get(position));
                    return view;
                }

                @Override
                public Object getItem(int position) {
                    return hots.get(position);
                }
            });
        }
    }

    public void refreshHistoryContent() {
        recents = SearchHistory.readHistory(type);
        // Null and empty history are treated alike: the history block and chips are hidden and the
        // empty text is shown.
        if (recents == null || recents.size() == 0) {
            llHistory.setVisibility(View.GONE);
            flowRecent.setVisibility(View.GONE);
            tvEmptyHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            flowRecent.setVisibility(View.VISIBLE);
            tvEmptyHistory.setVisibility(View.GONE);
        }
        // The listener and adapter are set on every refresh, even for empty history; getCount then
        // returns zero for a null list.
        flowRecent.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout parent, int position) {
                if (mContext instanceof GlobalSearchActivity) {
                    ((GlobalSearchActivity) mContext).startSearch(recents.get(position).searchText);
                }
            }
        });
        flowRecent.setAdapter(new FlowLayout.Adapter() {
            @Override
            public int getCount() {
                return recents == null ? 0 : recents.size();
            }

            @Override
            public View getView(FlowLayout parent, int position) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.global_item_flow, null);
                TextView tvFlow = view.findViewById(R.id.tvFlow);
                tvFlow.setText(recents.get(position).searchText);
                return view;
            }

            @Override
            public Object getItem(int position) {
                return recents.get(position);
            }
        });
    }

    @OnClick(R.id.tvClearHistory)
    public void clearHistory() {
        new RSAlertDialog.Builder(mContext)
                .title(R.string.dialog_title)
                .content(R.string.whether_clear_history)
                .positiveText(R.string.sure)
                .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(RSAlertDialog dialog) {
                        // The refresh re-reads storage, so the visible chips and empty state match
                        // what remains after the deletion.
                        SearchHistory.deleteHistory(type);
                        refreshHistoryContent();
                    }
                })
                .negativeText(R.string.cancel)
                .show();

    }

    /**
     * Needs the view bound, since initHots touches flowHot. A null argument leaves the previous
     * chips and hots list in place.
     */
    public void setHots(HotSearchLetters hots) {
        mHotSearchLetters = hots;
        initHots();
    }
}
