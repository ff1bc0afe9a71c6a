package com.albetix.phone.event;

/**
 * Posted when a registration has completed.
 */
public class RegSuccessEvent {
}
