/*
 * One name and value pair; HttpRequester skips a pair with a null name and sends a null value as
 * empty.
 */
package com.ss.union.gamecommon.network;

public class RequestParam {
    public final String name;
    public final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
