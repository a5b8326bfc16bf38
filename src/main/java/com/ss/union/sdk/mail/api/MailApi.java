/*
 * Marker interface for the mail feature, declaring no methods.
 */
package com.ss.union.sdk.mail.api;

public interface MailApi {
}
