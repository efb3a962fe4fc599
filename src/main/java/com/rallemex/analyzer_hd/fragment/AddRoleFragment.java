/*
 * Runs the add-role form: the user fills six tiles (head photo, name, age, height, work level,
 * sex), then submits them in one upload. Age, height and work come from wheel panels, sex from two
 * icons, and the head from a camera capture or a gallery pick. When a value is confirmed, its tile
 * flips with a RotateAnimation, and interpolatedTime swaps the placeholder for the value halfway
 * through. The shared String fields (name, sex, age, heigh, work, picPath) collect input until
 * addRole checks them and hands them to DataRequest. The handler receives the reply, stores the
 * newest role and broadcasts "role".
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
import android.provider.MediaStore.Images;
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
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.Getimage;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.RotateAnimation;
import com.rallemex.analyzer_hd.util.RotateAnimation.InterpolatedTimeListener;
import com.rallemex.analyzer_hd.wheel.AbWheelUtil;
import com.rallemex.analyzer_hd.wheel.AbWheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * As a click listener it receives taps on every tile and sex icon; as an InterpolatedTimeListener
 * it receives progress from each tile's flip animation.
 */
public class AddRoleFragment extends Fragment implements OnClickListener,
		InterpolatedTimeListener {
	/**
	 * The tiles are routed by id: ly_top1 head, ly_left name, ly_center submit, ly_right age,
	 * ly_bottom1 height, ly_bottom2 work.
	 */
	private LinearLayout ly_head, ly_name, ly_ok, ly_birth, ly_heigh, ly_work;
	/**
	 * The iv_* icons are placeholders that stay visible until their tile holds a value; iv_man and
	 * iv_gril are the two sex toggles.
	 */
	private ImageView iv_head, iv_name, iv_man, iv_gril, iv_heigh, iv_work,
			iv_age;
	private EditText et_name;
	private ImageView iv_head1;
	private TextView tv_height, tv_work, tv_age;
	private View select_head;
	private View select_age, select_work, select_heigh;
	private Button bt_back;
	public static final int REQUEST_CODE = 1;
	public static final int REQUEST_ZOOM_CODE = 2;
	public static final int REQUEST_CODE_CAMARE = 3;
	public static final int RESPOSE_CODE_CAMARE = 4;
	protected static final String TAG = "AddRoleFragment";
	/**
	 * Each isRoate* flag is set when its tile is tapped and cleared once the flip starts, so a
	 * wheel's ok button rotates its tile only after the tile was opened.
	 */
	private boolean isRoateName = true;
	private boolean isRoateAge = true;
	private boolean isRoateHeigh = true;
	private boolean isRoateWork = true;

	/**
	 * With no sex icon tapped, isGril true and isMan false make addRole submit sex "0".
	 */
	private boolean isGril = true;
	private boolean isMan;
	private Dialog dialog;
	/**
	 * The handler has a case for ADDROLE, but addRole posts its request with UPLOADIMG, so that
	 * case handles the reply.
	 */
	protected static final int ADDROLE = 0x11;
	protected static final int UPDATEROLEINFO = 34;
	/**
	 * Values are kept as strings exactly as the wheels return them; for example, heigh "170" is
	 * shown as "170cm" and sent as "170".
	 */
	private String userid;
	private String sex;
	private String name;
	private String work;
	private String heigh;
	private String age;
	private String pic;
	private String fileName;
	private String picPath;
	private Context mContext;
	/**
	 * Each enableRefresh flag is a one-shot: set when its flip starts and cleared by the first
	 * interpolatedTime call past the halfway point.
	 */
	private boolean enableRefreshName;
	private boolean enableRefreshBirth;
	private boolean enableRefreshHeigh;
	private boolean enableRefreshWork;
	private boolean enableRefreshHead;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is kept for the toast raised inside the camera listener.
		mContext = getActivity();
		view = inflater.inflate(R.layout.fragment_role, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_role);
		view.startAnimation(animation);

		// userid is read once here and later passed unchanged to the upload.
		userid = MyApp.getInstance().userid;
		// The loading dialog is created once per view; addRole shows it and the handler dismisses
		// it.
		dialog = CommonUtil.getInstance().createLoadingDialog(getActivity(),
				"Laoding....");
		// findView must run before init, because init writes into the views that findView looks
		// up.
		findView();

		init();

		return view;
	}

	@SuppressWarnings("deprecation")
	private void findView() {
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

		// The head panel holds the cancel, camera and gallery entries; onClick wires them each
		// time the head tile is tapped.
		select_head = (LinearLayout) view.findViewById(R.id.dialog_head);
		
		select_age = view.findViewById(R.id.dialog_birth);
		// Each wheel panel's ok button writes its value into age, heigh or work and then flips the
		// matching tile.
		initWheelAge(select_age, tv_age);
		select_heigh = view.findViewById(R.id.dialog_height);
		initWheelHeight(select_heigh, tv_height);
		select_work = view.findViewById(R.id.dialog_work);
		initWheelWork(select_work, tv_work);
		bt_back = (Button) view.findViewById(R.id.bt_back);

		// bt_back is wired here too, but setEnable and getEnable never change it, so back stays
		// usable while a panel is open.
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

	/**
	 * Syncs each tile with its field. On a new fragment every field is null, so all placeholders
	 * show and sex matches neither branch, leaving both icons' backgrounds as the layout set them.
	 */
	private void init() {
		if (TextUtils.isEmpty(pic)) {
			iv_head.setVisibility(View.VISIBLE);
		} else {
			iv_head.setVisibility(View.INVISIBLE);
			new Getimage(iv_head1).execute(pic);
		}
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
		// "1" for man and "0" for girl match the codes addRole sends.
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
			// Height and age get display suffixes; the fields themselves keep the bare numbers.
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
		case R.id.bt_back:
			// Back only broadcasts "role", and only when the shared userList holds at least one
			// role; nothing else is done here.
			if (MyApp.getInstance().userList != null
					&& MyApp.getInstance().userList.size() > 0) {

				Intent intent = new Intent();
				intent.setAction("role");
				getActivity().sendBroadcast(intent);
			}

			break;

		case R.id.ly_center:
			// Name editing is switched off before submitting and turned back on only when ToSmall
			// closes a panel.
			et_name.setEnabled(false);
			addRole();
			break;
		case R.id.ly_top1:
			// The cancel, camera and gallery listeners are rebuilt on every tap; each new listener
			// replaces the one from the previous tap.
			et_name.setEnabled(false);
			ToBig(select_head);
			TextView tv_cancle = (TextView) select_head
					.findViewById(R.id.dialog_cancle);
			setEnable();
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
					// The capture directory is created on demand before a file path inside it is
					// built.
					path = new File(Constant.sdPath);
					if (!path.exists()) {
						path.mkdirs();
					}
					try {
						// Millisecond timestamps keep file names unique per capture, for example
						// "1700000000000.jpg". picPath moves to it in onActivityResult, once the
						// photo is in.
						fileName = System.currentTimeMillis() + ".jpg";
						cameFile = new File(Constant.sdPath + fileName);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(cameFile));
						// Returns as REQUEST_CAMERA; onActivityResult then sends the captured file
						// to a crop activity.
						startActivityForResult(intent, REQUEST_CAMERA);
					} catch (Exception e) {
						// Any failure while preparing the capture is shown as a toast of the
						// exception's text and printed, and the panel stays open.
						Toast.makeText(mContext, e + "", Toast.LENGTH_SHORT)
								.show();
						e.printStackTrace();
					}
				}
			});
			TextView tv_xiangce = (TextView) select_head
					.findViewById(R.id.xiangce);
			tv_xiangce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same directory preparation as the camera path, but the picked image is
					// written to localFile rather than cameFile.
					path = new File(Constant.sdPath);
					if (!path.exists()) {
						path.mkdirs();
					}
					fileName = System.currentTimeMillis() + ".jpg";
					localFile = new File(Constant.sdPath + fileName);
					// The picker crops to a crop x crop square (180 px) and writes the result to
					// localFile through the "output" extra; it becomes picPath, and REQUEST_PHOTO
					// then decodes from that path instead of from the returned intent.
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					intent.putExtra("output", Uri.fromFile(localFile));
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", crop);
					intent.putExtra("outputY", crop);
					startActivityForResult(intent, REQUEST_PHOTO);

				}
			});

			break;
		case R.id.adduser_man:
			// The sex icons set both flags and the string together, so isMan and isGril are always
			// opposite after a tap.
			iv_man.setBackgroundResource(R.drawable.addman_b);
			iv_gril.setBackgroundResource(R.drawable.addgirl_w);
			sex = "1";
			isGril = false;
			isMan = true;
			break;
		case R.id.adduser_gril:
			iv_man.setBackgroundResource(R.drawable.addman_w);
			iv_gril.setBackgroundResource(R.drawable.addgirl_r);
			sex = "0";
			isGril = true;
			isMan = false;
			break;
		case R.id.ly_left:
			// Because the flag is set just before the check, the name tile flips on every tap, and
			// then its EditText becomes editable.
			isRoateName = true;
			if (isRoateName) {
				RoateName();
			}
			et_name.setEnabled(true);
			break;
		case R.id.ly_right:
			// Opening a wheel panel arms its tile's flip and locks the other tiles until ok or
			// cancel calls getEnable.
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

		default:
			break;
		}
	}

	/**
	 * cameFile is the camera's output, localFile the gallery crop's output and path their shared
	 * directory; crop is the gallery square side in pixels.
	 */
	private File cameFile;
	private File path;
	/**
	 * The camera path takes two steps, REQUEST_CAMERA and then the crop activity returning as
	 * PHOTO; the gallery path returns once, as REQUEST_PHOTO.
	 */
	protected static final int REQUEST_CAMERA = 21;
	protected static final int REQUEST_PHOTO = 22;
	private static final int PHOTO = 5939;
	private File localFile;
	private int crop = 180;
	protected static final int UPLOADIMG = 51;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// picPath is not changed for REQUEST_CAMERA, because that result only starts the crop;
			// it is updated when PHOTO or REQUEST_PHOTO returns.
			if (requestCode != REQUEST_CAMERA) {
				// The new photo is in: it replaces the previous temporary photo, so at most one
				// leftover capture remains in Constant.sdPath; picPath moves to the new photo.
				picPath = CommonUtil.getInstance().keepPhoto(mContext, fileName);
			}
			switch (requestCode) {
			case REQUEST_CAMERA:
				// The crop activity reads the captured JPEG straight from cameFile.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(cameFile), "image/*");
				intent.putExtra("crop", "true"); // 开启剪裁功能
				// 剪裁后的图片宽高比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// 剪裁图片的宽高
				intent.putExtra("outputX", 500);
				intent.putExtra("outputY", 500);
				intent.putExtra("noFaceDetection", true);
				// With return-data true, the cropped 500x500 bitmap comes back in the "data" extra
				// rather than as a file; PHOTO writes it over the full photo at picPath.
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTO);
				break;
			case PHOTO:
				// The cropped bitmap is saved to picPath before toRoundCorner, so the file keeps
				// square corners and only the preview is rounded.
				Bundle extra = data.getExtras();
				if (extra != null) {
					Bitmap photo = (Bitmap) extra.get("data");
					LogUtil.e(TAG, "photo==" + photo);
					CommonUtil.getInstance().saveBitmap(photo, picPath);
					photo = CommonUtil.getInstance().toRoundCorner(photo,
							100f);
					iv_head1.setImageBitmap(photo);
					CommonUtil.getInstance().getimage(picPath);
				}
				break;
			case REQUEST_PHOTO:
				// REQUEST_PHOTO decodes from picPath because the picker wrote its crop to a file
				// instead of returning it in the intent.
				if (localFile != null) {
					Bitmap bm = BitmapFactory.decodeFile(picPath);
					bm = CommonUtil.getInstance().toRoundCorner(bm, 100f);
					iv_head1.setImageBitmap(bm);
					CommonUtil.getInstance().getimage(picPath);
				}
				break;
			}
		}
		// These closing steps run for every result, so a cancelled pick still closes the panel and
		// unlocks the tiles.
		ToSmall(select_head);
		getEnable();

		// head() flips the head tile; halfway through, interpolatedTime hides the camera
		// placeholder.
		head();

	}

	/**
	 * Name and work are read from the views, while heigh and age come from the fields set by the
	 * wheels. The checks run in order name, work, height, age, and the first empty one shows a
	 * toast and stops; for example, name "Tom" with no work chosen gives the work toast and no
	 * upload.
	 */
	private void addRole() {
		name = et_name.getText().toString().trim();
		// tv_work holds the wheel label that interpolatedTime or init put there, so the label is
		// converted to a code again on every submit.
		work = tv_work.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(work)) {
			Toast.makeText(getActivity(), "劳动强度不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(heigh)) {
			Toast.makeText(getActivity(), "身高不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(age)) {
			Toast.makeText(getActivity(), "年龄不能为空", Toast.LENGTH_SHORT).show();
		} else {

			// With both flags false neither branch runs, and sex keeps whatever value it already
			// had.
			if (isMan) {
				sex = "1";
			} else if (isGril) {
				sex = "0";
			}
			// The three labels from initWheelWork map to the codes "0", "1" and "2" in list order;
			// for example, the second label becomes "1". Any other text is sent unchanged.
			if ("轻 体 力".equalsIgnoreCase(work)) {
				work = "0";
			} else if ("中 体 力".equalsIgnoreCase(work)) {
				work = "1";
			} else if ("重 体 力".equalsIgnoreCase(work)) {
				work = "2";
			}
			// The request carries UPLOADIMG as its message code, so the reply reaches the
			// handler's UPLOADIMG case; the dialog is shown after the request has started.
			DataRequest.getInstance().uploadImg(picPath, name, sex, heigh, age,
					work, userid, handler, UPLOADIMG);
			dialog.show();
		}

	}

	/**
	 * Each Roate* method follows the same pattern: arm the refresh flag, rotate the tile about its
	 * centre, hold the end angle, and clear the rotate flag.
	 */
	private void RoateWork() {
		enableRefreshWork = true;
		// The pivot is the tile's centre in its own coordinates; for example, a 200x100 tile
		// rotates about (100, 50).
		final float cX4 = ly_work.getWidth() / 2.0f;
		final float cY4 = ly_work.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirthWork = new RotateAnimation(cX4, cY4, true);
		if (rotateAnimBirthWork != null) {

			rotateAnimBirthWork.setInterpolatedTimeListener(this);
			// 动画执行完后是否停在结束时的角度
			rotateAnimBirthWork.setFillAfter(true);
			// 开始动画
			ly_work.startAnimation(rotateAnimBirthWork);
		}
		isRoateWork = false;
	}

	private void RoateHeigh() {
		enableRefreshHeigh = true;
		final float cX3 = ly_heigh.getWidth() / 2.0f;
		final float cY3 = ly_heigh.getHeight() / 2.0f;
		RotateAnimation rotateAnimBirthHeigh = new RotateAnimation(cX3, cY3,
				true);
		if (rotateAnimBirthHeigh != null) {

			rotateAnimBirthHeigh.setInterpolatedTimeListener(this);
			// 动画执行完后是否停在结束时的角度
			rotateAnimBirthHeigh.setFillAfter(true);
			// 开始动画
			ly_heigh.startAnimation(rotateAnimBirthHeigh);
		}
		isRoateHeigh = false;
	}

	private void RoateName() {
		enableRefreshName = true;
		// 计算中心点(这里是使用view的中心作为旋转的中心点)
		final float cX1 = ly_name.getWidth() / 2.0f;
		final float cY1 = ly_name.getHeight() / 2.0f;
		RotateAnimation rotateAnimName = new RotateAnimation(cX1, cY1, true);
		if (rotateAnimName != null) {

			rotateAnimName.setInterpolatedTimeListener(this);
			// 动画执行完后是否停在结束时的角度
			rotateAnimName.setFillAfter(true);
			// 开始动画
			ly_name.startAnimation(rotateAnimName);
		}
		isRoateName = false;
	}

	private void RoateBirth() {
		enableRefreshBirth = true;
		final float cX2 = ly_birth.getWidth() / 2.0f;
		final float cY2 = ly_birth.getHeight() / 2.0f;

		RotateAnimation rotateAnimBirth = new RotateAnimation(cX2, cY2, true);
		if (rotateAnimBirth != null) {
			rotateAnimBirth.setInterpolatedTimeListener(this);
			rotateAnimBirth.setFillAfter(true);
			ly_birth.startAnimation(rotateAnimBirth);
		}
		isRoateAge = false;
	}

	/**
	 * Unlike the other flips, this one has no isRoate flag, so it runs on every onActivityResult.
	 */
	private void head() {
		enableRefreshHead = true;
		final float cX0 = ly_head.getWidth() / 2.0f;
		final float cY0 = ly_head.getHeight() / 2.0f;

		RotateAnimation rotateAnimHead = new RotateAnimation(cX0, cY0, true);
		if (rotateAnimHead != null) {
			rotateAnimHead.setInterpolatedTimeListener(this);
			rotateAnimHead.setFillAfter(true);
			ly_head.startAnimation(rotateAnimHead);
		}
	}

	/**
	 * Width and height are scaled separately, so the aspect ratio can change; for example,
	 * 1000x500 to 180x180 gives factors 0.18 and 0.36.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidht = ((float) w) / width;
		float scaleHeight = ((float) h) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		if (enableRefreshHead && interpolatedTime > 0.5f) {
			ly_head.setBackgroundResource(R.drawable.user_bg);
			iv_head.setVisibility(View.INVISIBLE);
			enableRefreshHead = false;
		}
		if (enableRefreshName && interpolatedTime > 0.5f) {
			ly_name.setBackgroundResource(R.drawable.user_bg);
			iv_name.setVisibility(View.INVISIBLE);
			et_name.setVisibility(View.VISIBLE);
			enableRefreshName = false;
		}
		if (enableRefreshBirth && interpolatedTime > 0.5f) {
			ly_birth.setBackgroundResource(R.drawable.user_bg);
			iv_age.setVisibility(View.INVISIBLE);
			// The text is built from the age field that the wheel's ok button set before starting
			// the flip.
			tv_age.setText(age + "岁");
			enableRefreshBirth = false;
		}
		if (enableRefreshHeigh && interpolatedTime > 0.5f) {
			ly_heigh.setBackgroundResource(R.drawable.user_bg);
			iv_heigh.setVisibility(View.INVISIBLE);
			tv_height.setText(heigh + "cm");
			enableRefreshHeigh = false;
		}
		if (enableRefreshWork && interpolatedTime > 0.5f) {
			ly_work.setBackgroundResource(R.drawable.user_bg);
			iv_work.setVisibility(View.INVISIBLE);
			// tv_work receives the wheel label itself, which addRole later reads back and maps to
			// a code.
			tv_work.setText(work);
			enableRefreshWork = false;
		}
	}

	/**
	 * The panel is hidden right after the shrink animation starts. Name editing is turned back on
	 * whichever panel closes.
	 */
	private void ToSmall(View select) {
		Animation HeadAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_small);
		select.startAnimation(HeadAnim);
		select.setVisibility(View.INVISIBLE);
		et_name.setEnabled(true);
	}

	/**
	 * The view is made visible before the grow animation starts.
	 */
	private void ToBig(View select) {
		select.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big);
		select.startAnimation(animation);
	}

	/**
	 * Locks the tiles and sex icons while a panel is open so taps don't reach the tiles behind it;
	 * getEnable undoes every one of these calls.
	 */
	private void setEnable() {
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

	/**
	 * Runs on the main thread and may touch views. The dialog is dismissed first, whatever the
	 * message type. A reply can come after the user left this screen, so the application, not the
	 * activity, is the context.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// dialog is null only if a message arrives before onCreateView has run.
			if (dialog != null) {
				dialog.dismiss();
			}
			String result;
			switch (msg.what) {
			// The reply is a status string: "1" success, "0" failure, "-2" and "-3" two other
			// refusals; any other value shows nothing.
			case ADDROLE:
				result = (String) msg.obj;
				if ("1".equalsIgnoreCase(result)) {
					// On success, the last entry of the shared userList is taken as the new role
					// and saved to the local database.
					ArrayList<Role> list = MyApp.getInstance().userList;
					LogUtil.e("321", "list.size()=" + list.size());
					if (list != null && list.size() > 0) {
						Role role = list.get(list.size() - 1);
						DataBaseHelper baseHelper = new DataBaseHelper(
								MyApp.getInstance());
						baseHelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("role");
					// Broadcasting "role" is the same signal the back button sends.
					MyApp.getInstance().sendBroadcast(intent);
					Toast.makeText(MyApp.getInstance(), "添加角色成功", Toast.LENGTH_SHORT)
							.show();

				} else if ("0".equalsIgnoreCase(result)) {
					Toast.makeText(MyApp.getInstance(), "添加角色失败", Toast.LENGTH_SHORT)
							.show();
				} else if ("-2".equals(result)) {
					Toast.makeText(MyApp.getInstance(), "该角色已经存在", Toast.LENGTH_SHORT)
							.show();
				} else if ("-3".equals(result)) {
					Toast.makeText(MyApp.getInstance(), "该用户角色已经为8个，请检查其它终端是否已添加角色",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 0x01:
				// A 0x01 message locks the tiles in the same way opening a panel does.
				setEnable();
				break;
			case -1:
				// For -1, msg.obj carries the error text shown in the toast.
				String error = (String) msg.obj;
				Toast.makeText(MyApp.getInstance(), error, Toast.LENGTH_SHORT).show();
				break;
			case UPLOADIMG:
				// Same status handling as the ADDROLE case, applied to the reply from uploadImg.
				String code = (String) msg.obj;
				if ("1".equalsIgnoreCase(code)) {
					ArrayList<Role> list = MyApp.getInstance().userList;
					LogUtil.e("321", "list.size()=" + list.size());
					if (list != null && list.size() > 0) {
						Role role = list.get(list.size() - 1);
						DataBaseHelper baseHelper = new DataBaseHelper(
								MyApp.getInstance());
						baseHelper.saveRoleInfo(role);
					}
					Intent intent = new Intent();
					intent.setAction("role");
					MyApp.getInstance().sendBroadcast(intent);
					Toast.makeText(MyApp.getInstance(), "添加角色成功", Toast.LENGTH_SHORT)
							.show();
				} else if ("0".equalsIgnoreCase(code)) {
					Toast.makeText(MyApp.getInstance(), "添加角色失败", Toast.LENGTH_SHORT)
							.show();
				} else if ("-2".equals(code)) {
					Toast.makeText(MyApp.getInstance(), "该角色已经存在", Toast.LENGTH_SHORT)
							.show();
				} else if ("-3".equals(code)) {
					Toast.makeText(MyApp.getInstance(), "该用户角色已经为8个，请检查其它终端是否已添加角色",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * Fills the age wheel with 1 to 120. Ok stores the centred item in age, closes the panel,
	 * unlocks the tiles and flips the age tile; cancel leaves age as it was.
	 */
	public void initWheelAge(View mTimeView, final TextView mText) {
		final AbWheelView wheelAge = (AbWheelView) mTimeView
				.findViewById(R.id.wheelage);
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelAge.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		AbWheelUtil.initWheelAgePicker(wheelAge, 1, 120);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheelAge.getCurrentItem();
				// The adapter item is the displayed string, so age holds, for example, "30" and
				// not an index.
				age = wheelAge.getAdapter().getItem(currentItem);
				ToSmall(select_age);
				getEnable();
				if (isRoateAge) {
					RoateBirth();
				}

			}

		});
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
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelHeight.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// Height choices run from 80 to 260; the chosen string gets "cm" appended only for
		// display.
		AbWheelUtil.initWheelHeightPicker(wheelHeight, 80, 260);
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
		Button okBtn = (Button) mTimeView.findViewById(R.id.bt_ok);
		Button cancelBtn = (Button) mTimeView.findViewById(R.id.bt_cancle);
		wheelWork.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.dialog_sele));
		// The order of these labels gives their codes in addRole: index 0, 1 and 2 become "0", "1"
		// and "2".
		String[] text = new String[] { "轻 体 力", "中 体 力", "重 体 力" };
		List<String> list = Arrays.asList(text);
		AbWheelUtil.initWheelWorkPicker(wheelWork, list);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheelWork.getCurrentItem();
				// work holds the label until addRole replaces it with the matching code.
				work = wheelWork.getAdapter().getItem(currentItem);

				ToSmall(select_work);
				getEnable();
				if (isRoateWork) {
					RoateWork();
				}

			}

		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToSmall(select_work);
				getEnable();
			}
		});
	}

}
