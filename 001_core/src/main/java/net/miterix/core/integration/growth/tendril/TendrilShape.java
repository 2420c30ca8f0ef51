package net.miterix.core.integration.growth.tendril;

/** A shape a tendril may grow in. The first commit names it only as a type; tendril growth is not in it. */
public interface TendrilShape {}
