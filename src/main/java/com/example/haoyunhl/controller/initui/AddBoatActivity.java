/*
 * Lets a user register a new ship or edit an existing one, and attach a ship photo and an
 * inspection-certificate image. onCreate calls init, which wires the views. If a "boatId" extra is
 * present, init loads that ship's details and then its type list; otherwise it loads the type list
 * only. Every server call runs on ThreadPoolUtils through HttpPostThread or HttpUploadThread, and
 * each result comes back to a Handler field. In those handlers what 200 carries the response body
 * and what 600 calls netError. Picking a photo goes through doPicture, PhotoHelper,
 * onActivityResult and upload, and uploadhand stores the returned file id. Submitting runs
 * validate, then posts an add or update request that addBoartHandler turns into navigation.
 */
package com.example.haoyunhl.controller.initui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.findgoodmodule.MyAllShipActivity;
import com.example.haoyunhl.model.BoatModel;
import com.example.haoyunhl.model.DialgItemModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.thread.HttpUploadThread;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CircleImageView;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.PermissionUtils;
import com.example.haoyunhl.utils.PhotoHelper;
import com.example.haoyunhl.utils.StringHelper;
import com.example.haoyunhl.widget.ActionListViewDialog;
import com.example.haoyunhl.widget.ActionSheetDialog;
import com.example.haoyunhl.widget.HeadTitle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 添加船舶
 *
 */
