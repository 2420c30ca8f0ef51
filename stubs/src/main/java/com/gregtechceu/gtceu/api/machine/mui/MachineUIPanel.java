package com.gregtechceu.gtceu.api.machine.mui;

import brachy.modularui.screen.ModularPanel;

/** Stand-in for GTCEu's machine panel: a ModularUI panel holding the machine's main contents. */
public class MachineUIPanel extends ModularPanel<MachineUIPanel> {}
