/*
 * Drives the insurance screens under Robolectric: a cargo policy moves from the holder form
 * through goods, transport and cover screens to review and payment, each built from the intent the
 * previous one started, and results are checked in the policy, address and invoice lists. holder
 * signs in, fills the holder form and returns the goods-screen intent, whose "id" extra names the
 * new policy. Much data loads asynchronously, so field reads private fields by reflection to wait
 * for a screen's lists, and pick clicks rows in whichever dialog is latest. post sets up a policy
 * on the server without its screens.
 */
package com.example.haoyunhl.controller.newframework.modules.safemodules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.API.APIAdress;
import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.NewFrameActivity;
import com.example.haoyunhl.model.InsuredModel;
import com.example.haoyunhl.utils.LocalData;
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;

public class InsuranceTest extends AppTestCase {
    /**
     * Static so the waitFor lambdas can assign it, since a lambda cannot assign a local; it holds
     * the last intent read and is overwritten by each wait.
     */
    private static Intent started;

    /** Waits until the screen started the next one, and gives it. */
    private static Intent waitStarted(Class<?> screen) throws Exception {
        // Any started screen ends the wait; one other than the expected screen then fails the
        // assertion instead of being skipped.
        waitFor(() -> (started = nextStarted()) != null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and throws NoSuchFieldException if the name is absent; setAccessible lets a
        // private field be read.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Picks the item of the list in the latest dialog. */
    private static void pick(int listId, int position) {
        // Looks only in the latest dialog, so it must be called while the dialog holding listId is
        // on top; otherwise findViewById gives null.
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        // A null view with the position as id is enough to fire the list's item-click listener.
        list.performItemClick(null, position, position);
    }

    private static JSONObject post(String method, String... params) throws Exception {
        // Each param is a "key:value" string as in the calls below; the reply is parsed as JSON
        // and its "result" object returned, and getJSONObject throws if that key is missing.
        return new JSONObject(new RpcHttp().post(APIAdress.InsureClass, method, Arrays.asList(params)))
                .getJSONObject("result");
    }

    /** Fills in the policy holder on InsuredInfoActivity (cargo insurance) and gives the intent of the goods screen. */
    private static Intent holder(String mobile) throws Exception {
        signIn(mobile, "2");
        // flags "1" opens the cargo form; the ship entry on the insurance tab passes "2".
        Intent intent = new Intent().putExtra("flags", "1");
        InsuredInfoActivity info = Robolectric.buildActivity(InsuredInfoActivity.class, intent).setup().get();
        // Holder and insured are the same company, whose name later becomes the default invoice
        // title.
        type(info, R.id.editHolderName, "南京货运有限公司");
        type(info, R.id.editRecognizeeName, "南京货运有限公司");
        type(info, R.id.editContactPerson, "王明");
        type(info, R.id.editContactPhone, mobile);
        click(info, R.id.nextButton);
        return waitStarted(GoodActivity.class);
    }

    @Test
    public void buyCargoInsuranceLeavesAnUnpaidPolicy() throws Exception {
        Intent toGood = holder("13912000001");

        GoodActivity good = Robolectric.buildActivity(GoodActivity.class, toGood).setup().get();
        // Both the category dialog field and the unit 吨 must be in place, so the type row is
        // tapped only after the screen has loaded.
        waitFor(() -> field(good, "dialog") != null && "吨".equals(text(good, R.id.txtUnit)));
        click(good, R.id.typeLinearLayout);
        pick(R.id.bigKindListView, 0);
        // The sub-categories load after a main category is picked, so the second list is awaited
        // before its row 1 is picked.
        waitFor(() -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sonKindListView)).getCount() > 0);
        pick(R.id.sonKindListView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        // Row 0 of the main list with row 1 of its sub-list gives this type; the review screen
        // later shows both joined by "/".
        assertEquals("粮谷类(集装箱)", text(good, R.id.txtType));
        type(good, R.id.editName, "大米");
        type(good, R.id.editNumber, "100");
        click(good, R.id.nextButton);

        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class,
                waitStarted(TransportActivity.class)).setup().get();
        fillTransport(transport, "苏航运666", "13912000001");

        SecureActivity secure = Robolectric.buildActivity(SecureActivity.class, waitStarted(SecureActivity.class))
                .setup().get();
        // The rate arrives asynchronously, and the fee can only be computed once it has.
        waitFor(() -> "0.03%".equals(text(secure, R.id.txtRate)));
        type(secure, R.id.editInsuredAmount, "100000");
        // 100000 × 0.03% = 30, shown with two decimals.
        assertEquals("30.00", text(secure, R.id.txtFee));
        click(secure, R.id.nextButton);

        EditInsuranceInfoActivity edit = Robolectric.buildActivity(EditInsuranceInfoActivity.class,
                waitStarted(EditInsuranceInfoActivity.class)).setup().get();
        // With no invoice set, the total is just the 30.00 premium, prefixed with ¥.
        waitFor(() -> "¥30.00".equals(text(edit, R.id.txtTotalMoney)));
        assertEquals("粮食农产品/粮谷类(集装箱)", text(edit, R.id.txtType));
        assertEquals("苏航运666", text(edit, R.id.txtShipName));
        // This is the first ship-age entry, picked in fillTransport.
        assertEquals("20年以下", text(edit, R.id.txtShipAge));
        click(edit, R.id.txtPay);

        Intent toPay = waitStarted(SecurePayActivity.class);
        // The price goes to the payment screen as the string "30.00".
        assertEquals("30.00", toPay.getStringExtra("price"));
        SecurePayActivity pay = Robolectric.buildActivity(SecurePayActivity.class, toPay).setup().get();
        click(pay, R.id.payButton);
        waitFor(() -> (started = nextStarted()) != null);
        // Only the WeChat pay screen is started and payment never completes, so the policy stays
        // unpaid.
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", started.getComponent().getClassName());

        MyInsuranceListActivity list = Robolectric.buildActivity(MyInsuranceListActivity.class).setup().get();
        ListView unpaid = list.findViewById(R.id.noPayListView);
        // The count is read only once the adapter exists and the paid-records layout is shown.
        waitFor(() -> unpaid.getAdapter() != null
                && list.findViewById(R.id.payedRecordLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(1, unpaid.getAdapter().getCount());
        View item = unpaid.getAdapter().getView(0, null, unpaid);
        assertEquals("苏航运666", ((TextView) item.findViewById(R.id.txtShipName)).getText().toString());
        // The route joins the begin and end places typed in fillTransport.
        assertEquals("南京港 至 上海港", ((TextView) item.findViewById(R.id.txtTransLine)).getText().toString());
        assertEquals("30.00", ((TextView) item.findViewById(R.id.txtFee)).getText().toString());
    }

    /** Adds a mailing address (the current one) through PostalAddressActivity. */
    private static void addAddress(String mobile) throws Exception {
        PostalAddressActivity postal = Robolectric.buildActivity(PostalAddressActivity.class).setup().get();
        // The region list and the courier list both load asynchronously and must be present before
        // their dialogs are opened.
        waitFor(() -> field(postal, "oneLevelList") != null && field(postal, "expressDialogList") != null);
        type(postal, R.id.editRecvPerson, "李华");
        type(postal, R.id.editPhone, mobile);
        type(postal, R.id.editDetailAddress, "中山路1号");
        click(postal, R.id.selectAddressLinearLayout);
        // The region dialog is kept so the waits below look up the second and third levels in the
        // same dialog; each level loads only after the level above is picked.
        Dialog regions = ShadowDialog.getLatestDialog();
        pick(R.id.oneLevelListView, 0);
        waitFor(() -> ((ListView) regions.findViewById(R.id.twoLevelListView)).getCount() > 0);
        pick(R.id.twoLevelListView, 0);
        waitFor(() -> ((ListView) regions.findViewById(R.id.threeLevelListView)).getCount() > 0);
        pick(R.id.threeLevelListView, 0);
        regions.findViewById(R.id.txtOK).performClick();
        // The first entry at each of the three levels gives this region text.
        assertEquals("江苏省 南京市 玄武区", text(postal, R.id.txtAddress));
        click(postal, R.id.expressLinearLayout);
        // The courier dialog's list also uses R.id.listView; its first entry is picked and
        // confirmed.
        pick(R.id.listView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        // Marks this address as current, which the address list later shows as the default.
        click(postal, R.id.currentLinearLayout);
        click(postal, R.id.nextButton);
        waitFor(postal::isFinishing);
    }

    private static String uid() {
        // Reads the "id" entry from the app's local data, which the address list needs as its
        // "uid" extra.
        return new com.example.haoyunhl.utils.LocalData().GetStringData(
                org.robolectric.RuntimeEnvironment.getApplication(), "id");
    }

    @Test
    public void addressAddedIsListedAndDeleted() throws Exception {
        signIn("13912000003", "2");
        addAddress("13912000003");

        Intent toList = new Intent().putExtra("uid", uid());
        MailAddressListActivity list = Robolectric.buildActivity(MailAddressListActivity.class, toList).setup().get();
        ListView addresses = list.findViewById(R.id.mailAddressListView);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        View item = addresses.getAdapter().getView(0, null, addresses);
        // The default marker, the region and the street are joined, the street with no space
        // before it.
        assertEquals("[默认地址] 江苏省 南京市 玄武区中山路1号", ((TextView) item.findViewById(R.id.txtAddress)).getText().toString());
        // Tapping the row's edit area opens the address form again for this address.
        item.findViewById(R.id.editLinearlayout).performClick();

        PostalAddressActivity edit = Robolectric.buildActivity(PostalAddressActivity.class,
                waitStarted(PostalAddressActivity.class)).setup().get();
        waitFor(() -> "李华".equals(text(edit, R.id.editRecvPerson)));
        // rightText and then txtSubmit delete the address, after which the form finishes.
        click(edit, R.id.rightText);
        click(edit, R.id.txtSubmit);
        waitFor(edit::isFinishing);

        MailAddressListActivity after = Robolectric.buildActivity(MailAddressListActivity.class, toList).setup().get();
        // With no addresses left, the hidden progress bar marks the end of loading, and the list
        // is then expected empty.
        waitFor(() -> after.findViewById(R.id.loadProcessBar).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) after.findViewById(R.id.mailAddressListView)).getCount());
    }

    @Test
    public void invoiceTitleIsSetOnThePolicyAndListedInMyInvoices() throws Exception {
        // The policy id from the holder form is passed on to the invoice manager.
        String id = holder("13912000004").getStringExtra("id");
        addAddress("13912000004");

        InvoiceManagerActivity manager = Robolectric.buildActivity(InvoiceManagerActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The manager shows the receiver of the address just added.
        waitFor(() -> "李华".equals(text(manager, R.id.txtRecePerson)));
        click(manager, R.id.hasBillLinearLayout);
        click(manager, R.id.noInvoiceLinearLayout);
        // hasBillLinearLayout then noInvoiceLinearLayout lead to InvoiceActivity.
        Intent toInvoice = waitStarted(InvoiceActivity.class);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, toInvoice).setup().get();
        // The title defaults to the policy holder's name.
        waitFor(() -> "南京货运有限公司".equals(text(invoice, R.id.txtHolderName)));
        click(invoice, R.id.nextButton);
        Intent title = org.robolectric.Shadows.shadowOf(invoice).getResultIntent();
        assertEquals("南京货运有限公司", title.getStringExtra("title"));
        // Separately built activities are not linked, so the result InvoiceActivity set is handed
        // to the manager by hand as the answer to the intent it started.
        org.robolectric.Shadows.shadowOf(manager).receiveResult(toInvoice, Activity.RESULT_OK, title);
        click(manager, R.id.nextButton);
        // The manager finishes once the invoice is set on the policy.
        waitFor(manager::isFinishing);

        MyInvoiceActivity mine = Robolectric.buildActivity(MyInvoiceActivity.class).setup().get();
        ListView invoices = mine.findViewById(R.id.invoiceListView);
        waitFor(() -> invoices.getCount() == 1);
        View item = invoices.getAdapter().getView(0, null, invoices);
        assertEquals("南京货运有限公司", ((TextView) item.findViewById(R.id.txtTitle)).getText().toString());
        // The mail fee shows as 20 for this invoice.
        assertEquals("20", ((TextView) item.findViewById(R.id.txtMailFee)).getText().toString());
    }

    @Test
    public void deletingAnUnpaidPolicyEmptiesMyList() throws Exception {
        holder("13912000005");
        MyInsuranceListActivity list = Robolectric.buildActivity(MyInsuranceListActivity.class).setup().get();
        ListView unpaid = list.findViewById(R.id.noPayListView);
        waitFor(() -> unpaid.getAdapter() != null);
        // The delete area on row 0 opens a confirmation dialog, and txtSubmit in it confirms.
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.deleteLinearlayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmit).performClick();
        // The empty-list layout shows once the only unpaid policy is gone.
        waitFor(() -> list.findViewById(R.id.noPayRecordLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, unpaid.getAdapter().getCount());
    }

    @Test
    public void quantityOfOnlyAPointIsRefused() throws Exception {
        GoodActivity good = Robolectric.buildActivity(GoodActivity.class, holder("13912000009")).setup().get();
        waitFor(() -> field(good, "dialog") != null && "吨".equals(text(good, R.id.txtUnit)));
        click(good, R.id.typeLinearLayout);
        pick(R.id.bigKindListView, 0);
        waitFor(() -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sonKindListView)).getCount() > 0);
        pick(R.id.sonKindListView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        type(good, R.id.editName, "大米");
        // A lone "." is refused at once with the quantity message, and no screen is started.
        type(good, R.id.editNumber, ".");
        click(good, R.id.nextButton);
        assertEquals("\"数量\"不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void shipAgeTappedBeforeItsListArrivesAsksToRetry() throws Exception {
        Intent toTransport = new Intent().putExtra("id", holder("13912000010").getStringExtra("id")).putExtra("flags", "1");
        // The ship-age row is tapped while the latch from holdRequests is still held, before its
        // list can arrive.
        CountDownLatch held = holdRequests();
        try {
            TransportActivity transport = Robolectric.buildActivity(TransportActivity.class, toTransport).setup().get();
            click(transport, R.id.shipAgeLinearLayout);
            assertEquals("网络不稳定,请您退出重新尝试!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Counted down in finally, whatever the assertion's outcome.
            held.countDown();
        }
    }

    @Test
    public void deletingAPolicyDeletesTheOneChosen() throws Exception {
        holder("13912000011");
        // Two runs give the same account two unpaid policies.
        holder("13912000011");
        MyInsuranceListActivity list = Robolectric.buildActivity(MyInsuranceListActivity.class).setup().get();
        ListView unpaid = list.findViewById(R.id.noPayListView);
        waitFor(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 2);
        // Row 1's id is the one expected to survive.
        String kept = ((InsuredModel) unpaid.getAdapter().getItem(1)).getId();
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.deleteLinearlayout).performClick();
        unpaid.getAdapter().getView(1, null, unpaid); // the list draws a row while the dialog is open
        // Confirming after row 1 has been drawn checks that the delete still acts on row 0, whose
        // delete area was tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmit).performClick();
        waitFor(() -> unpaid.getAdapter().getCount() == 1);

        // A freshly built list shows what remained after the delete, not what the first adapter
        // holds.
        MyInsuranceListActivity after = Robolectric.buildActivity(MyInsuranceListActivity.class).setup().get();
        ListView left = after.findViewById(R.id.noPayListView);
        waitFor(() -> left.getAdapter() != null);
        assertEquals(1, left.getAdapter().getCount());
        assertEquals(kept, ((InsuredModel) left.getAdapter().getItem(0)).getId());
    }

    @Test
    public void buildYearIsKeptWithTheTransport() throws Exception {
        Intent toTransport = new Intent().putExtra("id", holder("13912000012").getStringExtra("id")).putExtra("flags", "1");
        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class, toTransport).setup().get();
        fillTransport(transport, "苏航运668", "13912000012");
        // The cover screen starting shows the transport page was accepted.
        waitStarted(SecureActivity.class);

        TransportActivity edit = Robolectric.buildActivity(TransportActivity.class,
                new Intent(toTransport).putExtra("isEdit", true)).setup().get();
        waitFor(() -> text(edit, R.id.editShipName).equals("苏航运668"));
        // The build year typed in fillTransport is expected back.
        assertEquals("2012", text(edit, R.id.editBuildyear));
    }

