package com.ixsarix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.zenrivio.wsstorage.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The account e-mail and the upsell intent. */
@RunWith(AppTestRunner.class)
public class AccountUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstValidGoogleAccountThenAnyValidAccount() {
        AccountManager accounts = AccountManager.get(app);
        assertEquals("", AccountUtils.getGoogleAccountName(app));
        shadowOf(accounts).addAccount(new Account("not an e-mail", "com.google"));
        shadowOf(accounts).addAccount(new Account("ann@example.org", "com.example.mail"));
        assertEquals("ann@example.org", AccountUtils.getGoogleAccountName(app));
        shadowOf(accounts).addAccount(new Account("bob@example.com", "com.google"));
        assertEquals("bob@example.com", AccountUtils.getGoogleAccountName(app));
    }

    @Test
    public void flexBuildsOpenThePaymentScreenForTheUpsell() {
        Framework.getInstance(app).waitUntilInitialized();
        new ConfigStore(app).insert(Configuration.FLEX.toString(), "BOOLEAN", "true");
        assertEquals("com.ixsarix.show_payment_activity_flex", CommonPhoneUtils.getUpsellIntent(app).getAction());
    }
}
