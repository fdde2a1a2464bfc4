/*
 * Runs the find-goods list after signing in: each test opens the main screen, then the goods
 * screen, and waits for its first page of 10 items. The tests cover paging to the last page,
 * quoting and changing a quote through the bidding dialog, refusals from the back end, rebinding
 * of recycled rows, reloading when the screen comes back, the route screen and the detail screen.
 * Items are read straight from the screen's seekGoodsDatas list, and rows are built from its
 * adapter with no recycled view unless a test passes one.
 */
package com.gy.peichebaocar;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.DetailedDataActivity;
import com.gy.peichebaocar.ui.MainActivity;
import com.gy.peichebaocar.ui.SeeRoadActivity;
import com.gy.peichebaocar.ui.SeekGoodsActivity;
import com.gy.peichebaocar.utils.BiddingOfferDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodsTest extends AppTest {
    private SeekGoodsActivity goods;
    private ListView list;

    @Before
    public void openGoods() {
        signIn();
        start(MainActivity.class, null);
        goods = start(SeekGoodsActivity.class, null);
        list = (ListView) goods.findViewById(R.id.listview_informationGoods_SeekGoodsActivity);
        // The first page holds 10 items.
        waitFor(() -> goods.seekGoodsDatas.size() == 10);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listPagesToTheLastPage() {
        scrollToEnd(list);
        // The second page adds the last 3 items, 13 in all.
        waitFor(() -> goods.seekGoodsDatas.size() == 13);
        scrollToEnd(list);
        assertEquals("亲，已经没有数据了", ShadowToast.getTextOfLatestToast());
        // The scroll past the last page only gives the toast; the list keeps its 13 items.
        assertEquals(13, goods.seekGoodsDatas.size());
    }

    @Test
    public void quoteThenChangeTheQuote() {
        View first = row(0);
        assertEquals("G1001", text(first, R.id.textview_orderid_seekGoodsItem));
        // performClick returns true only when the button has a click listener, so an open item's
        // quote button is active.
        assertTrue(first.findViewById(R.id.button_green).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BiddingOfferDialog);
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_bidding__dialogMakeOffer)).setText("abc");
        dialog.findViewById(R.id.button_affirm_dialogMakeOffer).performClick();
        waitForToast("请输入正确的报价");

        // a signature the back end does not know is refused with its message
        String signature = prefs().getString("signature", "");
        // The stored signature is swapped for one the back end does not know, then restored so the
        // next quote can go through.
        prefs().edit().putString("signature", "unknown").commit();
        row(0).findViewById(R.id.button_green).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_bidding__dialogMakeOffer)).setText("2800");
        dialog.findViewById(R.id.button_affirm_dialogMakeOffer).performClick();
        waitForToast("用户未登录");
        prefs().edit().putString("signature", signature).commit();

        row(0).findViewById(R.id.button_green).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_bidding__dialogMakeOffer)).setText("2800");
        dialog.findViewById(R.id.button_affirm_dialogMakeOffer).performClick();
        waitForToast("报价成功请耐心等待");

        // the list reloads when the screen comes back, and the quote can now be changed
        SeekGoodsActivity again = start(SeekGoodsActivity.class, null);
        waitFor(() -> again.seekGoodsDatas.size() == 10);
        assertEquals("1", again.getSeekGoodsData(0).getQuotedIs());
        ListView againList = (ListView) again.findViewById(R.id.listview_informationGoods_SeekGoodsActivity);
        Button change = (Button) againList.getAdapter().getView(0, null, againList).findViewById(R.id.button_green);
        assertEquals("修改竞价", change.getText().toString());
        change.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // android.R.id.content serves as the dialog's root view for the text helper.
        assertEquals("2800", text(dialog.findViewById(android.R.id.content), R.id.edittext_bidding__dialogMakeOffer));
    }

    @Test
    public void aRefusedQuoteIsToldAndARecycledRowShowsItsOwnState() {
        row(0).findViewById(R.id.button_green).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edittext_bidding__dialogMakeOffer)).setText("2800");
        // the sign-in that comes first is refused
        failOnce("login", () -> dialog.findViewById(R.id.button_affirm_dialogMakeOffer).performClick());
        waitForToast("报价失败，请重试");

        // one row view shows a quoted item, an open one, then the quoted one again
        goods.seekGoodsDatas.get(1).setQuotedIs("2");
        View recycled = row(1);
        // One view is bound to item 1, then item 0, then item 1 again; its button must take each
        // item's text and listener, not keep those of the last item.
        Button button = (Button) list.getAdapter().getView(0, recycled, list).findViewById(R.id.button_green);
        assertEquals("报价", button.getText().toString());
        assertTrue(button.performClick());
        list.getAdapter().getView(1, recycled, list);
        assertEquals("已报价", button.getText().toString());
        // performClick returns false here, so binding a quoted item must take the listener off
        // again.
        assertTrue(!button.performClick());
    }

    @Test
    public void listIsLoadedAgainWhenTheScreenComesBack() {
        controller(goods).pause().resume();
        // before the new rows arrive, the list view has been told that the old ones are gone
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> goods.seekGoodsDatas.size() == 10);
    }

    @Test
    public void routeShowsItsLengthAndTime() {
        row(0).findViewById(R.id.LinearLayout_seedroad_seekGoodsItem).performClick();
        Intent intent = next(goods);
        assertEquals(SeeRoadActivity.class.getName(), intent.getComponent().getClassName());
        SeeRoadActivity road = start(SeeRoadActivity.class, intent);
        waitFor(() -> text(road.getWindow().getDecorView(), R.id.textview_RoadLength_SeeRoad).startsWith("总路程约"));
        // Wuhan - Yichang - Changsha: about 285 km and 290 km of great circle
        int km = Integer.parseInt(text(road.getWindow().getDecorView(), R.id.textview_RoadLength_SeeRoad).replaceAll("\\D", ""));
        // 500 to 650 km brackets the 575 km that the two legs add up to.
        assertTrue(String.valueOf(km), km > 500 && km < 650);
        assertTrue(text(road.getWindow().getDecorView(), R.id.textview_NeedTime_SeeRoad).contains("小时"));
    }

    @Test
    public void detailOpensWithAPosition() {
        // Position 2 picks the screen's third section, whose title is checked below.
        Intent intent = new Intent(goods, DetailedDataActivity.class).putExtra("position", 2);
        DetailedDataActivity detail = start(DetailedDataActivity.class, intent);
        assertEquals("我的订单-竞价中", text(detail.getWindow().getDecorView(), R.id.textview_title_alltitle));
    }
}
