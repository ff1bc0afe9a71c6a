/*
 * Shows one group's tasks as rows with a title, description, time window, reward text and
 * per-condition progress, and turns button and row taps into actions. Vh.setData works out each
 * row's state from the task JSON and stores it in the view tags. The single shared click listener
 * reads those tags back in onViewClick to open the task page, claim a reward, or send the user to
 * top up, play or withdraw. Claiming a reward writes "completed" into the shared JSON and rebinds
 * every row. The withdraw route chains two HTTP requests and passes their results to
 * GameWithdrawActivity through Intent extras and a static field.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameCenterActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.ClickUtil;
import com.albetix.phone.utils.DateFormatUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TaskInfoAdapter extends RecyclerView.Adapter<TaskInfoAdapter.Vh> {

    /**
     * This adapter's own copy of the rows, replaced only through setList; the index equals the
     * adapter position.
     */
    private List<JSONObject> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public TaskInfoAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // One listener instance is shared by every row's button and main view; it tells them apart
        // by the tapped view's id and tag.
        mOnClickListener = view -> onViewClick(mContext, view);
    }


    /**
     * Fetches withdraw data, then the cash account list, and starts GameWithdrawActivity only
     * after both succeed; nothing starts when the first request returns a non-zero code.
     */
    void forwardGameWithdraw() {
        HttpUtil.getWithdraw(new HttpCallback() {

            @Override
            public void onError() {
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting)+ "32getWithdraw");
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String cointNum=obj.getString("new_coin");
                    String balanceNum=obj.getString("balance");
                    float noWithdrawAmount=obj.getFloatValue("noWithdrawAmount");

                    String tip=obj.getString("tip");
                    // Hands the list to GameWithdrawActivity through a static field rather than
                    // the Intent, so it must be set before the activity starts.
                    GameWithdrawActivity.supportWithdrawTypeBeanList=JSONObject.parseObject(obj.getString("support_withdraw_type"),SupportWithdrawTypeBean[].class);
                    String needFlow=obj.getString("needFlow");
                    double needFlowUnit=Double.parseDouble(needFlow);
                    String finalTipStr=tip;
                    // A required flow of at least 0.01 replaces the server tip with a string
                    // formatted from needFlow; a smaller value keeps the server tip.
                    if(needFlowUnit>=0.01){//弹窗提示打码量
                        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
                            finalTipStr = WordUtil.getString(R.string.WithDrawNumberTip,needFlow );
                        } else {
                            finalTipStr = WordUtil.getString(R.string.WithDrawNumberTip,needFlow);
                        }
                    }
                    // An effectively final copy, so the nested callback can capture it.
                    String finalFinalTipStr = finalTipStr;
                    HttpUtil.getCashAccountList(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Arrays.toString joins the response strings as "[a, b]", and that
                            // text is parsed as a JSON array of accounts.
                            List<CashAccountBean> beanList=JSON.parseArray(Arrays.toString(info),CashAccountBean.class);
                            List<CashAccountBean> cashAccountBeanList=new ArrayList<>();
                            for (int i = 0, size = beanList.size(); i < size; i++) {
                                CashAccountBean bean = beanList.get(i);
                                // Only accounts of type 3 are kept; the first one fills the bank
                                // extras, and if there is none those extras are left out.
                                if (bean.getType()==3){
                                    cashAccountBeanList.add(bean);
                                }
                            }
                            Intent i = new Intent(mContext, GameWithdrawActivity.class);
                            i.putExtra("totalCapital", cointNum);
                            // The withdrawable amount is the balance minus the part that can't be
                            // withdrawn; for example, balance "100.5" and noWithdrawAmount 20.5
                            // give 80.0.
                            i.putExtra("canWithdrawCapital", Float.parseFloat(balanceNum)-noWithdrawAmount);
                            i.putExtra("can_WITHDRAW_tip", finalFinalTipStr);
                            i.putExtra("totalBALANCENumber", balanceNum);
                            if (cashAccountBeanList.size()>0) {
                                i.putExtra("bank_id", cashAccountBeanList.get(0).getId());
                                i.putExtra("bank_name", cashAccountBeanList.get(0).getBankName());
                                i.putExtra("card_no", cashAccountBeanList.get(0).getAccount());
                                i.putExtra("card_name", cashAccountBeanList.get(0).getUserName());
                            }
                            mContext.startActivity(i);
                        }
                    });

                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    /**
     * Handling is skipped when ClickUtil.canClick() returns false or when the view has no tag yet.
     */
    public void onViewClick(Context context, View view) {
        if (!ClickUtil.canClick()) {
            return;
        }
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        if (view.getId() == R.id.mainView) {
            // The main view's tag is the task_url set in setData; an empty URL opens nothing.
            String taskUrl = (String) tag;
            if (!taskUrl.equals("")) {
                WebViewActivity.forward3(mContext, taskUrl);
            }
        } else {
            // This is the button's tag. An empty condition type means no condition was found below
            // its target, so the tap claims the reward.
            SubTaskInfo subTaskInfo = (SubTaskInfo) tag;
            if (subTaskInfo.unCompleteConditionType.equals("")) {
                HttpUtil.getTaskReward(subTaskInfo.taskID, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ToastUtils.show(WordUtil.getString(R.string.get_fail));
                            // Marks the row at its bound position as completed and rebinds all
                            // rows, so setData shows the finished button.
                            mList.get(subTaskInfo.position).put("completed", 1);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            } else {
                if (subTaskInfo.completed == 1) {
                    return;
                }
                // Routes by the type of the first unmet condition: 1, 4, 7, 8 and any unlisted
                // type open the top-up screen; 2, 6, 9 to 14 and 16 open the game center; 3, 5 and
                // 15 start the withdraw flow.
                switch (subTaskInfo.unCompleteConditionType) {
                    case "1":
                    case "4":
                    case "7":
                    case "8":
                        ChargeActivity.forward(context);
                        break;
                    case "2":
                    case "6":
                    case "9":
                    case "10":
                    case "11":
                    case "12":
                    case "13":
                    case "14":
                    case "16":
                        GameCenterActivity.forward(context);
                        break;
                    case "3":
                    case "5":
                    case "15":
                        forwardGameWithdraw();
                        break;
                    default:
                        ChargeActivity.forward(context);
                        break;
                }
            }
        }

    }

    /**
     * A snapshot of a row's state, taken at bind time and attached to its button as the tag.
     */
    static class SubTaskInfo {

        public int taskID;
        public int completed;
        public int position;
        public String unCompleteConditionType;

        SubTaskInfo(int taskid, int pos, String uncondType,int completed) {
            taskID = taskid;
            position = pos;
            unCompleteConditionType = uncondType;
            this.completed=completed;
        }
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_task_info, parent, false));
    }

    /**
     * Left empty because the payloads overload below is overridden and does the binding, and
     * RecyclerView calls that one.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }


    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        // Binds the whole row whatever the payloads hold.
        holder.setData(mList.get(position), position);
    }


    public interface ActionListener {
        void onItemClick(JSONObject jsonObject, String type);
    }

    /**
     * An inner class, so its constructor can attach the adapter's shared mOnClickListener.
     */
    class Vh extends RecyclerView.ViewHolder {

        TextView mTaskReward;
        TextView mTaskCondition;
        TextView mTaskTitle;
        TextView mTaskDesc;
        TextView mTaskTime;
        ProgressBar mProcess;
        Button mBtn;
        View mMainView;

        public Vh(View itemView) {
            super(itemView);
            mTaskReward = itemView.findViewById(R.id.taskRewardInfo);
            mTaskCondition = itemView.findViewById(R.id.taskConditionInfo);
            mTaskTitle = itemView.findViewById(R.id.taskTitle);
            mTaskDesc = itemView.findViewById(R.id.taskDesc);
            mTaskTime = itemView.findViewById(R.id.taskTime);
            mProcess = itemView.findViewById(R.id.taskProgress);
            mBtn = itemView.findViewById(R.id.button);
            mMainView = itemView.findViewById(R.id.mainView);
            mBtn.setOnClickListener(mOnClickListener);
            mMainView.setOnClickListener(mOnClickListener);
        }

        void setData(JSONObject jsonObject, int position) {
            mTaskTitle.setText(jsonObject.getString("title"));
            mTaskDesc.setText(jsonObject.getString("desc"));
            // The start and end timestamps are formatted with the pattern yyyy-MM-dd HH:mm before
            // they go into the time-range string.
            String start = DateFormatUtil.timeStamp2Date(jsonObject.getString("start_time"), "yyyy-MM-dd HH:mm");
            String end = DateFormatUtil.timeStamp2Date(jsonObject.getString("end_time"), "yyyy-MM-dd HH:mm");
            mTaskTime.setText(WordUtil.getString(R.string.time_between, start, end));
            mTaskReward.setText(jsonObject.getString("task_reward_desc"));
            StringBuilder sb = new StringBuilder();
            JSONArray cond = jsonObject.getJSONArray("condition_info");

            // Stays empty unless some condition is below its target; then it holds the type of the
            // first such condition.
            String condType = "";
            if (cond != null) {
                int numberNeet = 0;
                int doneNumber = 0;
                int currentIter = 0;

                // Example: conditions at 3 of 5 and 7 of 4 take condType from the first, show
                // desc(3/5) and desc(4/4) on two lines, and set max 9 and progress 7.
                for (Object item : cond) {
                    JSONObject con = (JSONObject) item;
                    String curVal = con.getString("cur_num");
                    String needNum = con.getString("condition_num");
                    if (condType.equals("")) {
                        if (Float.parseFloat(curVal) < Float.parseFloat(needNum)) {
                            condType = con.getString("condition_type");
                        }
                    }
                    // Caps the current value at the target for display, so 7 of 4 shows as (4/4).
                    if (Float.parseFloat(curVal) > Float.parseFloat(needNum)) {
                        curVal = needNum;
                    }
                    sb.append(String.format(Locale.ENGLISH, "%s(%s/%s)", con.getString("desc"), curVal, needNum));
                    // The int sums take the float through compound assignment, so each step's
                    // result is truncated toward zero.
                    numberNeet += Float.parseFloat(needNum);
                    if (Float.parseFloat(curVal) > Float.parseFloat(needNum)) {
                        doneNumber += Float.parseFloat(needNum);
                    } else {
                        doneNumber += Float.parseFloat(curVal);
                    }
                    currentIter++;
                    // Line separators go only between entries, not after the last one.
                    if (currentIter < cond.size()) {
                        sb.append(System.lineSeparator());
                    }
                }
                mTaskCondition.setText(sb.toString());
                if (doneNumber > numberNeet) {
                    mProcess.setMax(numberNeet);
                    mProcess.setProgress(numberNeet);
                } else {
                    mProcess.setMax(numberNeet);
                    mProcess.setProgress(doneNumber);
                }
            }

            // A completed task always shows the finished state; otherwise an empty condType means
            // the reward can be claimed and any other value means go to complete.
            if (jsonObject.getInteger("completed")==1) {
                mBtn.setText(WordUtil.getString(R.string.already_finished));
                mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_task_completed));
            } else {
                if (condType.equals("")) {
                    mBtn.setText(WordUtil.getString(R.string.got));
                    mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_get_task_reward));
                } else {
                    mBtn.setText(WordUtil.getString(R.string.go_to_complete));
                    mBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_go_to_task));
                }
            }

            // The tags carry the data onViewClick needs, since the shared listener has no other
            // link back to the row.
            mBtn.setTag(new SubTaskInfo(jsonObject.getInteger("id"), position, condType,jsonObject.getInteger("completed")));
            mMainView.setTag(jsonObject.getString("task_url"));
        }
    }

    /**
     * Copies the entries into this adapter's own list and redraws everything; the JSONObjects
     * themselves stay shared with the caller.
     */
    public void setList(List<JSONObject> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
