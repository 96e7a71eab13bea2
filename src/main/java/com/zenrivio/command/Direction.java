package com.zenrivio.command;

/**
 * Which way a {@link Command} travels.
 */
public enum Direction {
	INCOMING, OUTGOING, OUTGOING_SERVER_ACK;
}
