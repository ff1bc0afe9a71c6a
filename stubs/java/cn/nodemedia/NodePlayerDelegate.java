// Stand-in for the NodeMedia player SDK (cn.nodemedia).
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
