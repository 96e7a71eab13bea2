package com.zenrivio.command;

import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds a token plus named string fields and renders them as "token -key value ..." text.
 */
public abstract class Command {
	protected Direction direction;
	private String token;
	private HashMap<String, String> fields = new HashMap<String, String>();

	public String getToken() {
		return token;
	}

	/**
	 * Gets the field associated with the specified name.
	 * 
	 * @param name
	 *            the name of the field to return.
	 * @return the field associated with the specified name.
	 */
	public String getField(String name) {
		if (DebugLog.isLoggable("Command", Log.DEBUG)) {
			DebugLog.debug("Command", "getField token " + this.token + " key " + name);
		}
		return fields.get(name);
	}

	/**
	 * Return the string representation of Command. The "pin" field is left
	 * out, keys are lowercased and dashes in values are replaced by tildes.
	 * 
	 * @return Command as a string.
	 */
	public String toCommandString(boolean withServerProperties) {
		StringBuilder command = new StringBuilder(20);
		command.append(getToken());

		// Entries come out in HashMap order, which is unspecified. Dashes in values become tildes
		// so they cannot look like the " -" that opens each key.
		for (Map.Entry<String, String> entry : getFieldEntries()) {
			if (!entry.getKey().equals("pin")) {
				// Keys are lowercased with the default locale, so under a Turkish locale "I"
				// becomes a dotless i.
				command.append(" -").append(entry.getKey().toLowerCase(Locale.getDefault()))
						.append(" ").append(entry.getValue().replaceAll("-", "~"));
			}
		}
		if (DebugLog.isLoggable("Command", Log.DEBUG)) {
			DebugLog.debug("Command", "Command string: " + command.toString());
		}
		return command.toString();
	}

	/**
	 * Return the string representation of a Server Acknowledgement.
	 * 
	 * @return Acknowledgement as a string.
	 */
	protected String toServerAckString(boolean withServerProperties) {
		StringBuilder command = new StringBuilder(20);
		command.append(getToken());

		String value = null;

		// Only AckKeys and then FooterKeys are written, in enum order. Absent fields are skipped
		// and values are not escaped.
		for (AckKeys field : AckKeys.values()) {
			value = getField(field.toString());
			if (value != null) {
				command.append(" -").append(field.toString()).append(" ").append(value);
			}
		}

		for (FooterKeys field : FooterKeys.values()) {
			value = getField(field.toString());
			if (value != null) {
				command.append(" -").append(field.toString()).append(" ").append(value);
			}
		}

		return command.toString();
	}

	/**
	 * Returns a collection of key-value pairs representing the fields
	 * associated with this Command object.
	 * 
	 * @return a collection of key-value pairs representing the fields
	 *         associated with this Command object.
	 */
	public Collection<Map.Entry<String, String>> getFieldEntries() {
		// This is the map's live entry view, so changes made through it reach the fields.
		return this.fields.entrySet();
	}

	@Override
	public String toString() {
		// Server acknowledgements use the ack-key format; every other direction uses the full
		// field list.
		return (this.direction == Direction.OUTGOING_SERVER_ACK) ? toServerAckString(false)
				: toCommandString(false);
	}
}
