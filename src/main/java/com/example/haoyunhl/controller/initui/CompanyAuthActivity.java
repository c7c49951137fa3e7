/*
 * Lets the user attach a business licence image for enterprise verification and submit it.
 * onCreate wires the views, sizes the sample and upload tiles from the screen width, asks the
 * server for the current enterprise record, and requests camera and storage permissions if any are
 * missing. Tapping the image opens a camera/album choice that starts PhotoHelper. onActivityResult
 * previews the returned bitmap and uploads it, and uploadhand stores the returned id in ImagId.
 * Submit posts that id with the access token. Every network reply arrives through a Handler, so
 * view updates run on the main thread.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.localalbum.common.ImageUtils;
import com.example.haoyunhl.model.EnterpriseAuthModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.BitmapHelper;
import com.example.haoyunhl.utils.DataHolder;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.jungly.gridpasswordview.Util;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAuthActivity extends BaseActivity implements View.OnClickListener {
  private String shipId;
  private int  selectTypeId=0;
  private String accessToken;
  /**
   * Id from the upload reply; it stays empty until an upload succeeds, and submit refuses to send
   * while it is empty.
   */
  private String  ImagId;
  /**
   * Last image taken from DataHolder after a pick that returned no file path.
   */
  private Bitmap  bitmap;
  private Button confirmUpate;
  private RoundedImageView upload_img;
  private LinearLayout allPage,showSample;
  private TextView txtAuthInfo,txtAuthInfoDetail;
  /**
   * onCreate passes a literal 0 rather than this constant, so both permission requests share one
   * code and reach the same branch of onRequestPermissionsResult.
   */
  public static final int PERMISSION_REQUEST_CODE = 0;
  String[] permission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // One denial among the three permissions is enough to show the dialog; an empty grantResults
    // array, as when the request is interrupted, leaves hasAllGranted true and shows nothing.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      boolean hasAllGranted = true;
      for (int grantResult : grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          hasAllGranted = false;
          break;
        }
      }
      if (!hasAllGranted) {
        showPermissionDialog();
      }
    }
  }

  /**
   * The message joins the app name with a string resource; the positive button opens the system
   * settings page for this package, and the negative one only closes the dialog.
   */
  private void showPermissionDialog() {
    BaseDialog dialog = BaseDialogManager.getInstance(this);
    dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));


    dialog.setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        // These flags open settings in its own task, kept out of history and recents, so leaving
        // it returns the user here.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(localIntent);
        dialog.dismiss();
      }
    });

    dialog.setNegativeButton("\u6682\u4e0d\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_company_auth);
    shipId = getIntent().getStringExtra("boatId");
    // init must run before initContent: it reads accessToken, which the request needs, and binds
    // the views that getAuthHand later fills.
    init();
    initContent();
    if (!PermissionUtils.checkPermissionsGroup(CompanyAuthActivity.this, permission)) {
      PermissionUtils.requestPermissions(this, permission, 0);
    }
  }

  public void init() {
    allPage = (LinearLayout) findViewById(R.id.allPage);
    confirmUpate=findViewById(R.id.submit);
    confirmUpate.setOnClickListener(this);
    upload_img=findViewById(R.id.upload_img);
    upload_img.setScaleType( ImageView.ScaleType.CENTER_CROP);
    upload_img.setOnClickListener(this);
    accessToken =getAccessToken();
    txtAuthInfo=findViewById(R.id.txtAuthInfo);//认证抬头
    txtAuthInfoDetail=findViewById(R.id.txtAuthInfoDetail);//认证内容
    showSample=findViewById(R.id.showSample);
    //根据屏幕的尺寸调整上传控件大小
    WindowManager wm = (WindowManager) this.getApplicationContext() .getSystemService(Context.WINDOW_SERVICE);
    int screenWidth = wm.getDefaultDisplay().getWidth();
    // Three 35dp gaps are taken from the width and the rest is split into two columns; for
    // example, at 1080px wide and density 3 the gaps use 315px, leaving 765 and an item width of
    // 382.
    int allWidth = screenWidth - Util.dp2px(getApplicationContext(),35) * 3;
    int itemWith= allWidth / 2;
    ViewGroup.LayoutParams showParent = showSample.getLayoutParams();
    showParent.width = itemWith;
    // Keeps a 39:24 portrait ratio, so 382 gives 620; the sample box gets 15dp more (665 at
    // density 3) and the upload image 15dp less (575).
    int realheight= (itemWith * 39) / 24;
    showParent.height = realheight + Util.dp2px(getApplicationContext(),15);
    showSample.setLayoutParams(showParent);

    ViewGroup.LayoutParams showParent1 = upload_img.getLayoutParams();
    showParent1.width = itemWith;
    showParent1.height =realheight-Util.dp2px(getApplicationContext(),15);
    upload_img.setLayoutParams(showParent1);


  }
  public void initContent() {
    List<String> list = new ArrayList<>();
    list.add("access_token:" + accessToken);
    // The reply goes to getAuthHand as what 200 with a JSON body, or 600 on a network failure.
    ThreadPoolUtils.execute(new HttpPostThread(getAuthHand, APIAdress.EnterpriseClass, APIAdress.GetEnterpriseInfoMethod, list));
  }


  /**
   * The type extra is 0 for the camera and 1 for the album, as passed by the sheet items;
   * onActivityResult does not check the request code 0.
   */
  private void doPicture(int src) {
    Intent newone = new Intent(this, PhotoHelper.class);
    newone.putExtra("type", src);
    newone.putExtra("crop", false);
    newone.putExtra("identity", true);
    startActivityForResult(newone, 0);
  }

  /**
   * Records the selected position and restyles the chosen row, casting the item view to TextView,
   * which fails if the adapter supplies another view type.
   */
  class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

      selectTypeId = arg2;
      TextView tv = (TextView) arg1;
      tv.setTextColor(getResources().getColor(R.color.colorFontbackgoround));
      tv.setTextSize(15);
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.submit:
        if (StringHelper.IsEmpty(ImagId)) {
          Toast.makeText(this.getApplicationContext(), "\u8bf7\u4e0a\u4f20\u8425\u4e1a\u6267\u7167!", Toast.LENGTH_SHORT).show();
          return;
        }
        List<String> list = new ArrayList<>();
        list.add("access_token:" + accessToken);
        list.add("licence_id:" + ImagId);//上传营业执照图片返回的id
        // submithand handles the reply and re-enables the submit button afterwards.
        ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.EnterpriseClass, APIAdress.SubmitEnterpriseInfoMethod, list));
        break;
      case R.id.upload_img:
        // With any permission missing, the tap only asks again instead of opening the picker; a
        // denial then leads to the settings dialog.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
          PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        } else {
        //如果有照相和读取内存的权限，则  直接调用相机 相地图库了
          new ActionSheetDialog(this).builder()
                  .setCancelable(true)
                  .setCanceledOnTouchOutside(false)
                  .addSheetItem("\u62cd\u7167", ActionSheetDialog.SheetItemColor.Gray,
                          new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                              doPicture(0);
                            }
                          })
                  .addSheetItem("\u76f8\u518c", ActionSheetDialog.SheetItemColor.Gray,
                          new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                              doPicture(1);
                            }
                          })
                  .show();

        }
        break;
    }
  }

  Handler getAuthHand = new Handler() {
    @Override
    public void handleMessage(Message msg) {


      // Codes other than 200 and 600 are ignored; with status false the views keep their layout
      // defaults.
      if (msg.what == 200) {
        String Result = String.valueOf(msg.obj);
        try {
          JSONObject resultPsersonJson = new JSONObject(Result);
          JSONObject resultobj = resultPsersonJson.getJSONObject("result");
          if (resultobj.getBoolean("status")) {
           JSONObject company=resultobj.getJSONObject("enterprise");
            EnterpriseAuthModel enterpriseAuthModel = JsonHelper.fromJsonToJava(company, EnterpriseAuthModel.class);
            txtAuthInfo.setText(enterpriseAuthModel.getReview_name());
            txtAuthInfoDetail.setText(enterpriseAuthModel.getReview_content());

            String   showImgUrl=enterpriseAuthModel.getLicence_url();
            // The licence image loads only when a URL exists; R.drawable.anthupload is the
            // placeholder shown in the meantime.
            if (!StringHelper.IsEmpty(showImgUrl))
              new AsynImageLoader().showImageAsyn(upload_img, showImgUrl, R.drawable.anthupload);

            //如果 review 是1或2，照片不允许上传
            if(enterpriseAuthModel.getReview().equalsIgnoreCase("1")||enterpriseAuthModel.getReview().equalsIgnoreCase("2")){
              confirmUpate.setVisibility(View.GONE);
              upload_img.setEnabled(false);
            }else{
              confirmUpate.setVisibility(View.VISIBLE);
              upload_img.setEnabled(true);

            }

          }

        } catch (JSONException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (msg.what == 600) {
        netError();
      }
      super.handleMessage(msg);

    }
  };
  Handler submithand = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);


      if (msg.what == 200) {
        String Result = String.valueOf(msg.obj);
        try {
          JSONObject resultPsersonJson = new JSONObject(Result);
          JSONObject resultobj = resultPsersonJson.getJSONObject("result");
          // On success the activity finishes, but the server's msg toast is still shown for both
          // outcomes, and the application context lets it outlive the activity.
          if (resultobj.getBoolean("status")) {

            finish();
          }
          Toast.makeText(CompanyAuthActivity.this.getApplicationContext(), resultobj.getString("msg"), Toast.LENGTH_SHORT).show();


        } catch (JSONException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Runs after every reply, including non-200 codes and parse failures.
      confirmUpate.setClickable(true);


    }
  };
  //上传营业执照图片的回调
  Handler uploadhand = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // This reply keeps status, image_url and id at the top level, unlike the other two handlers,
      // which read them under "result".
      if (msg.what == 200) {
        String Result = String.valueOf(msg.obj);
        Log.e("\u7ed3\u679c", Result);
        try {
          JSONObject resultobj = new JSONObject(Result);
          if (resultobj.getBoolean("status")) {
            Log.e("\u7ed3\u679c", resultobj.getString("image_url"));
            ImagId = resultobj.getString("id");
          } else {
            Toast.makeText(CompanyAuthActivity.this.getApplicationContext(), "\u4fee\u6539\u8239\u8236\u76f8\u7247\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (msg.what == 600) {
        netError();
      }
    }
  };


  //保存上传的值
  private void upload(Bitmap bitmap) {
    Map<String, String> data = new HashMap<>();
    data.put("access_token", accessToken);
    data.put("folder", "auth");
    data.put("realName", "IdentityFront.jpg");
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    InputStream input = new ByteArrayInputStream(baos.toByteArray());
    ThreadPoolUtils.execute(new HttpUploadThread(uploadhand, APIAdress.MediaClass, APIAdress.UploadMothod, data, input));

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

    // Results other than RESULT_OK are dropped silently. Without an imageurl extra the bitmap is
    // taken from DataHolder, which is cleared right away so a later pick cannot reuse it; a null
    // intent is treated as cancelled.
    if (resultCode == Activity.RESULT_OK) {
      final String imageurl = intent != null ? intent.getStringExtra("imageurl") : null;
      if (StringUtil.isEmpty(imageurl)) {
        if (intent != null) {
          bitmap = (Bitmap) DataHolder.getData();
          DataHolder.clearData();
          if (bitmap != null) {
            // The preview shows the full bitmap, and only the zoomed copy from BitmapHelper is
            // uploaded.
            PhotoHelper.getRightPercentImage(bitmap, getApplicationContext(), upload_img);
            upload(BitmapHelper.getZoomImage(bitmap));
          } else {
            Toast.makeText(CompanyAuthActivity.this.getApplicationContext(), "\u64cd\u4f5c\u5931\u8d25!", Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(CompanyAuthActivity.this.getApplicationContext(), "\u60a8\u5df2\u53d6\u6d88\u8be5\u64cd\u4f5c!", Toast.LENGTH_SHORT).show();
        }
      } else {
        // A file path from the picker is decoded through ImageUtils and then follows the same
        // preview and upload steps.
        Bitmap headIcon = ImageUtils.getRightImage(imageurl);
        PhotoHelper.getRightPercentImage(headIcon, getApplicationContext(), upload_img);
        upload(BitmapHelper.getZoomImage(headIcon));
      }
      }

    super.onActivityResult(requestCode, resultCode, intent);
  }
}
