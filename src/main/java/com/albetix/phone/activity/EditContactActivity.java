/*
 * Lets the user edit the contact entries in AppConfig's app list and uploads them on save. The
 * list appears in a one-column grid. On save, each entry whose edit text is not "-" gets its info
 * set to that text and is sent with HttpUtil.updateContacts, one request per entry. A loading
 * dialog stays up until the entry at the last index is handled, then the screen closes.
 */
package com.albetix.phone.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ContactInfoAdapter;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 编辑联系
 */
public class EditContactActivity extends AbsActivity implements  View.OnClickListener {


    private XRecyclerView cffrecyclerView;
    private    ContactInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_contact;
    }

    protected void main() {
        setTitle(WordUtil.getString(R.string.activity_edit_profile_mycontact));
        findViewById(R.id.btn_save).setOnClickListener(this);

        cffrecyclerView = findViewById(R.id.xRecyclerView);

        // The adapter and the save loop read the same AppConfig list object.
        mAdapter = new ContactInfoAdapter(AppConfig.getInstance().getAppListItemList(), mContext);

        //设置适配器
        cffrecyclerView.setAdapter(mAdapter);
        //创建网格布局管理器，第二个参数spanCount就是每一行展示的个数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,1);
        //为RecyclerView设置网格布局管理器

        cffrecyclerView.setLayoutManager(gridLayoutManager);

    }

    public void onClick(View view) {
        if (!canClick()) {
            return;
        }
        LmiotDialog.show(this);
        for (int index = 0; index < AppConfig.getInstance().getAppListItemList().size(); index++) {
            APPListBean bean =(APPListBean) AppConfig.getInstance().getAppListItemList().get(index);
            // An entry whose edit text is "-" sends no request. If it is at the last index, no
            // callback will close the screen, so the dialog is hidden and the screen finished
            // here.
            if (bean.getContentEdit().equals("-")){
                if (index == AppConfig.getInstance().getAppListItemList().size() - 1) {
                    LmiotDialog.hidden();
                    finish();
                }
                continue;
            }else {
                // The local info is updated before the request, whatever the server then answers.
                bean.setInfo(bean.getContentEdit());
            }
            // Copied into an effectively final local so the callback knows which index it belongs
            // to.
            int position = index;
            HttpUtil.updateContacts(bean.getContentEdit(),bean.getId(), new HttpCallback() {
                @Override
                public void onError() {
                    // Closing is tied to the reply for the last index, not to all replies. With
                    // three entries, the screen finishes when index 2 answers, even if replies for
                    // 0 or 1 are still pending.
                    if (position == AppConfig.getInstance().getAppListItemList().size() - 1) {
                        LmiotDialog.hidden();
                        finish();
                    }
                }
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A code of 0 only logs the message; both outcomes then go through the same
                    // close check.
                    if (code == 0) {
                       Log.e("updateContacts",msg);
                    }
                    if (position == AppConfig.getInstance().getAppListItemList().size() - 1) {
                        LmiotDialog.hidden();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests under the updateFields tag before the base class tears down.
        HttpUtil.cancel("updateFields");
        super.onDestroy();
    }
}
