/*
 * Lets a user write a post with up to nine photos and upload it as a multipart request. Photos
 * come from a multi-select picker or the camera and are held by PhotoGridAdapter in a three-column
 * grid. The camera path passes two permission gates, camera then storage, and resumes from
 * onRequestPermissionsResult after each grant. Request codes tie the steps together: 1000 for the
 * picker, 1001 for choosing the audience, 1002 for the camera. Publishing builds the form on a
 * worker thread, and every upload outcome ends in publishFinished, which closes the screen.
 */
package com.pelvavik.newapp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.DisplayUtil;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.adapter.PhotoGridAdapter;
import com.pelvavik.newapp.control.bean.DynamicMessageEvent;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.utils.ContentFormatter;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.CustomDialog;
import com.pelvavik.newapp.view.customview.CustomListDialog;
import com.pelvavik.newapp.view.customview.LoadingDialog;
import com.lidong.photopicker.SelectModel;
import com.lidong.photopicker.intent.PhotoPickerIntent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicActivity extends BaseActivity {
	private static final String TAG = "DynamicActivity";
	@BindView(R.id.tv_left_fun)
	TextView backBtn;
	@BindView(R.id.title_header)
	TextView titleHeader;
	@BindView(R.id.tv_right_fun)
	TextView publishBtn;
	@BindView(R.id.et_content)
	EditText contentEdit;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.tv_object)
	TextView objectText;
	@BindView(R.id.rl_publish_object)
	RelativeLayout rlPulishObject;
	/**
	 * Camera output path, set in initCamera before the camera starts and read back when result
	 * 1002 arrives; it is saved across recreation because the activity may be destroyed while the
	 * camera app is in front.
	 */
	String path = "";
	/**
	 * Folder for camera shots on external storage; createFile makes it, and each shot gets its own
	 * file inside it.
	 */
	String basePath = Environment.getExternalStorageDirectory() + "/dynamic/";
	private int mObjectType = 0;// 发布的对象  0表示班级,2表示园内
	private PhotoGridAdapter mAdapter;
	private PhotoGridAdapter.OnAddClickListener onClickFooterListener = new PhotoGridAdapter.OnAddClickListener() {

		@Override
		public void onAddClick() {
			//此处处理添加事件
			PhotoPickerIntent intent = new PhotoPickerIntent(DynamicActivity.this);
			intent.setSelectModel(SelectModel.MULTI);
			// Lets the picker add only as many photos as keep the total at nine, for example 4
			// already chosen gives a limit of 5.
			intent.setMaxTotal(9 - mAdapter.getPhotoList().size());
			showSelectDialog(intent);
		}
	};
	private LoadingDialog loadingDialog;

	/**
	 * Does nothing when external storage is not mounted; mkdir creates only the last folder level,
	 * so the parent must already exist.
	 */
	private void createFile() {
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			File path = new File(basePath);
			if (!path.exists()) {
				path.mkdir();
			}
		}
	}

	/**
	 * 编辑过内容的判断
	 */
	private boolean hasEditSomting() {
		int length = contentEdit.getText().length();
		// Counts adapter items rather than chosen photos, so a count of 1 means nothing has been
		// added.
		int photoSize = recyclerView.getAdapter().getItemCount();

		if (length > 0) {
			return true;
		} else {
			//默认item是1个
			if (photoSize > 1) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Second permission gate for the camera flow: without WRITE_EXTERNAL_STORAGE it requests it
	 * under code 4097 and returns, and onRequestPermissionsResult calls back here once it is
	 * granted.
	 */
	private void initCamera() {
		//处理sdcard权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readSDcardPermission = ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (readSDcardPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4097);
				return;
			}
		}
		createFile();
		// The current time in milliseconds gives each shot a new file name, so an earlier photo is
		// not overwritten.
		String fileName = System.currentTimeMillis() + ".png";
		path = basePath + fileName;
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//适配Android N
				Uri photoUri = FileProvider.getUriForFile(this, getActivity()
					.getPackageName()
					+ ".fileprovider", new File(basePath, fileName));

				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(basePath, fileName)));
			}
			// The result comes back to onActivityResult with code 1002, which adds the saved path
			// to the grid.
			startActivityForResult(intent, 1002);

		} else {
			showToast(getString(R.string.str_sdcard_error));
		}
	}

	/**
	 * First permission gate: without CAMERA it requests it under code 4098 and stops; initCamera
	 * then does the storage check.
	 */
	private void openCamera() {
		//处理权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA);
			if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
					4098);
				return;
			}
		}
		initCamera();
	}

	/**
	 * 发布动态
	 */
	private void publishDynamic() {
		// The text is trimmed here, so text made only of spaces with no photos counts as empty and
		// shows the dialog instead of uploading.
		if ("".equals(contentEdit.getText().toString().trim()) && mAdapter.getPhotoList().size() == 0) {
			CustomDialog customDialog = new CustomDialog(this);
			customDialog.setMessage(getString(R.string.str_no_publish_content));
			customDialog.show();
		} else {
			// Disabling the button and showing the loading dialog keeps a second upload from
			// starting while this one runs.
			publishBtn.setEnabled(false);
			loadingDialog.show();
			// The form is built and the upload started off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LoginBean.DataBean user = UserManager.getInstance(DynamicActivity.this)
						.getUserData().getDataBean();

					Map<String, String> params = new HashMap<String, String>();
					params.put("relation_id", String.valueOf(user.getId()));
					// Type 0 sends the class id as object_id and type 2 sends the kindergarten id;
					// any other type leaves object_id out, while object_type is always sent.
					if (mObjectType == 0) {
						params.put("object_id", String.valueOf(user.getUser().getClass_id()));
					} else if (2 == mObjectType) {
						params.put("object_id", String.valueOf(user.getUser().getKindergarten_id()));
					}
					params.put("object_type", String.valueOf(mObjectType));
					params.put("kindergarten_id", String.valueOf(user.getUser().getKindergarten_id()));
					params.put("class_id", String.valueOf(user.getUser().getClass_id()));
					// This check is on the untrimmed text, so spaces alone are still sent as
					// content when photos are attached.
					if (!"".equals(contentEdit.getText().toString()))
						params.put("content", ContentFormatter.format(contentEdit.getText().toString()));

					List<File> files = new ArrayList<>();
					List<String> photos = mAdapter.getPhotoList();
					LogUtil.info("devtag", "photos:" + photos);
					for (String s : photos) {
						files.add(new File(s));
					}
					LogUtil.info("devtag", "files:" + files);

					Map<String, ArrayList<File>> mapFiles = new HashMap<>();
					// The cast holds because files was created as an ArrayList; every photo goes
					// under the one form key "file".
					mapFiles.put("file", (ArrayList<File>) files);

					// Each outcome, network failure, error result or success, ends in
					// publishFinished, so the screen closes whether or not the post went through.
					HttpRequestHelper.postFiles(ApiUrls.addDynamicUrl, mapFiles,
						params, new HttpRequestHelper.FileDownloadCallback() {
							@Override
							public void onProgress(float progress) {
								LogUtil.info("devtag", "progress:" + progress);
							}

							@Override
							public void onNetworkUnavailable(final int code) {
								LogUtil.info("devtag", "onNetError");
								// Toasts, the dialog and finish are posted to the main thread,
								// whichever thread the callback arrives on.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showToast(getActivity(), String.format
											(getString(R.string.err_http_net_ex), String.valueOf(code)));
										publishFinished();
									}
								});
							}

							@Override
							public void onErrorResult(final String url, int code, File result) {
								LogUtil.info("devtag", "onError");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.showToast(getActivity(), String.valueOf(url));
										publishFinished();
									}
								});
							}

							@Override
							public void onFileResult(String url, File result) {
								LogUtil.info("devtag", "URL_DYNAMIC_PUBLISH:" + url);
								LogUtil.info("devtag", "URL_DYNAMIC_PUBLISH params:" + params);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										publishFinished();
									}
								});
							}
						});
				}
			}).start();


		}
	}

	/**
	 * Dismisses the loading dialog shown by publishDynamic and finishes the activity after posting
	 * the refresh event.
	 */
	private void publishFinished() {
		//给首页发送一个消息,以便重新获取最新的动态数据
		EventBus.getDefault().post(new DynamicMessageEvent(4097));
		loadingDialog.dismiss();
		finish();
	}

	/**
	 * 弹出对话框，确认动作
	 */
	private void showConfirmDialog() {
		// Asks before leaving an edited post; OK finishes without saving and Cancel only closes
		// the dialog.
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.setMessage(getString(R.string.str_confirm_finish));
		customDialog.setPositiveButton(getString(R.string.str_ok), new CustomDialog.ClickCallback() {
			@Override
			public void onClick() {
				customDialog.dismiss();
				finish();
			}
		});
		customDialog.setNegativeButton(getString(R.string.str_cancel), new CustomDialog.ClickCallback() {
			@Override
			public void onClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * 展示选择图片
	 */
	private void showSelectDialog(final Intent intent) {
		// Position 0 opens the camera flow and position 1 starts the picker intent under code
		// 1000; any other position does nothing, so the order of the get_photo_from array must
		// match.
		final CustomListDialog mDialog = new CustomListDialog(this);
		List<String> list = Arrays.asList(getResources().getStringArray(R.array.get_photo_from));
		mDialog.setItems(list);
		mDialog.setOnItemClickListener(new CustomListDialog.ItemClickListener() {
			@Override
			public void onClick(int position) {
				switch (position) {
					case 0:
						mDialog.dismiss();
						openCamera();
						break;
					case 1:
						mDialog.dismiss();
						startActivityForResult(intent, 1000);
						break;
				}
			}
		});
		mDialog.show();
	}

	/**
	 * A type other than 0 or 2 leaves the label unchanged.
	 */
	private void updateUI() {
		switch (mObjectType) {
			case 0:
				objectText.setText(getString(R.string.str_class));
				break;
			case 2:
				objectText.setText(getString(R.string.str_kindergarten));
				break;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_dynamic;
	}

	@Override
	protected void initRes() {
		DisplayMetrics dm = new DisplayMetrics();
		// When there is no window manager the metrics stay at their defaults, so the width below
		// is 0.
		if (getWindowManager() != null) {
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		int deviceWidth = dm.widthPixels;
		// Width of one of three columns after taking 60 dp and the grid's side padding off the
		// screen width.
		final int maxPicWidth =
			(deviceWidth - DisplayUtil.dp2px(this, 60.0f) - recyclerView.getPaddingLeft() -
				recyclerView.getPaddingRight()) / 3;

		mAdapter = new PhotoGridAdapter(this, recyclerView);
		mAdapter.setCompressMode(1);
		mAdapter.setEditable(true);
		mAdapter.setOnAddClickListener(onClickFooterListener);

		final int topSpacing = DisplayUtil.dp2px(this, 10.0f);
		final int sideSpacing = DisplayUtil.dp2px(this, 5.0f);
		// Each cell gets 10 dp above and 5 dp on each side, so neighbouring cells end up 10 dp
		// apart.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.top = topSpacing;
				outRect.left = sideSpacing;
				outRect.right = sideSpacing;
			}
		});
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(mAdapter);

	}

	@Override
	protected void initView() {
		publishBtn.setText(R.string.str_publish);
		publishBtn.setVisibility(View.VISIBLE);
		titleHeader.setText(R.string.str_dynamic);
		backBtn.setVisibility(View.VISIBLE);
		/**园长和老师都可选择发布的对象,家长不可以*/
		if ("0".equals(UserManager.getInstance(this).getUserData().getDataBean().getRole())) {
			// Role "0" hides the audience row, so mObjectType stays 0 and posts go to the class.
			rlPulishObject.setVisibility(View.GONE);
		}
		// Must exist before publishDynamic or publishFinished run, since both use it without a
		// null check.
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns paths under "select_result"; all of them are copied and appended to
		// the grid.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			ArrayList<String> list = new ArrayList<>();
			list.addAll(data.getStringArrayListExtra("select_result"));
			mAdapter.addPhotos(list);
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null) {
				// A missing extra falls back to type 0, the class.
				mObjectType = data.getIntExtra("EXTRAS_PUBLISH_OBJECT", 0);
				updateUI();
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			// Uses the path set in initCamera or restored from saved state; if the activity was
			// recreated, it is only correct because onSaveInstanceState kept it.
			mAdapter.addPhoto(path);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_path", path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// If the key is missing, the current value is kept.
		path = savedInstanceState.getString("camera_path", path);
	}

	@Override
	public void onBackPressed() {
		// Going back from an edited screen first asks for confirmation; an untouched screen closes
		// at once.
		if (hasEditSomting()) {
			showConfirmDialog();
		} else {
			super.onBackPressed();
		}
	}

	@OnClick({R.id.tv_left_fun, R.id.tv_right_fun, R.id.rl_publish_object})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_left_fun:
				onBackPressed();
				break;
			case R.id.tv_right_fun:
				publishDynamic();
				break;
			case R.id.rl_publish_object:
				// The current type is passed so the selector can show it; the choice comes back
				// with code 1001.
				startActivityForResult(new Intent(this, SelectPublishObjectActivity.class)
					.putExtra("EXTRAS_PUBLISH_OBJECT", mObjectType), 1001);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 4098 is the camera request from openCamera and 4097 the storage request from initCamera;
		// both go on to initCamera once granted.
		switch (requestCode) {
			case 4098: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					initCamera();
				} else {
					showToast(getString(R.string.str_not_camera_permissions));
				}
				break;
			}
			case 4097: {
				// A denied storage request does nothing and shows no message, unlike a denied
				// camera request.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					createFile();
					initCamera();
				}
				break;
			}
		}
	}
}
