// Stand-in for the CSJ (Pangle) ad SDK's request purpose (not served by any registry here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * Only LOAD exists in this stub; the SDK's enum has other request types as well.
     */
    LOAD
}
