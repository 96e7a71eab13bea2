/*
 * Empty package-private class with no members or behavior.
 */
package com.zenrivio.advisory.trigger;

class TriggerPlaceholder {
}
