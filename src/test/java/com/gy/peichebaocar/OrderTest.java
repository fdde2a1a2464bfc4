/*
 * Tests the order list screen and the detail screens it opens, with each test signed in and
 * OrderActivity already started. Tabs are radio buttons that reload one shared list; firstRow
 * switches tab and waits for rows before returning the first row's view. A test presses a row
 * button or the row's detail area, reads the next started intent, then starts the named detail
 * activity with that intent to check its content and actions. Actions that move an order on, such
 * as allocating a car or confirming delivery, are followed by checks that the screen moved to the
 * next tab and the list reloaded.
 */
package com.gy.peichebaocar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AllocationOrderActivity;
import com.gy.peichebaocar.ui.CarTrackingActivity;
import com.gy.peichebaocar.ui.CompletedDetailsOrderActivity;
import com.gy.peichebaocar.ui.DiddingDetailsOrderActivity;
import com.gy.peichebaocar.ui.DiddingFailureDetailsOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.gy.peichebaocar.ui.ProceedingDetailsOrderActivity;
import com.gy.peichebaocar.utils.AllocationCarDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderTest extends AppTest {
    /**
     * The activity all tab clicks and firstRow act on; set afresh before each test.
     */
    private OrderActivity order;

    @Before
    public void openOrders() {
        signIn();
        order = start(OrderActivity.class, null);
    }

    /** Shows a tab and returns its first row once loaded. */
    private View firstRow(int tab) {
        // Tab 0 means keep the tab shown at start; any other value is the radio button id to
        // click.
        if (tab != 0) {
            click(order, tab);
        }
        ListView list = (ListView) order.findViewById(R.id.listview_order);
        // Polls until the adapter holds more than one row, so a list still showing a single row is
        // not taken as loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Class name of the activity an intent targets, compared with getName of the expected detail
     * screen.
     */
    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void biddingOrderContactsTheService() {
        // The tab shown at start is the bidding one, whose first order is G1003.
        View row = firstRow(0);
        assertEquals("G1003", text(row, R.id.textview_orderNumber));
        assertEquals("竞价中", text(row, R.id.textview_Condition));
        // On a bidding row the red button opens the service contact dialog, polled until its phone
        // number view exists.
        row.findViewById(R.id.button_red).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textview_phonenum_connectionservices) != null);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", text(call.findViewById(android.R.id.content), R.id.textview_phonenum_connectionservices));
        call.findViewById(R.id.but_dialog_confirm_connectionservices).performClick();
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
        Intent dial = next(order);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // The detail area of a bidding row opens the bidding detail screen, which shows the order
        // id and the offer.
        row.findViewById(R.id.LinearLayout_DetailedData_orderItem).performClick();
        Intent detail = next(order);
        assertEquals(DiddingDetailsOrderActivity.class.getName(), startedClass(detail));
        DiddingDetailsOrderActivity screen = start(DiddingDetailsOrderActivity.class, detail);
        assertEquals("G1003", text(screen.getWindow().getDecorView(), R.id.textview_orderID_DiddingDetailsOrderActivity));
        assertEquals("2600元", text(screen.getWindow().getDecorView(), R.id.textview_offerNumber_DiddingDetailsOrderActivity));
    }

    @Test
    public void awaitingOrderGetsACarAndADateThenGoesOngoing() {
        View row = firstRow(R.id.radioButton_allocationcar_OrderActivity);
        assertEquals("G1004", text(row, R.id.textview_orderNumber));
        // On an awaiting row the green button opens an AllocationCarDialog.
        row.findViewById(R.id.button_green).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllocationCarDialog);
        // Confirming with no car chosen is refused with a toast.
        dialog.findViewById(R.id.button_affirm_AllocationCarDialog).performClick();
        assertEquals("您没有分配车辆", ShadowToast.getTextOfLatestToast());

        // The car list arrives later, so the button is pressed again on each poll until the popup
        // list holds both cars.
        waitFor(() -> {
            dialog.findViewById(R.id.imageButton_CarNumber).performClick();
            return ((ListView) latestPopup().getContentView()).getAdapter().getCount() == 2;
        });
        ListView cars = (ListView) latestPopup().getContentView();
        cars.performItemClick(cars, 0, 0);
        // Picking the first car shows plate and driver joined by a dash.
        assertEquals("鄂A12345—李师傅", text(dialog.findViewById(android.R.id.content), R.id.textview_CarNumber));
        dialog.findViewById(R.id.button_affirm_AllocationCarDialog).performClick();
        assertEquals("请设置预计时间", ShadowToast.getTextOfLatestToast());

        // The date button opens an alert whose positive button accepts its preset value; idle lets
        // that value reach the date text, which must read as year-month-day hour:minute.
        dialog.findViewById(R.id.imageButton_Date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(text(dialog.findViewById(android.R.id.content), R.id.textview_Date).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        dialog.findViewById(R.id.button_affirm_AllocationCarDialog).performClick();
        waitForToast("车辆已分配完成");
        // A successful allocation switches to the ongoing tab, so firstRow(0) reads it without
        // another click; there plate and driver are joined by a space.
        assertTrue(((android.widget.RadioButton) order.findViewById(R.id.radioButton_proceeding_OrderActivity)).isChecked());
        View ongoing = firstRow(0);
        assertEquals("鄂A12345 李师傅", text(ongoing, R.id.textview_carNumber));
    }

    @Test
    public void awaitingOrderDetailOffersAllocation() {
        // The detail area of an awaiting row leads to the allocation detail screen, whose button
        // must bring up a showing AllocationCarDialog.
        firstRow(R.id.radioButton_allocationcar_OrderActivity).findViewById(R.id.LinearLayout_DetailedData_orderItem).performClick();
        Intent detail = next(order);
        assertEquals(AllocationOrderActivity.class.getName(), startedClass(detail));
        AllocationOrderActivity screen = start(AllocationOrderActivity.class, detail);
        click(screen, R.id.button_AllocationCar_item_DiddingDetailsOrderActivity);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AllocationCarDialog && d.isShowing()));
    }

    @Test
    public void ongoingOrderIsTrackedAndItsDeliveryConfirmed() {
        View row = firstRow(R.id.radioButton_proceeding_OrderActivity);
        assertEquals("G1005", text(row, R.id.textview_orderNumber));
        // On an ongoing row the green button opens tracking, passing the device id and plate as
        // extras.
        row.findViewById(R.id.button_green).performClick();
        Intent track = next(order);
        assertEquals(CarTrackingActivity.class.getName(), startedClass(track));
        assertEquals("860000000000001", track.getStringExtra("device"));
        assertEquals("鄂A12345", track.getStringExtra("carNo"));

        // The red button asks for delivery confirmation; confirming it moves the screen to the
        // complete tab, whose list must reach three rows.
        row.findViewById(R.id.button_red).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_dialog_confirm_connectionservices).performClick();
        waitForToast("交货数据提交成功~！");
        assertTrue(((android.widget.RadioButton) order.findViewById(R.id.radioButton_complete_OrderActivity)).isChecked());
        ListView complete = (ListView) order.findViewById(R.id.listview_order);
        waitFor(() -> complete.getAdapter().getCount() == 3);
    }

    @Test
    public void ongoingOrderDetailConfirmsDelivery() {
        firstRow(R.id.radioButton_proceeding_OrderActivity).findViewById(R.id.LinearLayout_DetailedData_orderItem).performClick();
        Intent detail = next(order);
        assertEquals(ProceedingDetailsOrderActivity.class.getName(), startedClass(detail));
        ProceedingDetailsOrderActivity screen = start(ProceedingDetailsOrderActivity.class, detail);
        // the order list is stopped behind the detail, its state saved
        controller(order).pause().saveInstanceState(new Bundle()).stop();
        // The detail screen's route button starts tracking with the order's device id.
        click(screen, R.id.button_SeeRoad_item_DiddingDetailsOrderActivity);
        assertEquals("860000000000001", next(screen).getStringExtra("device"));
        click(screen, R.id.button_Delivery_item_DiddingDetailsOrderActivity);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_dialog_confirm_connectionservices).performClick();
        waitForToast("交货数据提交成功！");
        assertTrue(screen.isFinishing());
        // Bringing the stopped list back must reload it, so the list reaches three rows again.
        controller(order).restart().resume();
        ListView complete = (ListView) order.findViewById(R.id.listview_order);
        waitFor(() -> complete.getAdapter().getCount() == 3);

        // confirming again is refused with the server's message
        ProceedingDetailsOrderActivity again = start(ProceedingDetailsOrderActivity.class, detail);
        // The same intent is reused, so this attempt targets the order whose delivery was just
        // confirmed.
        click(again, R.id.button_Delivery_item_DiddingDetailsOrderActivity);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_dialog_confirm_connectionservices).performClick();
        waitForToast("订单状态有误");
    }

    @Test
    public void aRefusedPageIsAskedForAgainOnEveryTab() {
        // A first page is loaded on the start tab before the refused-page check begins.
        firstRow(0);
        // The helper gets the list's request name, the list id and the tabs in the order they are
        // visited, ending on bidding again.
        eachTabAsksAgainForARefusedPage(order, "getcarquotedlist", R.id.listview_order,
                R.id.radioButton_allocationcar_OrderActivity, R.id.radioButton_proceeding_OrderActivity,
                R.id.radioButton_complete_OrderActivity, R.id.radioButton_biddingfailure_OrderActivity,
                R.id.radioButton_bidding_OrderActivity);
    }

    @Test
    public void aListViewMadeAgainStartsFromTheFirstPage() {
        // For each tab, detaching and attaching the shown fragment rebuilds its view, and the new
        // list must load rows again.
        for (int tab : new int[] {R.id.radioButton_biddingfailure_OrderActivity, R.id.radioButton_bidding_OrderActivity}) {
            firstRow(tab);
            Fragment shown = order.getSupportFragmentManager().findFragmentById(R.id.Order_fragment_framelayout);
            order.getSupportFragmentManager().beginTransaction().detach(shown).commit();
            // executePendingTransactions applies the detach at once, so the attach that follows
            // acts on a detached fragment.
            order.getSupportFragmentManager().executePendingTransactions();
            order.getSupportFragmentManager().beginTransaction().attach(shown).commit();
            order.getSupportFragmentManager().executePendingTransactions();
            ListView list = (ListView) order.findViewById(R.id.listview_order);
            waitFor(() -> list.getAdapter().getCount() > 1);
        }
    }

    @Test
    public void completeOrderShowsItsTrack() {
        View row = firstRow(R.id.radioButton_complete_OrderActivity);
        assertEquals("G1006", text(row, R.id.textview_orderNumber));
        // On a completed row the green button opens tracking as well.
        row.findViewById(R.id.button_green).performClick();
        assertEquals(CarTrackingActivity.class.getName(), startedClass(next(order)));
        row.findViewById(R.id.LinearLayout_DetailedData_orderItem).performClick();
        Intent detail = next(order);
        CompletedDetailsOrderActivity screen = start(CompletedDetailsOrderActivity.class, detail);
        // The completed detail screen's title must name the completed section.
        assertEquals("我的订单-已完成", text(screen.getWindow().getDecorView(), R.id.textview_title_alltitle));
        click(screen, R.id.button_SeeRoad_item_DiddingDetailsOrderActivity);
        assertEquals("860000000000001", next(screen).getStringExtra("device"));
    }

    @Test
    public void failedOrderOpensItsDetail() {
        // On the failed-bidding tab the row's status reads as a failed bid, and its detail area
        // opens the failure detail for G1007.
        View row = firstRow(R.id.radioButton_biddingfailure_OrderActivity);
        assertEquals("竞价失败", text(row, R.id.textview_Condition));
        row.findViewById(R.id.LinearLayout_DetailedData_orderItem).performClick();
        DiddingFailureDetailsOrderActivity screen = start(DiddingFailureDetailsOrderActivity.class, next(order));
        assertEquals("G1007", text(screen.getWindow().getDecorView(), R.id.textview_orderID_DiddingDetailsOrderActivity));
    }
}
