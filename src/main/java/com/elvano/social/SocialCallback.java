/*
 * Callback that SocialManager's observer invokes when a Lua page posts the Baike event.
 */
package com.elvano.social;

public interface SocialCallback {
    /**
     * 跳转Baike社区
     */
    void openBaike();
}
