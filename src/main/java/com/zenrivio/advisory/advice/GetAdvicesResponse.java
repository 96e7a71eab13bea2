/*
 * Empty response type with no fields or methods of its own.
 */
package com.zenrivio.advisory.advice;

@SuppressWarnings("unused")
public class GetAdvicesResponse {
}
