/*
 * Binds user models into item_user_list rows for a RecyclerView. Each row shows the nickname, and
 * its play button reports the tapped ImageView and the row position to one listener.
 */
package com.belnorex.peiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.model.UserModel;

/**
 * 首页用户列表：昵称和语音播放按钮
 */
public class UserListAdapter extends BGARecyclerViewAdapter<UserModel> {

    /**
     * Receives the clicked play ImageView, so the host can change how it looks, together with the
     * row position for finding the user.
     */
    public interface OnPlayClickListener {
        void onPlayClick(ImageView playingView, int position);
    }

    /**
     * Must be set before any play button is tapped, because the click handler calls it directly.
     */
    private OnPlayClickListener onPlayClickListener;

    public UserListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_user_list);
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        onPlayClickListener = listener;
    }

    @Override
    protected void fillData(View itemView, final int position, UserModel model) {
        ((TextView) itemView.findViewById(R.id.text_nick)).setText(model.getNickname());
        // A new click listener is attached on every bind, so a recycled row reports the position
        // it was last bound to.
        itemView.findViewById(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClickListener.onPlayClick((ImageView) v, position);
            }
        });
    }
}
