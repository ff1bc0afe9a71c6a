/*
 * Picks a proxy line for the app from a list of host maps. updateProxyInfo drops hosts already
 * named in the stored "API_LISTCacheIp" string, shuffles the rest and hands them to checkingHost.
 * checkingHost narrows them by "ti" type against the area's country, then by "isp" and "rid",
 * falling back to the wider list whenever a filter leaves nothing. pingHost pings up to ten of
 * them in parallel from the main looper, and sortTimeoutProxys either starts one more round or
 * stores the first-ranked host, port and credentials in ListDomainSort through resetProxy. All
 * state is static and shared between rounds: the remaining pool, the current round, the running
 * flag and the latest callback.
 */
package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.albetix.phone.R;
import com.albetix.phone.http.Multi.MultiThread;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ListUtils;
import com.albetix.phone.utils.ListUtilsHook;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ProxyHandle {

    /**
     * Shared generator used by random1.
     */
    private static final Random RANDOM = new Random();
    /**
     * Shuffled candidate pool set by updateProxyInfo; hosts are removed as soon as a round takes
     * them, so a retry round pings different hosts.
     */
    static List<Map<String, String>> cachedProxyList;
    /**
     * Counts sortTimeoutProxys passes since the last updateProxyInfo and limits retry rounds.
     */
    static int numberPingPool =  0;
    /**
     * Hosts of the current round: up to ten from the pool plus an optional preferred host at index
     * 0. It is also the source for the unpinged fallbacks.
     */
    static List<Map<String, String>> arrayPing = new ArrayList<>();
    static int numberPing = 0;
    /**
     * Round work and timeouts are posted to the main looper, so they run one after another on that
     * thread.
     */
    static Handler mHandlerDelay = new Handler(Looper.getMainLooper());
    /**
     * Set while a round is in flight; updateProxyInfo polls it before replacing the pool.
     */
    static boolean isPingRunning = false;
    /**
     * Area data read through the keys "country_id", "isp_id" and "region_id".
     */
    static Map<String, Object> dataDicArea;
    /**
     * Callback of the latest round, reached by the delayed timeout and by the fallback in
     * sortTimeoutProxys.
     */
    static CommonCallback callbackPing;
    static Map<String, String> mapCurrent;
    /**
     * Requires cachedProxyList to have been set by updateProxyInfo. With findChina, the first host
     * whose "ti" is 3 becomes the preferred host. Example with country_id "US": only type 2 hosts
     * are kept, then those whose "isp" equals isp_id, then those whose "rid" equals region_id. If
     * the region step leaves none, the ISP matches are pinged; if the ISP step leaves none, all
     * type matches; if the type step leaves none, the whole pool.
     */
    public static void checkingHost(boolean findChina, CommonCallback<String> callback) {
        // An empty pool answers null at once and no round starts.
        if (cachedProxyList.size() <= 0) {
            callback.callback(null);
            return;
        }
        try {
            Map<String, String> mapCurrent = null;
            if (findChina) {
                // "ti" values are stored as Double at runtime
                List<Map<String, String>> chinaHosts =ListUtils.filter(cachedProxyList, new ListUtilsHook<Map<String, String>>() {
                    @Override
                    public boolean find(Map<String, String> ss) {
                        return Double.valueOf((Double) (Object) ss.get("ti")).doubleValue() == 3;
                    }
                });
                if(chinaHosts.size()>0){
                    mapCurrent = chinaHosts.get(0);
                }

            }
            if (dataDicArea == null) {
                pingHost(cachedProxyList,mapCurrent, callback);
            } else {

                List<Map<String, String>> lists = ListUtils.filter(cachedProxyList, new ListUtilsHook<Map<String, String>>() {
                    @Override
                    public boolean find(Map<String, String> ss) {
                        Double ti = (Double) (Object) ss.get("ti");
                        double dType = ti.doubleValue();
                        // Type 0 hosts never pass the area filter, but they stay in the pool and
                        // can still be pinged through the unfiltered fallback.
                        if (dType == 0) {
                            return false;
                        }
                        String cid = dataDicArea.get("country_id").toString();
                        // "CN" selects type 1 hosts; any other country selects type 2.
                        if (cid != null && cid.equals("CN")) {
                            if (dType == 1) {
                                return true;
                            }
                        } else if (cid != null && !cid.equals("CN")) {
                            if (dType == 2) {
                                return true;
                            }
                        }
                        return false;
                    }
                });


                if (lists == null || lists.size() <= 0) {
                    pingHost(cachedProxyList,mapCurrent, callback);
                } else {

                    List<Map<String, String>> ispHosts = ListUtils.filter(lists, new ListUtilsHook<Map<String, String>>() {
                        @Override
                        public boolean find(Map<String, String> ss) {
                            String tempstr = ss.get("isp");
                            if (tempstr == null) {
                                return false;
                            }
                            // ISP ids compare as strings, so the host value must equal isp_id's
                            // toString exactly.
                            if (tempstr.equals(dataDicArea.get("isp_id").toString())) {
                                return true;
                            }
                            return false;
                        }
                    });

                    if (ispHosts == null || ispHosts.size() <= 0) {
                        pingHost(lists, mapCurrent, callback);
                    } else {
                        if (dataDicArea != null) {
                            List<Map<String, String>> regionHosts = ListUtils.filter(ispHosts, new ListUtilsHook<Map<String, String>>() {
                                @Override
                                public boolean find(Map<String, String> ss) {
                                    String tempstr = ss.get("rid");
                                    if (tempstr == null) {
                                        return false;
                                    }
                                    if (tempstr.equals(dataDicArea.get("region_id").toString())) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            if (regionHosts != null && regionHosts.size() > 0) {
                                pingHost(regionHosts, mapCurrent, callback);
                            } else {
                                pingHost(ispHosts, mapCurrent, callback);
                            }
                        } else {
                            pingHost(ispHosts, mapCurrent, callback);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure raised during selection ends with a null answer instead of a round.
            callback.callback(null);
        }
    }

    /**
     * Runs the round as a posted task, so it starts only after the caller returns. comCallback
     * later receives the chosen host name or null.
     */
    private static void pingHost(final List<Map<String, String>> sortArrP, final Map<String, String> spObj, final CommonCallback<String> comCallback) {
        mHandlerDelay.post(new Runnable() {
            @Override
            public void run() {
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                            + "\n" + WordUtil.getString(R.string.launchAppP_domainCheckingSpeedReady) + "speed");
                }

                // Set before the pool is touched, so updateProxyInfo defers any new list until
                // this round ends.
                isPingRunning = true;
                try {
                    ProxyHandle.arrayPing.clear();
                    // Only the first ten hosts are tried per round. Each is removed from the pool
                    // by map equality, one matching entry per host.
                    if (sortArrP.size() > 10) {
                        List<Map<String, String>> newList = sortArrP.subList(0,10);
                        ProxyHandle.arrayPing.addAll(newList);
                        for (int js = 0; js < ProxyHandle.arrayPing.size(); js++) {
                            ProxyHandle.cachedProxyList.remove(ProxyHandle.arrayPing.get(js));
                        }
                    } else {
                        ProxyHandle.arrayPing.addAll(sortArrP);
                        for (int js = 0; js < ProxyHandle.arrayPing.size(); js++) {
                            ProxyHandle.cachedProxyList.remove(ProxyHandle.arrayPing.get(js));
                        }
                    }

                    if (spObj != null) {
                        // Placing the preferred host at index 0 lets a round hold eleven hosts. It
                        // also makes that host the one the no-result timeout picks.
                        ProxyHandle.arrayPing.add(0, spObj);
                    }
                    synchronized (ProxyHandle.arrayPing) {
                        // Stored statically so the delayed timeout and the fallback in
                        // sortTimeoutProxys answer the latest caller.
                        ProxyHandle.callbackPing = comCallback;
                        List<PingTools.PingResult> pingResults = new ArrayList<>();
                        if (ProxyHandle.arrayPing.size() > 0) {
                            ProxyHandle.numberPing = 0;
                            MultiThread<Map<String, String>, PingTools.PingResult> ss
                                    = new MultiThread<Map<String, String>, PingTools.PingResult>(ProxyHandle.arrayPing) {

                                @Override
                                public PingTools.PingResult outExecute(int index, Map<String, String> d) {
                                    // Each host is pinged through MultiThread with the argument
                                    // "4", yielding one PingResult.
                                    return PingTools.getPingUtil().ping(d, "4");
                                }
                            };
                            try {
                                pingResults = ss.getResult();
                                // Only a full set of results is ranked here. A partial set leaves
                                // the flag set, so the timeout handles it.
                                if (pingResults.size() == ProxyHandle.arrayPing.size()) {
                                    sortTimeoutProxys(pingResults, callbackPing);
                                    isPingRunning = false;
                                }
                            } catch (Exception e) {

                            }
                            // Fallback when pinging has not finished within the timeout
                            List<PingTools.PingResult> finalResult = pingResults;
                            // Captured now: if this round already finished, roundPending is false
                            // and the timeout does nothing, even if a later round has set the flag
                            // again.
                            final boolean roundPending = isPingRunning;
                            // Fires 1500 ms later on the main looper.
                            mHandlerDelay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isPingRunning && roundPending) {
                                        Log.e("ProxyHandle","超时Ping");
                                        // Partial results are ranked as if complete.
                                        if (finalResult.size() > 0) {
                                            sortTimeoutProxys(finalResult, callbackPing);
                                        } else {
                                            if (ProxyHandle.arrayPing.size() > 0) {

                                                // With no results, the first listed host is applied
                                                // unpinged. That is the preferred host when one was
                                                // given.
                                                resetProxy(ProxyHandle.arrayPing.get(0), callbackPing);
                                            } else {

                                                if (ListDomainSort.getSortUtil().callLogList != null) {
                                                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                                                            + "\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "1");
                                                }
                                                Log.e("ProxyHandle","出错了PROXYPING");
                                            }
                                        }
                                        ProxyHandle.isPingRunning = false;
                                    }
                                }
                            }, 1500);

                        } else {
                            // An empty round clears the flag and answers null right away.
                            isPingRunning = false;
                            comCallback.callback(null);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the round clears the flag and answers null.
                    ProxyHandle.isPingRunning = false;
                    comCallback.callback(null);
                }
            }
        });

    }

    /**
     * Returns a value in [0, l), or 0 when l is 0. A negative l makes Random.nextInt throw
     * IllegalArgumentException.
     */
    public static int random1(int l) {
        if (l == 0) {
            return 0;
        } else {
            return RANDOM.nextInt(l);
        }
    }

    private static void resetProxy(Map<String, String> spObj, CommonCallback<String> callback) {
        try {
            String spOneSet = spObj.get("ip");
            String spOneSetUsername = spObj.get("un");
            String spOneSetPass = spObj.get("pw");
            List<String> items = Arrays.asList(spOneSet.split(":"));
            if (items.size() > 1) {
                String psIp = items.get(0);
                int psPort = Integer.parseInt(items.get(1));
                ListDomainSort.getSortUtil().setProxyHostName(psIp);
                ListDomainSort.getSortUtil().setProxyHostPort(psPort);
                ListDomainSort.getSortUtil().setProxyUserName(spOneSetUsername);
                ListDomainSort.getSortUtil().setProxyPassWord(spOneSetPass);
                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                            + "\n" + WordUtil.getString(R.string.launchAppP_Line2SpeedSuccessTrycheck));
                }
                Log.e("ProxyHandle","成功设置线路2");
                callback.callback(psIp);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ListDomainSort.getSortUtil().callLogList != null) {
            ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                    + "\n" + WordUtil.getString(R.string.launchAppP_Line2ProxySetError));
        }
        Log.e("ProxyHandle","设置线路2出错");
        callback.callback(null);
    }

    /**
     * Ranks a round's results by PingResult's natural order and acts on the first one. The first
     * pass raises numberPingPool to 1 and may start one retry round; the second raises it to 2, so
     * no further round starts.
     */
    private static void sortTimeoutProxys(final List<PingTools.PingResult> sortArrP, CommonCallback<String> callback) {
        try {
            ProxyHandle.numberPingPool += 1;

            if (sortArrP.size() > 0) {
                Collections.sort(sortArrP);

                if (ListDomainSort.getSortUtil().callLogList != null) {
                    ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                            + "\n" + WordUtil.getString(R.string.launchAppP_SpeedSuccessTrycheck));
                }

                PingTools.PingResult fastest = sortArrP.get(0);
                if (fastest != null) {
                    // Example: the first result has avg_time 450, hosts remain in the pool, and
                    // this is the first pass, so checkingHost(true) pings the next hosts with the
                    // type 3 host in front. With avg_time 120, or on a second pass, this host is
                    // stored instead.
                    if (fastest.avg_time > 300 && ProxyHandle.cachedProxyList.size() > 0 && ProxyHandle.numberPingPool < 2) {
                        Log.e("ProxyHandle","重新循环");
                        // The retry's pingHost is posted, so the caller's flag reset runs before
                        // the new round sets the flag again.
                        checkingHost( true, callback);
                    } else {
                        resetProxy(fastest.host, callback);

                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an empty result list, a null first result or an exception. The round's first
        // host is then applied unpinged with the stored callback.
        if (arrayPing.size() > 0) {
            resetProxy(ProxyHandle.arrayPing.get(0), callbackPing);
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                        + "\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "Defaul");
            }
            Log.e("ProxyHandle","出错了PROXYPING，默认");
        } else {
            if (ListDomainSort.getSortUtil().callLogList != null) {
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr(""
                        + "\n" + WordUtil.getString(R.string.launchAppP_AnalyseSpeedError) + "Error");
            }
            Log.e("ProxyHandle","出错了PROXYPING");
        }
    }

    /**
     * Installs a new host list and area data, then starts selection. While the running flag is
     * set, it re-posts itself every 100 ms with the same arguments, so the pool is not replaced
     * during a round.
     */
    public static void updateProxyInfo(List<Map<String, String>> slListStr, Map<String, Object> dataDicAreas, CommonCallback<String> comCallback) {
        if (isPingRunning == true) {
            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProxyHandle.updateProxyInfo(slListStr, dataDicAreas, comCallback);
                }
            }, 100);
            return;
        }
        try {
            dataDicArea = dataDicAreas;
            String cachedIps = SpDeviceUtil.getInstance().getStringValue("API_LISTCacheIp");

            List<Map<String, String>> uncachedHosts = ListUtils.filter(slListStr, new ListUtilsHook<Map<String, String>>() {
                @Override
                public boolean find(Map<String, String> ss) {
                    String str = ss.get("ip");
                    return cachedIps == null || str == null || !cachedIps.contains(str);
                }
            });

            List<Map<String, String>> dataList = new ArrayList<>();
            // Draws hosts at random without replacement, giving a shuffled copy and leaving
            // uncachedHosts empty.
            while (uncachedHosts.size() > 0) {
                int ix = new Random().nextInt(uncachedHosts.size());
                dataList.add(uncachedHosts.get(ix));
                uncachedHosts.remove(ix);
            }
            // Resetting the pass counter allows one retry round for this new list.
            ProxyHandle.numberPingPool = 0;
            ProxyHandle.cachedProxyList = dataList;

            // findChina is false here, so no preferred host is added until a retry round.
            checkingHost( false, comCallback);
            //更新线路

        } catch (Exception e) {
            e.printStackTrace();

            comCallback.callback(null);
        }
    }
}
