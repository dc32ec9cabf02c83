/*
 * Shows a dynamics tab with three sub-tabs and a publish button. setupViews puts one
 * NewDynamicFragment into the child container; tab clicks or setSubTab switch that single child to
 * a list type, while showTab moves the indicator views. The publish button opens a chooser for
 * picture-text, video or voice posts, and picture-text goes through a second dialog that starts
 * the camera (request 1) or the gallery (request 2). The chosen image's Uri is kept in imageUri,
 * and onActivityResult resolves it to a file path that is handed to PostPicTextActivity.
 */
package com.belnorex.peiyu.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.activity.BaseActivity;
import com.belnorex.peiyu.activity.PostPicTextActivity;
import com.belnorex.peiyu.activity.PostVideoActivity;
import com.belnorex.peiyu.activity.PostVoiceActivity;
import com.belnorex.peiyu.UserSession;

public class TabDynamicFragment extends BaseFragment {
	public TabDynamicFragment() {
		super(R.layout.fragment_tab_dynamic);
	}

	@Bind(R.id.more)
	TextView more;
	@Bind(R.id.text_1)
	TextView textView1;
	/**
	 * View1 to View3 are switched together by showTab so that exactly one of them is visible for
	 * tab values 1 to 3.
	 */
	@Bind(R.id.v_1)
	View View1;
	@Bind(R.id.text_2)
	TextView textView2;
	@Bind(R.id.v_2)
	View View2;
	@Bind(R.id.text_3)
	TextView textView3;
	@Bind(R.id.v_3)
	View View3;

	@Override
	protected void onDataLoad() {
	}

	@Override
	protected void onHidden() {
	}

	@Override
	protected void setupViews() {
		more.setBackgroundResource(R.drawable.icon_edit_n);
		more.setVisibility(View.VISIBLE);
		// Caches the host activity; the voice button's toast uses this field, so it needs
		// setupViews to have run first.
		activity = (BaseActivity) getActivity();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Only one child list exists, and tab switches reuse it through switchType instead of
		// replacing it; it starts as type 1, matching tab_1.
		dynamicFragment = new NewDynamicFragment();
		dynamicFragment.setType(1);
		// replace rather than add, so a repeated setupViews does not stack a second list in
		// ll_dynamic_content.
		ft.replace(R.id.ll_dynamic_content, dynamicFragment);
		ft.commit();

	}

	public BaseActivity activity;
	NewDynamicFragment dynamicFragment;

	/**
	 * List types passed to switchType are 1, 2 and 3. tab_2 uses secondTabIndex + 1 = 3 and tab_3
	 * uses secondTabIndex = 2, so the tab order and the type numbers differ.
	 */
	private final int firstTabIndex = 1;
	private final int secondTabIndex = 2;

	@Override
	protected void onLazyLoad() {

	}

	/**
	 * 根据子标签切换动态列表
	 * 
	 * @param subTab
	 */
	public void setSubTab(int subTab) {
		// Uses the same type mapping as onclick, but zero-based: 0 gives type 1, 1 gives type 3, 2
		// gives type 2, and other values change nothing. The indicators are not moved here, and
		// dynamicFragment must already exist, so call this only after setupViews.
		switch (subTab) {
		case 0:
			dynamicFragment.switchType(firstTabIndex);
			break;
		case 1:
			dynamicFragment.switchType(secondTabIndex + 1);
			break;
		case 2:
			dynamicFragment.switchType(secondTabIndex);
			break;
		}
	}

