/*
 * Shows the signed-in user's cargo listings as a paged pull-to-refresh list and lets the user
 * delete, refresh or bulk-delete them. Each server call is a HttpPostThread run on
 * ThreadPoolUtils, and its reply comes back to one of the Handler fields below, where msg.what 200
 * is treated as a reply to parse. getCargoList(1) sets goodData to null so the list handler builds
 * a fresh adapter, while later pages are appended to the same list. Row buttons store selectedPos
 * and selectedGoodModel before sending, and the reply handlers act on that stored row.
 * Multi-select mode is shared state: isSelected and selectedIds are written by the click handlers
 * and read by the adapter on every redraw.
 */
package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.GoodModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.DateToDateNumber;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.utils.UnitTool;
import com.example.haoyunhl.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen-level click handling for the bottom buttons and the selection bar is done by this
 * activity's own onClick; header and row clicks use inner listeners.
 */
public class MyGoodListActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView goodListView;
	private RelativeLayout hasDataLinearlayout;
	private LinearLayout noDataLinearlayout;
	private Button sendCargo, findCargo;
	/**
	 * Page total derived from the server's totalCount as a ceiling division; compared with
	 * pageIndex to decide whether pull-up may load another page.
	 */
	private int pageCount;
	/**
	 * Last requested page; getCargoList overwrites it, and pull-up increments it before
	 * requesting.
	 */
	private int pageIndex = 1;
	private final int pageSize = 20;
	private LinearLayout selectHead, selectBody;
	private Button cancelSelectBt, selectAllBt, deleteCargos;
	private TextView selectContent;
	private ProgressBar progressBar;
	/**
	 * True while multi-select mode is on; the adapter shows the checkbox column and hides the date
	 * flag when set.
	 */
	private boolean isSelected = false;
	private Context context;
	private ShowRecommandItemViewAdapter goodAdapter;
	private long downTime;
	private List<GoodModel> goodData;
	private HeadTitle headTitle;
	/**
	 * Set when leaving for AddGoodActivity so onResume reloads page 1; pull-down clears it.
	 */
	private boolean refresh;
	/**
	 * Index of the row last acted on; -1 after a pull-down or after opening AddGoodActivity, and
	 * used by the delete reply to pick the row to remove.
	 */
	private int selectedPos;
	/**
	 * Ids ticked in multi-select mode; the adapter reads it so recycled rows show the right
	 * checkbox state.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * Model of the row last tapped; the stop and start reply handlers change its is_stop value in
	 * place.
	 */
	private GoodModel selectedGoodModel;
	// 货盘列表接口返回
	Handler getCargoListHandler = new Handler() {

		// Parses a list-page reply: computes pageCount, then either builds the adapter (first
		// page) or appends to goodData (later pages), and always ends the pull-to-refresh
		// animation.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");

					int totalCount = resultObject.getInt("totalCount");
					// Rounds up so a partial last page counts: totalCount 40 gives 2 pages, 41
					// gives 3, and 0 gives 0.
					pageCount = totalCount % pageSize == 0 ? totalCount / pageSize
							: totalCount / pageSize + 1;
					// 显示控制空数据界面、布局
					if (resultObject.getBoolean("status")) {
						// Only a JSONArray under "list" counts as data; any other value, or a
						// false status, switches to the empty-data layout.
						Object typeobject = resultObject.get("list");

						if (typeobject instanceof JSONArray) {

							hasDataLinearlayout.setVisibility(View.VISIBLE);
							noDataLinearlayout.setVisibility(View.GONE);
							JSONArray dataArray = (JSONArray) typeobject;
							// goodData is null only right after getCargoList(1), so this branch
							// runs for page 1 and the else branch for later pages.
							if (goodData == null) {
								// 将json串转成实体类集合
								goodData = JsonHelper.fromJsonToJava(dataArray, GoodModel.class);

								goodAdapter = new ShowRecommandItemViewAdapter(context, goodData);
								goodListView.setAdapter(goodAdapter);
								// Scroll restore runs only when refresh is set and a row index
								// above 0 was stored; selectedPos of -1 or 0 leaves the list at
								// the top.
								if (refresh) {
									if (selectedPos > 0) {
										ListView view = goodListView.getRefreshableView();
										view.setSelection(selectedPos);
									}
								}
							}

							else {

								// 集合之间的更新
								List<GoodModel> info = JsonHelper.fromJsonToJava(dataArray, GoodModel.class);
								// The adapter holds the same list object as goodData, so adding
								// here and notifying is enough to show the new rows.
								for (int i = 0; i < info.size(); i++) {
									goodData.add(info.get(i));
								}
								goodAdapter.notifyDataSetChanged();

							}
						} else {
							hasDataLinearlayout.setVisibility(View.GONE);
							noDataLinearlayout.setVisibility(View.VISIBLE);
						}
					} else {

						hasDataLinearlayout.setVisibility(View.GONE);
						noDataLinearlayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after success and after a parse failure alike, so the refresh
					// header/footer and progress bar never stay visible.
					if (goodListView != null) {
						goodListView.onRefreshComplete();
						progressBar.setVisibility(View.GONE);
					}
				}

			} else if (goodListView != null) {
				goodListView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		};

	};

	/**
	 * Handles the single-row delete reply; on success it removes the row at selectedPos, so that
	 * index must still point at the deleted row when the reply arrives.
	 */
	private Handler deleteCargoInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						Toast.makeText(getApplicationContext(), "删除货盘成功!", Toast.LENGTH_SHORT).show();
						goodData.remove(selectedPos);
						goodAdapter.notifyDataSetChanged();
					} else
						Toast.makeText(getApplicationContext(), "删除货盘失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	// 多个删除
	private Handler deleteCargosInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");
					if (!resultObject.getBoolean("status"))
						Toast.makeText(getApplicationContext(), "删除货盘失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * After a successful refresh it shows the server's "msg" text and reloads page 1, which
	 * replaces goodData and the adapter.
	 */
	private Handler refreshCargoInfoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						Toast.makeText(context, resultObject.getString("msg"), Toast.LENGTH_SHORT).show();
						getCargoList(1);

					} else
						Toast.makeText(getApplicationContext(), "刷新货盘信息失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	// 暂停货盘
	private Handler stopCargoInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						selectedGoodModel.setIs_stop("1");
						goodAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "暂停货盘成功!", Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(getApplicationContext(), "暂停货盘失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	// 开启货盘
	private Handler startCargoInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject josnObject = new JSONObject(result);
					JSONObject resultObject = josnObject.getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						selectedGoodModel.setIs_stop("0");
						goodAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "开启货盘成功!", Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(getApplicationContext(), "开启货盘失败!", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Inflates the layout and hands all setup, including the first page load, to initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_good_list);

		initView();
	}

	/**
	 * Looks up views, wires click listeners, configures the pull labels and starts the first page
	 * request; the views must be found before getCargoList uses progressBar.
	 */
	private void initView() {

		goodListView = (PullToRefreshListView) findViewById(R.id.goodListView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		sendCargo = (Button) findViewById(R.id.sendCargo);
		sendCargo.setOnClickListener(this);
		findCargo = (Button) findViewById(R.id.findCargo);
		findCargo.setOnClickListener(this);

		hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
		noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
		context = MyGoodListActivity.this;
		// BOTH enables pull-down (reload page 1) and pull-up (next page); the two callbacks in
		// OnRefreshListener2 below handle them.
		goodListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy targets the header labels only, and the (false, true) proxy
		// below targets the footer labels only.
		ILoadingLayout startLabels = goodListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
		startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
		ILoadingLayout endLabels = goodListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
		endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示
		selectHead = (LinearLayout) findViewById(R.id.selectHead);
		cancelSelectBt = (Button) findViewById(R.id.cancelSelectBt);
		cancelSelectBt.setOnClickListener(this);
		selectContent = (TextView) findViewById(R.id.selectContent);
		selectAllBt = (Button) findViewById(R.id.selectAllBt);
		selectAllBt.setOnClickListener(this);
		selectBody = (LinearLayout) findViewById(R.id.selectBody);
		deleteCargos = (Button) findViewById(R.id.deleteCargos);
		deleteCargos.setOnClickListener(this);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		// The header's right text enters multi-select mode; redrawing makes every visible row show
		// its checkbox.
		headTitle.getRightTextView().setText("删除");
		headTitle.getRightTextView().setVisibility(View.VISIBLE);
		headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSelected = true;
				selectHead.setVisibility(View.VISIBLE);
				selectBody.setVisibility(View.VISIBLE);
				if (goodAdapter != null) {
					goodAdapter.notifyDataSetChanged();
				}
			}
		});

		// 下拉刷新上拉加载
		goodListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh = false;
				selectedPos = -1;
				getCargoList(1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the next page only while pages remain: with pageCount 3, pageIndex 2
				// becomes 3 and is fetched, while pageIndex 3 shows the last-page toast.
				if (pageIndex < pageCount) {
					pageIndex++;
					getCargoList(pageIndex);
				} else {
					Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
					// No request is sent on this path, so the list handler never calls
					// onRefreshComplete; this delayed call ends the footer animation after 1000 ms
					// instead.
					goodListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (goodListView != null) {
								goodListView.onRefreshComplete();
							}
						}
					}, 1000);
				}
			}

		});
		// Initial load of the first page.
		getCargoList(1);

	}

	@Override
	public void onResume() {
		if (refresh)
			getCargoList(1);
		super.onResume();
	}

	/**
	 * Sends one page request; page 1 drops goodData so the reply rebuilds the list rather than
	 * appending.
	 */
	private void getCargoList(int page) {
		pageIndex = page;
		// 如果是第一页则清空集合，否则在原有集合中添加数据
		if (page == 1)
			goodData = null;
		progressBar.setVisibility(View.VISIBLE);
		// Parameters are "key:value" strings; the filter keys are sent with empty values, and only
		// the token, page size and page number carry data.
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + getAccessToken());
		params.add("b_port:");
		params.add("b_time:");
		params.add("day_diff:");
		params.add("deal_status:");

		params.add("max:" + pageSize);
		params.add("page:" + pageIndex);
		params.add("shipping_id:");

		// The reply is delivered to getCargoListHandler, which handles both the first page and
		// later pages.
		ThreadPoolUtils.execute(new HttpPostThread(getCargoListHandler, APIAdress.CargoClass,
				APIAdress.GetCargoListByUid, params));
	}

	// 继承适配器
	public final class ShowRecommandItemViewAdapter extends BaseAdapter {

		List<GoodModel> data;
		Context context;
		LayoutInflater inflater;

		public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {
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
			// Row id is just the position, so ids shift whenever a row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;

			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.new_version_cargo_item, null);

				holder = new Holder();
				holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
				holder.authImage = (ImageView) convertView.findViewById(R.id.authImage);

				holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
				holder.txtGoodCount = (TextView) convertView.findViewById(R.id.txtGoodCount);
				holder.txtDateFlag = (TextView) convertView.findViewById(R.id.txtDateFlag);
				holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
				holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);
				holder.txtOrderState = (TextView) convertView.findViewById(R.id.txtOrderState);
				holder.txtGoodPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
				holder.txtGoodUnit = (TextView) convertView.findViewById(R.id.txtGoodUnit);
				holder.txtGoodDate = (TextView) convertView.findViewById(R.id.txtGoodDate);
				holder.txtGoodDateRange = (TextView) convertView.findViewById(R.id.txtGoodDateRange);
				holder.txtOperationState = (TextView) convertView.findViewById(R.id.txtOperationState);
				holder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
				holder.itemshow = (LinearLayout) convertView.findViewById(R.id.itemshow);
				holder.bottomLinearLayout = (LinearLayout) convertView.findViewById(R.id.bottomLinearLayout);
				holder.operationLinkLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.operationLinkLinearlayout);
				holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);

				// These visibilities are fixed once at inflation and not changed later in this
				// method.
				holder.txtOperationState.setVisibility(View.GONE);
				holder.bottomLinearLayout.setVisibility(View.VISIBLE);
				holder.operationLinkLinearlayout.setVisibility(View.VISIBLE);
				holder.operationLinearlayout.setVisibility(View.GONE);

				holder.hasOrderLinearlayout = (LinearLayout) convertView.findViewById(R.id.hasOrderLinearlayout);
				holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
				holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtNoOrder);

				holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);

				// 删除刷新状态
				holder.txtRefresh = (TextView) convertView.findViewById(R.id.txtRefresh);
				holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);

				holder.txtOrderState.setTextSize(15);

				holder.showSelecteItem = (RelativeLayout) convertView.findViewById(R.id.showSelecteItem);
				holder.recycleItemSelected = (CheckBox) convertView.findViewById(R.id.recycle_item_selected);

				// 找货信息框供电话拨打
				holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
				holder.phonecall.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
				convertView.getHeight();
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The row's model; the click listeners below capture it and position as finals.
			final GoodModel model = data.get(position);
			// 货物名称达到8字时，截短
			if (model.getName() != null && model.getName().length() >= 8) {
				holder.txtGoodName.setText(model.getName().substring(0, 8) + "...");
			} else {
				holder.txtGoodName.setText(model.getName());
			}

			// 货物重量
			if (model.getShow_weight().equalsIgnoreCase("随船装"))
				holder.txtGoodCount.setText(model.getShow_weight());
			else
				holder.txtGoodCount.setText(model.getShow_weight() + model.getShow_unit());

			// 起、终点显示
			UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);

			// 开始时间显示
			holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
			// 货物日期浮动范围
			holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");
			// 日期状态文字显示
			holder.txtDateFlag.setText(model.getShow_time());
			// 货物价格显示
			if (Double.parseDouble(model.getPrice()) == 0) {
				holder.txtGoodPrice.setText("面议");
				holder.txtGoodUnit.setVisibility(View.GONE);
			} else {
				holder.txtGoodPrice.setText(model.getPrice() + "元");
				holder.txtGoodUnit.setVisibility(View.VISIBLE);
				holder.txtGoodUnit.setText(model.getPrice_unit());
			}

			// In selection mode the checkbox state is rebuilt from selectedIds each time, since
			// recycled rows would otherwise keep another row's tick.
			if (isSelected) {
				holder.showSelecteItem.setVisibility(View.VISIBLE);
				holder.txtDateFlag.setVisibility(View.INVISIBLE);
				if (selectedIds.contains(model.getId()))
					holder.recycleItemSelected.setChecked(true);
				else
					holder.recycleItemSelected.setChecked(false);
			} else {
				holder.recycleItemSelected.setChecked(false);
				holder.showSelecteItem.setVisibility(View.INVISIBLE);
				holder.txtDateFlag.setVisibility(View.VISIBLE);
			}

			final String dealStatus = model.getDeal_status();
			// The confirm step stores selectedPos and selectedGoodModel before sending, because
			// deleteCargoInfoHandler removes the row by that index when the reply arrives.
			holder.txtDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseDialog dialog = BaseDialogManager.getInstance(context);
					dialog.setMessage("您确认要删除该货盘吗?");
					dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectedPos = position;
							selectedGoodModel = data.get(selectedPos);
							// Both deal_status branches send the same DeleteCargo request with the
							// cargo id and access token.
							if (selectedGoodModel.getDeal_status().equalsIgnoreCase("0")) {
								List<String> params = new ArrayList<String>();
								params.add("cargo_id:" + selectedGoodModel.getId());
								params.add("access_token:" + getAccessToken());

								ThreadPoolUtils.execute(new HttpPostThread(
										deleteCargoInfoHandler, APIAdress.CargoClass,
										APIAdress.DeleteCargo, params));
							} else {
								List<String> params = new ArrayList<String>();
								params.add("cargo_id:" + selectedGoodModel.getId());
								params.add("access_token:" + getAccessToken());

								ThreadPoolUtils.execute(new HttpPostThread(
										deleteCargoInfoHandler, APIAdress.CargoClass,
										APIAdress.DeleteCargo, params));
							}
							dialog.dismiss();
						}
					});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// Stores the tapped row, then asks the server to refresh it; the reply reloads page 1
			// through refreshCargoInfoHandler.
			holder.txtRefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPos = position;
					selectedGoodModel = data.get(selectedPos);
					List<String> params = new ArrayList<String>();
					params.add("cargo_id:" + selectedGoodModel.getId());
					params.add("access_token:" + getAccessToken());

					ThreadPoolUtils.execute(new HttpPostThread(refreshCargoInfoHandler,
							APIAdress.CargoClass, APIAdress.RefreshCargo, params));
				}
			});

			// Row styling depends on deal_status; each branch sets the clickability and colours of
			// txtDelete and txtRefresh so recycled rows do not keep old values.
			if (dealStatus.equalsIgnoreCase("0")) {
				// e_time is parsed as a long and compared with DateToDateNumber.getDateNumber(); a
				// smaller value shows the expired label and disables refresh.
				if (Long.parseLong(model.getE_time()) < DateToDateNumber.getDateNumber()) {
					holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
					holder.txtDelete.setClickable(true);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("已过期");
					holder.txtOrderState.setTextColor(Color.parseColor("#999999"));
					holder.txtRefresh.setClickable(false);
					holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
					holder.hasOrderLinearlayout.setVisibility(View.GONE);
					holder.txtNoOrder.setVisibility(View.GONE);

				} else {
					String callInfo = model.getReq_count();
					// The count block shows only when req_count is non-null and not "0"; otherwise
					// it is hidden.
					if ((callInfo != null) && !callInfo.equalsIgnoreCase("0")) {
						holder.hasOrderLinearlayout.setVisibility(View.VISIBLE);
						holder.txtCount.setText(model.getReq_count());
						holder.txtNoOrder.setVisibility(View.GONE);
					} else {
						holder.hasOrderLinearlayout.setVisibility(View.GONE);
						holder.txtNoOrder.setVisibility(View.GONE);
					}
					holder.txtOrderState.setText("详情>");
					holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
					holder.txtRefresh.setTextColor(Color.parseColor("#2dabff"));
					holder.txtRefresh.setClickable(true);
					holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
					holder.txtDelete.setClickable(true);
				}
			} else if (dealStatus.equalsIgnoreCase("10")) {
				holder.txtCount.setText(model.getReq_count());
				holder.txtOrderState.setText("详情>");
				holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
				holder.txtRefresh.setTextColor(Color.parseColor("#2dabff"));
				holder.txtRefresh.setClickable(true);
				holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
				holder.txtDelete.setClickable(true);
				holder.hasOrderLinearlayout.setVisibility(View.GONE);
				holder.txtNoOrder.setVisibility(View.GONE);

			} else {
				// 刷新按钮灰色不可点击，删除按钮与状态文字按交易状态显示
				switch (dealStatus) {
				case "1":
					holder.txtDelete.setTextColor(Color.parseColor("#999999"));
					holder.txtDelete.setClickable(false);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("运单详情>");
					holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
					break;
				case "2":
					holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
					holder.txtDelete.setClickable(true);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setTextColor(Color.parseColor("#999999"));
					break;
				case "3":
					holder.txtDelete.setTextColor(Color.parseColor("#999999"));
					holder.txtDelete.setClickable(false);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("运单详情>");
					holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
					break;
				case "4":
					holder.txtDelete.setTextColor(Color.parseColor("#999999"));
					holder.txtDelete.setClickable(false);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("运单详情>");
					holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
					break;
				case "5":
					holder.txtDelete.setTextColor(Color.parseColor("#999999"));
					holder.txtDelete.setClickable(false);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("运单详情>");
					holder.txtOrderState.setTextColor(Color.parseColor("#2dabff"));
					break;
				case "8":
				case "9":
					holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
					holder.txtDelete.setClickable(true);
					holder.txtOrderState.setText("已取消");
					holder.txtOrderState.setTextColor(Color.parseColor("#999999"));
					break;
				// Case "11" has no break and falls into default, which only breaks.
				case "11":
					holder.txtDelete.setTextColor(Color.parseColor("#2dabff"));
					holder.txtDelete.setClickable(true);
					holder.txtCount.setText(model.getReq_count());
					holder.txtOrderState.setText("已过期");
					holder.txtOrderState.setTextColor(Color.parseColor("#999999"));
				default:
					break;
				}
				// Every status handled by this switch branch gets a grey, non-clickable refresh
				// button and a hidden count block.
				holder.txtRefresh.setClickable(false);
				holder.txtRefresh.setTextColor(Color.parseColor("#999999"));
				holder.hasOrderLinearlayout.setVisibility(View.GONE);
				holder.txtNoOrder.setVisibility(View.GONE);
			}

			// 货主认证.
			try {
				Object ob = model.getUser();
				if (ob != null && (ob instanceof JSONObject)) {
					if (((JSONObject) ob).getString("review").equalsIgnoreCase("2"))
						holder.authImage.setVisibility(View.VISIBLE);
					else
						holder.authImage.setVisibility(View.GONE);
				}

				else
					holder.authImage.setVisibility(View.GONE);
			} catch (JSONException e) {
				holder.authImage.setVisibility(View.GONE);
			}
			// 处理选择事件
			holder.recycleItemSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String goodId = model.getId();
					if (selectedIds.contains(goodId))
						selectedIds.remove(goodId);
					else
						selectedIds.add(goodId);
					selectContent.setText(String.format(getString(R.string.selectedcount),
							selectedIds.size()));
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
		 */
		private class Holder {
			LinearLayout allLinearlayout;

			TextView txtGoodName;
			TextView txtGoodCount;
			TextView txtDateFlag;
			TextView txtBeginPlace;
			TextView txtEndPlace;
			TextView txtOrderState;
			TextView txtGoodPrice;
			TextView txtGoodUnit;
			TextView txtGoodDate;
			TextView txtGoodDateRange;
			TextView txtOperationState;
			Button callGooder;
			LinearLayout itemshow;
			LinearLayout operationLinkLinearlayout;
			LinearLayout operationLinearlayout;
			LinearLayout hasOrderLinearlayout;
			LinearLayout bottomLinearLayout;

			TextView txtCount;
			TextView txtNoOrder;

			// 删除刷新状态
			TextView txtDelete;
			TextView txtRefresh;
			RelativeLayout showSelecteItem;
			CheckBox recycleItemSelected;

			// 货主认证.
			ImageView authImage;

			// 货盘电话联系
			ImageView phonecall;

			boolean isSelected = false;
		}

	}

	/**
	 * Handles the bottom buttons and the selection bar; row buttons have their own listeners
	 * inside the adapter.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Both buttons open AddGoodActivity and set refresh so the list reloads page 1 on return,
		// scrolled to the top.
		case R.id.findCargo:
		case R.id.sendCargo:
			refresh = true;
			selectedPos = -1;
			startActivity(new Intent(context, AddGoodActivity.class));
			break;
		// Leaves selection mode: hides the bar, resets the count to 0, clears the ids, and redraws
		// so checkboxes disappear.
		case R.id.cancelSelectBt:
			selectHead.setVisibility(View.INVISIBLE);
			selectBody.setVisibility(View.INVISIBLE);
			selectContent.setText(String.format(getString(R.string.selectedcount), 0));
			selectedIds.clear();
			isSelected = false;
			if (goodAdapter != null)
				goodAdapter.notifyDataSetChanged();
			break;
		// Replaces the selection with every loaded row's id; rows on pages not yet fetched are not
		// included.
		case R.id.selectAllBt:
			if (goodData != null && goodData.size() > 0) {
				selectedIds.clear();
				for (int i = 0; i < goodData.size(); i++) {
					selectedIds.add(goodData.get(i).getId());
				}
				if (goodAdapter != null) {
					goodAdapter.notifyDataSetChanged();
					selectContent.setText(String.format(getString(R.string.selectedcount),
							selectedIds.size()));
				}
			}
			break;
		case R.id.deleteCargos:
			if (selectedIds.size() <= 0)
				Toast.makeText(context, "暂无选中货盘", Toast.LENGTH_SHORT).show();
			else {
				// The confirm message includes the number of selected ids, for example 3 selected
				// gives a prompt for 3 cargo entries.
				final BaseDialog dialog = BaseDialogManager.getInstance(context);
				dialog.setMessage("您确认要删除" + selectedIds.size() + "个货盘吗?");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog1, int which) {
						// Sends one DeleteCargo request per id and removes the matching row
						// locally straight away, without waiting for deleteCargosInfoHandler's
						// reply.
						for (int i = 0; i < selectedIds.size(); i++) {
							String id = selectedIds.get(i);

							List<String> params = new ArrayList<String>();
							params.add("cargo_id:" + id);
							params.add("access_token:" + getAccessToken());

							ThreadPoolUtils.execute(new HttpPostThread(deleteCargosInfoHandler,
									APIAdress.CargoClass, APIAdress.DeleteCargo, params));

							// Searches from the end and removes only the first match found; a null
							// goodData starts j at -1 so the loop is skipped.
							for (int j = goodData == null ? -1 : goodData.size() - 1; j >= 0; j--) {
								if (goodData.get(j).getId().equals(id)) {
									goodData.remove(goodData.get(j));
									break;
								}
							}
							goodAdapter.notifyDataSetChanged();
						}
						// Empties selectedIds from the end and resets the label to a fixed text;
						// isSelected is not cleared, so the screen stays in selection mode.
						for (int i = selectedIds.size() - 1; i >= 0; i--) {
							String id = selectedIds.get(i);
							selectedIds.remove(id);
							selectContent.setText("已选择0项");
						}

						goodAdapter.notifyDataSetChanged();
						dialog1.dismiss();
					}
				});
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
			break;
		}
	}
}
