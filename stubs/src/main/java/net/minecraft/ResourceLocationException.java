package net.minecraft;

/** Stand-in: thrown for an id with characters a resource location may not hold. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
