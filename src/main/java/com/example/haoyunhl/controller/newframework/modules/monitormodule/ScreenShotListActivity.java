/*
 * Shows a paged list of screenshot batches for the fleet id passed in the "fleetid" extra, each
 * batch as a title over a grid of thumbnails, and lets the user enlarge one image and save it.
 * onCreate builds MyAdapter over mList, getList posts a page request through the thread pool, and
 * the getCaptureList handler parses the reply, appends batches to mList and refreshes the list.
 * Tapping a thumbnail stores its full-size URL in imgUrl and shows the image in the rl overlay.
 * Long-pressing the enlarged image opens a popup whose save action downloads imgUrl on a worker
 * thread and writes it to external storage. Pull-down reloads page 1; pull-up requests the next
 * page.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.ScreenShotBean;
import com.example.haoyunhl.controller.newframework.modules.monitormodule.bean.ScreenShotObjectBean;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.SmartPopupWindow;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenShotListActivity extends BaseActivity {
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lv)
    PullToRefreshListView lv;
    @BindView(R.id.ivBig)
    ImageView ivBig;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.view)
    View view;
    /**
     * Full-size URL of the image last tapped in a grid; the save action downloads whatever this
     * holds, so a thumbnail tap must come before the popup is used.
     */
    private String imgUrl;
    /**
     * Page number sent with the next request: it starts at 1, is reset to 1 on pull-down and goes
     * up by one on each pull-up.
     */
    private int mPage = 1;
    private String ID;
    MyAdapter myAdapter;
    ScreenShotBean screenShotBean;
    ScreenShotObjectBean screenShotObjectBean;
    /**
     * Rows backing MyAdapter; the adapter holds this same list object, so rows appended here
     * appear after notifyDataSetChanged.
     */
    List<ScreenShotObjectBean> mList;
    /**
     * A new popup is built on each long press; the save and cancel handlers dismiss whichever one
     * was built last, so they rely on a long press having happened first.
     */
    SmartPopupWindow popupWindow;
    private View mPopupContentView;
    TextView tvSave, tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot_list);
        ButterKnife.bind(this);
        headTitle.setText("批量截图列表");
        mList = new ArrayList<ScreenShotObjectBean>();
        myAdapter = new MyAdapter(ScreenShotListActivity.this, mList);
        lv.setAdapter(myAdapter);
        // The popup content view is inflated once and reused by every popup the long-press handler
        // builds.
        mPopupContentView = getLayoutInflater().inflate(R.layout.popup_save, null);
        tvSave = (TextView) mPopupContentView.findViewById(R.id.tvSave);
        tvCancel = (TextView) mPopupContentView.findViewById(R.id.tvCancel);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download and the file write run off the main thread; saveImageToGallery
                // posts its UI changes back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveImageToGallery(ScreenShotListActivity.this, getFile(imgUrl));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // init loads page 1 before refesh installs the pull handlers; both paths go through
        // getList.
        init();
        refesh();
        // Tapping either the overlay or the enlarged image hides the overlay again.
        rl.setOnClickListener(view -> rl.setVisibility(View.GONE));
        ivBig.setOnClickListener(view -> rl.setVisibility(View.GONE));
        ivBig.setOnLongClickListener(view -> {
            popupWindow = SmartPopupWindow.Builder.build(ScreenShotListActivity.this, mPopupContentView)
                    .setOutsideTouchDismiss(true).setSize(450, ViewGroup.LayoutParams.WRAP_CONTENT).createPopupWindow();
            // The popup is anchored to the bound view field, not to the pressed image; returning
            // true consumes the long press so no click follows it.
            popupWindow.showAtAnchorView(this.view, 1, 0);
            return true;
        });
    }

    /**
     * Reads the whole response body at urlPath into memory in 2048-byte chunks until read returns
     * -1. Only the connect wait is bounded, at 4000 ms; an error status surfaces as an IOException
     * from getInputStream, which the save thread catches and prints.
     */
    private static byte[] getFile(String urlPath) throws IOException {
        URL url = new URL(urlPath);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setConnectTimeout(4000);
        InputStream is = urlConnection.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        return baos.toByteArray();
    }

    /**
     * Decodes the downloaded bytes into a bitmap, writes it as JPEG at quality 80 to a file named
     * by the current time in seconds, registers the file with MediaStore and asks the media
     * scanner to index it. It runs on a worker thread, so the toast, the popup dismissal and the
     * overlay hiding are posted to the UI thread.
     */
    public void saveImageToGallery(Context context, byte[] bs) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        // Example: 1234567 ms becomes 1234 s and the file name "1234.JPEG"; two saves within the
        // same second get the same name.
        long time = System.currentTimeMillis() / 1000;
        String timeFileName = (int) time + ".JPEG";
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "LS";
        File appDir = new File(storePath);
        // mkdir creates only the last level of the path.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, timeFileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // isSuccess reflects compress alone; the MediaStore insert and the scan broadcast run
            // whether it is true or false.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), timeFileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                runOnUiThread(() -> {
                    Toast.makeText(context, "图片已保存至" + file, Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    rl.setVisibility(View.GONE);
                });
            } else {
                runOnUiThread(() -> {
                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    rl.setVisibility(View.GONE);
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fleet id from the launching intent; every later getList call sends this ID, so
     * this must run before any pull handler fires.
     */
    private void init() {
        ID = getIntent().getStringExtra("fleetid");
        mPage = 1;
        mList.clear();
        getList(mPage);
    }

    private void refesh() {
        // Mode BOTH enables both pull-down and pull-up; the two loading layout proxies set the
        // header labels and the footer labels separately.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headLabels = lv.getLoadingLayoutProxy(true, false);
        headLabels.setPullLabel("下拉刷新数据");
        headLabels.setRefreshingLabel("正在加载数据...");
        headLabels.setReleaseLabel("放开刷新数据");
        ILoadingLayout footerLayout = lv.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("滑动加载下一页数据");
        footerLayout.setRefreshingLabel("正在加载数据...");
        footerLayout.setReleaseLabel("放开刷新数据");
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down clears the list before requesting, so page 1 replaces the rows instead
                // of adding to them.
                mPage = 1;
                mList.clear();
                getList(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page, and the handler appends its batches after the
                // ones already shown.
                mPage++;
                getList(mPage);
            }
        });
    }

    /**
     * Sends fleetid and page to HttpPostThread as "key:value" strings on the shared pool; the
     * reply arrives later as a message to getCaptureList.
     */
    private void getList(int page) {
        ArrayList<String> paramList = new ArrayList<>();
        paramList.add("fleetid:" + ID);
        paramList.add("page:" + page);
        ThreadPoolUtils.execute(new HttpPostThread(getCaptureList, APIAdress.NewMonitorClass, APIAdress.GetCaptureList, paramList));
    }

    /**
     * Created with the activity on the main thread, so it runs there and may touch views. Only
     * message code 200 is parsed: result.status must be true, and result.data is a JSON array of
     * batches, each with create_time and a piclist array whose items carry id, ship_id, ship_name,
     * file_name and thumb_name. Each batch becomes one ScreenShotObjectBean appended to mList.
     */
    private Handler getCaptureList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String strJson = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(strJson).getJSONObject("result");
                    if (obj.getBoolean("status")) {
                        String data = obj.getString("data");
                        // An empty string or "[]" only shows the no-data toast, and nothing is
                        // appended.
                        if (!data.equals("") && !data.equals("[]")) {
                            JSONArray dataArr = new JSONArray(data);
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject item = new JSONObject(String.valueOf(dataArr.get(i)));
                                String create_time = item.getString("create_time");
                                String piclist = item.getString("piclist");
                                JSONArray piclistArr = new JSONArray(piclist);
                                List<ScreenShotBean> listBean = new ArrayList<>();
                                for (int j = 0; j < piclistArr.length(); j++) {
                                    JSONObject listItem = new JSONObject(String.valueOf(piclistArr.get(j)));
                                    String id = listItem.getString("id");
                                    String ship_id = listItem.getString("ship_id");
                                    String ship_name = listItem.getString("ship_name");
                                    String file_name = listItem.getString("file_name");
                                    String thumb_name = listItem.getString("thumb_name");
                                    // screenShotBean and screenShotObjectBean are fields used here
                                    // only as scratch; each pass of the loop stores a new object
                                    // in the lists.
                                    screenShotBean = new ScreenShotBean();
                                    screenShotBean.setId(id);
                                    screenShotBean.setShip_id(ship_id);
                                    screenShotBean.setShip_name(ship_name);
                                    screenShotBean.setFile_name(file_name);
                                    screenShotBean.setThumb_name(thumb_name);
                                    listBean.add(screenShotBean);
                                }
                                screenShotObjectBean = new ScreenShotObjectBean();
                                screenShotObjectBean.setCreate_time(create_time);
                                screenShotObjectBean.setPiclist(listBean);
                                mList.add(screenShotObjectBean);
                            }
                        } else {
                            Toast.makeText(ScreenShotListActivity.this, "暂无批量截图列表", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block refreshes the list and ends the pull animation even when
                    // parsing throws or status is false, so the indicator does not keep spinning.
                    myAdapter.add(mList);
                    myAdapter.notifyDataSetChanged();
                    if (lv != null) {
                        lv.onRefreshComplete();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Outer list adapter: one row per batch, with its create_time shown above a GridView of that
     * batch's thumbnails.
     */
    public class MyAdapter extends BaseAdapter {
        private ChildAdapter childAdapter;
        private Context context;
        private List<ScreenShotObjectBean> mList;

        public MyAdapter(Context context, List<ScreenShotObjectBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the backing list reference; the handler passes the activity's mList, which is
         * the same object the constructor received.
         */
        public void add(List<ScreenShotObjectBean> listBeans) {
            this.mList = listBeans;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // View-holder reuse: a row is inflated once and its child views are cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_object_layout, null);
                holder.tvTitle = convertView.findViewById(R.id.tvTitle);
                holder.gridview = convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScreenShotObjectBean bean = mList.get(i);
            holder.tvTitle.setText(bean.getCreate_time());
            List<ScreenShotBean> childList = new ArrayList<>();
            childList = bean.getPiclist();
            final List<ScreenShotBean> finalChildList = childList;
            // A new ChildAdapter and click listener are set on every bind, because a recycled
            // row's grid must show the current batch.
            childAdapter = new ChildAdapter(ScreenShotListActivity.this, childList);
            holder.gridview.setAdapter(childAdapter);
            // A thumbnail tap stores the full-size file_name as imgUrl for the save action and
            // loads it into ivBig with Glide while the overlay is shown.
            holder.gridview.setOnItemClickListener((adapterView, view, i1, l) -> {
                rl.setVisibility(View.VISIBLE);
                imgUrl = finalChildList.get(i1).getFile_name();
                Glide.with(ScreenShotListActivity.this).load(imgUrl).into(ivBig);
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tvTitle;
            private GridView gridview;
        }

        /**
         * Grid adapter for one batch: each cell shows the ship name and the thumb_name image
         * loaded by Glide.
         */
        public class ChildAdapter extends BaseAdapter {
            private Context context;
            private List<ScreenShotBean> mList;

            public ChildAdapter(Context context, List<ScreenShotBean> mList) {
                this.context = context;
                this.mList = mList;
            }

            public void add(List<ScreenShotBean> listBeans) {
                this.mList = listBeans;
            }

            @Override
            public int getCount() {
                return mList != null ? mList.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return mList == null ? null : mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_layout, null);
                    holder.tv = convertView.findViewById(R.id.tv);
                    holder.iv = convertView.findViewById(R.id.iv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ScreenShotBean bean = mList.get(i);
                holder.tv.setText(bean.getShip_name());
                Glide.with(ScreenShotListActivity.this).load(bean.getThumb_name()).into(holder.iv);
                return convertView;
            }

            class ViewHolder {
                private TextView tv;
                private ImageView iv;
            }
        }
    }
}
