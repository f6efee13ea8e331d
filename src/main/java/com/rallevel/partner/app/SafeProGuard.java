package com.rallevel.partner.app;

/**
 * Marker interface with no members; implementing it adds no methods.
 */
public interface SafeProGuard {
}
