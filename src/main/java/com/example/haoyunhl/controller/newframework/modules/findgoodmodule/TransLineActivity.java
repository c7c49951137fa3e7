/*
 * Shows the route list of one ship, whose id arrives as the "ship_id" intent extra, and lets the
 * user add or edit routes in AddLineActivity. Each onResume posts a route-list request on the
 * thread pool. The reply comes back through getLinesHandler, which parses it into LineModel
 * objects, stores them in data, attaches a fresh ShowLinesAdapter and hides the add entry once
 * five or more routes exist. Item clicks read data by position, so data and the adapter's list
 * must be the same list. Because the list is reloaded on every resume, returning from
 * AddLineActivity shows the updated routes.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.LineModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路信息
 */

public class TransLineActivity extends BaseActivity {
    private ListView linesListView;
    private LinearLayout addLinesLinearlayout;//添加线路
    private String ship_id;//船舶ID
    /**
     * Routes from the latest successful reply. It is null until the first one and is the same list
     * the adapter renders, so clicks and rows index the same entries.
     */
    private List<LineModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_line);
        linesListView = (ListView) findViewById(R.id.linesListView);
        addLinesLinearlayout = (LinearLayout) findViewById(R.id.addLinesLinearlayout);
        // getStringExtra yields null when the extra is absent; the value is forwarded unchanged to
        // AddLineActivity and to the list request.
        this.ship_id = getIntent().getStringExtra("ship_id");
        addLinesLinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add mode passes only the ship id, with no "edit" flag and no route id.
                Intent intent = new Intent(getApplicationContext(), AddLineActivity.class);
                intent.putExtra("ship_id", ship_id);
                startActivity(intent);
            }
        });
        linesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data directly, which works because getLinesHandler always
                // hands the adapter the same list it stores in data.
                LineModel lineModel = data.get(i);
                Intent intent = new Intent(getApplicationContext(), AddLineActivity.class);
                // Edit mode sets "edit" to true and passes the clicked route's id, which tells
                // AddLineActivity which route to load.
                intent.putExtra("edit", true);
                intent.putExtra("route_id", lineModel.getId());
                intent.putExtra("ship_id", ship_id);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询船舶的航线数据
     */
    private Handler getLinesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a message whose what is 200 is parsed as a reply body from obj; any other value
            // only shows the network-busy toast.
            if (msg.what == 200) {
                String json = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The expected reply has the shape {"result": {"status": bool, "list":
                    // [...]}}. A missing key throws JSONException, which is only printed and
                    // leaves the screen as it was.
                    jsonObject = jsonObject.getJSONObject("result");
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        Object object = jsonObject.get("list");
                        // A "list" value that is not a JSON array counts as no routes. It shows
                        // the toast but leaves any rows already on screen in place.
                        if (object instanceof JSONArray) {
                            List<LineModel> lineModels = JsonHelper.fromJsonToJava((JSONArray) object, LineModel.class);
                            data = lineModels;
                            // With 5 routes the add entry is hidden, and with 4 it is shown, so
                            // adding is offered only while fewer than five routes exist.
                            if (lineModels.size() >= 5) {
                                addLinesLinearlayout.setVisibility(View.GONE);
                            } else {
                                addLinesLinearlayout.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built for each reply instead of updating the old
                            // one, which keeps the adapter's list identical to data.
                            adapter = new ShowLinesAdapter(getApplicationContext(), lineModels);
                            linesListView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getApplicationContext(), "该船舶当前不存在航线数据!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A false status means no routes, so the shared list is emptied in place
                        // and the adapter is notified to drop stale rows. A non-null data implies
                        // an adapter exists, since both are assigned together.
                        if (data != null) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getApplicationContext(), "该船舶当前不存在航线数据!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }

        }
    };
    /**
     * The adapter currently attached to linesListView, replaced together with data on each
     * successful reply.
     */
    private ShowLinesAdapter adapter;

    @Override
    public void onResume() {
        // Parameters are passed to HttpPostThread as "key:value" strings, here the access token
        // and the ship id.
        List<String> paras = new ArrayList<String>();
        paras.add("access_token:" + getAccessToken());
        paras.add("ship_id:" + ship_id);
        // The request runs off the main thread and posts its reply to getLinesHandler, so every
        // resume reloads the list, including the first one after onCreate.
        ThreadPoolUtils.execute(new HttpPostThread(getLinesHandler, APIAdress.RouteClass, APIAdress.GetShipRouteList, paras));
        super.onResume();
    }

    /**
     * Renders each LineModel's start and end place into a line_item row and reuses inflated rows
     * through a Holder stored as the view tag.
     */
    public final class ShowLinesAdapter extends BaseAdapter {

        List<LineModel> searchBoatModels;
        Context context;
        LayoutInflater inflater;

        public ShowLinesAdapter(Context context,
                                List<LineModel> searchBoatModels) {
            this.searchBoatModels = searchBoatModels;
            this.context = context;

            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return searchBoatModels.size();
        }

        @Override
        public Object getItem(int i) {
            return searchBoatModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            // A new row is inflated and its two TextViews are looked up only once; recycled rows
            // get them back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.line_item, null);
                holder = new Holder();
                holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LineModel boatModel = searchBoatModels.get(position);
            // Place text is "parent-name" when a parent location name exists, and the name alone
            // otherwise. For example, parent "A" and name "B" give "A-B", while a null parent
            // gives "B".
            if (boatModel.getParent_from_loc_name() != null) {
                holder.txtBeginPlace.setText(boatModel.getParent_from_loc_name() + "-" + boatModel.getFrom_loc_name());
            } else {
                holder.txtBeginPlace.setText(boatModel.getFrom_loc_name());
            }
            if (boatModel.getParent_to_loc_name() != null) {
                holder.txtEndPlace.setText(boatModel.getParent_to_loc_name() + "-" + boatModel.getTo_loc_name());
            } else {
                holder.txtEndPlace.setText(boatModel.getTo_loc_name());
            }
            return convertView;
        }

        private class Holder {
            TextView txtBeginPlace, txtEndPlace;
        }
    }
}
