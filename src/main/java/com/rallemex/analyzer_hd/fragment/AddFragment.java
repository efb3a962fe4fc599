/*
 * Shows the roles in the application-wide user list as a grid. Tapping a role either opens an edit
 * prompt or, in delete mode, asks to delete that role on the server. When fewer than 8 roles
 * exist, initData appends an empty Role as an add cell and onPause removes it again. Most branches
 * find that cell by a null name on the last element. Deletion happens in two steps: deleteRole
 * sends the request and stores pos, and the handler removes the row from the local database and
 * the list only when the reply code is "1". Adding and editing are handed off by broadcasting the
 * "add" or "update" action.
 */
package com.rallemex.analyzer_hd.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.adapter.GridAdapter;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.http.DataRequest;
import com.rallemex.analyzer_hd.util.CommonUtil;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.RoleDialog;

import java.util.ArrayList;

public class AddFragment extends Fragment {
    private String TAG = "AddFragment";
    protected static final int DELETE = 0x0011;// 删除
    private View mView;
    private GridView gridview;
    private GridAdapter gridAdapter;
    private Button bt_delete;
    private Button dialog_bt_ok;
    private Button dialog_bt_cancle;
    private Context mContext;
    private TextView dialog_title;
    private TextView dialog_message;
    /**
     * Static, and initData assigns it the same list object as MyApp.getInstance().userList, so
     * every add or remove here also changes the application's list, add cell included.
     */
    public static ArrayList<Role> roleList;
    /**
     * Read from rPostion once, when the fragment is constructed. After that it changes only in the
     * handler or changeRole, and deleteRole uses it to refuse removing the role in use.
     */
    int currentRole = MyApp.getInstance().rPostion;
    /**
     * Delete-mode flag. It is mirrored into the adapter through setDelete, and initData's click
     * listener reads it to choose between deleteRole and editRole.
     */
    boolean delete = false;
    private Dialog progressDialog;
    /**
     * Index of the role whose deletion was last confirmed, kept for the asynchronous DELETE reply.
     */
    int pos;

