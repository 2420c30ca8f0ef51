package net.miterix.core.integration.growth.tendril;

/** A shape a tendril may grow in. It is only a type: no tendrils grow. */
public interface TendrilShape {}
