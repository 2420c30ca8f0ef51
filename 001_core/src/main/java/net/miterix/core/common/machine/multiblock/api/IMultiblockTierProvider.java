/*
 * Lets an implementing type report a single integer formation tier.
 */
package net.miterix.core.common.machine.multiblock.api;

public interface IMultiblockTierProvider {

    int getFormationTier();
}
