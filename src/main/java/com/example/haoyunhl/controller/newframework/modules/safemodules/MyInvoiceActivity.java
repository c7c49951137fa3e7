/*
 * Lists the invoices attached to the user's insurance policies. onCreate issues two list requests,
 * paid_status 1 and then 0, each for page 1 with at most 100 policies. Both replies go to
 * getListHandler. The handler turns each reply into policy models, takes the invoice from every
 * policy that has one, appends it to invoices and refreshes the adapter, which reads the same
 * list. The replies can arrive in either order, so rows are grouped by reply rather than sorted by
 * status.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.model.InvoiceModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的发票: 我的保单(未支付和已支付)上开具的发票
 */
public class MyInvoiceActivity extends BaseActivity {
	private ListView invoiceListView;
	private LinearLayout noInvoiceLinearLayout;
	private HeadTitle headTitle;
	/**
	 * Shared by reference with the adapter, so appending here and then calling
	 * notifyDataSetChanged is how rows appear. The list is never cleared, so each reply only adds
	 * to it.
	 */
	private List<InvoiceModel> invoices = new ArrayList<InvoiceModel>();
	private InvoiceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_invoice);
		headTitle = (HeadTitle) findViewById(R.id.headTitle);
		invoiceListView = (ListView) findViewById(R.id.invoiceListView);
		noInvoiceLinearLayout = (LinearLayout) findViewById(R.id.noInvoiceLinearLayout);
		headTitle.getTitleTextView().setText("我的发票");
		adapter = new InvoiceAdapter(this, invoices);
		invoiceListView.setAdapter(adapter);
		for (String paidStatus : new String[] { "1", "0" }) {
			List<String> params = new ArrayList<String>();
			params.add("access_token:" + getAccessToken());
			params.add("paid_status:" + paidStatus);
			params.add("page:1");
			params.add("max:100");
			// The two requests run concurrently, and the handler cannot tell which status a reply
			// belongs to.
			ThreadPoolUtils.execute(new HttpPostThread(getListHandler, nethand, APIAdress.InsureClass,
					APIAdress.GetInsListByUserId, params));
		}
	}

	private Handler getListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) {
				try {
					JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					if (result.getBoolean("status")) {
						JSONArray data = result.getJSONArray("data");
						List<InsuredModel> list = JsonHelper.fromJsonToJava(data, InsuredModel.class);
						for (InsuredModel model : list) {
							// Policies without an invoice are skipped. The invoice must be a
							// JSONObject: any other type throws, ends processing of that reply,
							// and leaves earlier additions in the list without a refresh.
							if (model.getInvoice() != null) {
								invoices.add(JsonHelper.fromJsonToJava((JSONObject) model.getInvoice(),
										InvoiceModel.class));
							}
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every 200 reply, even one that failed to parse. The empty view
				// therefore reflects whatever has built up so far and can still switch when the
				// second reply adds rows.
				noInvoiceLinearLayout.setVisibility(invoices.isEmpty() ? View.VISIBLE : View.GONE);
				invoiceListView.setVisibility(invoices.isEmpty() ? View.GONE : View.VISIBLE);
			}
		}
	};

	final class InvoiceAdapter extends BaseAdapter {
		private List<InvoiceModel> data;
		private LayoutInflater inflater;

		public InvoiceAdapter(Context context, List<InvoiceModel> data) {
			this.data = data;
			inflater = LayoutInflater.from(context);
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
			if (convertView == null) {
				// Rows are inflated once and then reused; every field is set on each call, so no
				// stale values survive recycling.
				convertView = inflater.inflate(R.layout.my_invoice_item, null);
			}
			// The invoice type label is fixed text, and the address is the recipient address and
			// the detail joined with no separator.
			InvoiceModel model = data.get(position);
			((TextView) convertView.findViewById(R.id.txtTitle)).setText(model.getTitle());
			((TextView) convertView.findViewById(R.id.txtInvoiceType)).setText("增值税普通发票");
			((TextView) convertView.findViewById(R.id.txtRecePerson)).setText(model.getRecipient());
			((TextView) convertView.findViewById(R.id.txtAddress)).setText(model.getRecipient_address()
					+ model.getAddress_detail());
			((TextView) convertView.findViewById(R.id.txtMailFee)).setText(model.getFee());
			return convertView;
		}
	}
}
