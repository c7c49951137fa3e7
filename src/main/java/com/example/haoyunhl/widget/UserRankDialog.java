/*
 * Builds and shows a dialog in which the user rates another user from 0 to 5. The caller
 * constructs it with a role flag, an image loader and the rated user, may register a submit
 * listener with setPositiveButton, then must call builder() before show(). builder() inflates the
 * layout, fills in the avatar and role texts and wires the buttons and rating bar. The rating
 * listener writes the shared score field, which the submit listener can read back through
 * getScore().
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.UserInfoModel;
import com.example.haoyunhl.utils.AsynImageLoader;
import com.example.haoyunhl.utils.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 用户评分页面
 * 
 */
public class UserRankDialog {

	private Context mContext;
	private Dialog mDialog;
	/**
	 * True selects the 货主 texts for the title, label and zero-score prompt; false selects the 船东
	 * texts.
	 */
	private boolean isRankGooder;// true: 评价货主;false: 评价船东;
	private DialogInterface.OnClickListener mPositiveBtnClickListener;

	private AsynImageLoader asynImageLoader;
	private UserInfoModel userInfoModel;

	private RoundedImageView topImage;
	private CircleImageView userImage;

	private TextView txtFlag;
	private RatingBar ratingBar;
	private TextView txtScore;
	private TextView txtShowInfo;
	private ImageView closeImage;
	private TextView txtSubmit;
	/**
	 * Holds the rounded rating from the user's last change to the bar; it stays 0 until the user
	 * moves the bar.
	 */
	private int score;

	public UserRankDialog(final Context context, final boolean isRankGooder,
			final AsynImageLoader asynImageLoader,
			final UserInfoModel user) {

		mContext = context;
		this.isRankGooder = isRankGooder;

		this.asynImageLoader = asynImageLoader;
		this.userInfoModel = user;
	}

	/**
	 * Returns this, so it can be chained before builder().
	 */
	public UserRankDialog setPositiveButton(
			DialogInterface.OnClickListener listener) {
		this.mPositiveBtnClickListener = listener;
		return this;
	}

	public int getScore() {
		return this.score;
	}

	/**
	 * builder() must have run first, because mDialog is only created there.
	 */
	public void show() {
		mDialog.show();
	}

	public UserRankDialog builder() {

		// 获取Dialog布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext, R.style.Dialog);
		// Touching outside does not dismiss, so the close icon or the caller's listener are the
		// ways to close it.
		mDialog.setCanceledOnTouchOutside(false);

		View view = inflater.inflate(R.layout.user_rank_dialog, null);
		
		// 初始化组件
		topImage = (RoundedImageView) view.findViewById(R.id.topImage);
		// Rounds two corners with radius 10 and leaves the other two square.
		topImage.setCornerRadius(10, 10, 0, 0);
		userImage = (CircleImageView) view.findViewById(R.id.userImage);
		txtFlag = (TextView) view.findViewById(R.id.txtFlag);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		txtScore = (TextView) view.findViewById(R.id.txtScore);
		txtShowInfo = (TextView) view.findViewById(R.id.txtShowInfo);
		closeImage = (ImageView) view.findViewById(R.id.closeImage);
		txtSubmit = (TextView) view.findViewById(R.id.txtSubmit);
		
		//显示用户图像信息
		String imageUrl = userInfoModel.getImage_url();
		// Short URLs fall back to a built-in avatar chosen by sex name. A null URL becomes the
		// four-character text "null", so it goes to the loader branch, which shows R.drawable.user
		// as its default.
		if (String.valueOf(imageUrl).length() < 2) {
			if (userInfoModel.getSex_name().equalsIgnoreCase("男"))
				userImage.setImageResource(R.drawable.user);
			else
				userImage.setImageResource(R.drawable.girl_l);
		} else
			asynImageLoader.showImageAsyn(userImage, String.valueOf(imageUrl),
					R.drawable.user );
			
		//-------------事件处理----------------
		txtSubmit.setOnClickListener(new View.OnClickListener() {
			// Does not dismiss the dialog; the registered listener receives mDialog and
			// BUTTON_POSITIVE and decides what to do. With no listener, the tap does nothing.
			public void onClick(View v) {
				if (mPositiveBtnClickListener != null)
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);				
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses without calling the positive listener.
				mDialog.dismiss();
			}
		});

		// 评价的标题
		if (isRankGooder) {
			txtShowInfo.setText("请评价货主");
			txtFlag.setText("货主");
		} else {
			txtShowInfo.setText("请评价船东");
			txtFlag.setText("船东");
		}

		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Only user changes are handled, so changes made in code leave score and
						// both texts untouched.
						if (fromUser) {
							// For example, a rating of 3.5 rounds to 4 and 2.4 rounds to 2. Any
							// other rounded value leaves showInfo empty.
							score = Math.round(rating);
							String showInfo = "";
							switch (score) {
							case 1:
								showInfo = "非常不满意,合作不愉快";
								break;
							case 2:
								showInfo = "不满意,比较差";
								break;
							case 3:
								showInfo = "一般,需要改善";
								break;
							case 4:
								showInfo = "合作较满意,但仍可改善";
								break;
							case 5:
								showInfo = "合作很满意,无可挑剔";
								break;
							// A rating of 0 brings back the role prompt that builder() set at
							// first.
							case 0:
								if (!isRankGooder)
									showInfo = "请评价船东";
								else
									showInfo = "请评价货主";
								break;
							}
							// A score of 4 is shown as "4分".
							txtScore.setText(String.valueOf(score) + "分");
							txtShowInfo.setText(showInfo);
						}
					}
				});
		mDialog.setContentView(view);
		return this;
	}
}
