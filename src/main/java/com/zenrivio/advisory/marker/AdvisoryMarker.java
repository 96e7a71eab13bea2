/*
 * Declares no methods, so implementing it only adds this type to a class.
 */
package com.zenrivio.advisory.marker;

public interface AdvisoryMarker {
}
