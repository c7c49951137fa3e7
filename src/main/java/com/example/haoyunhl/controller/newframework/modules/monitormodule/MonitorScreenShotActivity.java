/*
 * Shows the app's saved .jpg images from external storage as a gallery grouped by date, with an
 * overlay that enlarges a tapped image. onCreate binds the views and, on newer Android, asks for
 * storage permission, offering a shortcut to settings if it is refused. onResume then calls
 * setListView each time the screen comes back. setListView creates the app's video and image
 * folders if needed and has GetFiles scan the image folder into localFileList with thumbnails. It
 * then sorts the list newest first and builds new_localFileList with a title entry before each
 * day. That one list feeds both a GridView adapter and a three-column RecyclerView adapter, where
 * title entries span the full row.
 */
package com.example.haoyunhl.controller.newframework.modules.monitormodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DensityUtil;
import com.example.haoyunhl.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;
import com.sellara.see51.data.LocalFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class MonitorScreenShotActivity extends BaseActivity {
    HeadTitle headTitle;
    GridView gridview;
    ChildAdapter adapter;


    /**
     * Both storage permissions are requested together, though onCreate only checks whether write
     * access is granted.
     */
    private static String[] PERMISSIONS_STORAGE = {  android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code matched in onRequestPermissionsResult to pick out the answer to this request.
     */
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * Raw scan results; GetFiles appends to this field, so setListView must create the list before
     * calling GetFiles.
     */
    private ArrayList<LocalFileInfo> localFileList = null;
    /**
     * Display list: localFileList in newest-first order with a header entry (path "title")
     * inserted before each new date; every adapter position, span lookup and click handler indexes
     * into this list.
     */
    private ArrayList<LocalFileInfo> new_localFileList = null;
    /**
     * ivBig and rl form the full-size preview overlay, shown on an item tap and hidden when either
     * one is tapped.
     */
    ImageView ivBig;
    RelativeLayout rl;
    RecyclerView recyclerView;
    final String TAG = MonitorScreenShotActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_screen_shot);
        // Fills headTitle, gridview, ivBig, rl and recyclerView through the generated binding;
        // these fields are null before this call.
        ButterKnife.bind(this);

        // Runtime permission is checked only above API 21; if write access is missing the system
        // prompt is shown and the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }

        headTitle.setText("我的截图");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Starts true, so an empty grantResults array, as when the prompt is interrupted,
            // shows no dialog; one denied entry is enough to show it.
            boolean hasAllGranted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if (!hasAllGranted) {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        BaseDialog dialog = BaseDialogManager.getInstance(this);
        dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
        dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's own details page in system settings, where the user can grant
                // storage permission by hand; the package: URI selects this app.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // These flags run the settings screen in its own task, drop it from history once
                // left and keep it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here, not in onCreate, picks up images added while the screen was away, and
        // it runs again after the permission prompt or a settings visit.
        setListView();
    }

    private void setListView() {
        //文件目录
        isFolderExists(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name) + "/video");
        isFolderExists(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name) + "/image");
        String folderPath = Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name) + "/image";
        localFileList = new ArrayList<LocalFileInfo>();
        String suffix = ".jpg";
        // Recursive scan of the image folder for names ending in .jpg; GetFiles decodes a 60x60
        // thumbnail for each match on this thread.
        GetFiles(MonitorScreenShotActivity.this,folderPath, suffix, true);//获取jpg文件
        new_localFileList = new ArrayList<LocalFileInfo>();
        // Times have the fixed zero-padded form yyyy-MM-dd HH:mm:ss, so comparing the strings in
        // reverse order puts the newest first and keeps files from the same day next to each
        // other.
        Collections.sort(localFileList, (a, b) -> b.getTime().compareTo(a.getTime()));
        //遍历本地文件集合, 每个日期前插入一个标题项
        String lastdate = "";
        // Because of that order, one title per distinct date is enough: with two files on day A
        // and one on day B the list becomes [title A, a1, a2, title B, b1].
        for (int i = 0; i < localFileList.size(); i++) {
            LocalFileInfo localFileInfo = localFileList.get(i);
            String time = localFileInfo.getTime();
            // split[0] is the date and split[1] the clock time; a time string without a space
            // would throw here.
            String[] split = time.split(" ");
            String date = split[0];
            String now = split[1];
            Log.e("11","11");

            if (!lastdate.equals(date)){
                // Header entry: the path "title" is the marker tested by the span lookup,
                // onCreateViewHolder and onBindViewHolder, and its time holds only the date shown
                // as header text.
                LocalFileInfo lFileInfo = new LocalFileInfo();
                lFileInfo.setPath("title");
                lFileInfo.setTime(date);
                lFileInfo.setSize("");
                lFileInfo.setName("");
                lFileInfo.setFlag(false);
                lFileInfo.setMp4(false);
                lFileInfo.setThumbnail(null);
                new_localFileList.add(lFileInfo);
                lastdate = date;
            }
            new_localFileList.add(localFileInfo);

        }
        // The same new_localFileList backs both the GridView and the RecyclerView below.
        adapter = new ChildAdapter(this, new_localFileList);

        gridview.setAdapter(adapter);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        RecyclerClearViewAdapter adapter = new RecyclerClearViewAdapter(this, new_localFileList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setLayoutManager(mLayoutManager);
        // position is the value the adapter reports, which equals the item's list position, so it
        // indexes new_localFileList directly.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rl.setVisibility(View.VISIBLE);
                String  object = new_localFileList.get(position).getPath();
                Glide.with(MonitorScreenShotActivity.this).load(object).into(ivBig);
            }
        });

        // 指定某个位置的item占据的空间, 类似合并单元格
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //通过position获取当前项的数据bean

                if (new_localFileList.get(position).getPath().equals("title")){
                    return 3;//代表该项占用三个单位
                }else {
                    return 1;//代表该项占用一个单位
                }
            }
        });
        // A grid tap shows the overlay and loads the full file at that path, not the small
        // thumbnail.
        gridview.setOnItemClickListener((parent, view, position, id) -> {
            rl.setVisibility(View.VISIBLE);
            String  object = new_localFileList.get(position).getPath();
            Glide.with(this).load(object).into(ivBig);

        });
        // Tapping either the big image or its container hides the overlay again.
        ivBig.setOnClickListener(v -> rl.setVisibility(View.GONE));
        rl.setOnClickListener(v->rl.setVisibility(View.GONE));

    }
    /**
     * 创建文件夹
     *
     */
    public static void isFolderExists(String strFolder) {
        File file = new File(strFolder);

        // Creates the whole directory chain when the path does not exist; an existing path is left
        // as it is.
        if (!file.exists()) {
            file.mkdirs();
            System.out.println("新建文件夹成功");
        } else {
            System.out.println("文件夹已存在");
        }

    }

    /**
     * Walks Path and appends each file whose path ends with Extension to localFileList, recursing
     * into subfolders; when IsIterative is false the loop stops after the first plain file it
     * meets, matched or not.
     */
    public void GetFiles(Context context,String Path, String Extension,
                         boolean IsIterative)
    {
        File f = new File(Path);
        f.listFiles();
        File[] t = new File(Path).listFiles();
        // 目录不可读(如未授权)时没有文件可列
        if (t == null) {
            return;
        }
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.cam_default_icon);
        Bitmap bitmap;
        for (int i = 0; i < t.length; i++) {
            File f1 = t[i];
            if (f1.isFile()) {

                String temp = f1.getPath();
                // Case-sensitive suffix test, so a name ending in .JPG is skipped.
                if (temp.substring(temp.length() - Extension.length()).equals(
                        Extension)) {// 判断扩展名
                    // Names containing jpg get a decoded image thumbnail and any other matched
                    // name gets a video frame; with the .jpg suffix that setListView passes, every
                    // match takes the image branch.
                    if (f1.getName().contains("jpg")){
                         bitmap = getImageThumbnail(f1.getAbsolutePath(),60,60);
                        Log.i(TAG,"jpg"+i);
                    }else {
                        Log.i(TAG,"mp4"+i);
                        bitmap = getVideoThumbnail(f1.getAbsolutePath(),60,60,MediaStore.Images.Thumbnails.MICRO_KIND);
                    }
                    LocalFileInfo localFileInfo = new LocalFileInfo();
                    String fileSize;
                    DecimalFormat df = new DecimalFormat();// 格式化小数
                    df.applyPattern("0.00");  //保留两位小数
                    String p = "yyyy-MM-dd HH:mm:ss";//设置时间格式
                    SimpleDateFormat format = new SimpleDateFormat(p);
                    Calendar cd = Calendar.getInstance();
                    // The file's last-modified time becomes its display time, in the format that
                    // setListView and onBindViewHolder split on the space.
                    cd.setTimeInMillis(f1.lastModified());// 文件最后修改时间
                    localFileInfo.setTime(format.format(cd.getTime()));
                    localFileInfo.setMp4(f1.getName().contains("mp4"));
                    // Size in megabytes with two decimals, e.g. 1572864 bytes / 1024 / 1024 = 1.5,
                    // shown as 1.50M.
                    fileSize = df.format((double) f1.length() / 1024 / 1024) + "M";
                    localFileInfo.setSize(fileSize);                                    //设置文件大小
                    localFileInfo.setThumbnail(bitmap);                                //设置文件缩略图
                    localFileInfo.setName(f1.getName());                                //设置文件名称
                    localFileInfo.setPath(f1.getAbsolutePath());                        //设置文件路径
                    localFileInfo.setFlag(false);
                    localFileList.add(localFileInfo);
                }
                if (!IsIterative)
                    break;
            } else if (f1.isDirectory() && f1.getPath().indexOf("/.") == -1)
                GetFiles(context,f1.getPath(), Extension, IsIterative);
        }
    }
    /**
     * Decodes a scaled-down copy of the image, then center-crops it to width x height.
     */
    public Bitmap getImageThumbnail(String imagePath, int width, int height){
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.cam_default_icon);
        BitmapFactory.Options options=new BitmapFactory.Options();
        // The first decode reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h=options.outHeight;
        int w=options.outWidth;
        int beWidth= w/width;
        int beHeight=h/height;
        int be;
        // Takes the smaller ratio so the decoded image stays at least as large as the target on
        // both sides; e.g. 4000x3000 to 60x60 gives ratios 66 and 50, so be = 50. An image smaller
        // than the target gives 0, which is raised to 1, meaning no subsampling.
        if(beWidth<beHeight){
            be=beWidth ;
        }else{
            be=beHeight ;
        }
        be = (be > 0 ? be : 1);
        options.inSampleSize = be ;
        options.inJustDecodeBounds = false;
        Bitmap	bitmap=android.graphics.BitmapFactory.decodeFile(imagePath, options) ;
        // extractThumbnail scales and center-crops to exactly width x height and recycles the
        // intermediate bitmap.
        bitmap= ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
    /**
     * 获取视频缩略图
     * @param videoPath
     *            视频的全路径
     * @param width
     *            图片的宽
     * @param height
     *            图片的高
     * @param kind
     *            MediaStore.Images.Thumbnails类中的常量, 如MICRO_KIND或MINI_KIND
     * @return 指定大小的视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                    int kind)
    {
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.cam_default_icon);
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // The frame taken at the requested kind is then center-cropped to width x height, and the
        // uncropped frame is recycled.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Adapter for the mixed header and image list: entries whose path is "title" become date
     * headers, and all others become image cells labelled with their clock time.
     */
    private static class RecyclerClearViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<LocalFileInfo> mList;
        /**
         * Set by the activity after construction; clicks are ignored while it is null.
         */
        private OnItemClickListener mItemClickListener;
        private List<String> mDatas;
        private List<String> mRssiList;

        private boolean isMax = false;
        private boolean isMin = false;
        private int itemWidth = 0;

        public RecyclerClearViewAdapter(Context context, List<LocalFileInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        // viewType 就是列表位置, 见 getItemViewType
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mList.get(viewType).getPath().equals("title")){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screenshoot_headerview_layout, parent, false);
                return new HeaderViewHolder(view);
            }else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitor_screen_shot_layout, parent, false);
                // The listener is attached once per created view and reports viewType, which
                // getItemViewType makes equal to this item's position.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(view, viewType);
                        }
                    }
                });
                RecyclerView.ViewHolder holder = new ClearListViewHolder(view);

                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LocalFileInfo mBean = mList.get(position);
            if (mBean.getPath().equals("title")){
                HeaderViewHolder realHolder = (HeaderViewHolder) holder;
                realHolder.tv_date.setText(mBean.getTime());
                realHolder.tv_count.setText("0");
            }else{
                final ClearListViewHolder realHolder = (ClearListViewHolder) holder;
                final LocalFileInfo data = mList.get(position);
                // Loads the in-memory thumbnail built by GetFiles; the error drawable also serves
                // as the placeholder while loading.
                Glide.with(context).load(data.getThumbnail())
                        .apply(new RequestOptions()
                        .error(R.drawable.bg_video_err)
                        .placeholder(R.drawable.bg_video_err)).into(realHolder.iv);
                String time = data.getTime();
                String[] split = time.split(" ");
                String date = split[0];
                String now = split[1];
                // Cells show only the clock part of the time, since the header above them already
                // shows the date.
                realHolder.tv_date.setText(split[1]);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        /**
         * Returning the position gives every row its own view type, so a holder is never reused
         * for another position and onCreateViewHolder can look its entry up by viewType.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_date,tv_count;

            HeaderViewHolder(View itemView) {
                super(itemView);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_count = itemView.findViewById(R.id.tv_count);
            }
        }

        private class ClearListViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv;
            private TextView tv_date;

            ClearListViewHolder(View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);
                tv_date = itemView.findViewById(R.id.tv_date);
            }
        }
    }


    /**
     * Callback for image taps in RecyclerClearViewAdapter; the second argument carries the item's
     * list position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int viewType);
    }


    /**
     * List-style adapter over the same list, showing only a thumbnail for each entry, header
     * entries included.
     */
    public class ChildAdapter extends BaseAdapter {
        private Context context;
        private List<LocalFileInfo> mList;

        public ChildAdapter(Context context, List<LocalFileInfo> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Replaces the backing list reference with the given list object.
         */
        public void add(List<LocalFileInfo> list) {
            this.mList = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildAdapter.ViewHolder viewHolder=null;
            // Holder pattern: a recycled convertView keeps its ImageView in the tag, so
            // findViewById runs only when a view is first inflated.
            if (convertView == null) {
                viewHolder = new ChildAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_monitor_screen_shot_layout, null);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildAdapter.ViewHolder) convertView.getTag();
            }
            final LocalFileInfo data = mList.get(position);

            Glide.with(MonitorScreenShotActivity.this).load(data.getThumbnail())
                    .apply(new RequestOptions()
                            .error(R.drawable.bg_video_err)
                            .placeholder(R.drawable.bg_video_err)).into(viewHolder.iv);
            return convertView;
        }

        class ViewHolder {
            private ImageView iv;
        }

    }
    /**
     * Adds spacing around each RecyclerView item: top, bottom and right use the given space in
     * pixels, and left uses a value from DensityUtil.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = DensityUtil.px2dip(MonitorScreenShotActivity.this,100);
            outRect.top = outRect.bottom = outRect.right = space;
        }
    }
}
