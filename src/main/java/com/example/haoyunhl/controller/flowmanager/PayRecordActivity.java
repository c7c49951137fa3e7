/*
 * Shows the user's paged list of flow-package orders and lets the user delete an order or open its
 * details. Each server call runs as an HttpPostThread on ThreadPoolUtils, and its reply comes back
 * to one of three Handlers, which act only when msg.what is 200. onResume loads page one when no
 * records are held. If records are held and an order was opened, it reloads only that order to
 * refresh its paid flag. The orderId field links row buttons, item clicks, the delete confirmation
 * and the handlers, and payRecordModels is the same list object the adapter draws from.
 */
package com.example.haoyunhl.controller.flowmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.PayRecordModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordActivity extends BaseActivity{
	
	/**
	 * Holds the list. It is hidden in favour of noPayRecordLinearLayout when the first page is
	 * empty, the server reports a false status on page one, or the last record is deleted.
	 */
	RelativeLayout mainContentRelativeLayout;
	
	ListView payRecordList;
	
	LinearLayout noPayRecordLinearLayout;
	
	/**进度条*/
	ProgressBar progressBar;
	/** 页面内容展示适配器 */
	ShowPayRecordAdapter showPayRecordAdapter;
	/**每页显示的行数	 */
	final int PAGE_SIZE = 5;
	/**当前页*/
	int PAGEINDEX = 1;
	/**token*/
	String mAccessToken;
	/**判断是否还有下一页*/
	private boolean hasNext = true;
	/**列表信息*/
	List<PayRecordModel> payRecordModels;
	
	/**
	 * Confirmation panel for deleting an order. A row's delete button shows it; cancel or a
	 * successful delete hides it.
	 */
	private RelativeLayout deleteBoatRelativelayout;
	/**取消删除记录*/
	private Button closeDeleteBoat;
	/**确定删除记录*/
	private Button confirmDeleteBoat;
	
	/**
	 * Id of the order the user last touched. It is only reassigned, never cleared, so once it is
	 * set, every later onResume with a loaded list re-fetches that order's details.
	 */
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		init();
	}
	
	@Override
	protected void onResume() {
		// When records are already held, the loaded pages are kept and only the opened order is
		// refreshed. Otherwise paging restarts from the first page.
		if(payRecordModels != null && payRecordModels.size() > 0){
			// 有订单查看详情并更新状态
			if(orderId != null){
				getOrderDetails();
			}
		}else{
			PAGEINDEX = 1;
			// 初始化信息列表
			initRecordList();
		}
		
		super.onResume();
	}
	
	/**初始化控件和事件*/
	private void init(){
		mainContentRelativeLayout = (RelativeLayout)findViewById(R.id.mainContentRelativeLayout);
		payRecordList = (ListView)findViewById(R.id.orderRecordList);
		noPayRecordLinearLayout = (LinearLayout)findViewById(R.id.noPayRecordLinearLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		deleteBoatRelativelayout = (RelativeLayout)findViewById(R.id.deleteBoatRelativelayout);
		closeDeleteBoat = (Button)findViewById(R.id.closeDeleteBoat);
		confirmDeleteBoat = (Button)findViewById(R.id.confirmDeleteBoat);
		// 取消
		closeDeleteBoat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteBoatRelativelayout.setVisibility(View.GONE);
			}
		});
		// 删除订单
		confirmDeleteBoat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				List<String> params = new ArrayList<String>();
				// Sends the orderId set by the row's delete button; deleteRecordHandler later uses
				// the same field to find the record to remove.
				params.add("order_id:" + orderId);
				ThreadPoolUtils.execute(new HttpPostThread(deleteRecordHandler,
						APIAdress.OrderClass,
						APIAdress.DeleteOrderById,
						params));
			}
		});
		
		// The token is read once here and reused for every page request.
		mAccessToken = getAccessToken();
		
		// 滚动条事件
		payRecordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if (scrollState == SCROLL_STATE_IDLE) {
		            // Runs only when scrolling stops with the last adapter row visible. For
		            // example, with 10 rows loaded, getLastVisiblePosition() must return 9.
		            if (view.getLastVisiblePosition() == view.getCount() - 1) {
		            	// 没有下一页了，提示
		            	if(hasNext){
		            		// The page number is advanced before the request, so scrolling after
		            		// page 1 asks for page 2.
		            		PAGEINDEX ++;
		            		List<String> params = new ArrayList<String>();
		            		params.add("access_token:" + mAccessToken);	
		            		// type_id is sent with an empty value, matching initRecordList.
		            		params.add("type_id:");
		            		params.add("page_size:" + PAGE_SIZE);
		            		params.add("page:" + PAGEINDEX);
		            		// 开始请求数据
		            		ThreadPoolUtils.execute(new HttpPostThread(getHostoryListHandler,
		            				APIAdress.FlowUserRecharge,
		            				APIAdress.GetOrderByUid,
		            				params));
		            	}else{
		            		Toast.makeText(getApplicationContext(),
									"数据已经全部加载完!", Toast.LENGTH_SHORT)
									.show();
		            	}
		                
		            }
                    
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		payRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),OrderDetailsActivity.class);
				// Remembers the opened order so that onResume can refresh its payment status on
				// return.
				orderId = payRecordModels.get(position).getId();
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取订单列表
	 */
	Handler getHostoryListHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 如果状态 跟服务端协调一致
			if (msg.what == 200) {
				// msg.obj carries the response body; replies whose code is not 200 are ignored
				// without any message to the user.
				String body = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(body).getJSONObject("result");
					// 有结果
					if (jsonObject.getBoolean("status")) {
						List<PayRecordModel> data = JsonHelper
								.fromJsonToJava(jsonObject
										.getJSONArray("list"),
										PayRecordModel.class);
						// 如果有数据
						if (data.size() > 0) {
							// A non-empty existing list means this is a later page, so items are
							// appended and the adapter notified. Otherwise this is the first page,
							// and the list and adapter are created.
							if (payRecordModels != null && payRecordModels.size() > 0 ) {
								//加载下一页，存储于 payRecordModels, 通知更新适配器。
								for (PayRecordModel item : data) {
									payRecordModels.add(item);
								}
								
								// A page shorter than PAGE_SIZE ends paging. For example, 3
								// returned items set hasNext false, so the next scroll to the
								// bottom shows the toast instead of requesting.
								if (data.size() < 5) {
									hasNext = false;
								}
								showPayRecordAdapter.notifyDataSetChanged();
							} else {
								
								progressBar
										.setVisibility(View.GONE);
								// The adapter receives this same list object, so later appends and
								// removals on payRecordModels appear after notifyDataSetChanged.
								payRecordModels = new ArrayList<PayRecordModel>();
								for (PayRecordModel item : data) {
									payRecordModels.add(item);
								}
								
								if (data.size() < 5) {
									hasNext = false;
								}

								showPayRecordAdapter = new ShowPayRecordAdapter(
										getApplicationContext(),
										payRecordModels);
								payRecordList
										.setAdapter(showPayRecordAdapter);
							}
						}else{
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}
						
					} else {
						// A false status on a later page, with records already shown, only shows a
						// toast. On the first page it switches to the empty view.
						if (PAGEINDEX != 1 && payRecordModels != null) {
							//无数据
							Toast.makeText(getApplicationContext(),
									"数据已经全部加载完!", Toast.LENGTH_SHORT)
									.show();
						} else {
							progressBar
									.setVisibility(View.GONE);
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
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
	
	/**充值记录列表适配器*/
	public final class ShowPayRecordAdapter extends BaseAdapter{

		Context context;
		/**
		 * Stores a reference to the caller's list rather than a copy, so it shares payRecordModels
		 * with the activity.
		 */
		List<PayRecordModel> payModels;
		
		public ShowPayRecordAdapter(
				Context context,
				List<PayRecordModel> payModels
				){
			this.payModels = payModels;
	        this.context = context;
	        this.inflater = LayoutInflater.from(context);
		}
		
		LayoutInflater inflater;
		
		/**
		 * Cached in each row's tag so that a recycled row skips the findViewById lookups.
		 */
		private final class Holder{
			/**orderNo,payStatus,packageType,packageName,shipName*/			
			TextView txtOrderNo,txtOrderTime,
			txtShipName,txtPayStatus,
			txtPackageType,txtPackageName;
			Button delButton;
			Button payButton;
		}
		
		@Override
		public int getCount() {
			return payModels.size();
		}

		@Override
		public Object getItem(int position) {
			return payModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A recycled convertView reuses its holder. Every field, button visibility and
			// listener is set again below, so nothing from the row's previous item remains.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.pay_record_item,null);
				holder = new Holder();
				holder.txtOrderNo = (TextView)convertView.findViewById(R.id.txtOrderNo);
				holder.txtOrderTime = (TextView)convertView.findViewById(R.id.txtOrderTime);
				holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);
				holder.txtPayStatus = (TextView)convertView.findViewById(R.id.txtPayStatus);
				holder.txtPackageType = (TextView)convertView.findViewById(R.id.txtPackageType);
				holder.txtPackageName = (TextView)convertView.findViewById(R.id.txtPackageName);
				holder.delButton = (Button)convertView.findViewById(R.id.delButton);
				holder.payButton = (Button)convertView.findViewById(R.id.payButton);
				convertView.setTag(holder);
				holder.txtPayStatus.setTag("status");
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			final PayRecordModel model = payModels.get(position);
			holder.txtOrderNo.setText(model.getOrder_no());
			holder.txtOrderTime.setText(model.getDate_format());
			holder.txtShipName.setText(model.getName());
			// is_pay "1" means paid and hides the pay button; any other value, such as "0", shows
			// it.
			if(model.getIs_pay().equalsIgnoreCase("1")){
				// 已支付
				holder.txtPayStatus.setText("已支付");
				holder.txtPayStatus.setTextColor(Color.parseColor("#75c34c"));
				holder.payButton.setVisibility(View.GONE);
				
			}else{
				//未支付
				holder.txtPayStatus.setText("未支付");
				holder.txtPayStatus.setTextColor(Color.parseColor("#ff7e00"));
				holder.payButton.setVisibility(View.VISIBLE);
			}
			// type_id "1" labels the row as a monitoring package; any other value labels it Wifi.
			if(model.getType_id().equalsIgnoreCase("1")){
				// 监控流量
				holder.txtPackageType.setText("监控流量套餐:");
			}else{
				holder.txtPackageType.setText("Wifi流量套餐:");
			}
			holder.txtPackageName.setText(model.getPackage_name());
			
			// Listeners are rebound on each getView so that they capture this position's model
			// rather than the recycled row's old one.
			holder.delButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The confirm button reads this field, so the single shared panel deletes
					// whichever row opened it last.
					orderId = model.getId();
					deleteBoatRelativelayout.setVisibility(View.VISIBLE);
				}
			});
			
			holder.payButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),OrderDetailsActivity.class);
					// Like an item click, this records the order so onResume refreshes its paid
					// flag after the payment screen.
					orderId = model.getId();
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		
	}
	
	/**
	 * 初始化订单列表
	 */
	private void initRecordList(){
		// Requests page PAGEINDEX; onResume calls this only after resetting the page number to 1.
		List<String> params = new ArrayList<String>();
		params.add("access_token:" + mAccessToken);
		params.add("type_id:");
		params.add("page_size:" + PAGE_SIZE);
		params.add("page:" + PAGEINDEX);
		// 开始请求数据
		ThreadPoolUtils.execute(new HttpPostThread(getHostoryListHandler,
				APIAdress.FlowUserRecharge,
				APIAdress.GetOrderByUid,
				params));
	}
	
	/**
	 * 获取订单详情信息
	 */
	private void getOrderDetails(){
		
		List<String> params = new ArrayList<String>();
		params.add("order_id:" + orderId);
		// order_type is fixed to flow, the kind of order this screen lists.
		params.add("order_type:flow");
		
		ThreadPoolUtils.execute(new HttpPostThread(orderDetailsHandler,
				APIAdress.OrderClass,
				APIAdress.GetOrderDetails,
				params));
	}
	
	/**
	 * 查看订单详情Handler
	 */
	private Handler orderDetailsHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 200){
				
				String body = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(body).getJSONObject("result");
					// 有结果
					if(jsonObject.getBoolean("status")){
						PayRecordModel model = JsonHelper
								.fromJsonToJava(jsonObject
										.getJSONObject("info"),
										PayRecordModel.class);

						if (model != null) {

							String is_pay = model.getIs_pay();
							
							// An unpaid result leaves the list as it is and skips the redraw. Only
							// a paid status is written back.
							if(is_pay.equalsIgnoreCase("0")){
								return;
							}
							
							// 更新列表中对应订单的支付状态
							for(PayRecordModel record : payRecordModels){
								if(record.getId().equalsIgnoreCase(orderId)){
									//更新实体
									record.setIs_pay(is_pay);
									break;
								}
							}
							showPayRecordAdapter.notifyDataSetChanged();
						}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	
	private Handler deleteRecordHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 200){
				
				String body = String.valueOf(msg.obj);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(body).getJSONObject("result");
					// 有结果
					if(jsonObject.getBoolean("status")){
						
						deleteBoatRelativelayout.setVisibility(View.GONE);
						
						// 删除更新信息
						int index = 0;
						// Linear search for the index of orderId. If nothing matches, index ends
						// equal to the list size, and the remove below throws; the generic catch
						// absorbs that.
						for(PayRecordModel model : payRecordModels){
							if(model.getId().equals(orderId)){
								break;
							}
							index ++;
						}
						payRecordModels.remove(index);
						
						// Both branches notify the adapter. Emptying the list also swaps in the
						// no-records view.
						if(payRecordModels.size() > 0){
							showPayRecordAdapter.notifyDataSetChanged();
						}else{
							//说明没有充值记录了
							showPayRecordAdapter.notifyDataSetChanged();
							mainContentRelativeLayout.setVisibility(View.GONE);
							noPayRecordLinearLayout.setVisibility(View.VISIBLE);
						}
						
					}else{

						// The failure toast appears only on later pages or with at least five
						// records loaded. For example, on page 1 with 3 records a failed delete
						// shows nothing, and the panel stays open because only success hides it.
						if(PAGEINDEX != 1 || payRecordModels.size() >= 5){
							Toast.makeText(getApplicationContext(), "该充值记录删除失败!", Toast.LENGTH_SHORT).show();
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
}
