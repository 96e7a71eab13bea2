/*
 * Supplies the intent being delivered to a sequential receiver.
 */
package com.zenrivio.sequentialevent;

import android.content.Intent;

/* package */interface IntentSource {
    Intent getIntent();
}
