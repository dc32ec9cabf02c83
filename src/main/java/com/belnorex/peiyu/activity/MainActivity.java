/*
 * Hosts three bottom tabs. Each tab's fragment is created on the first selection of that tab and
 * then kept. A tab switch runs as one transaction that hides every existing fragment and then
 * shows or adds the chosen one. Fragments are tagged "tab" plus their index, so onCreate finds
 * fragments restored after recreation instead of adding them a second time. pendingText is a
 * static slot that request code fills with the home notice.
 */
package com.belnorex.peiyu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.TIMManager;
import com.belnorex.peiyu.R;
import com.belnorex.peiyu.activity.fragment.TabDynamicFragment;
import com.belnorex.peiyu.activity.fragment.TabHomeFragment;
import com.belnorex.peiyu.activity.fragment.TabMessageFragment;

/**
 * 主页：底部三个标签，首页、动态、消息，每个Fragment只添加一次，切换时显示或隐藏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** 等待在首页显示的公告 */
    public static String pendingText = "";

    /**
     * Tab button ids in index order: 0 is home, 1 is dynamic and 2 is message, which matches the
     * fragment types that showTab builds.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_dynamic, R.id.tab_message};
    /**
     * Runs parallel to TAB_IDS; an entry stays null until its tab is first shown or restored by
     * the fragment manager.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            // 系统重建时取回已恢复的标签页，不再重复添加
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // Every creation, recreation included, starts on the home tab.
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only the chosen tab button is marked selected, so its selector state shows it as
            // active.
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] != null) {
            transaction.show(fragments[index]);
        } else {
            // The fragment is built on first use; for example, showTab(1) with nothing restored
            // creates a TabDynamicFragment and adds it under the tag "tab1".
            fragments[index] = index == 0 ? new TabHomeFragment() : index == 1 ? new TabDynamicFragment() : new TabMessageFragment();
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        }
        // One commit covers both the hides and the show or add, so the switch appears in a single
        // step.
        transaction.commit();
    }

    /**
     * 把IM会话列表交给消息页
     */
    public void loadConversations() {
        ((TabMessageFragment) fragments[2]).setConversations(TIMManager.getInstance().getConversionList());
    }
}
