/*
 * Edits one stored role, chosen by MyApp's rPostion. onCreateView reads that role from the shared
 * userList into fields, fills the tiles, and wires pop-up panels for the head picture, age, height
 * and work. A tile click opens its panel and disables all tiles until the panel closes. Picking a
 * value stores it in a field and flips the tile with a RotateAnimation, whose callback
 * interpolatedTime shows the new value. The centre tile validates and saves: a new picture is
 * uploaded first, then the role update is sent, and the handler writes the reply into the shared
 * list and database before sending the "role" broadcast.
 */
package com.rallemex.analyzer_hd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.Constant;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.bean.RoleUpdate;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.ImageLoader;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.RotateAnimation;
import com.rallemex.analyzer_hd.util.RotateAnimation.InterpolatedTimeListener;
import com.rallemex.analyzer_hd.wheel.AbWheelUtil;
import com.rallemex.analyzer_hd.wheel.AbWheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoleFragment extends Fragment implements OnClickListener,
		InterpolatedTimeListener {
	public static final int REQUEST_CODE = 1;
	public static final int REQUEST_ZOOM_CODE = 2;
	public static final int REQUEST_CODE_CAMARE = 3;
	public static final int RESPOSE_CODE_CAMARE = 4;
	private static final String TAG = "roleFragment";
	/**
	 * Request codes that onActivityResult switches on. REQUEST_CAMERA is the one result not stored
	 * through keepPhoto on arrival, since the photo first goes to the crop screen.
	 */
	protected static final int REQUEST_PHOTO = 22;
	protected static final int REQUEST_CAMERA = 21;
	protected static final int ADDROLE = 17;
	private LinearLayout ly_head, ly_name, ly_ok, ly_birth, ly_heigh, ly_work;
	private View select_head, select_age, select_heigh, select_work;
	private EditText et_name;
	/**
	 * One flag per tile. A flip sets its flag when it starts, and interpolatedTime clears it once
	 * the flip passes halfway, so each flip changes its tile's face once.
	 */
	private boolean enableRefreshName, enableRefreshHead, enableRefreshBirth,
			enableRefreshHeigh, enableRefreshWork;
	/**
	 * Whether confirming a panel should flip its tile. Each Roate method clears its flag, and the
	 * click that opens the panel sets it again.
	 */
	private boolean isRoateName = true, isRoateAge = true, isRoateHeigh = true,
			isRoateWork = true;
	private ImageView iv_name, iv_gril, iv_man;
	private ImageView iv_heigh, iv_work, iv_age;
	private ImageView iv_head, iv_head1;
	private Button bt_back;
	/**
	 * Which sex button is highlighted. updateRole turns these into sex "1" or "0"; with both
	 * false, sex keeps the value read from the role.
	 */
	private boolean isMan, isGril;
	private String sex;
	private String rid;
	private String userid;
	private TextView tv_age, tv_height, tv_work;
	public ArrayList<Role> userList;
	/**
	 * Index of the edited role in MyApp's userList, taken from rPostion in onCreateView. init, the
	 * save and the handler all use it.
	 */
	private int position = 0;
	private String name;
	/**
	 * Working copy of the role. init fills these from the list, the wheel panels and the name
	 * field overwrite them, and updateRole sends them. work holds the display label until the save
	 * maps it to a code.
	 */
	private String pic;
	private String work;
	private String heigh;
	private String age;
	private File path;
	/**
	 * File of the latest picture that arrived from the camera or gallery. The save uploads it only
	 * when it is set and the file exists.
	 */
	private String picPath;
	/**
	 * Name of the file for the current capture or pick. onActivityResult passes it to keepPhoto,
	 * so it must still name that capture when the result comes back.
	 */
	private String fileName;
	private File cameFile;
	private File localFile;
	/**
	 * Request code of the crop screen that is started after the camera returns.
	 */
	private static final int PHOTO = 5939;
	private ImageLoader imageLoader;
	private Context mContext;
	/**
	 * Attachment id sent with the role update. It is copied from MyApp only after an upload reply,
	 * so a save without a new picture sends what an earlier upload in this fragment left, or null.
	 */
	private String attach_id;
	private View view;
	protected static final int UPLOADIMG = 51;
	protected static final int UPDATEROLEINFO = 34;
	/**
	 * Loading dialog that updateRole shows and that every handler message dismisses.
	 */
	private Dialog dialog;
	/**
	 * Every message dismisses the loading dialog first, whether the step succeeded or not. Code 1
	 * re-disables the tiles, and -1 shows msg.obj as a toast. A reply can come after the user left
	 * this screen, so the application, not the activity, is the context.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				setEnable();
				break;
			case -1:
				String msgString = (String) msg.obj;
				Toast.makeText(MyApp.getInstance(), msgString, Toast.LENGTH_SHORT).show();
				break;
			case UPLOADIMG:
				String str = (String) msg.obj;
				// Both "1" and "0" go on to the role update, so a failed upload still saves the
				// other fields, using the attach_id MyApp holds at that point. Any other reply
				// sends no update.
				if ("1".equals(str)) {
					LogUtil.e(TAG, "头像上传成功");
					attach_id = MyApp.getInstance().attach_id;
					DataRequest.getInstance().UpdateRole(attach_id, name, sex,
							heigh, age, work, rid, handler, UPDATEROLEINFO,
							position);
				} else if ("0".equals(str)) {
					LogUtil.e(TAG, "头像上传失败");
					attach_id = MyApp.getInstance().attach_id;
					DataRequest.getInstance().UpdateRole(attach_id, name, sex,
							heigh, age, work, rid, handler, UPDATEROLEINFO,
							position);
				}
				break;
			case UPDATEROLEINFO:
				RoleUpdate update = (RoleUpdate) msg.obj;
				// Only code "1" changes local state. A new Role, with pic taken from the reply,
				// replaces the entry at position in the shared list, and the same Role is written
				// to the database.
				if (update.code.equals("1")) {
					LogUtil.e(TAG, "pic==========" + update.pic);
					Role role = new Role();
					role.name = name;
					role.userId = MyApp.getInstance().userid;
					role.height = heigh;
					role.strengthen = work;
					role.age = age;
					role.sex = sex;
					role.roleId = rid;
					role.pic = update.pic;
					MyApp.getInstance().userList.set(position, role);

					DataBaseHelper baseHelper = new DataBaseHelper(
							MyApp.getInstance());
					baseHelper.updateRoleInfo(role);
				}
				// Sent whether or not the update succeeded. It is the same "role" broadcast that
				// the back button sends.
				Intent intent = new Intent();
				intent.setAction("role");
				MyApp.getInstance().sendBroadcast(intent);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.fragment_role, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_role);
		view.startAnimation(animation);
		// position must be set before init, which indexes userList with it. The dialog must exist
		// before any save can reach the handler.
		position = MyApp.getInstance().rPostion;
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Loading....");
		// initUI must run first, because init writes into the views it looks up.
		initUI();
		init();// 数据、界面初始化
		return view;
	}

	private void initUI() {
		ly_head = (LinearLayout) view.findViewById(R.id.ly_top1);
		ly_name = (LinearLayout) view.findViewById(R.id.ly_left);
		ly_ok = (LinearLayout) view.findViewById(R.id.ly_center);
		ly_birth = (LinearLayout) view.findViewById(R.id.ly_right);
		ly_heigh = (LinearLayout) view.findViewById(R.id.ly_bottom1);
		ly_work = (LinearLayout) view.findViewById(R.id.ly_bottom2);

		iv_head = (ImageView) view.findViewById(R.id.iv_head);
		iv_head1 = (ImageView) view.findViewById(R.id.iv_head1);
		iv_name = (ImageView) view.findViewById(R.id.user_name);
		iv_heigh = (ImageView) view.findViewById(R.id.user_heigh);
		iv_work = (ImageView) view.findViewById(R.id.user_work);
		iv_age = (ImageView) view.findViewById(R.id.user_age);
		iv_man = (ImageView) view.findViewById(R.id.adduser_man);
		iv_gril = (ImageView) view.findViewById(R.id.adduser_gril);

		et_name = (EditText) view.findViewById(R.id.et_name);

		tv_height = (TextView) view.findViewById(R.id.tv_heigh);
		tv_work = (TextView) view.findViewById(R.id.tv_work);
		tv_age = (TextView) view.findViewById(R.id.tv_age);

		// The three wheel panels are wired once here. Their OK buttons write age, heigh and work
		// straight into the fields.
		select_head = (LinearLayout) view.findViewById(R.id.dialog_head);
		select_age = view.findViewById(R.id.dialog_birth);
		initWheelAge(select_age, tv_age);
		select_heigh = view.findViewById(R.id.dialog_height);
		initWheelHeight(select_heigh, tv_height);

		select_work = view.findViewById(R.id.dialog_work);
		initWheelWork(select_work, tv_work);

		bt_back = (Button) view.findViewById(R.id.bt_back);

		ly_head.setOnClickListener(this);
		ly_name.setOnClickListener(this);
		ly_ok.setOnClickListener(this);
		ly_birth.setOnClickListener(this);
		ly_heigh.setOnClickListener(this);
		ly_work.setOnClickListener(this);
		iv_man.setOnClickListener(this);
		iv_gril.setOnClickListener(this);

		bt_back.setOnClickListener(this);
	}

	private void init() {
		userList = MyApp.getInstance().userList;
		rid = userList.get(position).roleId;
		userid = MyApp.getInstance().userid;
		if (userList.get(position) != null) {
			pic = userList.get(position).pic;
			name = userList.get(position).name;
			work = userList.get(position).strengthen;
			heigh = userList.get(position).height;
			age = userList.get(position).age;
			sex = userList.get(position).sex;
			pic = userList.get(position).pic;
			// Stored work is a code, shown as one of the three labels of the work wheel. For
			// example, "1" becomes the middle label, and updateRole maps that label back to "1" on
			// save. Any other value is shown as it stands.
			if ("0".equalsIgnoreCase(work)) {
				work = "轻 体 力";
				LogUtil.e("106", "Work1="+work);
			} else if ("1".equalsIgnoreCase(work)) {
				work = "中 体 力";
				LogUtil.e("106", "Work2="+work);
			} else if ("2".equalsIgnoreCase(work)) {
				work = "重 体 力";
				LogUtil.e("106", "Work3="+work);
			}
		}
		// When there is a picture URL, the placeholder background is cleared and ImageLoader puts
		// the picture into iv_head.
		if (!TextUtils.isEmpty(pic)) {
			iv_head.setBackground(null);
			iv_head.setVisibility(View.VISIBLE);
			imageLoader = new ImageLoader(mContext);
			imageLoader.DisplayImage(pic, iv_head, false);
		}
		// Each tile shows its placeholder icon when its value is empty. Otherwise it hides the
		// icon and shows the value.
		if (TextUtils.isEmpty(name)) {
			iv_name.setVisibility(View.VISIBLE);
		} else {
			iv_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			et_name.setText(name);
		}
		if (TextUtils.isEmpty(work)) {
			iv_work.setVisibility(View.VISIBLE);
		} else {
			iv_work.setVisibility(View.INVISIBLE);
			tv_work.setVisibility(View.VISIBLE);
			tv_work.setText(work);
		}
		// sex "1" highlights the man button and "0" the girl button. Any other value leaves both
		// flags false.
		if ("1".equals(sex)) {
			isMan = true;
			isGril = false;
			iv_man.setBackgroundResource(R.drawable.addman_b);
			iv_gril.setBackgroundResource(R.drawable.addgirl_w);
		} else if ("0".equals(sex)) {
			isGril = true;
			isMan = false;
			iv_man.setBackgroundResource(R.drawable.addman_w);
			iv_gril.setBackgroundResource(R.drawable.addgirl_r);
		}
		if (TextUtils.isEmpty(heigh)) {
			iv_heigh.setVisibility(View.VISIBLE);
		} else {
			iv_heigh.setVisibility(View.INVISIBLE);
			tv_height.setVisibility(View.VISIBLE);
			// The suffix is only for display; heigh keeps the bare number that is sent on save.
			// age below works the same way.
			tv_height.setText(heigh + "cm");
		}

		if (TextUtils.isEmpty(age)) {
			iv_age.setVisibility(View.VISIBLE);
		} else {
			iv_age.setVisibility(View.INVISIBLE);
			tv_age.setVisibility(View.VISIBLE);
			tv_age.setText(age + "岁");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back saves nothing here; it only sends the "role" broadcast.
		case R.id.bt_back:
			Intent intent = new Intent();
			intent.setAction("role");
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ly_top1:// 角色头像
			// Name editing is switched off while a panel is open; ToSmall switches it back on.
			et_name.setEnabled(false);
			ToBig(select_head);
			TextView tv_cancle = (TextView) select_head
					.findViewById(R.id.dialog_cancle);
			// setEnable disables every tile and sex button until cancel, or the picker result in
			// onActivityResult, calls getEnable.
			setEnable();
			// These three listeners are attached again each time the head tile is clicked,
			// replacing the previous ones.
			tv_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ToSmall(select_head);
					getEnable();
				}
			});
			TextView tv_camera = (TextView) select_head
					.findViewById(R.id.camera);
			tv_camera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Constant.sdPath is used as a directory prefix, and the file name is appended
					// directly to it.
					path = new File(Constant.sdPath);
					if (!path.exists()) {
						path.mkdirs();
					}
					try {
						// A timestamp name gives every capture a new file. picPath and the temp
						// name in preferences move to it only once the picture is in
						// (onActivityResult), so a cancel keeps the picture chosen before.
						fileName = System.currentTimeMillis() + ".jpg";
						cameFile = new File(Constant.sdPath + fileName);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(cameFile));
						startActivityForResult(intent, REQUEST_CAMERA);
					} catch (Exception e) {
						Toast.makeText(mContext, e + "", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			TextView tv_xiangce = (TextView) select_head
					.findViewById(R.id.xiangce);
			tv_xiangce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					path = new File(Constant.sdPath);
					if (!path.exists()) {
						path.mkdirs();
					}
					fileName = System.currentTimeMillis() + ".jpg";
					localFile = new File(Constant.sdPath + fileName);

					// The gallery pick asks for a square crop of crop by crop pixels (180 by 180),
					// written to localFile, which becomes picPath once it is in.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(localFile));
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", crop);
					intent.putExtra("outputY", crop);
					startActivityForResult(intent, REQUEST_PHOTO);
				}
			});

			break;
		case R.id.adduser_man:// 男
			iv_man.setBackgroundResource(R.drawable.addman_b);
			iv_gril.setBackgroundResource(R.drawable.addgirl_w);
			sex = "1";
			isMan = true;
			isGril = false;
			break;
		case R.id.adduser_gril:// 女
			iv_man.setBackgroundResource(R.drawable.addman_w);
			iv_gril.setBackgroundResource(R.drawable.addgirl_r);
			sex = "0";
			isGril = true;
			isMan = false;
			break;
		case R.id.ly_left:
			// The name tile flips on every click and then allows editing. The typed name is read
			// from et_name only at save time.
			isRoateName = true;
			if (isRoateName) {
				RoateName();
			}
			et_name.setEnabled(true);
			break;
		case R.id.ly_right:
			// Age, height and work each open their wheel panel, arm their flip for the next OK,
			// and disable the tiles until the panel closes.
			isRoateAge = true;
			et_name.setEnabled(false);
			ToBig(select_age);
			setEnable();
			break;
		case R.id.ly_bottom1:
			et_name.setEnabled(false);
			isRoateHeigh = true;
			ToBig(select_heigh);
			setEnable();
			break;
		case R.id.ly_bottom2:
			et_name.setEnabled(false);
			isRoateWork = true;
			ToBig(select_work);
			setEnable();
			break;
		case R.id.ly_center: // 修改角色信息
			et_name.setEnabled(false);
			updateRole();
			break;
		default:
			break;
		}

	}

	private void updateRole() {
		// name and work are read from the views, while heigh and age come from the fields set by
		// init or the wheels.
		name = et_name.getText().toString().trim();
		work = tv_work.getText().toString().trim();
		// Checks run in the order name, work, height, age. The first empty value shows its toast
		// and nothing is sent.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(work)) {
			Toast.makeText(getActivity(), "劳动强度不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(heigh)) {
			Toast.makeText(getActivity(), "身高不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(age)) {
			Toast.makeText(getActivity(), "年龄不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (isMan) {
				sex = "1";
			} else if (isGril) {
				sex = "0";
			}
			// Turns the work label back into its code: the light label gives "0", the middle "1"
			// and the heavy "2". Any other text is sent unchanged.
			if ("轻 体 力".equalsIgnoreCase(work)) {
				work = "0";
			} else if ("中 体 力".equalsIgnoreCase(work)) {
				work = "1";
			} else if ("重 体 力".equalsIgnoreCase(work)) {
				work = "2";
			}
			dialog.show();// 显示出等待进度条

			LogUtil.e(TAG, "picPath====" + picPath);
			// With a new picture the upload runs first, and the handler's UPLOADIMG case sends the
			// update. Otherwise the update goes out at once.
			if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
				DataRequest.getInstance().upImage(picPath, handler,
						UPLOADIMG);
			} else {
				DataRequest.getInstance().UpdateRole(attach_id, name, sex,
						heigh, age, work, rid, handler, UPDATEROLEINFO,
						position);
			}
		}
	}

	// Animate (转动定制)
	// 劳动强度
	private void RoateWork() {
		// Raises the tile's flag before the animation starts, so interpolatedTime swaps its face
		// halfway through.
		enableRefreshWork = true;
		// The pivot is the tile centre; for example, a 200 by 120 tile turns about (100, 60). Both
		// sizes are 0 until the tile has been laid out.
		float cX4 = ly_work.getWidth() / 2.0f;
		float cY4 = ly_work.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirthWork = new RotateAnimation(cX4, cY4,
				true);
		if (rotateAnimBirthWork != null) {
			rotateAnimBirthWork.setInterpolatedTimeListener(this);// 动画效果监听器
			// 动画结束后保持最终状态
			rotateAnimBirthWork.setFillAfter(true);
			ly_work.startAnimation(rotateAnimBirthWork);
		}
		isRoateWork = false;
	}
	// 身高
		private void RoateHeigh() {
			// Same steps as RoateWork, for the height tile.
			enableRefreshHeigh = true;
			float cX3 = ly_heigh.getWidth() / 2.0f;
			float cY3 = ly_heigh.getHeight() / 2.0f;
			RotateAnimation rotateAnimBirthHeigh = new RotateAnimation(cX3, cY3,
					true);
			if (rotateAnimBirthHeigh != null) {
				rotateAnimBirthHeigh.setInterpolatedTimeListener(this);// 动画效果监听器
				// 动画结束后保持最终状态
				rotateAnimBirthHeigh.setFillAfter(true);
				ly_heigh.startAnimation(rotateAnimBirthHeigh);
			}
			isRoateHeigh = false;
		}
		// 昵称
		private void RoateName() {
			// Same steps as RoateWork, for the name tile.
			enableRefreshName = true;
			float cX1 = ly_name.getWidth() / 2.0f;
			float cY1 = ly_name.getHeight() / 2.0f;
			RotateAnimation rotateAnimName = new RotateAnimation(cX1, cY1,
					true);
			if (rotateAnimName != null) {
				rotateAnimName.setInterpolatedTimeListener(this);// 动画效果监听器
				// 动画结束后保持最终状态
				rotateAnimName.setFillAfter(true);
				ly_name.startAnimation(rotateAnimName);
			}
			isRoateName = false;
		}
		// 年龄
		private void RoateBirth() {
			// Same steps as RoateWork, for the age tile.
			enableRefreshBirth = true;
			float cX2 = ly_birth.getWidth() / 2.0f;
			float cY2 = ly_birth.getHeight() / 2.0f;
			RotateAnimation rotateAnimBirth = new RotateAnimation(cX2, cY2,
					true);
			if (rotateAnimBirth != null) {
				rotateAnimBirth.setInterpolatedTimeListener(this);// 动画效果监听器
				// 动画结束后保持最终状态
				rotateAnimBirth.setFillAfter(true);
				ly_birth.startAnimation(rotateAnimBirth);
			}
			isRoateAge = false;
		}

		private void head() {
			// Flips the head tile like the others, but has no isRoate flag. onActivityResult calls
			// it after every result, whether a picture was picked or the screen was cancelled.
			enableRefreshHead = true;
			float cX0 = ly_head.getWidth() / 2.0f;
			float cY0 = ly_head.getHeight() / 2.0f;
			RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, true);
			if (rotateAnimHead != null) {
				rotateAnimHead.setInterpolatedTimeListener(this);// 动画效果监听器
				// 动画结束后保持最终状态
				rotateAnimHead.setFillAfter(true);
				ly_head.startAnimation(rotateAnimHead);
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled here. On any other result, only the panel close,
		// re-enable and head flip at the end run.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent;
			Bundle bundle;
			if (requestCode != REQUEST_CAMERA) {
				// The new picture is in: it replaces the previous temp picture, and picPath moves
				// to it.
				picPath = CommonUtil.getInstance().keepPhoto(mContext, fileName);
			}
			switch (requestCode) {
			case REQUEST_CAMERA: // 拍照
				// The camera result is not kept yet. The full photo in cameFile goes to the crop
				// screen at 500 by 500, which returns the image as data under code PHOTO. fileName
				// still names the capture, so keepPhoto runs then.
				intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(cameFile), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX,outputY 是剪切图片的宽高
				intent.putExtra("outputX", 500);
				intent.putExtra("outputY", 500);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTO);
				break;
			case REQUEST_PHOTO:// 相册
				// picPath already points to the kept pick. The bitmap is rounded with radius 100
				// and shown in iv_head1.
				if (localFile != null) {
					Bitmap bm = BitmapFactory.decodeFile(picPath);
					bm = CommonUtil.getInstance().toRoundCorner(bm, 100);
					iv_head1.setImageBitmap(bm);
					CommonUtil.getInstance().getimage(picPath);
				}
				break;
			case PHOTO:
				// The cropped camera image arrives in the "data" extra rather than in a file; it
				// replaces the full photo at picPath, which is what gets uploaded.
				bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data");
					LogUtil.e(TAG, "photo==" + photo);
					CommonUtil.getInstance().saveBitmap(photo, picPath);
					photo = CommonUtil.getInstance().toRoundCorner(photo,
							100);
					iv_head1.setImageBitmap(photo);
					CommonUtil.getInstance().getimage(picPath);
				}
				break;
			default:
				break;
			}
		}
		// These run for every result, including REQUEST_CAMERA, so the head panel closes while the
		// crop screen is still open.
		ToSmall(select_head);
		getEnable();
		head();
	}

	/**
	 * 将Bitmap缩放
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		// Scales width and height separately, so the aspect ratio is not kept. For example, 400 by
		// 200 to 100 by 100 gives factors 0.25 and 0.5 and a 100 by 100 result.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放率，新尺寸除原始尺寸
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {

		 // Called as each tile animation runs, with its progress. Past 0.5 the tile's face is
		 // swapped: background to user_bg, placeholder hidden, value shown. The listener is shared
		 // while the flags are fields, so a callback from any running flip applies every raised
		 // flag.
		 if ((this.enableRefreshHead) && (interpolatedTime > 0.5F))
		 {
		 // Hides iv_head, where init loaded the stored picture; onActivityResult puts a newly
		 // picked one into iv_head1.
		 this.ly_head.setBackgroundResource(R.drawable.user_bg);
		 iv_head.setVisibility(View.INVISIBLE);
		 this.enableRefreshHead = false;
		 }
		
		if ((this.enableRefreshName) && (interpolatedTime > 0.5F)) {
			this.ly_name.setBackgroundResource(R.drawable.user_bg);
			iv_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			this.enableRefreshName = false;
		}
		if ((this.enableRefreshBirth) && (interpolatedTime > 0.5F)) {
			this.ly_birth.setBackgroundResource(R.drawable.user_bg);
			iv_age.setVisibility(View.INVISIBLE);
			// The text is rebuilt from the field, so the flip shows the value just picked, with
			// the same suffix that init uses.
			tv_age.setText(age+"岁");
			this.enableRefreshBirth = false;
		}
		if ((this.enableRefreshHeigh) && (interpolatedTime > 0.5F)) {
			this.ly_heigh.setBackgroundResource(R.drawable.user_bg);
			iv_heigh.setVisibility(View.INVISIBLE);
			tv_height.setText(heigh + "cm");
			this.enableRefreshHeigh = false;
		}
		if ((this.enableRefreshWork) && (interpolatedTime > 0.5F)) {
			this.ly_work.setBackgroundResource(R.drawable.user_bg);
			iv_work.setVisibility(View.INVISIBLE);
			tv_work.setText(work);
			this.enableRefreshWork = false;
		}
	}

	/**
	 * Hides the panel right after starting the shrink animation and turns name editing back on.
	 * Callers still call getEnable to re-enable the tiles.
	 */
	private void ToSmall(View select) {
		Animation HeadAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_small);
		select.startAnimation(HeadAnim);
		select.setVisibility(View.INVISIBLE);
		et_name.setEnabled(true);
	}

	private void ToBig(View select) {
		// The panel is made visible before the grow animation starts, so it is drawn during the
		// animation.
		select.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big);
		select.startAnimation(animation);
	}

	private void setEnable() {
		// Disables every tile and both sex buttons; getEnable below is its exact inverse.
		ly_head.setEnabled(false);
		ly_name.setEnabled(false);
		ly_ok.setEnabled(false);
		ly_birth.setEnabled(false);
		ly_heigh.setEnabled(false);
		ly_work.setEnabled(false);
		iv_man.setEnabled(false);
		iv_gril.setEnabled(false);
	}

	private void getEnable() {
		ly_head.setEnabled(true);
		ly_name.setEnabled(true);
		ly_ok.setEnabled(true);
		ly_birth.setEnabled(true);
		ly_heigh.setEnabled(true);
		ly_work.setEnabled(true);
		iv_man.setEnabled(true);
		iv_gril.setEnabled(true);

	}

	// int outputX ,outputY是剪裁图片的宽高
	private int crop = 180;

	public void initWheelAge(View mTimeView, final TextView mText) {
		final AbWheelView wheelAge = (AbWheelView) mTimeView
				.findViewById(R.id.wheelage);
		// bt_ok and bt_cancle are looked up inside this panel, so each panel gets its own buttons
		// even though the three panels share these ids.
		final Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		final Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);

		wheelAge.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// 初始化年龄控件
		AbWheelUtil.initWheelAgePicker(wheelAge, 1, 120);
		// 确定按钮
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelAge.getCurrentItem();
				// The age is the adapter's item text at the current index. It is stored as is, and
				// the flip shows it with the suffix.
				age = wheelAge.getAdapter().getItem(currentItem);
				ToSmall(select_age);
				getEnable();
				// Flips only if the tile click armed it.
				if (isRoateAge) {
					RoateBirth();
				}
			}
		});
		// 取消按钮
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToSmall(select_age);
				getEnable();
			}
		});
	}

	public void initWheelHeight(View mTimeView, final TextView mText) {
		final AbWheelView wheelHeight = (AbWheelView) mTimeView
				.findViewById(R.id.wheelHeight);
		final Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		final Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);

		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// 初始化身高控件
		AbWheelUtil.initWheelHeightPicker(wheelHeight, 80, 260);
		// 确定按钮
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelHeight.getCurrentItem();
				heigh = wheelHeight.getAdapter().getItem(currentItem);
				ToSmall(select_heigh);
				getEnable();
				if (isRoateHeigh) {
					RoateHeigh();
				}
			}
		});
		// 取消按钮
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToSmall(select_heigh);
				getEnable();
			}
		});
	}

	public void initWheelWork(View mTimeView, final TextView mText) {
		final AbWheelView wheelWork = (AbWheelView) mTimeView
				.findViewById(R.id.wheelwork);
		final Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		final Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);

		wheelWork.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// 初始化劳动强度控件
		String[] text = new String[] { "轻 体 力", "中 体 力", "重 体 力" };
		List<String> list = Arrays.asList(text);
		AbWheelUtil.initWheelWorkPicker(wheelWork, list);
		// 确定按钮
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelWork.getCurrentItem();
				// work now holds a label, which updateRole turns into a code at save time.
				work = wheelWork.getAdapter().getItem(currentItem);
				ToSmall(select_work);
				getEnable();
				if (isRoateWork) {
					RoateWork();
				}
			}
		});
		// 取消按钮
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToSmall(select_work);
				getEnable();
			}
		});
	}
}
