/*
 * Lists the user's IM conversations under one or two header rows: a call-records row that is
 * always there and an advert row added only when adverts exist. headerCount tracks how many
 * headers were added, and both click handlers subtract it from the ListView position to find the
 * conversation. Reloads go through mainActivity.loadConversations, which runs on initData, on
 * refresh and whenever the registered receiver sees one of the two private-message actions.
 * setConversations fills the adapter, and the receiver is unregistered in onDestroy.
 */
package com.belnorex.peiyu.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.belnorex.peiyu.R;
import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.activity.AppAdvertActivity;
import com.belnorex.peiyu.activity.CallRecordsActivity;
import com.belnorex.peiyu.activity.ChatActivity;
import com.belnorex.peiyu.activity.DynamicMessageActivity;
import com.belnorex.peiyu.activity.FriendActivity;
import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.adapter.ConversationAdapter;
import com.belnorex.peiyu.request.ConversationListRequest;
import com.belnorex.peiyu.dialog.AlertDialog;
import com.belnorex.peiyu.enums.SystemUid;
import com.belnorex.peiyu.im.NotificationHelper;
import com.belnorex.peiyu.model.AdvertsModel;
import com.belnorex.peiyu.util.AdvertUtil;

import java.util.List;

public class TabMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public MainActivity mainActivity;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.recyclerview_list)
    ListView listView;
    ConversationAdapter conversationAdapter;
    private View callHeaderView;
    private View adHeaderView;
    private RelativeLayout callRecordsLayout;
    private RelativeLayout adLayout;
    TextView callNumText;
    TextView adDescView;
    private List<AdvertsModel> adverts;

    public TabMessageFragment() {
        super(R.layout.fragment_tab_message);
    }

    /**
     * Number of ListView headers above the conversations: 1 for call records, 2 when the advert
     * row is also added. Example: with both headers, tapping position 2 opens conversation 0.
     */
    private int headerCount = 0;

    @Override
    protected void initView() {
        mainActivity = (MainActivity) getActivity();
        back.setVisibility(View.GONE);
        title_name.setText("消息");
        more.setBackgroundResource(R.drawable.btn_friends);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FriendActivity.start(mainActivity, UserSession.getCurrentUser().getUserId(), 5);
            }
        });
        conversationAdapter = new ConversationAdapter(mainActivity);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        callHeaderView = View.inflate(getContext(), R.layout.include_message_banner, null);
        adHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.message_adhead_view, null);
        adLayout = (RelativeLayout) adHeaderView.findViewById(R.id.rl_ad);
        adDescView = (TextView) adHeaderView.findViewById(R.id.tv_desc);
        callNumText = (TextView) callHeaderView.findViewById(R.id.tv_call_num);
        callRecordsLayout = (RelativeLayout) callHeaderView.findViewById(R.id.rl_call_records);
        callRecordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callRecordIntent = new Intent(getActivity(), CallRecordsActivity.class);
                openActivity(callRecordIntent);
            }
        });
        // Headers are added before setAdapter, because older Android versions accept addHeaderView
        // only before an adapter is set; loadAdvert may add the second header at this point.
        listView.addHeaderView(callHeaderView);
        headerCount++;
        loadAdvert();
        listView.setAdapter(conversationAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belnorex.peiyu.RECEIVE_PRIVATE_MESSAGE");
        filter.addAction("com.belnorex.peiyu.REFRESH_PRIVATE_MESSAGE");

        // Registered on the context here and unregistered in onDestroy, so the two calls must stay
        // paired if either one moves.
        getContext().registerReceiver(messageReceiver, filter);
    }

    BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions simply trigger a full reload through mainActivity; the intent's extras
            // are not read.
            if (action.equals("com.belnorex.peiyu.RECEIVE_PRIVATE_MESSAGE") || action.equals("com.belnorex.peiyu.REFRESH_PRIVATE_MESSAGE")) {
                mainActivity.loadConversations();
            }
        }
    };

    @Override
    protected void initData() {
        mainActivity.loadConversations();
    }

    public void setConversations(List<TIMConversation> conversations) {
        // A null list leaves the current rows in place.
        if (conversations != null) {
            conversationAdapter.setData(conversations);
        }
    }

    @Override
    protected void onRefresh() {
        mainActivity.loadConversations();
        // A refresh reloads the conversation list and also sends a conversation list request.
        new ConversationListRequest(this).request();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The message notification is cleared every time the tab resumes.
        NotificationHelper.getInstance().cancelNotification();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setCallNum(int callNum) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is 0.
        if (callNum == 0) {
            callNumText.setVisibility(View.INVISIBLE);
        } else {
            callNumText.setVisibility(View.VISIBLE);
            callNumText.setText(callNum + "");
        }
    }

    @Override
    public void onStart() {
        // The request is sent before super.onStart on every start, not only the first.
        new ConversationListRequest(this).request();
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while there are no conversations.
        if (conversationAdapter.getCount() > 0) {
            TIMConversation conversation;
            if (adverts == null || adverts.size() == 0) {
                conversation = conversationAdapter.getItem(position - headerCount);
            } else {
                conversation = conversationAdapter.getItem(position - headerCount);
            }
            // The peer id is parsed as a number. For the DYNAMIC system user, its messages are
            // marked read, the list is reloaded so the unread state updates, and the
            // dynamic-message screen opens; any other peer opens a chat.
            long userId = Long.parseLong(conversation.getPeer());
            if (userId == SystemUid.DYNAMIC.getUserId()) {
                conversation.setReadMessage();
                mainActivity.loadConversations();
                DynamicMessageActivity.start(getContext());
            } else {
                ChatActivity.start(getActivity(), userId, 10086);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("TAG", "总数=" + conversationAdapter.getCount() + "-----position=" + position);
        // Computed once and captured by the dialog, so a confirmed delete removes the same row
        // that was long-pressed.
        final int itemIndex = position - headerCount;
        final TIMConversation conversation = conversationAdapter.getItem(itemIndex);
        // The nickname for the confirmation text is read from the pressed row's view.
        TextView nickView = (TextView) view.findViewById(R.id.text_nick);
        new AlertDialog(getContext()).builder()
                .setMsg("确定删除与" + nickView.getText().toString() + "的会话吗?")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the conversation and its local messages in the IM SDK, drops the
                        // row from the adapter at once, then reloads.
                        TIMManager.getInstance().deleteConversationAndLocalMsgs(conversation.getType(), conversation.getPeer());
                        conversationAdapter.removeItem(itemIndex);
                        mainActivity.loadConversations();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void loadAdvert() {
        // With no adverts the method returns before adding a header, leaving headerCount at 1.
        // Otherwise only the first advert's app name and description are shown, and tapping the
        // row opens the advert screen.
        adverts = AdvertUtil.getInstance().getMessageAD();
        if (adverts == null || adverts.size() == 0) {
            return;
        }
        adDescView.setText("【" + adverts.get(0).getAppName() + "】" + adverts.get(0).getDesc());
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AppAdvertActivity.class);
                openActivity(intent);
            }
        });
        listView.addHeaderView(adHeaderView);
        headerCount++;
    }
}
