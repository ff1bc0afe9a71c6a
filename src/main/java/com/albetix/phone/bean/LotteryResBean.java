/*
 * Holds one draw result: the issue, the raw and Chinese result text, the open time, and the
 * placings both as structured text and as a Chinese description. Every field is a plain string
 * behind a getter and setter with no checks. results_data stays unparsed here, so a caller that
 * needs single numbers has to parse the text itself.
 */
package com.albetix.phone.bean;

public class LotteryResBean {
    private String issue;//期号
    private String open_result;//开奖结果
    private String open_result_zh;//开奖结果-中文描述
    private String open_time;//开奖时间
    /**
     * Stored as the whole text; in the example each entry pairs a quoted number with an integer
     * code.
     */
    private String results_data;//开奖名次：[{"number":"35","code":10},{"number":"25","code":11},{"number":"28","code":12},{"number":"13","code":13},{"number":"31","code":14},{"number":"22","code":15},{"number":"21","code":16},{"number":"05","code":17},{"number":"02","code":18},{"number":"29","code":19}]
    private String results_data_zh;//开奖名次-中文描述：冠军34|亚军13|......


    public String getIssue() {
        return issue;
    }

    public String getOpen_result() {
        return open_result;
    }

    public String getOpen_result_zh() {
        return open_result_zh;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getResults_data() {
        return results_data;
    }

    public String getResults_data_zh() {
        return results_data_zh;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setOpen_result(String open_result) {
        this.open_result = open_result;
    }

    public void setOpen_result_zh(String open_result_zh) {
        this.open_result_zh = open_result_zh;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setResults_data(String results_data) {
        this.results_data = results_data;
    }

    public void setResults_data_zh(String results_data_zh) {
        this.results_data_zh = results_data_zh;
    }
}
