/*
 * Fluent wrapper around a styled Dialog with a message and two buttons. builder must be called
 * first, because it creates the Dialog that setMsg, both button setters and show all use. Each
 * button runs its listener and then dismisses the dialog.
 */
package com.belnorex.peiyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnorex.peiyu.R;

/**
 * 确认对话框：点击按钮执行其监听并关闭
 */
public class AlertDialog {
    private final Context context;
    /**
     * Null until builder runs.
     */
    private Dialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new Dialog(context, R.style.mycustom_dialog);
        dialog.setContentView(R.layout.dialog_alert);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(R.id.btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(R.id.btn_neg, text, listener);
    }

    /**
     * Shared by both button setters; it looks the button up by id in the dialog layout and wraps
     * the caller's listener.
     */
    private AlertDialog setButton(int id, String text, final View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dismiss comes after it, so the
                // listener's work happens while the dialog is still showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
