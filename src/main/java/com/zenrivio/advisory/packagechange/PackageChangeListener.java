/*
 * Object tied to one package-change manager; it adds nothing beyond that reference and the marker
 * type.
 */
package com.zenrivio.advisory.packagechange;

import com.zenrivio.advisory.marker.AdvisoryMarker;

class PackageChangeListener implements AdvisoryMarker {
    final PackageChangeManager manager;

    PackageChangeListener(PackageChangeManager manager) {
        this.manager = manager;
    }
}
