/*
 * Lets the user choose a common or special invoice and, for a common invoice, whether the title is
 * the policy holder's or the insured person's name, then returns that choice to the calling
 * activity as a result. init reads the insurance id and type from the launching intent and posts a
 * request on the thread pool. getDetailHandler gets the reply on the main thread, fills both names
 * and, when the passed type is not "1", switches to the special tab. onClick keeps isSelectHolder
 * and selectTitle in step with the taps, and both next buttons build the result intent from them
 * and finish.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.thread.HttpPostThread;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.JsonHelper;
import com.example.haoyunhl.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息
 * 
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	// 普通发票
	private TextView txtCommenInvoice;

	// 专用发票
	private TextView txtSpecInvoice;

	// 普通发票图片
	private ImageView commentImage;

	// 专用发票图片
	private ImageView specImage;

	// 普通发票内容显示
	private LinearLayout commentInvoiceLinearlayout;

	// 专用发票内容显示
	private LinearLayout specInvoiceLinearlayout;

	// 投保人图片
	private ImageView holderImage;

	// 被保人图片
	private ImageView recognizeImage;

	// 投保人姓名
	private TextView txtHolderName;

	// 被保人姓名
	private TextView txtRecognizeName;

	// 下一步(publicButton)
	private Button nextButton;

	// 下一步(specNextButton)
	private Button specNextButton;

	// Title
	private TextView txtInfo;

	// 显示的ScrollView
	private ScrollView showScrollView;

	// rootView
	private LinearLayout rootView;

	// mainLinearlayout
	private LinearLayout mainLinearlayout;

	// typeLinearlayout
	private LinearLayout typeLinearlayout;

	// HeadTitle
	private HeadTitle headTitle;

	// 记录当前选中的发票类型:true:普通发票,false:专用发票
	private boolean isSelectHolder = true;

	// 传递过来的保险ID
	private String id;

	// 发票类型:1:普通发票,2:专用发票
	private String type = "1";

	// 选中的被保人,投保人姓名
	private String selectTitle;

	// 加载数据
	// 标识是普通发票还是专用发票
	private Handler getDetailHandler = new Handler() {

		// Handles the reply to the insurance detail request; only what == 200 is processed, and
		// any parse failure is printed and leaves the screen unchanged.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String returnResult = String.valueOf(msg.obj);
				try {
					JSONObject outPutJsonObject = new JSONObject(returnResult);
					// The reply is read as {"result": {"status": ..., "data": {...}}}; on a false
					// status the toast reads "error" from the top-level object, not from result.
					JSONObject resultJsonObject = outPutJsonObject
							.getJSONObject("result");
					boolean status = resultJsonObject.getBoolean("status");
					if (status) {
						JSONObject dataJsonObject = resultJsonObject
								.getJSONObject("data");
						InsuredModel insuredModule = JsonHelper
								.fromJsonToJava(dataJsonObject,
										InsuredModel.class);
						if (insuredModule != null) {

							// 显示投保人和被保人姓名
							txtHolderName.setText(insuredModule.getHolder_name());
							txtRecognizeName.setText(insuredModule
									.getRecognizee_name());
							// Defaults the invoice title to the holder's name, so pressing next
							// without tapping a name still returns a title.
							selectTitle = txtHolderName.getText().toString()
									.trim();

							// Same UI switch as tapping the special invoice tab in onClick;
							// setting isSelectHolder to false makes the next buttons report
							// invoice_type "2".
							if (!type.equalsIgnoreCase("1")) {
								commentInvoiceLinearlayout
										.setVisibility(View.GONE);
								specInvoiceLinearlayout
										.setVisibility(View.VISIBLE);
								txtSpecInvoice
										.setBackgroundResource(R.drawable.invoice_textview_select_bg);
								txtSpecInvoice.setTextColor(Color
										.parseColor("#4097e6"));
								specImage.setVisibility(View.VISIBLE);
								txtCommenInvoice
										.setBackgroundResource(R.drawable.invoice_common_bg);
								txtCommenInvoice.setTextColor(Color
										.parseColor("#666666"));
								commentImage.setVisibility(View.GONE);
								isSelectHolder = false;
							}

						}
					} else {
						// 获取数据失败
						Toast.makeText(getApplicationContext(),
								outPutJsonObject.getString("error"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// 设置布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init, since init looks up every view by id.
		setContentView(R.layout.activity_invoice);
		init();
	}

	// 加载数据
	private void init() {

		// 普通发票
		txtCommenInvoice = (TextView) findViewById(R.id.txtCommenInvoice);

		// 专用发票
		txtSpecInvoice = (TextView) findViewById(R.id.txtSpecInvoice);

		// 普通发票图片
		commentImage = (ImageView) findViewById(R.id.commentImage);

		// 专用发票图片
		specImage = (ImageView) findViewById(R.id.specImage);

		// 普通发票内容显示
		commentInvoiceLinearlayout = (LinearLayout) findViewById(R.id.commentInvoiceLinearlayout);

		// 专用发票内容显示
		specInvoiceLinearlayout = (LinearLayout) findViewById(R.id.specInvoiceLinearlayout);

		// 投保人图片
		holderImage = (ImageView) findViewById(R.id.holderImage);

		// 被保人图片
		recognizeImage = (ImageView) findViewById(R.id.recognizeImage);

		// 投保人姓名
		txtHolderName = (TextView) findViewById(R.id.txtHolderName);

		// 被保人姓名
		txtRecognizeName = (TextView) findViewById(R.id.txtRecognizeName);

		// 下一步(publicButton)
		nextButton = (Button) findViewById(R.id.nextButton);

		// 下一步(specNextButton)
		specNextButton = (Button) findViewById(R.id.specNextButton);

		// Title
		txtInfo = (TextView) findViewById(R.id.txtInfo);

		// 显示的ScrollView
		showScrollView = (ScrollView) findViewById(R.id.showScrollView);

		// rootView
		rootView = (LinearLayout) findViewById(R.id.rootView);

		// mainLinearlayout
		mainLinearlayout = (LinearLayout) findViewById(R.id.mainLinearlayout);

		// typeLinearlayout
		typeLinearlayout = (LinearLayout) findViewById(R.id.typeLinearLayout);

		// HeadTitle
		headTitle = (HeadTitle) findViewById(R.id.headTitle);

		// 设置Title的显示样式
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#fe5558"));
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				"如需开具增值税发票请提供以下信息，");
		spannableStringBuilder.append("保险专员将第一时间联系您!");
		// The first string is 17 characters long, so the span starting at index 17 colours only
		// the appended second sentence red.
		spannableStringBuilder.setSpan(colorSpan, 17,
				spannableStringBuilder.length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtInfo.setText(spannableStringBuilder);

		// 注册具体的监听器
		txtCommenInvoice.setOnClickListener(this);
		txtSpecInvoice.setOnClickListener(this);
		holderImage.setOnClickListener(this);
		recognizeImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		specNextButton.setOnClickListener(this);
		txtHolderName.setOnClickListener(this);
		txtRecognizeName.setOnClickListener(this);

		// 获取传递过来的保单Id
		id = getIntent().getStringExtra("id");
		// type replaces the default "1" with whatever the caller passed; getDetailHandler reads it
		// when the reply arrives to choose the starting tab.
		type = getIntent().getStringExtra("type");

		// 加载数据(获取被保险人信息)
		List<String> params = new ArrayList<>();
		// Parameters are sent as "key:value" strings; the request runs on the thread pool and its
		// result comes back through getDetailHandler.
		params.add("insurance_id" + ":" + id);
		params.add("access_token" + ":" + getAccessToken());
		ThreadPoolUtils
				.execute(new HttpPostThread(getDetailHandler,
						APIAdress.InsureClass, APIAdress.GetInsurance,
						params));

		// 对于低端屏幕设置
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On displays 800 pixels tall or less the scroll area is fixed at 360 pixels instead of
		// its layout height; for example a 480x800 screen takes this branch and a 720x1280 one
		// does not.
		if (dm.heightPixels <= 800) {
			LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) showScrollView.getLayoutParams();
			scrollParams.height = 360;
			showScrollView.setLayoutParams(scrollParams);
		}
	}

	// 注册具体的按钮事件
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The tab ids swap the visible panel and highlight, the image and name ids set the title
		// choice, and the two next ids end the activity with RESULT_OK.
		switch (v.getId()) {
		case R.id.txtCommenInvoice:
			// 普通发票
			commentInvoiceLinearlayout.setVisibility(View.VISIBLE);
			specInvoiceLinearlayout.setVisibility(View.GONE);
			txtCommenInvoice
					.setBackgroundResource(R.drawable.invoice_textview_select_bg);
			txtCommenInvoice.setTextColor(Color.parseColor("#4097e6"));
			commentImage.setVisibility(View.VISIBLE);
			txtSpecInvoice
					.setBackgroundResource(R.drawable.invoice_common_bg);
			txtSpecInvoice.setTextColor(Color.parseColor("#666666"));
			specImage.setVisibility(View.GONE);
			// isSelectHolder records the invoice tab, not the holder choice: true means common
			// invoice, reported as invoice_type "1".
			isSelectHolder = true;
			break;
		case R.id.txtSpecInvoice:
			// 专用发票
			commentInvoiceLinearlayout.setVisibility(View.GONE);
			specInvoiceLinearlayout.setVisibility(View.VISIBLE);
			txtSpecInvoice
					.setBackgroundResource(R.drawable.invoice_textview_select_bg);
			txtSpecInvoice.setTextColor(Color.parseColor("#4097e6"));
			specImage.setVisibility(View.VISIBLE);
			txtCommenInvoice
					.setBackgroundResource(R.drawable.invoice_common_bg);
			txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
			commentImage.setVisibility(View.GONE);
			isSelectHolder = false;
			break;
		// Tapping the holder check image and tapping the holder name do the same thing, so either
		// view selects the holder as title; the insured person's image and name mirror this.
		case R.id.holderImage:
			// 投保人图片
			holderImage.setImageResource(R.drawable.form_choose_yes);
			recognizeImage.setImageResource(R.drawable.form_choose_no);
			selectTitle = txtHolderName.getText().toString().trim();
			break;
		case R.id.recognizeImage:
			// 被保人图片
			recognizeImage.setImageResource(R.drawable.form_choose_yes);
			holderImage.setImageResource(R.drawable.form_choose_no);
			selectTitle = txtRecognizeName.getText().toString().trim();
			break;
		case R.id.nextButton:
			// 普通发票
			intent = new Intent();
			// title_type comes from comparing selectTitle with the holder name: with holder "A"
			// and insured "B", choosing B gives "recognizee_name"; if both names are equal the
			// result is "holder_name" whichever was tapped.
			intent.putExtra("invoice_type", isSelectHolder ? "1" : "2");
			intent.putExtra("title", selectTitle);
			intent.putExtra("title_type", txtHolderName.getText().toString()
					.trim().equals(selectTitle) ? "holder_name"
					: "recognizee_name");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.specNextButton:
			// 专用发票
			intent = new Intent();
			intent.putExtra("invoice_type", isSelectHolder ? "1" : "2");
			// This path sends empty title and title_type whatever name is selected; invoice_type
			// still follows isSelectHolder.
			intent.putExtra("title", "");
			intent.putExtra("title_type", "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.txtHolderName:
			// 投保人姓名
			holderImage.setImageResource(R.drawable.form_choose_yes);
			recognizeImage.setImageResource(R.drawable.form_choose_no);
			selectTitle = txtHolderName.getText().toString().trim();
			break;
		case R.id.txtRecognizeName:
			// 被保人姓名
			recognizeImage.setImageResource(R.drawable.form_choose_yes);
			holderImage.setImageResource(R.drawable.form_choose_no);
			selectTitle = txtRecognizeName.getText().toString().trim();
			break;
		default:
			break;
		}
	}
}
