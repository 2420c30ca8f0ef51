package brachy.modularui.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in: the client's screen showing a ModularUI panel. */
public class ModularScreen extends Screen {
    private final ModularPanel<?> mainPanel;

    public ModularScreen(ModularPanel<?> mainPanel) {
        super(Component.empty());
        this.mainPanel = mainPanel;
    }

    public ModularPanel<?> getMainPanel() {
        return mainPanel;
    }
}
