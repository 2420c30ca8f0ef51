/*
 * Jade finds this plugin by its annotation and calls it on each side. The common hook binds each
 * provider to the machine class whose server data it gathers. The client hook binds the same
 * provider object to every MetaMachineBlock to draw the tooltip.
 */
package net.miterix.core.integration.jade;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;

import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.integration.growth.GrowthMultiblockMachine;
import net.miterix.core.integration.jade.provider.GrowthMachineProvider;
import net.miterix.core.integration.jade.provider.StellarForgeProvider;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** The core's Jade plugin: the Stellar Forge's and the growth machines' readouts, their data gathered on the server and shown on their blocks. */
@WailaPlugin
public class PhoenixJadePlugin implements IWailaPlugin {
    /**
     * One instance per provider, shared by the server-data and client-component registrations.
     */
    private static final StellarForgeProvider STELLAR_FORGE = new StellarForgeProvider();
    private static final GrowthMachineProvider GROWTH = new GrowthMachineProvider();

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(STELLAR_FORGE, StellarForgeMachine.class);
        registration.registerBlockDataProvider(GROWTH, GrowthMultiblockMachine.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Registered for MetaMachineBlock as a whole, so Jade asks it about every machine block,
        // not only the Stellar Forge.
        registration.registerBlockComponent(STELLAR_FORGE, MetaMachineBlock.class);
        registration.registerBlockComponent(GROWTH, MetaMachineBlock.class);
    }
}
