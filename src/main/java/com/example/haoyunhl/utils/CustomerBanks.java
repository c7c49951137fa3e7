/*
 * Supplies a fixed list of five debit-card banks as BankCardModel entries and maps a bank's full
 * name to its icon.
 */
package com.example.haoyunhl.utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.BankCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可绑定的银行(借记卡)与其图标
 */
public class CustomerBanks {
    private static final CustomerBanks instance = new CustomerBanks();
    /**
     * BANKS and ICONS are parallel: the icon for BANKS[i] is ICONS[i], so an entry must be added
     * to both at the same index.
     */
    private static final String[][] BANKS = {{"中国工商银行", "ICBC"}, {"中国农业银行", "ABC"}, {"中国银行", "BOC"},
            {"中国建设银行", "CCB"}, {"招商银行", "CMB"}};
    private static final int[] ICONS = {R.drawable.bank_icbc, R.drawable.bank_abc, R.drawable.bank_boc,
            R.drawable.bank_ccb, R.drawable.bank_cmb};

    public static CustomerBanks getInstance() {
        return instance;
    }

    public List<BankCardModel> getBanksData() {
        List<BankCardModel> banks = new ArrayList<BankCardModel>();
        for (String[] bank : BANKS) {
            BankCardModel model = new BankCardModel();
            model.setBank_name(bank[0]);
            model.setBank_name_ab(bank[1]);
            model.setCard_type("1");
            banks.add(model);
        }
        return banks;
    }

    public int getBankIconByName(String bankName) {
        for (int i = 0; i < BANKS.length; i++) {
            if (BANKS[i][0].equals(bankName)) return ICONS[i];
        }
        // Names not in the list, including abbreviations such as ICBC, get the default icon.
        return R.drawable.bank_default;
    }
}
