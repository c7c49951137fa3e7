/*
 * Lets the user pick a bank from the fixed list supplied by the CustomerBanks singleton, and
 * returns the choice to the calling screen. Each row shows the bank's icon, name and card type. A
 * tap puts "bank_name" and "bank_name_ab" into a result Intent, sets RESULT_OK and finishes. The
 * caller must start this screen for a result to receive the choice. The activity and its adapter
 * share the same data list, so the tapped position indexes the row that was shown.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BankCardModel;
import com.example.haoyunhl.utils.BaseActivity;
import com.example.haoyunhl.utils.CustomerBanks;

import java.util.List;

/**
 * 银行列表
 */
public class BankListActivity extends BaseActivity {
    private ListView bankCardListView;
    private CustomerBanks instance;
    private List<BankCardModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        bankCardListView = (ListView) findViewById(R.id.bankcardListView);
        instance = CustomerBanks.getInstance();
        // The list comes from the CustomerBanks singleton, not from a request, so the screen fills
        // in at once.
        data = instance.getBanksData();
        BankListViewAdapter adapter = new BankListViewAdapter(
                getApplicationContext(), data);
        bankCardListView.setAdapter(adapter);
        bankCardListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The empty Intent carries only the result extras back to the caller
                        // through setResult.
                        Intent intent = new Intent();
                        intent.putExtra("bank_name", data.get(position).getBank_name());
                        intent.putExtra("bank_name_ab", data.get(position).getBank_name_ab());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * 自定义银行卡列表适配器
     */
    public final class BankListViewAdapter extends BaseAdapter {
        /**
         * 银行数据
         */
        List<BankCardModel> data;
        /**
         * 上下文
         */
        Context context;
        /**
         * 布局加载器
         */
        LayoutInflater inflater;

        public BankListViewAdapter(Context context, List<BankCardModel> data) {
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
                holder = new Holder();
                convertView = inflater.inflate(R.layout.bank_list_item_style, null);
                holder.bankIcon = (ImageView) convertView.findViewById(R.id.bankIcon);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String bankName = data.get(position).getBank_name();
            holder.txtName.setText(bankName);
            holder.bankIcon.setImageResource(instance.getBankIconByName(bankName));
            // A card type of "1", compared without case, is labelled as a debit card. Any other
            // value is labelled as a credit card. A null card type would throw here.
            String cardType = data.get(position).getCard_type().equalsIgnoreCase("1") ? "借记卡" : "信用卡";
            holder.txtType.setText(cardType);
            return convertView;
        }

        /**
         * Caches the row's views in the view tag, so recycled rows skip the findViewById lookups.
         */
        private class Holder {
            ImageView bankIcon;
            TextView txtName;
            TextView txtType;
        }
    }
}