    @Test
    public void holderLeftEmptyIsNotSaved() throws Exception {
        signIn("13912000006", "2");
        InsuredInfoActivity info = Robolectric.buildActivity(InsuredInfoActivity.class,
                new Intent().putExtra("flags", "1")).setup().get();
        // Only the insured name is filled, so the empty holder is refused and no screen starts.
        type(info, R.id.editRecognizeeName, "南京货运有限公司");
        click(info, R.id.nextButton);
        assertEquals("\"投保人\"不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    /** A policy whose total is only the invoice postage passes the screen's check, and the server refuses it. */
    @Test
    public void policyWithoutInsuredAmountIsRefusedAtPayment() throws Exception {
        String id = holder("13912000007").getStringExtra("id");
        // Goods, transport and invoice are saved straight through the API, skipping the cover
        // screen, so the policy never gets an insured amount.
        post(APIAdress.SaveGoodInfo, "id:" + id, "goods_mtype_code:02", "goods_stype_code:0201", "goods_name:黄沙",
                "goods_pack_qty:500", "goods_pack_unit:0", "way_bill_no:", "deductible_statement:");
        post(APIAdress.SaveTransPortInfo, "id:" + id, "ship_name:皖货1888", "ship_age_type:2", "from_loc:芜湖港",
                "to_loc:南京港", "departure_date:2026-12-20", "ship_contact_phone:13912000007");
        // The invoice fee of 15 then makes up the whole total, shown as ¥15.00.
        post(APIAdress.SetInvoice, "insurance_id:" + id, "invoice_type:1", "title:南京货运有限公司",
                "title_type:holder_name", "recipient:李华", "recipient_mobile:13912000007",
                "recipient_address:江苏省 南京市 玄武区", "fee:15", "address_detail:中山路1号", "ec_id:2");

        EditInsuranceInfoActivity edit = Robolectric.buildActivity(EditInsuranceInfoActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> "¥15.00".equals(text(edit, R.id.txtTotalMoney)));
        click(edit, R.id.txtPay);
        // The pay tap is refused with this message and no payment screen starts.
        waitFor(() -> "请填写保险金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());
    }

    /** The 货险 tab offers cargo and ship insurance, and its banner opens the stand-in's article. */
    @Test
    public void insuranceTabOffersBothKinds() throws Exception {
        signIn("13912000008", "2");
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), "0", "0");
        new LocalData().SaveData(RuntimeEnvironment.getApplication(), "1", "1");
        NewFrameActivity frame = Robolectric.buildActivity(NewFrameActivity.class, new Intent().putExtra("showIndex", 3)).setup().get();
        // The banner's target may not have loaded at first, so each round taps it again until the
        // started url is the haoyunhl.server base plus article/401.
        waitFor(() -> {
            click(frame, R.id.oilImage);
            return nextStarted().getStringExtra("url").equals(System.getProperty("haoyunhl.server") + "article/401");
        });
        assertEquals(View.VISIBLE, frame.findViewById(R.id.insLearLayoutGoods).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.insLearLayoutShip).getVisibility());
        click(frame, R.id.insLearLayoutShip);
        // The ship entry opens the holder form with flags "2".
        assertEquals("2", waitStarted(InsuredInfoActivity.class).getStringExtra("flags"));
    }

    /** Fills the transport page (ship, first ship age, second transport way, built 2012, 南京港 to 上海港), then 下一步. */
    private static void fillTransport(TransportActivity transport, String shipName, String phone) throws Exception {
        // The ship-age list is awaited before its dialog is opened.
        waitFor(() -> field(transport, "shipAgeDialgList") != null);
        type(transport, R.id.editShipName, shipName);
        click(transport, R.id.shipAgeLinearLayout);
        // Both dialogs use R.id.listView and txtOK, so each is confirmed before the next opens,
        // keeping pick on the right one.
        pick(R.id.listView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        click(transport, R.id.beginTransLinear);
        pick(R.id.listView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        type(transport, R.id.editBuildyear, "2012");
        type(transport, R.id.editBeginPlace, "南京港");
        type(transport, R.id.editEndPlace, "上海港");
        type(transport, R.id.editContactPhone, phone);
        click(transport, R.id.nextButton);
    }
}
