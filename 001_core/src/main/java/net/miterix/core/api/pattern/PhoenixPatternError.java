package net.miterix.core.api.pattern;

import java.util.List;

import com.gregtechceu.gtceu.api.multiblock.pattern.PatternError;

import net.minecraft.network.chat.Component;

/** A structure error of Phoenix's own, told as a title and a hint. */
public class PhoenixPatternError extends PatternError {
    private final Component title;
    private final Component hint;

    public PhoenixPatternError(Component title, Component hint) {
        this.title = title;
        this.hint = hint;
    }

    @Override
    public List<Component> getErrorInfo() {
        return List.of(title, hint);
    }
}
