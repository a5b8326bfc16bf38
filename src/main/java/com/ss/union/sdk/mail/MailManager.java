/*
 * Eager singleton implementing MailApi; it declares no members beyond getInstance.
 */
package com.ss.union.sdk.mail;

import com.ss.union.sdk.mail.api.MailApi;

public class MailManager implements MailApi {
    private static final MailManager INSTANCE = new MailManager();

    public static MailManager getInstance() {
        return INSTANCE;
    }
}
