/*
 * ListView adapter over IM conversations that shows each conversation's peer in one text view per
 * row. setData copies the given list, so later changes to the caller's list do not reach the
 * adapter, and removeItem edits only that copy.
 */
package com.belnorex.peiyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.TIMConversation;
import com.belnorex.peiyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * IM会话列表
 */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before the first setData.
     */
    private List<TIMConversation> data = new ArrayList<>();

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TIMConversation> data) {
        // Copying keeps removeItem from changing the list the caller passed in.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TIMConversation getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another conversation after removeItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise its text view is
        // simply rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_nick)).setText(getItem(position).getPeer());
        return convertView;
    }
}
