/*
 * Runs a search screen made of an editable title field, a drop-down card of suggestions above the
 * content, and a fragment below it that shows hot terms and history. onCreate sizes and hides the
 * card, connects the suggestion list, installs the fragment, listens to the field, and then starts
 * loadData. Each edit calls getAssociateData, whose reply is passed to showCardView or makes it
 * slide the card away. The hot-term reply fills mHotSearchLetters and webUrl, and startSearch and
 * the right title button need both. Until that reply arrives, startSearch does nothing. A search
 * saves history, refreshes the fragment and opens MultiWebActivity on a URL built from webUrl and
 * the query.
 */
package com.rs.yunstone.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.AssociateAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.fragment.GlobalSearchFragment;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.HotSearchLetters;
import com.rs.yunstone.model.SearchHistory;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.InputUtil;
import com.rs.yunstone.util.ListUtil;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.util.UrlUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GlobalSearchActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    EditText tvTitle;
    @BindView(R.id.icClearEdit)
    ImageView icClearEdit;
    @BindView(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Read from the launch intent's "accountType" extra, and null if the extra is absent. It goes
     * out with every suggestion request, into the windowParams search URL, and on to
     * AccurateSearchActivity.
     */
    String accountType;
    private GlobalSearchFragment searchFragment;
    private AssociateAdapter associateAdapter;
    /**
     * Stays null until loadData's reply arrives. startSearch and the right title button both check
     * it before use.
     */
    HotSearchLetters mHotSearchLetters;
    /**
     * webUrl is the base search address taken from the hot-term reply, with windowParams2
     * preferred. startSearch builds every query URL from it and never changes it.
     */
    String webUrl,textContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_global_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = getIntent().getStringExtra("accountType");
        // Posted so that it runs after layout, when getLeft and getHeight hold measured values.
        // The card is centred with an inset of the parent's left plus 24dp on each side. For
        // example, on a 1080px screen at 3x with the parent at left 48, left is 48 + 72 = 120 and
        // the width is 1080 − 240 = 840. The negative translation of height plus elevation places
        // the card fully above its slot, hidden.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                int left = ((ViewGroup) tvTitle.getParent()).getLeft() + DensityUtils.dp2px(mContext, 24);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                params.width = ScreenUtil.getScreenWidth(mContext) - left * 2;
                cardView.setLayoutParams(params);
                cardView.setTranslationY(-cardView.getHeight() - cardView.getCardElevation());
            }
        });
        // Picking a suggestion hides the card at once, searches for that text, and then clears the
        // field. Clearing fires afterTextChanged, which sends a suggestion request for the empty
        // string.
        associateAdapter = new AssociateAdapter(mContext, null, new AssociateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String text = ListUtil.get(associateAdapter.getDataList(), position);
                hideCardView(false);
                startSearch(text);
                tvTitle.setText("");
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(associateAdapter);

        // mHotSearchLetters is still null here, because loadData runs later and its reply comes
        // back asynchronously. The hot terms reach the fragment afterwards through setHot.
        searchFragment = GlobalSearchFragment.newFragment(mHotSearchLetters);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, searchFragment)
                .commitAllowingStateLoss();

        tvTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                InputUtil.limit(s, " ");
                // The clear icon shows only while the field holds text, so tapping it always has
                // something to clear.
                icClearEdit.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Every edit sends a request, including the one that empties the field. No request
                // is debounced; a reply for text that has changed since is ignored.
                getAssociateData(s.toString());
            }
        });
        tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // actionId is not checked, so any editor action starts a search. Returning true
            // consumes the action in both branches.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索要进行的操作
                if (tvTitle.getText().toString().trim().length() == 0) {
                    toast(R.string.please_insert_search_key);
                    return true;
                }
                startSearch(tvTitle.getText().toString());
                return true;
            }
        });

        loadData();

        findViewById(R.id.blurView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The card hides only when it rests fully in place (translationY 0). A touch
                // during its slide-in animation is ignored. Returning false lets the touch
                // continue to the views below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (cardView.getTranslationY() == 0) {
                        hideCardView(true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Errors are ignored, so a failed request leaves the card as it was. The request sends "c" 1
     * and "ps" Integer.MAX_VALUE, the same keys HotListActivity uses for its page counter and its
     * count of 10.
     */
    private void getAssociateData(String s) {
        CallBack<List<String>> call = new CallBack<List<String>>() {
            @Override
            public void _onError(String msg) {

            }

            @Override
            public void onNext(List<String> strings) {
                // s is the text this request was made for. A reply for text that has since changed
                // is dropped, so only the newest query fills the card.
                if (!s.equals(tvTitle.getText().toString())) {
                    return;
                }
                showCardView(strings);
            }
        };
        addRequest(call);
        // The call runs on the io scheduler and its result is observed on the main thread, where
        // the callback touches views.
        HttpUtil.getUtil()
                .getService(AppService.class)
                .getAssociateName(new SimpleRequest("words", s)
                        .addPair("c", 1)
                        .addPair("ps", Integer.MAX_VALUE)
                        .addPair("accountType", accountType)
                        .build()).flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);
    }

    /**
     * Sends one request with no extra parameters. On error nothing is set, so webUrl and
     * mHotSearchLetters stay null and searching stays disabled.
     */
    private void loadData() {
        CallBack<HotSearchLetters> call = new CallBack<HotSearchLetters>() {
            @Override
            public void _onError(String msg) {

            }

            @Override
            public void onNext(HotSearchLetters hotLetters) {
                mHotSearchLetters = hotLetters;
                // Takes windowParams2's webUrl, falls back to windowParams's, and is otherwise
                // null. This is the same precedence startSearch uses to choose a branch.
                webUrl = mHotSearchLetters.windowParams2 != null ? mHotSearchLetters.windowParams2.webUrl
                        : mHotSearchLetters.windowParams != null ? mHotSearchLetters.windowParams.webUrl : null;
                setHot();
            }
        };

        addRequest(call);
        HttpUtil.getUtil().getService(AppService.class)
                .getHotLetters(new SimpleRequest().build())
                .flatMap(new Transformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(call);
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.icClearEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            case R.id.btn_title_right:
                // webUrl stays null until the hot data arrives, so the button does nothing before
                // then, nor when the reply has no windowParams2 for the accurate search.
                if(TextUtils.isEmpty(webUrl) || mHotSearchLetters.windowParams2 == null){
                    return;
                }
                // After a search, windowParams2.webUrl holds the last query URL, so "params"
                // carries that URL while "url" carries the base webUrl.
                startActivity(new Intent(mContext, AccurateSearchActivity.class)
                        .putExtra("url",webUrl).putExtra("accountType",accountType).putExtra("params",mHotSearchLetters.windowParams2));
                break;
            case R.id.icClearEdit:
                tvTitle.setText("");
                break;
        }
    }


    /**
     * Tries the windowParams2 branch first and the windowParams branch second. If neither is
     * present, or the hot data has not loaded, the call does nothing. Each branch saves s under
     * "All", refreshes the fragment's history, writes the target URL into that params object and
     * hides the card at once.
     */
    public void startSearch(String s) {//全局搜索
        if (mHotSearchLetters != null && mHotSearchLetters.windowParams2 != null) {
            SearchHistory.saveHistory(s, "All");// 保存历史记录
            refreshFragment();
            // Always built from the unchanged base webUrl, so repeated searches don't stack. For
            // example, "ab c" gives base + "?searchTxt=" + the escaped form of "ab c".
            mHotSearchLetters.windowParams2.webUrl =webUrl+ "?"+"searchTxt="+UrlUtil.escapeQueryValue(s) ;
            hideCardView(false);
            startActivity(new Intent(mContext, MultiWebActivity.class)
                    .putExtra("window_params", mHotSearchLetters.windowParams2));
        } else if (mHotSearchLetters != null && mHotSearchLetters.windowParams != null) {
            SearchHistory.saveHistory(s, "All");// 保存历史记录
            refreshFragment();
            // The query goes into a comma-separated fragment with s appended as typed. For
            // example, accountType "1" and s "abc" give base + "#,,,1,,abc,,".
            mHotSearchLetters.windowParams.webUrl =webUrl+"#"+","+","+","+ accountType + "," + ","+ s + "," + ","  ;
            hideCardView(false);
            startActivity(new Intent(mContext, MultiWebActivity.class)
                    .putExtra("window_params", mHotSearchLetters.windowParams));
        }


    }

    private void refreshFragment() {
        searchFragment.refreshHistoryContent();
    }

    private void setHot() {
        searchFragment.setHots(mHotSearchLetters);
    }


    /**
     * An empty list slides the card away. Otherwise the height is 36dp per item, capped at 216dp,
     * which fits six rows. Three items give 108dp, and ten items give 360dp cut to 216dp with the
     * rest scrolled. The card then slides down over 250ms, takes the new data and scrolls back to
     * the top.
     */
    private void showCardView(List<String> strings) {
        if (strings.size() == 0) {
            hideCardView(true);
            return;
        }

        int itemHeight = DensityUtils.dp2px(mContext, 36);
        int height = strings.size() * itemHeight;
        int maxHeight = DensityUtils.dp2px(mContext, 216);
        if (height > maxHeight) {
            height = maxHeight;
        }
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.height = height;
        cardView.setLayoutParams(params);
        cardView.animate().translationY(0).setDuration(250);

        associateAdapter.setData(strings);
        recyclerView.getLayoutManager().scrollToPosition(0);
    }


    /**
     * allowHide true animates the card up over 250ms, and false moves it instantly. The offset is
     * the same one onCreate uses to hide the card at first.
     */
    private void hideCardView(boolean allowHide) {
        if (allowHide)
            cardView.animate().translationY(-cardView.getHeight() - cardView.getCardElevation()).setDuration(250);
        else cardView.setTranslationY(-cardView.getHeight() - cardView.getCardElevation());
    }


}
