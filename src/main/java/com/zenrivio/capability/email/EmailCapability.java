/*
 * Email capability type; declares no members beyond those of Capability.
 */
package com.zenrivio.capability.email;

import com.zenrivio.capability.Capability;

public interface EmailCapability extends Capability {

}
