package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.R;

public class TipDialog2 extends CenterDialog {

    private View mRootView;


    /**
     * The content view is built and set at once, so the title and content are fixed at
     * construction.
     */
    public TipDialog2(Context context, String Title,String content) {
        super(context);
        mRootView = builderView(Title,content);
        setContentView(mRootView);
    }

    /**
     * 构建布局
     */
    private View builderView(String Title,String content){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip2, null, false);
        TextView tv_tip_title = rootView.findViewById(R.id.dialog_tip_title);
        TextView tv_content = rootView.findViewById(R.id.content);
        TextView bt_yes = rootView.findViewById(R.id.dialog_bt);

        tv_tip_title.setText(Title);
        // Empty or null content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }

        // With a TipOnClickListener the button does not dismiss: that listener receives this dialog to close it. The
        // listener is read at click time, so it may be set after construction.
        bt_yes.setOnClickListener(v -> {
            if(tipOnClickListener != null){
                tipOnClickListener.onYes(this);
            } else {
                dismiss();
                if (onTipOnClickListener != null) {
                    onTipOnClickListener.OkOnClick();
                }
            }
        });

        return rootView;
    }

    private TipOnClickListener tipOnClickListener;

    public TipDialog2 setTipOnClickListener(TipOnClickListener tipOnClickListener){
        this.tipOnClickListener = tipOnClickListener;
        return this;
    }

    private OnTipOnClickListener onTipOnClickListener;

    /** A listener that needs no dialog: the button closes the dialog first. */
    public TipDialog2 setTipOnClickListener(OnTipOnClickListener onTipOnClickListener){
        this.onTipOnClickListener = onTipOnClickListener;
        return this;
    }

    public interface OnTipOnClickListener{
        void OkOnClick();
    }

    public interface TipOnClickListener{
        void onYes(Dialog dialog);
    }

}
