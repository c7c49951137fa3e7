/*
 * Lists the user's mail addresses fetched from the server and lets the user pick one, edit one or
 * add a new one. onResume posts the list request each time the screen comes to the foreground, so
 * the list reloads after returning from PostalAddressActivity. getMailAddressHandler parses the
 * reply into mailAddressData and builds ShowAddressAdapter over that same list. Tapping a row
 * returns the address fields with RESULT_OK, while leaving by the title back text or the back key
 * returns a result code telling the caller whether the list is empty and whether the address id it
 * passed in is still listed.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.MailAddressModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮寄地址
 * 
 */
public class MailAddressListActivity extends BaseActivity implements
		View.OnClickListener {

	// 邮寄列表的listview
	private ListView mailAddressListView;

	// 加载
	private ProgressBar loadProcessBar;

	// uid
	private String uid;

	// default_address_id
	// 当前使用的地址ID
	private String default_address_id;

	// addAddressButton
	private Button addAddressButton;

	// headTitle
	private HeadTitle headTitle;

	// 数据列表
	private List<MailAddressModel> mailAddressData;

	// 寄送Adapter
	ShowAddressAdapter addressAdapter;

	// 当前选中的地址
	private MailAddressModel currentModel;

	/**
	 * Runs on the main thread with the reply to the address list request; only what == 200 is
	 * handled.
	 */
	private Handler getMailAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String replyContent = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(replyContent);
					JSONObject resultJsonObject = jsonObject
							.getJSONObject("result");
					boolean resultStatus = resultJsonObject
							.getBoolean("status");
					if (resultStatus) { // 后台返回成功
						// When list is a JSON array the model list is replaced and a new adapter
						// built on it; any other value of list is treated as no addresses.
						if (resultJsonObject.get("list") instanceof JSONArray) {
							JSONArray addressJSONArray = resultJsonObject
									.getJSONArray("list");
							mailAddressData = JsonHelper.fromJsonToJava(
									addressJSONArray,
									MailAddressModel.class);
							if (mailAddressData != null) {
								addressAdapter = new ShowAddressAdapter(
										getApplicationContext(),
										mailAddressData);
								mailAddressListView.setAdapter(addressAdapter);
							}
						} else {
							// The adapter holds this same list object, so clearing it and
							// notifying empties the visible rows; this only happens if an earlier
							// load had filled the list.
							if (mailAddressData != null) {
								mailAddressData.clear();
								addressAdapter.notifyDataSetChanged();
								Toast.makeText(getApplicationContext(),
										"您当前不存在邮寄地址", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,稍后再试!",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Invalid JSON or a missing "result" or "list" key raises JSONException and is
					// treated like an empty list, as is any other exception below.
					if (mailAddressData != null) {
						mailAddressData.clear();
						addressAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "您当前不存在邮寄地址",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					if (mailAddressData != null) {
						mailAddressData.clear();
						addressAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "您当前不存在邮寄地址",
								Toast.LENGTH_SHORT).show();
					}
				} finally {
					// Hides the loading bar on every outcome of a 200 reply, including parse
					// failures.
					loadProcessBar.setVisibility(View.GONE);
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_address_list);
		init();
	}

	@Override
	public void onResume() {
		// The list is requested here rather than in onCreate because onResume runs both on first
		// display and on every return from another activity, such as after saving an address.
		loadProcessBar.setVisibility(View.VISIBLE);
		// 请求地址列表
		List<String> getList = new ArrayList<String>();
		getList.add("uid" + ":" + uid);
		ThreadPoolUtils.execute(new HttpPostThread(getMailAddressHandler,
				APIAdress.InsureClass, APIAdress.GetUserECList, getList));
		super.onResume();
	}

	private void init() {
		// 初始化地址列表
		mailAddressListView = (ListView) findViewById(R.id.mailAddressListView);
		loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);
		addAddressButton = (Button) findViewById(R.id.addAddressButton);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		addAddressButton.setOnClickListener(this);

		// 获取传递过来的用户ID和默认地址ID
		uid = getIntent().getStringExtra("uid");
		default_address_id = getIntent().getStringExtra("default_address_id");

		// 选择列表监听器
		mailAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mailAddressData directly, which matches the rows because the
				// adapter is built on that same list.
				currentModel = mailAddressData.get(position);

				Intent intent = new Intent();
				intent.putExtra("recipient", currentModel.getAddressee());
				intent.putExtra("mobile", currentModel.getMobile());
				intent.putExtra("address", currentModel.getAddress());
				intent.putExtra("detail_address",
						currentModel.getDetail_address());
				intent.putExtra("invoice_fee", currentModel.getInvoice_fee());
				intent.putExtra("expresscompany",
						currentModel.getExpress_company());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// The title bar's default back handling is cleared so its back text ends the activity with
		// the same result codes as onKeyDown.
		headTitle.clearBackEvent();
		headTitle.getBackTextView().setOnClickListener(new View.OnClickListener() {
			// saveIntent carries no extras; only the result code tells the caller anything.
			Intent saveIntent = new Intent();

			public void onClick(View v) {
				// Code 0 means no addresses, 1 means the passed default id is not in the list, 100
				// means it is there or none was passed; ids compare ignoring case. With default
				// "12" and list ids "7" and "12" the result is 100, with only "7" it is 1.
				if (mailAddressData != null
						&& mailAddressData.size() != 0) {
					boolean isRemove = true;
					if (default_address_id != null) {
						for (int index = 0, count = mailAddressData.size(); index < count; index++) {
							if (mailAddressData.get(index).getId()
									.equalsIgnoreCase(default_address_id)) {
								isRemove = false;
								break;
							}
						}
						if (isRemove) {
							setResult(1, saveIntent);
						} else {
							setResult(100, saveIntent);
						}
						finish();
					} else {
						setResult(100, saveIntent);
						finish();
					}
				} else {
					setResult(0, saveIntent);
					finish();
				}
			}
		});
	}

	/**
	 * Mirrors the title back click with the same search and codes 0, 1 and 100; returning true
	 * consumes the key so the default back handling does not also run.
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			Intent saveIntent = new Intent();
			if (mailAddressData != null
					&& mailAddressData.size() != 0) {
				boolean isRemove = true;
				if (default_address_id != null) {
					for (int index = 0, count = mailAddressData.size(); index < count; index++) {
						if (mailAddressData.get(index).getId()
								.equalsIgnoreCase(default_address_id)) {
							isRemove = false;
							break;
						}
					}
					if (isRemove) {
						setResult(1, saveIntent);
					} else {
						setResult(100, saveIntent);
					}
				} else {
					setResult(100, saveIntent);
				}
				finish();
			} else {
				setResult(0, saveIntent);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCoder, event);
		}
	};

	// 注册具体的按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens PostalAddressActivity without the isEdit and addressId extras that the row edit
		// button sends; the list refreshes in onResume on return.
		case R.id.addAddressButton:
			// 添加地址
			Intent addAddressIntent = new Intent(getApplicationContext(),
					PostalAddressActivity.class);
			startActivity(addAddressIntent);
			break;
		}
	}

	/**
	 * Binds each MailAddressModel to an address_item_style row, reusing rows through the Holder
	 * kept in the view tag. data is the reference passed in, so changes to mailAddressData
	 * followed by notifyDataSetChanged show here.
	 */
	public final class ShowAddressAdapter extends BaseAdapter {

		private final class Holder {
			// 接收者
			TextView txtTitle;
			// 手机
			TextView txtPhone;
			// 费用
			TextView txtFee;
			// 地址
			TextView txtAddress;
			// 编辑
			ImageView editImage;
			// 编辑布局
			LinearLayout editLinearlayout;
		}

		List<MailAddressModel> data;

		// 加载器
		LayoutInflater inflater;

		// Context对象
		Context context;

		/**
		 * 数据适配器构造方法
		 * 
		 * @param context
		 *            传递的Context对象
		 * @param data
		 *            适配的数据
		 */
		public ShowAddressAdapter(Context context, List<MailAddressModel> data) {
			this.data = data;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, as the activity's row click also works by position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A new row is inflated and its child views looked up once; recycled rows get their
			// Holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.address_item_style,
						null);
				holder = new Holder();
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitle);
				holder.txtPhone = (TextView) convertView
						.findViewById(R.id.txtPhone);
				holder.txtFee = (TextView) convertView
						.findViewById(R.id.txtMailFee);
				holder.txtAddress = (TextView) convertView
						.findViewById(R.id.txtAddress);
				holder.editImage = (ImageView) convertView.findViewById(R.id.editImage);
				holder.editLinearlayout = (LinearLayout) convertView.findViewById(R.id.editLinearlayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			MailAddressModel currentModel = data.get(position);
			// 设置默认值
			holder.txtTitle.setText(currentModel.getAddressee());
			holder.txtPhone.setText(currentModel.getMobile());
			String feeString = currentModel.getInvoice_fee() + "元";
			holder.txtFee.setText(feeString);

			// Is_current "Y" in any letter case marks the current address; the prefix "[默认地址] " is
			// 7 characters including its trailing space, so the span from 0 to 7 colours just the
			// prefix red.
			if (currentModel.getIs_current().equalsIgnoreCase("Y")) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						Color.parseColor("#fe5558"));
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
						"[默认地址] ");
				// A null address part adds nothing to the text in this branch.
				if (currentModel.getAddress() != null) {
					spannableStringBuilder.append(currentModel.getAddress());
				} else {
					spannableStringBuilder.append("");
				}

				if (currentModel.getDetail_address() != null) {
					spannableStringBuilder.append(currentModel
							.getDetail_address());
				} else {
					spannableStringBuilder
							.append("");
				}
				spannableStringBuilder.setSpan(colorSpan, 0, 7,
						SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txtAddress.setText(spannableStringBuilder);
			} else {
				holder.txtAddress.setText(currentModel.getAddress()
						+ currentModel.getDetail_address());
			}
			// The id is captured per bind and the listener is set again on every bind, so a
			// recycled row always edits the address it currently shows.
			final String addressId = currentModel.getId();
			holder.editLinearlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MailAddressListActivity.this, PostalAddressActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtra("addressId", addressId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
