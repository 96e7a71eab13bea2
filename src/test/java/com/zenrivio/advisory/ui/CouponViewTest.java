package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zenrivio.advisory.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The coupon screen lists the stored coupons. */
@RunWith(AppTestRunner.class)
public class CouponViewTest {

    @Test
    public void showsTheStoredCoupons() throws Exception {
        Application app = AdviceScreens.pulled();
        CouponView coupons = Robolectric.buildActivity(CouponView.class, new Intent(app, CouponView.class)).setup().get();
        assertTrue(AdviceScreens.await(() -> AdviceScreens.texts(coupons.getWindow().getDecorView())
                .contains("Chat Plus\nChat Plus half price")));
    }
}
