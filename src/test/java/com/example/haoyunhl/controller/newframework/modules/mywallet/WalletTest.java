/*
 * End-to-end tests of the wallet screens: setting, changing and SMS-resetting the pay password,
 * binding a bank card in two steps, withdrawing, the balance log, the common questions and the
 * recharge result. Each flow drives a screen with Robolectric, takes the next started intent
 * through started, and builds that screen from it. It then checks both the UI (toasts and texts)
 * and the account record read back through AccountClass.wallet. Some tests put values into that
 * record to set up a case. addCardFirstStep types 135790 as the pay password, so that password has
 * to be set before any card is added.
 */
package com.example.haoyunhl.controller.newframework.modules.mywallet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.net.ThreadPoolUtils;
import com.example.haoyunhl.server.AccountClass;
import com.example.haoyunhl.utils.LocalData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the account of the signed-in user, whose id is kept in LocalData under "id".
     */
    private JSONObject wallet() throws Exception {
        return AccountClass.wallet(new LocalData().GetStringData(app, "id"));
    }

    /** The next activity that the app starts, once the server's answer has arrived. */
    private static Intent started(Class<? extends Activity> screen) throws Exception {
        // The one-element array lets the polling lambda keep the intent it found, because captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        // Fails if some other screen was started first.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void waitForToast(String text) throws Exception {
        // Compares with the exact text of the latest toast, so an older toast with the same text
        // also satisfies it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MyWalletActivity wallet(int row) {
        // Taps the given row on a fresh wallet screen. The caller picks up the screen that row
        // starts.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        click(wallet, row);
        return wallet;
    }

    /** Sets the pay password on SetingPayPasswordActivity: typed twice. */
    private static void setPayPassword(String password) throws Exception {
        SetingPayPasswordActivity set = Robolectric.buildActivity(SetingPayPasswordActivity.class).setup().get();
        // The first entry is the password and the second is its confirmation; both must match for
        // the success toast.
        type(set, R.id.pswView, password);
        type(set, R.id.pswView, password);
        waitForToast("支付密码设置成功!");
    }

    /** MyWallet → AddBankCard (pay password, bank, holder, number) → CardIsExist; answers the next screen or null. */
    private static Intent addCardFirstStep(String cardNo) throws Exception {
        // The wallet screen itself is not kept; only the intent it starts is used.
        wallet(R.id.addBankCardLinearlayout);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class,
                started(AddBankCardActivity.class)).setup().get();
        // The correct pay password reveals the card-details section. The wrong-password test shows
        // it stays GONE otherwise.
        type(add, R.id.pswView, "135790");
        waitFor(() -> add.findViewById(R.id.infoLinearlayout).getVisibility() == View.VISIBLE);
        click(add, R.id.txtSelectBank);
        // The bank list is a separately built activity, so its result is handed back to the add
        // screen by hand with receiveResult.
        Intent toList = started(BankListActivity.class);
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, toList).setup().get();
        ListView banks = list.findViewById(R.id.bankcardListView);
        // Picks the first bank. The first test checks that this stores 中国工商银行 as bank_name.
        banks.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        type(add, R.id.editName, "张三");
        type(add, R.id.editCardNo, cardNo);
        // Clears the old toasts so the wait below reacts only to this submission.
        ShadowToast.reset();
        click(add, R.id.nextButton);
        // Two outcomes are possible: a refusal toast with the screen left open, or the screen
        // finishing. A duplicate card number, for example, yields null.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || add.isFinishing());
        return add.isFinishing() ? started(AddBankCardTwoActivity.class) : null;
    }

    private static void addCard(String mobile, String cardNo) throws Exception {
        AddBankCardTwoActivity two = Robolectric.buildActivity(AddBankCardTwoActivity.class,
                addCardFirstStep(cardNo)).setup().get();
        // The mobile has to equal the login mobile; a different one is refused in the second test.
        type(two, R.id.editPhone, mobile);
        type(two, R.id.editIdentityId, "32010219900101123X");
        click(two, R.id.nextButton);
        waitForToast("绑定银行卡成功！");
    }

    @Test
    public void addBankCardThenTheSameCardIsRefused() throws Exception {
        signIn("13910000001", "2");
        setPayPassword("135790");
        addCard("13910000001", "6222021001112223334");

        JSONObject card = wallet().getJSONArray("cards").getJSONObject(0);
        assertEquals("6222021001112223334", card.getString("card_no"));
        assertEquals("中国工商银行", card.getString("bank_name"));
        assertEquals("1", card.getString("card_type"));
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.bankCardLinearlayout);
        // Cards appear as child views only after the wallet loads, so the test waits for exactly
        // one.
        waitFor(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        BankCardDetailActivity detail = Robolectric.buildActivity(BankCardDetailActivity.class,
                started(BankCardDetailActivity.class)).setup().get();
        // The detail shows the last four digits: 6222021001112223334 gives 尾号3334.
        waitFor(() -> "尾号3334".contentEquals(((TextView) detail.findViewById(R.id.txtLastNumber)).getText()));
        click(detail, R.id.noBindButton);
        assertEquals("13910000001", started(NoBindBankCardActivity.class).getStringExtra("tel_no"));

        // The same number again is refused at the first step, so no second screen is started.
        assertNull(addCardFirstStep("6222021001112223334"));
        assertEquals("该银行卡已被绑定,请您重新输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addBankCardNeedsThePayPasswordAndTheLoginMobile() throws Exception {
        signIn("13910000002", "1");
        setPayPassword("135790");
        wallet(R.id.addBankCardLinearlayout);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class,
                started(AddBankCardActivity.class)).setup().get();
        type(add, R.id.pswView, "111111");
        waitForToast("支付密码输入错误,请你重新输入!");
        // After a wrong password the details section stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.infoLinearlayout).getVisibility());

        AddBankCardTwoActivity two = Robolectric.buildActivity(AddBankCardTwoActivity.class,
                addCardFirstStep("6222021001112225555")).setup().get();
        type(two, R.id.editPhone, "13910009999");
        type(two, R.id.editIdentityId, "32010219900101123X");
        click(two, R.id.nextButton);
        assertEquals("您输入的手机号码和您的登录名称不一致!", ShadowToast.getTextOfLatestToast());
        // The refused phone number leaves the account without any card.
        assertEquals(0, wallet().getJSONArray("cards").length());
    }

    @Test
    public void setThenChangeThePayPassword() throws Exception {
        signIn("13910000003", "2");
        SetingPayPasswordActivity set = Robolectric.buildActivity(SetingPayPasswordActivity.class).setup().get();
        type(set, R.id.pswView, "135790");
        // A confirmation that differs from the first entry is refused before any request.
        type(set, R.id.pswView, "135791");
        assertEquals("您两次填写的密码不一致!", ShadowToast.getTextOfLatestToast());
        setPayPassword("135790");

        wallet(R.id.payPasswordLinearlayout);
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
                started(UpdatePasswordActivity.class)).setup().get();
        // The change flow asks for the old password first, then for the new one twice.
        type(update, R.id.pswView, "000000");
        waitForToast("原始支付密码输入错误,请你重新输入!");
        type(update, R.id.pswView, "135790");
        waitFor(() -> "请输入新的支付密码".contentEquals(((TextView) update.findViewById(R.id.txtInfo)).getText()));
        type(update, R.id.pswView, "246802");
        type(update, R.id.pswView, "246802");
        waitForToast("支付密码设置成功!");
        assertTrue(update.isFinishing());
        // The stored value is kept so the later check can show that a failed attempt does not
        // change it.
        String old = wallet().getString("pay_password");

        UpdatePasswordActivity again = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // After the change, the former password 135790 counts as wrong.
        type(again, R.id.pswView, "135790");
        waitForToast("原始支付密码输入错误,请你重新输入!");
        assertEquals(old, wallet().getString("pay_password"));
    }

    @Test
    public void resetThePayPasswordWithAnSmsCode() throws Exception {
        signIn("13910000004", "2");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        click(update, R.id.txtfindPassword);
        FindPayPasswordActivity find = Robolectric.buildActivity(FindPayPasswordActivity.class,
                started(FindPayPasswordActivity.class)).setup().get();
        // The login mobile is masked as its first three digits, four stars and its last four:
        // 13910000004 becomes 139****0004.
        assertEquals("139****0004", ((TextView) find.findViewById(R.id.editPhone)).getText().toString());
        click(find, R.id.getCode);
        waitForToast("\"验证码\"已发送,请稍等！");
        // The code sent by SMS is read from the private valiCode field by reflection.
        Field sent = FindPayPasswordActivity.class.getDeclaredField("valiCode");
        sent.setAccessible(true);
        String code = (String) sent.get(find);
        // A wrong code is chosen to differ from the real one: 4321 if the code is 1234, otherwise
        // 1234.
        type(find, R.id.editCode, code.equals("1234") ? "4321" : "1234");
        click(find, R.id.nextButton);
        assertEquals("请输入有效\"验证码\"！", ShadowToast.getTextOfLatestToast());
        type(find, R.id.editCode, code);
        click(find, R.id.nextButton);
        // A valid code leads to setting a new pay password. The intent is only checked;
        // setPayPassword builds its own screen.
        started(SetingPayPasswordActivity.class);
        setPayPassword("864200");
        assertTrue(wallet().has("pay_password"));
    }

    @Test
    public void withdrawWhatTheBalanceCovers() throws Exception {
        signIn("13910000005", "2");
        setPayPassword("135790");
        addCard("13910000005", "6222021001112226666");
        // The balance is set straight on the account record before the wallet screen loads.
        wallet().put("balance", "100.00");

        MyWalletActivity home = wallet(R.id.getCrashLinearlayout);
        waitFor(() -> "100.00".contentEquals(((TextView) home.findViewById(R.id.txtBalance)).getText()));
        GetCrashActivity crash = Robolectric.buildActivity(GetCrashActivity.class,
                started(GetCrashActivity.class)).setup().get();
        waitFor(() -> "100.00".contentEquals(((TextView) crash.findViewById(R.id.txtCount)).getText()));
        type(crash, R.id.editNumber, "30.5");
        click(crash, R.id.nextButton);
        GetCrashPayActivity pay = Robolectric.buildActivity(GetCrashPayActivity.class,
                started(GetCrashPayActivity.class)).setup().get();
        waitFor(() -> "尾号6666".contentEquals(((TextView) pay.findViewById(R.id.txtLastNumber)).getText()));
        click(pay, R.id.payButton);
        GetCrashCheckPwdActivity check = Robolectric.buildActivity(GetCrashCheckPwdActivity.class,
                started(GetCrashCheckPwdActivity.class)).setup().get();
        // A wrong password must leave the balance unchanged.
        type(check, R.id.pswView, "000000");
        waitForToast("原始支付密码输入错误,请你重新输入!");
        assertEquals("100.00", wallet().getString("balance"));
        type(check, R.id.pswView, "135790");
        GetCrashPaySuccess success = Robolectric.buildActivity(GetCrashPaySuccess.class,
                started(GetCrashPaySuccess.class)).setup().get();
        assertEquals("尾号6666", ((TextView) success.findViewById(R.id.txtCardNo)).getText().toString());
        assertEquals("30.5", ((TextView) success.findViewById(R.id.txtCount)).getText().toString());
        // 100.00 − 30.5 = 69.50, kept with two decimals.
        assertEquals("69.50", wallet().getString("balance"));
        // The withdrawal is recorded in presents against the bound card number.
        assertEquals("6222021001112226666", wallet().getJSONArray("presents").getJSONObject(0).getString("present_account"));

        wallet(R.id.balanceListLinearlayout);
        BalanceLisActivity list = Robolectric.buildActivity(BalanceLisActivity.class,
                started(BalanceLisActivity.class)).setup().get();
        ListView logs = list.findViewById(R.id.walletLogListView);
        waitFor(() -> logs.getAdapter() != null);
        View row = logs.getAdapter().getView(0, null, logs);
        // The log shows the amount as a negative with two decimals: 30.5 becomes -30.50.
        assertEquals("-30.50", ((TextView) row.findViewById(R.id.txtChangeMoney)).getText().toString());
        assertEquals("提现方式:中国工商银行", ((TextView) row.findViewById(R.id.txtPayType)).getText().toString());
    }

    @Test
    public void balanceRowsAreShownOnceAfterReturning() throws Exception {
        signIn("13910000008", "2");
        // Seeds one withdrawal entry whose c_time is in seconds.
        wallet().getJSONArray("logs").put(new JSONObject().put("type", "2").put("type_name", "提现")
                .put("pay_type_name", "中国工商银行").put("change_money", "-30.50")
                .put("c_time", String.valueOf(System.currentTimeMillis() / 1000)));
        ActivityController<BalanceLisActivity> controller = Robolectric.buildActivity(BalanceLisActivity.class).setup();
        ListView logs = controller.get().findViewById(R.id.walletLogListView);
        waitFor(() -> logs.getAdapter() != null);
        // Pausing and resuming makes the list load again. The check is that the one entry is not
        // appended a second time.
        controller.pause().resume();
        AtomicBoolean answered = new AtomicBoolean();
        ThreadPoolUtils.execute(() -> answered.set(true)); // the requests run one at a time, in order
        // Once the queued marker task has run, the reload queued before it has finished too.
        waitFor(answered::get);
        assertEquals(1, logs.getAdapter().getCount());
    }

    @Test
    public void withdrawMoreThanTheBalanceIsRefused() throws Exception {
        signIn("13910000006", "2");
        setPayPassword("135790");
        addCard("13910000006", "6222021001112227777");
        wallet().put("balance", "20.00");

        GetCrashActivity crash = Robolectric.buildActivity(GetCrashActivity.class).setup().get();
        waitFor(() -> "20.00".contentEquals(((TextView) crash.findViewById(R.id.txtCount)).getText()));
        // 20.01 is above the 20.00 balance, so the screen refuses it itself and starts nothing.
        type(crash, R.id.editNumber, "20.01");
        click(crash, R.id.nextButton);
        assertEquals("\"提现金额\"不能大于您的钱包余额!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // the server checks it too: the balance dropped after the amount was chosen
        Intent intent = new Intent(app, GetCrashCheckPwdActivity.class).putExtra("money", 20f)
                .putExtra("card_no", "6222021001112227777").putExtra("bank_name", "中国工商银行");
        // The password screen is built from a hand-made intent for 20.
        GetCrashCheckPwdActivity check = Robolectric.buildActivity(GetCrashCheckPwdActivity.class, intent).setup().get();
        // The balance is lowered after the amount was chosen but before the password is typed.
        wallet().put("balance", "10.00");
        type(check, R.id.pswView, "135790");
        waitForToast("提现金额不能大于钱包余额");
        assertEquals("10.00", wallet().getString("balance"));
        // After the refusal, no withdrawal is recorded and the balance stays at 10.00.
        assertEquals(0, wallet().getJSONArray("presents").length());
    }

    @Test
    public void commonQuestions() throws Exception {
        signIn("13910000007", "1");
        wallet(R.id.commonQuestionLinearlayout);
        CommonQuestionActivity questions = Robolectric.buildActivity(CommonQuestionActivity.class,
                started(CommonQuestionActivity.class)).setup().get();
        ListView list = questions.findViewById(R.id.questionListView);
        waitFor(() -> list.getAdapter() != null);
        // The list is expected to hold five questions, the first about adding a bank card.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("如何添加银行卡?", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void anUnpaidRechargeShowsTheFailure() {
        // A payResult of false must show the failure section and hide the success one.
        Intent intent = new Intent(app, ReChargePayResultActivity.class).putExtra("money", 50f)
                .putExtra("payResult", false).putExtra("type", "1");
        ReChargePayResultActivity result = Robolectric.buildActivity(ReChargePayResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.failRelative).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.successRelative).getVisibility());
    }
}
