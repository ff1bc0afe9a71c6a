/*
 * Runs on the main handler once a host is chosen, handing that host to every waiting callback in
 * callHosts and then emptying the list so no waiter is called twice.
 */
package com.albetix.phone.http;

class HostPostRunnable implements Runnable{
    final ShieldDomainCallback outer;
    final String host;
    HostPostRunnable(ShieldDomainCallback out ,final String host) {
        this.outer = out;
        this.host = host;
    }

    @Override
    public void run() {
        for (int i = 0; i < outer.outer.task.sort.callHosts.size(); i++) {
            outer.outer.task.sort.callHosts.get(i).callback(host);
        }
        outer.outer.task.sort.callHosts.clear();
    }
}
