package com.zenrivio.command;

/**
 * Fields written, in this order, after the {@link AckKeys} of a server acknowledgement. This
 * application defines none.
 */
public enum FooterKeys {
}
