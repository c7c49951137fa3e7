/*
 * Lists river flow readings for the date and type given in the fragment arguments. onCreateView
 * posts both values to the water info service, and getWaterInfoHandler parses result.list into
 * FlowWaterModel objects. It drops entries whose flow is null or "0" and binds the rest through
 * FlowWaterAdapter. A pair of panels switches between the data view and a no-data view depending
 * on the reply's status and the shape of its list. Each row shows a place, its flow and the flow
 * change, on alternating backgrounds.
 */
package com.example.haoyunhl.controller.newframework.modules.shiphelper.customerfragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.FlowWaterModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevierFlowFragment extends Fragment {

    /**
     * Both values come from the arguments Bundle and stay null without one; the request then
     * carries "date:null", because string concatenation renders null as "null".
     */
    private String date;
    private String type;
    private ListView infoListView;
    private ProgressBar loadProcess;
    private List<FlowWaterModel> data;

    private RelativeLayout showDataRelative;
    private RelativeLayout hasNoDataRelative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_revier_flow, container, false);

        infoListView = (ListView) view.findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) view.findViewById(R.id.loadProcess);
        showDataRelative = (RelativeLayout) view.findViewById(R.id.showDataRelative);
        hasNoDataRelative = (RelativeLayout) view.findViewById(R.id.hasNoDataRelative);

        // The arguments must be set before the view is created, because the request is sent here
        // and only once.
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = bundle.getString("date");
            type = bundle.getString("type");
        }

        List<String> param = new ArrayList<String>();
        param.add("date:" + date);
        param.add("type:" + type);
        // StogeFragment calls the same endpoint; this fragment keeps the flow fields, and that one
        // keeps the level fields.
        ThreadPoolUtils.execute(new HttpPostThread(getWaterInfoHandler, APIAdress.AssistantClass, APIAdress.GetWaterInfo, param));

        return view;
    }

    /**
     * Code 200 means a reply arrived and is parsed. Any other code only shows a "network busy"
     * toast, and both panels and the spinner keep their current state.
     */
    private Handler getWaterInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String string = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(string).getJSONObject("result");
                    if (jsonObject.getBoolean("status")) {
                        // Only a JSON array counts as data. Any other value under "list", like a
                        // false status, switches to the no-data panel.
                        Object obj = jsonObject.get("list");
                        if (obj instanceof JSONArray) {
                            // The data panel is shown before filtering, so a reply whose entries
                            // are all filtered out shows an empty list rather than the no-data
                            // panel.
                            showDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            data = JsonHelper.fromJsonToJava((JSONArray) obj, FlowWaterModel.class);
                            // A null parse result sets no adapter, and the data panel stays
                            // visible but empty.
                            if (data != null) {
                                //先进行一个筛选，数据中不能有“流量“为空，为0的
                                for (int i = data.size() - 1; i >= 0; i--) {
                                    if (data.get(i).getFlow() == null || data.get(i).getFlow().equalsIgnoreCase("0")) {
                                        data.remove(i);
                                    }
                                }
                                FlowWaterAdapter adapter = new FlowWaterAdapter(
                                        getActivity(), data);
                                infoListView.setAdapter(adapter);
                            }
                        } else {
                            showDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the spinner after success, a false status or a parse error, but only
                    // on the 200 path.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                Toast toast = Toast.makeText(getActivity(),
                        "网络繁忙,请稍后再试!", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    /**
     * 河流流量数据查询 adapter
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        /**
         * The same list the handler filtered, so every row here already has a non-null flow other
         * than "0".
         */
        List<FlowWaterModel> data;
        Context context;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context, List<FlowWaterModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {

            return data.size();
        }

        public Object getItem(int arg0) {

            return data.get(arg0);
        }

        /**
         * Row ids are plain positions.
         */
        public long getItemId(int arg0) {

            return arg0;
        }

        /**
         * Caches the row's child views and is stored as the recycled row's tag.
         */
        private class Holder {
            TextView txtPortName;
            TextView txtWater;
            TextView txtRange;
            LinearLayout itemLinearlayout;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                // Uses the same row layout as StogeFragment's adapter.
                convertView = inflater.inflate(R.layout.revier_item, null);

                holder.txtPortName = (TextView) convertView.findViewById(R.id.txtPortName);
                holder.txtWater = (TextView) convertView.findViewById(R.id.txtWater);
                holder.txtRange = (TextView) convertView.findViewById(R.id.txtRange);
                holder.itemLinearlayout = (LinearLayout) convertView.findViewById(R.id.itemLinearlayout);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final FlowWaterModel model = data.get(position);
            holder.txtPortName.setText(model.getPlace());
            // The filter already removed null flows, so the "0" fallback matters mainly for
            // flow_rise on the next line.
            holder.txtWater.setText(model.getFlow() == null ? "0" : model.getFlow());
            holder.txtRange.setText(model.getFlow_rise() == null ? "0" : model.getFlow_rise());
            // Even positions get #f8fcff and odd positions get #f1f4f9. The colour is set on every
            // bind because recycled rows would otherwise keep their old background.
            if (position % 2 == 0) {
                holder.itemLinearlayout.setBackgroundColor(Color.parseColor("#f8fcff"));
            } else {
                holder.itemLinearlayout.setBackgroundColor(Color.parseColor("#f1f4f9"));
            }

            return convertView;
        }
    }
}
