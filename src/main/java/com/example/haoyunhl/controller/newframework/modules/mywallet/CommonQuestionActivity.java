/*
 * Shows the common-questions list as a paged list that loads more when the user scrolls to the
 * end. init requests page 1, and the scroll listener requests each later page. Every response
 * arrives in commenQuestionHandler, which works out the page count once and then appends the new
 * items to one shared list behind the adapter. pageIndex, totalPageCount and questionModels are
 * shared between the listener and the handler. The handler steps pageIndex back when a request
 * fails, so the same page is asked for again on the next scroll.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.CommonQuestionModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonQuestionActivity extends BaseActivity {

	private ListView questionListView;
	private ProgressBar loadProcess;

	/**
	 * This is the 1-based page last requested. It is raised before a request is sent and lowered
	 * again when that request fails.
	 */
	private int pageIndex = 1;
	private final int pageSize = 10;
	/**
	 * This stays 0 until the first successful response sets it. While it is 0, the check pageIndex
	 * < totalPageCount fails, so scrolling only shows the "all loaded" toast.
	 */
	private int totalPageCount;

	/**
	 * This is the same list object the adapter holds, so adding to it and then calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	private List<CommonQuestionModel> questionModels;
	private CommenQuesListViewAdapter commenQuesListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		init();
		questionListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// load the next page once scrolling stops at the last item
				if (scrollState == SCROLL_STATE_IDLE
						&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
					// Example: with 3 pages and pageIndex 3, this check fails and the toast is
					// shown instead of sending a request.
					if (pageIndex < totalPageCount) {
						pageIndex++;
						loadProcess.setVisibility(View.VISIBLE);
						List<String> parmas = new ArrayList<String>();
						parmas.add("catalog_identity:" + "common_problem");
						parmas.add("max:" + pageSize);
						parmas.add("page:" + pageIndex);
						ThreadPoolUtils.execute(new HttpPostThread(
								commenQuestionHandler, APIAdress.ContentClass,
								APIAdress.GetCommonQuesList, parmas));
					} else {
						Toast.makeText(getApplicationContext(), "数据已经全部加载完!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void init() {
		questionListView = (ListView) findViewById(R.id.questionListView);
		loadProcess = (ProgressBar) this.findViewById(R.id.loadProcess);

		// These key:value strings are the request parameters: the catalog, the page size and the
		// page number.
		List<String> parmas = new ArrayList<String>();
		parmas.add("catalog_identity:" + "common_problem");
		parmas.add("max:" + pageSize);
		parmas.add("page:" + pageIndex);
		ThreadPoolUtils.execute(new HttpPostThread(commenQuestionHandler,
				APIAdress.ContentClass, APIAdress.GetCommonQuesList, parmas));
	}

	private Handler commenQuestionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 200 carries the response body in obj, and any other value is treated as a
			// failed request.
			if (msg.what == 200) {
				String jsonResult = String.valueOf(msg.obj);
				try {
					JSONObject mResult = new JSONObject(jsonResult)
							.getJSONObject("result");
					if (mResult.getBoolean("status")) {

						// The count is worked out only from the first response. Later pages keep
						// the value found then.
						if (totalPageCount == 0) {
							int totalCount = mResult.getInt("totalCount");
							// Examples: totalCount 7 or 0 gives 1 page; 20 gives 20/10 = 2 pages;
							// 25 leaves remainder 5, so 25/10 + 1 = 3 pages.
							if (totalCount < pageSize) {
								totalPageCount = 1;
							} else {
								totalPageCount = totalCount % pageSize == 0 ? totalCount
										/ pageSize
										: totalCount / pageSize + 1;
							}
						}

						// The items are read only when "list" is a JSON array. Any other value
						// leaves the list unchanged, but the spinner is still hidden.
						Object obj = mResult.get("list");
						if (obj instanceof JSONArray) {
							List<CommonQuestionModel> questionModesl = JsonHelper
									.fromJsonToJava((JSONArray) obj,
											CommonQuestionModel.class);
							if (questionModesl != null) {
								// The first batch creates the list and the adapter. Later batches
								// only append and notify the adapter.
								if (questionModels == null) {
									questionModels = new ArrayList<CommonQuestionModel>();
									for (int i = 0; i < questionModesl.size(); i++) {
										questionModels.add(questionModesl
												.get(i));
									}
									commenQuesListViewAdapter = new CommenQuesListViewAdapter(
											CommonQuestionActivity.this,
											questionModels);
									questionListView
											.setAdapter(commenQuesListViewAdapter);
								} else {
									if (questionModesl != null) {
										for (int i = 0; i < questionModesl
												.size(); i++) {
											questionModels.add(questionModesl
													.get(i));
										}
									}
									commenQuesListViewAdapter
											.notifyDataSetChanged();

								}

							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "不存在数据!",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The spinner is hidden whether parsing succeeds or throws.
					loadProcess.setVisibility(View.GONE);
				}

			} else {
				// Stepping back undoes the increment from the scroll listener, so the failed page
				// is requested again. It never goes below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				loadProcess.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	class CommenQuesListViewAdapter extends BaseAdapter {

		LayoutInflater inflater;
		Context context;
		List<CommonQuestionModel> data;

		/**
		 * The list is kept by reference and not copied, so items the activity appends to it show
		 * up here.
		 */
		public CommenQuesListViewAdapter(Context c,
				List<CommonQuestionModel> dt) {
			data = dt;
			context = c;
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

		/**
		 * The row view and its Holder are reused through the view tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = inflater.inflate(R.layout.commen_question_item, null);
				holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
				holder.txtContent = (TextView) view
						.findViewById(R.id.txtContent);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}

			CommonQuestionModel model = data.get(position);
			holder.txtTitle.setText(model.getTitle());
			String conStr = model.getContent();
			// Html.fromHtml turns the HTML content into plain text, and trim removes leading and
			// trailing whitespace around it.
			holder.txtContent.setText(Html.fromHtml(conStr).toString().trim());
			return view;
		}

		private class Holder {
			TextView txtTitle;
			TextView txtContent;
		}
	}
}
