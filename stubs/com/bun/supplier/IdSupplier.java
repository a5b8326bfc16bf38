// Stand-in for the device-identifier (OAID) SDK's identifier supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
