/*
 * Single-value callback; ListDomainSort passes null to it to mean no line was found.
 */
package com.albetix.phone.interfaces;

public abstract class CommonCallback<T> {

    public abstract void callback(T bean);
}
