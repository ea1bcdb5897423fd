package services;

/**
 * Type of GameSession.serviceState, a slot of the online session that no code reads or writes;
 * it carries no state of its own.
 */
public final class ServiceState {
}
