/*
 * Shows the signed-in user's insurance policies in two tabs, unpaid (paid_status 0) and paid
 * (paid_status 1), each fetched five at a time from the insurance list endpoint through
 * HttpPostThread on the ThreadPoolUtils pool. Replies come back as Messages to Handler fields; a
 * what of 200 carries a JSON body whose "result" object holds a "status" flag plus "data" or other
 * fields. onResume clears both model lists and page counters and requests page 1 of each. Reaching
 * the last row while idle requests the next page, which the handlers append to the list the
 * adapter reads. The two adapters bind rows from one shared layout and start delete, resubmit and
 * e-policy download requests, whose handlers update the lists or open another screen.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.ScreenManager;
import com.example.haoyunhl.widget.CustomDialog;
import com.example.haoyunhl.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保单
 *
 */
public class MyInsuranceListActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Clickable tab headers; onClick swaps their backgrounds and text colours and shows the
	 * matching container below.
	 */
	private LinearLayout noPayLinearlayout;
	private LinearLayout payedLinearlayout;
	private TextView txtNoPay;
	private TextView txtPayed;

	private ListView noPayListView;
	private ListView payedListView;

	/**
	 * Shown only by the e-policy download click; each handler hides it once a reply with what 200
	 * has been handled, and the list handlers also hide it on other replies.
	 */
	private ProgressBar loadProcessBar;

	/**
	 * Created by the list handlers when the first page arrives, bound to the same list objects
	 * that later pages are appended to.
	 */
	private NoPayAdapter noPayAdapter;
	private PayedAdapter payedAdapter;

	private HeadTitle headTitle;
	/**
	 * Null means no page has been received since the last reset. The list handlers use null to
	 * choose between building a new adapter and appending, and, when status is false, between
	 * showing the empty-record view and a toast.
	 */
	private List<InsuredModel> noPayModels;
	private List<InsuredModel> payedModels;

	/**
	 * Each RelativeLayout is a tab's container, toggled by onClick; each record LinearLayout is
	 * the empty-state view shown instead of its ListView when there is nothing to list.
	 */
	private RelativeLayout noPayRelativeLayout;
	private LinearLayout noPayRecordLinearLayout;
	private RelativeLayout payedRelativeLayout;
	private LinearLayout payedRecordLinearLayout;

	private final int PAGESIZE = 5;
	/**
	 * One-based page numbers. The scroll listeners raise them before each request, and a reply
	 * other than 200 lowers them again, never below 1.
	 */
	private int noPayPageIndex = 1;
	private int payPageIndex = 1;
	/**
	 * While true, reaching the end of that list shows a toast instead of requesting another page.
	 * The unpaid handler sets noPayLoadFlag when a later page returns status false, and onResume
	 * clears it.
	 */
	private boolean noPayLoadFlag = false;
	private boolean payedLoadFlag = false;

	// id of the unpaid policy targeted by the delete request
	private String selectInsuranceId;

	/**
	 * init must run here, before onResume, because onResume's requests end in handlers that touch
	 * the views init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_list);
		init();
	}

	/**
	 * Reloads both tabs from page 1 whenever the activity comes back to the foreground, for
	 * example after returning from the edit screen. Nulling the model lists makes the handlers
	 * build fresh adapters rather than append page 1 again on top of the rows already shown.
	 */
	@Override
	public void onResume() {
		noPayModels = null;
		payedModels = null;
		payPageIndex = 1;
		noPayPageIndex = 1;
		noPayLoadFlag = false;
		// HttpPostThread takes parameters as "key:value" strings; paid_status 0 selects unpaid
		// policies, and max and current_max fix the page size at five.
		List<String> noPayList = new ArrayList<String>();
		noPayList.add("access_token:" + getAccessToken());
		noPayList.add("paid_status:0");
		noPayList.add("current_max:5");
		noPayList.add("page:" + noPayPageIndex);
		noPayList.add("max:5");
		// Both requests run on the pool at once, so their replies can arrive in either order; each
		// handler touches only its own tab's list and views.
		ThreadPoolUtils.execute(new HttpPostThread(getNoPayInsListHandler,
				APIAdress.InsureClass, APIAdress.GetInsListByUserId, noPayList));

		List<String> payedList = new ArrayList<String>();
		payedList.add("access_token:" + getAccessToken());
		payedList.add("paid_status:1");
		payedList.add("current_max:5");
		payedList.add("page:" + payPageIndex);
		payedList.add("max:5");
		ThreadPoolUtils.execute(new HttpPostThread(getPayedInsListHandler,
				APIAdress.InsureClass, APIAdress.GetInsListByUserId, payedList));
		super.onResume();
	}

	/**
	 * Looks up every view, replaces the header's back behaviour, wires the tab headers to onClick,
	 * and attaches the paging scroll listeners.
	 */
	private void init() {
		noPayLinearlayout = (LinearLayout) findViewById(R.id.noPayLinearlayout);
		payedLinearlayout = (LinearLayout) findViewById(R.id.payedLinearlayout);
		txtNoPay = (TextView) findViewById(R.id.txtNoPay);
		txtPayed = (TextView) findViewById(R.id.txtPayed);
		noPayListView = (ListView) findViewById(R.id.noPayListView);
		payedListView = (ListView) findViewById(R.id.payedListView);
		loadProcessBar = (ProgressBar) findViewById(R.id.loadProcessBar);

		noPayRelativeLayout = (RelativeLayout) findViewById(R.id.noPayRelativeLayout);
		noPayRecordLinearLayout = (LinearLayout) findViewById(R.id.noPayRecordLinearLayout);
		payedRelativeLayout = (RelativeLayout) findViewById(R.id.payedRelativeLayout);
		payedRecordLinearLayout = (LinearLayout) findViewById(R.id.payedRecordLinearLayout);

		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// The default back event is cleared so that the back text instead pops every activity held
		// by ScreenManager.
		headTitle.clearBackEvent();
		headTitle.getBackTextView().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ScreenManager.getScreenManager().popAllActivity();
					}
				});
		noPayLinearlayout.setOnClickListener(this);
		payedLinearlayout.setOnClickListener(this);

		// The right header text opens InsuredInfoActivity; popAllActivity runs first, and this
		// instance still calls startActivity afterwards.
		headTitle.getRightTextView().setVisibility(View.VISIBLE);
		headTitle.getRightTextView().setText("我要投保");
		headTitle.getRightTextView().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ScreenManager.getScreenManager().popAllActivity();
						Intent intent = new Intent(MyInsuranceListActivity.this,
								InsuredInfoActivity.class);
						startActivity(intent);
					}
				});

		// Paging trigger for the unpaid list. It fires only when scrolling has settled and the
		// last row is visible. Example: with 5 rows loaded, getCount is 5, so last visible
		// position 4 requests page 2.
		noPayListView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!noPayLoadFlag) {
							// The page number is raised before the request; if the reply is not
							// 200, the handler lowers it so the same page is asked for on the next
							// attempt.
							noPayPageIndex++;
							List<String> tempList = new ArrayList<String>();
							tempList.add("access_token:" + getAccessToken());
							tempList.add("paid_status:0");
							tempList.add("current_max:5");
							tempList.add("page:" + noPayPageIndex);
							tempList.add("max:5");
							ThreadPoolUtils.execute(new HttpPostThread(
									getNoPayInsListHandler,
									APIAdress.InsureClass,
									APIAdress.GetInsListByUserId, tempList));
						}
						else {
							Toast.makeText(getApplicationContext(), "数据已全部加载完",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Same paging trigger for the paid list, keyed on payPageIndex and payedLoadFlag with
		// paid_status 1.
		payedListView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!payedLoadFlag) {
							payPageIndex++;
							List<String> tempList = new ArrayList<String>();
							tempList.add("access_token:" + getAccessToken());
							tempList.add("paid_status:1");
							tempList.add("current_max:5");
							tempList.add("page:" + payPageIndex);
							tempList.add("max:5");
							ThreadPoolUtils.execute(new HttpPostThread(
									getPayedInsListHandler,
									APIAdress.InsureClass,
									APIAdress.GetInsListByUserId, tempList));
						}
						else {
							Toast.makeText(getApplicationContext(), "数据已全部加载完",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Handles unpaid list pages. It is built with the no-argument Handler constructor while the
	 * activity is constructed, so it runs on the main thread's looper and may update views
	 * directly.
	 */
	private Handler getNoPayInsListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String resultData = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(resultData)
							.getJSONObject("result");
					Boolean resultStatus = jsonObject.getBoolean("status");
					if (resultStatus) {
						// org.json's getJSONArray throws a JSONException when "data" is missing or
						// not an array, so that case ends in the catch block rather than at the
						// null check.
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if (jsonArray != null) {
							noPayListView.setVisibility(View.VISIBLE);
							noPayRecordLinearLayout.setVisibility(View.GONE);
							// A null result from JsonHelper is treated as an empty page in both
							// branches below.
							List<InsuredModel> list = 
									JsonHelper.fromJsonToJava(jsonArray, InsuredModel.class);
							// On the first page the adapter is created over noPayModels itself, so
							// later appends followed by notifyDataSetChanged show up without a new
							// adapter.
							if (noPayModels == null) {
								noPayModels = new ArrayList<InsuredModel>();
								if (list != null) {
									for (int i = 0; i < list.size(); i++) {
										noPayModels.add(list.get(i));
									}
								}
								noPayAdapter = new NoPayAdapter(MyInsuranceListActivity.this,
										noPayModels);
								noPayListView.setAdapter(noPayAdapter);
							}
							else {
								if (list != null) {
									for (int i = 0; i < list.size(); i++) {
										noPayModels.add(list.get(i));
									}
								}
								noPayAdapter.notifyDataSetChanged();
							}
						}
					}
					else {
						if (noPayModels != null) {
							noPayLoadFlag = true;
							Toast.makeText(getApplicationContext(), "数据已全部加载完",
									Toast.LENGTH_SHORT).show();
						}
						else {
							noPayListView.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success and after parse failures alike, so the progress bar never
					// stays visible after a 200 reply.
					loadProcessBar.setVisibility(View.GONE);
				}
			}
			else {
				// Rolls back the failed page. Example: the page 2 request fails, the index drops
				// from 2 to 1, and the next scroll to the end asks for page 2 again.
				if (noPayPageIndex > 1) {
					noPayPageIndex--;
				}
				loadProcessBar.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Mirrors the unpaid handler for the paid list and payedModels. One difference: a false status
	 * with rows already loaded only shows the toast and leaves payedLoadFlag unchanged.
	 */
	private Handler getPayedInsListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String resultData = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(resultData)
							.getJSONObject("result");
					Boolean resultStatus = jsonObject.getBoolean("status");
					if (resultStatus) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if (jsonArray != null) {
							payedListView.setVisibility(View.VISIBLE);
							payedRecordLinearLayout.setVisibility(View.GONE);
							List<InsuredModel> list = 
									JsonHelper.fromJsonToJava(jsonArray, InsuredModel.class);
							if (payedModels == null) {
								payedModels = new ArrayList<InsuredModel>();
								if (list != null) {
									for (int i = 0; i < list.size(); i++) {
										payedModels.add(list.get(i));
									}
								}
								payedAdapter = new PayedAdapter(
										MyInsuranceListActivity.this, payedModels);
								payedListView.setAdapter(payedAdapter);
							}
							else {
								if (list != null) {
									for (int i = 0; i < list.size(); i++) {
										payedModels.add(list.get(i));
									}
								}
								payedAdapter.notifyDataSetChanged();
							}
						}
					}
					else {
						if (payedModels != null) {
							Toast.makeText(getApplicationContext(), "数据已全部加载完",
									Toast.LENGTH_SHORT).show();
						}
						else {
							payedListView.setVisibility(View.GONE);
							payedRecordLinearLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcessBar.setVisibility(View.GONE);
				}
			}
			else {
				if (payPageIndex > 1) {
					payPageIndex--;
				}
				loadProcessBar.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Handles the delete reply for the policy in selectInsuranceId. On success it removes that
	 * model from noPayModels and refreshes the unpaid list. A false status shows a failure toast,
	 * and replies other than 200 are ignored.
	 */
	private Handler deleteInsuranceHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String resultData = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(resultData)
							.getJSONObject("result");
					Boolean resultStatus = jsonObject.getBoolean("status");
					if (resultStatus) {
						// Linear scan for the index whose id equals selectInsuranceId. Example:
						// ids [a, b, c] with b selected break at position 1, so b is removed.
						int position = 0;
						for (InsuredModel model : noPayModels) {
							if (model.getId().equals(selectInsuranceId)) {
								break;
							}
							position++;
						}
						noPayModels.remove(position);
						// Both branches refresh the adapter; when the last row is gone, the
						// empty-record view also replaces the list.
						if (noPayModels.size() > 0) {
							noPayAdapter.notifyDataSetChanged();
						}
						else {
							noPayAdapter.notifyDataSetChanged();
							noPayListView.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}

					}
					else {
						Toast.makeText(getApplicationContext(), "该保单记录删除失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcessBar.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * Handles the resubmit reply. On success it resets the paid list to null and page 1, then
	 * refetches page 1, so getPayedInsListHandler builds a new adapter and the resubmitted
	 * policy's new status is shown. A false status only toasts.
	 */
	private Handler resubmitInsuHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String data = String.valueOf(msg.obj);
				try {
					JSONObject jsonObject = new JSONObject(data)
							.getJSONObject("result");
					Boolean resultStatus = jsonObject.getBoolean("status");
					if (resultStatus) {
						Toast.makeText(getApplicationContext(), "再次提交保单成功",
								Toast.LENGTH_LONG).show();
						payedModels = null;
						payPageIndex = 1;
						List<String> payedList = new ArrayList<String>();
						payedList.add("access_token:" + getAccessToken());
						payedList.add("paid_status:1");
						payedList.add("current_max:5");
						payedList.add("page:" + payPageIndex);
						payedList.add("max:5");
						ThreadPoolUtils
								.execute(new HttpPostThread(
										getPayedInsListHandler,
										APIAdress.InsureClass,
										APIAdress.GetInsListByUserId,
										payedList));
					} else {
						Toast.makeText(getApplicationContext(), "提交保单失败,请稍后再试!",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadProcessBar.setVisibility(View.GONE);
				}
			}
		}

	};

	/**
	 * Switches tabs: the chosen header gets the selected background and blue text, the other gets
	 * the plain background and dark grey text, and only the chosen container stays visible. No
	 * request is made, so both lists keep their loaded pages.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noPayLinearlayout:
			noPayLinearlayout
					.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
			txtNoPay.setTextColor(Color.parseColor("#4097e6"));
			payedLinearlayout
					.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
			txtPayed.setTextColor(Color.parseColor("#333333"));
			noPayRelativeLayout.setVisibility(View.VISIBLE);
			payedRelativeLayout.setVisibility(View.GONE);
			break;
		case R.id.payedLinearlayout:
			noPayLinearlayout
					.setBackgroundResource(R.drawable.myins_linearlayout_bottom_style);
			txtNoPay.setTextColor(Color.parseColor("#333333"));
			payedLinearlayout
					.setBackgroundResource(R.drawable.myins_linearlayout_bottom_selected_style);
			txtPayed.setTextColor(Color.parseColor("#4097e6"));
			noPayRelativeLayout.setVisibility(View.GONE);
			payedRelativeLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Row view holder stored as the tag of each inflated row and shared by both adapters. Each
	 * adapter fills only the fields it binds: the unpaid one leaves txtEcOrder, actionRelative and
	 * statusColors unset. statusColors keeps the layout's own status text colours, so a recycled
	 * row can be restored after being painted orange.
	 */
	private final class Holder {

		private ImageView insTypeImg;
		private LinearLayout insLinearlayout;
		private TextView txtInsId;
		private TextView txtInsType;
		private LinearLayout insStatusLinearlayout;
		private ImageView showImage;
		private TextView txtStatusName;
		private TextView txtTransDate;
		private TextView txtTransLine;
		private TextView txtFee;
		private TextView txtMailFee;
		private TextView txtShipName;
		private TextView txtEcOrder;
		private LinearLayout allLinearlayout;
		private LinearLayout showDetailsLinearlayout;
		private LinearLayout infoLinearlayout;
		private LinearLayout editLinearlayout;
		private LinearLayout deleteLinearlayout;
		private LinearLayout submitLinearlayout;
		private RelativeLayout actionRelative;
		private ColorStateList statusColors;
	}

	/**
	 * Adapter over the activity's noPayModels list; the handlers mutate that same list and then
	 * call notifyDataSetChanged. Item ids are just positions.
	 */
	public final class NoPayAdapter extends BaseAdapter {
		List<InsuredModel> data;
		Context context;
		LayoutInflater inflater;

		public NoPayAdapter(Context context, List<InsuredModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// The sections hidden here never vary per row in this adapter, so they are hidden once
			// when the row is inflated and recycled rows keep that state.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myins_item_style, null);
				holder = new Holder();
				holder.insTypeImg = (ImageView) convertView
						.findViewById(R.id.insTypeImg);
				holder.insLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.insLinearlayout);
				holder.txtInsId = (TextView) convertView
						.findViewById(R.id.txtInsId);
				holder.txtInsType = (TextView) convertView
						.findViewById(R.id.txtInsType);
				holder.insStatusLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.insStatusLinearlayout);
				holder.showImage = (ImageView) convertView
						.findViewById(R.id.showImage);
				holder.txtStatusName = (TextView) convertView
						.findViewById(R.id.txtStatusName);
				holder.txtTransDate = (TextView) convertView
						.findViewById(R.id.txtTransDate);
				holder.txtTransLine = (TextView) convertView
						.findViewById(R.id.txtTransLine);
				holder.txtFee = (TextView) convertView
						.findViewById(R.id.txtFee);
				holder.txtMailFee = (TextView) convertView
						.findViewById(R.id.txtMailFee);
				holder.txtShipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				holder.allLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.allLinearlayout);
				holder.showDetailsLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.showDetailsLinearlayout);
				holder.infoLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.infoLinearlayout);
				holder.editLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.editLinearlayout);
				holder.deleteLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.deleteLinearlayout);
				holder.submitLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.submitLinearlayout);

				holder.insLinearlayout.setVisibility(View.GONE);
				holder.insStatusLinearlayout.setVisibility(View.GONE);
				holder.infoLinearlayout.setVisibility(View.GONE);
				holder.submitLinearlayout.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final InsuredModel model = data.get(position);
			// An insure_type of "1" selects one logo drawable, and any other value selects the
			// other.
			if (model.getInsure_type().equalsIgnoreCase("1")) {
				holder.insTypeImg.setImageResource(R.drawable.picc1);
			}
			else {
				holder.insTypeImg.setImageResource(R.drawable.pinan1);
			}
			holder.txtInsType.setText(model.getInsurance());

			holder.txtShipName.setText(model.getShip_name());

			// departure_date is a string of seconds since the epoch, turned into milliseconds for
			// SimpleDateFormat. Example: "1500000000" becomes 1500000000000 ms, formatted as
			// yyyy-MM-dd in the device's default time zone. A null or empty value leaves the date
			// view untouched.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String transDate = model.getDeparture_date();
			if (transDate != null && !transDate.isEmpty()) {
				String tempDate = dateFormat.format(new Long(Long
						.parseLong(transDate) * 1000L));
				holder.txtTransDate.setText(tempDate);
			}
			
			// If either end of the route is null, only the separator is shown.
			if (model.getFrom_loc() != null && model.getTo_loc() != null) {
				holder.txtTransLine.setText(model.getFrom_loc() + " 至 "
						+ model.getTo_loc());
			}
			else {
				holder.txtTransLine.setText(" 至 ");
			}

			// Fee display: null or "0" shows "0.00"; "0" needs its own case because
			// DecimalFormat(".00") has no required integer digit and would print ".00". Other
			// strings without a dot are parsed and given two decimals, so "12" becomes "12.00".
			// Strings with a dot, such as "12.5", are shown unchanged.
			String insFee = model.getInsured_fee();
			if (insFee != null) {
				if (insFee.equalsIgnoreCase("0")) {
					holder.txtFee.setText("0.00");
				}
				else {
					if (!insFee.contains(".")) {
						float fee = Float.parseFloat(insFee);
						DecimalFormat insureFormat = new DecimalFormat(".00");
						holder.txtFee.setText(insureFormat.format(fee));
					}
					else {
						holder.txtFee.setText(insFee);
					}
				}
			}
			else {
				holder.txtFee.setText("0.00");
			}

			// Same display rules as the insured fee, applied to the invoice fee.
			String mailFee = model.getInvoice_fee();
			if (mailFee != null) {
				if (mailFee.equalsIgnoreCase("0")) {
					holder.txtMailFee.setText("0.00");
				}
				else {
					if (!mailFee.contains(".")) {
						float fee = Float.parseFloat(mailFee);
						DecimalFormat mailFormat = new DecimalFormat(".00");
						holder.txtMailFee.setText(mailFormat.format(fee));
					}
					else {
						holder.txtMailFee.setText(mailFee);
					}
				}
			}
			else {
				holder.txtMailFee.setText("0.00");
			}

			// Captured as final for the click listeners below. Those listeners are set again on
			// every getView call, so a recycled row always acts on the policy it currently shows.
			final String insuranceId = model.getId();

			// The details area, the whole row and the edit button all open
			// EditInsuranceInfoActivity in edit mode for this policy.
			holder.showDetailsLinearlayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									EditInsuranceInfoActivity.class);
							intent.putExtra("edit", true);
							intent.putExtra("id", insuranceId);
							startActivity(intent);
						}
					});

			holder.allLinearlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id", insuranceId);
					startActivity(intent);
				}
			});

			holder.editLinearlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id", insuranceId);
					startActivity(intent);
				}
			});

			// Stores the id in the activity field before showing the dialog, because
			// deleteInsuranceHandler reads that field to find the row to remove. Only the most
			// recently tapped id is kept. Confirm posts the delete request and dismisses; cancel
			// only dismisses.
			holder.deleteLinearlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectInsuranceId = insuranceId;
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setTitle("您确认要删除该保单吗?");
					builder.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									List<String> tempList = new ArrayList<String>();
									tempList.add("insurance_id:"
											+ selectInsuranceId);
									tempList.add("access_token:"
											+ getAccessToken());
									ThreadPoolUtils
											.execute(new HttpPostThread(
													deleteInsuranceHandler,
													APIAdress.InsureClass,
													APIAdress.DeleteInsurance,
													tempList));
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			});

			return convertView;
		}
	}

	/**
	 * Adapter over payedModels, using the same row layout as the unpaid list. It hides edit and
	 * delete, shows the policy number, and switches sections by the review status.
	 */
	public final class PayedAdapter extends BaseAdapter {
		List<InsuredModel> data;
		Context context;
		LayoutInflater inflater;

		public PayedAdapter(Context context, List<InsuredModel> data) {
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myins_item_style, null);
				holder = new Holder();
				holder.insTypeImg = (ImageView) convertView
						.findViewById(R.id.insTypeImg);
				holder.insLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.insLinearlayout);
				holder.txtInsId = (TextView) convertView
						.findViewById(R.id.txtInsId);
				holder.txtInsType = (TextView) convertView
						.findViewById(R.id.txtInsType);
				holder.insStatusLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.insStatusLinearlayout);
				holder.showImage = (ImageView) convertView
						.findViewById(R.id.showImage);
				holder.txtStatusName = (TextView) convertView
						.findViewById(R.id.txtStatusName);
				holder.txtTransDate = (TextView) convertView
						.findViewById(R.id.txtTransDate);
				holder.txtTransLine = (TextView) convertView
						.findViewById(R.id.txtTransLine);
				holder.txtFee = (TextView) convertView
						.findViewById(R.id.txtFee);
				holder.txtMailFee = (TextView) convertView
						.findViewById(R.id.txtMailFee);
				holder.txtShipName = (TextView) convertView
						.findViewById(R.id.txtShipName);
				holder.txtEcOrder = (TextView) convertView
						.findViewById(R.id.txtEcOrder);
				holder.allLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.allLinearlayout);
				holder.showDetailsLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.showDetailsLinearlayout);
				holder.infoLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.infoLinearlayout);
				holder.editLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.editLinearlayout);
				holder.deleteLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.deleteLinearlayout);
				holder.submitLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.submitLinearlayout);
				holder.actionRelative = (RelativeLayout) convertView
						.findViewById(R.id.actionRelative);
				// Captured once per inflated row, before any orange colour is applied, so the
				// approved branch can restore the original colours on a recycled row.
				holder.statusColors = holder.txtStatusName.getTextColors();

				holder.editLinearlayout.setVisibility(View.GONE);
				holder.deleteLinearlayout.setVisibility(View.GONE);

				convertView.setTag(holder);
			}
			else {
				holder = (Holder) convertView.getTag();
			}

			final InsuredModel model = data.get(position);
			holder.txtInsId.setText(model.getPolicy_no_long());
			holder.txtInsType.setText(model.getInsurance());
			holder.txtShipName.setText(model.getShip_name());

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String transDate = model.getDeparture_date();
			if (transDate != null && !transDate.isEmpty()) {
				String tempDate = dateFormat.format(new Long(Long
						.parseLong(transDate) * 1000L));
				holder.txtTransDate.setText(tempDate);
			}
			holder.txtTransLine.setText(model.getFrom_loc() + " 至 "
					+ model.getTo_loc());

			// Unlike the unpaid adapter, the only special case here is null, which shows "0.00".
			// Strings without a dot are parsed and given two decimals, for example "30" becomes
			// "30.00", and strings with a dot are shown as is.
			String insFee = model.getInsured_fee();
			if (insFee != null) {
				if (!insFee.contains(".")) {
					float fee = Float.parseFloat(insFee);
					DecimalFormat insureFormat = new DecimalFormat(".00");
					holder.txtFee.setText(insureFormat.format(fee));
				}
				else {
					holder.txtFee.setText(insFee);
				}
			}
			else {
				holder.txtFee.setText("0.00");
			}

			String mailFee = model.getInvoice_fee();
			if (mailFee != null) {
				if (!mailFee.contains(".")) {
					float fee = Float.parseFloat(mailFee);
					DecimalFormat mailFormat = new DecimalFormat(".00");
					holder.txtMailFee.setText(mailFormat.format(fee));
				}
				else {
					holder.txtMailFee.setText(mailFee);
				}
			}
			else {
				holder.txtMailFee.setText("0.00");
			}

			// A status of "2" shows the approved label in the layout's own colour, the check image
			// and the e-policy link, and hides the info and action panels. Any other status shows
			// the rejected label in orange with the info and action panels, including resubmit,
			// and hides the image and link. Both branches set every toggled view, because recycled
			// rows carry over the previous row's state.
			if (model.getStatus().equalsIgnoreCase("2")) {
				holder.insStatusLinearlayout.setVisibility(View.VISIBLE);
				holder.infoLinearlayout.setVisibility(View.GONE);
				holder.actionRelative.setVisibility(View.GONE);
				holder.showImage.setVisibility(View.VISIBLE);
				holder.txtStatusName.setTextColor(holder.statusColors);
				holder.txtEcOrder.setVisibility(View.VISIBLE);
				holder.txtStatusName.setText("已通过");
			}
			else {
				holder.insStatusLinearlayout.setVisibility(View.VISIBLE);
				holder.showImage.setVisibility(View.GONE);
				holder.txtStatusName.setTextColor(Color.parseColor("#f38911"));
				holder.txtStatusName.setText("未通过");
				holder.infoLinearlayout.setVisibility(View.VISIBLE);
				holder.actionRelative.setVisibility(View.VISIBLE);
				holder.txtEcOrder.setVisibility(View.GONE);
			}

			final String insuranceId = model.getId();
			// Resubmits this policy; the reply goes to resubmitInsuHandler, which reloads the paid
			// list on success.
			holder.submitLinearlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					List<String> tempList = new ArrayList<String>();
					tempList.add("access_token:" + getAccessToken());
					tempList.add("insurance_id:" + insuranceId);
					ThreadPoolUtils.execute(new HttpPostThread(
							resubmitInsuHandler, APIAdress.InsureClass,
							APIAdress.ReSubmitInsurance, tempList));
				}
			});

			// Both the details area and the whole row open the policy screen with canEdit set to
			// false.
			holder.showDetailsLinearlayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									EditInsuranceInfoActivity.class);
							intent.putExtra("edit", true);
							intent.putExtra("id", insuranceId);
							intent.putExtra("canEdit", false);
							startActivity(intent);
						}
					});

			holder.allLinearlayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							EditInsuranceInfoActivity.class);
					intent.putExtra("edit", true);
					intent.putExtra("id", insuranceId);
					intent.putExtra("canEdit", false);
					startActivity(intent);
				}
			});
			// Requests the e-policy for this policy and shows the progress bar until
			// getDetailHandler handles the reply.
			holder.txtEcOrder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!loadProcessBar.isShown()) {
						loadProcessBar.setVisibility(View.VISIBLE);
					}
					List<String> dataList = new ArrayList<String>();
					dataList.add("insurance_id:" + insuranceId);
					dataList.add("access_token:" + getAccessToken());
					ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler,
							APIAdress.InsureClass, APIAdress.DownloadInsurance,
							dataList));
				}
			});

			return convertView;
		}

	}
	
	/**
	 * Handles the e-policy reply. It logs the raw body; on a true status it opens
	 * NewInsuranceActivity with the returned "url", and otherwise it toasts the server's "msg".
	 * Only JSONException is caught, and the progress bar is hidden in finally.
	 */
	private Handler getDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String resultData = String.valueOf(msg.obj);
				Log.e("下载电子保单===", "" + resultData);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(resultData)
							.getJSONObject("result");
					if (jsonObject.getBoolean("status")) {
						String url = jsonObject.getString("url");
						Intent intent = new Intent(getApplicationContext(),
								NewInsuranceActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}
					else {
						Toast.makeText(MyInsuranceListActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}  finally {
					loadProcessBar.setVisibility(View.GONE);
				}
			}
		};
	};
}
