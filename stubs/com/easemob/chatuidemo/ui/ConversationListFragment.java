// Stand-in for the EaseMob demo UI's conversation list, which no registry serves: lists the
// conversations of the local chat store (latest first, with the peer's name, the last text and the
// unread count) and opens ChatActivity for the one tapped. The views are built in code.
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConversationAdapter adapter;

    public ConversationListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(empty);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(adapter.getItem(position));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }

    /** Reloads the list; does nothing while the fragment has no view, and runs on the main thread. */
    public void RefreshMessage() {
        if (getView() == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.setConversations(list);
    }

    /** Rebuilds ChatActivity's extras from the last message's attributes (swapped for a received one). */
    private void openChat(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        boolean sent = last.direct == EMMessage.Direct.SEND;
        String peer = conversation.getUserName();
        Bundle bundle = new Bundle();
        bundle.putString("userId", peer);
        bundle.putString("kToUserID", peer);
        bundle.putString("kToNickName", last.getStringAttribute(sent ? "kToNickName" : "kFromeNickName", peer));
        bundle.putString("kToHeadImage", last.getStringAttribute(sent ? "kToHeadImage" : "kFromeHeadImage", ""));
        bundle.putString("kFromeUserID", sent ? last.getFrom() : last.getTo());
        bundle.putString("kFromeNickName", last.getStringAttribute(sent ? "kFromeNickName" : "kToNickName", ""));
        bundle.putString("kFromeHeadImage", last.getStringAttribute(sent ? "kFromeHeadImage" : "kToHeadImage", ""));
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {
        private List<EMConversation> conversations = new ArrayList<EMConversation>();

        void setConversations(List<EMConversation> conversations) {
            this.conversations = conversations;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(24, 18, 24, 18);
                LinearLayout texts = new LinearLayout(getActivity());
                texts.setOrientation(LinearLayout.VERTICAL);
                TextView name = new TextView(getActivity());
                name.setTypeface(Typeface.DEFAULT_BOLD);
                texts.addView(name);
                texts.addView(new TextView(getActivity()));
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView unread = new TextView(getActivity());
                unread.setGravity(Gravity.CENTER);
                row.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            TextView unread = (TextView) row.getChildAt(1);
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            String nickKey = last.direct == EMMessage.Direct.SEND ? "kToNickName" : "kFromeNickName";
            ((TextView) texts.getChildAt(0)).setText(last.getStringAttribute(nickKey, conversation.getUserName()));
            ((TextView) texts.getChildAt(1)).setText(last.getBody() instanceof TextMessageBody
                    ? ((TextMessageBody) last.getBody()).getMessage() : "");
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