    /**
     * Gets the result of DeleRole. Each message first dismisses the loading dialog, then handles
     * -1 (error text in obj) or DELETE (result code string in obj). A reply can come after the
     * user left this screen, so toasts use the application as their context.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null)
                progressDialog.dismiss();
            switch (msg.what) {
                case -1: {
                    String error = (String) msg.obj;
                    Toast.makeText(MyApp.getInstance(), error, Toast.LENGTH_SHORT)
                            .show();
                }
                    break;
                case DELETE: {
                    String code = (String) msg.obj;
                    if ("1".equalsIgnoreCase(code)) {
                        DataBaseHelper daHelper = new DataBaseHelper(mContext);
                        // Uses pos as saved when the deletion was confirmed, so a click on another
                        // cell before the reply arrives does not change which row is removed.
                        daHelper.deleteRole(roleList.get(pos).roleId);
                        roleList.remove(pos);
                        // Keeps rPostion pointing at the same role after a row before it is
                        // removed. For example, with current role 3 and row 1 deleted, rPostion
                        // and currentRole become 2.
                        if (pos < MyApp.getInstance().rPostion) {
                            MyApp.getInstance().rPostion--;
                            currentRole = MyApp.getInstance().rPostion;
                        }

                        // A named last element means there was no add cell, because the list was
                        // full. Once the count drops below 8 it is appended again: deleting one of
                        // 8 named roles leaves 7, and the add cell makes 8 entries.
                        if (roleList.get(roleList.size() - 1).name != null) {
                            if (roleList.size() < 8) {
                                Role role = new Role();
                                roleList.add(role);
                            }

                        }

                    } else if ("0".equalsIgnoreCase(code)) {

                    } else if ("-2".equals(code)) {
                        Toast.makeText(MyApp.getInstance(), "您当前只有一个角色，请检查是否已在其它终端删除", Toast.LENGTH_SHORT).show();

                    }
                    // Runs for every DELETE reply code, so the grid redraws whether or not a row
                    // was removed.
                    gridAdapter.notifyDataSetChanged();
                }
                    break;

            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_user, container, false);
        // Built once per view and shown by deleteRole's confirm button. The handler dismisses it
        // on any reply.
        progressDialog = CommonUtil.getInstance().createLoadingDialog(getActivity(), "Loading....");
        findView();
        initData();
        return mView;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the trailing add cell so the shared list holds only real roles while this screen
        // is not shown. initData appends it again on the next onCreateView.
        if (roleList.get(roleList.size() - 1).name == null) {
            LogUtil.e(TAG, "remove---");

            roleList.remove(roleList.size() - 1);
        }
    }

    private void findView() {
        gridview = (GridView) mView.findViewById(R.id.gridview);
        bt_delete = (Button) mView.findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The list size includes the trailing add cell when one exists. A size of 2 with
                // the add cell, or 1 without it, both mean a single real role. In that case the
                // tap is refused and delete mode is switched off; otherwise each tap toggles
                // delete mode together with the adapter and the button label.
                if (roleList.get(roleList.size() - 1).name == null) {
                    if (roleList.size() == 2) {
                        Toast.makeText(mContext, "至少要保留一个角色", Toast.LENGTH_SHORT).show();
                        if (delete) {
                            delete = false;
                            gridAdapter.setDelete(delete);
                            bt_delete.setText("删除角色");
                        }
                    } else {

                        if (!delete) {
                            gridAdapter.setDelete(true);
                            bt_delete.setText("删除完成");
                            delete = true;
                        } else {
                            delete = false;
                            gridAdapter.setDelete(false);
                            bt_delete.setText("删除角色");
                        }
                    }
                } else {
                    if (roleList.size() == 1) {
                        Toast.makeText(mContext, "至少要保留一个角色", Toast.LENGTH_SHORT).show();
                        if (delete) {
                            delete = false;
                            gridAdapter.setDelete(delete);
                            bt_delete.setText("删除角色");
                        }
                    } else {

                        if (!delete) {
                            gridAdapter.setDelete(true);
                            bt_delete.setText("删除完成");
                            delete = true;
                        } else {
                            delete = false;
                            gridAdapter.setDelete(false);

                            bt_delete.setText("删除角色");
                        }
                    }
                }
            }
        });

    }

    private void initData() {
        roleList = MyApp.getInstance().userList;
        LogUtil.e(TAG, "roleList.size()===" + roleList.size());
        // The add cell is appended only below 8 entries, so the grid never offers it once 8 roles
        // exist.
        if (roleList.size() < 8) {
            LogUtil.e(TAG, "add---");
            Role r = new Role();
            roleList.add(r);
        }
        gridAdapter = new GridAdapter(mContext, roleList);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The add cell is recognised only when it is last and unnamed. Tapping it sends
                // the "add" broadcast unless the list holds 9 or more entries.
                if (roleList.get(roleList.size() - 1).name == null
                        && position == roleList.size() - 1) {
                    if (roleList.size() >= 9) {
                        Toast.makeText(mContext, "不能添加更多用户", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("add");
                        getActivity().sendBroadcast(intent);

                    }
                } else {
                    // Any other cell goes to deleteRole in delete mode, or to editRole otherwise.
                    if (delete) {

                        deleteRole(position);
                    } else {

                        editRole(position);
                    }

                }

            }
        });
    }

    /**
     * 删除角色
     */
    private void deleteRole(final int position) {
        // Compares against currentRole, the in-use index, so the active role can never be deleted
        // from here.
        if (position == currentRole) {
            Toast.makeText(mContext, "该角色正在使用，不能删除", Toast.LENGTH_SHORT).show();
        } else {
            // This counts the shared list, which is the same object as roleList and so includes
            // the add cell when present.
            if (MyApp.getInstance().userList.size() == 1) {
                Toast.makeText(mContext, "不能删除全部角色", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确认删除该角色吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // The loading dialog stays up until the handler gets the reply and
                        // dismisses it. pos is stored for the DELETE handler, which acts after the
                        // asynchronous reply.
                        pos = position;
                        progressDialog.show();
                        String rid = roleList.get(position).roleId;
                        // The reply is delivered to handler with what set to DELETE, or -1 with an
                        // error text.
                        DataRequest.getInstance().DeleRole(rid, handler, DELETE);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();


            }


        }

    }

    /**
     * 编辑角色
     */
    private void editRole(final int position) {

        // The confirm button stores the tapped index in rPostion and clears allList, which
        // ChartFragment then reloads from the database because it is empty. It then broadcasts
        // "update". Cancel only closes the dialog.
        final Dialog dialog = new RoleDialog(getActivity(), R.style.RoleDialog);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setAttributes(lp);
        dialog_title = (TextView) dialog.getWindow().findViewById(
                R.id.role_dialog_title);
        dialog_title.setText("当前角色：" + roleList.get(position).name);
        dialog_message = (TextView) dialog.getWindow().findViewById(
                R.id.dialog_message);
        dialog_message.setText("是否重新编辑？");
        dialog_bt_ok = (Button) dialog.getWindow().findViewById(
                R.id.dialog_button_ok);
        dialog_bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                MyApp.getInstance().rPostion = position;
                MyApp.getInstance().allList.clear();
                Intent intent = new Intent();
                intent.setAction("update");
                getActivity().sendBroadcast(intent);
            }
        });
        dialog_bt_cancle = (Button) dialog.getWindow().findViewById(
                R.id.dialog_button_cancle);
        dialog_bt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 切换角色
     */
    private void changeRole(final int position) {
        // Acts only for a role other than the current one. It swaps the highlight backgrounds of
        // the two grid children and records the new index in both currentRole and rPostion before
        // the dialog opens, so the switch stays in place even if the dialog is cancelled. Confirm
        // clears allList and broadcasts "test".
        if (position != currentRole) {
            gridview.getChildAt(position).setBackgroundResource(
                    R.drawable.adduser_bg1);
            gridview.getChildAt(currentRole).setBackgroundResource(
                    R.drawable.adduser_bg);
            currentRole = position;
            MyApp.getInstance().rPostion = position;
            gridview.getChildAt(position).setEnabled(false);

            final Dialog dialog = new RoleDialog(getActivity(),
                    R.style.RoleDialog);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            window.setAttributes(lp);
            dialog_title = (TextView) dialog.getWindow().findViewById(
                    R.id.role_dialog_title);
            dialog_title.setText("切换角色：" + roleList.get(position).name);
            dialog_message = (TextView) dialog.getWindow().findViewById(
                    R.id.dialog_message);
            dialog_message.setText("是否进入测量？");
            dialog_bt_ok = (Button) dialog.getWindow().findViewById(
                    R.id.dialog_button_ok);
            dialog_bt_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    MyApp.getInstance().allList.clear();
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("test");
                    getActivity().sendBroadcast(intent);
                }
            });
            dialog_bt_cancle = (Button) dialog.getWindow().findViewById(
                    R.id.dialog_button_cancle);
            dialog_bt_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();

                }
            });
        }

    }

}
