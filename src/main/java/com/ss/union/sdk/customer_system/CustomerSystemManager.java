/*
 * Eager singleton implementing the customer system service interface; it adds no members of its
 * own.
 */
package com.ss.union.sdk.customer_system;

public class CustomerSystemManager implements ICustomerSystemService {
    private static final CustomerSystemManager INSTANCE = new CustomerSystemManager();

    public static CustomerSystemManager getInstance() {
        return INSTANCE;
    }
}
