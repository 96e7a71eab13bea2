/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrivio.android.siteadvisor.service;

class UnusedPlaceholderA
{
}
