/*
 * Lets a user create a shipping route for a ship or, when started in edit mode, load, change or
 * delete an existing route. The origin and destination are picked by launching
 * SelectPositionActivity for a result, and the returned ids are kept in fromPlaceId and toPlaceId.
 * Each server call runs an HttpPostThread on ThreadPoolUtils, and its reply comes back through one
 * of four Handler fields that parse the JSON on the thread that built the activity. Saving takes
 * two steps: submit first asks whether the route already exists, and only a negative answer sends
 * the add or update request, whose successful reply closes the screen.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.LineModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLineActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * ship_id and routeId come from the launching intent. fromPlaceId and toPlaceId hold either a
     * single place id or "parentId-childId", built in onActivityResult or from the loaded route.
     */
    private String ship_id, routeId, fromPlaceId, toPlaceId;
    private TextView txtBeginPlace, txtEndPlace, txtCancle, txtSubmit;
    private Button submit;
    /**
     * Delete confirmation panel: the header's right action shows it, txtCancle hides it again, and
     * txtSubmit sends the delete request.
     */
    private RelativeLayout conformRelative;
    private HeadTitle headTitle;
    private LineModel lineModel;
    /**
     * Chooses between the add and update flows in every handler; only in edit mode is the header
     * changed and the existing route fetched.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_line);
        Intent intent = getIntent();
        ship_id = intent.getStringExtra("ship_id");
        routeId = intent.getStringExtra("route_id");
        isEdit = intent.getBooleanExtra("edit", false);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        submit = (Button) findViewById(R.id.submit);
        txtBeginPlace.setOnClickListener(this);
        txtEndPlace.setOnClickListener(this);
        submit.setOnClickListener(this);

        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        conformRelative.setOnClickListener(this);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtCancle.setOnClickListener(this);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(this);
        // In edit mode the header's right action only reveals the confirmation panel, and the
        // actual delete waits for txtSubmit. The route is then fetched so both places can be
        // prefilled; until that reply arrives, fromPlaceId and toPlaceId stay null.
        if (isEdit) {
            headTitle = (HeadTitle) findViewById(R.id.headTitle);
            headTitle.getTitleTextView().setText("设置航线");
            headTitle.getRightTextView().setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setText("删除");
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    conformRelative.setVisibility(View.VISIBLE);
                }
            });
            List<String> values = new ArrayList<String>();
            values.add("access_token:" + getAccessToken());
            values.add("route_id:" + routeId);
            ThreadPoolUtils.execute(new HttpPostThread(getRouteInfoByIdHandler, APIAdress.RouteClass,
                    APIAdress.GetRouteInfo, values));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are applied, so a cancelled picker keeps the previous choice.
        // Request code 0 comes from txtBeginPlace and sets the origin; any other code sets the
        // destination.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String parent_id = data.getStringExtra("parent_id");
                fromPlaceId = data.getStringExtra("value");
                // With parent_id "12" and value "34" the stored id becomes "12-34"; with an empty
                // value it is just "12".
                if (!fromPlaceId.equalsIgnoreCase("")) {
                    fromPlaceId = parent_id + "-" + fromPlaceId;
                } else {
                    fromPlaceId = parent_id;
                }
                // The visible label comes from the "text" extra and is set separately from the id,
                // so the two are only consistent if the picker returns matching extras.
                String location = data.getStringExtra("text");
                txtBeginPlace.setText(location);
            } else {
                String parent_id = data.getStringExtra("parent_id");
                toPlaceId = data.getStringExtra("value");
                if (!toPlaceId.equalsIgnoreCase("")) {
                    toPlaceId = parent_id + "-" + toPlaceId;
                } else {
                    toPlaceId = parent_id;
                }
                String location = data.getStringExtra("text");
                txtEndPlace.setText(location);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txtBeginPlace:
            startActivityForResult(new Intent(getApplicationContext(), SelectPositionActivity.class), 0);
            break;
        case R.id.txtEndPlace:
            startActivityForResult(new Intent(getApplicationContext(), SelectPositionActivity.class), 1);
            break;
        // The checks differ by mode, and either failed check returns before any request is sent.
        case R.id.submit:
            if (isEdit) {
                if (fromPlaceId == null) {
                    Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same-place rejection needs both the ids and the visible labels to match,
                // ignoring case. If toPlaceId is null, equalsIgnoreCase returns false, so the
                // check passes.
                if (fromPlaceId.equalsIgnoreCase(toPlaceId)
                        && txtBeginPlace.getText().toString()
                                .equalsIgnoreCase(txtEndPlace.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "起运地和目的地不能相同!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Add mode requires both places to be chosen, but it does not compare them here.
                if (fromPlaceId == null) {
                    Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toPlaceId == null) {
                    Toast.makeText(getApplicationContext(), "\"目的地\"不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Parameters are "key:value" strings. This request only checks whether the route
            // exists, and its reply goes to existLineHandler, which decides whether to save.
            List<String> values = new ArrayList<String>();
            values.add("access_token:" + getAccessToken());
            values.add("ship_id:" + ship_id);
            values.add("from_loc:" + fromPlaceId);
            values.add("to_loc:" + toPlaceId);
            values.add("route_id:");

            ThreadPoolUtils.execute(new HttpPostThread(existLineHandler, APIAdress.RouteClass, APIAdress.ExistLine,
                    values));
            break;
        case R.id.txtCancle:
            conformRelative.setVisibility(View.GONE);
            break;
        // Deletion sends only the route id and the token; deleteLineHandler handles the reply.
        case R.id.txtSubmit:
            List<String> values3 = new ArrayList<String>();
            values3.add("route_id:" + routeId);
            values3.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(deleteLineHandler, APIAdress.RouteClass,
                    APIAdress.DeleteRouteLine, values3));
            break;
        }
    }

    /**
     * Expects a reply shaped like {"result":{"status":...,"info":{...}}}, and only a true status
     * fills the form from the info object.
     */
    private Handler getRouteInfoByIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        lineModel = JsonHelper.fromJsonToJava((JSONObject) jsonObject.get("info"),
                                LineModel.class);
                        if (lineModel != null) {
                            // When a parent name is present, the id and label are built as
                            // "parent-child", the same format onActivityResult uses. For example,
                            // parent_from_loc "5" and from_loc "9" give "5-9", so an unchanged
                            // route resubmits the ids it loaded.
                            if (lineModel.getParent_from_loc_name() != null) {
                                fromPlaceId = lineModel.getParent_from_loc() + "-" + lineModel.getFrom_loc();
                                txtBeginPlace.setText(lineModel.getParent_from_loc_name() + "-"
                                        + lineModel.getFrom_loc_name());
                            } else {
                                fromPlaceId = lineModel.getFrom_loc();
                                txtBeginPlace.setText(lineModel.getFrom_loc_name());
                            }
                            if (lineModel.getParent_to_loc_name() != null) {
                                toPlaceId = lineModel.getParent_to_loc() + "-" + lineModel.getTo_loc();
                                txtEndPlace.setText(lineModel.getParent_to_loc_name() + "-" + lineModel.getTo_loc_name());
                            } else {
                                toPlaceId = lineModel.getTo_loc();
                                txtEndPlace.setText(lineModel.getTo_loc_name());
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and the form keeps whatever it showed
                    // before.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any message code other than 200 is reported to the user as a busy network.
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                        .show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A true status means the route already exists, so the user is told and nothing is saved; a
     * false status continues with the save.
     */
    private Handler existLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");

                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "您已存在相关航线!", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        List<String> values = new ArrayList<String>();
                        // Add sends ship_id, while update sends route_id instead. Both replies go
                        // to addLineHandler, which reads isEdit again to pick its message.
                        if (!isEdit) {
                            values.add("access_token:" + getAccessToken());
                            values.add("from_loc:" + fromPlaceId);
                            values.add("to_loc:" + toPlaceId);
                            values.add("ship_id:" + ship_id);
                            ThreadPoolUtils.execute(new HttpPostThread(addLineHandler, APIAdress.RouteClass,
                                    APIAdress.AddRouteLine, values));
                        } else {
                            values.add("route_id:" + routeId);
                            values.add("access_token:" + getAccessToken());
                            values.add("from_loc:" + fromPlaceId);
                            values.add("to_loc:" + toPlaceId);
                            ThreadPoolUtils.execute(new HttpPostThread(addLineHandler, APIAdress.RouteClass,
                                    APIAdress.UpdateRouteLine, values));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                        .show();
            }

        }
    };

    /**
     * On success it shows an add or update message according to isEdit and closes the activity. On
     * failure the same failure text appears in both modes and the form stays open.
     */
    private Handler addLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");

                    if (jsonObject.getBoolean("status")) {
                        if (!isEdit) {
                            Toast.makeText(getApplicationContext(), "航线添加成功!", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(), "航线更新成功!", Toast.LENGTH_LONG)
                                    .show();
                        }
                        AddLineActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "航线更新失败!", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * A successful delete closes the activity. On failure the confirmation panel stays visible, so
     * the user can try again or cancel.
     */
    private Handler deleteLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "删除航线成功!", Toast.LENGTH_LONG)
                                .show();
                        AddLineActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除航线失败!", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };
}
