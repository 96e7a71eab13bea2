package com.zenrivio.sequentialevent;

import java.util.List;

/**
 * Dynamic broadcast receiver declaration.
 */
public interface ReceiverDeclarationSource {
	/**
	 * An empty list registers nothing.
	 */
	List<ReceiverDeclaration> getReceiverDeclarations();
}
