package com.zenrivio.cloudscan.reporting;

/**
 * Declares no members.
 */
class CloudScanPlaceholder {
}
