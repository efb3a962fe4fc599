/*
 * Drives the role screens end to end against the local HTTP server. seed registers an account
 * through DataRequest and uploads roles, then logIn enters the credentials on the login screen and
 * waits for the record screen or the add-role form. Other helpers open the avatar panel, play back
 * gallery, camera and crop results through the shadow activity, and drag the age, height and work
 * wheels. The tests check the grid, the toasts, the app's role list and the local role table, and
 * the picture bytes the server returns.
 */
package com.rallemex.analyzer_hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.bean.RegisterResult;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.fragment.AddFragment;
import com.rallemex.analyzer_hd.fragment.AddRoleFragment;
import com.rallemex.analyzer_hd.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer_hd.fragment.RoleFragment;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.wheel.AbWheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The role grid, adding, editing and deleting a role, through the screens. */
public class RoleTest extends AppTest {

	/**
	 * The same credentials are used by seed to register and by logIn to sign in.
	 */
	private static final String PHONE = "13900139000";
	private static final String PWD = "secret1";
	/**
	 * Set by seed from the register reply; eightRolesAtMost also uses it to add a role directly on
	 * the server.
	 */
	private String uid;

	/** A small real picture in one colour. */
	private static void writePicture(File file, int rgb) throws Exception {
		// The width of 60 is what showsPicture(…, 60) looks for; the crop is 30 wide instead.
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, "png", file);
	}

	/** An account on the server with these roles (girls, 160 cm, 40, light work), each with a picture when pictures. */
	private void seed(boolean pictures, String... names) throws Exception {
		// call waits for the handler's message; for register, its obj is a RegisterResult that
		// carries the uid.
		uid = ((RegisterResult) call(h -> DataRequest.getInstance().register(PWD, PHONE, h, 1)).obj).uid;
		for (String name : names) {
			File pic = null;
			if (pictures) {
				pic = File.createTempFile("role", ".png");
				// The colour comes from the low 24 bits of the name's hash, so differently named
				// roles get differently coloured pictures.
				writePicture(pic, name.hashCode() & 0xffffff);
			}
			final String path = pic == null ? null : pic.getPath();
			// Every role is uploaded with sex "0", height "160", age "40" and work "0". The reply
			// "1" is what counts as success here.
			assertEquals("1", call(h -> DataRequest.getInstance().uploadImg(path, name, "0", "160", "40", "0", uid, h, 1)).obj);
		}
		// Empties the shared list, so the roles present afterwards are the ones the login loads.
		MyApp.getInstance().userList.clear();
	}

	/** Logs in through the login screen; with roles, then opens the role grid from the menu. */
	private void logIn() throws Exception {
		launch();
		((EditText) view().findViewById(R.id.login_phone)).setText(PHONE);
		((EditText) view().findViewById(R.id.login_pwd)).setText(PWD);
		click(R.id.login_ok);
		// With no roles the login leads to the add-role form; otherwise it leads to the record
		// screen, and the menu then opens the grid.
		waitFor(() -> screen() instanceof CopyOfRecordFragment || screen() instanceof AddRoleFragment);
		if (screen() instanceof CopyOfRecordFragment) {
			activity.findViewById(R.id.bt_role).performClick();
			assertTrue(screen() instanceof AddFragment);
		}
	}

	private String text(int id) {
		return ((TextView) view().findViewById(id)).getText().toString();
	}

	/** Lets the tile flips run to their end. */
	private void flips() {
		// Advances the main looper's clock by one second, so delayed frames of the flip animation
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens a tile's wheel panel, drags the wheel up by px pixels and confirms; returns the chosen item. */
	private String pick(int tile, int panel, int wheelId, int px) {
		click(tile);
		View p = view().findViewById(panel);
		assertEquals(View.VISIBLE, p.getVisibility());
		AbWheelView wheel = (AbWheelView) p.findViewById(wheelId);
		String before = wheel.getAdapter().getItem(wheel.getCurrentItem());
		long t = SystemClock.uptimeMillis();
		// The drag starts at y=200 and moves up by px in four steps over two seconds; a negative
		// px drags down.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		for (int i = 1; i <= 4; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 10, 200 - px * i / 4, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 10, 200 - px, 0));
		String item = wheel.getAdapter().getItem(wheel.getCurrentItem());
		// A zero drag must leave the item unchanged, and any other drag must change it.
		assertEquals(px == 0, before.equals(item));
		p.findViewById(R.id.bt_ok).performClick();
		flips();
		assertEquals(View.INVISIBLE, p.getVisibility());
		return item;
	}

	/** Fills the add form: name, man, and the three wheels; returns age, height, work label. */
	private String[] fill(String name) {
		// The left tile holds the name field; its flip has to finish before the text is set.
		click(R.id.ly_left);
		flips();
		((EditText) view().findViewById(R.id.et_name)).setText(name);
		click(R.id.adduser_man);
		// The age wheel is dragged up 200 px, the height wheel down 100 px and the work wheel up
		// 100 px.
		return new String[] { pick(R.id.ly_right, R.id.dialog_birth, R.id.wheelage, 200),
				pick(R.id.ly_bottom1, R.id.dialog_height, R.id.wheelHeight, -100),
				pick(R.id.ly_bottom2, R.id.dialog_work, R.id.wheelwork, 100) };
	}

	/** Picks a picture in the avatar panel's gallery; the test plays the gallery, writing the crop. */
	private File choosePicture(int rgb) throws Exception {
		Intent pick = openGallery();
		// The app passes an "output" file URI with the pick. The test writes a 60x40 picture
		// there, as the gallery would.
		File file = new File(((Uri) pick.getParcelableExtra("output")).getPath());
		writePicture(file, rgb);
		// The result intent carries no data, so the picture can only come from the file.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
		flips();
		assertEquals(View.INVISIBLE, view().findViewById(R.id.dialog_head).getVisibility());
		assertTrue(showsPicture((ImageView) view().findViewById(R.id.iv_head1), 60));
		return file;
	}

	/** Opens the gallery from the avatar panel; returns the intent it was started with. */
	private Intent openGallery() {
		click(R.id.ly_top1);
		assertEquals(View.VISIBLE, view().findViewById(R.id.dialog_head).getVisibility());
		click(R.id.xiangce);
		// getNextStartedActivityForResult consumes the intent, so a later call sees only
		// activities started after it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		return pick;
	}

	/** Opens the avatar panel's camera; returns the intent it was started with. */
	private Intent openCamera() {
		click(R.id.ly_top1);
		click(R.id.camera);
		Intent shoot = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		return shoot;
	}

	/**
	 * A gallery picture, then a camera photo (60x40) cropped to 30x30, then a cancelled gallery;
	 * the test plays camera and crop. Returns the photo's file.
	 */
	private File choosePictures() throws Exception {
		File gallery = choosePicture(0x3366cc);
		Intent shoot = openCamera();
		File file = new File(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePicture(file, 0xcc3333);
		shadowOf(activity).receiveResult(shoot, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff33cc33);
		// The 30x30 bitmap comes back in the "data" extra; the test expects it to end up in the
		// photo file.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		flips();
		// The test expects the earlier gallery file to be deleted once the photo replaces it.
		assertFalse(gallery.exists());
		// A cancelled pick afterwards must leave the cropped photo in place.
		cancelGallery();
		assertEquals(30, ImageIO.read(file).getWidth());
		return file;
	}

	/** Opens the avatar panel's gallery and cancels it. */
	private void cancelGallery() {
		shadowOf(activity).receiveResult(openGallery(), Activity.RESULT_CANCELED, null);
		idle();
	}

	/** Whether the view shows one of the test's pictures, 60 wide or the 30 wide crop (no placeholder is). */
	private static boolean showsPicture(ImageView view, int width) {
		// Any drawable other than a bitmap of this exact width fails, which rules out the
		// placeholder images.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
	}

	/**
	 * A plain GET, used to compare the stored picture with the bytes that were uploaded.
	 */
	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** The role's row in the local database: name, sex, age, height, work, pic; null when none. */
	private String row(String roleId) {
		// Reads the app's role table directly; the strengthen column holds the work index, and pic
		// holds the picture URL.
		Cursor c = new DataBaseHelper(activity).getReadableDatabase().rawQuery(
				"select name, sex, age, height, strengthen, pic from role where roleId = ?", new String[] { roleId });
		// The six columns are joined with commas; the result is null only when no row matches.
		String row = c.moveToFirst() ? c.getString(0) + "," + c.getString(1) + "," + c.getString(2) + ","
				+ c.getString(3) + "," + c.getString(4) + "," + c.getString(5) : null;
		c.close();
		return row;
	}

	private GridView grid() {
		return (GridView) view().findViewById(R.id.gridview);
	}

	/** Taps a grid cell. */
	private void tapCell(int position) {
		GridView grid = grid();
		// The item id passed is the position itself.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle();
	}

	private ArrayList<Role> roles() {
		return MyApp.getInstance().userList;
	}

	@Test
	public void addRoleWithPicture() throws Exception {
		seed(false);
		logIn();
		assertTrue(screen() instanceof AddRoleFragment);
		File file = choosePictures();
		String[] picked = fill("小明");
		assertEquals(picked[0] + "岁", text(R.id.tv_age));
		assertEquals(picked[1] + "cm", text(R.id.tv_heigh));
		assertEquals(picked[2], text(R.id.tv_work));
		click(R.id.ly_center);
		waitFor(() -> screen() instanceof AddFragment);
		assertEquals("添加角色成功", ShadowToast.getTextOfLatestToast());

		// the new role, then the add cell
		assertEquals(2, grid().getAdapter().getCount());
		// The last cell is the add cell, whose role has a null name.
		assertNull(roles().get(1).name);
		Role r = roles().get(0);
		// The stored work value is the label's position in this list, so the first label is stored
		// as "0".
		String work = String.valueOf(Arrays.asList("轻 体 力", "中 体 力", "重 体 力").indexOf(picked[2]));
		assertEquals("小明,1," + picked[0] + "," + picked[1] + "," + work + "," + r.pic, row(r.roleId));
		// The picture URL on the role must serve exactly the bytes of the cropped file.
		assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(r.pic));
		assertEquals("小明", ((TextView) grid().getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		final ImageView avatar = (ImageView) grid().getChildAt(0).findViewById(R.id.iv_portrait);
		// The avatar loads asynchronously, hence the wait for the 30-wide crop.
		waitFor(() -> showsPicture(avatar, 30));
	}

	/** From the grid, a tap on the second role and OK in the role dialog opens its edit form. */
	private void editSecondRole() throws Exception {
		// Both roles have pictures, so the edit form can show the second role's picture, which is
		// 60 wide.
		seed(true, "爸爸", "妈妈");
		logIn();
		tapCell(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("当前角色：妈妈", ((TextView) dialog.findViewById(R.id.role_dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(screen() instanceof RoleFragment);
		// Choosing OK in the dialog makes the tapped position the current role.
		assertEquals(1, MyApp.getInstance().rPostion);
		assertEquals("妈妈", text(R.id.et_name));
		assertEquals("40岁", text(R.id.tv_age));
		assertEquals("160cm", text(R.id.tv_heigh));
		assertEquals("轻 体 力", text(R.id.tv_work));
		final ImageView head = (ImageView) view().findViewById(R.id.iv_head);
		waitFor(() -> showsPicture(head, 60));
	}

	@Test
	public void editRoleKeepsItsPicture() throws Exception {
		editSecondRole();
		String oldPic = roles().get(1).pic;
		// Cancelling the gallery must not change the picture the role already has.
		cancelGallery();
		((EditText) view().findViewById(R.id.et_name)).setText("外婆");
		String height = pick(R.id.ly_bottom1, R.id.dialog_height, R.id.wheelHeight, 100);
		click(R.id.ly_center);
		waitFor(() -> screen() instanceof AddFragment);
		Role r = roles().get(1);
		// Only the name and height change; sex, age, work and the picture URL stay the same.
		assertEquals("外婆,0,40," + height + ",0," + oldPic, row(r.roleId));
		assertEquals("外婆", r.name);
		assertEquals(oldPic, r.pic);
		assertEquals("爸爸", roles().get(0).name);
	}

	@Test
	public void editRoleWithNewPicture() throws Exception {
		editSecondRole();
		String oldPic = roles().get(1).pic;
		File file = choosePictures();
		click(R.id.ly_center);
		waitFor(() -> screen() instanceof AddFragment);
		Role r = roles().get(1);
		// The new upload gives the role a different picture URL; its other fields are unchanged.
		assertNotEquals(oldPic, r.pic);
		assertEquals("妈妈,0,40,160,0," + r.pic, row(r.roleId));
		assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(r.pic));
	}

	@Test
	public void deleteRole() throws Exception {
		seed(false, "爸爸", "妈妈", "外婆");
		logIn();
		String rid = roles().get(1).roleId;
		assertTrue(row(rid) != null);
		// In delete mode the button label changes and each cell shows its delete marker.
		click(R.id.bt_delete);
		assertEquals("删除完成", text(R.id.bt_delete));
		assertEquals(View.VISIBLE, grid().getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
		tapCell(1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// another cell is tapped before the reply; its question stays unanswered
		synchronized (server) {
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			tapCell(2);
		}
		// Once the delete goes through, two roles remain plus the add cell, whose name is null.
		waitFor(() -> roles().size() == 3 && roles().get(2).name == null);
		assertEquals("爸爸", roles().get(0).name);
		assertEquals("外婆", roles().get(1).name);
		assertNull(row(rid));
		// The role that was third moves to index 1 and keeps its row in the table.
		assertTrue(row(roles().get(1).roleId) != null);
		assertEquals(3, grid().getAdapter().getCount());
	}

	@Test
	public void emptyFieldsAreCheckedInOrder() throws Exception {
		seed(false);
		logIn();
		// Pressing save repeatedly shows the missing fields one at a time: name first, then work,
		// height and age.
		click(R.id.ly_center);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		click(R.id.ly_left);
		flips();
		((EditText) view().findViewById(R.id.et_name)).setText("小明");
		click(R.id.ly_center);
		assertEquals("劳动强度不能为空", ShadowToast.getTextOfLatestToast());
		pick(R.id.ly_bottom2, R.id.dialog_work, R.id.wheelwork, 0);
		click(R.id.ly_center);
		assertEquals("身高不能为空", ShadowToast.getTextOfLatestToast());
		pick(R.id.ly_bottom1, R.id.dialog_height, R.id.wheelHeight, 0);
		click(R.id.ly_center);
		assertEquals("年龄不能为空", ShadowToast.getTextOfLatestToast());
		// The pause and idle give any late reply time to arrive before checking that nothing was
		// added.
		Thread.sleep(300);
		idle();
		assertTrue(roles().isEmpty());
		assertTrue(screen() instanceof AddRoleFragment);
	}

	@Test
	public void eightRolesAtMost() throws Exception {
		// Seven roles plus the add cell fill the eight grid cells.
		seed(false, "1", "2", "3", "4", "5", "6", "7");
		logIn();
		assertEquals(8, grid().getAdapter().getCount());
		tapCell(7);
		assertTrue(screen() instanceof AddRoleFragment);
		// meanwhile another terminal adds the eighth role
		HttpURLConnection other = (HttpURLConnection) new URL(Constant.server
				+ "role/add?name=8&sex=1&height=170&age=30&work=0&userid=" + uid).openConnection();
		// The eighth role is posted straight to the server's add route, so the app's list still
		// holds seven.
		other.setRequestMethod("POST");
		assertEquals(200, other.getResponseCode());
		fill("9");
		click(R.id.ly_center);
		waitFor(() -> "该用户角色已经为8个，请检查其它终端是否已添加角色".equals(ShadowToast.getTextOfLatestToast()));
		// The refused add leaves the app's list at seven and the form still open.
		assertEquals(7, roles().size());
		assertTrue(screen() instanceof AddRoleFragment);

		// with eight roles the grid has no add cell
		assertEquals("1", call(h -> DataRequest.getInstance().login(PHONE, PWD, h, 1)).obj);
		activity.findViewById(R.id.bt_role).performClick();
		assertEquals(8, grid().getAdapter().getCount());
		assertEquals("8", roles().get(7).name);
	}

	@Test
	public void duplicateNameIsRefused() throws Exception {
		seed(false, "爸爸");
		logIn();
		// Position 1 is the add cell that follows the one seeded role.
		tapCell(1);
		cancelGallery();
		fill("爸爸");
		click(R.id.ly_center);
		waitFor(() -> "该角色已经存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, roles().size());
		assertTrue(screen() instanceof AddRoleFragment);
		// another name is added, without an avatar
		((EditText) view().findViewById(R.id.et_name)).setText("妈妈");
		click(R.id.ly_center);
		waitFor(() -> screen() instanceof AddFragment);
		assertEquals("妈妈", roles().get(1).name);
		// No picture was chosen for this role, so its pic stays null.
		assertNull(roles().get(1).pic);
	}

	@Test
	public void currentRoleCannotBeDeleted() throws Exception {
		seed(false, "爸爸", "妈妈");
		logIn();
		click(R.id.bt_delete);
		// Cell 0 is the role in use after login.
		tapCell(0);
		assertEquals("该角色正在使用，不能删除", ShadowToast.getTextOfLatestToast());
		// The refusal happens before any delete question is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Two roles plus the add cell remain.
		assertEquals(3, roles().size());
	}

	@Test
	public void deleteModeNeedsTwoRoles() throws Exception {
		seed(false, "爸爸");
		logIn();
		click(R.id.bt_delete);
		// Delete mode is refused with only one role: the label stays the same and no delete marker
		// appears.
		assertEquals("至少要保留一个角色", ShadowToast.getTextOfLatestToast());
		assertEquals("删除角色", text(R.id.bt_delete));
		assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		// a tap still opens the role dialog, not the delete question
		tapCell(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("当前角色：爸爸", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.role_dialog_title))
				.getText().toString());
	}
}
