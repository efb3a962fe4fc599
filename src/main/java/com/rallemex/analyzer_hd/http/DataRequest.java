/*
 * Wraps each server call as a Call run on ThreadPool. The call posts to the server, turns the JSON
 * reply into a code string or a Gson bean, and returns it as the Message obj under the caller's
 * what. Any exception on the way, whether from the network, a non-200 status or a reply without
 * the expected fields, becomes what -1 with a fixed error text. Some calls also write login or
 * role state into MyApp before the message is sent, so the handler sees those values when it
 * handles the result.
 */
package com.rallemex.analyzer_hd.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rallemex.analyzer_hd.Constant;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.bean.AdviceResult;
import com.rallemex.analyzer_hd.bean.RegisterResult;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.bean.RoleUpdate;
import com.rallemex.analyzer_hd.bean.TheVersion;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 服务器请求：每个请求在线程池中执行，结果以一条 Message(what, obj) 发给 handler；
 * 请求失败时 what = -1，obj 为错误信息
 */
public class DataRequest {

	private static final String TAG = "DataRequest";
	private static final String ERROR = "网络连接失败，请稍后再试";
	/**
	 * The instance is created eagerly, so every caller shares one instance and one Gson.
	 */
	private static DataRequest instance = new DataRequest();
	private Gson gson = new Gson();

	private DataRequest() {
	}

	public static DataRequest getInstance() {
		return instance;
	}

