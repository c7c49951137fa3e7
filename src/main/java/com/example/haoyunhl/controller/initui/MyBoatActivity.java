/*
 * Loads the user's ships in a single request and, when opened with selected set to true, lets the
 * user pick one to report it empty on MyGoodBoartActivity. onCreate reads the mode, wires the
 * click listener and posts the request. getBoatsHandler replaces boats with the parsed list and
 * builds one name-and-tonnage row per ship. When the list is empty it shows the no-boat text
 * instead.
 */
package com.example.haoyunhl.controller.initui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的船舶: 选择一条船去报空
 */
public class MyBoatActivity extends BaseActivity {
    private ListView boatListView;
    private TextView txtNoBoat;
    private List<BoatModel> boats = new ArrayList<>();
    /**
     * Comes from the "selected" extra and defaults to false, in which case the rows are only for
     * display and taps do nothing.
     */
    private boolean selected;

    private Handler getBoatsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
                    Object list = result.opt("list");
                    // If the status is false or list is missing or not an array, boats keeps its
                    // earlier value, which starts empty, so the no-boat text shows.
                    if (result.getBoolean("status") && list instanceof JSONArray) {
                        boats = JsonHelper.fromJsonToJava((JSONArray) list, BoatModel.class);
                    }
                    List<String> names = new ArrayList<>();
                    for (BoatModel boat : boats) {
                        // Each row reads the name, two spaces, then the deadweight followed by 吨;
                        // for example, a deadweight of 500 ends the row with "  500吨".
                        names.add(boat.getName() + "  " + boat.getDeadweight() + "吨");
                    }
                    boatListView.setAdapter(new ArrayAdapter<String>(MyBoatActivity.this, R.layout.text_item, R.id.txtName, names));
                    txtNoBoat.setVisibility(boats.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_boat);
        boatListView = (ListView) findViewById(R.id.boatListView);
        txtNoBoat = (TextView) findViewById(R.id.txtNoBoat);
        selected = getIntent().getBooleanExtra("selected", false);
        boatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!selected) {
                    return;
                }
                // The names were built from boats in the same order, so the clicked position
                // indexes boats directly.
                BoatModel boat = boats.get(position);
                Intent intent = new Intent(getApplicationContext(), MyGoodBoartActivity.class);
                intent.putExtra("ship_id", boat.getId());
                intent.putExtra("ship_name", boat.getName());
                intent.putExtra("dead_weight", boat.getDeadweight());
                intent.putExtra("has_monitor", boat.getHas_monitor());
                intent.putExtra("has_cover", boat.getHas_cover());
                intent.putExtra("has_crane", boat.getHas_crane());
                // opening is always sent as an empty string from this screen.
                intent.putExtra("opening", "");
                startActivity(intent);
                // The picker closes, so pressing Back from the report screen skips it.
                finish();
            }
        });
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        // Only page 1 is requested, with max set to 1000; no further page is ever fetched.
        params.add("max:1000");
        params.add("page:1");
        ThreadPoolUtils.execute(new HttpPostThread(getBoatsHandler, nethand, APIAdress.ShipClass, APIAdress.GetShipListWithPageMethod, params));
    }
}
