/*
 * Shows a bottom sheet listing the user's bank cards, with a title, OK and cancel buttons, and an
 * "add card" row. The constructor only captures the default display. `builder` must run before
 * `setTitle`, `show`, `dismiss` or the getters, because it inflates the views and creates the
 * dialog. The inner adapter draws each card's bank name, an icon looked up by name, the last four
 * characters of the card number and a card-type label. Cancel dismisses the dialog, while OK and
 * the add row are left for the caller to wire.
 */
package com.example.haoyunhl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BankCardModel;
import com.example.haoyunhl.utils.CustomerBanks;
import com.example.haoyunhl.utils.DensityUtil;

import java.util.List;

public class SelectBankListViewDialog {
    private TextView txt_ok, txt_cancel, txt_title;

    private ListView listView;
    private Dialog dialog;
    private Display display;
    private LinearLayout addBankCardLinearlayout;
    private MyBankListViewAdapter myBankListViewAdapter;
    private List<BankCardModel> data;
    private Context context;

    /**
     * Provides the bank-name-to-icon lookup for each row.
     */
    private CustomerBanks instance = CustomerBanks.getInstance();

    public SelectBankListViewDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    /**
     * Returns `this` so the call can be chained, as in `new
     * SelectBankListViewDialog(ctx).builder(cards).show()`.
     */
    public SelectBankListViewDialog builder(List<BankCardModel> data) {
        this.data = data;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_selectbanklistview, null);

        // Makes the sheet at least as wide as the display.
        view.setMinimumWidth(display.getWidth());
        txt_ok = (TextView) view.findViewById(R.id.txtOK);
        txt_cancel = (TextView) view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        txt_title = (TextView) view.findViewById(R.id.txtTitle);
        listView = (ListView) view.findViewById(R.id.listView);
        addBankCardLinearlayout = (LinearLayout) view.findViewById(R.id.addBankCardLinearlayout);

        myBankListViewAdapter = new MyBankListViewAdapter(context, data);
        listView.setAdapter(myBankListViewAdapter);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom-left corner, and `x` and `y` of 0 leave no offset from
        // it.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // 列表最多显示两项的高度
        int count = data.size();
        if (count > 2) {
            count = 2;
        }
        // Each visible row gets the value `dip2px` returns for 92. With 5 cards, `count` is capped
        // at 2, giving two rows of height. With 1 card it is one row, and an empty list gives
        // height 0.
        int height = DensityUtil.dip2px(context, 92) * count;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
        // Applied after `x` and `y` are changed so the window picks up the new position.
        dialogWindow.setAttributes(lp);
        return this;
    }


    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void show() {
        dialog.show();

    }

    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * Holds its own reference to the list passed to `builder` and reads it on every call.
     */
    public final class MyBankListViewAdapter extends BaseAdapter {
        List<BankCardModel> data;
        Context context;
        LayoutInflater inflater;

        public MyBankListViewAdapter(Context context, List<BankCardModel> data) {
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
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated and its child views looked up once, then stored in the tag.
            // Recycled rows reuse that holder instead of searching again.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.bank_item_style, null);
                holder.bankIcon = (ImageView) convertView.findViewById(R.id.bankIcon);
                holder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
                holder.txtLastNumber = (TextView) convertView.findViewById(R.id.txtLastNumber);
                holder.txtCardType = (TextView) convertView.findViewById(R.id.txtCardType);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            //获取银行名称|银行图标|卡类型|尾号
            BankCardModel model = data.get(position);
            String bankName = model.getBank_name();
            holder.txtBankName.setText(bankName);
            int id = instance.getBankIconByName(bankName);
            holder.bankIcon.setImageResource(id);

            String card_no = model.getCard_no();
            // Shows the last four characters after the "尾号" label, so "6222021234567890" becomes
            // "尾号7890". The number must have at least four characters or `substring` throws.
            holder.txtLastNumber.setText("尾号" + card_no.substring(card_no.length() - 4, card_no.length()));
            String card_type = "信用卡";
            // A `card_type` of "1", compared case-insensitively, is labelled 借记卡 (debit card). Any
            // other value is labelled 信用卡 (credit card).
            if (!model.getCard_type().equalsIgnoreCase("1")) {
                card_type = "信用卡";
            } else {
                card_type = "借记卡";
            }
            holder.txtCardType.setText(card_type);

            return convertView;
        }

        private class Holder {
            ImageView bankIcon;
            TextView txtBankName, txtLastNumber, txtCardType;
        }
    }


    /**
     * No click listener is set on OK here, so the caller attaches one through this getter.
     */
    public TextView getOkTextView() {
        return txt_ok;
    }

    public ListView getBankCardListView() {
        return listView;
    }


    /**
     * The caller attaches the add-card action through this getter.
     */
    public LinearLayout getAddBankCardLinearlayout() {
        return addBankCardLinearlayout;
    }

}
