/*
 * Checks PayDefineUtil's custom-payment form on a bare Activity: pay fills the amount and product
 * id fields by their hints, presses Pay and returns the latest toast. An empty amount, a
 * non-numeric amount and an empty product id each give their own message and do not reach the
 * listener. A valid pair calls onResult with the product id and then the amount, and closes the
 * form.
 */
package com.telviro.online.demo.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.telviro.online.demo.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayDefineUtilTest {

    /** Fills the form and presses Pay; the toast it shows. */
    private String pay(String amount, String productId) {
        Screen.type("please enter the amount", amount);
        Screen.type("please enter the productID", productId);
        Screen.click("Pay");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void amountAndProductIdAreCheckedBeforePaying() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder paid = new StringBuilder();
        PayDefineUtil.show(activity, new PayDefineUtil.onPayDefineListener() {
            @Override
            public void onResult(String productId, String amount) {
                paid.append(productId).append('/').append(amount);
            }
        });
        assertEquals("the amount can't be empty", pay("", "p1"));
        assertEquals("amount must be numeric", pay("six", "p1"));
        assertEquals("productID can not be empty", pay("6", ""));
        // None of the three invalid payments reached the listener.
        assertEquals("", paid.toString());
        // A decimal amount passes the numeric check.
        pay("6.5", "p1");
        assertEquals("p1/6.5", paid.toString());
        // The form's text is gone from the screen after a valid payment.
        assertFalse(Screen.texts().contains("pay info"));
    }
}
