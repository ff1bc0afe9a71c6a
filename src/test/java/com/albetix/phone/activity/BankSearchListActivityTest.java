/*
 * Checks the bank picker screen. It starts with three banks in its "data" extra, and typing into
 * the search field narrows the list to the match. Tapping the one row left finishes the screen
 * with RESULT_OK and the chosen bean under "bank".
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankNameBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BankSearchListActivityTest {

    /**
     * Builds a bean with only a name and a pinyin; the third bank gets a null pinyin, so the
     * search also has to run over a bank that has none.
     */
    private static BankNameBean bank(String name, String pinyin) {
        BankNameBean bean = new BankNameBean();
        bean.setBankName(name);
        bean.setPinyin(pinyin);
        return bean;
    }

    @Test
    public void searchNarrowsTheListAndTheTappedBankIsHandedBack() {
        ArrayList<BankNameBean> banks = new ArrayList<>();
        banks.add(bank("City Bank", "citybank"));
        banks.add(bank("Harbour Bank", "harbourbank"));
        banks.add(bank("Union Savings", null));
        Intent intent = new Intent().putExtra("data", banks);
        Activity activity = Robolectric.buildActivity(BankSearchListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("harbour");
        // Lets the queued work run so that the filtered list is in place before its count is read.
        AppDriver.runDueTasks();
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        BankNameBean picked = (BankNameBean) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("bank");
        assertEquals("Harbour Bank", picked.getBankName());
    }
}
