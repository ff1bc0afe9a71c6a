/*
 * Turns the server's reply text into a JsonBean through the static parse method, copying ret and
 * msg from the top level and code, msg and info from the nested data object into a Data holder.
 * Callers then read ret, data code and the info strings through the getters.
 */
package com.albetix.phone.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * One reply of the server: {"ret":200,"data":{"code":0,"msg":"..","info":[...]},"msg":""}.
 * ret is the transport status (200 = handled), data.code the result of the call (0 = success).
 */
public class JsonBean {

    private int ret;
    private String msg;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each element of data.info becomes the JSON text of that element (a plain string element
     * stays as it is), in the order the server sent them.
     */
    public static JsonBean parse(String text) {
        // OrderedField keeps the object's fields in the order they appear in the text, so info
        // items serialised again keep their field order.
        JSONObject obj = JSON.parseObject(text, Feature.OrderedField);
        JsonBean bean = new JsonBean();
        // Text that yields no object gives a bean with ret 0 and msg and data null.
        if (obj == null) {
            return bean;
        }
        // getIntValue gives 0 for a missing ret or code, the same value as a successful code.
        bean.setRet(obj.getIntValue("ret"));
        bean.setMsg(obj.getString("msg"));
        JSONObject dataObj = obj.getJSONObject("data");
        if (dataObj != null) {
            Data data = new Data();
            data.setCode(dataObj.getIntValue("code"));
            data.setMsg(dataObj.getString("msg"));
            Object infoObj = dataObj.get("info");
            String[] info;
            if (infoObj instanceof JSONArray) {
                JSONArray array = (JSONArray) infoObj;
                info = new String[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    Object item = array.get(i);
                    if (item == null) {
                        info[i] = null;
                    } else if (item instanceof String) {
                        info[i] = (String) item;
                    } else {
                        info[i] = JSON.toJSONString(item);
                    }
                }
            } else if (infoObj != null) {
                // A single non-array info is wrapped: "x" becomes ["x"], and {"a":1} becomes the
                // one string {"a":1}.
                info = new String[]{infoObj instanceof String ? (String) infoObj : JSON.toJSONString(infoObj)};
            } else {
                // A missing info gives an empty array rather than null, so callers can check the
                // length without a null check.
                info = new String[0];
            }
            data.setInfo(info);
            bean.setData(data);
        }
        return bean;
    }
}
