package com.zenrivio.command;

/**
 * Fields written, in this order, at the head of a server acknowledgement. This application
 * defines none.
 */
public enum AckKeys {
}
