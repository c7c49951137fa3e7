package com.example.haoyunhl.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CargoListingsTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the place field of the screen, searches the port on SelectPositionActivity and hands its choice back. */
    static void pickPort(Activity screen, int field, int requestCode, String port) throws Exception {
        click(screen, field);
        Intent toSelect = nextStarted();
        assertEquals(SelectPositionActivity.class.getName(), toSelect.getComponent().getClassName());
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, toSelect).setup().get();
        ((EditText) select.findViewById(R.id.editSearch)).setText(port);
        ListView found = (ListView) select.findViewById(R.id.searchListView);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(select.isFinishing());
        shadowOf(screen).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Publishes a cargo from Nanjing to Wuhu on AddGoodActivity; answers the GoodDetailActivity intent it opens. */
    static Intent publish(String name, String fee) throws Exception {
        AddGoodActivity add = Robolectric.buildActivity(AddGoodActivity.class).setup().get();
        pickPort(add, R.id.txtBeginPlace, 0, "南京");
        pickPort(add, R.id.txtEndPlace, 1, "芜湖");
        type(add, R.id.editGoodName, name);
        type(add, R.id.editGoodNumber, "2000");
        type(add, R.id.editTransFee, fee);
        click(add, R.id.nextButton);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertTrue(add.isFinishing());
        return next[0];
    }

    private static ListView myList(MyGoodListActivity list) {
        return (ListView) list.findViewById(R.id.goodListView).findViewById(android.R.id.list);
    }

    @Test
    public void publishCargoThenSeeItInMyList() throws Exception {
        signIn("13909000001", "2");
        Intent toDetail = publish("黄沙", "35");
        assertEquals(GoodDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("发布货盘成功!", ShadowToast.getTextOfLatestToast());

        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, toDetail).setup().get();
        waitFor(() -> text(detail, R.id.txtGoodName).equals("黄沙"));
        assertEquals("江苏 南京港", text(detail, R.id.txtBeginPlace));
        assertEquals("安徽 芜湖港", text(detail, R.id.txtEndPlace));
        assertEquals("2000吨", text(detail, R.id.txtGoodCount));
        assertEquals("35元/吨", text(detail, R.id.txtGoodPrice));

        MyGoodListActivity list = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        waitFor(() -> myList(list).getAdapter() != null && myList(list).getAdapter().getCount() > 1);
        ListView view = myList(list);
        View item = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        assertEquals("黄沙", text(item, R.id.txtGoodName));
        assertEquals("江苏 南京港", text(item, R.id.txtBeginPlace));
    }

    @Test
    public void deleteAndRefreshMyCargo() throws Exception {
        signIn("13909000002", "2");
        publish("煤炭", "");
        publish("钢材", "40");

        MyGoodListActivity list = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        waitFor(() -> myList(list).getAdapter() != null && myList(list).getAdapter().getCount() > 2);
        ListView view = myList(list);
        int first = view.getHeaderViewsCount();
        View newest = view.getAdapter().getView(first, null, view);
        assertEquals("钢材", text(newest, R.id.txtGoodName));
        assertEquals("面议", text(view.getAdapter().getView(first + 1, null, view), R.id.txtGoodPrice));

        // refreshing the older cargo puts it on top
        View older = view.getAdapter().getView(first + 1, null, view);
        Thread.sleep(1100);
        older.findViewById(R.id.txtRefresh).performClick();
        waitFor(() -> "刷新货盘成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(myList(list).getAdapter().getView(first, null, myList(list)), R.id.txtGoodName).equals("煤炭"));

        myList(list).getAdapter().getView(first, null, myList(list)).findViewById(R.id.txtDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPositive).performClick();
        waitFor(() -> "删除货盘成功!".equals(ShadowToast.getTextOfLatestToast()));

        MyGoodListActivity again = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        waitFor(() -> myList(again).getAdapter() != null);
        ListView left = myList(again);
        assertEquals(1, left.getAdapter().getCount() - left.getHeaderViewsCount() - left.getFooterViewsCount());
        assertEquals("钢材", text(left.getAdapter().getView(first, null, left), R.id.txtGoodName));
    }

    @Test
    public void requiredFieldsAndUnknownPort() throws Exception {
        signIn("13909000003", "2");
        AddGoodActivity add = Robolectric.buildActivity(AddGoodActivity.class).setup().get();
        click(add, R.id.nextButton);
        assertEquals("\"起运地\"不能为空!", ShadowToast.getTextOfLatestToast());
        pickPort(add, R.id.txtBeginPlace, 0, "南京");
        click(add, R.id.nextButton);
        assertEquals("\"目的地\"不能为空!", ShadowToast.getTextOfLatestToast());
        pickPort(add, R.id.txtEndPlace, 1, "南京");
        click(add, R.id.nextButton);
        assertEquals("\"货物名称\"不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editGoodName, "黄沙");
        click(add, R.id.nextButton);
        assertEquals("\"起运地\"和\"目的地\"不能相同!", ShadowToast.getTextOfLatestToast());

        // a port id that the server's port list doesn't hold is refused
        Intent unknown = new Intent().putExtra("parent_id", "9").putExtra("value", "999").putExtra("text", "火星-无名港");
        shadowOf(add).receiveResult(new Intent(add, SelectPositionActivity.class), Activity.RESULT_OK, unknown);
        click(add, R.id.nextButton);
        waitFor(() -> "发布货盘失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.findViewById(R.id.nextButton).isEnabled());
    }

    @Test
    public void frequentGoodsFillTheName() throws Exception {
        signIn("13909000004", "2");
        UsedActivity empty = Robolectric.buildActivity(UsedActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        publish("玉米", "");
        AddGoodActivity add = Robolectric.buildActivity(AddGoodActivity.class).setup().get();
        click(add, R.id.rl_used);
        Intent toUsed = nextStarted();
        UsedActivity used = Robolectric.buildActivity(UsedActivity.class, toUsed).setup().get();
        ListView names = (ListView) used.findViewById(R.id.provinceListView);
        waitFor(() -> names.getAdapter().getCount() == 1);
        names.getAdapter().getView(0, null, names).findViewById(R.id.rl_cover).performClick();
        shadowOf(add).receiveResult(toUsed, Activity.RESULT_OK, shadowOf(used).getResultIntent());
        assertEquals("玉米", text(add, R.id.editGoodName));
    }
}
