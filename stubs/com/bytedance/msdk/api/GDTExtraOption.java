// Stand-in for the mediation ad SDK's extra video options for one of its ad networks.
package com.bytedance.msdk.api;

public class GDTExtraOption {
    public GDTExtraOption() {
    }
}