public class AddBoatActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout typeLinearLayout;
	private TextView txtType;
	/**
	 * Ship-type choices parsed by shipTypeMapHand, which appends to this list. The type dialog and
	 * the type lookup in getShipInfo both read from it.
	 */
	private List<DialgItemModel> shipTypeList = new ArrayList<DialgItemModel>();
	/**
	 * Built lazily on the first tap of the type row, and only once the type list has entries;
	 * after that the same instance is shown again.
	 */
	private ActionListViewDialog shipTypeDialog;

	private HeadTitle headTitle;
	/**
	 * Id of the chosen ship type. It stays null until a type is preselected, loaded or picked, and
	 * validate refuses to submit while it is null.
	 */
	private String selectTypeId;
	private String selectTypeName;
	private String boartName;
	private EditText nameText;
	private String boartNation;
	private EditText nationalityText;
	private String deadNumber;
	private EditText deadweightText;

	/**
	 * Starts at "0", but validate overwrites it with the trimmed field text, which may be empty
	 * because length is not validated.
	 */
	private String shipLength = "0";
	private EditText lengthText;
	private String shipWidth = "0";
	private EditText widthText;
	private CheckBox has_cover;
	private CheckBox has_crane;
	private LinearLayout showUploadImg;
	private RadioGroup boatType;
	private Button submit;
	/**
	 * File id of the ship photo. getShipInfo sets it from the loaded ship, uploadhand sets it
	 * after a photo upload, and it is sent as image_id on add or update.
	 */
	private String ImagId;
	/**
	 * Ship name taken from the loaded ship; it is sent as name in the certification request.
	 */
	private String name;
	private String owner_file_id;
	private String certificat_file_id;
	private String inspect_file_id;
	private String seaworthness_file_id;
	private String operation_file_id;
	private String transportation_file_id;
	private String id_front_file_id;
	private String id_end_file_id;
	private String ship_id;
	private String ship_owner_name;
	private String ship_owner_id_no;
	private Bitmap bitmap;
	private CircleImageView boatImg;
	/**
	 * Preferences file named after a newly created ship's id; addBoartHandler opens it to record
	 * that ship.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String accessToken;
	/**
	 * Non-null only when the "boatId" extra was passed; it switches the screen, the submit request
	 * and every response handler into edit mode.
	 */
	private String shipId;
	/**
	 * When true, a successful save skips the add and update branches, and navigation then depends
	 * only on toMyShipManager.
	 */
	private boolean selected;
	private boolean toMyShipManager;

	/**
	 * Panel holding the certificate upload controls. txtCancle hides it, and so does a successful
	 * certification submit.
	 */
	private RelativeLayout invitecodefailView;
	// 认证船舶
	private RoundedImageView upload_img;
	private TextView txtCancle, txtSubmit;
	/**
	 * Set in onActivityResult just before an upload starts, and read by uploadhand to decide
	 * whether the returned id belongs to the certificate or to the ship photo.
	 */
	private boolean uploadCertificate;
	private RelativeLayout showSample;
	/**
	 * Request code shared by doPicture's permission request and the check in
	 * onRequestPermissionsResult.
	 */
	public static final int PERMISSION_REQUEST_CODE = 0x00;

	/**
	 * Sets these certification file ids to empty strings so that the txtSubmit request sends an
	 * empty value for each key rather than the text null, which Java string concatenation produces
	 * for a null field.
	 */
	private void uploadInit() {

		certificat_file_id = "";
		inspect_file_id = "";
		seaworthness_file_id = "";
		operation_file_id = "";
		transportation_file_id = "";
		id_front_file_id = "";
		id_end_file_id = "";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before init, because init looks up every view with
		// findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_boat);
		init();
		uploadInit();
		List<String> list = new ArrayList<String>();
	}

	/**
	 * Binds the views and their click listeners, installs input filters on the text fields, reads
	 * the launch extras and starts the first network request.
	 */
	public void init() {
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		typeLinearLayout = (LinearLayout) findViewById(R.id.typeLinearLayout);
		typeLinearLayout.setOnClickListener(this);
		showUploadImg = (LinearLayout) findViewById(R.id.showUploadImg);
		showUploadImg.setOnClickListener(this);

		txtType = (TextView) findViewById(R.id.txtType);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);

		// "selected" and "toMyShipManager" only affect what addBoartHandler does after a
		// successful save.
		Intent intent = getIntent();
		selected = intent.getBooleanExtra("selected", false);
		toMyShipManager = intent
				.getBooleanExtra("toMyShipManager", false);

		invitecodefailView = (RelativeLayout) findViewById(R.id.invitecodefailView);
		invitecodefailView.setOnClickListener(this);

		upload_img = (RoundedImageView) findViewById(R.id.upload_img);
		upload_img.setOnClickListener(this);

		showSample = (RelativeLayout) findViewById(R.id.showSample);
		showSample.setOnClickListener(this);

		txtCancle = (TextView) findViewById(R.id.txtCancle);
		txtCancle.setOnClickListener(this);

		txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		txtSubmit.setOnClickListener(this);

		nameText = (EditText) findViewById(R.id.nameText);
		// Restricts the ship name to Chinese characters, ASCII letters, digits and underscore, and
		// to at most 30 characters.
		nameText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Assumes the offending character was typed last, so it drops the final character; a
			// one-character invalid text is cleared. Each delete re-enters this watcher, so for
			// "abc#d" the pass removes "d", the re-entered pass removes "#" and "abc" remains,
			// because removal repeats until the text matches.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					String regex = "(^[\u4e00-\u9fa5_a-zA-Z0-9]+$)";
					Pattern pattern = Pattern.compile(regex);
					boolean isValid = pattern.matcher(s.toString()).matches();
					if (!isValid) {
						if (s.length() == 1) {
							s.clear();
						} else {
							s.delete(s.length() - 1, s.length());
						}
					}
					// Trims to 30 characters, the same limit validate enforces.
					if (s.length() > 30) {
						s.delete(30, s.length());
					}
				}
			}
		});
		nationalityText = (EditText) findViewById(R.id.nationalityText);
		deadweightText = (EditText) findViewById(R.id.deadweightText);
		deadweightText.addTextChangedListener(new TextWatcher() {

			// Keeps at most two digits after the first dot. For "12.345" the dot is at index 2,
			// and 2+3=5 is less than the length 6, so the text becomes "12.34". setText re-enters
			// this watcher, but 5 is not less than 5, so the second pass stops.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/* 小数点后最多保留两位 */
				String text = s.toString();
				if (text.contains(".")) {
					int s2 = text.indexOf(".");
					if (s2 + 3 < text.length()) {
						text = text.substring(0, s2 + 3);

						deadweightText.setText(text);
						// setText would otherwise put the caret at the start; this moves it back
						// to the end of the trimmed text.
						deadweightText.setSelection(text.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		lengthText = (EditText) findViewById(R.id.lengthText);
		// Applies the same two-decimal limit as deadweightText to the length field.
		lengthText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				if (text.contains(".")) {
					int s2 = text.indexOf(".");
					if (s2 + 3 < text.length()) {
						text = text.substring(0, s2 + 3);
						lengthText.setText(text);
						lengthText.setSelection(text.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		widthText = (EditText) findViewById(R.id.widthText);
		// Applies the same two-decimal limit to the width field.
		widthText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String text = s.toString();
				if (text.contains(".")) {
					int s2 = text.indexOf(".");
					if (s2 + 3 < text.length()) {
						text = text.substring(0, s2 + 3);
						widthText.setText(text);
						widthText.setSelection(text.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		has_cover = (CheckBox) findViewById(R.id.has_cover);
		has_crane = (CheckBox) findViewById(R.id.has_crane);
		boatType = (RadioGroup) findViewById(R.id.boatType);
		boatImg = (CircleImageView) findViewById(R.id.boatImg);
		boatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		boatImg.setOnClickListener(this);

		// Token sent with the ship-info, add, update and upload requests.
		accessToken = getAccessToken();
		shipId = intent.getStringExtra("boatId");
		// In edit mode the type list is fetched only after getShipInfo succeeds, so
		// shipTypeMapHand can already compare each type against the loaded selectTypeId.
		if (shipId != null) {
			submit.setText("确认修改");
			headTitle.getTitleTextView().setText("修改船舶");
			List<String> list = new ArrayList<String>();
			list.add("ship_id:" + shipId);
			list.add("access_token:" + accessToken);
			ThreadPoolUtils
					.execute(new HttpPostThread(getShipInfo, nethand,
							APIAdress.ShipClass, APIAdress.GetShipInfoMethod,
							list));
		} else {
			// In add mode the type list is fetched right away, and shipTypeMapHand preselects its
			// first entry.
			List<String> list = new ArrayList<String>();
			ThreadPoolUtils.execute(new HttpPostThread(shipTypeMapHand,
					APIAdress.DataClass, APIAdress.GetShipTypeMapMothod, list));
		}
	}

	/**
	 * Checks name, registry, deadweight and type in that order. On the first failure it shows a
	 * toast and returns false. On the way it copies the trimmed texts into the fields that the
	 * submit request reads.
	 */
	private boolean validate() {

		boartName = nameText.getText().toString().trim();
		if (StringHelper.IsEmpty(boartName)) {
			Toast.makeText(getApplicationContext(), "\"船名\"不能为空!",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (boartName.length() > 30) {
			Toast.makeText(getApplicationContext(), "\"船名\"不能超过30个字符!",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		boartNation = nationalityText.getText().toString().trim();
		if (StringHelper.IsEmpty(boartNation)) {
			Toast.makeText(getApplicationContext(), "\"船籍\"不能为空!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		deadNumber = deadweightText.getText().toString().trim();
		if (StringHelper.IsEmpty(deadNumber)) {
			// A duration of 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", 0).show();
			return false;
		}

		// Text that does not parse, and text that parses to exactly zero such as "0.00", both get
		// the "must be greater than 0" message.
		try {
			if (Double.parseDouble(deadNumber) == 0) {
				Toast.makeText(getApplicationContext(), "\"载货\"必须大于0!",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "\"载货\"必须大于0!",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (selectTypeId == null) {
			Toast.makeText(getApplicationContext(), "\"船舶类型\"不能为空!", 0).show();
			return false;
		}
		// Length and width are copied without any check, so an empty field is sent as an empty
		// value.
		shipLength = lengthText.getText().toString().trim();
		shipWidth = widthText.getText().toString().trim();

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ship photo image and its placeholder (showUploadImg) open the same camera or album
		// sheet with request code 100, which onActivityResult treats as the ship photo.
		case R.id.boatImg:
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doPicture(0, 100);
						}
					}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doPicture(1, 100);
						}
					}).show();
			break;
		case R.id.showSample: {
			Intent intent = new Intent(getBaseContext(),
					BoatAuthSampleActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.showUploadImg:
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doPicture(0, 100);
						}
					}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doPicture(1, 100);
						}
					}).show();
			break;
		// Parameters are "key:value" strings. mmsi is always sent empty and draught always as 0.
		// Edit mode adds ship_id and calls UpdateShipMethod; add mode adds source:2 and calls
		// AddShipMethod. Both responses go to addBoartHandler.
		case R.id.submit:// 点击添加或修改船舶
		{
			if (validate()) {
				List<String> list = new ArrayList<String>();
				if (shipId != null) {// 修改船舶

					list.add("ship_id:" + shipId);
					list.add("name:" + boartName);
					list.add("mmsi:");
					list.add("type_id:" +selectTypeId);
					list.add("deadweight:" + deadNumber);
					list.add("length:" + shipLength);
					list.add("width:" + shipWidth);
					list.add("draught:0");// 船舶 吃水量
					list.add("image_id:" + ImagId);
					list.add("has_cover:" + (has_cover.isChecked() ? 1 : 0));
					list.add("has_crane:" + (has_crane.isChecked() ? 1 : 0));
					list.add("access_token:" + accessToken);
					list.add("registry:" + boartNation);// 船籍
					ThreadPoolUtils.execute(new HttpPostThread(addBoartHandler,
							nethand, APIAdress.ShipClass,
							APIAdress.UpdateShipMethod, list));
				} else {// 添加船舶
					list.add("name:" + boartName);
					list.add("mmsi:");
					list.add("type_id:" + selectTypeId);
					list.add("deadweight:" + deadNumber);
					list.add("length:" + shipLength);
					list.add("width:" + shipWidth);
					list.add("draught:0");// 船舶 吃水量
					list.add("image_id:" + ImagId);
					list.add("has_cover:" + (has_cover.isChecked() ? 1 : 0));
					list.add("has_crane:" + (has_crane.isChecked() ? 1 : 0));
					list.add("access_token:" + accessToken);
					list.add("source:2");
					list.add("registry:" + boartNation);// 船籍
					ThreadPoolUtils.execute(new HttpPostThread(addBoartHandler,
							nethand, APIAdress.ShipClass, APIAdress.AddShipMethod,
							list));
				}
			} else {
				// Validation has already shown its own toast, so the click simply ends.
				return;
			}
		}

			break;

		case R.id.txtCancle:
			invitecodefailView.setVisibility(View.GONE);
			break;
		// Sends the certification request for the current shipId with the stored file ids. Its
		// only guard is that the certificate image view has a picture; whether the upload returned
		// an id is not checked.
		case R.id.txtSubmit:

			if (upload_img.getDrawable() == null) {
				Toast.makeText(getApplicationContext(),
						"\"船舶检测证书\"照片不能为空或上传失败!", 0).show();
				return;
			}
			List<String> list = new ArrayList<String>();
			list.add("name:" + name);
			list.add("owner_file_id:" + owner_file_id);
			list.add("certificat_file_id:" + certificat_file_id);
			list.add("inspect_file_id:" + inspect_file_id);
			list.add("seaworthness_file_id:" + seaworthness_file_id);
			list.add("operation_file_id:" + operation_file_id);
			list.add("transportation_file_id:" + transportation_file_id);
			list.add("id_front_file_id:" + id_front_file_id);

			list.add("id_end_file_id:" + id_end_file_id);
			list.add("ship_id:" + shipId);

			list.add("ship_owner_name:" + ship_owner_name);
			list.add("ship_owner_id_no:" + ship_owner_id_no);

			ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand,
					APIAdress.ShipAuthClass, APIAdress.SubmitShipAuthenticationMethod,
					list));

			break;
		// If the type list is still empty, the dialog cannot be built, and a toast asks the user
		// to leave and retry.
		case R.id.typeLinearLayout:
			// 编辑船舶页面中的船舶类型
			if (shipTypeDialog == null) {
				if (shipTypeList.size() > 0) {
					shipTypeDialog = new ActionListViewDialog(this)
							.builder(shipTypeList);
					shipTypeDialog.setTitle("类型");
					// Opens the dialog on the current type so that the user sees the existing
					// choice highlighted.
					if (selectTypeId != null
							&& !selectTypeId.equalsIgnoreCase("")) {
						shipTypeDialog.setSelectId(selectTypeId);
						shipTypeDialog.setSelectedValue(txtType.getText()
								.toString());
					}

					// Commits the chosen id to selectTypeId and its text to txtType only when the
					// dialog reports an id and selectTypeId is non-empty; otherwise the dialog
					// stays open with a prompt.
					shipTypeDialog.getOkTextView().setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (shipTypeDialog.getSelectedValue() != null) {
										selectTypeName = shipTypeDialog
												.getSelectedValue();
									}
									String selectId = shipTypeDialog
											.getSelectedId();
									if (selectId != null
											&& !selectTypeId
													.equalsIgnoreCase("")) {
										selectTypeId = selectId;
										txtType.setText(selectTypeName);
										shipTypeDialog.dismiss();
									} else {
										Toast.makeText(
												getApplicationContext(),
												"请您选择船舶类型!",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				} else {
					Toast.makeText(getApplicationContext(),
							"网络数据加载异常,请您退出重试!", Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (shipTypeDialog != null) {
				shipTypeDialog.show();
			}
			break;

		// Uses request code 200, which onActivityResult treats as the inspection certificate.
		case R.id.upload_img:
			new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							doPicture(0, 200);
						}
					}).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							doPicture(1, 200);
						}
					}).show();

			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If any permission was refused, a dialog offers the app settings. An empty result array
		// leaves isAllGranted true, so no dialog appears. The picture flow is not resumed here, so
		// the user has to tap again.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			boolean isAllGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (!isAllGranted) {
				showPermissionDialog();
			}
		}
	}

	/**
	 * Explains why the camera permission is needed, and offers to open this app's system details
	 * page or to dismiss.
	 */
	private void showPermissionDialog() {
		BaseDialog dialog = BaseDialogManager.getInstance(this);
		dialog.setMessage(getString(R.string.app_name) + getString(R.string.camera_qx));
		dialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				dialogInterface.dismiss();
			}
		});
		dialog.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Handles the ship-info response in edit mode by filling the form from result.ship, then
	 * requesting the type list.
	 */
	Handler getShipInfo = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonobject = new JSONObject(result);
					JSONObject resultObject = jsonobject.getJSONObject("result");
					Boolean status = resultObject.getBoolean("status");

					if (status) {
						BoatModel model = JsonHelper.fromJsonToJava(
								resultObject.getJSONObject("ship"),
								BoatModel.class);
						deadweightText.setText(model.getDeadweight());
						nationalityText.setText(model.getRegistry());
						selectTypeId = model.getType_id();
						// On this first load shipTypeList is still empty, because the type list is
						// requested further down, so this loop finds nothing; shipTypeMapHand sets
						// txtType instead.
						for (int i = 0; i < shipTypeList.size(); i++) {
							if (shipTypeList.get(i).getItemId()
									.equalsIgnoreCase(selectTypeId)) {
								shipTypeList.get(i).setSelectedState(true);
								txtType.setText(shipTypeList.get(i)
										.getItemText());
								break;
							}
						}

						lengthText.setText(model.getLength());
						widthText.setText(model.getWidth());

						// The server sends these flags as strings, and only "1" checks the box.
						Boolean hasCover = model.getHas_cover().equals("1") ? true
								: false;
						has_cover.setChecked(hasCover);

						Boolean hasCrane = model.getHas_crane().equals("1") ? true
								: false;
						has_crane.setChecked(hasCrane);

						String imgUrl = model.getImage_url();
						if (!StringHelper.IsEmpty(imgUrl)) {
							new AsynImageLoader().showImageAsyn(boatImg,
									imgUrl, R.drawable.defaultboat);
						}

						String shipName = model.getName();
						nameText.setText(shipName);
						// Kept for the certification request, which sends name.
						name = shipName;
						ImagId = model.getImage_id();

						// Shows the photo view in place of the upload placeholder, falling back to
						// the default boat picture when there is no image URL.
						showUploadImg.setVisibility(View.GONE);
						boatImg.setVisibility(View.VISIBLE);
						if (!StringHelper.IsEmpty(model.getImage_url()))
							new AsynImageLoader().showImageAsyn(boatImg,
									model.getImage_url(), R.drawable.defaultboat);
						else
							boatImg.setImageResource(R.drawable.defaultboat);
						List<String> list = new ArrayList<String>();
						ThreadPoolUtils.execute(new HttpPostThread(
								shipTypeMapHand, APIAdress.DataClass,
								APIAdress.GetShipTypeMapMothod, list));
					} else {
						Toast.makeText(getApplicationContext(), "获取船舶信息出错",
								Toast.LENGTH_SHORT).show();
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

	/**
	 * After a successful add or update, picks where to go next and then always calls finish. If
	 * the server reports a failure, the screen stays open and shows the server's msg.
	 */
	Handler addBoartHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonobject = new JSONObject(result);
					JSONObject resultObject = jsonobject.getJSONObject("result");
					Boolean status = resultObject.getBoolean("status");
					if (status) {
						if (!selected) {
							if (shipId == null) {
								// Only the add response is read for the new ship's id. It names
								// both the preferences file and the boolean key set to true, and
								// it is passed on to BoatManageActivity as "shipId".
								ship_id = resultObject.getString("id");
								Toast.makeText(getApplicationContext(),
										"添加船舶成功！", Toast.LENGTH_SHORT).show();

								preferences = getSharedPreferences(ship_id,
										MODE_PRIVATE);
								editor = preferences.edit();
								editor.putBoolean(ship_id, true);
								editor.commit();

								// 编辑上传列表
								Intent intent = new Intent(
										getApplicationContext(),
										BoatManageActivity.class);
								intent.putExtra("shipId", ship_id);

								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										"更新船舶成功！", Toast.LENGTH_SHORT).show();
								// In edit mode the caller receives RESULT_OK with the ship id
								// under "ship_id".
								Intent intent = new Intent();
								intent.putExtra("ship_id", shipId);
								setResult(RESULT_OK, intent);
							}
						} else {
							if (toMyShipManager) {
								Intent intent = new Intent(
										getApplicationContext(),
										MyAllShipActivity.class);
								startActivity(intent);
							}
						}

						finish();

					} else {
						String msgString = resultObject.getString("msg");
						// A duration of 1 is the value of Toast.LENGTH_LONG.
						Toast.makeText(getApplicationContext(), msgString, 1)
								.show();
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
		};
	};
	/**
	 * Upload responses carry status and id at the top level, not under "result" as the other
	 * responses do. The id is routed by uploadCertificate. On failure one toast is shown whichever
	 * image was uploaded.
	 */
	Handler uploadhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonobject = new JSONObject(result);
					Boolean status = jsonobject.getBoolean("status");
					if (status) {
						if (uploadCertificate) {
							inspect_file_id = jsonobject.getString("id");
						} else {
							ImagId = jsonobject.getString("id");
						}
					} else {
						Toast.makeText(getApplicationContext(), "修改头像失败！",
								Toast.LENGTH_LONG).show();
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
	/**
	 * On a successful certification submit it hides the upload panel; on failure the panel stays
	 * open so the user can retry.
	 */
	Handler submithand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				Log.e("result", result);
				try {
					JSONObject resulObject = new JSONObject(result)
							.getJSONObject("result");
					Boolean status = resulObject.getBoolean("status");
					if (status) {
						Toast.makeText(getApplicationContext(), "船舶认证上传成功！",
								Toast.LENGTH_LONG).show();
						invitecodefailView.setVisibility(View.GONE);
					} else {
						Toast.makeText(getApplicationContext(), "船舶认证上传失败！",
								Toast.LENGTH_LONG).show();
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

	/**
	 * type 0 means camera and 1 means album, and PhotoHelper receives it as the "type" extra.
	 * resultCode is used as the request code, 100 for the ship photo and 200 for the certificate.
	 * Without the permissions, the method only requests them and returns.
	 */
	private void doPicture(int type, int resultCode) {
		//type 选取类型 0照相，1相册
		if (!PermissionUtils.checkPermissionsGroup(AddBoatActivity.this, permission)) {
			PermissionUtils.requestPermissions(AddBoatActivity.this, permission,
					PERMISSION_REQUEST_CODE);
		} else {
			Intent uploadheadIntent = new Intent(AddBoatActivity.this,
					PhotoHelper.class);
			uploadheadIntent.putExtra("type", type);
			startActivityForResult(uploadheadIntent, resultCode);
		}
	}

	/**
	 * Permission group that doPicture checks and requests before it opens PhotoHelper.
	 */
	String[] permission = { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory and streams the bytes to the media
	 * upload endpoint. Both image kinds use folder "auth" and the same realName. The response goes
	 * to uploadhand.
	 */
	private void upload(Bitmap bmap) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);

		params.put("folder", "auth");

		params.put("realName", "IdentityFront.jpg");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				os.toByteArray());
		ThreadPoolUtils.execute(new HttpUploadThread(uploadhand,
				APIAdress.MediaClass, APIAdress.UploadMothod, params,
				inputStream));
	}

	/**
	 * Builds shipTypeList by slicing the "list" text rather than parsing it as JSON. It drops the
	 * first and last characters, splits on commas, splits each pair on ":", and strips one
	 * character from each end of the key and the value. For example {"1":"A","2":"B"} gives ids 1
	 * and 2 with texts A and B. This assumes that no id or name contains a comma or a colon.
	 */
	Handler shipTypeMapHand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject jsonobject = new JSONObject(result);
					JSONObject resultObject = jsonobject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						String list = resultObject.getString("list");
						String shiptype = list.substring(1,
								list.length() - 1);
						String[] iterms = shiptype.split(",");
						for (int i = 0; i < iterms.length; i++) {
							String[] items = iterms[i].split(":");
							String itemid = items[0].substring(1,
									items[0].length() - 1);
							String itemtext = items[1].substring(1,
									items[1].length() - 1);

							DialgItemModel model = new DialgItemModel();
							model.setItemId(itemid);
							model.setItemText(itemtext);
							// Add mode preselects the first entry, while edit mode preselects the
							// entry whose id matches the loaded selectTypeId; in both cases the
							// chosen text appears in txtType.
							if (shipId == null) {
								if (i == 0) {
									model.setSelectedState(true);
									selectTypeId = model.getItemId();
									txtType.setText(model.getItemText());
								}
							} else {
								if (itemid.equalsIgnoreCase(selectTypeId)) {
									model.setSelectedState(true);
									selectTypeId = model.getItemId();
									txtType.setText(model.getItemText());
								}
							}
							shipTypeList.add(model);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored. uploadCertificate
		// is set before upload so that uploadhand can route the id it gets back.
		if (resultCode == RESULT_OK) {
			uploadCertificate = requestCode == 200;
			// Ship photo: swaps the placeholder for the image view, shows the returned bitmap and
			// uploads it.
			if (requestCode == 100) {

				showUploadImg.setVisibility(View.GONE);
				boatImg.setVisibility(View.VISIBLE);
				bitmap = data.getParcelableExtra("image");

				boatImg.setImageBitmap(bitmap);

				upload(bitmap);

			}

			// Certificate: shows the bitmap in upload_img, which is what the txtSubmit check looks
			// at, and uploads it.
			if (requestCode == 200) {

				bitmap = data.getParcelableExtra("image");
				upload_img.setImageBitmap(bitmap);
				upload(bitmap);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
