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
import com.example.haoyunhl.utils.RpcHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InsuranceTest extends AppTestCase {
    private static Intent started;

    /** Waits until the screen started the next one, and gives it. */
    private static Intent waitStarted(Class<?> screen) throws Exception {
        waitFor(() -> (started = nextStarted()) != null);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object field(Object object, String name) throws Exception {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Picks the item of the list in the latest dialog. */
    private static void pick(int listId, int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    private static JSONObject post(String method, String... params) throws Exception {
        return new JSONObject(new RpcHttp().post(APIAdress.InsureClass, method, Arrays.asList(params)))
                .getJSONObject("result");
    }

    /** Fills in the policy holder on InsuredInfoActivity (cargo insurance) and gives the intent of the goods screen. */
    private static Intent holder(String mobile) throws Exception {
        signIn(mobile, "2");
        Intent intent = new Intent().putExtra("flags", "1");
        InsuredInfoActivity info = Robolectric.buildActivity(InsuredInfoActivity.class, intent).setup().get();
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
        waitFor(() -> field(good, "dialog") != null && "吨".equals(text(good, R.id.txtUnit)));
        click(good, R.id.typeLinearLayout);
        pick(R.id.bigKindListView, 0);
        waitFor(() -> ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sonKindListView)).getCount() > 0);
        pick(R.id.sonKindListView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        assertEquals("粮谷类(集装箱)", text(good, R.id.txtType));
        type(good, R.id.editName, "大米");
        type(good, R.id.editNumber, "100");
        click(good, R.id.nextButton);

        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class,
                waitStarted(TransportActivity.class)).setup().get();
        waitFor(() -> field(transport, "shipAgeDialgList") != null);
        type(transport, R.id.editShipName, "苏航运666");
        click(transport, R.id.shipAgeLinearLayout);
        pick(R.id.listView, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        click(transport, R.id.beginTransLinear);
        pick(R.id.listView, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        type(transport, R.id.editBuildyear, "2012");
        type(transport, R.id.editBeginPlace, "南京港");
        type(transport, R.id.editEndPlace, "上海港");
        type(transport, R.id.editContactPhone, "13912000001");
        click(transport, R.id.nextButton);

        SecureActivity secure = Robolectric.buildActivity(SecureActivity.class, waitStarted(SecureActivity.class))
                .setup().get();
        waitFor(() -> "0.03%".equals(text(secure, R.id.txtRate)));
        type(secure, R.id.editInsuredAmount, "100000");
        assertEquals("30.00", text(secure, R.id.txtFee));
        click(secure, R.id.nextButton);

        EditInsuranceInfoActivity edit = Robolectric.buildActivity(EditInsuranceInfoActivity.class,
                waitStarted(EditInsuranceInfoActivity.class)).setup().get();
        waitFor(() -> "¥30.00".equals(text(edit, R.id.txtTotalMoney)));
        assertEquals("粮食农产品/粮谷类(集装箱)", text(edit, R.id.txtType));
        assertEquals("苏航运666", text(edit, R.id.txtShipName));
        assertEquals("20年以下", text(edit, R.id.txtShipAge));
        click(edit, R.id.txtPay);

        Intent toPay = waitStarted(SecurePayActivity.class);
        assertEquals("30.00", toPay.getStringExtra("price"));
        SecurePayActivity pay = Robolectric.buildActivity(SecurePayActivity.class, toPay).setup().get();
        click(pay, R.id.payButton);
        waitFor(() -> (started = nextStarted()) != null);
        assertEquals("com.example.haoyunhl.controller.wxapi.WXPayEntryActivity", started.getComponent().getClassName());

        MyInsuranceListActivity list = Robolectric.buildActivity(MyInsuranceListActivity.class).setup().get();
        ListView unpaid = list.findViewById(R.id.noPayListView);
        waitFor(() -> unpaid.getAdapter() != null
                && list.findViewById(R.id.payedRecordLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals(1, unpaid.getAdapter().getCount());
        View item = unpaid.getAdapter().getView(0, null, unpaid);
        assertEquals("苏航运666", ((TextView) item.findViewById(R.id.txtShipName)).getText().toString());
        assertEquals("南京港 至 上海港", ((TextView) item.findViewById(R.id.txtTransLine)).getText().toString());
        assertEquals("30.00", ((TextView) item.findViewById(R.id.txtFee)).getText().toString());
    }
}