	@Override
	public void onResume() {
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

	@OnClick({ R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.more })
	void onclick(View v) {
		// Each tab pairs a list type with its own indicator position; for example, tab_2 switches
		// the list to type 3 yet shows indicator 2.
		switch (v.getId()) {
		case R.id.tab_1:
			dynamicFragment.switchType(firstTabIndex);
			showTab(firstTabIndex);
			break;
		case R.id.tab_2:
			dynamicFragment.switchType(secondTabIndex + 1);
			showTab(secondTabIndex);
			break;
		case R.id.tab_3:
			dynamicFragment.switchType(secondTabIndex);
			showTab(3);
			break;
		case R.id.more:
			showPublishDialog();
			break;
		}
	}

	private void showTab(int i) {
		// Values outside 1 to 3 leave all indicators unchanged.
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

	private void showPublishDialog() {
		// show() is called before the window is adjusted because AlertDialog installs its own
		// content when first shown, and the later setContentView must replace that content.
		final AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.mycustom_dialog)).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width, as tall as its content, centred on screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_release_select);
		Button btn_tuwen = (Button) window.findViewById(R.id.btn_tuwen);
		Button btn_shipin = (Button) window.findViewById(R.id.btn_shipin);
		Button btn_yuyin = (Button) window.findViewById(R.id.btn_yuyin);
		btn_tuwen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each option cancels the chooser before acting, so it does not stay behind the
				// next screen or dialog.
				dialog.cancel();
				showPhotoDialog();
			}
		});
		btn_shipin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				Intent intent = new Intent(getActivity(), PostVideoActivity.class);
				startActivity(intent);
			}
		});

		btn_yuyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				// Voice posts are refused while the session is in a room; the toast goes through
				// the cached activity field.
				if (UserSession.currentRoom != null) {
					activity.showToast("您还在房间内无法发动态哦~");
					return;
				}
				Intent intent = new Intent(getActivity(), PostVoiceActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Kept between the camera launch and onActivityResult, also in the saved state when the
	 * system recreates the fragment meanwhile; for a camera shot this is the MediaStore row made
	 * before the capture.
	 */
	private Uri imageUri;
	/**
	 * Holds the last path resolved by handleImageResult. It is reset to null on each attempt and
	 * only passed on when it passes the extension check.
	 */
	private String imagePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored here because the result handler reads imageUri for a camera shot, and that
		// result can arrive after recreation.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	private void showPhotoDialog() {
		// Built and shown the same way as the publish chooser, but anchored to the bottom of the
		// screen.
		final AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(), R.style.mycustom_dialog)).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_user_photo);
		RelativeLayout rl_takephoto = (RelativeLayout) window
				.findViewById(R.id.rl_takephoto);
		RelativeLayout rl_pickphoto = (RelativeLayout) window
				.findViewById(R.id.rl_pickphoto);
		RelativeLayout rl_cancle_photo = (RelativeLayout) window
				.findViewById(R.id.rl_cancle_photo);
		rl_takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker is launched first and the dialog is cancelled in the same click.
				openCamera();
				dialog.cancel();
			}
		});
		rl_pickphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGallery();
				dialog.cancel();
			}
		});
		rl_cancle_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
	}

	private void openCamera() {
		String state = Environment.getExternalStorageState();
		// Capture is only started when external storage is mounted; otherwise a toast is shown and
		// imageUri keeps its previous value.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserts an empty row in the external images table first, so the camera writes its
			// picture to that Uri through EXTRA_OUTPUT and handleImageResult can query it
			// afterwards.
			imageUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 1 marks a camera shot; handleImageResult treats every code other than 2
			// this way.
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2: the picked image's Uri comes back as the result Intent's data.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TAG", "onActivityResult===============" + requestCode);
		// Cancelled or failed results are ignored, leaving imageUri as it was.
		if (resultCode == Activity.RESULT_OK) {
			handleImageResult(requestCode, data);
		}
	}

	/**
	 * For request 2, the Uri from the result replaces imageUri, and a missing Intent or Uri stops
	 * with a toast. For any other code, the Uri stored by openCamera or restored in onCreate is
	 * queried as is.
	 */
	private void handleImageResult(int requestCode, Intent data) {
		// 相册选择时从返回数据中取图片地址
		if (requestCode == 2) {
			Log.d("TAG", "拍照===============");
			if (data == null) {
				Toast.makeText(getActivity(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
				return;
			} else {
				imageUri = data.getData();
				if (imageUri == null) {
					Toast.makeText(getActivity(), "选择图片文件出错", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		Cursor cursor = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Turns the content Uri into a file path through the DATA column; if the query gives no
		// cursor, imagePath stays null.
		imagePath = null;
		cursor = getActivity().managedQuery(imageUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read, since the query targets a single image Uri.
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			try {
				// The cursor is closed here only below API 14; from 14 on it is left open under
				// the activity, which manages cursors obtained through managedQuery.
				int currentApiVersion = Integer.parseInt(Build.VERSION.SDK);
				if (currentApiVersion < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Accepts only paths ending in .png, .jpg or .jpeg written wholly in lower or upper case.
		// For example, "a.jpg" and "a.JPG" pass, while "a.Jpg", "a.gif" and a null path get the
		// error toast.
		if (imagePath == null
				|| !(imagePath.endsWith(".png") || imagePath.endsWith(".PNG")
						|| imagePath.endsWith(".jpg")
						|| imagePath.endsWith(".JPG")
						|| imagePath.endsWith(".jpeg") || imagePath
							.endsWith(".JPEG"))) {
			Toast.makeText(getActivity(), "选择图片文件不正确", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(getActivity(), PostPicTextActivity.class);
		// The post screen receives the file path under the "path" extra, not the Uri.
		intent.putExtra("path", imagePath);
		startActivity(intent);

	}

	public void showGuide() {
		// Uses the cached activity field instead of getActivity(), so calling this before setupViews fails.
		final AlertDialog dialog = new AlertDialog.Builder(
				new ContextThemeWrapper(activity, R.style.mycustom_dialog))
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Pinned to the top-right at full width; tapping the guide image closes it.
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		window.setAttributes(lp);
		window.setContentView(R.layout.dialog_dynamic_gudie);
		ImageView iv_ok = (ImageView) window.findViewById(R.id.img_guide);
		iv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
