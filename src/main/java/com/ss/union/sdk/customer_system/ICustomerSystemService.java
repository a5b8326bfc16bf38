/*
 * Marker interface for the customer system service, declaring no methods.
 */
package com.ss.union.sdk.customer_system;

public interface ICustomerSystemService {
}
