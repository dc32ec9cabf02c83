/*
 * Hosts the home tab, where three child fragments share one container. showFragment hides every
 * existing child before showing or adding the chosen one, and selectTab moves the matching
 * indicator. setupViews must run first, since it sets fragmentManager and picks the starting child
 * from the current user's sex. Stored switch values read in onDataLoad and onResume decide whether
 * the rank button, more and tab_3 are hidden.
 */
package com.belnorex.peiyu.activity.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.activity.BaseActivity;
import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.activity.NewRankActivity;
import com.belnorex.peiyu.activity.WebViewActivity;
import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.util.PropertiesUtil;
import com.belnorex.peiyu.view.GuideView;

public class TabHomeFragment extends BaseFragment {
	public TabHomeFragment() {
		super(R.layout.fragment_tab_home);
	}

	@Bind(R.id.more)
	TextView more;
	@Bind(R.id.text_1)
	TextView textView1;
	@Bind(R.id.v_1)
	View View1;
	@Bind(R.id.text_2)
	TextView textView2;
	@Bind(R.id.v_2)
	View View2;
	@Bind(R.id.tab_3)
	RelativeLayout tab_3;
	@Bind(R.id.text_3)
	TextView textView3;
	@Bind(R.id.v_3)
	View View3;
	@Bind(R.id.btn_rank)
	TextView btn_rank;

	@Override
	protected void setupViews() {
		// fragmentManager is assigned before showFragment, which needs it.
		activity = (BaseActivity) getActivity();
		more.setBackgroundResource(R.drawable.btn_auth_selector);
		fragmentManager = getChildFragmentManager();
		// Sex 1 starts on child 1 and leaves the indicators as the layout has them; any other
		// value starts on child 2 and shows indicator 2.
		if (UserSession.getCurrentUser().getSex() == 1) {
			showFragment(1);
		} else {
			showFragment(2);
			View1.setVisibility(View.GONE);
			View2.setVisibility(View.VISIBLE);
			View3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLazyLoad() {
	}

	/**
	 * Each child is created once on first selection and is then kept, hidden and shown again.
	 * mainFragment and secondMainFragment are the same class set to types 1 and 2.
	 */
	public TabMainFragment mainFragment;
	public TabMainFragment secondMainFragment;
	public TabAttendFragment attendFragment;

	public BaseActivity activity;

	private FragmentManager fragmentManager;

	/**
	 * Each switch starts at 1, the same default used when reading its stored value.
	 */
	private int realFaceSwitch = 1;
	private int chatFreeSwitch = 1;
	private int whiteListSwitch = 1;

	@Override
	protected void onDataLoad() {
		// A value of 1, which is also the default when nothing is stored, hides btn_rank; other
		// values leave it as the layout has it, and nothing here shows it again.
		chatFreeSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.CHAT_FREESWITCH, 1);
		if (chatFreeSwitch == 1) {
			btn_rank.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.tab_1, R.id.tab_2, R.id.more, R.id.tab_3,R.id.btn_rank })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:
			showFragment(1);
			selectTab(1);
			break;
		case R.id.tab_2:
			showFragment(2);
			selectTab(2);
			break;
			// 关注
		case R.id.tab_3:
			showFragment(3);
			selectTab(3);
			break;
		// Opens a fixed web page, with its title, in WebViewActivity.
		case R.id.more:
			WebViewActivity.start(getContext(), "http://static.service.example/app/makeMoney.html",
					"赚钱攻略");
			break;
		case R.id.btn_rank:
			startActivity(new Intent(activity, NewRankActivity.class));
			break;
		}
	}

	private void selectTab(int i) {
		switch (i) {
		case 1:
			View1.setVisibility(View.VISIBLE);
			View2.setVisibility(View.GONE);
			View3.setVisibility(View.GONE);
			break;
		case 2:
			View1.setVisibility(View.GONE);
			View2.setVisibility(View.VISIBLE);
			View3.setVisibility(View.GONE);
			break;
		case 3:
			View1.setVisibility(View.GONE);
			View2.setVisibility(View.GONE);
			View3.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onHidden() {
	}

	@Override
	public void onResume() {
		realFaceSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.REAL_FACESWITCH, 1);
		if (realFaceSwitch != 1) {//关闭认证功能
			more.setVisibility(View.GONE);
		} else {
			// With the switch on, more shows only for a user who is not real and whose sex is 2.
			// For example, sex 2 and not real gives VISIBLE, while sex 1 or any real user gives
			// GONE.
			more.setVisibility(UserSession.getCurrentUser().isReal() == true ? View.GONE
					: (UserSession.getCurrentUser().getSex() == 2 ? View.VISIBLE
							: View.GONE));
		}

		whiteListSwitch = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.WHITE_LISTSWITCH, 1);
		// Any value other than 0, including the default 1, hides tab_3; nothing here makes it
		// visible again.
		if (whiteListSwitch != 0) {
			tab_3.setVisibility(View.GONE);
		}

		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private GuideView guideView;

	/**
	 * The guide view is kept in a field so its click callback can hide it. It points at more,
	 * which must already be bound.
	 */
	public void showGuide() {
		ImageView iv = new ImageView(getActivity());
		iv.setImageResource(R.drawable.renzheng);
		iv.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		guideView = GuideView.Builder.newInstance(getActivity()).setTargetView(more).setCustomGuideView(iv)
				.setDirection(GuideView.Direction.LEFT_BOTTOM)
				.setShape(GuideView.MyShape.CIRCULAR)
				.setBgColor(getResources().getColor(R.color.shadow))
				.setOnClickCallback(new GuideView.OnClickCallback() {
					@Override
					public void onClickedGuideView() {
						guideView.hide();
					}
				}).build();
		guideView.show();
	}

	private void showFragment(int i) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有已添加的Fragment
		hideFragments(transaction);
		// An existing child is refreshed with its own type before being shown, and a new one is
		// given its type and added. attendFragment is not refreshed, and values other than 1 to 3
		// just hide all children.
		switch (i) {
		case 1:
			if(mainFragment!=null){
				mainFragment.refresh(1);
				transaction.show(mainFragment);
			}else{
				mainFragment = new TabMainFragment();
				mainFragment.setType(1);
				transaction.add(R.id.ll_home_content, mainFragment);
			}
			break;
		case 2:
			if(secondMainFragment!=null){
				secondMainFragment.refresh(2);
				transaction.show(secondMainFragment);
			}else{
				secondMainFragment = new TabMainFragment();
				secondMainFragment.setType(2);
				transaction.add(R.id.ll_home_content, secondMainFragment);
			}
			break;
		case 3:
			if(attendFragment!=null){
				// 如果attendFragment不为空，则直接将它显示出来
				transaction.show(attendFragment);
			}else{
				// 如果attendFragment为空，则创建一个并添加到界面上
				attendFragment = new TabAttendFragment();
				transaction.add(R.id.ll_home_content, attendFragment);
			}
			
			break;
		}
		// The hides and the one show or add are committed together.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	public void hideFragments(FragmentTransaction transaction) {
		// Null checks skip children not created yet, since they are made on first selection.
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (secondMainFragment != null) {
			transaction.hide(secondMainFragment);
		}
		if (attendFragment != null) {
			transaction.hide(attendFragment);
		}
	}

	public void onDataReceived(String data) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Forwards MainActivity.pendingText to onDataReceived when it is not empty; onDataReceived
		// has an empty body.
		if (!MainActivity.pendingText.equals("")) {
			onDataReceived(MainActivity.pendingText);
		}
	}
}
