/*
 * Lets the user tick phone contacts and add each ticked one to a fleet as a ship named after the
 * contact. onCreate reads the fleet id and name from the intent. It loads contacts at once if
 * READ_CONTACTS is granted; otherwise it asks for the permission and loads them in
 * onRequestPermissionsResult. add() posts one request per ticked contact, and each reply passes
 * through a per-item handler into addHandler. addHandler tallies the counters sent, answered and
 * added and reports once all replies are in. The adapter reads the activity's list field directly,
 * and each PhoneDto's check flag is the only record of a tick.
 */
package com.example.haoyunhl.controller.newframework.modules.fleet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.PhoneDto;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.PhoneUtil;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//批量导入: 勾选通讯录里的联系人(名字即船名), 一次添加到船队
public class MailListActivity extends BaseActivity {
    public static final int PERMISSION_REQUEST_CODE = 0;
    HeadTitle headTitle;
    ListView lv;
    TextView tvAdd;
    private String id = "";//船队id
    private List<PhoneDto> list = new ArrayList<>();
    /**
     * sent counts the requests from the latest add(), answered counts the replies received, and
     * added counts replies with status true. sent greater than answered means a batch is still in
     * flight.
     */
    private int sent = 0, answered = 0, added = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        lv = (ListView) findViewById(R.id.lv);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        id = getIntent().getStringExtra("ID");
        headTitle.getTitleTextView().setText("批量导入到【" + getIntent().getStringExtra("NAME") + "】船队");
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showContacts();
        } else {
            Toast.makeText(this, "请允许读取通讯录", Toast.LENGTH_SHORT).show();
        }
    }

    private void showContacts() {
        // PhoneUtil supplies the contacts. The adapter is set after the list is replaced, so its
        // first layout sees the contacts.
        list = new PhoneUtil(this).getPhone();
        lv.setAdapter(new MyAdapter(this));
    }

    private void add() {
        // A tap while replies are outstanding is ignored, so the counters of a running batch are
        // never reset partway through.
        if (sent > answered) {
            return;
        }
        sent = 0;
        answered = 0;
        added = 0;
        for (PhoneDto dto : list) {
            if (dto.isCheck()) {
                List<String> params = new ArrayList<>();
                params.add("fleet_id:" + id);
                params.add("ships_name:" + dto.getName());
                // Contact name and location are sent empty; only the ship name and phone come from
                // the contact.
                params.add("contacts_name:");
                params.add("location_num:");
                params.add("tel:" + dto.getTelPhone());
                sent++;
                final PhoneDto item = dto;
                // Calls addHandler.handleMessage directly rather than sending a message to it, so
                // the counters change synchronously here. Comparing added before and after shows
                // whether this item's request succeeded; only then is the item unticked and the
                // list redrawn. After a partial failure, tapping again resends only the contacts
                // still ticked.
                Handler itemHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int before = added;
                        addHandler.handleMessage(msg);
                        if (added > before) {
                            item.setCheck(false);
                            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                        }
                    }
                };
                ThreadPoolUtils.execute(new HttpPostThread(itemHandler, APIAdress.Drawer, APIAdress.Drawer_Add_Ship, params));
            }
        }
        // If nothing is ticked, no request goes out and the counters stay at zero.
        if (sent == 0) {
            Toast.makeText(this, "请选择要导入的船舶", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Counted before the status check, so a non-200 or unreadable reply still counts as
            // answered but not as added.
            answered++;
            if (msg.what == 200) {
                try {
                    if (new JSONObject(String.valueOf(msg.obj)).getJSONObject("result").getBoolean("status")) {
                        added++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: three contacts ticked and two succeed. After the third reply, answered 3
            // equals sent 3 but added 2 differs, so the toast reports 2 imported and 1 failed and
            // the screen stays open. The screen finishes only when every request succeeds.
            if (answered == sent) {
                if (added == sent) {
                    Toast.makeText(getApplicationContext(), "成功导入" + added + "艘船舶", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "成功导入" + added + "艘船舶," + (sent - added) + "艘导入失败", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    private class MyAdapter extends BaseAdapter {
        private Context context;

        MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every bound value and the click listener are reset for the
            // current position. This keeps a recycled row from showing a previous contact's tick.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_mail_list, null);
            }
            final PhoneDto dto = list.get(position);
            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(dto.getName());
            ((TextView) convertView.findViewById(R.id.tvPhone)).setText(dto.getTelPhone());
            cb.setChecked(dto.isCheck());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the model first and then mirrors it on the checkbox; add() reads the
                    // model flag.
                    dto.setCheck(!dto.isCheck());
                    cb.setChecked(dto.isCheck());
                }
            });
            return convertView;
        }
    }
}