	// 登录："1" 有角色，"2" 还没有角色，"-2" 密码错误，"-3" 账号不存在
	public void login(final String phone, final String pwd, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				JsonObject json = parse(post("user/login", null, "phone", phone, "pwd", pwd));
				String code = json.get("code").getAsString();
				// Only codes 1 and 2 refresh the session, and the stored role list is replaced,
				// not merged, with the roles in the reply.
				if ("1".equals(code) || "2".equals(code)) {
					ArrayList<Role> roles = gson.fromJson(json.get("roles"),
							new TypeToken<ArrayList<Role>>() {}.getType());
					MyApp app = MyApp.getInstance();
					app.userid = json.get("uid").getAsString();
					app.phoneNum = phone;
					app.pwd = pwd;
					app.userList.clear();
					app.userList.addAll(roles);
				}
				return code;
			}
		});
	}

	// 注册："1" 成功，"4" 手机号已注册，"0" 失败，"2" 参数错误
	public void register(final String pwd, final String phone, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				RegisterResult result = gson.fromJson(
						post("user/register", null, "phone", phone, "pwd", pwd), RegisterResult.class);
				// Phone and password are kept only after a successful registration.
				if ("1".equals(result.code)) {
					MyApp.getInstance().phoneNum = phone;
					MyApp.getInstance().pwd = pwd;
				}
				return result;
			}
		});
	}

	// 检查手机号："1" 可以注册，"0" 已被注册
	public void checkPhone(final String phone, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				return gson.fromJson(
						post("user/checkPhone", null, "phone", phone), RegisterResult.class);
			}
		});
	}

	// 找回密码："-3" 账号不存在
	public void GetPwd(final String phone, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				return code(post("user/getPwd", null, "phone", phone));
			}
		});
	}

	// 添加角色（picPath 为空时没有头像）："1" 成功，"-2" 同名角色已存在，"-3" 已有 8 个角色
	public void uploadImg(final String picPath, final String name, final String sex,
			final String height, final String age, final String work, final String userid,
			final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				// picPath is sent as the request body, and post sends an empty body when it is
				// null or the file is missing. Only a successful add appends the returned role to
				// MyApp.userList.
				JsonObject json = parse(post("role/add", picPath, "name", name, "sex", sex,
						"height", height, "age", age, "work", work, "userid", userid));
				String code = json.get("code").getAsString();
				if ("1".equals(code)) {
					Role role = gson.fromJson(json.get("role"), Role.class);
					MyApp.getInstance().userList.add(role);
				}
				return code;
			}
		});
	}

	// 上传头像："1" 成功（attach_id 存入 MyApp），"0" 失败
	public void upImage(final String picPath, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				JsonObject json = parse(post("pic/upload", picPath));
				String code = json.get("code").getAsString();
				if ("1".equals(code)) {
					MyApp.getInstance().attach_id = json.get("attach_id").getAsString();
				}
				return code;
			}
		});
	}

	// 修改角色；attach_id 为空时保留原头像
	public void UpdateRole(final String attach_id, final String name, final String sex,
			final String height, final String age, final String work, final String rid,
			final Handler handler, final int what, int position) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				// post leaves null arguments off the URL, so a null attach_id is never sent.
				return gson.fromJson(post("role/update", null, "attach_id", attach_id,
						"name", name, "sex", sex, "height", height, "age", age, "work", work,
						"rid", rid), RoleUpdate.class);
			}
		});
	}

	// 删除角色："1" 成功，"-2" 只剩一个角色
	public void DeleRole(final String rid, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				return code(post("role/delete", null, "rid", rid));
			}
		});
	}

	// 修改密码："1" 成功，"2" 失败
	public void updateUserInfo(final String pwd, final String uid, final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				return code(post("user/update", null, "pwd", pwd, "uid", uid));
			}
		});
	}

	// 意见反馈
	public void sendAdivce(final String uid, final String content, final int what, final Handler handler) {
		// This request takes what before handler, unlike the other requests.
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				return gson.fromJson(
						post("advice", null, "uid", uid, "content", content), AdviceResult.class);
			}
		});
	}

	// 获取最新版本
	public void getVersion(final Handler handler, final int what) {
		request(handler, what, new Call() {
			@Override
			public Object run() throws Exception {
				// With no parameters and no file, this is a bare POST to the version path with an
				// empty body.
				return gson.fromJson(post("version", null), TheVersion.class);
			}
		});
	}

	/**
	 * 一个请求：返回发给 handler 的 obj
	 */
	private interface Call {
		Object run() throws Exception;
	}

	// 在线程池中执行请求，结果或错误发给 handler
	private void request(final Handler handler, final int what, final Call call) {
		// The Call runs on a pool thread, never on the caller's thread, and the message is
		// delivered on the handler's own looper thread.
		ThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					send(handler, what, call.run());
				} catch (Exception e) {
					// Catching Exception covers IO errors, JSON parsing and missing fields alike,
					// so the handler receives the same what -1 text for all of them.
					fail(handler, e);
				}
			}
		});
	}

	private void send(Handler handler, int what, Object obj) {
		// obtainMessage takes a pooled Message and sets its target to this handler.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	private void fail(Handler handler, Exception e) {
		LogUtil.e(TAG, "请求失败：" + e);
		send(handler, -1, ERROR);
	}

	private JsonObject parse(String text) {
		JsonElement element = JsonParser.parseString(text);
		// A reply that is not a JSON object throws here and ends up as what -1.
		return element.getAsJsonObject();
	}

	private String code(String text) {
		return parse(text).get("code").getAsString();
	}

	/**
	 * 向 Constant.server + path 发一个 POST：参数（名、值成对）放在地址上，
	 * filePath 的文件存在时其内容作为请求体（不存在时当作没有图片）
	 */
	private String post(String path, String filePath, String... params) throws IOException {
		StringBuilder url = new StringBuilder(Constant.server).append(path);
		String separator = "?";
		// Parameters come in name/value pairs, and with an odd count the last name is dropped. For
		// path "user/login" with phone and pwd, the URL becomes server +
		// "user/login?phone=...&pwd=...", with each value URL-encoded.
		for (int i = 0; i + 1 < params.length; i += 2) {
			// 空值不传
			if (params[i + 1] == null) {
				continue;
			}
			url.append(separator).append(params[i]).append("=")
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			// The separator switches to & only after a pair is written, so a skipped null first
			// value still leaves ? before the next pair.
			separator = "&";
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Parameters travel on the URL, so the body carries only raw file bytes.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = conn.getOutputStream();
		// The output stream is opened and closed even without a file, which sends an empty body.
		if (filePath != null && new File(filePath).exists()) {
			InputStream in = new FileInputStream(new File(filePath));
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
		}
		out.close();
		try {
			// Any status other than 200 is thrown as an IOException and reported like a network
			// failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			in.close();
			// The reply is decoded as UTF-8 text.
			return bytes.toString("UTF-8");
		} finally {
			// disconnect runs whether the read succeeds or throws.
			conn.disconnect();
		}
	}
}
