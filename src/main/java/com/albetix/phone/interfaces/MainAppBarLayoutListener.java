/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.albetix.phone.interfaces;

public interface MainAppBarLayoutListener {
}
