package com.albetix.phone.event;

/**
 * Posted when the server reports the login as no longer valid.
 */
public class LoginInvalidEvent {
}
