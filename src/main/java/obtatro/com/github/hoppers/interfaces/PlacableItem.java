package obtatro.com.github.hoppers.interfaces;

/**
 * Marks an upgrade whose item is placed as a block.
 */
public interface PlacableItem {
}
