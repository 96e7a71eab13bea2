/*
 * AdviceMarker implementation that keeps a reference to the registration service and adds no
 * behaviour.
 */
package com.zenrivio.advisory.device;

import com.zenrivio.advisory.application.AdviceMarker;

class ServiceStateListener implements AdviceMarker {
    final DeviceRegisterationService service;

    ServiceStateListener(DeviceRegisterationService service) {
        this.service = service;
    }
}
