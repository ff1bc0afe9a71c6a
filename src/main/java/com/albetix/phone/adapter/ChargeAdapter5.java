/*
 * Binds one row per users-info entry of the charge configuration into a BaseQuickAdapter list, and
 * hands a code off to an external app. convert writes the name and a scaled quota text. It then
 * enables or greys out every label, child button and icon of the row, depending on whether the
 * quota is negative. toPayPage is a separate entry point: for flag 0, 1 or 2 it copies the code to
 * the clipboard, opens the matching app if checkApkExist finds it installed, sends a fixed
 * broadcast and shows a toast.
 */
package com.albetix.phone.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class ChargeAdapter5 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo, BaseViewHolder> {
    /**
     * Position of the most recently tapped row, written by the whole-row click handler set up in
     * convert.
     */
    private int mCurPos;
    private onClickListener mOnClickListener;

    public ChargeAdapter5(int layoutResId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.UsersInfo o) {
        // Captured once per bind, so the row click handler reports the position this holder had
        // when it was last bound; the rebind after notifyDataSetChanged captures it again.
        int pos = holder.getAdapterPosition();

        // Registering these child ids routes taps on them to the listener set through
        // BaseQuickAdapter's item-child-click hook.
        holder.addOnClickListener(R.id.item2);
        holder.addOnClickListener(R.id.item3);
        holder.addOnClickListener(R.id.item4);
        holder.setText(R.id.textView01, o.getName()); // 代收商名字
        // A null or non-numeric quota string makes parseDouble throw, which aborts the bind of
        // this row.
        double quota = Double.parseDouble(o.getQuota());
        // The quota is shown in the largest unit it reaches and floored: 25000 gives 2.0 with the
        // ten-thousands suffix, 1500 gives 1.0 with the thousands suffix, and 250 gives 2.0 with
        // the hundreds suffix. Math.floor returns a double, hence the trailing .0.
        if (quota >= 10000) { //最好进行处理 最大值太大
            //显示额度 xxx万
            holder.setText(R.id.textView02, WordUtil.getString(R.string.PayInsteadCell_canPayamount) + Math.floor(quota / 10000) + WordUtil.getString(R.string.PayInsta_tenTh));
        } else if (quota >= 1000) {
            holder.setText(R.id.textView02, WordUtil.getString(R.string.PayInsteadCell_canPayamount) + Math.floor(quota / 1000) + WordUtil.getString(R.string.PayInsta_Th));
        } else if (quota >= 100) { // 支付总限额：
            holder.setText(R.id.textView02, WordUtil.getString(R.string.PayInsteadCell_canPayamount) + Math.floor(quota / 100) + WordUtil.getString(R.string.PayInsta_hund));
        } else {
            // Below 100, including any negative quota, the raw string is shown unchanged, so 99.5
            // stays 99.5.
            holder.setText(R.id.textView02, WordUtil.getString(R.string.PayInsteadCell_canPayamount) + o.getQuota());
        }
        // Zero counts as available; only a negative quota disables the five labels and three child
        // buttons and swaps in the greyed icon set. Both branches set every view, so a recycled
        // row never keeps the other state.
        if (quota >= 0) {
            holder.getView(R.id.textView01).setEnabled(true);
            holder.getView(R.id.textView02).setEnabled(true);
            holder.getView(R.id.textView03).setEnabled(true);
            holder.getView(R.id.textView04).setEnabled(true);
            holder.getView(R.id.textView05).setEnabled(true);
            holder.getView(R.id.item2).setEnabled(true);
            holder.getView(R.id.item3).setEnabled(true);
            holder.getView(R.id.item4).setEnabled(true);
            holder.setImageResource(R.id.image01, R.mipmap.recharge01);//可用的
            holder.setImageResource(R.id.image02, R.mipmap.recharge04);
            holder.setImageResource(R.id.image03, R.mipmap.recharge05);
        } else {
            holder.getView(R.id.textView01).setEnabled(false);
            holder.getView(R.id.textView02).setEnabled(false);
            holder.getView(R.id.textView03).setEnabled(false);
            holder.getView(R.id.textView04).setEnabled(false);
            holder.getView(R.id.textView05).setEnabled(false);
            holder.getView(R.id.item2).setEnabled(false);
            holder.getView(R.id.item3).setEnabled(false);
            holder.getView(R.id.item4).setEnabled(false);
            holder.setImageResource(R.id.image01, R.mipmap.recharge02);//不可用的
            holder.setImageResource(R.id.image02, R.mipmap.recharge03);
            holder.setImageResource(R.id.image03, R.mipmap.recharge06);
        }
        // Tapping the row body records its position in mCurPos and rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = pos;
                notifyDataSetChanged();
            }
        });

    }

    public void setOnClickListener(onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Flags 0, 1 and 2 each pick one target app, and any other flag does nothing. In each branch
     * the code is copied before the app opens, and the broadcast and toast follow whether or not
     * the app is installed.
     */
    public void toPayPage(int flag, String code) {
        Intent i = new Intent();

        if (flag == 0) {
            //复制充值码至剪切板
            CommonUtil.copy(mContext, code);
            //判断QQ是否安装
            if (checkApkExist(mContext, "com.tencent.mobileqq")) {
                // Uses the package's default launcher entry instead of naming a component, as the
                // other two branches do.
                Intent intent = mContext.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                mContext.startActivity(intent);
            }
            //发送广播通知
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.mobileqq");
            mContext.getApplicationContext().sendBroadcast(intent);

            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installQQ));
        } else if (flag == 1) {
            //复制充值码至剪切板
            CommonUtil.copy(mContext, code);
            //判断微信是否安装
            if (checkApkExist(mContext, "com.tencent.mm")) {
                ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                i.setAction("android.intent.action.MAIN");
                i.addCategory("android.intent.category.LAUNCHER");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(cn);
                mContext.startActivity(i);
            }
            //发送广播通知
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.mm");
            mContext.getApplicationContext().sendBroadcast(intent);

            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installWechat));
        } else if (flag == 2) {
            //复制充值码至剪切板
            CommonUtil.copy(mContext, code);
            //判断支付宝是否安装
            if (checkApkExist(mContext, "com.eg.android.AlipayGphone")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.FastStartActivity");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                mContext.startActivity(intent);
            }
            //发送广播通知
            Intent intent = new Intent();
            intent.setAction("com.tt.gbtz.AlipayGphone");
            mContext.getApplicationContext().sendBroadcast(intent);
            ToastUtils.show(WordUtil.getString(R.string.PayInsteadCell_installAlipay));
        }
    }

    //判断应用是否安装
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        } else {
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, and the catch turns that into false; reaching the return means it is
                // installed.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Callback type carrying a code string; setOnClickListener stores an instance of it.
     */
    public interface onClickListener {
        void onClick(String code);
    }

}
