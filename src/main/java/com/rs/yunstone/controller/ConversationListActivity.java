/*
 * Shows the current user's conversation list, loaded from the server with App.currentUserId as
 * chatFrom and reloaded on pull-to-refresh, on every Events.MessageEvent from EventBus, and
 * through refresh(). Tapping a row opens that chat. If the screen was opened with a shareInfo or
 * forwardMsg intent extra, a tap first asks for confirmation, then builds a P2PReqBody for that
 * chat and clears the extra so it is sent only once. The swipe menu deletes a conversation on the
 * server and then removes its row, found by chatTo. A static instance field lets other code ask
 * whether this screen is showing.
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.ConversationAdapter;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.JTransformer;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.http.JavaRequest;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.http.services.MessageService;
import com.rs.yunstone.message.bodys.P2PReqBody;
import com.rs.yunstone.message.models.LsContact;
import com.rs.yunstone.message.models.LsConversation;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.view.SwipeDismissListView;
import com.rs.yunstone.view.SwipeToLoadLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationListActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy. isShowing reads it so code outside the activity
     * can tell whether the list exists and is resumed.
     */
    public static ConversationListActivity instance;

    @BindView(R.id.swipeLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target)
    SwipeDismissListView swipeTarget;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmptyArea)
    View llEmptyArea;

    private int currentPage = 1;
    private ConversationAdapter conversationAdapter;
    /**
     * Both come from intent extras. While either is non-null, a row tap becomes a confirm-and-send
     * to that chat, and the confirm handler sets it back to null.
     */
    ShareInfo shareInfo;
    LsMessage forwardMsg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConversationListActivity.instance = this;
        // The isRegistered check keeps the activity from registering with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ivEmpty.setImageResource(R.drawable.ic_empty_message);
        tvEmpty.setText(R.string.has_no_chat_list);
        shareInfo = getIntent().getParcelableExtra("shareInfo");
        forwardMsg = getIntent().getParcelableExtra("forwardMsg");

        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                hideKeyBord();
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // The adapter starts with no list, which is why indexOfChat checks for a null list. Rows
        // arrive through setDataList in refreshData's onNext.
        conversationAdapter = new ConversationAdapter(mContext, null);
        swipeTarget.setAdapter(conversationAdapter);
        // The first load runs 200 ms after posting and turns the refresh indicator on by hand,
        // because refreshData only turns it off. The contact update is started at the same time.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
                refreshData();
                LsContact.updateAll();
            }
        }, 200);

        swipeTarget.setOnMenuItemClickListener(new SwipeDismissListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position) {
                // The chatTo value is captured rather than the position, because a refresh can
                // replace the list while the dialog is open. For example, if a new message moves
                // the chat from row 3 to row 0, indexOfChat returns 0 when the delete is
                // confirmed.
                final String chatTo = conversationAdapter.getList().get(position).chatTo;
                new RSAlertDialog.Builder(mContext)
                        .title(R.string.dialog_title)
                        .content(R.string.sure_to_delete_conversation)
                        .positiveText(R.string.sure)
                        .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(RSAlertDialog rsAlertDialog) {
                                int current = indexOfChat(chatTo);
                                // If the chat is gone from the list (index -1), nothing is
                                // deleted.
                                if (current >= 0) deleteConversationFromServer(current);
                            }
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final LsConversation msg = conversationAdapter.getList().get(position);
                // This clears the unread count and hides the badge only locally; no request is
                // sent.
                msg.unreadNumber = 0;
                view.findViewById(R.id.newMsgMask).setVisibility(View.GONE);
                if (shareInfo != null) {
                    new RSAlertDialog.Builder(mContext)
                            .title(R.string.hint)
                            .content(String.format(getString(R.string.send_to), msg.chatTitle))
                            .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(RSAlertDialog rsAlertDialog) {
                                    String toUserId = msg.chatTo;
                                    P2PReqBody message = new P2PReqBody();
                                    // A link share sends its link data as JSON in chatExtra with
                                    // empty text. Any other share sends contentUrl as a plain text
                                    // message.
                                    if (shareInfo.linkData != null) {
                                        message.msgType = "Link";
                                        message.text = "";
                                        message.toUserid = toUserId;
                                        message.chatExtra = GsonUtil.getGson().toJson(shareInfo.linkData);
                                    } else {
                                        message.msgType = "Text";
                                        message.text = shareInfo.contentUrl;
                                        message.toUserid = toUserId;
                                    }
                                    // The prepared message goes to openChatWindow together with
                                    // the target chat. Clearing shareInfo afterwards makes later
                                    // taps open chats normally.
                                    openChatWindow(msg.chatTo, msg.chatTitle, message, msg.userType);
                                    shareInfo = null;
                                }
                            })
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancel)
                            .show();
                } else if (forwardMsg != null) {
                    new RSAlertDialog.Builder(mContext)
                            .title(R.string.hint)
                            .content(String.format(getString(R.string.send_to), msg.chatTitle))
                            .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(RSAlertDialog rsAlertDialog) {
                                    String toUserId = msg.chatTo;
                                    P2PReqBody message = new P2PReqBody();
                                    message.toUserid = toUserId;
                                    // A forward copies the original message's type, content and
                                    // extra data unchanged and only sets the new recipient.
                                    message.chatExtra = forwardMsg.extraData;
                                    message.text = forwardMsg.msgContent;
                                    message.msgType = forwardMsg.msgType;
                                    openChatWindow(msg.chatTo, msg.chatTitle, message, msg.userType);
                                    forwardMsg = null;
                                }
                            })
                            .positiveText(R.string.sure)
                            .negativeText(R.string.cancel)
                            .show();
                } else {
                    // With nothing pending, the chat opens with a null message.
                    openChatWindow(msg.chatTo, msg.chatTitle, null, msg.userType);
                }
            }
        });
    }

    /**
     * position is looked up when the delete is confirmed and is used to read the conversation. On
     * success, the row for that chat is found again and removed from the adapter.
     */
    private void deleteConversationFromServer(final int position) {
        // The conversation is read before the request starts, so onNext can find its row again by
        // chatTo even if a refresh has reordered the list in the meantime.
        final LsConversation conversation = conversationAdapter.getList().get(position);
        showProgressDialog();
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String message) {
                toast(message);
                dismissProgressDialog();
            }

            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                toast(R.string.delete_success);
                int current = indexOfChat(conversation.chatTo);
                if (current >= 0) conversationAdapter.remove(current);
                swipeTarget.reset();
                // The empty-state area is shown once the last row has been removed.
                llEmptyArea.setVisibility(conversationAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        // The request identifies the conversation by the chatFrom/chatTo pair. The network call
        // runs on the io scheduler and the callbacks run on the main thread, so they can touch
        // views.
        JavaHttpUtil.getUtil()
                .getService(MessageService.class)
                .updateConversation(new JavaRequest("chatFrom", App.currentUserId)
                        .addPair("chatTo", conversation.chatTo)
                        .build()
                )
                .flatMap(new JTransformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);

    }

    /**
     * This is a linear scan comparing chatTo with TextUtils.equals, so two null ids count as a
     * match. It returns -1 when the adapter has no list or no row matches.
     */
    private int indexOfChat(String chatTo) {
        List<?> list = conversationAdapter.getList();
        if (list == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(((LsConversation) list.get(i)).chatTo, chatTo)) return i;
        }
        return -1;
    }

    @Subscribe
    public void onEventMainThread(Events.MessageEvent messageEvent) {
        refreshData();
    }

    /**
     * Both the error path and the success path stop the refresh indicator and dismiss the progress
     * dialog, so neither stays on screen after a failed load. On success the whole adapter list is
     * replaced, and the empty area is toggled from the new count.
     */
    private void refreshData() {
        CallBack<List<LsConversation>> callBack = new CallBack<List<LsConversation>>() {
            @Override
            public void _onError(String message) {
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onNext(List<LsConversation> lsConversations) {
                swipeLayout.setRefreshing(false);
                dismissProgressDialog();
                conversationAdapter.setDataList(lsConversations);
                llEmptyArea.setVisibility(conversationAdapter.getCount() != 0 ? View.GONE : View.VISIBLE);
            }
        };
        // The callback is handed to addRequest before the subscription is made.
        addRequest(callBack);
        JavaHttpUtil
                .getUtil()
                .getService(HomeService.class)
                .loadConversationList(
                        new JavaRequest("chatFrom", App.currentUserId)
                                .build())
                .flatMap(new JTransformer<List<LsConversation>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, isShowing returns false.
        ConversationListActivity.instance = null;
    }

    /**
     * This reloads after a 500 ms delay and does not turn the refresh indicator on.
     */
    public void refresh() {
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 500);
    }

    /**
     * It returns false when there is no live instance; otherwise it returns the instance's
     * isResume state.
     */
    public static boolean isShowing() {
        ConversationListActivity activity = ConversationListActivity.instance;
        if (null == activity) return false;
        return activity.isResume();
    }
}
